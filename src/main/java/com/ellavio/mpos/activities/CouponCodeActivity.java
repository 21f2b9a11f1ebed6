/*
 * Collects coupon codes for a basket from typing, from the camera through ML Kit barcode analysis,
 * or from broadcasts sent by hardware scanner apps. Every entry path stores the code (in
 * scannedCode or the input field) and then calls CouponCodePresenter.checkCoupon; the
 * CouponCodeView overrides here are the callbacks that presenter reaches back through.
 * calculateCoupon starts CouponCalculateAsync, whose messages come back on calculateHandler and
 * are routed to presenter.onCouponCalculated. onCreate must load the basket before bindViews reads
 * it, and onResume registers the broadcast receivers that onPause unregisters. The accepted codes
 * and the last reference are returned to the caller by confirmCoupon.
 */
package com.ellavio.mpos.activities;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.ellavio.mpos.adapters.CouponCodeAdapter;
import com.ellavio.mpos.asynctasks.CouponCalculateAsync;
import com.ellavio.mpos.controls.CommonDialog;
import com.ellavio.mpos.controls.CustomKeyListener;
import com.ellavio.mpos.entities.Basket;
import com.ellavio.mpos.entities.CouponStatus;
import com.ellavio.mpos.entities.CriteriaCouponCalculate;
import com.ellavio.mpos.entities.reqres.CouponCalculateRequest;
import com.ellavio.mpos.entities.reqres.CouponCalculateResponse;
import com.ellavio.mpos.entities.reqres.CouponReserveResponse;
import com.ellavio.mpos.managers.EventLogManager;
import com.ellavio.mpos.managers.LanguageManager;
import com.ellavio.mpos.utils.BarcodeType;
import com.ellavio.mpos.utils.Global;
import com.ellavio.mpos.utils.Utils;
import com.ellavio.mposapp.R;
import com.ellavio.mposapp.databinding.ActivityCouponCodeBinding;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The activity is both the screen and the CouponCodeView for its presenter, so presenter callbacks
 * arrive on whatever thread calls them and update views directly.
 */
@SuppressWarnings("ALL")
public class CouponCodeActivity extends BaseActionbarActivity implements CouponCodeView {

