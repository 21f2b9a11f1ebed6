/*
 * Binds a list of sheet items to rows that each show a title and an icon, and forwards row taps as
 * positions. Each holder is its row's click listener and passes its current adapter position to
 * the listener given at construction. The dialog turns that position back into an item through
 * getItem.
 */
package com.quavarel.dashboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellavio.mposapp.R;

import java.util.ArrayList;

public class DashboardSheetRecyclerAdapter extends RecyclerView.Adapter<DashboardSheetRecyclerAdapter.BottomSheetViewHolder> {
    /**
     * Untyped list; getItem casts each entry, so it must hold only DashboardSheetItem objects.
     */
    private ArrayList items;
    private Context context;
    private BottomSheetViewHolder.BottomSheetAdapterClickListener clickListener;

    public DashboardSheetRecyclerAdapter(Context context, ArrayList items, BottomSheetViewHolder.BottomSheetAdapterClickListener clickListener) {
        this.context = context;
        this.items = items;
        this.clickListener = clickListener;
    }

    public DashboardSheetItem getItem(int position) {
        return (DashboardSheetItem) this.items.get(position);
    }

    @Override
    public void onBindViewHolder(BottomSheetViewHolder holder, int position) {
        DashboardSheetItem menuItem = getItem(position);
        holder.titleView.setText(menuItem.getTitle());
        holder.iconView.setImageResource(menuItem.getIconResId());
    }

    @Override
    public BottomSheetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching to the parent, because RecyclerView adds the row itself.
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.item_dashboard_sheet, parent, false);
        return new BottomSheetViewHolder(itemView, this.clickListener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class BottomSheetViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleView;
        BottomSheetAdapterClickListener clickListener;
        ImageView iconView;

        public interface BottomSheetAdapterClickListener {
            void onItemClick(int position);
        }

        public BottomSheetViewHolder(View itemView, BottomSheetAdapterClickListener listener) {
            super(itemView);
            this.titleView = (TextView) itemView.findViewById(R.id.item_dashboard_sheet_title);
            this.iconView = (ImageView) itemView.findViewById(R.id.item_dashboard_sheet_icon);
            this.clickListener = listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (this.clickListener != null) {
                this.clickListener.onItemClick(getAdapterPosition());
            }
        }
    }
}
