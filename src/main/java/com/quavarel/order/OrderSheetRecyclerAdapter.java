/*
 * Binds a list of OrderSheetItem rows into a RecyclerView for the order action sheets.
 * onCreateViewHolder inflates each row and gives its holder the click listener, and
 * onBindViewHolder fills the title and icon by position. A tap makes the holder report its
 * position to the listener, which reads the row back through getItem.
 */
package com.quavarel.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellavio.mposapp.R;

import java.util.ArrayList;

public class OrderSheetRecyclerAdapter extends RecyclerView.Adapter<OrderSheetRecyclerAdapter.BottomSheetViewHolder> {

    private Context context;
    /**
     * Raw list kept by reference from the constructor; every element must be an OrderSheetItem
     * because getItem casts it.
     */
    private ArrayList items;
    private BottomSheetViewHolder.OrderSheetAdapterClickListener clickListener;

    public OrderSheetRecyclerAdapter(Context c, ArrayList list, BottomSheetViewHolder.OrderSheetAdapterClickListener clickListener)
    {
        this.context = c;
        this.items = list;
        this.clickListener = clickListener;
    }
    public static class BottomSheetViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView titleView;
        public ImageView iconView;

        //Members
        OrderSheetAdapterClickListener clickListener;

        public BottomSheetViewHolder(View itemView, OrderSheetAdapterClickListener listener) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.item_title);
            this.iconView = itemView.findViewById(R.id.item_icon);

            this.clickListener = listener;
            itemView.setOnClickListener(this);

        }

        public interface OrderSheetAdapterClickListener
        {
            void onItemClick(int itemPosition);
        }

        @Override
        public void onClick(View v) {
            // Without a listener, taps are ignored.
            if(this.clickListener != null)
            {
                // Read at click time, so the reported index is the row's current position in this
                // adapter.
                int position = this.getBindingAdapterPosition();
                this.clickListener.onItemClick(position);
            }

        }
    }

    public OrderSheetItem getItem(int position)
    {
        return (OrderSheetItem) this.items.get(position);
    }

    @Override
    public void onBindViewHolder(OrderSheetRecyclerAdapter.BottomSheetViewHolder holder, int position) {
        OrderSheetItem item = this.getItem(position);
        holder.titleView.setText(item.getTitle());
        holder.iconView.setImageResource(item.getIconRes());
    }

    /**
     * Inflates with attachToRoot false so the row gets the parent's layout params while
     * RecyclerView itself attaches it.
     */
    @Override
    public OrderSheetRecyclerAdapter.BottomSheetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the custom layout
        View contactView = LayoutInflater.from(context).inflate(R.layout.order_sheet_item, parent, false);

        // Return a new holder instance
        BottomSheetViewHolder viewHolder = new BottomSheetViewHolder(contactView, this.clickListener);
        return viewHolder;
    }

    /**
     * Follows the list's size, so an empty list shows no rows.
     */
    @Override
    public int getItemCount() {
        return this.items.size();
    }

}