    private ActivityCouponCodeBinding binding;
    /**
     * Raw list handed by reference to the adapter, so every change here needs
     * notifyDataSetChanged; it is seeded from the basket in bindViews and is what confirmCoupon
     * returns.
     */
    private ArrayList couponCodes;
    private CouponCodeAdapter adapter;
    private CouponCodePresenter presenter;
    /**
     * Created in initHandlers; messages from CouponCalculateAsync arrive here and are dispatched
     * by handleCalculateMessage.
     */
    private Handler calculateHandler;
    /**
     * Dispatches through handleReserveMessage to presenter.onCouponReserved or to a FAIL error.
     */
    private Handler reserveHandler;
    /**
     * Created lazily on the first startCameraScanner and reused on every restart; closed and
     * cleared in onDestroy.
     */
    private BarcodeScanner barcodeScanner;
    private ExecutorService executor;
    private boolean cameraReady;
    /**
     * Read from EXTRA_AMOUNT in onCreate, 0 when that extra is absent, and exposed through
     * getAmount.
     */
    private double amount;
    private Basket basket;
    private Handler autoFocusHandler;
    /**
     * Replaced on each onCouponAdded, so only the most recent reference is returned; stays null if
     * no coupon was added.
     */
    private String reference;
    /**
     * Selects where getEnteredCode reads from and whether onDialogDismissed restarts the camera or
     * refocuses the text field.
     */
    private boolean scanMode = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing frees the ML Kit client; nulling it makes any later startCameraScanner build a
        // fresh one instead of reusing a closed client.
        if (barcodeScanner != null) {
            barcodeScanner.close();
            barcodeScanner = null;
        }
        // Pairs with the log(4, ...) call in onCreate.
        EventLogManager.getInstance(this).log(5, CouponCodeActivity.class.getSimpleName());
    }

    /**
     * Called from every onResume and undone in onPause, so register and unregister stay paired.
     * Exported so broadcasts from a separate scanner app can reach it.
     */
    private void registerMtReceiver() {
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(Global.MT_SCAN_ACTION);

        Log.d("TAG", "registerMT: ");

        ContextCompat.registerReceiver(this,mtReceiver,iFilter,ContextCompat.RECEIVER_EXPORTED);
    }

    /**
     * Turns a scanner broadcast into a code through getScannedBarcode and checks it right away.
     */
    private final BroadcastReceiver mtReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("LOG_TAG", "MT Action:" + intent.getAction());

            try {
                String mtData = getScannedBarcode(intent);

                // Written to both scannedCode and the input field, so getEnteredCode returns the
                // same value whether or not scan mode is on.
                scannedCode = mtData;
                binding.couponCodeInput.setText(mtData);
                presenter.checkCoupon();
            } catch (Exception e) {
            }
        }
    };
    /**
     * Listens for the result action broadcast by a separate scanner app, registered alongside
     * mtReceiver in onResume.
     */
    private void registerScannerReceiver() {
        IntentFilter intentFilter = new IntentFilter("nlscan.action.SCANNER_RESULT");
        ContextCompat.registerReceiver(this,scannerReceiver,intentFilter,ContextCompat.RECEIVER_EXPORTED);
    }
    private String scannedCode;

    /**
     * Reads the barcode and its type from the scanner broadcast; Aztec payloads are Base64-encoded
     * before use.
     */
    private final BroadcastReceiver scannerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String barcode = intent.getStringExtra("SCAN_BARCODE1");
                String codeType = intent.getStringExtra("SCAN_BARCODE_TYPE");


                // A broadcast without the barcode extra is ignored and no check is made.
                if (barcode != null) {
                    String aztecCode = "";
                    if ("LABEL-TYPE-AZTEC".equals(codeType)) {
                        // ISO-8859-1 maps each char 0 to 255 to exactly one byte, so binary Aztec
                        // content survives as text; for example "AB" gives bytes 0x41 0x42 and the
                        // result "QUI=".
                        aztecCode = Base64.encodeToString(barcode.getBytes(StandardCharsets.ISO_8859_1), Base64.NO_WRAP);
                    } else {
                        aztecCode = barcode;
                    }
                    scannedCode = aztecCode;
                    binding.couponCodeInput.setText(aztecCode);
                    presenter.checkCoupon();
                }

            }catch (Exception e){
                Log.e("TAG", "onReceive: " + e.getMessage());
            }

        }
    };
    /**
     * Clears the analyzer before unbinding so no further frames reach onBarcodeResult. The null
     * check covers the first start, when the preview has no controller yet.
     */
    private void releaseCamera(LifecycleCameraController cameraController) {
        if (cameraController != null) {
            cameraController.clearImageAnalysisAnalyzer();
            cameraController.unbind();
        }
    }
    /**
     * Initializes the handlers that receive the results of the coupon tasks.
     */
    @SuppressLint("HandlerLeak")
    private void initHandlers() {
        // Built with no Looper argument, so each handler uses the looper of the calling thread,
        // the main thread when called from onCreate. The callbacks return false, so
        // Handler.handleMessage runs afterwards as well.
        calculateHandler = new Handler(this::handleCalculateMessage);

        reserveHandler = new Handler(this::handleReserveMessage);
    }

    private void bindClickListeners() {
        binding.scanButton.setOnClickListener(this::onScanClicked);
        binding.keyboardButton.setOnClickListener(this::onKeyboardClicked);
        binding.bottomButtons.cancelButton.setOnClickListener(this::onCancelClicked);
        binding.bottomButtons.confirmButton.setOnClickListener(this::onConfirmClicked);
        binding.submitButton.setOnClickListener(this::onSubmitClicked);
        binding.clearButton.setOnClickListener(this::clearInput);
    }

    /**
     * Starts a fresh CameraX session bound to this activity, with an ML Kit analyzer feeding
     * onBarcodeResult; any earlier controller is released first, so repeated restarts do not leave
     * two analyzers attached.
     */
    private void startCameraScanner() {
        releaseCamera((LifecycleCameraController) binding.previewView.getController());
        Context context = getBaseContext();
        LifecycleCameraController cameraController = new LifecycleCameraController(context);

        PreviewView previewView = binding.previewView;

        if (barcodeScanner == null) {
            barcodeScanner = BarcodeScanning.getClient(
                    new BarcodeScannerOptions.Builder()
                            .setBarcodeFormats(0)
                            .build()
            );
        }

        // Analyzer and results both run on the main executor, so onBarcodeResult may touch views
        // and the presenter directly.
        cameraController.setImageAnalysisAnalyzer(
                ContextCompat.getMainExecutor(this),
                new MlKitAnalyzer(
                        java.util.Arrays.asList(barcodeScanner),
                        1,
                        ContextCompat.getMainExecutor(this),
                        result -> onBarcodeResult(previewView, cameraController, result)
                )
        );
        // Binding to the lifecycle lets CameraX start and stop the camera as the activity starts
        // and stops.
        cameraController.bindToLifecycle(this);
        previewView.setController(cameraController);
    }

    /**
     * Shifts the toolbar title so it is centred on the whole window and not just in the space
     * after the back button. Example: window 1080 px, title 400 px, so start = 540 - 200 = 340;
     * with the back button at x = 40 the left margin becomes 300.
     */
    private void centerPreview(){

        // The measured width comes from the measure(0, 0) call in onCreate, so it holds even
        // before layout.
        int editTextWidth = binding.toolbarLayout.titleText.getMeasuredWidth();

        int windowWidth = getWindowManager().getDefaultDisplay().getWidth();

        int center = windowWidth / 2;
        int editTextStartX = center - (editTextWidth / 2);

        int[] location = new int[2];
        binding.toolbarLayout.backButton.getLocationInWindow(location);

        int textViewX = location[0];


        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.toolbarLayout.titleText.getLayoutParams();

        params.leftMargin = editTextStartX - textViewX;
        binding.toolbarLayout.titleText.setLayoutParams(params);
    }
    /**
     * Posts one check to the current looper: with a camera it prepares autoFocusHandler and sets
     * cameraReady, otherwise it shows a toast.
     */
    private void checkCameraAvailability(){
        final Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(hasCamera()){
                    autoFocusHandler = new Handler();
                    cameraReady = true;
                }else{
                    Utils.showToast(LanguageManager.getInstance().getNoCameraMessage());
                }
                handler.removeCallbacks(this);
            }
        });
    }


    /**
     * Legacy Camera preview hook: if the camera parameters cannot be read it re-checks
     * availability 200 ms later, otherwise it triggers a coupon check for the frame.
     */
    Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        public void onPreviewFrame(byte[] data, Camera camera) {
            if(camera == null) {
                return;
            }
            Camera.Parameters parameters;
            try {
                parameters = camera.getParameters();
            } catch (Exception ignored) {
                new Handler()
                        .postDelayed(new Runnable() {
                            public void run() {checkCameraAvailability();}
                        }, 200);
                return;
            }
            Camera.Size size = parameters.getPreviewSize();
            presenter.checkCoupon();
        }
    };

    /**
     * Precondition: autoFocusHandler is only set by checkCameraAvailability when a camera exists,
     * so this callback needs that check to have run first.
     */
    Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        public void onAutoFocus(boolean success, Camera camera) {
            autoFocusHandler.postDelayed(emptyTask, 1000);
        }
    };

    private Runnable emptyTask = new Runnable() {
        @Override
        public void run() {

        }
    };

    /**
     * Broadcasts scan configuration extras to an external scanner service; sent on each onResume
     * so the settings apply again after returning to the screen.
     */
    private void sendScannerConfig() {
        Intent intent = new Intent("ACTION_BAR_SCANCFG");
        intent.putExtra("EXTRA_SCAN_MODE", 3);
        intent.putExtra("EXTRA_SCAN_POWER", 1);
        intent.putExtra("EXTRA_SCAN_NOTY_LED", 1);
        intent.putExtra("EXTRA_SCAN_NOTY_VIB", 1);
        intent.putExtra("EXTRA_SCAN_NOTY_SND", 1);
        sendBroadcast(intent);
    }

    /**
     * Bind text and views
     */
    private void bindViews() {

        binding.titleText.setText(LanguageManager.getInstance().getCouponCodeTitle());
        binding.descriptionText.setText(LanguageManager.getInstance().getCouponCodeDescription());
        binding.bottomButtons.confirmButton.setText(LanguageManager.getInstance().getConfirmText());
        binding.bottomButtons.cancelButton.setText(LanguageManager.getInstance().getCancelText());
        binding.couponCodeInput.setHint(LanguageManager.getInstance().getCouponCodeText());
        binding.couponCodeInput.addTextChangedListener(new CustomKeyListener());
        binding.couponCodeInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field hides submit and clear; a non-empty one expands them only when
                // submit is GONE, so later keystrokes do not repeat the animation. Only submit's
                // visibility is checked, so the two buttons are kept in step.
                if (s.length() == 0) {
                    Utils.hideHorizontally(binding.submitButton);
                    Utils.hideHorizontally(binding.clearButton);
                } else {
                    if(binding.submitButton.getVisibility() == View.GONE) {
                        Utils.expandHorizontally(binding.submitButton);
                        Utils.expandHorizontally(binding.clearButton);
                    }
                }
            }
        });
        // Posted with a 100 ms delay, not called directly, so the field has been laid out before
        // the keyboard is requested.
        binding.couponCodeInput.postDelayed(this::showInputKeyboard, 100);

        // The scan button appears only when the device reports the camera feature.
        if(!hasCamera()) {
            binding.scanButton.setVisibility(View.GONE);
        }else {
            binding.scanButton.setVisibility(View.VISIBLE);
        }

        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        binding.couponRecyclerView.setLayoutManager(llm);

        couponCodes = new ArrayList();
        // The adapter shares couponCodes and calls removeCouponAt when a row asks to be deleted.
        adapter = new CouponCodeAdapter(couponCodes, this::removeCouponAt);
        binding.couponRecyclerView.setAdapter(adapter);

        // Codes already on the basket are shown right away; without any, the list stays in its
        // layout default until onCouponAdded shows it.
        if(basket.getCouponCodes() != null) {
            binding.couponRecyclerView.setVisibility(View.VISIBLE);
            couponCodes.addAll(basket.getCouponCodes());
        }

        presenter = new CouponCodePresenter(this);
    }

    private void showInputKeyboard() {
        Utils.showKeyboard(binding.couponCodeInput);
    }

    /**
     * Checks the basket's codes, not the on-screen list; when the basket has no list, nothing
     * counts as a duplicate.
     */
    @Override
    public boolean containsCouponCode(String code) {
        if(basket.getCouponCodes() != null) {
            return basket.getCouponCodes().contains(code);
        }
        return false;
    }

    @Override
    public void showInvalidCouponError() {
        Utils.showToast(getString(R.string.invalid_coupon_code));
    }

    /**
     * Removes only from the on-screen list; the basket keeps the code until calculateCoupon or
     * removeCouponCode rewrites it.
     */
    private void removeCouponAt(int position) {
        couponCodes.remove(position);
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns result code 1010 with the accepted codes and the last reference; the transition is
     * applied after finish so it replaces the default exit animation.
     */
    public void confirmCoupon() {
        Intent result = new Intent();
        result.putStringArrayListExtra(Global.EXTRA_COUPON_CODES, couponCodes);
        result.putExtra(Global.EXTRA_COUPON_REFERENCE, reference);
        setResult(1010, result);
        finish();
        Global.applyBackTransition(this);
    }

    /**
     * Result 1011 carries no data, so the caller gets no coupon list.
     */
    public void cancelCoupon() {
        setResult(1011);
        finish();
        Global.applyBackTransition(this);
    }

    /**
     * scanMode is set before the camera starts, so a code detected by onBarcodeResult is read from
     * scannedCode by getEnteredCode.
     */
    public void enableScanEntry() {

        scanMode = true;
        binding.scanLayout.setVisibility(View.VISIBLE);
        binding.inputLayout.setVisibility(View.GONE);
        binding.couponListLayout.setVisibility(View.GONE);
        binding.couponRecyclerView.setVisibility(View.GONE);
        startScanning();
    }

    /**
     * Only hides the preview; the camera controller stays bound until onBarcodeResult or the next
     * startCameraScanner releases it. The confirm button is re-enabled because startScanning
     * disabled it.
     */
    public void enableManualEntry() {
        binding.previewView.setVisibility(View.GONE);

        scanMode = false;
        binding.scanLayout.setVisibility(View.GONE);
        binding.inputLayout.setVisibility(View.VISIBLE);
        binding.couponListLayout.setVisibility(View.VISIBLE);
        binding.couponRecyclerView.setVisibility(View.VISIBLE);

        binding.bottomButtons.confirmButton.setBackgroundColor(ContextCompat.getColor(this, R.color.button_enabled));
        binding.bottomButtons.confirmButton.setEnabled(true);
    }

    private void reopenCamera() {
        startCameraScanner();
    }

    private void reopenCameraOnAltDevice() {
        startCameraScanner();
    }

    /**
     * Result 1003 with no data intent, the same outcome whether it comes from the system back key
     * or either toolbar back control.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onBackPressed() {
        Utils.hideKeyboard(binding.toolbarLayout.toolbar);
        setResult(1003, null);
        finish();
        Global.applyBackTransition(this);
    }

    /**
     * Turns system bar insets into top and bottom margins on the root, e.g. a 63 px status bar
     * gives topMargin 63; returning CONSUMED stops child views from applying them again.
     */
    private static WindowInsetsCompat applySystemBarInsets(View view, WindowInsetsCompat windowInsets) {
        Insets systemBarInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.topMargin = systemBarInsets.top;
        params.bottomMargin = systemBarInsets.bottom;
        view.setLayoutParams(params);
        return WindowInsetsCompat.CONSUMED;
    }

    private void onNavigationClicked(View view) {
        onBackPressed();
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    /**
     * Message codes other than 105 and 106 are ignored; returning false lets the Handler's own
     * handleMessage run too.
     */
    private boolean handleCalculateMessage(Message msg) {
        switch (msg.what) {
            case 105: // calculation result
                CouponCalculateResponse couponCalculateResponse = (CouponCalculateResponse) msg.obj;
                presenter.onCouponCalculated(couponCalculateResponse);
                break;
            case 106: // calculation failed
                showCouponError(CouponStatus.FAIL);
                break;
        }
        return false;
    }

    private boolean handleReserveMessage(Message msg) {
        switch (msg.what) {
            case 107: // reservation result
                CouponReserveResponse response = (CouponReserveResponse) msg.obj;
                presenter.onCouponReserved(response);
                break;
            case 108: // reservation failed
                showCouponError(CouponStatus.FAIL);
                break;
        }
        return false;
    }

    /**
     * Emptying the text fires afterTextChanged, which hides the submit and clear buttons.
     */
    private void clearInput(View view) {
        binding.couponCodeInput.setText("");
    }

    private void onScanClicked(View view) {
        enableScanEntry();
    }

    private void onKeyboardClicked(View view) {
        enableManualEntry();
    }

    private void onCancelClicked(View view) {
        cancelCoupon();
    }

    private void onConfirmClicked(View view) {
        confirmCoupon();
    }

    private void onSubmitClicked(View view) {
        presenter.checkCoupon();
    }

    /**
     * Each of these retry helpers simply restarts the camera scanner, which releases the old
     * controller first.
     */
    private void retryCameraAfterSeriesUsed() {
        startCameraScanner();
    }

    private void retryCameraAfterSeriesUsedOnNewland() {
        startCameraScanner();
    }

    private void retryCameraAfterFailure() {
        startCameraScanner();
    }

    private void retryCameraAfterFailureOnNewland() {
        startCameraScanner();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Utils.setFullScreen(this, true);
        super.onCreate(savedInstanceState);
        binding = ActivityCouponCodeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        WindowCompat.setDecorFitsSystemWindows(getWindow(), true);
        WindowInsetsControllerCompat windowInsetsController =
                WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        if (windowInsetsController != null) {
            windowInsetsController.setAppearanceLightStatusBars(true);
        }

        ViewCompat.setOnApplyWindowInsetsListener(binding.getRoot(), CouponCodeActivity::applySystemBarInsets);

        EventLogManager.getInstance(this).log(4, CouponCodeActivity.class.getSimpleName());

        final Bundle bundle = getIntent().getExtras();

        // Basket and amount are read only when the extras contain the key "from"; bindViews below
        // depends on the basket.
        if (bundle.containsKey("from")) {
            basket = (Basket) getIntent().getExtras().getSerializable(Global.EXTRA_BASKET);
            amount = getIntent().getDoubleExtra(Global.EXTRA_AMOUNT, 0);
        }


        binding.toolbarLayout.titleText.setText(LanguageManager.getInstance().getCouponCodeText());
        // measure(0, 0) uses unspecified specs, giving the natural text width that centerPreview
        // later reads.
        binding.toolbarLayout.titleText.measure(0,0);

        setSupportActionBar(binding.toolbarLayout.toolbar);
        binding.toolbarLayout.toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.toolbar_background));
        binding.toolbarLayout.toolbar.setNavigationIcon(R.drawable.ic_back);
        binding.toolbarLayout.toolbar.setNavigationOnClickListener(this::onNavigationClicked);
        binding.toolbarLayout.backButton.setOnClickListener(this::onBackClicked);
        executor = Executors.newSingleThreadExecutor();

        // Order matters: bindViews creates the presenter and adapter, and the handlers must exist
        // before any calculation is started.
        bindViews();
        initHandlers();
        bindClickListeners();
    }

    /**
     * Returns "" for anything that is not an Intent or has no barcode extra. An Aztec symbology is
     * Base64-encoded from its ISO-8859-1 bytes, as in scannerReceiver; any other type is returned
     * unchanged.
     */
    public static String getScannedBarcode(Object mtOrScannerIntent) {
        if (!(mtOrScannerIntent instanceof Intent))
            return "";

        Intent mtData = (Intent) mtOrScannerIntent;
        String sBarcode = mtData.getStringExtra(Global.MT_EXTRA_BARCODE);

        if (sBarcode != null) {
            int symbology = mtData.getIntExtra(Global.MT_EXTRA_BARCODE_TYPE, -1);
            BarcodeType type;
            if (symbology == Global.MT_BARCODE_TYPE_AZTEC) {
                type = BarcodeType.AZTEC;
                sBarcode = Base64.encodeToString(sBarcode.getBytes(StandardCharsets.ISO_8859_1), Base64.NO_WRAP);
            } else
                type = BarcodeType.AZTEC;
            if (sBarcode != null)
                return sBarcode;
        }

        return "";
    }

    /**
     * TOUCH HANDLING
     */
    private static boolean consumeTouch(View v, MotionEvent event) { return false; }


    /**
     * Only the first detected barcode is used. On a hit, analysis is stopped and the camera
     * released before the check, so the same code is not submitted again for later frames.
     */
    private void onBarcodeResult(PreviewView previewView, LifecycleCameraController cameraController,
                                 MlKitAnalyzer.Result result) {
        List<Barcode> barcodes = result.getValue(barcodeScanner);

        if (barcodes != null && !barcodes.isEmpty() && barcodes.get(0) != null) {
            Barcode barcode = barcodes.get(0);
            cameraController.unbind();
            cameraController.clearImageAnalysisAnalyzer();
            releaseCamera(cameraController);

            scannedCode = barcode.getRawValue();
            presenter.checkCoupon();
        } else {
            // With no barcode the overlay is cleared and touches are passed through, and analysis
            // carries on with the next frame.
            previewView.getOverlay().clear();
            previewView.setOnTouchListener(CouponCodeActivity::consumeTouch);
        }
    }

    /**
     * In both manufacturer branches startCameraScanner is posted 500 ms later. For "smartphone"
     * the preview is hidden first and the alternate restart runs; for the second manufacturer
     * string the camera restarts but the preview is hidden. Confirm stays disabled until manual
     * entry or a coupon is added.
     */
    private void startScanning() {
        binding.previewView.setVisibility(View.VISIBLE);
        String phoneModel = android.os.Build.MANUFACTURER;

        if (!Objects.equals(phoneModel, "smartphone")){
            new Handler(Looper.getMainLooper()).postDelayed(() -> reopenCamera(), 500);

        } else {
            binding.previewView.setVisibility(View.GONE);
        }

        if (Objects.equals(phoneModel, "smartphone")){
            new Handler(Looper.getMainLooper()).postDelayed(() -> reopenCameraOnAltDevice(), 500);

        } else if (Objects.equals(phoneModel, "Newland")) {
            binding.previewView.setVisibility(View.GONE);
        }
        Utils.hideKeyboard(binding.scanButton);
        binding.bottomButtons.confirmButton.setBackgroundColor(ContextCompat.getColor(this, R.color.button_disabled));
        binding.bottomButtons.confirmButton.setEnabled(false);

    }

    /**
     * Scan mode returns the last scanned or calculated code; manual mode returns the raw field
     * text.
     */
    @Override
    public String getEnteredCode() {
        if(scanMode){
            return scannedCode;
        }else {
            return binding.couponCodeInput.getText().toString();
        }
    }

    @Override
    public void calculateCoupon(String code) {
        ArrayList couponCodes = new ArrayList(this.couponCodes);
        couponCodes.add(code);
        this.scannedCode = code;
        basket.setCouponCodes(couponCodes);

        CriteriaCouponCalculate criteriaCouponCalculate = new CriteriaCouponCalculate(basket);
        CouponCalculateRequest couponCalculateRequest = new CouponCalculateRequest(WaiterPadApplication.getServiceContext(), criteriaCouponCalculate);
        CouponCalculateAsync m_oCouponCalculateAsync = new CouponCalculateAsync(this, calculateHandler);
        // Runs on the shared AsyncTask pool; the outcome comes back as a message on
        // calculateHandler, i.e. the main thread.
        m_oCouponCalculateAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, couponCalculateRequest);
    }

    /**
     * The scanner configuration is sent again and both receivers are registered on every resume;
     * centering is delayed 10 ms so the back button's window position is known.
     */
    @Override
    protected void onResume() {
        super.onResume();
        sendScannerConfig();
        registerMtReceiver();
        registerScannerReceiver();

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                centerPreview();
            }
        };
        Handler handler = new Handler();
        handler.postDelayed(runnable,10);
    }

    @Override
    protected void onPause() {
        // Both receivers must have been registered in onResume, since unregistering one that is
        // not registered throws.
        super.onPause();
        unregisterReceiver(mtReceiver);
        unregisterReceiver(scannerReceiver);
    }

    /**
     * Looks up the localized text and puts the last code in place of "%1$s", e.g. "Coupon %1$s
     * expired" with ABC123 becomes "Coupon ABC123 expired". Pressing the positive button resumes
     * entry through onDialogDismissed.
     */
    @Override
    public void showCouponError(CouponStatus status) {

        String statusMessage = getCouponStatusMessage(status);

        if (statusMessage.contains("%1$s")) {
            statusMessage = statusMessage.replace("%1$s", scannedCode);
        }

        if (status == CouponStatus.FAIL) {
            new CommonDialog(this,LanguageManager.getInstance().getWarningText(), statusMessage,
                    new CommonDialog.CommonDialogListener() {
                        @Override
                        public void onPositiveClick() {
                            onDialogDismissed();
                        }

            }).show();
        } else {
            new CommonDialog(this,LanguageManager.getInstance().getWarningText(), statusMessage, new CommonDialog.CommonDialogListener() {
                @Override
                public void onPositiveClick() {
                    onDialogDismissed();
                }
            }).show();
        }
    }

    /**
     * In scan mode the camera restarts. Otherwise the keyboard reopens after 100 ms with the whole
     * text selected, so typing replaces the rejected code.
     */
    private void onDialogDismissed() {
        if (scanMode) {
            startScanning();
        } else {
            binding.couponCodeInput.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Utils.showKeyboard(binding.couponCodeInput);
                    if (binding.couponCodeInput.getText().length() > 0)
                        binding.couponCodeInput.setSelection(0, binding.couponCodeInput.getText().length());
                }
            }, 100);
        }
    }

    @Override
    public double getAmount() {
        return amount;
    }

    /**
     * FAIL and any status not listed fall through to the general error text.
     */
    public String getCouponStatusMessage(CouponStatus status) {
        switch (status) {
            case COUPON_NOT_FOUND:
                return LanguageManager.getInstance().getCouponNotFoundText();
            case COUPON_CAN_NOT_BE_USED_BY_ADDRESS_GROUP:
                return LanguageManager.getInstance().getCouponNotForAddressGroupText();
            case COUPON_CAN_NOT_BE_USED_IN_DIVISION:
                return LanguageManager.getInstance().getCouponNotForDivisionText();
            case COUPON_IS_NO_VALID_YET:
                return LanguageManager.getInstance().getCouponNotValidYetText();
            case COUPON_EXPIRED:
                return LanguageManager.getInstance().getCouponExpiredText();
            case COUPON_USED_IN_INVALID_TIME_FRAME:
                return LanguageManager.getInstance().getCouponInvalidTimeFrameText();
            case COUPON_USED_ON_WRONG_DAY_OF_WEEK:
                return LanguageManager.getInstance().getCouponWrongDayOfWeekText();
            case COUPON_CAN_NOT_BE_USED_IN_THIS_SALES_CHANNEL:
                return LanguageManager.getInstance().getCouponNotForSalesChannelText();
            case COUPON_MAXIMUM_NUMBER_OF_USAGE_REACHED:
                return LanguageManager.getInstance().getCouponMaxUsageReachedText();
            case COUPON_NOT_APPLICABLE_TO_SALES:
                return LanguageManager.getInstance().getCouponNotApplicableText();
            case COUPON_SALES_SERIES_ALREADY_USED:
                return LanguageManager.getInstance().getCouponSeriesAlreadyUsedText();
            case COUPONS_CAN_NOT_BE_USED_TOGETHER:
                return LanguageManager.getInstance().getCouponsNotCombinableText();
            case COUPON_INSUFFICIENT_CREDITS:
                return LanguageManager.getInstance().getCouponInsufficientCreditsText();
            case COUPON_IS_NO_VOUCHER:
                return LanguageManager.getInstance().getCouponNoVoucherText();
            default:
                return LanguageManager.getInstance().getGeneralErrorText();
        }
    }

    /**
     * Asks the package manager for FEATURE_CAMERA, which reports a back-facing camera.
     */
    public boolean hasCamera() {
        PackageManager manager = WaiterPadApplication.getAppContext().getPackageManager();
        return manager.hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    @Override
    public String getSessionId() {
        return WaiterPadApplication.getServiceContext().getSessionId();
    }

    /**
     * Affects only the basket, not the on-screen couponCodes list.
     */
    @Override
    public void removeCouponCode(String scannedCode) {
        basket.removeCouponCode(scannedCode);
    }

    @Override
    public void onCouponAdded(String code, double amount, String reference) {
        // The code joins the shared list and the reference replaces any earlier one; clearing the
        // field afterwards also hides the submit and clear buttons through the text watcher.
        couponCodes.add(code);
        this.reference = reference;
        if(binding.couponRecyclerView.getVisibility() == View.GONE) {
            binding.couponRecyclerView.setVisibility(View.VISIBLE);
        }

        adapter.notifyDataSetChanged();

        binding.couponCodeInput.setText("");

        binding.couponListLayout.setVisibility(View.VISIBLE);
        binding.bottomButtons.confirmButton.setBackgroundColor(ContextCompat.getColor(this, R.color.button_enabled));
        binding.bottomButtons.confirmButton.setEnabled(true);
    }

    /**
     * Each manufacturer check posts its own restart after 500 ms, so a device matching neither
     * string gets two restarts; each one releases the preview's current controller first.
     */
    @Override
    public void showCameraRetry() {
        Utils.showToast(LanguageManager.getInstance().getScanRetryText());
        String phoneModel = android.os.Build.MANUFACTURER;

        if (!Objects.equals(phoneModel, "smartphone")){
            new Handler(Looper.getMainLooper()).postDelayed(() -> retryCameraAfterFailure(), 500);

        } else {
            binding.previewView.setVisibility(View.GONE);
        }

        if (!Objects.equals(phoneModel, "Newland")){
            new Handler(Looper.getMainLooper()).postDelayed(() -> retryCameraAfterFailureOnNewland(), 500);

        } else {
            binding.previewView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onSeriesAlreadyUsed() {
        Utils.showToast(getCouponStatusMessage(CouponStatus.COUPON_SALES_SERIES_ALREADY_USED));
        // The field is emptied before the camera restarts, so the used code is not shown again in
        // manual mode.
        binding.couponCodeInput.getText().clear();
        String phoneModel = android.os.Build.MANUFACTURER;

        if (!Objects.equals(phoneModel, "smartphone")){
            new Handler(Looper.getMainLooper()).postDelayed(() -> retryCameraAfterSeriesUsed(), 500);

        } else {
            binding.previewView.setVisibility(View.GONE);
        }

        if (!Objects.equals(phoneModel, "Newland")){
            new Handler(Looper.getMainLooper()).postDelayed(() -> retryCameraAfterSeriesUsedOnNewland(), 500);

        } else {
            binding.previewView.setVisibility(View.GONE);
        }

    }

    /**
     * Shows a status in the same dialog as showCouponError, with the same "%1$s" substitution and
     * the same resume path.
     */
    @Override
    public void showCouponStatus(CouponStatus status) {

        String statusMessage = getCouponStatusMessage(status);

        if (statusMessage.contains("%1$s")) {
            statusMessage = statusMessage.replace("%1$s", scannedCode);
        }

        if (status == CouponStatus.FAIL) {
            new CommonDialog(this, LanguageManager.getInstance().getWarningText(), statusMessage, new CommonDialog.CommonDialogListener() {
                @Override
                public void onPositiveClick() {
                    onDialogDismissed();
                }
            }).show();
        } else {
            new CommonDialog(this, LanguageManager.getInstance().getWarningText(), statusMessage, new CommonDialog.CommonDialogListener() {
                @Override
                public void onPositiveClick() {
                    onDialogDismissed();
                }
            }).show();
        }

    }
}
