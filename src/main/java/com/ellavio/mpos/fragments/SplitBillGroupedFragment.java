/*
 * Shows one group of table sales, taken from the fragment arguments, as a selectable list and
 * reports selection changes to the hosting SplitBillGroupedActivity. Selection is kept on each
 * TableSale. The adapter calls onSelectionChanged, which recomputes allSelected and notifies the
 * activity, while setAllSelected flips every sale at once. getSelectedSales returns deep copies
 * whose quantity is the chosen amount.
 */
package com.ellavio.mpos.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ellavio.mpos.WaiterPadApplication;
import com.ellavio.mpos.activities.SplitBillGroupedActivity;
import com.ellavio.mpos.adapters.SplitBillGroupedAdapter;
import com.ellavio.mpos.adapters.SplitBillGroupedPageAdapter;
import com.ellavio.mpos.entities.TableSale;
import com.ellavio.mpos.managers.EventLogManager;
import com.ellavio.mpos.utils.Global;
import com.ellavio.mpos.utils.Utils;
import com.ellavio.mposapp.R;
import com.ellavio.mposapp.databinding.FragmentJoinTableBinding;

import java.util.ArrayList;
import java.util.List;

public class SplitBillGroupedFragment
        extends Fragment implements SplitBillGroupedAdapter.SplitBillGroupedViewHolder.SplitBillGroupedClickListener {

    /**
     * Raw list whose elements are cast to TableSale wherever they are read.
     */
    private List sales;
    /**
     * Recomputed only by updateAllSelected; setAllSelected doesn't touch it.
     */
    private boolean allSelected;

    private String tableLabel;

    private FragmentJoinTableBinding binding;

    private SplitBillGroupedAdapter adapter;
    private LinearLayoutManager layoutManager;


    private SplitBillGroupedPageAdapter pageAdapter;

    private void setupLayoutManager() {

        layoutManager = new LinearLayoutManager(getActivity());
        binding.recyclerView.setLayoutManager(layoutManager);
        setupAdapter();
    }

    /**
     * The broadcast goes out after setAdapter, so receivers see the list already attached; it is
     * sent each time the view is created.
     */
    private void setupAdapter() {

        adapter = new SplitBillGroupedAdapter(getActivity(), sales, this);
        binding.recyclerView.setAdapter(adapter);

        // notify that the adapter has been set
        Intent intent = new Intent(WaiterPadApplication.getAppContext().getString(R.string.action_split_bill_adapter_set));
        WaiterPadApplication.getAppContext().sendBroadcast(intent);
    }

    /**
     * Needs the view to exist, since adapter is only set during onCreateView. The click listener
     * is detached for the loop and rebinding, then reattached, and allSelected is left for
     * updateAllSelected to refresh.
     */
    public void setAllSelected(boolean pAllSelected) {

        // before proceeding
        // we need to detach this from adapter
        adapter.setClickListener(null);

        // cycle through all sales and select / de-select
        for (Object o : sales) {

            TableSale sale = (TableSale)o;
            sale.setSelected(pAllSelected);
        }

        // update dataset to show the changes
        adapter.notifyDataSetChanged();

        // need to attach this again
        adapter.setClickListener(this);
    }

    public List getSales() {
        return sales;
    }

    /**
     * A sale with quantity 3 and selected quantity 1 yields a copy with quantity 1, while the sale
     * in the list keeps quantity 3. Unselected sales are skipped, so nothing selected gives an
     * empty list.
     */
    public ArrayList getSelectedSales() {

        ArrayList selectedSales = new ArrayList();
        for (Object o : sales) {
            TableSale sale = (TableSale)o;
            if (sale.isSelected()) {

                TableSale selectedSale = (TableSale)Utils.deepCopy(sale);
                selectedSale.setQuantity(sale.getSelectedQuantity());

                selectedSales.add(selectedSale);
            }
        }

        return selectedSales;
    }

    public String getTableLabel() {
        return this.tableLabel;
    }

    public boolean isAllSelected() {
        return allSelected;
    }

    public void setPageAdapter(SplitBillGroupedPageAdapter pageAdapter) {
        this.pageAdapter = pageAdapter;
    }

    /**
     * Stops at the first unselected sale; an empty sales list leaves allSelected true.
     */
    public void updateAllSelected() {

        allSelected = true;

        // cycle through all sales and check if all selected
        for (Object o : sales) {

            TableSale sale = (TableSale)o;
            if (!sale.isSelected()) {
                allSelected = false;
                break;
            }
        }
    }

    /**
     * The host activity must be a SplitBillGroupedActivity, or the cast throws ClassCastException.
     */
    @Override
    public void onSelectionChanged(int position) {

        // check if all items selected
        this.updateAllSelected();

        ((SplitBillGroupedActivity)getActivity()).updateSelectAll(this.allSelected);
        ((SplitBillGroupedActivity)getActivity()).onSalesSelectionChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // bind binding
        binding = FragmentJoinTableBinding.inflate(inflater, container, false);

        EventLogManager.getInstance(getActivity()).log(9, SplitBillGroupedFragment.class.getSimpleName());

        // Both arguments must be present. They are read on every view creation, and allSelected
        // starts false each time.
        tableLabel = getArguments().getString(Global.ARG_TABLE_LABEL);
        sales = (List) getArguments().getSerializable(Global.ARG_SALES);
        allSelected = false;

        setupLayoutManager();

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        EventLogManager.getInstance(getActivity()).log(10, SplitBillGroupedFragment.class.getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();

        // track the screen
        WaiterPadApplication.getInstance().trackScreen(getClass().getSimpleName(), getActivity());
    }
}
