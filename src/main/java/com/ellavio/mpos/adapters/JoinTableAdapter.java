/*
 * Lists the ordinal tables of one room for joining to an origin table, and keeps the chosen
 * positions. A row click is passed by position to a JoinTableAdapterClickListener. toggleSelection
 * adds or removes a position and redraws that row. Rows take one of three colours: the origin, a
 * chosen table, or any other table.
 */
package com.ellavio.mpos.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ellavio.mpos.entities.DashboardRoomEntity;
import com.ellavio.mpos.entities.SectionTable;
import com.ellavio.mpos.entities.TableType;
import com.ellavio.mpos.managers.SectionManager;
import com.ellavio.mposapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The ordinal tables of the join's room; tapped tables are selected to join the origin table.
 */
public class JoinTableAdapter extends RecyclerView.Adapter<JoinTableAdapter.JoinTableViewHolder> {
    private final Context context;
    private final SectionTable origin;
    private final JoinTableViewHolder.JoinTableAdapterClickListener listener;
    private final ArrayList<SectionTable> tables = new ArrayList<>();
    /**
     * Holds adapter positions, not tables, so getItem is needed to turn them back into tables.
     */
    private final List<Integer> selectedItems = new ArrayList<>();

    public JoinTableAdapter(Context context, DashboardRoomEntity room, SectionTable origin,
                            JoinTableViewHolder.JoinTableAdapterClickListener listener) {
        this.context = context;
        this.origin = origin;
        this.listener = listener;
        // Without a room, the origin's room is looked up; if none is found, the list stays empty.
        if (room == null) {
            room = SectionManager.getInstance().getRoomOfTable(origin);
        }
        if (room != null) {
            for (SectionTable table : room.getTables()) {
                // Only ORDINAL tables are kept. Positions count only these, so they differ from
                // positions in the room's full table list.
                if (table.getTableType() == TableType.ORDINAL) {
                    tables.add(table);
                }
            }
        }
    }

    public SectionTable getItem(int position) {
        return tables.get(position);
    }

    /**
     * Returns the live list, so later toggles show up in it.
     */
    public List getSelectedItems() {
        return selectedItems;
    }

    public void toggleSelection(int position) {
        // Integer.valueOf makes this remove(Object), which drops the stored position, and not
        // remove(int), which drops the element at an index. For example, with [3] selected,
        // toggling 0 must not remove index 0, which would drop the 3.
        if (!selectedItems.remove(Integer.valueOf(position))) {
            selectedItems.add(position);
        }
        notifyItemChanged(position);
    }

    @Override
    public JoinTableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new JoinTableViewHolder(LayoutInflater.from(context).inflate(R.layout.item_dashboard_table, parent, false), listener);
    }

    @Override
    public void onBindViewHolder(JoinTableViewHolder holder, int position) {
        SectionTable table = tables.get(position);
        holder.nameText.setText(table.getTrimmedName());
        // The origin check comes first, so the origin keeps its own colour even if its position is
        // selected.
        int color = table.getId().equals(origin.getId()) ? R.color.join_origin_table
                : selectedItems.contains(position) ? R.color.join_selected_table : R.color.join_table;
        holder.nameText.setBackgroundColor(ContextCompat.getColor(context, color));
    }

    @Override
    public int getItemCount() {
        return tables.size();
    }

    public static class JoinTableViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public interface JoinTableAdapterClickListener {
            void onTableClicked(int position);
        }

        final TextView nameText;
        private final JoinTableAdapterClickListener listener;

        JoinTableViewHolder(View itemView, JoinTableAdapterClickListener listener) {
            super(itemView);
            this.listener = listener;
            nameText = itemView.findViewById(R.id.dashboard_table_name);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Only the position is reported; the holder does not change the selection itself.
            listener.onTableClicked(getBindingAdapterPosition());
        }
    }
}
