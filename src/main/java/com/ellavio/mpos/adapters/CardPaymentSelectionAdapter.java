/*
 * Shows the payment methods as single-choice rows and keeps the chosen method inside the adapter.
 * Callers read the choice back with getSelectedPaymentMethod. A row is checked when its id equals
 * the selected method's id, so a method passed in as a different object with the same id still
 * shows as checked.
 */
package com.ellavio.mpos.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ellavio.mpos.entities.PaymentMethod;

import java.util.List;

/**
 * The payment methods as a single-choice list; tapping a row makes it the selected method.
 */
public class CardPaymentSelectionAdapter extends RecyclerView.Adapter<CardPaymentSelectionAdapter.MethodHolder> {

    private final List<PaymentMethod> paymentMethods;
    /**
     * Starts as the value given to the constructor. While it is null, no row is checked.
     */
    private PaymentMethod selectedPaymentMethod;

    public CardPaymentSelectionAdapter(PaymentMethod selectedPaymentMethod, List<PaymentMethod> paymentMethods) {
        this.selectedPaymentMethod = selectedPaymentMethod;
        this.paymentMethods = paymentMethods;
    }

    public PaymentMethod getSelectedPaymentMethod() {
        return selectedPaymentMethod;
    }

    @NonNull
    @Override
    public MethodHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        return new MethodHolder((CheckedTextView) row);
    }

    @Override
    public void onBindViewHolder(@NonNull MethodHolder holder, int position) {
        PaymentMethod method = paymentMethods.get(position);
        holder.row.setText(method.getName());
        // Rows are matched by id with equals, so each method's getId must not return null.
        holder.row.setChecked(selectedPaymentMethod != null && method.getId().equals(selectedPaymentMethod.getId()));
        holder.row.setOnClickListener(v -> {
            selectedPaymentMethod = method;
            // Refreshes every row so the previously checked row is unchecked.
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return paymentMethods.size();
    }

    static class MethodHolder extends RecyclerView.ViewHolder {
        final CheckedTextView row;

        MethodHolder(CheckedTextView row) {
            super(row);
            this.row = row;
        }
    }
}
