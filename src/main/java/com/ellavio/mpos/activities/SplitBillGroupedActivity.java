/*
 * Builds a paged split-bill screen for a group of joined tables. The group is the table whose id
 * equals the intent's order id, plus every table whose main table id equals it. Each table in the
 * group whose order still has sales gets one SplitBillGroupedFragment page, and pages and
 * pageTableIds are filled together so they stay in the same order. The select-all box reads and
 * writes only the page on screen, while paying gathers the picked sales from every page. A
 * successful checkout restarts the activity, and if no table has sales the activity finishes at
 * once.
 */
package com.ellavio.mpos.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.viewpager.widget.ViewPager;

import com.ellavio.mpos.WaiterPadApplication;
import com.ellavio.mpos.adapters.SplitBillGroupedPageAdapter;
import com.ellavio.mpos.entities.OrderEntity;
import com.ellavio.mpos.entities.SectionTable;
import com.ellavio.mpos.fragments.SplitBillGroupedFragment;
import com.ellavio.mpos.managers.OrderManager;
import com.ellavio.mpos.managers.SectionManager;
import com.ellavio.mpos.utils.Global;
import com.ellavio.mposapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Split bill of a table with joined tables (extra Global.ORDER_ID: the main table): one page of sales
 * per table with an order; the sales picked on all pages are paid apart in checkout.
 */
public class SplitBillGroupedActivity extends BaseActionbarActivity {

    /**
     * Request code that onActivityResult matches to recognise the return from checkout.
     */
    private static final int REQUEST_CHECKOUT = 1015;

    /**
     * Pages in pager order. Index i here and index i in pageTableIds name the same table, because
     * onCreate appends to both lists in the same step.
     */
    private final List<SplitBillGroupedFragment> pages = new ArrayList<>();
    /** The table of each page, whose order its picked lines come off once paid. */
    private final ArrayList<String> pageTableIds = new ArrayList<>();
    private String orderId;
    private ViewPager pager;
    private CheckBox selectAllCheck;
    private Button payButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_split_bill_grouped);
        // Must not be null: the group filter below calls orderId.equals, which throws a
        // NullPointerException when no id was passed.
        orderId = getIntent().getStringExtra(Global.ORDER_ID);
        pager = findViewById(R.id.split_pages);
        selectAllCheck = findViewById(R.id.select_all_check);
        payButton = findViewById(R.id.pay_selected_button);

        List<SectionTable> group = new ArrayList<>();
        // getTables hands back untyped objects, so each one is cast to SectionTable.
        for (Object table : SectionManager.getInstance().getTables(true)) {
            SectionTable sectionTable = (SectionTable) table;
            // A table joins the group if it is the main table itself or names it as its main
            // table. With order id T1, tables T1 and T3 (main table T1) join, while T2 (main table
            // T5) does not.
            if (sectionTable.getId().equals(orderId) || orderId.equals(sectionTable.getMainTableId())) {
                group.add(sectionTable);
            }
        }
        for (SectionTable table : group) {
            OrderEntity order = OrderManager.getInstance().getOrder(table.getId());
            // Tables with no order or with no sales get no page, so there can be fewer pages than
            // tables in the group.
            if (order != null && !order.getTableSales().isEmpty()) {
                Bundle arguments = new Bundle();
                arguments.putString(Global.ARG_TABLE_LABEL, table.getName());
                // The page receives a new list holding the same sale objects, not the order's own
                // list.
                arguments.putSerializable(Global.ARG_SALES, new ArrayList<>(order.getTableSales()));
                SplitBillGroupedFragment page = new SplitBillGroupedFragment();
                page.setArguments(arguments);
                pages.add(page);
                pageTableIds.add(table.getId());
            }
        }
        // Returning here skips all adapter and button set-up, so nothing below runs on an empty
        // group.
        if (pages.isEmpty()) {
            // Nothing left to pay on these tables.
            finish();
            return;
        }
        // One adapter is shared by the pager and by every page, and each page is given it through
        // setPageAdapter.
        SplitBillGroupedPageAdapter pageAdapter = new SplitBillGroupedPageAdapter(getSupportFragmentManager(), pages);
        for (SplitBillGroupedFragment page : pages) {
            page.setPageAdapter(pageAdapter);
        }
        pager.setAdapter(pageAdapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The single select-all box has no state per page, so it is reset to the state of
                // each page as that page is shown.
                updateSelectAll(pages.get(position).isAllSelected());
            }
        });
        // Only the page on screen is selected or cleared. The pay button is then checked again
        // across all pages.
        selectAllCheck.setOnClickListener(v -> {
            SplitBillGroupedFragment page = pages.get(pager.getCurrentItem());
            page.setAllSelected(selectAllCheck.isChecked());
            page.updateAllSelected();
            onSalesSelectionChanged();
        });
        // Stays off until onSalesSelectionChanged finds a picked sale.
        payButton.setEnabled(false);
        payButton.setOnClickListener(v -> paySelected());
        findViewById(R.id.settings_button).setOnClickListener(v -> SettingsActivity.open(this, "split_bill"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        WaiterPadApplication.getInstance().setLastIntent(getIntent());
    }

    public void updateSelectAll(boolean allSelected) {
        selectAllCheck.setChecked(allSelected);
    }

    /** Paying is on while some page has a sale picked. */
    public void onSalesSelectionChanged() {
        boolean anySelected = false;
        for (SplitBillGroupedFragment page : pages) {
            // The loop goes through every page, and the result is true as soon as any one page has
            // a pick.
            anySelected |= !page.getSelectedSales().isEmpty();
        }
        payButton.setEnabled(anySelected);
    }

    private void paySelected() {
        // A raw list that merges the picks of all pages, in page order.
        ArrayList selected = new ArrayList();
        for (SplitBillGroupedFragment page : pages) {
            selected.addAll(page.getSelectedSales());
        }
        Intent intent = new Intent(this, CheckoutActivity.class);
        intent.putExtra("from", "split_bill");
        intent.putExtra(Global.ORDER_ID, orderId);
        intent.putExtra(Global.ARG_SALES, selected);
        // Carries the table ids of all pages, including pages where nothing was picked.
        intent.putExtra(CheckoutActivity.EXTRA_SPLIT_ORDER_IDS, pageTableIds);
        startActivityForResult(intent, REQUEST_CHECKOUT);
        Global.applyForwardTransition(this);
    }

    /** After a payment the pages are built anew from what the tables' orders still hold. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CHECKOUT && resultCode == RESULT_OK) {
            // Relaunching with the same intent rebuilds the pages from what the orders hold now,
            // and finish removes the old screen.
            startActivity(getIntent());
            finish();
        }
    }
}
