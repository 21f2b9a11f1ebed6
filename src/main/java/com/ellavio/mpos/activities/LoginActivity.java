/*
 * Runs the cashier sign-in screen: it parses the device configuration stored as JSON in Prefs,
 * fills cascading sales zone, point of sale and cashier spinners, and submits a PIN login on a
 * background task that replies through the Handler built in onCreate. A successful reply goes to
 * onLoginSuccess, which copies employee and point-of-sale settings into Prefs and manager
 * singletons, may ask for a starting balance or a 2FA check, then loads table data; handler cases
 * 82 and 83 open OrderActivity. Chosen ids live in fields and are mirrored into the base activity,
 * whose getters onLoginSuccess stores. Each resume also checks for in-app updates and asks for
 * runtime permissions.
 */
package com.ellavio.mpos.activities;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.ellavio.mpos.WaiterPadApplication;
import com.ellavio.mpos.adapters.LoginCashierAdapter;
import com.ellavio.mpos.adapters.LoginPointOfSaleAdapter;
import com.ellavio.mpos.adapters.LoginSalesZoneAdapter;
import com.ellavio.mpos.asynctasks.GetTableStructureAsync;
import com.ellavio.mpos.asynctasks.ListPaymentMethodsAsync;
import com.ellavio.mpos.asynctasks.LoginCashierAsync;
import com.ellavio.mpos.asynctasks.TableSalesWithoutTableAsync;
import com.ellavio.mpos.asynctasks.UploadLogsService;
import com.ellavio.mpos.controls.CommonDialog;
import com.ellavio.mpos.controls.HintSpinnerAdapter;
import com.ellavio.mpos.controls.StartNewShiftDialog;
import com.ellavio.mpos.controls.TextEditorCallback;
import com.ellavio.mpos.controls.TextEditorListener;
import com.ellavio.mpos.entities.CashierCollection;
import com.ellavio.mpos.entities.ConfigureDeviceData;
import com.ellavio.mpos.entities.Criteria;
import com.ellavio.mpos.entities.CustomKey;
import com.ellavio.mpos.entities.MenuGridItem;
import com.ellavio.mpos.entities.PaymentMethod;
import com.ellavio.mpos.entities.PaymentMethods;
import com.ellavio.mpos.entities.PointOfSaleCollection;
import com.ellavio.mpos.entities.PrinerSetup;
import com.ellavio.mpos.entities.SalesZoneCollection;
import com.ellavio.mpos.entities.reqres.GetSalesZoneTablesRequest;
import com.ellavio.mpos.entities.reqres.ListPaymentMethodRequest;
import com.ellavio.mpos.entities.reqres.ListPaymentMethodResponse;
import com.ellavio.mpos.entities.reqres.LoginCashierRequest;
import com.ellavio.mpos.entities.reqres.LoginCashierResponse;
import com.ellavio.mpos.entities.reqres.TableSalesWithoutTableReq;
import com.ellavio.mpos.entities.reqres.TableSalesWithoutTableResp;
import com.ellavio.mpos.managers.EventLogManager;
import com.ellavio.mpos.managers.LanguageManager;
import com.ellavio.mpos.managers.MenuManager;
import com.ellavio.mpos.managers.NetworkManager;
import com.ellavio.mpos.managers.OrderManager;
import com.ellavio.mpos.managers.PrintingManager;
import com.ellavio.mpos.managers.SectionManager;
import com.ellavio.mpos.managers.UserManager;
import com.ellavio.mpos.utils.CustomButton;
import com.ellavio.mpos.utils.Global;
import com.ellavio.mpos.utils.Prefs;
import com.ellavio.mpos.utils.UploadFirebaseFilesManager;
import com.ellavio.mpos.utils.Utils;
import com.ellavio.mposapp.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as the app-lock callback of the NFC base activity, receives EasyPermissions results, and
 * hosts the 2FA fragment, which reports back through onTwoFactorPassed so table loading can
 * continue after the check.
 */
