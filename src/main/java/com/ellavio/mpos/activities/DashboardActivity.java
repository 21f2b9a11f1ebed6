/*
 * Draws the sales zone as a column of header-plus-grid sections, rebuilt from SectionManager data
 * on each redraw. Status is fetched when the screen resumes and redrawn whenever
 * GetCurrentStatusService broadcasts. Long-tap sheet choices become TableOperationRequests sent on
 * background tasks. The status fetch and every operation report to the same operationHandler,
 * which redraws or shows a failure dialog. Moves and joins span several steps, so movedTableId and
 * joinOrigin hold the source table until the reply or the confirm tap.
 */
package com.ellavio.mpos.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellavio.mpos.WaiterPadApplication;
import com.ellavio.mpos.adapters.DashboardTableAdapter;
import com.ellavio.mpos.asynctasks.GetCurrentStatusAsync;
import com.ellavio.mpos.asynctasks.GetCurrentStatusService;
import com.ellavio.mpos.asynctasks.TableOperationAsync;
import com.ellavio.mpos.controls.CommonDialog;
import com.ellavio.mpos.controls.SendMessageDialog;
import com.ellavio.mpos.controls.SplitTableDialog;
import com.ellavio.mpos.controls.TableNumberEntryDialog;
import com.ellavio.mpos.controls.TableStatusColorPickerDialog;
import com.ellavio.mpos.controls.TableStatusDialog;
import com.ellavio.mpos.entities.DashboardRoomEntity;
import com.ellavio.mpos.entities.SectionTable;
import com.ellavio.mpos.entities.TableStatus;
import com.ellavio.mpos.entities.reqres.TableOperationRequest;
import com.ellavio.mpos.entities.reqres.TableOperationResponse;
import com.ellavio.mpos.fragments.JoinTableFragment;
import com.ellavio.mpos.managers.LanguageManager;
import com.ellavio.mpos.managers.OrderManager;
import com.ellavio.mpos.managers.RequestType;
import com.ellavio.mpos.managers.SectionManager;
import com.ellavio.mpos.utils.Global;
import com.ellavio.mpos.utils.Prefs;
import com.ellavio.mpos.utils.Utils;
import com.ellavio.mposapp.R;
import com.quavarel.dashboard.DashboardSheetDialog;
import com.quavarel.dashboard.TableOperationType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The table dashboard of the sales zone: the rooms (or the statuses, as the filter says) with
 * their tables coloured by status. A tap opens the table's order, a long tap the table's
 * operations sheet.
 */
