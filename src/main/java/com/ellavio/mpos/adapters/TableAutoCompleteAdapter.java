/*
 * Feeds an auto-complete field with the tables whose toString starts with the typed text. The
 * Filter builds a new match list from the full table list. publishResults swaps it in as the
 * suggestions that getCount, getItem, getView and getTableAt all read. There are no suggestions
 * before the first filter run.
 */
package com.ellavio.mpos.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.ellavio.mpos.controls.CustomAutoCompleteTextView;
import com.ellavio.mpos.entities.SectionTable;

import java.util.ArrayList;
import java.util.List;

/**
 * Suggests the tables whose display name starts with the typed text (case ignored).
 */
public class TableAutoCompleteAdapter extends BaseAdapter implements Filterable {

    /** Hook for the dialog; no callbacks are needed yet. */
    public interface TableAutoCompleteListener {
    }

    private final Context context;
    private final int rowLayoutRes;
    /**
     * A raw list, so every element must be a SectionTable, as the filter casts it. Each table's
     * toString is both the shown text and the name that is matched.
     */
    private final List tables;
    private List<SectionTable> suggestions = new ArrayList<>();

    public TableAutoCompleteAdapter(Context context, CustomAutoCompleteTextView textView, int rowLayoutRes,
                                    List tables, TableAutoCompleteListener listener) {
        this.context = context;
        this.rowLayoutRes = rowLayoutRes;
        this.tables = tables;
    }

    public SectionTable getTableAt(int position) {
        return suggestions.get(position);
    }

    @Override
    public int getCount() {
        return suggestions.size();
    }

    @Override
    public Object getItem(int position) {
        return suggestions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any convertView is reused as the row, so the row layout must be a plain TextView.
        TextView row = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(rowLayoutRes, parent, false));
        row.setText(suggestions.get(position).toString());
        return row;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            // Filter runs performFiltering on a worker thread and publishResults on the UI thread,
            // so suggestions changes only on the UI thread.
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                ArrayList<SectionTable> matches = new ArrayList<>();
                // A null constraint becomes empty, and an empty prefix matches every table.
                String typed = constraint == null ? "" : constraint.toString().toLowerCase();
                for (Object table : tables) {
                    if (table.toString().toLowerCase().startsWith(typed)) {
                        matches.add((SectionTable) table);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = matches;
                results.count = matches.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The list is replaced rather than edited, so the worker thread never changes a
                // list the UI is reading.
                suggestions = (List<SectionTable>) results.values;
                notifyDataSetChanged();
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // After a pick, the chosen table's toString becomes the field's text.
                return resultValue.toString();
            }
        };
    }
}
