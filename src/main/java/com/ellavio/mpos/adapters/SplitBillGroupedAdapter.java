/*
 * Shows each sale of an order with its picked quantity out of its total, for picking lines for a
 * split bill. The check box and the add button both change the TableSale in place. Both then go
 * through changed, which redraws the row and reports the position to the listener, if one is set.
 */
package com.ellavio.mpos.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ellavio.mpos.entities.TableSale;
import com.ellavio.mposapp.R;

import java.util.List;

/**
 * The sales of an order to pick for a split bill: the check box picks a whole line, the "+" button one
 * more of its quantity. The click listener hears every change.
 */
public class SplitBillGroupedAdapter extends RecyclerView.Adapter<SplitBillGroupedAdapter.SplitBillGroupedViewHolder> {

    private final Context context;
    /**
     * A raw list, so every element must be a TableSale, as onBindViewHolder casts it.
     */
    private final List sales;
    private SplitBillGroupedViewHolder.SplitBillGroupedClickListener clickListener;

    public SplitBillGroupedAdapter(Context context, List sales, SplitBillGroupedViewHolder.SplitBillGroupedClickListener clickListener) {
        this.context = context;
        this.sales = sales;
        this.clickListener = clickListener;
    }

    /** Null stops the notifications (while the host changes every line at once). */
    public void setClickListener(SplitBillGroupedViewHolder.SplitBillGroupedClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public SplitBillGroupedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SplitBillGroupedViewHolder(LayoutInflater.from(context).inflate(R.layout.item_split_bill_sale, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SplitBillGroupedViewHolder holder, int position) {
        TableSale sale = (TableSale) sales.get(position);
        holder.descriptionText.setText(sale.getDescription());
        holder.quantityText.setText(sale.getSelectedQuantity() + "/" + sale.getQuantity());
        // The old listener is removed before setChecked; otherwise a recycled check box would fire
        // it and change the sale it was last bound to.
        holder.selectedCheck.setOnCheckedChangeListener(null);
        holder.selectedCheck.setChecked(sale.isSelected());
        holder.selectedCheck.setOnCheckedChangeListener((button, checked) -> {
            sale.setSelected(checked);
            // The position is read at click time, so the right row is refreshed even if rows moved
            // since binding.
            changed(holder.getAdapterPosition());
        });
        holder.addButton.setOnClickListener(v -> {
            // How far the count can rise is decided inside TableSale; the row then redraws the new
            // "selected/total" text.
            sale.selectOneMore();
            changed(holder.getAdapterPosition());
        });
    }

    /**
     * Both controls use this one path, so every change is both redrawn and reported.
     */
    private void changed(int position) {
        notifyItemChanged(position);
        if (clickListener != null) {
            clickListener.onSelectionChanged(position);
        }
    }

    @Override
    public int getItemCount() {
        return sales.size();
    }

    public static class SplitBillGroupedViewHolder extends RecyclerView.ViewHolder {

        public interface SplitBillGroupedClickListener {
            void onSelectionChanged(int position);
        }

        final CheckBox selectedCheck;
        final TextView descriptionText;
        final TextView quantityText;
        final View addButton;

        SplitBillGroupedViewHolder(View row) {
            super(row);
            selectedCheck = row.findViewById(R.id.sale_selected_check);
            descriptionText = row.findViewById(R.id.sale_description_text);
            quantityText = row.findViewById(R.id.sale_quantity_text);
            addButton = row.findViewById(R.id.sale_add_button);
        }
    }
}
