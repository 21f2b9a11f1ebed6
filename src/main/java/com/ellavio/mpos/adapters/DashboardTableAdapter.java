/*
 * Binds a section's tables to dashboard cells and forwards taps and long taps to a
 * DashboardTableListener. Each cell shows a name and a background colour taken from the table's
 * status. The static getStatusColor picks either a built-in colour resource or a colour stored in
 * Prefs, and can be called outside the adapter. The table list is held by reference, so the host
 * must notify the adapter after changing it.
 */
package com.ellavio.mpos.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ellavio.mpos.entities.SectionTable;
import com.ellavio.mpos.entities.TableStatus;
import com.ellavio.mpos.utils.Prefs;
import com.ellavio.mposapp.R;

import java.util.List;

/**
 * The tables of one dashboard section, each coloured by its status; a tap opens the table, a long
 * tap its operations sheet.
 */
public class DashboardTableAdapter extends RecyclerView.Adapter<DashboardTableAdapter.TableViewHolder> {

    public interface DashboardTableListener {
        void onTableClicked(SectionTable table);

        void onTableLongClicked(SectionTable table);
    }

    private final Context context;
    private final List<SectionTable> tables;
    private final DashboardTableListener listener;

    public DashboardTableAdapter(Context context, List<SectionTable> tables, DashboardTableListener listener) {
        this.context = context;
        this.tables = tables;
        this.listener = listener;
    }

    /**
     * The colour of a status: the colour resource, or the one chosen with the status colour
     * dialogs when "setting_status_color" is on (the same rule as TableStatusDialog).
     */
    public static int getStatusColor(Context context, TableStatus status) {
        int colorRes;
        String key;
        // Any status not named below, including the available one, falls to the default resource
        // and key.
        switch (status) {
            case OCCUPIED:
                colorRes = R.color.yellow_table;
                key = "custom_table_color_occupied";
                break;
            case CONFLICT:
                colorRes = R.color.red_table;
                key = "custom_table_color_conflict";
                break;
            case REQUEST_BILL:
                colorRes = R.color.blue_table;
                key = "custom_table_color_bill_request";
                break;
            default:
                colorRes = R.color.green_table;
                key = "custom_table_color_available";
                break;
        }
        // With custom colours off, the preference keys are ignored and the resource colour is
        // returned.
        if (!Prefs.getBoolean("setting_status_color")) {
            return ContextCompat.getColor(context, colorRes);
        }
        // The stored value is parsed as a colour string. When the key holds nothing, the colour
        // resource's own string value is parsed instead, so both must be in a form
        // Color.parseColor accepts.
        return Color.parseColor(Prefs.getStringOrDefault(key, context.getString(colorRes)));
    }

    @Override
    public TableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TableViewHolder(LayoutInflater.from(context).inflate(R.layout.item_dashboard_table, parent, false));
    }

    @Override
    public void onBindViewHolder(TableViewHolder holder, int position) {
        SectionTable table = tables.get(position);
        // The description is shown only when the setting is on and the table has one; otherwise
        // the trimmed name is shown.
        holder.nameText.setText(Prefs.getBoolean("setting_disp_table_name") && table.getDescription() != null
                ? table.getDescription() : table.getTrimmedName());
        holder.nameText.setBackgroundColor(getStatusColor(context, table.getTableStatus()));
        holder.itemView.setOnClickListener(v -> listener.onTableClicked(table));
        holder.itemView.setOnLongClickListener(v -> {
            listener.onTableLongClicked(table);
            // Returning true consumes the long press, so the plain click listener does not also
            // fire.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return tables.size();
    }

    static class TableViewHolder extends RecyclerView.ViewHolder {
        final TextView nameText;

        TableViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.dashboard_table_name);
        }
    }
}
