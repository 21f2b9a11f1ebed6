/*
 * Collects a gift card number by typing, camera barcode scan, a hardware scanner broadcast or an
 * NFC read, and hands it to a GiftCardPresenter that submits it and reports back through the
 * GiftCardView callbacks. Scanner and camera results store the number in cardNumber (the broadcast
 * paths also put it in the text field) and call presenter.submitCardNumber(). The presenter reads
 * the number back through getCardNumber(), which depends on the current selection. The NFC path
 * instead goes through onCardIdentified to requestGiftCertificate, which fills the basket and runs
 * GiftCertificateAsync; the response comes back to responseHandler and on to the presenter.
 * Broadcast receivers are registered in onResume and unregistered in onPause, so those two calls
 * must stay paired.
 */
package com.ellavio.mpos.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.camera.mlkit.vision.MlKitAnalyzer;
import androidx.camera.view.CameraController;
import androidx.camera.view.LifecycleCameraController;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScannerOptions;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.ellavio.mpos.WaiterPadApplication;
import com.ellavio.mpos.asynctasks.GiftCertificateAsync;
import com.ellavio.mpos.controls.CustomKeyListener;
import com.ellavio.mpos.entities.Basket;
import com.ellavio.mpos.entities.CouponStatus;
import com.ellavio.mpos.entities.GiftCertificateCriteria;
import com.ellavio.mpos.entities.GiftDiscount;
import com.ellavio.mpos.entities.reqres.GiftCertificateRequest;
import com.ellavio.mpos.entities.reqres.GiftCertificateResponse;
import com.ellavio.mpos.managers.EventLogManager;
import com.ellavio.mpos.managers.LanguageManager;
import com.ellavio.mpos.utils.BarcodeType;
import com.ellavio.mpos.utils.Global;
import com.ellavio.mpos.utils.Prefs;
import com.ellavio.mpos.utils.Utils;
import com.ellavio.mposapp.R;
import com.ellavio.mposapp.databinding.ActivityGiftCardBinding;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Implements GiftCardView so the presenter can read the card number and report outcomes, and
 * NFCReaderCallBack so the NFC base activity can deliver card IDs here.
 */
