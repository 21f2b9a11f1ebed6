/*
 * Shows each coupon code as text, using String.valueOf so any object in the list can be shown,
 * with a button that removes it. The adapter never changes the list itself: it only reports the
 * tapped position to the RemoveListener, and the rows and their count follow whatever the list's
 * owner keeps in it.
 */
package com.ellavio.mpos.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ellavio.mposapp.R;

import java.util.List;

/**
 * The coupon codes added, each with a button that removes it.
 */
public class CouponCodeAdapter extends RecyclerView.Adapter<CouponCodeAdapter.CodeHolder> {

    public interface RemoveListener {
        void onRemove(int position);
    }

    /**
     * A raw list held by reference. Changes made by its owner appear once the owner notifies the
     * adapter.
     */
    private final List codes;
    private final RemoveListener listener;

    public CouponCodeAdapter(List codes, RemoveListener listener) {
        this.codes = codes;
        this.listener = listener;
    }

    @NonNull
    @Override
    public CodeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CodeHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon_code, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CodeHolder holder, int position) {
        holder.codeText.setText(String.valueOf(codes.get(position)));
        // The position is read at tap time so it stays right after earlier codes are removed.
        // RecyclerView returns NO_POSITION (-1) for a row that is being removed.
        holder.removeButton.setOnClickListener(v -> listener.onRemove(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return codes.size();
    }

    static class CodeHolder extends RecyclerView.ViewHolder {
        final TextView codeText;
        final View removeButton;

        CodeHolder(View row) {
            super(row);
            codeText = row.findViewById(R.id.coupon_code_text);
            removeButton = row.findViewById(R.id.remove_coupon_button);
        }
    }
}
