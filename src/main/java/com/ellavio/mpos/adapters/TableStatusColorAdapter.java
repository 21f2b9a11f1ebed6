/*
 * Shows colour resources as swatches, with a tick on the selected one, and moves the tick to
 * whichever swatch is tapped. The host reads the result through getSelectedColorResId, which
 * returns the resource id at the current index.
 */
package com.ellavio.mpos.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ellavio.mposapp.R;

import java.util.ArrayList;

/**
 * The colour swatches of the status colour picker; a tap selects one, marked with a tick.
 */
public class TableStatusColorAdapter extends RecyclerView.Adapter<TableStatusColorAdapter.ColorViewHolder> {
    /**
     * A raw list of colour resource ids; each element is cast to int, so it must hold Integers.
     */
    private final ArrayList colorResIds;
    private int selectedIndex;

    public TableStatusColorAdapter(ArrayList colorResIds, int selectedIndex) {
        this.colorResIds = colorResIds;
        this.selectedIndex = selectedIndex;
    }

    public int getSelectedColorResId() {
        return (int) colorResIds.get(selectedIndex);
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ColorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_status_color, parent, false));
    }

    @Override
    public void onBindViewHolder(ColorViewHolder holder, int position) {
        holder.swatch.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), (int) colorResIds.get(position)));
        holder.swatch.setText(position == selectedIndex ? "\u2713" : "");
        // Both the old and the new position are refreshed, so the tick leaves one swatch and
        // appears on the other. Tapping the swatch that is already selected just redraws it.
        holder.itemView.setOnClickListener(v -> {
            int previous = selectedIndex;
            // Read at tap time, not from the bound position, so it stays correct after rows move.
            selectedIndex = holder.getBindingAdapterPosition();
            notifyItemChanged(previous);
            notifyItemChanged(selectedIndex);
        });
    }

    @Override
    public int getItemCount() {
        return colorResIds.size();
    }

    static class ColorViewHolder extends RecyclerView.ViewHolder {
        final TextView swatch;

        ColorViewHolder(View itemView) {
            super(itemView);
            swatch = itemView.findViewById(R.id.color_swatch);
        }
    }
}