public class DashboardActivity extends BaseNfcActionbarActivity implements DashboardTableAdapter.DashboardTableListener,
        DashboardSheetDialog.BottomSheetItemListener, TableStatusColorView {

    private LinearLayout sectionsView;
    private View joinPanel;
    private JoinTableFragment joinFragment;
    /**
     * Set when the join panel opens and read again when the join is confirmed.
     */
    private SectionTable joinOrigin;
    /**
     * Non-null only between sending a move and its reply.
     */
    private String movedTableId;

    private final Handler operationHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The handler treats 130 as a successful operation and 131 as a failed one. Only a
            // success while a move is pending drops the source table's local order.
            if (msg.what == 130 && movedTableId != null) {
                // The order now belongs to the target table, which loads it from the back office.
                OrderManager.getInstance().removeOrder(movedTableId);
            }
            // Cleared on either outcome, so a later successful operation of another kind cannot
            // remove the order of a table moved earlier.
            if (msg.what == 130 || msg.what == 131) {
                movedTableId = null;
            }
            // The status fetch's 55 and a successful operation both rebuild every section from
            // current data.
            if (msg.what == 55 || msg.what == 130) {
                showSections();
            } else if (msg.what == 131) {
                // With no response object, the connection-error text takes the place of the error
                // code in the failure message.
                TableOperationResponse response = (TableOperationResponse) msg.obj;
                new CommonDialog(DashboardActivity.this, LanguageManager.getInstance().getAlertTitleText(),
                        getString(R.string.table_operation_failed, response == null ? LanguageManager.getInstance().getConnectionError()
                                : response.getErrorCode()), null).show();
            }
        }
    };

    /**
     * Registered only between onResume and onPause, so broadcasts arrive only while the screen is
     * in front.
     */
    private final BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showSections();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        sectionsView = findViewById(R.id.dashboard_sections);
        joinPanel = findViewById(R.id.dashboard_join_panel);
        ((TextView) findViewById(R.id.dashboard_title)).setText(SectionManager.getInstance().getSalesZoneName());
        findViewById(R.id.dashboard_filter_button).setOnClickListener(v -> {
            startActivity(new Intent(this, FilterActivity.class));
            Global.applyForwardTransition(this);
        });
        findViewById(R.id.dashboard_entry_button).setOnClickListener(v -> showTableNumberEntry());
        findViewById(R.id.dashboard_legend_button).setOnClickListener(v -> new TableStatusDialog(this).show());
        findViewById(R.id.dashboard_join_confirm).setOnClickListener(v -> joinSelectedTables());
        findViewById(R.id.dashboard_settings_button).setOnClickListener(v -> SettingsActivity.open(this, "dashboard"));
        showSections();
        if (isEntrySelection()) {
            showTableNumberEntry();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        WaiterPadApplication.getInstance().setLastIntent(getIntent());
        // Registered as not exported, so only this app's broadcasts reach the receiver.
        ContextCompat.registerReceiver(this, statusReceiver, new IntentFilter(GetCurrentStatusService.ACTION_STATUS_UPDATED),
                ContextCompat.RECEIVER_NOT_EXPORTED);
        Utils.startStatusService();
        // Besides starting the background service, a fetch is made at once, so the dashboard does
        // not wait for the service's first broadcast.
        refreshStatus();
    }

    @Override
    protected void onPause() {
        unregisterReceiver(statusReceiver);
        super.onPause();
    }

    /**
     * Reads the plain, not decrypted, preference. In this mode a table tap opens number entry
     * instead of the order, and onCreate opens the entry dialog at start.
     */
    private boolean isEntrySelection() {
        return Prefs.getString("setting_table_selection").equals("table_selection_entry");
    }

    private void refreshStatus() {
        // On the thread pool, so the fetch does not queue behind other AsyncTasks on the serial
        // executor.
        new GetCurrentStatusAsync(this, operationHandler)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, OrderManager.getInstance().createSalesZoneStatusRequest(null));
    }

    /** One section per shown room, or per status when the filter views tables by status. */
    void showSections() {
        // Views are cleared first, so each redraw replaces the sections instead of appending them.
        sectionsView.removeAllViews();
        if (Prefs.getDecryptedString("room_or_status").equals("status")) {
            // Every status gets a header and grid, even when no table has that status.
            for (TableStatus status : TableStatus.values()) {
                View header = addSection(getStatusName(status), SectionManager.getInstance().getTablesByStatus(status));
                // Tapping a status header chooses that status's colour.
                header.setOnClickListener(v -> showColorPicker(status));
            }
        } else {
            for (DashboardRoomEntity room : SectionManager.getInstance().getDisplayedRooms()) {
                addSection(room.getName(), room.getTables());
            }
        }
    }

    private View addSection(String title, List<SectionTable> tables) {
        TextView header = new TextView(this);
        header.setText(title);
        header.setTextSize(18);
        header.setPadding(16, 16, 16, 8);
        sectionsView.addView(header);
        RecyclerView grid = new RecyclerView(this);
        boolean list = Prefs.getDecryptedString("setting_dashboard_type").equals("setting_dashboard_type_list");
        // The list type gives one column, otherwise four: for example, 10 tables take 10 rows as a
        // list and 3 rows as a grid.
        grid.setLayoutManager(new GridLayoutManager(this, list ? 1 : 4));
        // The grid does not scroll by itself, so scrolling is left to the surrounding view.
        grid.setNestedScrollingEnabled(false);
        grid.setAdapter(new DashboardTableAdapter(this, tables, this));
        sectionsView.addView(grid);
        // The header is returned so status mode can attach its colour-picker tap.
        return header;
    }

    private String getStatusName(TableStatus status) {
        switch (status) {
            case OCCUPIED:
                return getString(R.string.status_occupied);
            case CONFLICT:
                return getString(R.string.status_conflict);
            case REQUEST_BILL:
                return getString(R.string.status_request_bill);
            // AVAILABLE and any status not listed above fall here.
            default:
                return getString(R.string.status_available);
        }
    }

    private void showTableNumberEntry() {
        // The table chosen in the dialog is passed to openOrder.
        new TableNumberEntryDialog(this, this::openOrder).show();
    }

    /** Opens the table's order screen. */
    void openOrder(SectionTable table) {
        Intent intent = new Intent(this, OrderActivity.class);
        intent.putExtra("from", "dashboard");
        intent.putExtra("selected_table_id", table.getId());
        startActivity(intent);
        Global.applyForwardTransition(this);
    }

    @Override
    public void onTableClicked(SectionTable table) {
        if (isEntrySelection()) {
            showTableNumberEntry();
        } else {
            openOrder(table);
        }
    }

    @Override
    public void onTableLongClicked(SectionTable table) {
        new DashboardSheetDialog(this, table, this).show();
    }

    /**
     * The RequestType selects the back-office call. Every reply comes back to operationHandler.
     */
    private void sendOperation(RequestType type, TableOperationRequest request) {
        new TableOperationAsync(this, operationHandler, type).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }

    @Override
    public void onOperationSelected(SectionTable table, TableOperationType operation) {
        // A single request object is built per choice. The setters used below return it, so the
        // amount, target, table ids or message are added to the same object.
        TableOperationRequest request = new TableOperationRequest(table.getId());
        switch (operation) {
            case SPLIT_TABLE:
                new SplitTableDialog(this, table.getTrimmedName(),
                        amount -> sendOperation(RequestType.SPLIT_TABLE, request.setAmount(amount))).show();
                break;
            case DELETE_TABLE:
                sendOperation(RequestType.DELETE_TABLE, request);
                break;
            case REQUEST_BILL:
                sendOperation(RequestType.REQUEST_BILL, request);
                break;
            case MOVE_TABLE:
                new TableNumberEntryDialog(this,
                        target -> {
                            // Recorded only once a target is chosen, just before sending, so the
                            // handler can drop the source's order when the move succeeds.
                            movedTableId = table.getId();
                            sendOperation(RequestType.MOVE_TABLE, request.setTargetTableId(target.getId()));
                        }).show();
                break;
            case JOIN_TABLES:
                showJoinTables(table);
                break;
            case DISJOIN_TABLES:
                sendOperation(RequestType.DISJOIN_TABLES, request);
                break;
            case SEND_MESSAGE:
                new SendMessageDialog(this, (id, message) ->
                        sendOperation(RequestType.SEND_TABLE_MESSAGE, request.setMessage(id, message))).show();
                break;
            case SPLIT_BILL:
                // Split bill and checkout open their own screens instead of sending an operation.
                openTableScreen(SplitBillActivity.class, table);
                break;
            case CHECKOUT:
                openTableScreen(CheckoutActivity.class, table);
                break;
        }
    }

    private void openTableScreen(Class<?> screen, SectionTable table) {
        Intent intent = new Intent(this, screen);
        intent.putExtra("from", "dashboard");
        // The table id is passed as the order id as well, so the target screen finds the order by
        // its table.
        intent.putExtra(Global.ORDER_ID, table.getId());
        intent.putExtra("selected_table_id", table.getId());
        startActivity(intent);
        Global.applyForwardTransition(this);
    }

    private void showJoinTables(SectionTable table) {
        joinOrigin = table;
        Bundle args = new Bundle();
        DashboardRoomEntity room = SectionManager.getInstance().getRoomOfTable(table);
        // A table with no known room gets only its own entry in the arguments.
        if (room != null) {
            args.putSerializable(Global.DASHBOARD_ROOM, room);
        }
        args.putSerializable(Global.SECTION_TABLE, table);
        joinFragment = new JoinTableFragment();
        joinFragment.setArguments(args);
        // commitNow attaches the fragment before the panel is shown, so the confirm button can
        // read its selection at once.
        getSupportFragmentManager().beginTransaction().replace(R.id.dashboard_join_container, joinFragment).commitNow();
        joinPanel.setVisibility(View.VISIBLE);
    }

    private void joinSelectedTables() {
        ArrayList<String> tableIds = new ArrayList<>();
        // Ids are collected before the fragment is removed. An empty selection just closes the
        // panel without sending a request.
        for (Object table : joinFragment.getSelectedTables()) {
            tableIds.add(((SectionTable) table).getId());
        }
        getSupportFragmentManager().beginTransaction().remove(joinFragment).commitNow();
        joinPanel.setVisibility(View.GONE);
        if (!tableIds.isEmpty()) {
            sendOperation(RequestType.JOIN_TABLES, new TableOperationRequest(joinOrigin.getId()).setTableIds(tableIds));
        }
    }

    private void showColorPicker(TableStatus status) {
        // Ten colour resources are offered for any status.
        ArrayList<Integer> colors = new ArrayList<>(Arrays.asList(R.color.green_table, R.color.yellow_table,
                R.color.red_table, R.color.blue_table, R.color.status_color_purple, R.color.status_color_teal,
                R.color.status_color_orange, R.color.status_color_brown, R.color.status_color_grey, R.color.status_color_pink));
        new TableStatusColorPickerDialog(this, colors, status, this).show();
    }

    /** Stores a chosen colour as its "#AARRGGBB" text, the form TableStatusDialog parses. */
    private void saveStatusColor(String key, int colorResId) {
        Prefs.putString(key, getString(colorResId));
        // The flag is set alongside the colour, and the sections are redrawn at once.
        Prefs.putBoolean("setting_status_color", true);
        showSections();
    }

    @Override
    public void setAvailableColor(int colorResId) {
        saveStatusColor("custom_table_color_available", colorResId);
    }

    @Override
    public void setOccupiedColor(int colorResId) {
        saveStatusColor("custom_table_color_occupied", colorResId);
    }

    @Override
    public void setConflictColor(int colorResId) {
        saveStatusColor("custom_table_color_conflict", colorResId);
    }

    @Override
    public void setBillRequestColor(int colorResId) {
        saveStatusColor("custom_table_color_bill_request", colorResId);
    }

    /**
     * Cancelling leaves the stored colours unchanged.
     */
    @Override
    public void onColorPickerCancelled() {
    }
}