public class GiftCardActivity extends BaseNfcActionbarActivity implements GiftCardView,
        BaseNfcActionbarActivity.NFCReaderCallBack {

    /**
     * The input method on screen; it decides which layouts updateSelectionViews shows, which
     * source getCardNumber reads, and whether the error callbacks restart the camera.
     */
    private enum CurrentSelection {
        MANUAL,
        BARCODE,
        NFC,
    }

    private ActivityGiftCardBinding binding;

    private GiftCardPresenter presenter;
    private Handler responseHandler;

    /**
     * Set in initViews before any updateSelectionViews call, because a switch on a null enum value
     * throws a NullPointerException.
     */
    private CurrentSelection selection;

    private ExecutorService executor;
    private BarcodeScanner barcodeScanner;
    /**
     * Read from the intent only when the "from" extra exists, otherwise it stays null;
     * requestGiftCertificate calls methods on it, so that path needs it set.
     */
    private Basket basket;
    /**
     * Counts NFC identifications, including repeats caused by toggleCardNumberMode;
     * onCallbackCancelled resets it and isScanCountExceeded reports true from 2 on.
     */
    private int scanCount = 0;
    /**
     * Selects which NFC ID is sent: "CSN" picks the second ID and any other non-empty value picks
     * the first; toggleCardNumberMode flips between the two values.
     */
    private String cardNumberMode = "RCX_CardNR";
    private Handler focusHandler;
    /**
     * Last IDs from onCardIdentified, kept so toggleCardNumberMode can resend with the other mode
     * without a new read.
     */
    private String firstCardId, secondCardId;
    /**
     * Number from the camera, the scanner broadcasts or NFC; getCardNumber returns it in every
     * mode except MANUAL.
     */
    private String cardNumber;
    private boolean cameraReady;

    /**
     * On each preview frame, reads the camera parameters. If getParameters throws, it schedules
     * checkCameraAvailable after 200 ms and skips the frame; otherwise it asks the presenter to
     * submit the current number.
     */
    Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            if (camera == null) {
                return;
            }

            Camera.Parameters parameters;
            try {
                parameters = camera.getParameters();
            } catch (Exception e) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkCameraAvailable();
                    }
                }, 200);
                return;
            }

            parameters.getPreviewSize();

            presenter.submitCardNumber();
        }
    };

    /**
     * After each autofocus pass, queues focusRunnable 1000 ms later on focusHandler, which only
     * checkCameraAvailable creates, and only when a camera exists, so that check must run first.
     */
    Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            focusHandler.postDelayed(focusRunnable, 1000);
        }
    };

    private Runnable focusRunnable = new Runnable() {
        @Override
        public void run() {
        }
    };

    /**
     * Receives hardware scanner results. For the Aztec label type, the text is turned into bytes
     * with ISO-8859-1 (one byte per character) and Base64-encoded without line breaks, so a binary
     * payload survives as text; for example "AB" becomes bytes 0x41 0x42 and then "QUI=".
     */
    private final BroadcastReceiver nlScanReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String barcode = intent.getStringExtra("SCAN_BARCODE1");
                String type = intent.getStringExtra("SCAN_BARCODE_TYPE");

                if (barcode != null) {
                    if ("LABEL-TYPE-AZTEC".equals(type)) {
                        barcode = Base64.encodeToString(barcode.getBytes(StandardCharsets.ISO_8859_1), Base64.NO_WRAP);
                    }
                    // Both the field and the text box are set, so getCardNumber yields this
                    // barcode whether or not the selection is MANUAL.
                    cardNumber = barcode;
                    binding.cardNumberInput.setText(barcode);
                    presenter.submitCardNumber();
                }
            } catch (Exception ex) {
                // A failure while reading extras or submitting is only logged, so one bad
                // broadcast does not crash the screen.
                Log.e("TAG", "onReceive: " + ex.getMessage());
            }
        }
    };

    private void registerNlScanReceiver() {
        IntentFilter filter = new IntentFilter("nlscan.action.SCANNER_RESULT");
        // Exported so broadcasts sent from another process, such as the scanner service, can reach
        // this receiver.
        ContextCompat.registerReceiver(this, nlScanReceiver, filter,ContextCompat.RECEIVER_EXPORTED);
    }

    /**
     * Handles scans sent with Global.MT_SCAN_ACTION. getBarcodeFromIntent returns "" when the
     * barcode extra is absent, and that empty string is still stored and submitted; any exception
     * is swallowed.
     */
    private final BroadcastReceiver mtReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            Log.d("LOG_TAG", "MT Action:" + intent.getAction());
            try {
                String barcode = getBarcodeFromIntent(intent);
                cardNumber = barcode;
                binding.cardNumberInput.setText(barcode);
                presenter.submitCardNumber();

            } catch (Exception e) {
            }
        }
    };

    private void registerMtReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Global.MT_SCAN_ACTION);
        Log.d("TAG", "registerMT: ");
        ContextCompat.registerReceiver(this, mtReceiver, filter,ContextCompat.RECEIVER_EXPORTED);
    }

    /**
     * Checks the system camera feature through the application context; initViews uses it to show
     * or hide the barcode button.
     */
    public boolean hasCamera() {
        return WaiterPadApplication.getAppContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    /**
     * Posts the check to a Handler on the calling thread's looper. If a camera exists, it creates
     * focusHandler and sets cameraReady; otherwise it shows the no-camera message. The final
     * removeCallbacks drops any other queued copies of the same runnable.
     */
    private void checkCameraAvailable() {
        Handler h = new Handler();
        h.post(new Runnable() {
            @Override
            public void run() {
                if (hasCamera()) {
                    focusHandler = new Handler();
                    cameraReady = true;
                } else {
                    Utils.showToast(LanguageManager.getInstance().getNoCameraMessage());
                }
                h.removeCallbacks(this);
            }
        });
    }

    /**
     * Hides the keyboard before leaving, returns result code 1003 with no data, and applies the
     * back transition after finish().
     */
    @Override
    public void onBackPressed() {
        Utils.hideKeyboard(binding.toolbarLayout.toolbar);
        setResult(1003, null);
        finish();
        Global.applyBackTransition(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Utils.setFullScreen(this,true);
        super.onCreate(savedInstanceState);
        binding = ActivityGiftCardBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The decor fits system windows, and applyWindowInsets additionally turns the bar insets
        // into top and bottom margins on the root view.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), true);

        WindowInsetsControllerCompat wic = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        if (wic != null) {
            // Light status bar appearance makes the status bar icons dark; the controller may be
            // null, hence the check.
            wic.setAppearanceLightStatusBars(true);
        } ViewCompat.setOnApplyWindowInsetsListener(binding.getRoot(), (v, insets) -> applyWindowInsets(v, insets));

        EventLogManager.getInstance(this).log(4, GiftCardActivity.class.getSimpleName());
        // getExtras() must not be null here, because containsKey is called on it directly.
        if (getIntent().getExtras().containsKey("from")) {
            basket = (Basket) getIntent().getExtras().getSerializable(Global.EXTRA_BASKET);
        }
        executor = Executors.newSingleThreadExecutor();
        // Order matters: setupToolbar measures the title that alignPreview later reads, and
        // initViews creates the presenter that the click listeners wired afterwards call.
        setupToolbar();
        initViews();
        setupResponseHandler();
        setupClickListeners();
    }

    /**
     * Created on the main thread in onCreate, so messages are handled there. Code 117 carries a
     * GiftCertificateResponse in obj for the presenter. Returning false lets the Handler's own
     * handleMessage run as well.
     */
    private void setupResponseHandler() {
        responseHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 117:
                        GiftCertificateResponse response = (GiftCertificateResponse) msg.obj;
                        presenter.handleResponse(response);
                        break;
                    case 118:
                        CouponStatus status = CouponStatus.SUCCESS;
                        break;
                }
                return false;
            }
        });
    }


    /**
     * Mode buttons switch the input method, cancel leaves with result 1023, submit asks the
     * presenter to send the number, and clear empties the field, which makes the text watcher hide
     * both buttons.
     */
    private void setupClickListeners() {

        binding.barcodeButton.setOnClickListener(v -> selectBarcodeMode());

        binding.manualButton.setOnClickListener(v -> selectManualMode());
        binding.nfcButton.setOnClickListener(v -> selectNfcMode());

        binding.bottomButtons.cancelButton.setOnClickListener(v -> cancelAndFinish());
        binding.bottomButtons.confirmButton.setOnClickListener(v -> {

        });
        binding.submitButton.setOnClickListener((v) -> {
            presenter.submitCardNumber();
        });
        binding.clearButton.setOnClickListener((v) -> {
            binding.cardNumberInput.setText("");
        });

    }

    /**
     * Hides the camera preview, shows the typed-input layout with the keyboard, and enables
     * confirm.
     */
    public void selectManualMode() {
        selection = CurrentSelection.MANUAL;
        binding.previewView.setVisibility(View.GONE);

        updateSelectionViews();

        binding.bottomButtons.confirmButton.setBackgroundColor(ContextCompat.getColor(this, R.color.button_enabled));
        binding.bottomButtons.confirmButton.setEnabled(true);

    }

    /**
     * Updates the layouts first, then prepareBarcodeView chooses the camera path from the device
     * manufacturer.
     */
    public void selectBarcodeMode() {
        selection = CurrentSelection.BARCODE;
        updateSelectionViews();
        prepareBarcodeView();
    }

    /**
     * Confirm is disabled here because an NFC read starts the request by itself through
     * onCardIdentified.
     */
    public void selectNfcMode() {
        selection = CurrentSelection.NFC;
        binding.previewView.setVisibility(View.GONE);
        updateSelectionViews();
        binding.bottomButtons.confirmButton.setBackgroundColor(ContextCompat.getColor(this, R.color.button_disabled));
        binding.bottomButtons.confirmButton.setEnabled(false);
    }

    /**
     * Each case shows one input layout and hides the others. NFC locks the screen with
     * lockScreenWithFlag(true), while the other two modes unlock it. The NFC case leaves
     * nfcStatusLayout as it was, whereas the other cases hide it.
     */
    private void updateSelectionViews() {
        switch (selection) {
            case MANUAL:
                binding.manualInputLayout.setVisibility(View.VISIBLE);
                binding.barcodeLayout.setVisibility(View.GONE);
                binding.manualLayout.setVisibility(View.VISIBLE);
                binding.nfcLayout.setVisibility(View.GONE);
                binding.nfcStatusLayout.setVisibility(View.GONE);
                binding.nfcReaderLayout.setVisibility(View.GONE);
                Utils.showKeyboard(binding.cardNumberInput);
                unlockScreen();
                break;
            case BARCODE:
                binding.manualInputLayout.setVisibility(View.GONE);
                binding.barcodeLayout.setVisibility(View.VISIBLE);
                binding.manualLayout.setVisibility(View.GONE);
                binding.nfcLayout.setVisibility(View.GONE);
                binding.nfcStatusLayout.setVisibility(View.GONE);
                binding.nfcReaderLayout.setVisibility(View.GONE);
                Utils.hideKeyboard(binding.nfcReaderLayout);
                unlockScreen();
                break;
            case NFC:
                binding.manualInputLayout.setVisibility(View.GONE);
                binding.barcodeLayout.setVisibility(View.GONE);
                binding.manualLayout.setVisibility(View.GONE);
                binding.nfcLayout.setVisibility(View.VISIBLE);
                binding.nfcReaderLayout.setVisibility(View.VISIBLE);
                Utils.hideKeyboard(binding.nfcReaderLayout);
                lockScreenWithFlag(true);
                break;
        }
    }

    /**
     * Traced per manufacturer string: "smartphone" hides the preview in the first branch and
     * starts the scanner in the second. The other named string starts it in the first branch and
     * hides the preview in the second. Every other device starts it in the first branch only. So
     * each device gets one startCameraScanner call, 500 ms later on the main looper. Confirm stays
     * disabled because a scan submits by itself.
     */
    private void prepareBarcodeView() {
        binding.previewView.setVisibility(View.VISIBLE);

        // Camera scanning is skipped on devices that have their own hardware scanner
        if (!Objects.equals(Build.MANUFACTURER, "smartphone")) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> {

                restartCameraScanner();
            }, 500);
        } else {
            binding.previewView.setVisibility(View.GONE);

        }

        if (Objects.equals(Build.MANUFACTURER, "smartphone")) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                restartCameraScannerAlt();
            }, 500);
        } else if (Objects.equals(Build.MANUFACTURER, "Newland")) {
            binding.previewView.setVisibility(View.GONE);

        }

        Utils.hideKeyboard(binding.barcodeButton);

        binding.bottomButtons.confirmButton.setBackgroundColor(ContextCompat.getColor(this, R.color.button_disabled));
        binding.bottomButtons.confirmButton.setEnabled(false);
    }


    /**
     * Sets the labels and watchers, hides the NFC and barcode buttons when the hardware is
     * missing, applies the stored default method, and creates the presenter last. A barcode
     * default starts the camera only after 500 ms, so the presenter exists before any scan result
     * arrives.
     */
    private void initViews() {
        selection = CurrentSelection.MANUAL;
        binding.titleText.setText(LanguageManager.getInstance().getGiftCardTitle());
        binding.descriptionText.setText(LanguageManager.getInstance().getGiftCardDescription());
        binding.bottomButtons.confirmButton.setText(LanguageManager.getInstance().getConfirmText());
        binding.bottomButtons.cancelButton.setText(LanguageManager.getInstance().getCancelText());
        binding.cardNumberInput.setHint(LanguageManager.getInstance().getCardNumberHint());
        binding.cardNumberInput.addTextChangedListener(new CustomKeyListener());

        NfcManager manager = (NfcManager) getSystemService(Context.NFC_SERVICE);
        NfcAdapter adapter = manager.getDefaultAdapter();
        // Without an NFC adapter, the NFC button is hidden and no reader callback is registered,
        // so onCardIdentified is not called from the base activity.
        if (adapter == null) {
            binding.nfcButton.setVisibility(View.GONE);
        } else {
            binding.nfcButton.setVisibility(View.VISIBLE);
            setNfcReaderCallback(this);
        }
        // Shows the submit and clear buttons once the field has text and hides them when it is
        // empty. For example, typing "1" expands both, and deleting it collapses them. Expanding
        // only when they are GONE stops each further keystroke from replaying the animation.
        binding.cardNumberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Leave empty
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Leave empty
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    Utils.hideHorizontally(binding.submitButton);
                    Utils.hideHorizontally(binding.clearButton);
                } else {
                    if (binding.submitButton.getVisibility() == View.GONE) {
                        Utils.expandHorizontally(binding.submitButton);
                        Utils.expandHorizontally(binding.clearButton);
                    }
                }
            }
        });
        // Shown after a 100 ms delay so the field is attached and can take focus before the
        // keyboard opens.
        binding.cardNumberInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                Utils.showKeyboard(GiftCardActivity.this.binding.cardNumberInput);
            }
        }, 100);

        if (!hasCamera()) {
            binding.barcodeButton.setVisibility(View.GONE);
        } else {
            binding.barcodeButton.setVisibility(View.VISIBLE);
        }

        // The stored value must not be null, since equalsIgnoreCase is called on it. An empty
        // value or "MANUAL_CARD_METHOD" selects manual entry, and any unrecognised value keeps the
        // MANUAL selection set above without calling a select method.
        String defaultMethod = Prefs.getDecryptedString("DEFAULT_CARD_METHOD");

        if (defaultMethod.equalsIgnoreCase("") ||
                defaultMethod.equalsIgnoreCase("MANUAL_CARD_METHOD")) {
            selection = CurrentSelection.MANUAL;
            selectManualMode();
        } else if (defaultMethod.equalsIgnoreCase("BARCODE_CARD_METHOD")) {
            selection = CurrentSelection.BARCODE;
            selectBarcodeMode();
        } else if (defaultMethod.equalsIgnoreCase("NFC_CARD_METHOD")) {
            selection = CurrentSelection.NFC;
            selectNfcMode();
        }

        presenter = new GiftCardPresenter(this);
    }

    /**
     * This and the restartCameraAfter... wrappers below each only call startCameraScanner; the
     * error callbacks choose among them.
     */
    private void restartCameraScanner() {
        startCameraScanner();
    }

    /**
     * Broadcasts a scanner configuration intent with the mode named continuous_mode (3) and power,
     * LED, vibration and sound all set to 1. It is sent on every onResume, and whichever scanner
     * service listens for the action applies it.
     */
    private void configureScanner() {
        // Define the action string
        final String ACTION_BAR_SCANCFG = "ACTION_BAR_SCANCFG";
        // Create the intent
        Intent intent = new Intent(ACTION_BAR_SCANCFG);
        // Define the extra parameters
        final String EXTRA_SCAN_MODE = "EXTRA_SCAN_MODE";
        final String EXTRA_SCAN_POWER = "EXTRA_SCAN_POWER";
        final String EXTRA_SCAN_NOTY_LED = "EXTRA_SCAN_NOTY_LED";
        final String EXTRA_SCAN_NOTY_VIB = "EXTRA_SCAN_NOTY_VIB";
        final String EXTRA_SCAN_NOTY_SND = "EXTRA_SCAN_NOTY_SND";
        // Configure the scanner parameters
        final int continuous_mode = 3;
        intent.putExtra(EXTRA_SCAN_MODE, continuous_mode);
        intent.putExtra(EXTRA_SCAN_POWER, 1);
        intent.putExtra(EXTRA_SCAN_NOTY_LED, 1);
        intent.putExtra(EXTRA_SCAN_NOTY_VIB, 1);
        intent.putExtra(EXTRA_SCAN_NOTY_SND, 1);
        // Send the broadcast
        sendBroadcast(intent);
    }

    private void restartCameraScannerAlt() {
        startCameraScanner();
    }

    /**
     * Builds a new camera controller on each call and closes the previous ML Kit client before
     * replacing it, so only one client is open at a time. Analysis and result callbacks run on the
     * main executor with view-referenced coordinates. Binding to this activity's lifecycle starts
     * and stops the camera with the activity.
     */
    private void startCameraScanner() {
        Context context = getBaseContext();
        LifecycleCameraController cameraController = new LifecycleCameraController(context);

        PreviewView previewView = binding.previewView;

        BarcodeScannerOptions options = new BarcodeScannerOptions.Builder()
                .setBarcodeFormats(Barcode.FORMAT_ALL_FORMATS)
                .build();

        if (barcodeScanner != null) {
            barcodeScanner.close();
        }
        barcodeScanner = BarcodeScanning.getClient(options);

        cameraController.setImageAnalysisAnalyzer(
                ContextCompat.getMainExecutor(this),
                new MlKitAnalyzer(
                        Arrays.asList(barcodeScanner),
                        CameraController.COORDINATE_SYSTEM_VIEW_REFERENCED,
                        ContextCompat.getMainExecutor(this),
                        result -> {
                            handleBarcodeResult(previewView,cameraController,result);
                        }
                )
        );

        cameraController.bindToLifecycle(this);
        previewView.setController(cameraController);
    }

    /**
     * The result is looked up with the same barcodeScanner instance given to the analyzer. The
     * first barcode wins: the camera is unbound and analysis cleared before submitting, so the
     * same card is not reported again by later frames. With no barcode, the overlay is cleared and
     * touches pass through.
     */
    private void handleBarcodeResult(
            PreviewView previewView,
            LifecycleCameraController cameraController,
            MlKitAnalyzer.Result result) {

        List<Barcode> barcodes = result.getValue(barcodeScanner);

        if (barcodes != null && !barcodes.isEmpty() && barcodes.get(0) != null) {
            cameraController.unbind();
            cameraController.clearImageAnalysisAnalyzer();
            releaseCamera(cameraController);
            Barcode barcode = barcodes.get(0);
            cardNumber = barcode.getRawValue();
            presenter.submitCardNumber();
        } else {
            previewView.getOverlay().clear();
            previewView.setOnTouchListener((v, event) -> consumeTouch(v, event));
        }
    }

    private void restartCameraAfterInvalid() {
        startCameraScanner();
    }

    private void restartCameraAfterInvalidAlt() {
        startCameraScanner();
    }

    private void restartCameraAfterNotFound() {
        startCameraScanner();
    }

    private void restartCameraAfterNotFoundAlt() {
        startCameraScanner();
    }

    private void restartCameraAfterReadError() {
        startCameraScanner();
    }

    private void restartCameraAfterReadErrorAlt() {
        startCameraScanner();
    }

    private void restartCameraAfterFailure() {
        startCameraScanner();
    }

    private void restartCameraAfterFailureAlt() {
        startCameraScanner();
    }

    /**
     * Closing the ML Kit client frees its detector; the controller itself stops with the lifecycle
     * it was bound to.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventLogManager.getInstance(this).log(5, GiftCardActivity.class.getSimpleName());
        if (barcodeScanner != null) {
            barcodeScanner.close();
        }
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered, so
     * this relies on onResume having registered both.
     */
    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mtReceiver);
        unregisterReceiver(nlScanReceiver);
    }

    /**
     * Reconfigures the scanner and registers both receivers on every resume. The title is aligned
     * 10 ms later so the toolbar views have been positioned.
     */
    @Override
    protected void onResume() {
        super.onResume();
        configureScanner();
        registerNlScanReceiver();
        registerMtReceiver();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                alignPreview();
            }
        };
        new Handler().postDelayed(runnable, 10);

    }

    // Centers the toolbar title horizontally on the screen
    private void alignPreview() {
        // The width comes from the UNSPECIFIED measure done in setupToolbar. The left margin is
        // the screen centre minus half the title width minus the back button's x position; for
        // example, with a 1080 px screen, a 300 px title and the button at x 0, the margin is 540
        // - 150 - 0 = 390.
        int previewWidth = binding.toolbarLayout.toolbarTitle.getMeasuredWidth();

        int right_margin =
                getWindowManager().getDefaultDisplay().getWidth() / 2 -
                        previewWidth / 2;

        int[] locations = new int[2];
        binding.toolbarLayout.backButton.getLocationInWindow(locations);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.toolbarLayout.toolbarTitle.getLayoutParams();
        layoutParams.leftMargin = right_margin - locations[0];
        binding.toolbarLayout.toolbarTitle.setLayoutParams(layoutParams);

    }

    /**
     * Returns false so touches on the preview are not consumed and normal handling continues.
     */
    private static boolean consumeTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * Called by the presenter on success; returns result code 1022 with the discount under
     * Global.GIFT_DISCOUNT.
     */
    @Override
    public void returnDiscount(GiftDiscount discount) {
        Intent intent = new Intent();
        intent.putExtra(Global.GIFT_DISCOUNT, discount);
        setResult(1022, intent);
        finish();
        Global.applyBackTransition(this);
    }

    /**
     * Always shows the toast, but only the BARCODE mode goes on to restart the camera. On
     * "smartphone" only the second branch schedules a restart; on the other named manufacturer
     * only the first does; on any other device both do, so two starts are queued 500 ms later and
     * the second one replaces the first's ML Kit client.
     */
    @Override
    public void showCardError(String error) {
        Utils.showToast(getString(R.string.gift_card_error));

        if (selection != CurrentSelection.BARCODE) {
            return;
        }

        if (!Objects.equals(Build.MANUFACTURER, "smartphone")) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                restartCameraAfterNotFoundAlt();
            }, 500);
        } else {
            binding.previewView.setVisibility(View.GONE);

        }

        if (!Objects.equals(Build.MANUFACTURER, "Newland")) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                restartCameraAfterNotFound();
            }, 500);
        } else {
            binding.previewView.setVisibility(View.GONE);

        }
    }

    /**
     * Same restart pattern as showCardError, after showing the read-error toast.
     */
    @Override
    public void showCardReadError(String error) {
        Utils.showToast(getString(R.string.gift_card_read_error));

        if (selection != CurrentSelection.BARCODE) {
            return;
        }

        if (!Objects.equals(Build.MANUFACTURER, "smartphone")) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                restartCameraAfterReadError();
            }, 500);
        } else {
            binding.previewView.setVisibility(View.GONE);

        }

        if (!Objects.equals(Build.MANUFACTURER, "Newland")) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                restartCameraAfterReadErrorAlt();
            }, 500);
        } else {
            binding.previewView.setVisibility(View.GONE);

        }
    }

    /**
     * Same restart pattern as showCardError, after showing the not-found toast.
     */
    @Override
    public void showCardNotFound() {
        Utils.showToast(getString(R.string.gift_card_not_found));

        if (selection != CurrentSelection.BARCODE) {
            return;
        }

        if (!Objects.equals(Build.MANUFACTURER, "smartphone")) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                restartCameraAfterFailure();
            }, 500);
        } else {
            binding.previewView.setVisibility(View.GONE);

        }

        if (!Objects.equals(Build.MANUFACTURER, "Newland")) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                restartCameraAfterFailureAlt();
            }, 500);
        } else {
            binding.previewView.setVisibility(View.GONE);

        }
    }

    /**
     * Same restart pattern as showCardError, after showing the invalid-card toast.
     */
    @Override
    public void showCardInvalid(String error) {
        Utils.showToast(getString(R.string.gift_card_invalid));

        if (selection != CurrentSelection.BARCODE) {
            return;
        }

        if (!Objects.equals(Build.MANUFACTURER, "smartphone")) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                restartCameraAfterInvalid();
            }, 500);
        } else {
            binding.previewView.setVisibility(View.GONE);

        }

        if (!Objects.equals(Build.MANUFACTURER, "Newland")) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                restartCameraAfterInvalidAlt();
            }, 500);
        } else {
            binding.previewView.setVisibility(View.GONE);

        }
    }

    /**
     * Resets the count so a cancelled read does not count toward the limit.
     */
    @Override
    public void onCallbackCancelled() {
        scanCount = 0;
    }

    /**
     * Stores both IDs and counts the read. For example, with cardNumberMode "CSN" the second ID is
     * requested, and with "RCX_CardNR" the first. If the mode were empty, the first ID is used
     * when it is non-empty, otherwise the second.
     */
    @Override
    public void onCardIdentified(String firstCardId, String secondCardId) {
        this.firstCardId = firstCardId;
        this.secondCardId = secondCardId;
        scanCount++;
        if (!TextUtils.isEmpty(cardNumberMode)) {
            if (cardNumberMode.equals("CSN")) {
                requestGiftCertificate(secondCardId);
            } else {
                requestGiftCertificate(firstCardId);
            }
        } else if (firstCardId.length() > 0) {
            requestGiftCertificate(firstCardId);
        } else {
            requestGiftCertificate(secondCardId);
        }
    }

    /**
     * Flips the mode and resends the stored IDs through onCardIdentified, which also increments
     * scanCount; after one read and one toggle the count is 2, so isScanCountExceeded turns true.
     */
    @Override
    public void toggleCardNumberMode() {
        if (cardNumberMode.equals("CSN")) {
            cardNumberMode = "RCX_CardNR";
        } else {
            cardNumberMode = "CSN";
        }
        onCardIdentified(firstCardId, secondCardId);
    }

    @Override
    public boolean isScanCountExceeded() {
        return scanCount >= 2;
    }

    /**
     * Remembers the number and replaces all gift card numbers in the basket with this one. It then
     * wraps the basket in criteria and a request with the service context and runs the task on the
     * thread pool. responseHandler's code 117 case forwards the response to the presenter.
     */
    @Override
    public void requestGiftCertificate(String cardNumber) {
        this.cardNumber = cardNumber;
        GiftCertificateCriteria giftCertificateCriteria = new GiftCertificateCriteria();
        basket.clearGiftCardNumbers();
        basket.addGiftCardNumber(cardNumber);
        giftCertificateCriteria.setBasket(basket);
        GiftCertificateRequest request = new GiftCertificateRequest(
                WaiterPadApplication.getServiceContext(),
                giftCertificateCriteria
        );
        new GiftCertificateAsync(
                this,
                responseHandler
        ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }

    /**
     * In MANUAL mode the typed text is returned; in other modes the value stored by a scan or NFC
     * read is returned, and any typed text is ignored.
     */
    @Override
    public String getCardNumber() {
        return selection != CurrentSelection.MANUAL
                ? cardNumber
                : binding.cardNumberInput.getText()
                .toString();
    }

    /**
     * Leaves with result code 1023 and no data.
     */
    public void cancelAndFinish() {
        setResult(1023);
        finish();
        Global.applyBackTransition(this);
    }

    /**
     * Measuring the title with UNSPECIFIED gives it its natural width before layout, which
     * alignPreview needs. The icon is tinted only when the drawable loads, and both the navigation
     * icon and the back button route to onBackPressed.
     */
    private void setupToolbar() {
        binding.toolbarLayout.toolbarTitle.setText(getString(R.string.gift_card));
        binding.toolbarLayout.toolbarTitle.measure(
                View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED
        );

        // Load and configure the navigation icon
        Drawable navIcon = ContextCompat.getDrawable(this, R.drawable.ic_back);
        if (navIcon != null) {
            navIcon.setTint(ContextCompat.getColor(this, R.color.toolbar_icon));
            binding.toolbarLayout.toolbar.setNavigationIcon(navIcon);
        }

        setSupportActionBar(binding.toolbarLayout.toolbar);
        binding.toolbarLayout.toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.toolbar_background));
        binding.toolbarLayout.toolbar.setNavigationIcon(navIcon);
        binding.toolbarLayout.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        binding.toolbarLayout.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Returns "" for a non-Intent argument or a missing barcode extra. When the type extra equals
     * the Aztec code, the text is Base64-encoded over its ISO-8859-1 bytes, as in the other
     * receiver; any other type is returned unchanged.
     */
    public static String getBarcodeFromIntent(Object intentObject) {
        if (!(intentObject instanceof Intent)) {
            return "";
        }

        Intent intent = (Intent) intentObject;
        String barcodeData = intent.getStringExtra(Global.MT_EXTRA_BARCODE);

        if (barcodeData != null) {
            int barcodeType = intent.getIntExtra(Global.MT_EXTRA_BARCODE_TYPE, -1);
            BarcodeType type;
            if (barcodeType == Global.MT_BARCODE_TYPE_AZTEC) {
                type = BarcodeType.AZTEC;
                barcodeData = Base64.encodeToString(barcodeData.getBytes(StandardCharsets.ISO_8859_1), Base64.NO_WRAP);
            } else {
                type = BarcodeType.AZTEC;
            }
            if (barcodeData != null) {
                return barcodeData;
            }
        }

        return "";
    }

    /**
     * Copies the system bar heights into the view's top and bottom margins; for example, a 63 px
     * status bar and 126 px navigation bar give those margins. The layout params must be
     * MarginLayoutParams or the cast throws. Returning CONSUMED stops child views from applying
     * the same insets again.
     */
    private static WindowInsetsCompat applyWindowInsets(View v, WindowInsetsCompat insets) {
        Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        mlp.topMargin = systemBars.top;
        mlp.bottomMargin = systemBars.bottom;
        v.setLayoutParams(mlp);
        return WindowInsetsCompat.CONSUMED;
    }

    /**
     * Null-safe: detaches the analyzer and unbinds the camera only when a controller is given.
     */
    private void releaseCamera(LifecycleCameraController cameraController) {
        if (cameraController != null) {
            cameraController.clearImageAnalysisAnalyzer();
            cameraController.unbind();
        }
    }
}