public class LoginActivity extends BaseNfcActionbarActivity implements
        BaseNfcActionbarActivity.BaseNFCReaderAppLockCallback,
        EasyPermissions.PermissionCallbacks, com.ellavio.mpos.fragments.Validate2FAFragment.Host {

    /**
     * Bound in restoreRememberMe rather than initViews; onCreate calls restoreRememberMe first,
     * which is why initViews can attach the editor listener to this field.
     */
    private EditText pinEditText;
    /**
     * Only ever enabled in refreshLabels; when PIN login is off it is left as the layout created
     * it, and onLoginClicked shows a toast instead of logging in.
     */
    private CustomButton loginButton;

    private Spinner cashierSpinner;
    private Spinner pointOfSaleSpinner;
    private Spinner salesZoneSpinner;

    /**
     * Each spinner has two adapters: the Login*Adapter holds the real rows, and the
     * HintSpinnerAdapter wraps it to add a prompt text. Positions passed to the spinner are
     * wrapper positions, and the code treats a null item from the wrapper as no real choice.
     */
    private LoginPointOfSaleAdapter pointOfSaleAdapter;
    private HintSpinnerAdapter pointOfSaleSpinnerAdapter;

    private LoginSalesZoneAdapter salesZoneAdapter;
    private HintSpinnerAdapter salesZoneSpinnerAdapter;

    private LoginCashierAdapter cashierAdapter;
    private HintSpinnerAdapter cashierSpinnerAdapter;

    private View rootView;

    private TextView configureLink;
    private TextView versionText;

    private CheckBox rememberMeCheckBox;

    /**
     * Full point-of-sale list from the device configuration; it is never filtered in place, so
     * each sales-zone change can rebuild filteredPointsOfSale from it.
     */
    private List<PointOfSaleCollection> pointsOfSale;
    private List<PointOfSaleCollection> filteredPointsOfSale;

    /**
     * An empty string means nothing is chosen; beginLoginProcess refuses to continue until this,
     * the sales zone and the cashier ids are all non-empty.
     */
    private String selectedPointOfSaleId;
    private String selectedDivisionId;


    /**
     * Holds the configured zones plus the extra "otherId" zone appended by addOtherSalesZone,
     * which stands for points of sale that have no sales zone.
     */
    private List<SalesZoneCollection> salesZones;


    private List<CashierCollection> cashiers;
    private List<CashierCollection> filteredCashiers;
    private String selectedCashierId;

    private List paymentMethods;
    private String selectedSalesZoneId;

    private CommonDialog commonDialog;

    /**
     * These task references let loadTableData see whether a table request is still RUNNING and
     * refuse to start a second one.
     */
    private TableSalesWithoutTableAsync tableSalesWithoutTableTask;
    private GetTableStructureAsync getTableStructureTask;
    private LoginCashierAsync loginCashierTask;
    private String logTag = getClass().getSimpleName();

    /**
     * Snapshot of the PIN field taken when a login is submitted; handler case 1 passes this value
     * to onLoginSuccess, which stores it as selected_cashier_pin.
     */
    public String pin = "";
    /**
     * Created at the end of onCreate and handed to LoginCashierAsync, TableSalesWithoutTableAsync
     * and ListPaymentMethodsAsync; all of their replies are dispatched in its handleMessage
     * switch.
     */
    private Handler handler;
    /**
     * Parsed from the "configure_device" Prefs entry in initViews; applyDeviceConfig serialises it
     * back to the same entry after a login.
     */
    private ConfigureDeviceData configureDeviceData;

    /**
     * Set to -1 first and then overwritten from the POS config, so it keeps -1 when reading the
     * config throws.
     */
    protected long creditCardType;

    // Static Printing types
    public static String dispatcherPrintingType = "Dispatcher";
    /**
     * Type strings compared with case-sensitive equals in the set*PrintingPref methods; a type
     * that matches none of a method's constants leaves that preference as it was.
     */
    public static String directPrintingType = "Direct";
    public static String noPrinterType = "NoPrinter";

    public static String eTicketPrintingType = "ETicket";
    public static String mobileTicketPrintingType = "MobileTicket";
    // Static Printing Keys
    public static String orderPrintingKey = "Order";
    /**
     * Keys are matched case-insensitively against each PrinerSetup entry in applyCommonSettings to
     * pick which printing preference the entry's type is written to.
     */
    public static String checkoutPrintingKey = "Checkout";
    public static String requestBillPrintingKey = "RequestBill";
    public static String sendMessagePrintingKey = "SendMessage";
    public static String ticketPrintingKey = "TicketPrinting";

    /**
     * Static so the static completeFlexibleUpdate, used as the snackbar action, can reach it;
     * onCreate replaces it with a fresh manager each time an instance is created, which is why the
     * instance also keeps ownUpdateManager.
     */
    private static AppUpdateManager appUpdateManager;

    // The manager on which this instance's install listener is registered.
    private AppUpdateManager ownUpdateManager;

    // Listener for the installation state.
    private final InstallStateUpdatedListener installStateListener = state -> this.onInstallStateChanged(state);
  
    /**
     * Stores that the login was made with the PIN and pushes the current selection names to
     * Crashlytics before trying; the keyboard Done action reaches beginLoginProcess directly,
     * without this enabled check or the Crashlytics report.
     */
    private void onLoginClicked(View v){
        Prefs.putString("LOGIN_WITH", "LOGIN_WITH_PIN");
        reportSelectionToCrashlytics();

        if (pinEditText.isEnabled()) {
            beginLoginProcess();
        } else {
            Utils.showToast(LanguageManager.getInstance().getPinLoginDisabled());
        }

    }


    /**
     * Registered only in startUpdateFlow; a DOWNLOADED state means a flexible update finished in
     * the background and the snackbar offers to restart and install it. Cancellation is only
     * logged.
     */
    private void onInstallStateChanged(InstallState state) {
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            showRestartSnackbar();
        }
        if (state.installStatus() == InstallStatus.CANCELED) {
            Log.d("Update", "Update dialog was closed by the user");
        }
    }

    /**
     * Called from onResume: a download finished while the screen was away still gets the restart
     * snackbar, and an immediate update already in progress is resumed. Request code 1001 is the
     * one onActivityResult checks.
     */
    private void handleUpdateInfo(AppUpdateInfo info) {
        if (info.installStatus() == InstallStatus.DOWNLOADED) {
            showRestartSnackbar();
        } else if (info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
            try {
                appUpdateManager.startUpdateFlowForResult(
                        info,
                        this,
                        AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE),
                        1001
                );
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called once from onCreate; it asks for the current update info and, on success, hands it to
     * startUpdateFlow, which registers the install listener only if it starts a flow.
     */
    public void registerUpdateListener(){
        appUpdateManager.getAppUpdateInfo()
                .addOnSuccessListener(info -> this.startUpdateFlow(info));
    }

    /**
     * Starts an update only when one is available, preferring FLEXIBLE over IMMEDIATE; if neither
     * type is allowed nothing is registered or shown. The listener is registered before the flow
     * starts so the DOWNLOADED state of a flexible update is not missed.
     */
    private void startUpdateFlow(AppUpdateInfo info) {
        int updateType;

        Log.d("UpdateCheck", "Availability: " + info.updateAvailability());
        Log.d("UpdateCheck", "Allowed: " + info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE));

        if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
            if (info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                updateType = AppUpdateType.FLEXIBLE;
                try {
                    // Remembered so onDestroy unregisters the listener from the same manager it
                    // was registered on, even if a later onCreate has replaced the static
                    // appUpdateManager.
                    ownUpdateManager = appUpdateManager;
                    appUpdateManager.registerListener(installStateListener);
                    appUpdateManager.startUpdateFlowForResult(
                            info,
                            this,
                            AppUpdateOptions.defaultOptions(updateType),
                            1001
                    );
                } catch (IntentSender.SendIntentException e) {
                    Toast.makeText(this, "error FLEXIBLE", Toast.LENGTH_SHORT).show();

                    e.printStackTrace();
                }

            } else if (info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                updateType = AppUpdateType.IMMEDIATE;
                try {
                    ownUpdateManager = appUpdateManager;
                    appUpdateManager.registerListener(installStateListener);
                    appUpdateManager.startUpdateFlowForResult(
                            info,
                            this,
                            AppUpdateOptions.defaultOptions(updateType),
                            1001
                    );
                }catch (IntentSender.SendIntentException e) {
                    Toast.makeText(this, "error IMMEDIATE", Toast.LENGTH_SHORT).show();

                    e.printStackTrace();
                }

            }
        }
    }

    // common public setting for all user
    private void applyCommonSettings(){
        // Called from handler case 1 after onLoginSuccess, so values written here for the same
        // keys (such as SELECTED_PAGE) replace what onLoginSuccess wrote. Nothing changes unless
        // the POS configuration enables common settings; then the server's shared values overwrite
        // the device's local Prefs.
        EventLogManager.getInstance(this).log(6, "Common setting applied");
        boolean IS_COMMON_SETTING_ENABLE = UserManager.getInstance().getPosSetting().getConfig().isCommonSettingEnable();
        if(IS_COMMON_SETTING_ENABLE){
            String Common_Setting_Language = UserManager.getInstance().getPosSetting().getConfig().getCommonSetting().getLanguage();
            int Common_Setting_MENU_LAYOUT = UserManager.getInstance().getPosSetting().getConfig().getCommonSetting().getMenuLayout();
            int Common_Setting_NAVIGATE_PAGE = UserManager.getInstance().getPosSetting().getConfig().getCommonSetting().getNavigateTo();
            boolean Common_Setting_LOCK_EXIT = UserManager.getInstance().getPosSetting().getConfig().getCommonSetting().getLockAppExit();
            boolean Common_Setting_AUTO_LOCK = UserManager.getInstance().getPosSetting().getConfig().getCommonSetting().getAutoLock();
            boolean Common_Setting_PRINTING_CONFIRMATION = UserManager.getInstance().getPosSetting().getConfig().getCommonSetting().getPrintingConfirmation();
            boolean Common_Setting_ENABLE_AVAILABLE_TABLE = UserManager.getInstance().getPosSetting().getConfig().getCommonSetting().getShowAvailableTable();
            boolean Common_Setting_ENABLE_TABLE_NAME = UserManager.getInstance().getPosSetting().getConfig().getCommonSetting().isShowTableName();
            int Common_Setting_TABLE_DASHBOARD_LAYOUT = UserManager.getInstance().getPosSetting().getConfig().getCommonSetting().getTableDashboardLayout();
            int Common_Setting_TABLE_SELECTION_TYPE = UserManager.getInstance().getPosSetting().getConfig().getCommonSetting().getTableSelectionType();
            String Common_Setting_DEFAULT_CARD_METHOD = UserManager.getInstance().getPosSetting().getConfig().getCommonSetting().getDefaultCardMethod();
            String Common_Setting_ARTICLE_VIEW_MODE = UserManager.getInstance().getPosSetting().getConfig().getCommonSetting().getArticleViewMode();
            String Common_Setting_DEFAULT_PAYMENT_METHOD = UserManager.getInstance().getPosSetting().getConfig().getCommonSetting().getDefaultPaymentMethod();
            boolean Common_Setting_CHANGE_PAYMENT_AMPUNT = UserManager.getInstance().getPosSetting().getConfig().getCommonSetting().getChangePaymentAmount();
            String Common_Setting_BLUETOOTH_PRINTER = UserManager.getInstance().getPosSetting().getConfig().getCommonSetting().getBluetoothPrinter();
            boolean Common_Setting_ENABLE_PAYMENT_TERMINAL = UserManager.getInstance().getPosSetting().getConfig().getCommonSetting().isPaymentTerminalEnable();
            boolean Common_Setting_DISP_TABLES = UserManager.getInstance().getPosSetting().getConfig().getCommonSetting().isDisplayTableName();
            boolean Common_Setting_SHOW_EPURSE =  UserManager.getInstance().getPosSetting().getConfig().getCommonSetting().isShowEPursePayment();
            // Each PrinerSetup entry is routed by key to one setter; entries with unknown keys are
            // ignored, so a printing preference without a matching entry keeps its current value.
            List<PrinerSetup> printCommonSettings = UserManager.getInstance().getPosSetting().getConfig().getCommonSetting().getSelectedPrintingInstance().getPrinterSetup();

            for(int i =0; i < printCommonSettings.size(); i++){
                if(printCommonSettings.get(i).getKey().equalsIgnoreCase(LoginActivity.orderPrintingKey)) {
                    setOrderPrintingPref(printCommonSettings.get(i).getType());
                } else if(printCommonSettings.get(i).getKey().equalsIgnoreCase(LoginActivity.checkoutPrintingKey)){
                    setCheckoutPrintingPref(printCommonSettings.get(i).getType());
                } else if(printCommonSettings.get(i).getKey().equalsIgnoreCase(LoginActivity.requestBillPrintingKey)){
                    setRequestBillPrintingPref(printCommonSettings.get(i).getType());
                } else if(printCommonSettings.get(i).getKey().equalsIgnoreCase(LoginActivity.sendMessagePrintingKey)){
                    setSendMessagePrintingPref(printCommonSettings.get(i).getType());
                } else if(printCommonSettings.get(i).getKey().equalsIgnoreCase(LoginActivity.ticketPrintingKey)){
                    setTicketPrintingPref(printCommonSettings.get(i).getType());
                }
            }

            Prefs.putString("selected_language",Common_Setting_Language);
            Prefs.putBoolean("setting_lock_exit", Common_Setting_LOCK_EXIT);
            Prefs.putBoolean("setting_auto_lock", Common_Setting_AUTO_LOCK);
            Prefs.putBoolean("setting_disp_avail", Common_Setting_ENABLE_AVAILABLE_TABLE);
            Prefs.putBoolean("setting_enable_popup", Common_Setting_PRINTING_CONFIRMATION);
            Prefs.putBoolean("setting_disp_table_name", Common_Setting_ENABLE_TABLE_NAME);
            // The "display_all" entry is removed rather than set, so later reads see it as absent.
            Prefs.removeEntry("display_all");


            // Setting start point on App
            if (Common_Setting_TABLE_SELECTION_TYPE == 1){
                // Only the value 1 selects the dashboard; 0, 2 or any other number falls back to
                // table entry.
                Prefs.putString("setting_table_selection", "table_selection_dashboard");
            }else {
                Prefs.putString("setting_table_selection", "table_selection_entry");
            }

            // Values 1 to 4 select the start page; any other number leaves SELECTED_PAGE as it
            // was.
            if (Common_Setting_NAVIGATE_PAGE == 1){
                Prefs.putString("SELECTED_PAGE", "HOME_PAGE");
            }else if (Common_Setting_NAVIGATE_PAGE == 2){
                Prefs.putString("SELECTED_PAGE", "MENU_PAGE");
            }else if (Common_Setting_NAVIGATE_PAGE == 3){
                Prefs.putString("SELECTED_PAGE", "SENT_ITEM_PAGE");
            }else if (Common_Setting_NAVIGATE_PAGE == 4){
                Prefs.putString("SELECTED_PAGE", "CHECKOUT_PAGE");
            }


            // 1 selects the grid dashboard; every other value, including 0, selects the list.
            if(Common_Setting_TABLE_DASHBOARD_LAYOUT == 1){
                Prefs.putString("setting_dashboard_type", "setting_dashboard_type_grid");
            } else {
                Prefs.putString("setting_dashboard_type", "setting_dashboard_type_list");
            }



            // Values 0 to 3 map to the four menu layouts; an out-of-range number leaves
            // setting_menu_type unchanged.
            if(Common_Setting_MENU_LAYOUT == 0){
                Prefs.putString("setting_menu_type", "grid_with_price");
            } else if(Common_Setting_MENU_LAYOUT == 1){
                Prefs.putString("setting_menu_type", "grid_without_price");
            }else if(Common_Setting_MENU_LAYOUT == 2){
                Prefs.putString("setting_menu_type", "list_with_price");
            }else if(Common_Setting_MENU_LAYOUT == 3){
                Prefs.putString("setting_menu_type", "list");
            }


            // store the ids of all configured menus locally
            ArrayList<MenuGridItem> list = MenuManager.getInstance().getMenuItems();
            // Ids are stored as strings in list order, e.g. menu items with ids 3 and 7 give ["3",
            // "7"]; with no menu items the stored setting_default_menu list is left untouched.
            ArrayList<String> configsavelist = null;
            if (list.size() > 0) {
                configsavelist = new ArrayList<String>();
                for (int i = 0; i < list.size(); i++) {
                    MenuGridItem item = list.get(i);
                    configsavelist.add(String.valueOf(item.getId()));
                }
                Prefs.putStringList("setting_default_menu", configsavelist);
            }

            // An empty value counts as manual. NFC is stored only when the device returns a
            // default NFC adapter, otherwise manual is used; any other text leaves
            // DEFAULT_CARD_METHOD unchanged.
            if (Common_Setting_DEFAULT_CARD_METHOD.equalsIgnoreCase("") || Common_Setting_DEFAULT_CARD_METHOD.equalsIgnoreCase("Manual")){
                Prefs.putString("DEFAULT_CARD_METHOD", "MANUAL_CARD_METHOD");
            }  else if (Common_Setting_DEFAULT_CARD_METHOD.equalsIgnoreCase("Barcode")){
                Prefs.putString("DEFAULT_CARD_METHOD", "BARCODE_CARD_METHOD");
            } else if (Common_Setting_DEFAULT_CARD_METHOD.equalsIgnoreCase("NFC")){

                NfcManager nfcManager = (NfcManager) this.getSystemService(Context.NFC_SERVICE);
                NfcAdapter nfcAdapter = nfcManager.getDefaultAdapter();

                if (nfcAdapter != null) {
                    Prefs.putString("DEFAULT_CARD_METHOD", "NFC_CARD_METHOD");
                }else {
                    Prefs.putString("DEFAULT_CARD_METHOD", "MANUAL_CARD_METHOD");
                }
            }




            // "4" and "5" pick the column counts; every other value, including empty, picks the
            // remaining article view mode.
            if(Common_Setting_ARTICLE_VIEW_MODE.equalsIgnoreCase("4")){
                Prefs.putString("ARTICLE_VIEW_MODE", "ARTICLE_VIEW_MODE_4_COLUMNS");

            } else if(Common_Setting_ARTICLE_VIEW_MODE.equalsIgnoreCase("5")){
                Prefs.putString("ARTICLE_VIEW_MODE", "ARTICLE_VIEW_MODE_5_COLUMNS");

            } else {
                Prefs.putString("ARTICLE_VIEW_MODE", "ARTICLE_VIEW_MODE_RCX_POS");

            }


            // Only the flag of the chosen method is set to true here; flags of the other methods
            // are not reset. Any value other than cash or card, including empty, falls back to
            // put-on-tab.
            if (Common_Setting_DEFAULT_PAYMENT_METHOD.equalsIgnoreCase("cash")){

                Prefs.putInt("default_payment_method", PaymentMethods.CASH.getId());
                Prefs.putBoolean("cash_pref", true);

            } else if (Common_Setting_DEFAULT_PAYMENT_METHOD.equalsIgnoreCase("card")){

                Prefs.putInt("default_payment_method", PaymentMethods.CARD.getId());
                Prefs.putBoolean("card_pref", true);

            } else {

                Prefs.putInt("default_payment_method", PaymentMethods.PUT_ON_TAB.getId());
                Prefs.putBoolean("put_on_tab_pref", true);
            }

            Prefs.putBoolean("CHANGE_PAYMENT_AMOUNT",Common_Setting_CHANGE_PAYMENT_AMPUNT);
            Prefs.putBoolean("setting_payment_status",Common_Setting_ENABLE_PAYMENT_TERMINAL);
            // This second write to setting_disp_table_name replaces the one made earlier from
            // isShowTableName, so isDisplayTableName decides the stored value.
            Prefs.putBoolean("setting_disp_table_name", Common_Setting_DISP_TABLES);

            // Only an exact case-insensitive match stores the first printer model; any other
            // value, including empty, stores the second model string.
            if (Common_Setting_BLUETOOTH_PRINTER.equalsIgnoreCase("TM-P80")){
                Prefs.putString("selected_bluetooth_printer", "TM-P80");
            }else {
                Prefs.putString("selected_bluetooth_printer", "TM-P60");
            }


        }
    }

    /**
     * Called once from initViews. It builds all three adapters, restores stored choices on
     * staggered delays (200, 400 and 500 ms), then installs listeners that cascade: a zone change
     * rebuilds the point-of-sale list, a point-of-sale change rebuilds the cashier list. The
     * delayed lookups read the adapter fields when they run, so they search whichever adapter the
     * listeners have installed by then.
     */
    private void setupSpinners() {
        pointOfSaleSpinner.setVisibility(View.VISIBLE);
        salesZoneSpinner.setVisibility(View.VISIBLE);
        // A stored, non-empty zone or point-of-sale id hides that spinner; the stored id is then
        // used for the login, as the comment in onCreate notes. A null id keeps the spinner
        // visible.
        if(selectedSalesZoneId != null) {
            if (!selectedSalesZoneId.isEmpty()) {
                salesZoneSpinner.setVisibility(View.GONE);
            } else {
                salesZoneSpinner.setVisibility(View.VISIBLE);
            }
        }

        if(selectedPointOfSaleId != null) {
            if (!selectedPointOfSaleId.isEmpty()) {
                pointOfSaleSpinner.setVisibility(View.GONE);
            } else {
                pointOfSaleSpinner.setVisibility(View.VISIBLE);
            }
        }
        cashierSpinner.setVisibility(View.VISIBLE);

        // Copies are made so the filtered lists can be replaced or narrowed without touching the
        // full lists from the configuration.
        filteredPointsOfSale = new ArrayList<PointOfSaleCollection>(pointsOfSale);
        filteredCashiers = new ArrayList<CashierCollection>(cashiers);

        salesZoneAdapter = new LoginSalesZoneAdapter(this, R.layout.simple_item_login, salesZones);
        salesZoneSpinnerAdapter = new HintSpinnerAdapter(salesZoneAdapter, R.layout.drop_down_spinner_layout, this, LanguageManager.getInstance().getSelectSalesZoneText());
        salesZoneSpinner.setAdapter(salesZoneSpinnerAdapter);

        // The zone choice is restored at once; the index i walks the wrapper adapter, so it
        // matches spinner positions including the hint row.
        selectedSalesZoneId = Prefs.getDecryptedString("selected_sales_zone");
        if(selectedSalesZoneId.length() != 0 && salesZoneSpinnerAdapter !=null) {
            for (int i = 0; i < salesZoneSpinnerAdapter.getCount(); i++) {
                SalesZoneCollection salesZone = (SalesZoneCollection) salesZoneSpinnerAdapter.getItem(i);
                if(salesZone != null) {
                    if (salesZone.getId().equals(selectedSalesZoneId)) {
                        salesZoneSpinner.setSelection(i);
                        break;
                    }
                }
            }
        }


        pointOfSaleAdapter = new LoginPointOfSaleAdapter(this, R.layout.simple_item_login, filteredPointsOfSale);
        pointOfSaleSpinnerAdapter = new HintSpinnerAdapter(pointOfSaleAdapter, R.layout.drop_down_spinner_layout, this, LanguageManager.getInstance().getSelectPointOfSaleText());
        pointOfSaleSpinner.setAdapter(pointOfSaleSpinnerAdapter);

        // Runs on the main thread 200 ms later, after the zone spinner's listener may have
        // replaced the point-of-sale adapter with the list filtered for the restored zone.
        Handler handler=new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                selectedPointOfSaleId = Prefs.getDecryptedString("selected_point_of_sale");
                if(selectedPointOfSaleId.length() != 0) {
                    for (int i = 0; i < pointOfSaleSpinnerAdapter.getCount(); i++) {
                        PointOfSaleCollection pos = (PointOfSaleCollection) pointOfSaleSpinnerAdapter.getItem(i);
                        if(pos != null) {
                            if (pos.getId().equals(selectedPointOfSaleId)) {
                                pointOfSaleSpinner.setSelection(i);
                                break;
                            }
                        }
                    }
                }
            }
        },200);


        cashierAdapter = new LoginCashierAdapter(this, R.layout.simple_item_login, filteredCashiers);
        cashierSpinnerAdapter = new HintSpinnerAdapter(cashierAdapter, R.layout.drop_down_spinner_layout, this, LanguageManager.getInstance().getSelectCashier());
        cashierSpinner.setAdapter(cashierSpinnerAdapter);

        // 400 ms gives the restored point of sale time to trigger its listener, which rebuilds the
        // cashier adapter that this lookup then searches.
        Handler selectionHandler = new Handler();
        selectionHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A cashier picked in Settings (CashierSelectionDialog) comes in the intent.
                selectedCashierId = getIntent().hasExtra("cashier_id") ? getIntent().getStringExtra("cashier_id") : Prefs.getDecryptedString("selected_cashier");
                if(selectedCashierId.length() != 0) {
                    for (int i = 0; i < cashierSpinnerAdapter.getCount(); i++) {
                        CashierCollection cashier = (CashierCollection) cashierSpinnerAdapter.getItem(i);
                        if(cashier != null) {
                            if (cashier.getId().equals(selectedCashierId)) {
                                cashierSpinner.setSelection(i);
                                break;
                            }

                        }
                    }
                }
            }
        }, 400);

        // Placed after the cashier restore because selecting a cashier clears the PIN field in its
        // listener; filling the remembered PIN first would be wiped. An explicit cashier_pin from
        // the intent replaces it, is removed once copied, and submits the login at once.
        Handler rememberMeHandler=new Handler();
        rememberMeHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                restoreRememberMe();
                // That cashier logs in with the PIN typed in the dialog.
                if (getIntent().hasExtra("cashier_pin")) {
                    pinEditText.setText(getIntent().getStringExtra("cashier_pin"));
                    getIntent().removeExtra("cashier_pin");
                    beginLoginProcess();
                }
            }
        },500);

        // sales zone listener to filter point of sale list
        salesZoneSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                SalesZoneCollection salesZone = (SalesZoneCollection) salesZoneSpinnerAdapter.getItem(i);
                if(salesZone != null) {
                    // Filter list of POS based on currently selected Sales Zone id,
                    selectedSalesZoneId = salesZone.getId();

                    // if selected sales zone id is other id we will set in app settings without table setting
                    if(selectedSalesZoneId.equals("otherId")){
                        Prefs.putBoolean("without_table_preference", true);
                    } else {
                        Prefs.putBoolean("without_table_preference", false);
                    }

                    setSalesZoneId(selectedSalesZoneId);
                    filteredPointsOfSale = new ArrayList<PointOfSaleCollection>();

                    for (int j = 0; j < pointsOfSale.size(); j++) {
                        // A point of sale with no zone id belongs only to "otherId"; one with a
                        // zone id must match exactly. E.g. A in zone "z1" and B with none: picking
                        // "z1" gives [A], picking "otherId" gives [B].
                        if ((pointsOfSale.get(j).getSalesZoneId() == null && selectedSalesZoneId.equals("otherId"))
                        || (pointsOfSale.get(j).getSalesZoneId() != null && pointsOfSale.get(j).getSalesZoneId().equals(selectedSalesZoneId))) {
                            filteredPointsOfSale.add(pointsOfSale.get(j));
                        }
                    }
                    pinEditText.setText("");
                    pointOfSaleAdapter = new LoginPointOfSaleAdapter(LoginActivity.this, R.layout.simple_item_login, filteredPointsOfSale);
                    pointOfSaleSpinnerAdapter = new HintSpinnerAdapter(pointOfSaleAdapter, R.layout.drop_down_spinner_layout, LoginActivity.this, LanguageManager.getInstance().getSelectPointOfSaleText());
                    pointOfSaleSpinner.setAdapter(pointOfSaleSpinnerAdapter);
                    selectedPointOfSaleId = "";
                    selectedDivisionId = "";
                    setPointOfSaleId(selectedPointOfSaleId);
                    setDivisionId(selectedDivisionId);

                    //Trigger Filtering of Cashiers
                    filteredCashiers = new ArrayList<CashierCollection>();
                    // Before any point of sale is picked, the cashier list is narrowed by the
                    // first point of sale in the filtered list; with no points of sale in the zone
                    // it stays empty.
                    if(filteredPointsOfSale.size() > 0) {
                        for (int k = 0; k < cashiers.size(); k++) {
                            if (filteredPointsOfSale.get(0).getAllowedCashiers().contains(cashiers.get(k).getId())) {
                                filteredCashiers.add(cashiers.get(k));
                            }
                        }
                    }

                    cashierAdapter = new LoginCashierAdapter(LoginActivity.this, R.layout.simple_item_login, filteredCashiers);
                    cashierSpinnerAdapter = new HintSpinnerAdapter(cashierAdapter, R.layout.drop_down_spinner_layout, LoginActivity.this, LanguageManager.getInstance().getSelectCashier());
                    cashierSpinner.setAdapter(cashierSpinnerAdapter);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // point of sale listener to filter cashier list
        pointOfSaleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Picking a point of sale takes its division too and clears the cashier choice,
            // because the cashier list is rebuilt from that point of sale's allowed cashiers.
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                PointOfSaleCollection pointOfSale = (PointOfSaleCollection) pointOfSaleSpinnerAdapter.getItem(i);

                if(pointOfSale != null) {
                    // Filter list of Cashiers based on currently selected Point of Sale,
                    selectedPointOfSaleId = pointOfSale.getId();
                    selectedDivisionId = pointOfSale.getDivisionId();
                    selectedCashierId = "";
                    setPointOfSaleId(selectedPointOfSaleId);
                    setDivisionId(selectedDivisionId);
                    filterCashiersByPointOfSale(pointOfSale);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Clears the PIN so a PIN typed before the change is not submitted for the newly chosen
        // cashier.
        cashierSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                CashierCollection cashier = (CashierCollection) cashierSpinnerAdapter.getItem(i);
                if(cashier != null) {
                    selectedCashierId = cashier.getId();
                    setCashierId(selectedCashierId);
                    pinEditText.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }


    /**
     * Keeps only cashiers whose ids are in the point of sale's allowed list, in configuration
     * order; a null point of sale leaves the list and spinner untouched. Rebuilding the adapter
     * drops any previous cashier selection and the PIN text.
     */
    private void filterCashiersByPointOfSale(PointOfSaleCollection selectedPointOfSale) {
        if(selectedPointOfSale == null)
            return;

        filteredCashiers = new ArrayList<CashierCollection>();
        for (int j = 0; j < cashiers.size(); j++) {
            if (selectedPointOfSale.getAllowedCashiers().contains(cashiers.get(j).getId())) {
                filteredCashiers.add(cashiers.get(j));
            }
        }
        pinEditText.setText("");
        cashierAdapter = new LoginCashierAdapter(LoginActivity.this, R.layout.simple_item_login, filteredCashiers);
        cashierSpinnerAdapter = new HintSpinnerAdapter(cashierAdapter, R.layout.drop_down_spinner_layout, this, LanguageManager.getInstance().getSelectCashier());
        cashierSpinner.setAdapter(cashierSpinnerAdapter);
    }


    /**
     * The names come from the text of each spinner's selected view. A spinner without one keeps
     * the name already in Prefs, because the Crashlytics keys are read back from Prefs rather than
     * from the views.
     */
    private void reportSelectionToCrashlytics() {
        TextView salesZoneSpinnerTV = (TextView) salesZoneSpinner.getSelectedView();
        TextView pointOfSaleSpinnerTV = (TextView) pointOfSaleSpinner.getSelectedView();
        TextView cashierSpinnerTV = (TextView) cashierSpinner.getSelectedView();


        if(salesZoneSpinnerTV !=null)
            Prefs.putString("selected_sales_zone_name", salesZoneSpinnerTV.getText().toString());

        if(pointOfSaleSpinnerTV !=null)
            Prefs.putString("selected_point_of_sale_name", pointOfSaleSpinnerTV.getText().toString());

        if(cashierSpinnerTV != null)
            Prefs.putString("selected_cashier_name", cashierSpinnerTV.getText().toString());

        FirebaseCrashlytics.getInstance().setCustomKey(CustomKey.SALES_ZONE.toString(), Prefs.getDecryptedString("selected_sales_zone_name"));
        FirebaseCrashlytics.getInstance().setCustomKey(CustomKey.POINT_OF_SALES.toString(), Prefs.getDecryptedString("selected_point_of_sale_name"));
        FirebaseCrashlytics.getInstance().setCustomKey(CustomKey.CASHIER.toString(), Prefs.getDecryptedString("selected_cashier_name"));
        FirebaseCrashlytics.getInstance().setCustomKey(CustomKey.WEB_SERVICE_URL.toString(), Prefs.getDecryptedString("web_base_url"));
        FirebaseCrashlytics.getInstance().setCustomKey(CustomKey.WEB_SHOP_ID.toString(), Prefs.getDecryptedString("shopid"));
        FirebaseCrashlytics.getInstance().setCustomKey(CustomKey.WEB_SERVICE_VERSION.toString(), Prefs.getDecryptedString("wsdl_version"));
    }


    /**
     * Called on every resume. When PIN login is off the field is disabled and its hint greyed;
     * otherwise the keyboard opens after 100 ms, once the field can take focus, and both field and
     * button are enabled.
     */
    private void refreshLabels() {
        pinEditText.setHint(LanguageManager.getInstance().getPinHint());
        configureLink.setPaintFlags(configureLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        configureLink.setText(LanguageManager.getInstance().getConfigure());
        versionText.setText(LanguageManager.getInstance().getVersionLabel() + " 4.2.0 (" + LanguageManager.getInstance().getBuildLabel() + " 10)");
        rememberMeCheckBox.setText(LanguageManager.getInstance().getRememberMe());

        if (!UserManager.getInstance().isPinLoginEnabled()) {
            pinEditText.setEnabled(false);
            pinEditText.setHintTextColor(ContextCompat.getColor(this, R.color.login_btn_disabled));
        } else {
            pinEditText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Utils.showKeyboard(pinEditText);
                }
            }, 100);
            loginButton.setEnabled(true);
            pinEditText.setEnabled(true);
        }
    }
    /**
     * Returning false lets the touch continue to other handlers after the keyboard is hidden.
     */
    private boolean onTouchHideKeyboard(View v, MotionEvent mE){
        Utils.hideKeyboard(rootView);
        return false;
    }

    /**
     * The "otherId" zone does not come from the server configuration, so its name is the localised
     * "Other" text; any other zone and the point of sale are looked up by id in UserManager. Both
     * ids must already be set.
     */
    private void applySelectionToOrder() {
        String sZoneName = selectedSalesZoneId.equalsIgnoreCase("otherId")?
                LanguageManager.getInstance().getOther():UserManager.getInstance().getSalesZone(selectedSalesZoneId).getName();

        OrderManager.getInstance().setSalesZoneName(sZoneName);


        String posName = UserManager.getInstance().getPointOfSale(selectedPointOfSaleId).getName();
        OrderManager.getInstance().setPointOfSaleName(posName);
    }

    /**
     * Maps the error code to a message: connection and internal errors get their own texts, codes
     * containing FDM_ERROR are shown as they are, and anything else gets the generic login-failed
     * text. The PIN is cleared in every case, and an open common dialog is dismissed first.
     */
    @Override
    public void onLoginFailed(LoginCashierResponse apiResponse) {
        if (commonDialog != null && commonDialog.isShowing()) {
            commonDialog.dismiss();
            commonDialog = null;
        }

        if ("CSP_SERVICE_CONNECTION_ERROR".equals(apiResponse.getErrorCode())) {
            new CommonDialog(this, LanguageManager.getInstance().getAlertTitleText(), LanguageManager.getInstance().getServiceConnectionError(), null).show();
            pinEditText.setText("");
        } else if ("CSP_SERVICE_INTERNAL_SYSTEM_ERROR".equals(apiResponse.getErrorCode())) {
            new CommonDialog(this, LanguageManager.getInstance().getAlertTitleText(), LanguageManager.getInstance().getInternalSystemError(), null).show();
            pinEditText.setText("");
        } else if (!apiResponse.isResult() && apiResponse.getErrorCode() != null &&
                apiResponse.getErrorCode().contains("FDM_ERROR")) {
            new CommonDialog(this, LanguageManager.getInstance().getAlertTitleText(), apiResponse.getErrorCode(), null).show();
            pinEditText.setText("");
        } else {
            new CommonDialog(this, LanguageManager.getInstance().getAlertTitleText(), LanguageManager.getInstance().getLoginFailed(), null).show();
            pinEditText.setText("");
        }
    }

    /**
     * EasyPermissions calls this method again once every permission of request 127 is granted, so
     * a login interrupted by the permission prompt continues without a second tap. The permission
     * set depends on the SDK level: 33 and above, 31 to 32, or older.
     */
    @AfterPermissionGranted(127)
    private void beginLoginProcess() {

        if(Build.VERSION.SDK_INT >=33) {
            String[] perms = Global.PERMISSIONS_API_33;
            if (!EasyPermissions.hasPermissions(this, perms)) {
                EasyPermissions.requestPermissions(this,
                        getString(R.string.ask_permission),
                        127, perms);
                return;
            }
        }else if(Build.VERSION.SDK_INT >=31){
            String[] perms = Global.PERMISSIONS_API_31;
            if (!EasyPermissions.hasPermissions(this, perms)) {
                EasyPermissions.requestPermissions(this,
                        getString(R.string.ask_permission),
                        127, perms);
                return;
            }
        }else {
            String[] perms = Global.PERMISSIONS_DEFAULT;

            if (!EasyPermissions.hasPermissions(this, perms)) {
                EasyPermissions.requestPermissions(this,
                        getString(R.string.ask_permission),
                        127, perms);
                return;
            }
        }

        // Checks run in a fixed order (zone, point of sale, cashier, PIN), and only the first
        // missing item is reported.
        pin = pinEditText.getText().toString();

        // Make sure user does not proceed without selecting parameters
        if (selectedSalesZoneId.length() == 0) {
            new CommonDialog(this, LanguageManager.getInstance().getAlertTitleText(), LanguageManager.getInstance().getSelectSalesZoneText(), null).show();
        } else if (selectedPointOfSaleId.length() == 0) {
            new CommonDialog(this, LanguageManager.getInstance().getAlertTitleText(), LanguageManager.getInstance().getSelectPointOfSaleText(), null).show();
        } else if (selectedCashierId.length() == 0) {
            new CommonDialog(this, LanguageManager.getInstance().getAlertTitleText(), LanguageManager.getInstance().getSelectCashier(), null).show();
        } else if (pin.length() <= 0) {
            new CommonDialog(this, LanguageManager.getInstance().getAlertTitleText(), LanguageManager.getInstance().getEnterPinMessage(), null).show();
        } else {
            Utils.hideKeyboard(pinEditText);

            // If any of the three underlying lists is empty the method returns without a message
            // or request.
            if (cashierAdapter.getCount() > 0 && pointOfSaleAdapter.getCount() > 0 && salesZoneAdapter.getCount() > 0) {
                if (!NetworkManager.getInstance().isNetworkAvailable()) {
                    new CommonDialog(this, LanguageManager.getInstance().getAlertTitleText(), LanguageManager.getInstance().getNoInternetText(), null).show();
                } else {
                    // The request runs on the thread pool; its result comes back to the handler as
                    // message 1 or 2.
                    LoginCashierRequest loginCashierRequest = UserManager.getInstance().createLoginRequest(pin, selectedPointOfSaleId, selectedCashierId, selectedSalesZoneId);
                    loginCashierTask = new LoginCashierAsync(this, handler, false);
                    loginCashierTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, loginCashierRequest);

                }
            }
        }
    }

    /**
     * Callback path that skips the handler: it runs the same onLoginSuccess with the PIN it is
     * given, then fills the zone and point-of-sale names into OrderManager.
     */
    @Override
    public void onLoginSucceeded(LoginCashierResponse response, String pin) {
        onLoginSuccess(response, pin);
        applySelectionToOrder();
    }

    /**
     * Called on every resume; only requests what is not already granted. A denial of request 126
     * calls this again through onPermissionsDenied, while a denial of 127 is not retried.
     */
    @AfterPermissionGranted(126)
    private void permissionRequest() {
        if(Build.VERSION.SDK_INT >=33) {
            String[] perms = Global.PERMISSIONS_API_33;
            if (!EasyPermissions.hasPermissions(this, perms)) {
                EasyPermissions.requestPermissions(this,
                        getString(R.string.ask_permission),
                        126, perms);
            }
        }else if(Build.VERSION.SDK_INT >=31){
            String[] perms = Global.PERMISSIONS_API_31;
            if (!EasyPermissions.hasPermissions(this, perms)) {
                EasyPermissions.requestPermissions(this,
                        getString(R.string.ask_permission),
                        126, perms);
            }
        }else {
            String[] perms = Global.PERMISSIONS_DEFAULT;

            if (!EasyPermissions.hasPermissions(this, perms)) {
                EasyPermissions.requestPermissions(this,
                        getString(R.string.ask_permission),
                        126, perms);
            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == 126) {
            permissionRequest();
        }
    }


    /**
     * Passing the result on to EasyPermissions is what triggers the granted or denied callbacks
     * and the annotated methods.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull
            String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Adds the "otherId" entry only when no zone already has that id, compared case-insensitively,
     * so calling it more than once adds a single entry.
     */
    private void addOtherSalesZone(){
        boolean found = false;
        for(SalesZoneCollection zone: salesZones){
            if(zone.getId().equalsIgnoreCase("otherId")){
                found = true;
                break;
            }
        }
        if(!found){
            SalesZoneCollection zone = new SalesZoneCollection();
            zone.setId("otherId");
            zone.setName(LanguageManager.getInstance().getOther());
            if(!salesZones.contains(zone)) {
                salesZones.add(zone);
            }
        }
    }

    /**
     * Called from onCreate only while rootView is null. The stored zone and point-of-sale ids must
     * be loaded before this, since they decide which spinners are hidden and which point of sale
     * the final cashier filter uses.
     */
    private void initViews() {

        rootView = findViewById(R.id.login_root_view);
        loginButton = findViewById(R.id.login_button);
        cashierSpinner = findViewById(R.id.SelectCashierSpinner);
        pointOfSaleSpinner = findViewById(R.id.SelectPointOfSaleSpinner);
        salesZoneSpinner = findViewById(R.id.SelectSalesZoneSpinner);

        if(selectedSalesZoneId != null) {
            if (!selectedSalesZoneId.isEmpty()) {
                salesZoneSpinner.setVisibility(View.GONE);
            }
        }

        if(selectedPointOfSaleId != null) {
            if (!selectedPointOfSaleId.isEmpty()) {
                pointOfSaleSpinner.setVisibility(View.GONE);
            }
        }
        configureLink = findViewById(R.id.configure_action_login);
        versionText = findViewById(R.id.Version_text);
        rootView.setOnTouchListener((v, mE) -> onTouchHideKeyboard(v, mE));

        // The keyboard Done action logs in the same way as the button, but skips the enabled check
        // and the Crashlytics report of onLoginClicked.
        pinEditText.setOnEditorActionListener(new TextEditorListener(new TextEditorCallback() {
            @Override
            public void onNext() {
            }

            @Override
            public void onDone() {

                Prefs.putString("LOGIN_WITH", "LOGIN_WITH_PIN");
                beginLoginProcess();
            }
        }));

        loginButton.setOnClickListener(this::onLoginClicked);

        // This screen is finished when Configure opens; the "from" extra tells ConfigureActivity
        // it was started from login.
        configureLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, ConfigureActivity.class);
                intent.putExtra("from", "login");
                startActivity(intent);
                finish();
                Global.applyForwardTransition(LoginActivity.this);
            }
        });
        // The configuration parsed here feeds all three spinners; "otherId" is appended before
        // setupSpinners so it appears in the zone list.
        configureDeviceData = new Gson().fromJson(Prefs.getDecryptedString("configure_device"), ConfigureDeviceData.class);
        cashiers = configureDeviceData.getCashierCollection();
        pointsOfSale = configureDeviceData.getPointOfSaleCollection();
        salesZones = configureDeviceData.getSalesZoneCollection();
        addOtherSalesZone();
        paymentMethods =configureDeviceData.getPaymentMethods();

        UserManager.getInstance().setCashiers(cashiers);

        setupSpinners();
        // After the spinners are built, the cashier list is narrowed at once to the cashiers
        // allowed at the stored point of sale; with no match for that id the full list stays.
        filterCashiersByPointOfSale(UserManager.getInstance().getPointOfSale(selectedPointOfSaleId));
    }

    /**
     * Drops the app-lock callback while the screen is not visible; onResume installs it again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        setAppLockCallback(null, false);
    }


    /**
     * Each resume checks again for updates, restarts this screen when the first running process is
     * not this app's, refreshes labels and the lock state, and asks for permissions. The lock
     * steps sit in a try so a failure there does not stop the permission request.
     */
    @Override
    protected void onResume() {
        super.onResume();

        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(info -> this.handleUpdateInfo(info));

        String runningProcess = null;
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> alProcess = null;
        if(am != null)
        {
            alProcess = am.getRunningAppProcesses();
        }
        if(alProcess != null)
        {
            runningProcess = alProcess.get(0).processName;
        }
        if(runningProcess != null && !runningProcess.contains(getPackageName())){
            finish();
            Intent loginintent = new Intent(LoginActivity.this, LoginActivity.class);
            startActivity(loginintent);
        }

        try {
            refreshLabels();
            WaiterPadApplication.getInstance().setLastIntent(getIntent());
            setAppLockCallback(this, false);
            lockScreen();
        } catch(Exception e) {
            e.printStackTrace();
        }

        permissionRequest();
    }

    /**
     * Back leaves the app rather than returning to an earlier screen: the alarm is cancelled and
     * the application is told to exit.
     */
    @Override
    public void onBackPressed() {
        Utils.cancelTopOfAppAlarm();
        WaiterPadApplication.getInstance().onAppExit();
        finish();
        Global.applyBackTransition(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Utils.handleConfigurationChange();
    }


    /**
     * Order matters here: full screen before super.onCreate, update manager before the update
     * check, restoreRememberMe before initViews (it binds pinEditText), stored ids before
     * initViews (they decide spinner visibility), and the handler last; the delayed runnables from
     * setupSpinners that may start a login run after onCreate returns, by which time the handler
     * exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Utils.setFullScreen(this, true);

        super.onCreate(savedInstanceState);


        appUpdateManager = AppUpdateManagerFactory.create(this);
        ownUpdateManager = appUpdateManager;
        registerUpdateListener();
        setPromptEnabled(false);

        EventLogManager.getInstance(this).log(4, LoginActivity.class.getSimpleName());

        setLayoutAndLanguage(R.layout.activity_login);

        WindowCompat.setDecorFitsSystemWindows(getWindow(), true);

        final WindowInsetsControllerCompat windowInsetsControllerCompat =
                WindowCompat.getInsetsController(getWindow(),getWindow().getDecorView());
      if(windowInsetsControllerCompat != null)    // dark status bar icons on a light background
            windowInsetsControllerCompat.setAppearanceLightStatusBars(true);

        // The shared screenState in Global is reset to 0 when this screen is created.
        Global.screenState = 0;

        restoreRememberMe();

        selectedCashierId = Prefs.getDecryptedString("selected_cashier");
        selectedPointOfSaleId = Prefs.getDecryptedString("selected_point_of_sale");
        selectedDivisionId = Prefs.getDecryptedString("selected_point_of_sale_division_id");
        selectedSalesZoneId = Prefs.getDecryptedString("selected_sales_zone");
        // A hidden spinner reports no selection, so the stored choices are the login's until one is picked.
        setSalesZoneId(selectedSalesZoneId);
        setPointOfSaleId(selectedPointOfSaleId);
        setDivisionId(selectedDivisionId);

        Utils.stopStatusService();
        Utils.cancelTopOfAppAlarm();

        if(rootView == null) {
            initViews();
        }

        // Dispatches replies from the background tasks by message code: 1 login response, 2 login
        // failure, 82 table sales without table, 83 table structure done, 100 connection error,
        // 226 and 227 payment methods.
        handler = new Handler() {

            @Override
            public void handleMessage(Message inputMessage) {
                super.handleMessage(inputMessage);
                switch (inputMessage.what) {
                    // A null object means no response at all and gets the login-error text; a
                    // response with an FDM_ERROR code gets its own text.
                    case 2: // login failed
                        if (inputMessage.obj != null) {
                            LoginCashierResponse resp = (LoginCashierResponse) inputMessage.obj;
                            if (resp.getErrorCode() != null && resp.getErrorCode().contains("FDM_ERROR"))
                                new CommonDialog(LoginActivity.this, LanguageManager.getInstance().getAlertTitleText(),
                                        LanguageManager.getInstance().getFdmError(), null).show();
                            else
                                new CommonDialog(LoginActivity.this, LanguageManager.getInstance().getAlertTitleText(),
                                        LanguageManager.getInstance().getLoginFailed(), null).show();
                        } else {
                            new CommonDialog(LoginActivity.this, LanguageManager.getInstance().getAlertTitleText(),
                                    LanguageManager.getInstance().getLoginError(), null).show();
                        }
                        pinEditText.setText("");
                    break;
                    // saveRememberMe runs before the result is checked, so the remember-me choice
                    // and the selection names are saved even when the login is refused. Failure
                    // dialogs are shown only while the activity is not finishing.
                    case 1: // login response received
                        try {
                            if (inputMessage.obj != null) {
                                saveRememberMe();

                                LoginCashierResponse apiResponse = (LoginCashierResponse) inputMessage.obj;

                                if (apiResponse.isResult()) {
                                    Utils.logDebug(logTag + " Login Successful");

                                    onLoginSuccess(apiResponse, pin);

                                    boolean IS_COMMON_SETTING_ENABLE = UserManager.getInstance().getPosSetting().getConfig().isCommonSettingEnable();

                                    // common setting for all user
                                    if(LanguageManager.getInstance().isLanguageLoaded() && !IS_COMMON_SETTING_ENABLE){}
                                    else if(!IS_COMMON_SETTING_ENABLE){
                                        String lang = Prefs.getDecryptedString("selected_language");
                                        if(!lang.equals("")){

                                        }
                                    }else {
                                        String lang = UserManager.getInstance().getPosSetting().getConfig().getCommonSetting().getLanguage();
                                        if(!lang.equals("")){

                                        }
                                    }
                                } else {
                                    Utils.logDebug(logTag + " Login Fail");
                                    if (!isFinishing()) {
                                        if ("CSP_SERVICE_CONNECTION_ERROR".equals(apiResponse.getErrorCode())) {
                                            new CommonDialog(LoginActivity.this, LanguageManager.getInstance().getAlertTitleText(), LanguageManager.getInstance().getServiceConnectionError(), null).show();
                                            pinEditText.setText("");
                                        } else if ("CSP_SERVICE_INTERNAL_SYSTEM_ERROR".equals(apiResponse.getErrorCode())) {
                                            new CommonDialog(LoginActivity.this, LanguageManager.getInstance().getAlertTitleText(), LanguageManager.getInstance().getInternalSystemError(), null).show();
                                            pinEditText.setText("");
                                        } else if (!apiResponse.isResult() && apiResponse.getErrorCode() != null &&
                                                apiResponse.getErrorCode().contains("FDM_ERROR")) {
                                            new CommonDialog(LoginActivity.this, LanguageManager.getInstance().getAlertTitleText(), apiResponse.getErrorCode(), null).show();
                                            pinEditText.setText("");
                                        } else {
                                            new CommonDialog(LoginActivity.this, LanguageManager.getInstance().getAlertTitleText(), LanguageManager.getInstance().getLoginFailed(), null).show();
                                            pinEditText.setText("");
                                        }
                                    }
                                }
                            }
                            // Runs for every message 1, including a failed login or a null object;
                            // any exception from here or above is caught and printed, so the
                            // handler keeps working.
                            applyCommonSettings();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // After merging any open sales and signalling that they are loaded, control
                    // falls through to case 83, so a null response still opens OrderActivity.
                    case 82: // table sales without table received
                        TableSalesWithoutTableResp tableSalesResponse = (TableSalesWithoutTableResp) inputMessage.obj;
                        if (tableSalesResponse != null) {
                            if (tableSalesResponse.isResult() && tableSalesResponse.getTableSales().size() > 0) {
                                OrderManager.getInstance().updateTableSalesWithoutTable(tableSalesResponse, false);
                            }
                            Utils.onTableSalesLoaded();
                        }
                        // falls through
                    case 83:
                        Intent reloadActivity = new Intent(LoginActivity.this, OrderActivity.class);
                        reloadActivity.putExtra("from", "login");
                        startActivity(reloadActivity);
                        finish();
                        Global.applyForwardTransition(LoginActivity.this);
                        break;
                    case 100:
                        new CommonDialog(LoginActivity.this, LanguageManager.getInstance().getAlertTitleText(), LanguageManager.getInstance().getConnectionError(), null).show();
                        break;
                    // A failed request only adds a log line; both codes then handle whatever
                    // response object came with the message. The digital-wallet flag is reset to
                    // false and set true again for the first digital-wallet method found.
                    case 226: // payment methods received
                    case 227: // payment methods request failed
                        if (inputMessage.what == 227)
                            Utils.logDebug("LIST_PAYMENT_METHOD_FAIL");

                        ListPaymentMethodResponse plResp = (ListPaymentMethodResponse) inputMessage.obj;
                        if (plResp != null) {
                            OrderManager.getInstance().clearPaymentMethods();
                            OrderManager.getInstance().setPaymentMethods(null,plResp.getPaymentMethods());

                            Prefs.putBoolean("setting_show_digital_wallet", false);

                            for (PaymentMethod payment : plResp.getPaymentMethods())
                                if (payment.isDigitalWalletPaymentMethod()) {
                                    Prefs.putBoolean("setting_show_digital_wallet", true);
                                    OrderManager.getInstance().setDigitalWalletPaymentMethod(payment);
                                    break;
                                }
                        }
                        break;
                }
            }
        };

    }

    /**
     * Unregisters from the manager the listener was registered on, which may differ from the
     * static field if another instance has been created since.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ownUpdateManager.unregisterListener(installStateListener);
        EventLogManager.getInstance(this).log(5, LoginActivity.class.getSimpleName());
    }

    /**
     * Stores the mobile payment methods and default customer, and copies the selected point of
     * sale's starting-balance flag into the session; with no matching point of sale the session
     * flag keeps its previous value.
     */
    protected void applyStartingBalance(){
        String defaultCustId = configureDeviceData.getDefaultCustomerId();

        //save customer and payment methods
        OrderManager.getInstance().setPaymentMethods(configureDeviceData.getMobilePaymentMethods(),null);
        OrderManager.getInstance().setDefaultCustomerId(defaultCustId);

        for(PointOfSaleCollection pointOfSale: configureDeviceData.getPointOfSaleCollection()) {
            if (pointOfSale.getId().equals(selectedPointOfSaleId)) {
                UserManager.getInstance().getSession().setUsesStartingBalance(pointOfSale.isUsesStartingBalance());
                break;
            }
        }
    }
    /**
     * Called from onCreate and again from the 500 ms runnable in setupSpinners; it re-binds the
     * checkbox and PIN field each time. A remembered PIN is put back with the cursor at its end.
     */
    private void restoreRememberMe() {

        rememberMeCheckBox = findViewById(R.id.remember_me_checkbox);
        pinEditText = findViewById(R.id.new_pin);

        Typeface tf = Typeface.createFromAsset(this.getAssets(), "fonts/din_engschrif_regular.ttf");
        rememberMeCheckBox.setTypeface(tf);

        if (Prefs.getBoolean("remember_me_checked")) {
            rememberMeCheckBox.setChecked(true);
            String pin = Prefs.getDecryptedString("remember_pin");
            pinEditText.setText(pin);
            pinEditText.setSelection(pinEditText.getText().toString().length());
        } else {
            rememberMeCheckBox.setChecked(false);
        }
    }

    /**
     * Also fills the zone and point-of-sale names into OrderManager. Unchecking the box clears the
     * stored PIN as well as the flag.
     */
    private void saveRememberMe() {
        applySelectionToOrder();
        if (rememberMeCheckBox.isChecked()) {
            Prefs.putBoolean("remember_me_checked", true);
            Prefs.putString("remember_pin",pinEditText.getText().toString());
        } else {
            Prefs.putBoolean("remember_me_checked", false);
            Prefs.putString("remember_pin", "");
        }
    }

    /**
     * Accepts dispatcher, direct or no printer; any other type leaves printing_pref_co unchanged.
     */
    public void setCheckoutPrintingPref(String value){
        if(value.equals(dispatcherPrintingType)){
            Prefs.putString("printing_pref_co","dispatcher_printing_co");
        } else if(value.equals(directPrintingType)){
            Prefs.putString("printing_pref_co","direct_printing_co");
        } else if(value.equals(noPrinterType)){
            Prefs.putString("printing_pref_co","no_printing_co");
        }
    }

    public void setRequestBillPrintingPref(String value){
        if(value.equals(dispatcherPrintingType)){
            Prefs.putString("printing_pref_rb","dispatcher_printing_rb");
        } else if(value.equals(directPrintingType)){
            Prefs.putString("printing_pref_rb","direct_printing_rb");
        } else if(value.equals(noPrinterType)){
            Prefs.putString("printing_pref_rb","no_printing_rb");
        }
    }

    /**
     * Only dispatcher and no-printer are handled for messages, so a Direct type leaves
     * printing_pref_skm unchanged.
     */
    public void setSendMessagePrintingPref(String value){
        if(value.equals(dispatcherPrintingType)){
            Prefs.putString("printing_pref_skm","dispatcher_printing_skm");
        } else if(value.equals(noPrinterType)){
            Prefs.putString("printing_pref_skm","no_printing_skm");
        }
    }

    /**
     * As for messages, a Direct type leaves printing_pref_so unchanged.
     */
    public void setOrderPrintingPref(String value){
        if(value.equals(dispatcherPrintingType)){
            Prefs.putString("printing_pref_so","dispatcher_printing_so");
        } else if(value.equals(noPrinterType)){
            Prefs.putString("printing_pref_so","no_printing_so");
        }
    }

    /**
     * ETicket is stored as the dispatcher value and MobileTicket as the direct value; other types
     * change nothing.
     */
    public void setTicketPrintingPref(String value){
        if(value.equals(eTicketPrintingType)){
            Prefs.putString("printing_pref_at","dispatcher_printing_at");
        } else if(value.equals(mobileTicketPrintingType)){
            Prefs.putString("printing_pref_at","direct_printing_at");
        }
    }

    /**
     * Looks for the configured cashier whose id matches the employee in the response; only that
     * match applies the employee and point-of-sale settings, chooses between the new-shift dialog,
     * 2FA and table loading, and ends the loop. Whether or not a match is found, a payment-methods
     * request is sent at the end.
     */
    private void onLoginSuccess(LoginCashierResponse apiResponse, String enteredPin) {

        Utils.scheduleTopOfAppAlarm();

        // Update Cashier Id, Point of sale and Sales zone Id
        Iterator<CashierCollection> savedIterator = cashiers.iterator();
        boolean found = false;
        while (savedIterator.hasNext()) {
            CashierCollection config = savedIterator.next();
            // Guards against a response without data or employee configuration; such a response
            // never matches and ends in the login-failed dialog below.
            if (apiResponse.getData() != null && apiResponse.getData().getEmployeeConfiguration() != null && config.getId().equals(apiResponse.getData().getEmployeeConfiguration().getId())) {
                found = true;
                selectedCashierId = apiResponse.getData().getEmployeeConfiguration().getId();
                try {

                    // The waiter PIN is read from the field, while selected_cashier_pin below
                    // stores the enteredPin argument.
                    UserManager.getInstance().getWaiter().setWaiterPin(pinEditText.getText().toString());
                    UserManager.getInstance().getWaiter().setExitPin(UserManager.getInstance().getPosSetting().getConfig().getExitPIN());
                    UserManager.getInstance().getWaiter().setActivate2FA(apiResponse.getData().getEmployeeConfiguration().isActivate2FA());

                    if(!apiResponse.getData().getEmployeeConfiguration().isActivate2FA()){
                        // With 2FA off for this employee, the stored rcx_unique_key is cleared.
                        Prefs.putString("rcx_unique_key", "");
                    }
                    UserManager.getInstance().getWaiter().setIs2FAConfigured(apiResponse.getData().getEmployeeConfiguration().isIs2FAConfigured());   //2FA setup complete or not

                    UserManager.getInstance().getWaiter().setRootLogPath(UserManager.getInstance().getPosSetting().getConfig().getRootLogPath());

                    UserManager.getInstance().getWaiter().setSalesShiftId(apiResponse.getData().getSalesShiftId());    //Sales Shift ID from the login response

                    // Discounts need both switches on, e.g. POS true and employee false gives no
                    // discount access.
                    boolean posAllowDiscount, employeeAllowDiscount;
                    posAllowDiscount = apiResponse.getData().getEmployeeConfiguration().isPosAllowDiscounts();  //POS gives option to allow discount or not
                    employeeAllowDiscount = apiResponse.getData().getEmployeeConfiguration().isEmployeeAllowDiscounts();    //Employee gives authorization to grant discount or not

                    // if both POS and User has authorization to access discount, user will be granted with discount access
                    //otherwise access will be disabled
                    if(posAllowDiscount && employeeAllowDiscount)
                        UserManager.getInstance().getWaiter().setCanApplyDiscount(true);
                    else
                        UserManager.getInstance().getWaiter().setCanApplyDiscount(false);

                    UserManager.getInstance().getWaiter().setCanDeleteArticles(apiResponse.getData().getEmployeeConfiguration().isCanDeleteArticles());

                    Prefs.putString("root_log_path_preference", UserManager.getInstance().getPosSetting().getConfig().getRootLogPath());

                    Prefs.putBoolean("confirm_popup_display", UserManager.getInstance().getPosSetting().getConfig().isShowConfirmedPopup());
                    Prefs.putLong("confirm_popup_timeout", UserManager.getInstance().getPosSetting().getConfig().getToastTimeOut());

                    if(!Prefs.hasValue("setting_auth_key"))
                        Prefs.putString("setting_auth_key", UserManager.getInstance().getPosSetting().getConfig().getSettingPin());
                    try {
                        creditCardType = -1;
                        creditCardType = UserManager.getInstance().getPosSetting().getConfig().getCreditCardType();
                    } catch (Exception e) {
                        Utils.logError("Error", e);
                    }

                    // Captured before the cashier-change cleanup so the later menu reset compares
                    // with the point of sale used before this login, even if that entry is removed
                    // below.
                    String prevPOSID = Prefs.getDecryptedString("selected_point_of_sale");

                    // A different cashier than the stored one wipes the stored selection, PIN and
                    // cash on hand; with no stored cashier nothing is wiped. The wipe of
                    // cash_on_hand is what makes newShift true below.
                    if (!Prefs.getDecryptedString("selected_cashier").equals("") && !Prefs.getDecryptedString("selected_cashier").equals(selectedCashierId)) {
                        Prefs.removeEntry("selected_cashier_pin");
                        Prefs.removeEntry("selected_cashier");
                        Prefs.removeEntry("selected_point_of_sale");
                        Prefs.removeEntry("selected_sales_zone");
                        Prefs.removeEntry("cash_on_hand");
                    }

                    // Read after the wipe, so when the cashier changed this is empty and the
                    // sections are kept; they are cleared only when the same cashier logs into
                    // another zone.
                    String prevSalesZone = Prefs.getDecryptedString("selected_sales_zone");
                    if (!prevSalesZone.equals("") && !prevSalesZone.equals(selectedSalesZoneId))
                        SectionManager.getInstance().clearSections();

                    // The stored selection comes from the base-activity getters, which the spinner
                    // listeners and onCreate keep in step with the fields.
                    Prefs.putString("selected_cashier_pin", enteredPin);
                    Prefs.putString("selected_cashier", apiResponse.getData().getEmployeeConfiguration().getId());
                    Prefs.putString("selected_point_of_sale", getPointOfSaleId());
                    Prefs.putString("selected_point_of_sale_division_id", getDivisionId());
                    Prefs.putString("selected_sales_zone", getSalesZoneId());

                    String logMessage ="SalesZone : " + getSalesZoneId() + " PointOfSale : " + getPointOfSaleId()+
                            " Employee : " + selectedCashierId + " posAllowDiscount : " + posAllowDiscount +
                            " employeeAllowDiscount : "+employeeAllowDiscount + " canDeleteArticles : " + apiResponse.getData().getEmployeeConfiguration().isCanDeleteArticles();

                    EventLogManager.getInstance(this).log(8, logMessage);

                    // The "otherId" entry is in salesZones, so it also matches and sets the
                    // localised "Other" name.
                    for (SalesZoneCollection zone : salesZones) {
                        if(zone.getId().equals(getSalesZoneId()))
                            SectionManager.getInstance().setSalesZoneName(zone.getName());
                    }

                    UserManager.getInstance().setLoginResponse(apiResponse);

                    WaiterPadApplication.getInstance().setAutoLockSeconds(UserManager.getInstance().getPosSetting().getConfig().getAutoLockTime());
                    WaiterPadApplication.getInstance().startLockTimer(LoginActivity.class.getSimpleName());

                    // Set 1234 as default if no auth key is stored
                    if(Prefs.getDecryptedString("setting_auth_key").equals("")) {
                        Prefs.putString("setting_auth_key", "1234");
                    }

                    // No cash on hand stored (first login, or the cashier changed above) means a
                    // new shift; where the point of sale uses a starting balance, it is asked for.
                    boolean newShift = Prefs.getDecryptedString("cash_on_hand").isEmpty();
                    // newShift must be computed before this, because the write below makes
                    // cash_on_hand non-empty again.
                    double onHandValue = UserManager.getInstance().getCashOnHand();
                    OrderManager.getInstance().setCashOnHand(onHandValue);
                    Prefs.putString("cash_on_hand", String.valueOf(onHandValue));

                    // The config value is in seconds and stored in milliseconds, e.g. 30 becomes
                    // 30000.
                    Prefs.putInt("auto_sync_time",UserManager.getInstance().getPosSetting().getConfig().getAutoSyncTime() * 1000);

                    // common setting
                    boolean IS_COMMON_SETTING_ENABLE = UserManager.getInstance().getPosSetting().getConfig().isCommonSettingEnable();

                    // For the chosen point of sale: dispatcher printing choices are removed when
                    // it has no printing agent URI, its printing URLs are stored only when common
                    // settings are off, and the fixed-payment flag is always applied.
                    for (PointOfSaleCollection pos : pointsOfSale) {
                        if (pos.getId().equals(getPointOfSaleId())) {
                            if((pos.getPrintingAgentUri() == null || pos.getPrintingAgentUri().equals(""))){
                                if(Prefs.getDecryptedString("printing_pref_so").equals("dispatcher_printing_so"))
                                    Prefs.removeEntry("printing_pref_so");
                                if(Prefs.getDecryptedString("printing_pref_skm").equals("dispatcher_printing_skm"))
                                    Prefs.removeEntry("printing_pref_skm");
                                if(Prefs.getDecryptedString("printing_pref_rb").equals("dispatcher_printing_rb"))
                                    Prefs.removeEntry("printing_pref_rb");
                                if(Prefs.getDecryptedString("printing_pref_co").equals("dispatcher_printing_co"))
                                    Prefs.removeEntry("printing_pref_co");

                            }

                            if(!IS_COMMON_SETTING_ENABLE) {
                                Prefs.putBoolean("allow_shift_sharing", pos.isAllowSalesShiftSharing());
                                Prefs.putString("printing_url", pos.getPrintingAgentUri());
                                Prefs.putString("printing_url_so", pos.getPrintingAgentUri());
                                Prefs.putString("printing_url_skm", pos.getPrintingAgentUri());
                                Prefs.putString("printing_url_rb", pos.getPrintingAgentUri());
                                Prefs.putString("printing_url_co", pos.getPrintingAgentUri());
                                Prefs.putString("printing_url_at", pos.getPrintingAgentUri());

                                PrintingManager.getInstance().setPrintingAgentUri(pos.getPrintingAgentUri());
                            }

                            OrderManager.getInstance().setFixedPaymentAmount(pos.isFixedPaymentAmount());
                            break;
                        }
                    }

                    // without table: start on the sent item page unless the sent item or checkout page is selected
                    boolean isWithoutTable = Prefs.getBoolean("without_table_preference");
                    if (isWithoutTable && !Prefs.getDecryptedString("SELECTED_PAGE").equals("SENT_ITEM_PAGE") &&
                            !Prefs.getDecryptedString("SELECTED_PAGE").equals("CHECKOUT_PAGE")) {
                        Prefs.putString("SELECTED_PAGE", "SENT_ITEM_PAGE");
                    }

                    // Compares with the point of sale from before the login, e.g. "p1" then "p2"
                    // resets the menu; a first login (empty before) also resets it.
                    if(!Prefs.getDecryptedString("selected_point_of_sale").equals(prevPOSID)){
                        MenuManager.getInstance().resetMenu();
                    }
                    // Both calls set the session's starting-balance flag, which the new-shift
                    // check below reads, so they must come before it.
                    applyDeviceConfig();
                    applyStartingBalance();

                    if(Prefs.getBoolean("START_EVENT_TRACKING")){
                        Prefs.putBoolean("show_app_tracing_alert",true);
                    }

                    // After a login: the day's device log goes to the back office, the
                    // tracing files to storage; their alarm retries hourly until one upload succeeds.
                    startService(new Intent(getApplicationContext(), UploadLogsService.class));
                    // The alarm is scheduled before the immediate upload, so a failed upload is
                    // retried by the alarm.
                    UploadFirebaseFilesManager tracingUpload = new UploadFirebaseFilesManager(getApplicationContext());
                    tracingUpload.scheduleAlarm();
                    tracingUpload.uploadTracingFiles();

                    // Cancelling removes cash_on_hand again, so the next login is treated as a new
                    // shift too. When no dialog is needed and a table task is already running, the
                    // break ends the loop, as the break after the try would.
                    if (newShift && UserManager.getInstance().getSession().isUsesStartingBalance()) {
                        new StartNewShiftDialog(this, new StartNewShiftDialog.StartNewShiftDialogListener() {
                            @Override
                            public void onCancelled() {
                                Prefs.removeEntry("cash_on_hand");
                            }

                            @Override
                            public void onShiftStarted(double amount) {
                                OrderManager.getInstance().setCashOnHand(amount);
                                Prefs.putString("cash_on_hand", String.valueOf(amount));
                                openAfterLogin();
                            }
                        }).show();
                    } else if (!openAfterLogin()) {
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        if (!found)
            new CommonDialog(this, LanguageManager.getInstance().getAlertTitleText(), LanguageManager.getInstance().getLoginFailed(), null).show();

        //get payment methods
        String posId = Prefs.getDecryptedString("selected_point_of_sale");

        // The payment methods are requested for the point of sale now stored in Prefs; the reply
        // arrives as handler message 226 or 227.
        Criteria paymentCriteria = new Criteria();
        paymentCriteria.setPointOfSaleId(posId);
        ListPaymentMethodRequest listPaymentMethodRequest = new ListPaymentMethodRequest(WaiterPadApplication.getServiceContext(), paymentCriteria);
        ListPaymentMethodsAsync paymentMethodsAsync = new ListPaymentMethodsAsync(null, handler);
        paymentMethodsAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, listPaymentMethodRequest);
    }
    /** Leads to the 2FA check when the cashier has it on, else loads the tables. */
    private boolean openAfterLogin() {
        // Returns true when the 2FA check is started, since the fragment later calls
        // onTwoFactorPassed; otherwise it returns the result of loadTableData.
        if (UserManager.getInstance().getWaiter().isActivate2FA()) {
            com.ellavio.mpos.fragments.Validate2FAFragment.start(this);
            return true;
        }
        return loadTableData();
    }

    /**
     * Called by the 2FA fragment once the code is accepted; the result of loadTableData is not
     * needed here.
     */
    public void onTwoFactorPassed() {
        loadTableData();
    }

    /**
     * Returns false only when the matching table task is already running; it returns true when a
     * task is started and also when the activity is finishing and nothing is done. The
     * without-table path replies through the handler as message 82.
     */
    private boolean loadTableData() {
                    if (!isFinishing()) {
                        if (Prefs.getBoolean("without_table_preference")) {
                            TableSalesWithoutTableReq tsReq = OrderManager.getInstance().createTableSalesWithoutTableRequest();
                            if (tableSalesWithoutTableTask != null && tableSalesWithoutTableTask.getStatus() == AsyncTask.Status.RUNNING)
                                return false;

                            tableSalesWithoutTableTask = new TableSalesWithoutTableAsync(LoginActivity.this, handler);
                            tableSalesWithoutTableTask.execute(tsReq);
                        } else {

                            GetSalesZoneTablesRequest getSalesZoneTablesRequest = OrderManager.getInstance().createSalesZoneTablesRequest();

                            if (getTableStructureTask != null && getTableStructureTask.getStatus() == AsyncTask.Status.RUNNING)
                                return false;

                            getTableStructureTask = new GetTableStructureAsync(LoginActivity.this);
                            getTableStructureTask.execute(getSalesZoneTablesRequest);
                        }
                    }
        return true;
    }

    /**
     * Works from the selection just stored in Prefs: it applies the closing-balance and GKS_PREF
     * flags, writes the configuration back as JSON, and repeats the point-of-sale settings. Unlike
     * the block in onLoginSuccess, this one writes the printing URLs even when common settings are
     * on, and it does not write printing_url_at.
     */
    private void applyDeviceConfig(){
        if(configureDeviceData != null) {

            for(int i = 0; i < configureDeviceData.getCashierCollection().size(); i++){
                if(configureDeviceData.getCashierCollection().get(i).getId().equals(Prefs.getDecryptedString("selected_cashier")) ){
                    boolean calculateShift = configureDeviceData.getCashierCollection().get(i).getShowCalculatedShiftAmount();
                    Prefs.putBoolean("setting_show_closing_balance", calculateShift);
                    break;
                }
            }


            for(int i = 0; i < configureDeviceData.getPointOfSaleCollection().size(); i++){

                if(configureDeviceData.getPointOfSaleCollection().get(i).getId().equals(Prefs.getDecryptedString("selected_point_of_sale"))){

                    boolean isFdmActive = configureDeviceData.getPointOfSaleCollection().get(i).isFdmActive();
                    Prefs.putBoolean("GKS_PREF", isFdmActive);

                    break;
                }

            }

            String configAsString = new Gson().toJson(configureDeviceData);

            Prefs.putString("configure_device",configAsString);

            // A missing value is stored as false, so readers always find a boolean.
            if (configureDeviceData.getPrintPOSEntryTicketApart() != null)
                Prefs.putBoolean("printPOSEntryTicketApart", configureDeviceData.getPrintPOSEntryTicketApart());
            else
                Prefs.putBoolean("printPOSEntryTicketApart", false);

            String defaultCustId = configureDeviceData.getDefaultCustomerId();

            //save customer and payment methods
            OrderManager.getInstance().setPaymentMethods(configureDeviceData.getMobilePaymentMethods(),null);
            OrderManager.getInstance().setDefaultCustomerId(defaultCustId);

            selectedPointOfSaleId = Prefs.getDecryptedString("selected_point_of_sale");
            selectedDivisionId = Prefs.getDecryptedString("selected_point_of_sale_division_id");

            for(PointOfSaleCollection pointOfSale: configureDeviceData.getPointOfSaleCollection()) {
                if (pointOfSale.getId().equals(selectedPointOfSaleId)) {
                    UserManager.getInstance().getSession().setUsesStartingBalance(pointOfSale.isUsesStartingBalance());
                    break;
                }
            }

            for(PointOfSaleCollection pointOfSale: configureDeviceData.getPointOfSaleCollection()){
                if(pointOfSale.getId().equals(Prefs.getDecryptedString("selected_point_of_sale"))){

                    if((pointOfSale.getPrintingAgentUri() == null || pointOfSale.getPrintingAgentUri().equals(""))){
                        if(Prefs.getDecryptedString("printing_pref_so").equals("dispatcher_printing_so"))
                            Prefs.removeEntry("printing_pref_so");
                        if(Prefs.getDecryptedString("printing_pref_skm").equals("dispatcher_printing_skm"))
                            Prefs.removeEntry("printing_pref_skm");
                        if(Prefs.getDecryptedString("printing_pref_rb").equals("dispatcher_printing_rb"))
                            Prefs.removeEntry("printing_pref_rb");
                        if(Prefs.getDecryptedString("printing_pref_co").equals("dispatcher_printing_co"))
                            Prefs.removeEntry("printing_pref_co");

                    }

                    Prefs.putBoolean("allow_shift_sharing", pointOfSale.isAllowSalesShiftSharing());
                    Prefs.putString("printing_url", pointOfSale.getPrintingAgentUri());
                    Prefs.putString("printing_url_so", pointOfSale.getPrintingAgentUri());
                    Prefs.putString("printing_url_skm", pointOfSale.getPrintingAgentUri());
                    Prefs.putString("printing_url_rb", pointOfSale.getPrintingAgentUri());
                    Prefs.putString("printing_url_co", pointOfSale.getPrintingAgentUri());

                    PrintingManager.getInstance().setPrintingAgentUri(pointOfSale.getPrintingAgentUri());
                    break;
                }
            }


            // The loop does not stop at a match, so if several zones shared the stored id the last
            // one would decide.
            for(SalesZoneCollection sale: configureDeviceData.getSalesZoneCollection()){
                if(sale.getId().equals(Prefs.getDecryptedString("selected_sales_zone"))){
                    Prefs.putBoolean("multiple_time_printing", sale.getMultipleIntermediateTicketPrint());
                }
            }

        }else {
            Utils.logDebug("Config Fail : Stored data will be used");
            applyStartingBalance();
        }
    }

    /**
     * The View parameter is unused; it only lets this static method serve as the snackbar's click
     * listener.
     */
    private static void completeFlexibleUpdate(View view) {
        appUpdateManager.completeUpdate();
    }

    /**
     * The snackbar stays until its RESTART action is tapped, which completes the flexible update
     * on the static manager.
     */
    private void showRestartSnackbar() {
        Snackbar snackbar = Snackbar.make(
                findViewById(android.R.id.content),
                "An update has just been downloaded.",
                Snackbar.LENGTH_INDEFINITE);

        snackbar.setActionTextColor(ContextCompat.getColor(this, R.color.partial_blue));
        snackbar.setTextColor(ContextCompat.getColor(this, R.color.partial_blue));

        snackbar.setAction("RESTART", LoginActivity::completeFlexibleUpdate);

        snackbar.show();
    }

    /**
     * Request code 1001 is used by both update flows; a non-OK result is only logged, and an
     * immediate update still in progress is started again by handleUpdateInfo on the next resume.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1001) {
            if (resultCode != RESULT_OK) {
                Log.e("Update", "Update flow failed! Result code: " + resultCode);
            }
        }
    }
}
