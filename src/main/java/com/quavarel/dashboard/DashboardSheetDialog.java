/*
 * Shows a bottom-anchored dialog listing the operations allowed on one table and reports the
 * chosen one to the caller. onCreate sizes and anchors the window, sets the layout, pads the root
 * for the system bars and then calls initViews, which sets the title and fills a single-column
 * list through buildMenuItems. buildMenuItems picks each entry from the table's type, status and
 * assigned employee and the current user's permissions. A tap comes back through onItemClick,
 * which passes the table and operation to the listener and closes the dialog.
 */
package com.quavarel.dashboard;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellavio.mpos.adapters.SpacesItemDecoration;
import com.ellavio.mpos.entities.SectionTable;
import com.ellavio.mpos.entities.TableStatus;
import com.ellavio.mpos.entities.TableType;
import com.ellavio.mpos.managers.LanguageManager;
import com.ellavio.mpos.managers.SectionManager;
import com.ellavio.mpos.managers.UserManager;
import com.ellavio.mpos.utils.Prefs;
import com.ellavio.mposapp.R;

import java.util.ArrayList;

/**
 * The dialog is the adapter's click listener itself, so row taps land in onItemClick.
 */
public class DashboardSheetDialog extends Dialog implements DashboardSheetRecyclerAdapter.BottomSheetViewHolder.BottomSheetAdapterClickListener {

    public interface BottomSheetItemListener {
        void onOperationSelected(SectionTable sectionTable, TableOperationType operation);
    }

    private TextView titleView;
    private RecyclerView recyclerView;
    private BottomSheetItemListener itemListener;
    /**
     * The table whose operations are offered; it is read for the title and the menu and passed
     * back unchanged on selection.
     */
    private SectionTable sectionTable;
    /**
     * Kept so onItemClick can map a tapped position back to its item.
     */
    private DashboardSheetRecyclerAdapter adapter;

    public DashboardSheetDialog(Context context, SectionTable table, BottomSheetItemListener listener) {
        super(context, R.style.DashboardSheetDialogTheme);
        this.sectionTable = table;
        this.itemListener = listener;
    }

