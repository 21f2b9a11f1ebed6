/*
 * Lists a voucher's CouponDetail items, each with its picked quantity out of the article's
 * quantity, and leaves at most one item with a non-zero quantity after any tap. pick changes the
 * CouponDetail objects themselves, so the caller's list sees the new quantities. getSelectedItems
 * collects every item whose quantity is above zero. Each tap redraws all rows and notifies the
 * VoucherAdapterListener.
 */
package com.ellavio.mpos.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ellavio.mpos.entities.CouponDetail;
import com.ellavio.mposapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The articles a voucher grants. A voucher is redeemed on one order line, so one article is picked:
 * tapping a row picks it (the others drop to 0) and raises its quantity by one, up to what the
 * voucher grants (the article's quantity), then back to 0.
 */
public class VoucherItemsRecyclerAdapter extends RecyclerView.Adapter<VoucherItemsRecyclerAdapter.ViewHolder> {

    private final LayoutInflater inflater;
    private final List<CouponDetail> items;
    private final VoucherAdapterListener listener;

    public VoucherItemsRecyclerAdapter(Context context, List<CouponDetail> items, VoucherAdapterListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.listener = listener;
    }

    /**
     * Returns a new list holding the same item objects, not copies of them.
     */
    public ArrayList<CouponDetail> getSelectedItems() {
        ArrayList<CouponDetail> selected = new ArrayList<>();
        for (CouponDetail item : items) {
            if (item.getQuantity() > 0) {
                selected.add(item);
            }
        }
        return selected;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_voucher, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CouponDetail item = items.get(position);
        holder.name.setText(item.getDescription());
        holder.quantity.setText(item.getQuantity() + " / " + item.getArticle().getQuantity());
        // The selected state marks rows whose quantity is not zero.
        holder.itemView.setSelected(item.getQuantity() > 0);
        holder.itemView.setOnClickListener(v -> pick(holder.getAdapterPosition()));
    }

    private void pick(int position) {
        CouponDetail picked = items.get(position);
        // Worked out before the reset loop, which zeroes the picked item too. For example, with a
        // limit of 2, successive taps on one row give 1, 2, then 0 again.
        int quantity = picked.getQuantity() < picked.getArticle().getQuantity() ? picked.getQuantity() + 1 : 0;
        for (CouponDetail item : items) {
            item.setQuantity(0);
        }
        picked.setQuantity(quantity);
        // Every row may have changed, because all the other items were set to zero.
        notifyDataSetChanged();
        listener.onSelectionChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView quantity;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.voucher_item_name);
            quantity = itemView.findViewById(R.id.voucher_item_quantity);
        }
    }
}
