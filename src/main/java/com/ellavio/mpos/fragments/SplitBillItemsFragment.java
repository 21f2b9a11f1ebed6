/*
 * Lists the order's sales with SplitBillGroupedAdapter and enables the pay button once any line is
 * picked with a positive quantity. Paying sends copies of the picked lines to CheckoutActivity.
 * onResume reloads the order each time, so after checkout returns the list shows the lines that
 * remain and the picks start over. The per-table button shows only when some table names this
 * order as its main table.
 */
package com.ellavio.mpos.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellavio.mpos.activities.CheckoutActivity;
import com.ellavio.mpos.activities.SplitBillGroupedActivity;
import com.ellavio.mpos.adapters.SplitBillGroupedAdapter;
import com.ellavio.mpos.entities.OrderEntity;
import com.ellavio.mpos.entities.SectionTable;
import com.ellavio.mpos.entities.TableSale;
import com.ellavio.mpos.managers.OrderManager;
import com.ellavio.mpos.managers.SectionManager;
import com.ellavio.mpos.utils.Global;
import com.ellavio.mpos.utils.Utils;
import com.ellavio.mposapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The sales of one order (argument Global.ORDER_ID) to pick lines and quantities from; the ones picked
 * are paid apart in checkout. A table with joined tables can be split per table instead.
 */
public class SplitBillItemsFragment extends Fragment implements SplitBillGroupedAdapter.SplitBillGroupedViewHolder.SplitBillGroupedClickListener {

    private String orderId;
    private List<TableSale> sales;
    private Button payButton;
    private RecyclerView salesList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_split_bill_items, container, false);
        // getArguments() must not be null here, or the fragment throws when its view is created.
        orderId = getArguments().getString(Global.ORDER_ID);
        salesList = view.findViewById(R.id.sales_list);
        salesList.setLayoutManager(new LinearLayoutManager(getActivity()));

        payButton = view.findViewById(R.id.pay_selected_button);
        payButton.setOnClickListener(v -> paySelected());
        Button groupedButton = view.findViewById(R.id.split_per_table_button);
        // Visibility is decided once, when the view is created.
        groupedButton.setVisibility(hasJoinedTables() ? View.VISIBLE : View.GONE);
        groupedButton.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), SplitBillGroupedActivity.class);
            intent.putExtra(Global.ORDER_ID, orderId);
            startActivity(intent);
        });
        return view;
    }

    /**
     * Shown again after a payment: the lines that remain, none picked; the screen closes once the order
     * is paid in full.
     */
    @Override
    public void onResume() {
        super.onResume();
        OrderEntity order = OrderManager.getInstance().getOrder(orderId);
        // No order or no sales left means nothing remains to pay, so the host activity finishes.
        if (order == null || order.getTableSales().isEmpty()) {
            getActivity().finish();
            return;
        }
        sales = order.getTableSales();
        for (TableSale sale : sales) {
            // Clears every line's pick so that the adapter starts with none selected.
            sale.setSelected(false);
        }
        salesList.setAdapter(new SplitBillGroupedAdapter(getActivity(), sales, this));
        // Stays disabled until onSelectionChanged finds a pick.
        payButton.setEnabled(false);
    }

    private boolean hasJoinedTables() {
        // getTables(true) returns Objects that are cast to SectionTable; a table whose main table
        // id equals the order id counts as joined.
        for (Object table : SectionManager.getInstance().getTables(true)) {
            if (orderId.equals(((SectionTable) table).getMainTableId())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onSelectionChanged(int position) {
        // A line counts only when it is selected with a quantity above zero, so a selected line at
        // 0 keeps the button off. The position argument is not used.
        boolean anySelected = false;
        for (TableSale sale : sales) {
            anySelected |= sale.isSelected() && sale.getSelectedQuantity() > 0;
        }
        payButton.setEnabled(anySelected);
    }

    /** Checkout pays the lines picked, each with the quantity picked. */
    private void paySelected() {
        ArrayList<TableSale> selected = new ArrayList<>();
        for (TableSale sale : sales) {
            if (sale.isSelected() && sale.getSelectedQuantity() > 0) {
                // Deep copy so that setting the quantity leaves the order's own line alone; a line
                // of 5 with 2 picked sends a copy with quantity 2 while the original stays at 5.
                TableSale part = (TableSale) Utils.deepCopy(sale);
                part.setQuantity(sale.getSelectedQuantity());
                selected.add(part);
            }
        }
        Intent intent = new Intent(getActivity(), CheckoutActivity.class);
        intent.putExtra("from", "split_bill");
        intent.putExtra(Global.ORDER_ID, orderId);
        // Passed as a Serializable extra, so TableSale must be serializable.
        intent.putExtra(Global.ARG_SALES, selected);
        startActivity(intent);
        // Plays the forward transition after starting checkout.
        Global.applyForwardTransition(getActivity());
    }
}