    /**
     * Must run after setContentView, because both views are looked up in the inflated layout. A
     * grid with one span stacks the entries in a single column.
     */
    private void initViews() {
        titleView = findViewById(R.id.dashboard_sheet_title);
        recyclerView = findViewById(R.id.dashboard_sheet_recycler);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 1);
        RecyclerView.ItemDecoration itemDecoration = createItemDecoration(1);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(layoutManager);
        // The title joins the options label, a spaced colon, the table label and the trimmed name:
        // with labels Options and Table and name 12 it reads "Options : Table 12".
        titleView.setText(LanguageManager.getInstance().getOptionsLabel() + " " + ":" + " " + LanguageManager.getInstance().getTableLabel() + " " + sectionTable.getTrimmedName());
        buildMenuItems();
    }

    /**
     * Pads only the bottom of the view by the system bars' bottom inset, so the list clears the
     * navigation bar once the window draws behind it. The same insets object is returned, so it is
     * not consumed.
     */
    private static WindowInsetsCompat applyWindowInsets(View view, WindowInsetsCompat insets) {
        int bottomInset = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom;
        view.setPadding(0, 0, 0, bottomInset);
        return insets;
    }

    private RecyclerView.ItemDecoration createItemDecoration(int spacing) {
        return new SpacesItemDecoration(spacing, 5, true);
    }

    private void buildMenuItems() {
        ArrayList<DashboardSheetItem> items = new ArrayList<>();
        TableType type = sectionTable.getTableType();
        TableStatus status = sectionTable.getTableStatus();
        // Both rights are granted when the table's employee equals the current employee; a null
        // employee id never counts. Otherwise they fall back to different permissions: edit for
        // canEditOrder, open for allowOpenOrEdit.
        boolean canEditOrder = (sectionTable.getEmployeeId() != null
                && sectionTable.getEmployeeId().equals(UserManager.getInstance().getCurrentEmployeeId()))
                || UserManager.getInstance().getPermissions().isEmployeeAllowedEditOrder();

        boolean allowOpenOrEdit = (sectionTable.getEmployeeId() != null
                && sectionTable.getEmployeeId().equals(UserManager.getInstance().getCurrentEmployeeId()))
                || UserManager.getInstance().getPermissions().isEmployeeAllowedOpenOrder();

        // Move is offered only for an occupied table, and only to its owner or a user allowed to
        // edit orders.
        boolean showMove = false;
        if ((sectionTable.getEmployeeId() != null && sectionTable.getEmployeeId().equals(UserManager.getInstance().getCurrentEmployeeId()))
                || UserManager.getInstance().getPermissions().isEmployeeAllowedEditOrder()) {
            showMove = sectionTable.getTableStatus() == TableStatus.OCCUPIED;
        }

        // Split table starts true for any available table, and for an occupied one held by the
        // owner or an editor; the branches below may turn it off.
        boolean showSplitTable = sectionTable.getTableStatus() == TableStatus.AVAILABLE
                || (sectionTable.getTableStatus() == TableStatus.OCCUPIED
                && ((sectionTable.getEmployeeId() != null && sectionTable.getEmployeeId().equals(UserManager.getInstance().getCurrentEmployeeId()))
                || UserManager.getInstance().getPermissions().isEmployeeAllowedEditOrder()));

        // Delete starts true only for a virtual table the user may edit.
        boolean showDelete = false;
        if (type == TableType.VIRTUAL && canEditOrder) {
            showDelete = true;
        }

        boolean showRequestBill = false;
        boolean showCheckout = false;
        boolean showSplitBill = false;
        boolean showSendMessage = false;
        boolean showJoin = false;
        boolean showDisjoin = false;

        // Narrow the operations down by the table's type and status
        if (type == TableType.VIRTUAL && status == TableStatus.AVAILABLE && allowOpenOrEdit) {
            // Available virtual table: only split is removed, and the other flags keep their
            // earlier values. When no branch matches, every flag computed above stands.
            showSplitTable = false;
        } else if (type == TableType.VIRTUAL && status == TableStatus.OCCUPIED && allowOpenOrEdit) {
            // Occupied virtual table: the billing set replaces delete and split. Request bill
            // shows until the ticket is printed, or always when the multiple_time_printing
            // preference is on.
            showSplitTable = false;
            showDelete = false;
            showRequestBill = !sectionTable.isTicketPrinted() || Prefs.getBoolean("multiple_time_printing");
            showCheckout = true;
            showSplitBill = true;
            showSendMessage = true;
        } else if (type == TableType.ORDINAL && status == TableStatus.AVAILABLE) {
            // An available ordinal table needs no permission here. A non-empty main table id
            // offers disjoin and hides split.
            boolean isTableJoinable = SectionManager.getInstance().canJoinTable(sectionTable);
            showDelete = false;
            showJoin = isTableJoinable;
            if (sectionTable.getMainTableId() != null && sectionTable.getMainTableId().length() > 0) {
                showDisjoin = true;
                showSplitTable = false;
            }
        } else if (type == TableType.ORDINAL && status == TableStatus.OCCUPIED && allowOpenOrEdit) {
            // Occupied ordinal table: the billing set plus join and disjoin. Example: owner,
            // ticket printed, preference off, empty main table id gives split table, move,
            // checkout, split bill and send message, plus join if canJoinTable allows it.
            boolean isTableJoinable = SectionManager.getInstance().canJoinTable(sectionTable);
            showDelete = false;
            showRequestBill = !sectionTable.isTicketPrinted() || Prefs.getBoolean("multiple_time_printing");
            showCheckout = true;
            showSplitBill = true;
            showSendMessage = true;
            showJoin = isTableJoinable;
            if (sectionTable.getMainTableId() != null && sectionTable.getMainTableId().length() > 0) {
                showDisjoin = true;
                showSplitTable = false;
            }
        } else if (type == TableType.SPLIT && status == TableStatus.AVAILABLE) {
            // Available split table: delete is forced on with no permission check.
            showSplitTable = false;
            showDelete = true;
        } else if (type == TableType.SPLIT && status == TableStatus.OCCUPIED && (sectionTable.getEmployeeId() == null || allowOpenOrEdit)) {
            showSplitTable = false;
            showDelete = false;
            showRequestBill = !sectionTable.isTicketPrinted() || Prefs.getBoolean("multiple_time_printing");
            showCheckout = true;
            showSplitBill = true;
            showSendMessage = true;
        }

        // Entries are added in this fixed sequence, not by enum code, so list positions follow
        // this order.
        if (showSplitTable) {
            items.add(new DashboardSheetItem(LanguageManager.getInstance().getSplitTableLabel(), R.drawable.ic_table_action, TableOperationType.SPLIT_TABLE));
        }
        if (showDelete) {
            items.add(new DashboardSheetItem(LanguageManager.getInstance().getDeleteTableLabel(), R.drawable.ic_table_action, TableOperationType.DELETE_TABLE));
        }
        if (showRequestBill) {
            items.add(new DashboardSheetItem(LanguageManager.getInstance().getRequestBillLabel(), R.drawable.ic_request_bill, TableOperationType.REQUEST_BILL));
        }
        if (showMove) {
            items.add(new DashboardSheetItem(LanguageManager.getInstance().getMoveTableLabel(), R.drawable.ic_move_table, TableOperationType.MOVE_TABLE));
        }
        if (showCheckout) {
            items.add(new DashboardSheetItem(LanguageManager.getInstance().getCheckoutLabel(), R.drawable.ic_checkout, TableOperationType.CHECKOUT));
        }
        if (showSplitBill) {
            items.add(new DashboardSheetItem(LanguageManager.getInstance().getSplitBillLabel(), R.drawable.ic_split_bill, TableOperationType.SPLIT_BILL));
        }
        if (showSendMessage) {
            items.add(new DashboardSheetItem(LanguageManager.getInstance().getSendMessageLabel(), R.drawable.ic_send_message, TableOperationType.SEND_MESSAGE));
        }
        if (showJoin) {
            items.add(new DashboardSheetItem(LanguageManager.getInstance().getJoinTablesLabel(), R.drawable.ic_join_tables, TableOperationType.JOIN_TABLES));
        }
        if (showDisjoin) {
            items.add(new DashboardSheetItem(LanguageManager.getInstance().getDisjoinTablesLabel(), R.drawable.ic_disjoin_tables, TableOperationType.DISJOIN_TABLES));
        }

        adapter = new DashboardSheetRecyclerAdapter(getContext(), items, this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Maps the position to its item through the adapter and reports the table with that item's
     * operation. The listener runs before the dialog is dismissed.
     */
    @Override
    public void onItemClick(int position) {
        DashboardSheetItem selectedItem = adapter.getItem(position);
        itemListener.onOperationSelected(sectionTable, selectedItem.getOperationType());
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        Context context = getContext();
        int dialogWidth = context.getResources().getDimensionPixelSize(R.dimen.dashboard_sheet_width);
        setCancelable(true);

        if (window != null) {
            // A width dimension of zero or less falls back to -1, the platform's match-parent
            // value. The height of -2 is wrap-content, and bottom gravity anchors the sheet to the
            // lower edge.
            window.setLayout(dialogWidth > 0 ? dialogWidth : -1, -2);
            window.setGravity(Gravity.BOTTOM);
        }

        setContentView(R.layout.dialog_dashboard_sheet);
        // Lets the window draw behind the system bars; the insets listener then pads the root back
        // so the content is not covered.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        View rootView = findViewById(R.id.dashboard_sheet_root);
        ViewCompat.setOnApplyWindowInsetsListener(rootView, (view, insets) -> applyWindowInsets(view, insets));
        // Asks for a fresh insets pass, so the listener runs for the current window.
        ViewCompat.requestApplyInsets(rootView);
        // Runs last because it looks up views in the layout set above.
        initViews();
    }
}
