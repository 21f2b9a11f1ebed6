/*
 * Lets a user build a list of articles for one table by scanning barcodes, then hand that list
 * back to the caller as a send-order request. Barcodes come from three sources: a hardware scanner
 * broadcast, the camera through ML Kit, or typed input. Every source ends in
 * searchArticlesByBarcode, which runs FindArticlesAsync and gets its answer back on resultHandler.
 * That answer goes to the presenter, and the ArticleBarcodeView callbacks below cover adding an
 * article, opening the modifier dialog and showing errors. Articles pile up in a temporary
 * OrderManager order keyed by the table id plus "articles"; onCreate creates it, and cancel, up
 * navigation and send remove it.
 */
package com.ellavio.mpos.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.camera.mlkit.vision.MlKitAnalyzer;
import androidx.camera.view.LifecycleCameraController;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScannerOptions;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.ellavio.mpos.WaiterPadApplication;
import com.ellavio.mpos.adapters.ArticlesAdapterListener;
import com.ellavio.mpos.adapters.ArticlesRecyclerAdapter;
import com.ellavio.mpos.asynctasks.FindArticlesAsync;
import com.ellavio.mpos.controls.CommonDialog;
import com.ellavio.mpos.controls.MenuModifierDialog;
import com.ellavio.mpos.controls.TextEditorCallback;
import com.ellavio.mpos.controls.TextEditorListener;
import com.ellavio.mpos.entities.FindArticlesSearchCriteria;
import com.ellavio.mpos.entities.MenuButton;
import com.ellavio.mpos.entities.MenuGridItem;
import com.ellavio.mpos.entities.OrderEntity;
import com.ellavio.mpos.entities.TableSale;
import com.ellavio.mpos.entities.reqres.FindArticlesRequest;
import com.ellavio.mpos.entities.reqres.FindArticlesResponse;
import com.ellavio.mpos.entities.reqres.SendPosOrderRequest;
import com.ellavio.mpos.managers.EventLogManager;
import com.ellavio.mpos.managers.LanguageManager;
import com.ellavio.mpos.managers.OrderManager;
import com.ellavio.mpos.utils.BarcodeType;
import com.ellavio.mpos.utils.Global;
import com.ellavio.mpos.utils.Prefs;
import com.ellavio.mpos.utils.Utils;
import com.ellavio.mposapp.R;
import com.ellavio.mposapp.databinding.ActivityArticleBarcodeBinding;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ArticleBarcodeActivity extends BaseActionbarActivity
        implements View.OnClickListener, View.OnTouchListener, ArticleBarcodeView {

    /**
     * Id of the menu item that onOptionsItemSelected treats as the camera show/hide toggle.
     */
    private static final int cameraToggleId = R.id.action_toggle_camera;

    private ActivityArticleBarcodeBinding binding;
    private ArticleBarcodePresenter presenter;
    /**
     * The same list object is handed to articlesAdapter. Each add reverses it before
     * OrderManager.addMenuButton and reverses it again afterwards, so the order the manager sees
     * and the order shown are mirror images.
     */
    private List tableSales;
    /**
     * tableId is the raw "selected_table_id" extra and keys the table's real order;
     * tableArticlesKey appends "articles" to it, e.g. "12" becomes "12articles", and keys the
     * temporary order holding scanned sales.
     */
    private String tableId, tableArticlesKey;
    private ArticlesRecyclerAdapter articlesAdapter;
    /**
     * Both are replaced on every startCameraScanner call; the scanner is closed there and again in
     * onDestroy.
     */
    private BarcodeScanner barcodeScanner;
    private LifecycleCameraController activeCameraController;
    private ExecutorService executor;
    private Handler cameraHandler;
    /**
     * Mirrors the "article_show_camera" preference; startCameraScanner returns early while it is
     * false, so camera restarts posted after hiding do nothing.
     */
    private boolean cameraVisible;
    /**
     * Blocks repeated manual searches from the keyboard action or search button. It is cleared
     * after each search and set again by enableInputRunnable, the clear button,
     * showProductNotFound and a modifier selection.
     */
    private boolean inputEnabled = true;

    /**
     * Posted 2000 ms after an error is shown on the barcode field, so the error stays visible for
     * that long.
     */
    private Runnable clearErrorRunnable = new Runnable() {
        @Override
        public void run() {
            binding.etBarcode.setError(null);
        }
    };
    /**
     * Created while the activity is constructed, so it runs clearErrorRunnable on that thread's
     * looper; onPause removes the pending callback.
     */
    private Handler errorHandler = new Handler();

    /**
     * Posted on emptyView 1500 ms after an article is added or an error is shown, so scans that
     * arrive in that window are ignored; onPause removes it.
     */
    Runnable enableInputRunnable = new Runnable() {
        @Override
        public void run() {
            inputEnabled = true;
        }
    };

    // 88 carries a FindArticlesResponse, 89 reports that no response is available
    Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            int what = message.what;
            if (what == 88) {
                Object obj = message.obj;
                // A 88 message whose obj is null is dropped here and never reaches the presenter,
                // whereas 89 explicitly passes null on.
                if (obj != null) {
                    FindArticlesResponse response = (FindArticlesResponse) obj;
                    presenter.handleFindArticlesResponse(response);
                }
            } else if (what == 89) {
                presenter.handleFindArticlesResponse(null);
            }
        }
    };

    /**
     * Returns "" when the argument is not an Intent or has no barcode extra. An Aztec type returns
     * Base64 of the text's ISO-8859-1 bytes; any other type, including a missing type (-1),
     * returns the text unchanged.
     */
    public static String extractBarcodeFromIntent(Object intent) {
        if (!(intent instanceof Intent)) return "";
        Intent data = (Intent) intent;
        String barcodeStr = data.getStringExtra(Global.MT_EXTRA_BARCODE);
        if (barcodeStr == null) return "";
        BarcodeType barcodeType;
        byte[] barcodeByteData;
        int type = data.getIntExtra(Global.MT_EXTRA_BARCODE_TYPE, -1);
        if (type == Global.MT_BARCODE_TYPE_AZTEC) {
            //AZTEC
            barcodeType = BarcodeType.AZTEC;
            barcodeByteData = barcodeStr.getBytes(StandardCharsets.ISO_8859_1);
            return Base64.encodeToString(barcodeByteData, Base64.NO_WRAP);
        } else {
            barcodeType = BarcodeType.AZTEC;
        }
        return barcodeStr != null ? barcodeStr : "";
    }

    /**
     * Broadcasts a scan configuration to the device scanner on every onResume, before the result
     * receivers are registered; the extra values are passed as the scanner expects them.
     */
    private void sendScanConfig() {
        Intent intent = new Intent("ACTION_BAR_SCANCFG");
        intent.putExtra("EXTRA_SCAN_MODE", 3);
        intent.putExtra("EXTRA_SCAN_POWER", 1);
        intent.putExtra("EXTRA_SCAN_NOTY_LED", 1);
        intent.putExtra("EXTRA_SCAN_NOTY_VIB", 1);
        intent.putExtra("EXTRA_SCAN_NOTY_SND", 1);
        sendBroadcast(intent);
    }

    /**
     * Must run after onCreate has set tableArticlesKey and created the temporary order, because
     * getOrder(tableArticlesKey).getTableSales() below relies on that order existing.
     */
    private void setupViews() {

        binding.toolbarLayout.toolbar.setClickable(true);
        binding.toolbarLayout.toolbar.setNavigationIcon(R.drawable.ic_back);
        binding.toolbarLayout.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Discards the scanned sales and the temporary order and finishes without setting
                // a result.
                tableSales.clear();
                OrderManager.getInstance().removeOrder(tableArticlesKey);
                finish();
            }
        });
        setSupportActionBar(binding.toolbarLayout.toolbar);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean supportsPredictiveItemAnimations() {
                return true;
            }
        };
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.rvArticles.setLayoutManager(linearLayoutManager);
        // Binds the adapter to the temporary order's sales, which start empty because onCreate has
        // just created that order.
        tableSales = OrderManager.getInstance().getOrder(tableArticlesKey).getTableSales();
        articlesAdapter = new ArticlesRecyclerAdapter(this, tableSales, new ArticlesAdapterListener() {
            @Override
            public void onListChanged() {

                // The list is only switched on when it was GONE, and switched off only when it
                // becomes empty; sizes in between leave visibility as it is.
                if (tableSales.size() > 0 && binding.rvArticles.getVisibility() == View.GONE) {
                    binding.rvArticles.setVisibility(View.VISIBLE);
                    binding.emptyView.setVisibility(View.GONE);
                    binding.bottomBar.buttonsContainer.setVisibility(View.VISIBLE);
                } else if (tableSales.size() == 0) {
                    binding.rvArticles.setVisibility(View.GONE);
                    binding.emptyView.setVisibility(View.VISIBLE);
                    binding.bottomBar.buttonsContainer.setVisibility(View.GONE);
                }
            }
        });
        binding.rvArticles.setAdapter(articlesAdapter);

        // Restores the last camera choice; the menu item is null here because the options menu is
        // created later, and onCreateOptionsMenu sets the icon from cameraVisible.
        setCameraVisible(null, Prefs.getBoolean("article_show_camera"));

        updateTitle();

        // Created with this activity as its view; setCameraVisible above only posts delayed work,
        // so the presenter exists before any scan can arrive.
        presenter = new ArticleBarcodePresenter(this);

        binding.bottomBar.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                tableSales.clear();
                OrderManager.getInstance().removeOrder(tableArticlesKey);
                // Result 1015 carries no data, and the temporary order has already been removed,
                // so nothing scanned here reaches the caller.
                setResult(1015);
                finish();
                Global.applyBackTransition(ArticleBarcodeActivity.this);
            }
        });

        binding.bottomBar.btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Builds the request from the temporary order and then attaches the real table id
                // taken from the intent.
                SendPosOrderRequest posOrderRequest = OrderManager.getInstance().buildSendPosOrderRequest(tableArticlesKey);

                posOrderRequest.setTableId(getIntent().getExtras().getString("selected_table_id"));

                // Every sale's id is cleared before the request is returned.
                for (TableSale tableSale : posOrderRequest.getTableSales()) {
                    tableSale.setId(null);
                }
                // The customer comes from the table's own order (tableId), not from the temporary
                // articles order.
                OrderEntity order = OrderManager.getInstance().getOrder(tableId);
                if (order != null && order.isCustomerSelected()) {
                    posOrderRequest.setCustomerId(order.getCustomerId());
                }
                boolean orderExists = OrderManager.getInstance().isCustomerRequired(posOrderRequest);

                // A customer is requested only when one is required and the table order exists
                // without one. onActivityResult stores the chosen customer and clicks send again,
                // which then takes the else branch. With no table order, the request is sent
                // without a customer.
                if (orderExists && order != null && !order.isCustomerSelected()) {
                    //customer not selected yet
                    Intent intent = new Intent(ArticleBarcodeActivity.this, CustomerSelectionActivity.class);
                    intent.putExtra("from", "order");
                    intent.putExtra("data", "");
                    startActivityForResult(intent, 1009);
                    Global.applyForwardTransition(ArticleBarcodeActivity.this);
                } else {
                    OrderManager.getInstance().removeOrder(tableArticlesKey);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("send_pos_order_request", posOrderRequest);
                    Intent data = new Intent();
                    data.putExtras(bundle);
                    // Result 1014 carries the request serialized under "send_pos_order_request";
                    // the temporary order is removed first.
                    setResult(1014, data);
                    finish();
                    Global.applyBackTransition(ArticleBarcodeActivity.this);
                }
            }
        });

        binding.etBarcode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The search and clear buttons are hidden when the field empties and expanded only
                // if search is GONE, so typing more characters does not replay the expand
                // animation.
                if (s.length() == 0) {
                    Utils.hideHorizontally(binding.btnSearch);
                    Utils.hideHorizontally(binding.btnClear);
                } else {
                    if (binding.btnSearch.getVisibility() == View.GONE) {
                        Utils.expandHorizontally(binding.btnSearch);
                        Utils.expandHorizontally(binding.btnClear);
                    }
                }
            }
        });

        // Next and Done both trigger the same guarded search. inputEnabled is cleared afterwards,
        // so a second action before re-enabling is ignored.
        binding.etBarcode.setOnEditorActionListener(new TextEditorListener(new TextEditorCallback() {
            @Override
            public void onNext() {
                if (inputEnabled) {
                    searchArticlesByBarcode(binding.etBarcode.getText().toString());
                    inputEnabled = false;
                }
            }

            @Override
            public void onDone() {
                if (inputEnabled) {
                    searchArticlesByBarcode(binding.etBarcode.getText().toString());
                    inputEnabled = false;
                }
            }
        }));
        binding.btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inputEnabled) {
                    searchArticlesByBarcode(binding.etBarcode.getText().toString());
                    inputEnabled = false;
                }
            }
        });
        // Clearing the field also re-enables input, so the user can search again without waiting
        // for enableInputRunnable.
        binding.btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.etBarcode.setText("");
                inputEnabled = true;
            }
        });
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * Finishes with no result and leaves the temporary order in OrderManager; handleNavigateUp
     * removes that order before calling here.
     */
    @Override
    public void onBackPressed() {
        finish();
        Global.applyBackTransition(this);
    }

    @Override
    protected void onCreate(Bundle bundle) {

        // Applied before super.onCreate, so the window flags are in place before any content is
        // set.
        Utils.setFullScreen(this, true);
        super.onCreate(bundle);
        binding = ActivityArticleBarcodeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        WindowCompat.setDecorFitsSystemWindows(getWindow(), true);
        WindowInsetsControllerCompat windowInsetsController = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        if (windowInsetsController != null) {
            windowInsetsController.setAppearanceLightStatusBars(true);
        }

        // Root margins follow the system bar insets; see applySystemBarInsets.
        ViewCompat.setOnApplyWindowInsetsListener(binding.getRoot(), (v, insets) -> applySystemBarInsets(v, insets));
        EventLogManager.getInstance(this).log(4, ArticleBarcodeActivity.class.getSimpleName());

        // Keeps the soft keyboard closed on entry; setCameraVisible opens it only when manual
        // input is shown.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // The key is computed before createOrder and setupViews, which both depend on it.
        tableArticlesKey = getIntent().getExtras().getString("selected_table_id") + "articles";
        tableId = getIntent().getExtras().getString("selected_table_id");
        OrderManager.getInstance().createOrder(tableArticlesKey, "articles");
        setupViews();
        executor = Executors.newSingleThreadExecutor();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_article_barcode, menu);
        // Assumes the camera toggle is the first item of menu_article_barcode.
        MenuItem item = menu.getItem(0);

        if (cameraVisible) {
            item.setIcon(R.drawable.ic_camera_shown);
        } else {
            item.setIcon(R.drawable.ic_camera_hidden);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Only the ML Kit scanner is closed here; the camera controller was bound to this lifecycle in
     * startCameraScanner.
     */
    @Override
    protected void onDestroy() {

        super.onDestroy();
        if (barcodeScanner != null) {
            barcodeScanner.close();
            barcodeScanner = null;
        }
        EventLogManager.getInstance(this).log(5, ArticleBarcodeActivity.class.getSimpleName());

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == cameraToggleId) {

            setCameraVisible(item, !cameraVisible);
        } else if (item.getItemId() == android.R.id.home) {
            handleNavigateUp();
        }
        // Returns true for every item, so no selection reaches the superclass.
        return true;
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        // Handles the CustomerSelectionActivity launched by the send button with request code
        // 1009; the result code must be 1001.
        if (reqCode == 1009 && resultCode == 1001) {

            OrderEntity order = OrderManager.getInstance().getOrder(tableId);
            OrderEntity orders = OrderManager.getInstance().getOrder(tableId);

            if (orders != null && !orders.isCustomerSelected()) {
                orders.setCustomerSelected(true);
                // Customer id, name and card id are copied from the result extras only when the
                // order has no customer yet.
                orders.setCustomerId(data.getExtras().getString(Global.EXTRA_CUSTOMER_ID));
                orders.setCustomerName(data.getExtras().getString(Global.EXTRA_CUSTOMER_NAME));
                orders.setCustomerCardId(data.getExtras().getString(Global.EXTRA_CUSTOMER_CARD_ID));
                EventLogManager.getInstance(this).log(7, "Name : " + orders.getCustomerName() + " Id : " + orders.getCustomerId());
            }
            if (!order.isCustomerSelected()) {
                order.setCustomerSelected(true);
                order.setCustomerId(data.getExtras().getString(Global.EXTRA_CUSTOMER_ID));
                order.setCustomerName(data.getExtras().getString(Global.EXTRA_CUSTOMER_NAME));
                order.setCustomerCardId(data.getExtras().getString(Global.EXTRA_CUSTOMER_CARD_ID));
            }
            // Records the customer on the table order in OrderManager, then clicks send again.
            // That click now passes the customer check and returns the request.
            OrderManager.getInstance().setOrderCustomer(tableId, data.getExtras().getString(Global.EXTRA_CUSTOMER_ID));
            binding.bottomBar.btnSend.performClick();
            Utils.showToast(data.getExtras().getString(Global.EXTRA_CUSTOMER_NAME) + " " + LanguageManager.getInstance().getCustomerSelectedMessage());
        }
    }

    @Override
    protected void onPause() {

        super.onPause();

        // Unregisters the two receivers registered in onResume; the calls must stay paired or
        // unregisterReceiver throws for a receiver that is not registered.
        unregisterReceiver(mtScanReceiver);
        unregisterReceiver(scannerResultReceiver);
        // Pending re-enable and error-clear callbacks are dropped, so they never run against a
        // paused activity.
        binding.emptyView.removeCallbacks(enableInputRunnable);
        errorHandler.removeCallbacks(clearErrorRunnable);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The scanner config is sent before the receivers are registered, on every return to the
        // foreground.
        sendScanConfig();

        updateTitle();
        registerMtReceiver();
        registerScannerReceiver();
        WaiterPadApplication.getInstance().setLastIntent(getIntent());

        Runnable run = new Runnable() {
            @Override
            public void run() {
                positionTitle();
            }
        };
        Handler handler = new Handler();
        // Waits 10 ms so the title has been measured before positionTitle reads its width.
        handler.postDelayed(run, 10);
    }

    /**
     * Up navigation keeps the scanned sales by appending them to the table's own order, unlike
     * send, which returns them as a request. The temporary order is removed either way.
     */
    private void handleNavigateUp() {

        OrderEntity order = OrderManager.getInstance().getOrder(getIntent().getExtras().getString("selected_table_id"));
        SendPosOrderRequest posOrderRequest = OrderManager.getInstance().buildSendPosOrderRequest(tableArticlesKey);

        if (order != null && posOrderRequest != null) {
            order.getTableSales().addAll(posOrderRequest.getTableSales());
        }

        OrderManager.getInstance().removeOrder(tableArticlesKey);
        onBackPressed();
    }

    /**
     * No local validation is done, so an empty string is also sent. The answer arrives on
     * resultHandler; the thread-pool executor lets several searches run at once.
     */
    private void searchArticlesByBarcode(String barcode) {

        FindArticlesSearchCriteria criteria = new FindArticlesSearchCriteria();
        criteria.setBarcode(barcode);
        FindArticlesRequest findArticlesRequest = new FindArticlesRequest(WaiterPadApplication.getServiceContext(), criteria);

        FindArticlesAsync asyncTask = new FindArticlesAsync(this, this.resultHandler);
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, findArticlesRequest);
    }

    private void registerMtReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Global.MT_SCAN_ACTION);
        Log.d("TAG", "registerMT: ");
        // The receiver is exported so scanner broadcasts sent by another app reach it.
        ContextCompat.registerReceiver(this, mtScanReceiver, filter, ContextCompat.RECEIVER_EXPORTED);
    }
    private void registerScannerReceiver() {
        // Listens for the action string the scanner service broadcasts its result under.
        IntentFilter filter = new IntentFilter("nlscan.action.SCANNER_RESULT");
        ContextCompat.registerReceiver(this, scannerResultReceiver, filter, ContextCompat.RECEIVER_EXPORTED);
    }

    private final BroadcastReceiver mtScanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("LOG_TAG", "MT Action:" + intent.getAction());
            try {
                //get/parse scanned result
                String result = extractBarcodeFromIntent(intent);
                searchArticlesByBarcode(result);
            } catch (Exception e) {
                Log.e("TAG", "onReceive: " + e.getMessage());
            }
        }
    };

    private final BroadcastReceiver scannerResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Unlike the other receiver, a broadcast without SCAN_BARCODE1 is ignored. Aztec
                // labels get the same ISO-8859-1 to Base64 conversion as extractBarcodeFromIntent.
                String barcode = intent.getStringExtra("SCAN_BARCODE1");
                String type = intent.getStringExtra("SCAN_BARCODE_TYPE");
                if (barcode != null) {
                    if ("LABEL-TYPE-AZTEC".equals(type)) {
                        byte[] barcodeByteData = barcode.getBytes(StandardCharsets.ISO_8859_1);
                        barcode = Base64.encodeToString(barcodeByteData, Base64.NO_WRAP);
                    }
                    searchArticlesByBarcode(barcode);
                }
            } catch (Exception e) {
                Log.e("TAG", "onReceive: " + e.getMessage());
            }
        }
    };

    @Override
    public void addMenuButtonWithoutModifiers(MenuButton menuButton) {

        // Reverses back to the manager's order, adds one unit with no modifiers, and reverses the
        // refreshed list again for display.
        Collections.reverse(tableSales);
        OrderManager.getInstance().addMenuButton(tableArticlesKey, menuButton, null, 1);
        tableSales = OrderManager.getInstance().getOrder(tableArticlesKey).getTableSales();
        Collections.reverse(tableSales);
        articlesAdapter.notifyDataSetChanged();

        if (tableSales.size() > 0 && binding.rvArticles.getVisibility() == View.GONE) {
            binding.rvArticles.setVisibility(View.VISIBLE);
            binding.emptyView.setVisibility(View.GONE);
            binding.bottomBar.buttonsContainer.setVisibility(View.VISIBLE);
        } else if (tableSales.size() == 0) {
            binding.rvArticles.setVisibility(View.GONE);
            binding.emptyView.setVisibility(View.VISIBLE);
            binding.bottomBar.buttonsContainer.setVisibility(View.GONE);
        }
        // Clears the field, but input stays disabled until enableInputRunnable runs 1500 ms later.
        binding.etBarcode.setText("");

        String manufacturer = Build.MANUFACTURER;
        // The two manufacturer checks are independent. On a device matching neither string, both
        // posts run, and the second startCameraScanner call replaces the controller the first one
        // created.
        if (!Objects.equals(manufacturer, "smartphone")) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                resumeCameraScanAfterRemove();
            }, 500);
        }
        if (!Objects.equals(manufacturer, "Newland")) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                resumeCameraScanDelayed();
            }, 500);
        }

        binding.emptyView.postDelayed(enableInputRunnable, 1500);
    }

    private void showModifierDialog(MenuModifierDialog dialog) {
        // Skips showing when the activity is finishing or destroyed, because the result can arrive
        // after the user has left.
        if (!isFinishing() && !isDestroyed()) {
            dialog.show();
        }
    }

    @Override
    public void openModifierDialog(final MenuButton menuButton) {

        MenuModifierDialog menuModifierDialog = new MenuModifierDialog(this, menuButton, null, new MenuModifierDialog.MenuModifierListener() {
            @Override
            public void onModifiersSelected(ArrayList selectedModifiers) {

                Collections.reverse(tableSales);
                OrderManager.getInstance().addMenuButton(tableArticlesKey, menuButton, selectedModifiers, 1);
                tableSales = OrderManager.getInstance().getOrder(tableArticlesKey).getTableSales();
                Collections.reverse(tableSales);
                articlesAdapter.notifyDataSetChanged();

                // Unlike the other listeners, the list is only switched on when this selection
                // made it size 1.
                if (tableSales.size() == 1) {
                    binding.rvArticles.setVisibility(View.VISIBLE);
                    binding.emptyView.setVisibility(View.GONE);
                    binding.bottomBar.buttonsContainer.setVisibility(View.VISIBLE);
                } else if (tableSales.size() == 0) {
                    binding.rvArticles.setVisibility(View.GONE);
                    binding.emptyView.setVisibility(View.VISIBLE);
                    binding.bottomBar.buttonsContainer.setVisibility(View.GONE);
                }

                String manufacturer = Build.MANUFACTURER;
                if (!Objects.equals(manufacturer, "smartphone")) {
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        scheduleCameraScan();
                    }, 500);
                } else {
                    binding.previewView.setVisibility(View.GONE);
                }
                if (!Objects.equals(manufacturer, "Newland")) {
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        scheduleCameraScanNewland();
                    }, 500);
                } else {
                    binding.previewView.setVisibility(View.GONE);
                }
                binding.etBarcode.setText("");
                // Input is re-enabled at once here, not after the 1500 ms delay used when adding
                // without modifiers.
                inputEnabled = true;
            }

            private void scheduleCameraScan() {
                resumeCameraScanAfterToggle();
            }
            private void scheduleCameraScanNewland() {
                resumeCameraScanAfterToggleNewland();
            }
        });

        // Quantity 1 here matches setQuantity(1) and the single unit passed to addMenuButton on
        // selection.
        MenuGridItem item = new MenuGridItem(menuButton.getId(), menuButton.getGroupSales(), menuButton.getName(), menuButton.getMenuId(), menuButton.getArticleId(), menuButton.getUnitPrice(), MenuGridItem.MenuItemType.MENU_ITEM, 1, menuButton);
        menuModifierDialog.setQuantity(1);
        menuModifierDialog.setMenuGridItem(item);

        // Posted so the dialog opens on the main thread after the current message, and only if the
        // activity is still alive.
        new Handler(Looper.getMainLooper()).post(() -> showModifierDialog(menuModifierDialog));
    }

    @Override
    public void showProductNotFound(String itemName) {

        binding.etBarcode.setText("");
        // Re-enables input immediately, so the user can rescan while the dialog is open.
        inputEnabled = true;

        // Fills the article_not_found_format resource with the item name.
        String message = String.format(getString(R.string.article_not_found_format), itemName);
        CommonDialog commonDialog = new CommonDialog(ArticleBarcodeActivity.this, LanguageManager.getInstance().getAlertTitleText(), message, null);
        commonDialog.show();
    }

    @Override
    public void showBarcodeInvalid() {
        Utils.showToast(getString(R.string.barcode_error));
    }

    @Override
    public boolean isCameraShown() {
        // Derived from the manual input layout, which setCameraVisible(true) hides, rather than
        // from cameraVisible.
        return binding.manualInputLayout.getVisibility() == View.GONE;
    }

    @Override
    public void showNoResultDialog() {
        binding.etBarcode.setText("");
        CommonDialog dialog = new CommonDialog(this, LanguageManager.getInstance().getAlertTitleText(), LanguageManager.getInstance().getNoResultMessage(), null);
        dialog.show();

    }

    @Override
    public void showBarcodeError() {

        // The error shows for 2000 ms, while input returns after 1500 ms, so the user can scan
        // again just before the error clears.
        binding.etBarcode.setError(getString(R.string.barcode_error));
        errorHandler.postDelayed(clearErrorRunnable, 2000);
        binding.etBarcode.setText("");

        binding.emptyView.postDelayed(enableInputRunnable, 1500);
    }

    @Override
    public void showNotFoundToast(String barcode) {

        String message = String.format(getString(R.string.article_not_found_format), barcode);
        Utils.showToast(message);

    }

    android.hardware.Camera.PreviewCallback previewCallback = new android.hardware.Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, android.hardware.Camera camera) {

            android.hardware.Camera.Parameters p = camera.getParameters();
            Camera.Size size = p.getPreviewSize();
        }
    };

    android.hardware.Camera.AutoFocusCallback autoFocusCallback = new android.hardware.Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, android.hardware.Camera camera) {

            cameraHandler.postDelayed(refocusRunnable, 1000);
        }
    };

    private Runnable refocusRunnable = new Runnable() {
        @Override
        public void run() {
        }
    };

    private void updateTitle() {

        binding.toolbarLayout.tvTitle.setText(getString(R.string.article_barcode_title));
    }

    /**
     * Returns false, so the touch is not consumed and the preview keeps its default handling.
     */
    private static boolean ignoreTouch(View view, MotionEvent motionEvent) {
        return false;
    }
    /**
     * Turns the system bar insets into top and bottom margins on the root view; for example, a 24
     * px status bar and a 48 px navigation bar give margins of 24 and 48. Returning CONSUMED stops
     * child views from applying them again. The root's layout params must be MarginLayoutParams.
     */
    private static WindowInsetsCompat applySystemBarInsets(View v, WindowInsetsCompat insets) {
        Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        mlp.topMargin = systemBars.top;
        mlp.bottomMargin = systemBars.bottom;
        v.setLayoutParams(mlp);
        return WindowInsetsCompat.CONSUMED;
    }
    /**
     * Persists the choice before acting on it. Showing posts a camera start after 500 ms and hides
     * manual input and the keyboard; hiding stops analysis at once and shows the input field.
     */
    private void setCameraVisible(MenuItem item, boolean show) {
        // Store the camera state
        cameraVisible = show;
        Prefs.putBoolean("article_show_camera", show);
        if (show) {
            if (item != null) {
                item.setIcon(R.drawable.ic_camera_shown);
            }
            String manufacturer = Build.MANUFACTURER;
            if (!Objects.equals(manufacturer, "smartphone")) {
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    resumeCameraScanAfterToggle();
                }, 500);
            } else {
                // For the manufacturer string compared above, the preview is hidden instead of
                // started.
                binding.previewView.setVisibility(View.GONE);
            }
            if (!Objects.equals(manufacturer, "Newland")) {
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    resumeCameraScanAfterToggleNewland();
                }, 500);
            } else {
                binding.previewView.setVisibility(View.GONE);
            }
            binding.manualInputLayout.setVisibility(View.GONE);
            Utils.hideKeyboard(binding.etBarcode);

        } else {
            if (item != null) {
                item.setIcon(R.drawable.ic_camera_hidden);
            }
            stopCameraAnalysis(activeCameraController);
            binding.manualInputLayout.setVisibility(View.VISIBLE);
            binding.etBarcode.requestFocus();
            // The keyboard is opened 100 ms later, once the input layout is visible and focused.
            binding.manualInputLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Utils.showKeyboard(binding.etBarcode);
                }
            }, 100);
        }
    }

    /**
     * Always tears down the previous controller and scanner first, so only one analyzer is ever
     * attached. It stops after that teardown when the camera is hidden.
     */
    private void startCameraScanner() {
        stopCameraAnalysis(activeCameraController);
        if (barcodeScanner != null) {
            barcodeScanner.close();
            barcodeScanner = null;
        }
        if (!cameraVisible) {
            return;
        }
        Context context = getBaseContext();
        LifecycleCameraController cameraController = new LifecycleCameraController(context);
        activeCameraController = cameraController;
        PreviewView previewView = binding.previewView;
        // Accepts every barcode format; the analyzer delivers results on the main executor, so
        // onCameraBarcodeResult can touch views directly.
        barcodeScanner = BarcodeScanning.getClient(new BarcodeScannerOptions.Builder().setBarcodeFormats(Barcode.FORMAT_ALL_FORMATS).build());
        cameraController.setImageAnalysisAnalyzer(
                ContextCompat.getMainExecutor(this),
                new MlKitAnalyzer(
                        Collections.singletonList(barcodeScanner),
                        1,
                        ContextCompat.getMainExecutor(this),
                        result -> onCameraBarcodeResult(previewView, cameraController, result)
                )
        );

        // The controller is bound to this activity's lifecycle before the preview is attached to
        // it.
        cameraController.bindToLifecycle(this);
        previewView.setController(cameraController);
    }
    private void onCameraBarcodeResult(PreviewView previewView, LifecycleCameraController cameraController, MlKitAnalyzer.Result result) {
        List<Barcode> barcodeResults = result.getValue(barcodeScanner);
        // With no barcode in the frame, the overlay is cleared and analysis keeps running.
        if (barcodeResults == null || barcodeResults.isEmpty() || barcodeResults.get(0) == null) {
            previewView.getOverlay().clear();
            previewView.setOnTouchListener((v, event) -> {
                return ignoreTouch(v, event);
            });
            return;
        }
        // Analysis stops at the first barcode, so one detection leads to exactly one search; a
        // later callback or delayed post restarts it.
        stopCameraAnalysis(cameraController);
        searchArticlesByBarcode(barcodeResults.get(0).getRawValue());
    }
    private void stopCameraAnalysis(LifecycleCameraController controller) {
        if (controller != null) {
            // The analyzer is cleared before unbinding; a null controller, as before the first
            // start, is ignored.
            controller.clearImageAnalysisAnalyzer();
            controller.unbind();
        }
    }

    /**
     * Centres the title on the full display width rather than on its container. For example, a
     * width of 1080, a title of 300 and a container at x 72 give 540 - 150 - 72 = 318 as the left
     * margin. It relies on the title already being measured.
     */
    private void positionTitle() {

        Display display = getWindowManager().getDefaultDisplay();
        int w = display.getWidth();
        int tw = binding.toolbarLayout.tvTitle.getMeasuredWidth();

        int toolbarCenter = w / 2;
        int firstHalf = toolbarCenter - tw / 2;

        int[] loc = new int[2];

        binding.toolbarLayout.titleContainer.getLocationInWindow(loc);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.toolbarLayout.tvTitle.getLayoutParams();
        params.leftMargin = firstHalf - loc[0];

        binding.toolbarLayout.tvTitle.setLayoutParams(params);

    }
    /**
     * After the toast, the camera restarts after 500 ms so the next scan can be read.
     */
    @Override
    public void showScanMessage() {
        String message = getString(R.string.scan_failed);
        Utils.showToast(message);

        String manufacturer = Build.MANUFACTURER;
        if (!Objects.equals(manufacturer, "smartphone")) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                resumeCameraScanAfterMessage();
            }, 500);
        } else {
            binding.previewView.setVisibility(View.GONE);
        }
        if (!Objects.equals(manufacturer, "Newland")) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                resumeCameraScanAfterNotice();
            }, 500);
        } else {
            binding.previewView.setVisibility(View.GONE);
        }

    }

    /**
     * Behaves like showBarcodeError, with the scan-failed text, and also restarts the camera after
     * 500 ms.
     */
    @Override
    public void showScanFailed() {

        binding.etBarcode.setError(getString(R.string.scan_failed));
        errorHandler.postDelayed(clearErrorRunnable, 2000);
        binding.etBarcode.setText("");

        binding.emptyView.postDelayed(enableInputRunnable, 1500);

        String manufacturer = Build.MANUFACTURER;
        if (!Objects.equals(manufacturer, "smartphone")) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                resumeCameraScanAfterAdd();
            }, 500);
        } else {
            binding.previewView.setVisibility(View.GONE);
        }
        if (!Objects.equals(manufacturer, "Newland")) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                resumeCameraScanAfterError();
            }, 500);
        } else {
            binding.previewView.setVisibility(View.GONE);
        }

    }
    /**
     * Each resumeCameraScan method only calls startCameraScanner, which rebuilds the camera
     * pipeline, or does nothing while the camera is hidden.
     */
    private void resumeCameraScanDelayed() {
        startCameraScanner();
    }

    private void resumeCameraScanAfterAdd() {
        startCameraScanner();
    }

    private void resumeCameraScanAfterRemove() {
        startCameraScanner();
    }

    private void resumeCameraScanAfterError() {
        startCameraScanner();
    }
    private void resumeCameraScanAfterNotice() {
        startCameraScanner();
    }

    private void resumeCameraScanAfterMessage() {
        startCameraScanner();
    }
    /**
     * Called from the toggle and the modifier dialog; like the others, it does nothing when
     * cameraVisible is false.
     */
    private void resumeCameraScanAfterToggle() {
        startCameraScanner();
    }

    private void resumeCameraScanAfterToggleNewland() {
        startCameraScanner();
    }
}
