/*
 * Runs a voucher screen where a code is typed, scanned with the camera, or received from a
 * hardware scanner broadcast, then checked against the server, its coupon items shown for
 * selection, and the voucher redeemed against the table's order. Every input path stores the code
 * in scannedCode and hands control to presenter.onValidate. The network results come back on the
 * main thread through two Handler callbacks, voucherHandler for validation and orderHandler for
 * order sends, which pass them on to the presenter. The scanning flag, scannedCode and
 * itemsAdapter are shared by the input paths, the handlers and the view methods the presenter can
 * call. onCreate must build the presenter before the click listeners can fire, and the broadcast
 * receivers are registered in onResume and removed in onPause.
 */
package com.ellavio.mpos.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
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
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScannerOptions;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.ellavio.mpos.WaiterPadApplication;
import com.ellavio.mpos.adapters.VoucherAdapterListener;
import com.ellavio.mpos.adapters.VoucherItemsRecyclerAdapter;
import com.ellavio.mpos.asynctasks.SendOrderAsync;
import com.ellavio.mpos.asynctasks.VoucherValidateAsync;
import com.ellavio.mpos.controls.CommonDialog;
import com.ellavio.mpos.controls.MenuModifierDialog;
import com.ellavio.mpos.entities.Article;
import com.ellavio.mpos.entities.CouponDetail;
import com.ellavio.mpos.entities.CouponStatus;
import com.ellavio.mpos.entities.ErrorCollection;
import com.ellavio.mpos.entities.MenuButton;
import com.ellavio.mpos.entities.MenuGridItem;
import com.ellavio.mpos.entities.OrderEntity;
import com.ellavio.mpos.entities.OrderOperationType;
import com.ellavio.mpos.entities.SendOrderEntity;
import com.ellavio.mpos.entities.TableSale;
import com.ellavio.mpos.entities.VoucherValidateCriteria;
import com.ellavio.mpos.entities.reqres.SendPosOrderRequest;
import com.ellavio.mpos.entities.reqres.SendPosOrderResponse;
import com.ellavio.mpos.entities.reqres.VoucherValidateRequest;
import com.ellavio.mpos.entities.reqres.VoucherValidateResponse;
import com.ellavio.mpos.managers.EventLogManager;
import com.ellavio.mpos.managers.LanguageManager;
import com.ellavio.mpos.managers.OrderManager;
import com.ellavio.mpos.utils.BarcodeType;
import com.ellavio.mpos.utils.Global;
import com.ellavio.mpos.utils.Prefs;
import com.ellavio.mpos.utils.Utils;
import com.ellavio.mposapp.R;
import com.ellavio.mposapp.databinding.ActivityVoucherCodeBinding;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Implements VoucherCodeView so the presenter created in setupViews can be given this activity and
 * call back into it for validation, dialogs, order sending and the final result.
 */
public class VoucherCodeActivity extends BaseActionbarActivity implements VoucherCodeView {
    /**
     * View binding inflated in onCreate; every view access below goes through it, so nothing may
     * touch it before onCreate has run.
     */
    private ActivityVoucherCodeBinding binding;
    /**
     * Built in initHandlers on the main looper; it receives message 114 with a validation response
     * or 115 when no response is available.
     */
    private Handler voucherHandler;
    /**
     * Built in initHandlers; receives order send outcomes keyed by msg.what and, on success,
     * starts voucher redemption.
     */
    private Handler orderHandler;
    /**
     * ML Kit barcode client; bindCamera closes the previous one before replacing it and onDestroy
     * closes the last one.
     */
    private BarcodeScanner scanner;
    /**
     * Set to true only inside the initCameraWhenReady runnable; while true, enableScanMode returns
     * without switching modes.
     */
    private boolean cameraReady;
    /**
     * True while the camera scan mode is on; getInputCode, onBarcodesDetected, resumeScanning and
     * onOrderPending branch on it.
     */
    private boolean scanning = false;
    /**
     * Read from the "selected_table_id" extra in onCreate and used for order lookup, order sending
     * and redemption.
     */
    private String tableId;
    /**
     * Last code seen from any source (camera, broadcast, validation or clear button); it feeds
     * redemption and the %1$s placeholder in coupon messages.
     */
    private String scannedCode;
    /**
     * Stays null until showVoucherItems builds it and is reset to null by the clear button, so
     * getItems only works while items are shown.
     */
    private VoucherItemsRecyclerAdapter itemsAdapter;
    private VoucherCodePresenter presenter;
    /**
     * Legacy Camera frame callback: on a frame it reads the camera parameters and asks the
     * presenter to validate; if reading the parameters throws, it schedules a camera re-init
     * instead of validating.
     */
    Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        //Called when a new preview frame is ready.
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            if (camera == null) {
                return;
            }

            Camera.Parameters parameters;
            try {
                parameters = camera.getParameters();
            } catch (Exception e) {
                // Retries after 200 ms on the current thread's looper, and the return below skips
                // validation for this frame.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initCameraWhenReady();
                    }
                }, 200);
                return;
            }

            parameters.getPreviewSize();
            presenter.onValidate();
        }
    };

    /**
     * Inflates scan_overlay with the preview as parent only for layout params (attach is false),
     * then adds it with MATCH_PARENT in both directions so the overlay covers the whole camera
     * preview.
     */
    private void addCameraOverlay(FrameLayout cameraPreview) {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
        View frameView = layoutInflater.inflate(R.layout.scan_overlay, cameraPreview, false);
        cameraPreview.addView(frameView, layoutParams);
    }

    /**
     * Posts the camera setup to the current looper so it runs after the current call finishes;
     * with a camera it marks the camera ready, creates cameraHandler for autofocus and adds the
     * overlay, otherwise it shows a no-camera toast.
     */
    private void initCameraWhenReady() {
        final Handler handler = new Handler();
        final Runnable initCameraRunnable = new Runnable() {
            @Override
            public void run() {
                if (hasCamera()) {
                    cameraReady = true;
                    cameraHandler = new Handler();
                    addCameraOverlay(binding.cameraPreview);
                } else {
                    Utils.showToast(LanguageManager.getInstance().getNoCameraMessage());
                }
                // Drops any other queued copy of this runnable so the setup does not run a second
                // time from the same handler.
                handler.removeCallbacks(this);
            }
        };
        handler.post(initCameraRunnable);
    }

    /**
     * Reads the scan result from an MT scanner intent; a non-Intent argument or a missing barcode
     * extra both give an empty string rather than null.
     */
    public static String extractBarcode(Object intentObject) {
        String result = "";
        if (intentObject instanceof Intent) {
            Intent intent = (Intent) intentObject;
            result = intent.getStringExtra(Global.MT_EXTRA_BARCODE);
            if (result != null) {
                int type = intent.getIntExtra(Global.MT_EXTRA_BARCODE_TYPE, -1);
                BarcodeType barcodeType;
                // For Aztec payloads the string is turned back into bytes with ISO-8859-1, which
                // maps each char 0-255 to exactly one byte, and Base64-encoded so binary content
                // survives as text; for example "AB" gives bytes 0x41 0x42 and the result "QUI=".
                if (type == Global.MT_BARCODE_TYPE_AZTEC) {
                    barcodeType = BarcodeType.AZTEC;
                    result = Base64.encodeToString(result.getBytes(StandardCharsets.ISO_8859_1), Base64.NO_WRAP);
                } else {
                    barcodeType = BarcodeType.AZTEC;
                }
            }
            // getStringExtra returns null when the extra is absent; callers always receive a
            // non-null string.
            if (result == null) {
                result = "";
            }
        }
        return result;
    }

    /**
     * Broadcasts a scanner configuration intent on each onResume, before the receivers are
     * registered; it is fire-and-forget and no reply is read.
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
     * Sets localized texts, starts with confirm disabled, wires the text watcher, asks for the
     * keyboard, shows the scan button only with a camera, prepares the item list, and finally
     * creates the presenter that the click listeners rely on.
     */
    private void setupViews() {
        binding.titleLabel.setText(LanguageManager.getInstance().getVoucherCodeTitle());
        binding.descriptionLabel.setText(LanguageManager.getInstance().getVoucherCodeDescription());
        binding.bottomButtons.confirmButton.setText(LanguageManager.getInstance().getConfirmText());
        binding.bottomButtons.cancelButton.setText(LanguageManager.getInstance().getCancelText());
        binding.voucherCodeInput.setHint(LanguageManager.getInstance().getVoucherCodeHint());
        binding.bottomButtons.confirmButton.setBackgroundColor(ContextCompat.getColor(this, R.color.button_disabled));
        binding.bottomButtons.confirmButton.setEnabled(false);
        binding.voucherCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field hides the search and clear buttons; otherwise they are expanded
                // only when search is currently GONE, so typing further characters does not expand
                // them again.
                if (s.length() == 0) {
                    Utils.hideHorizontally(binding.searchButton);
                    Utils.hideHorizontally(binding.clearButton);
                } else if (binding.searchButton.getVisibility() == View.GONE) {
                    Utils.expandHorizontally(binding.searchButton);
                    Utils.expandHorizontally(binding.clearButton);
                }
            }
        });
        // Posted 100 ms later on the input view so the keyboard request runs after the current
        // setup code has returned.
        binding.voucherCodeInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                Utils.showKeyboard(binding.voucherCodeInput);
            }
        }, 100);

        // hasCamera checks the system camera feature, so devices without it never offer the scan
        // mode.
        if (!hasCamera()) {
            binding.scanButton.setVisibility(View.GONE);
        } else {
            binding.scanButton.setVisibility(View.VISIBLE);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        binding.voucherItemsRecycler.setLayoutManager(layoutManager);
        // Created last because the click listeners bound after setupViews call the presenter
        // directly.
        presenter = new VoucherCodePresenter(this);
    }

    /**
     * Each startCamera* method below only calls bindCamera; they exist as separate method
     * references for the delayed posts in the scan flow.
     */
    private void startCameraLater() {
        bindCamera();
    }

    private void startCameraRetry() {
        bindCamera();
    }

    /**
     * Turns the system bar insets into top and bottom margins of the root view, e.g. a 24 px
     * status bar and 48 px navigation bar give margins 24 and 48; returning CONSUMED stops the
     * same insets being applied again to child views.
     */
    private static WindowInsetsCompat applySystemBarInsets(View view, WindowInsetsCompat insets) {
        Insets systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        // The cast requires the root's parent to supply margin-capable layout params.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        layoutParams.topMargin = systemInsets.top;
        layoutParams.bottomMargin = systemInsets.bottom;
        view.setLayoutParams(layoutParams);
        return WindowInsetsCompat.CONSUMED;
    }

    private void startCameraAfterError() {
        bindCamera();
    }

    private void startCameraAfterNotice() {
        bindCamera();
    }

    private void startCameraAfterWarning() {
        bindCamera();
    }

    private void startCameraAfterAlert() {
        bindCamera();
    }

    /**
     * Returning false leaves the touch unconsumed, so the preview handles it as if no listener
     * were set.
     */
    private static boolean ignoreTouch(View v, MotionEvent event) {
        // Returning true from an OnTouchListener indicates that the touch
        // has been consumed and should not be propagated any further.
        return false;
    }

    /**
     * Called on the main executor for every analyzed frame; getValue(scanner) returns this
     * detector's barcodes, and an empty, null or null-first result just clears the overlay and
     * waits for the next frame.
     */
    private void onBarcodesDetected(PreviewView previewView, LifecycleCameraController controller, MlKitAnalyzer.Result result) {
        List<Barcode> barcodes = result.getValue(scanner);

        if ((barcodes == null) || (barcodes.isEmpty()) || (barcodes.get(0) == null)) {
            previewView.getOverlay().clear();
            // Resets the preview's touch listener to one that passes every touch through.
            previewView.setOnTouchListener((v, event) -> ignoreTouch(v, event));
            return;
        }

        // Get the first barcode and its value

        scannedCode = barcodes.get(0).getRawValue();

        // Unbind the controller if scanning is active
        if (scanning) {
            // In scan mode the camera is stopped on the first hit so the same code is not sent for
            // validation on every following frame.
            controller.unbind();
            controller.clearImageAnalysisAnalyzer();
            releaseCamera(controller);
        }

        // Call the presenter to process the result
        presenter.onValidate();
    }

    /**
     * Shows the camera preview and binds the camera after 500 ms, with the outcome chosen by
     * Build.MANUFACTURER: for "smartphone" and "Newland" one bind is posted and the preview ends
     * hidden, for other makers the preview stays visible.
     */
    private void showScannerPreview() {
        binding.cameraPreview.setVisibility(View.VISIBLE);
        // When the camera is not ready, each maker gets exactly one delayed bindCamera call; when
        // ready, the same checks run 200 ms later inside the runnable below, where makers other
        // than "smartphone" and "Newland" get both bind posts.
        if (!cameraReady) {
            if(!Objects.equals(android.os.Build.MANUFACTURER, "smartphone")){
                new Handler(Looper.getMainLooper()).postDelayed(this::startCameraLater, 500);
            }else{
                binding.cameraPreview.setVisibility(View.GONE);
            }

            if(Objects.equals(android.os.Build.MANUFACTURER, "smartphone")){
                new Handler(Looper.getMainLooper()).postDelayed(this::startCameraRetry, 500);
            }else if(Objects.equals(android.os.Build.MANUFACTURER, "Newland")){
                binding.cameraPreview.setVisibility(View.GONE);
            }
        }
        else {
            new Handler().postDelayed(new Runnable() {
                private void bindCameraFirst() {
                    bindCamera();
                }

                private void bindCameraSecond() {
                    bindCamera();
                }

                @Override
                public void run() {
                    if(!Objects.equals(android.os.Build.MANUFACTURER, "smartphone")){
                        new Handler(Looper.getMainLooper()).postDelayed(() -> this.bindCameraFirst(), 500);
                    }else{
                        binding.cameraPreview.setVisibility(View.GONE);
                    }

                    if(!Objects.equals(android.os.Build.MANUFACTURER, "Newland")){
                        new Handler(Looper.getMainLooper()).postDelayed(() -> this.bindCameraSecond(), 500);
                    }else{
                        binding.cameraPreview.setVisibility(View.GONE);
                    }
                }
            }, 200);
        }
        // Entering the preview hides the keyboard and disables confirm, which stays disabled until
        // the item adapter reports a selection.
        Utils.hideKeyboard(binding.scanButton);
        binding.bottomButtons.confirmButton.setBackgroundColor(ContextCompat.getColor(this, R.color.button_disabled));
        binding.bottomButtons.confirmButton.setEnabled(false);
    }

    /**
     * Runs after a coupon dialog is dismissed: in scan mode it restarts the preview, otherwise it
     * refocuses the field and selects all of its text, e.g. "ABC123" becomes selected from 0 to 6,
     * so the next keystrokes replace the old code.
     */
    private void resumeScanning() {
        if (scanning) {
            showScannerPreview();
        } else {
            binding.voucherCodeInput.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Utils.showKeyboard(binding.voucherCodeInput);
                    if (binding.voucherCodeInput.getText().length() > 0) {
                        binding.voucherCodeInput.setSelection(0, binding.voucherCodeInput.getText().length());
                    }
                }
            }, 100);
        }
    }

    /**
     * RECEIVER_EXPORTED lets scanner broadcasts sent by another app reach this receiver; onPause
     * unregisters it, and unregisterReceiver throws IllegalArgumentException for a receiver that
     * is not registered, so the pairing with onResume must stay intact.
     */
    private void registerMtReceiver() {
        IntentFilter ifilter = new IntentFilter();
        ifilter.addAction(Global.MT_SCAN_ACTION);
        Log.d("TAG", "registerMT: ");
        ContextCompat.registerReceiver(this, mtReceiver, ifilter, ContextCompat.RECEIVER_EXPORTED);
    }

    /**
     * Listens for the "nlscan.action.SCANNER_RESULT" action, exported for the same reason as the
     * MT receiver and removed in onPause.
     */
    private void registerScanReceiver() {
        IntentFilter intentFilter = new IntentFilter("nlscan.action.SCANNER_RESULT");
        ContextCompat.registerReceiver(this, scanReceiver, intentFilter, ContextCompat.RECEIVER_EXPORTED);
    }

    /**
     * Null-safe stop of a camera controller: clears its analyzer and unbinds it from the
     * lifecycle.
     */
    private void releaseCamera(LifecycleCameraController controller) {
        if (controller != null) {
            controller.clearImageAnalysisAnalyzer();
            controller.unbind();
        }
    }

    /**
     * Both handlers use the looper of the calling thread, which is the main thread because this is
     * called from onCreate, so their callbacks may touch views.
     */
    private void initHandlers() {
        voucherHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    // Message 114 carries the validation response in msg.obj; 115 passes null so
                    // the presenter can handle a missing response.
                    case 114:
                        VoucherValidateResponse response = (VoucherValidateResponse) msg.obj;
                        presenter.onValidateResult(response);
                        break;
                    case 115:
                        presenter.onValidateResult(null);
                        break;
                }
                // Returning false lets Handler.handleMessage also run, which does nothing for a
                // plain Handler.
                return false;
            }
        });
        // Order results: 30 checks the response flag before redeeming, 66 and 31 redeem directly,
        // and 10 and 69 only show an error.
        orderHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                SendOrderEntity entity;
                int index;
                String toastText;
                switch (msg.what) {
                    case 30:
                        entity = (SendOrderEntity) msg.obj;
                        // Redeeming requires a non-null response whose result flag is true;
                        // anything else is shown as an order error with the operation type.
                        if (entity.getSendPosOrderResponse() != null && entity.getSendPosOrderResponse().isResult()) {
                            Utils.showToastWithDuration(LanguageManager.getInstance().getOrderSentMessage(), 1000);
                            // The voucher is redeemed against the last table sale in the
                            // collection, e.g. a collection of 3 sales gives index 2.
                            index = entity.getSendPosOrderResponse().getTableSaleCollection().size() - 1;
                            presenter.redeemVoucher(entity.getSendPosOrderResponse().getTableId(), ((TableSale) entity.getSendPosOrderResponse().getTableSaleCollection().get(index)).getId(), scannedCode);
                        } else
                            showOrderError(entity.getSendPosOrderResponse(), entity.getOrderOperationType());
                        break;
                    case 66:
                        entity = (SendOrderEntity) msg.obj;
                        Utils.showToast(LanguageManager.getInstance().getOrderUpdatedMessage());
                        // This case reads the response without a null check, so the sender must
                        // always attach a response for message 66.
                        index = entity.getSendPosOrderResponse().getTableSaleCollection().size() - 1;
                        presenter.redeemVoucher(entity.getSendPosOrderResponse().getTableId(), ((TableSale) entity.getSendPosOrderResponse().getTableSaleCollection().get(index)).getId(), scannedCode);
                        break;
                    case 31:
                        entity = (SendOrderEntity) msg.obj;
                        toastText = LanguageManager.getInstance().getOrderUpdatedMessage();
                        // The toast defaults to the order-updated text and is replaced only for
                        // order deletion or item deletion, where the item name is prefixed.
                        switch (entity.getOrderOperationType()) {
                            case DELETE_ORDER_GKS:
                                toastText = LanguageManager.getInstance().getOrderDeletedMessage();
                                break;

                            case DELETE_ITEM:
                                toastText = entity.getItemName() + " " + LanguageManager.getInstance().getItemDeletedText();
                                break;

                            case DELETE_ITEM_GKS:
                                toastText = entity.getItemName() + " " + LanguageManager.getInstance().getItemDeletedText();
                                break;
                        }
                        Utils.showToastWithDuration(toastText, 1000);
                        index = entity.getSendPosOrderResponse().getTableSaleCollection().size() - 1;
                        presenter.redeemVoucher(entity.getSendPosOrderResponse().getTableId(), ((TableSale) entity.getSendPosOrderResponse().getTableSaleCollection().get(index)).getId(), scannedCode);
                        break;
                    // Both codes fall through to the same error display without any redemption.
                    case 10:
                    case 69:
                        entity = (SendOrderEntity) msg.obj;
                        showOrderError(entity.getSendPosOrderResponse(), entity.getOrderOperationType());
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Wires all buttons: scan and manual toggle the mode, cancel finishes with the cancel result,
     * confirm and search go to the presenter, and clear resets the entered voucher.
     */
    private void bindClickListeners() {
        binding.scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enableScanMode();
            }
        });
        binding.manualButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disableScanMode();
            }
        });
        binding.bottomButtons.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelVoucher();
            }
        });
        binding.bottomButtons.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onConfirm();
            }
        });
        binding.searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onValidate();
            }
        });
        binding.clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing also drops the adapter and disables confirm, so the confirm path stays
                // blocked while no items are shown.
                scannedCode = "";
                binding.voucherCodeInput.setText("");
                binding.voucherItemsRecycler.setVisibility(View.GONE);
                itemsAdapter = null;
                binding.bottomButtons.confirmButton.setBackgroundColor(ContextCompat.getColor(VoucherCodeActivity.this, R.color.button_disabled));
                binding.bottomButtons.confirmButton.setEnabled(false);
            }
        });
    }



    /**
     * Sets the toolbar title and colors and sends both the navigation icon and the custom back
     * icon to onBackPressed.
     */
    private void setupToolbar() {
        binding.toolbarLayout.titleText.setText(LanguageManager.getInstance().getVoucherCodeTitle());
        // measure(0, 0) measures the title unconstrained so positionTitle can read its measured
        // width before or without a full layout pass.
        binding.toolbarLayout.titleText.measure(0, 0);
        Drawable backArrow = ContextCompat.getDrawable(this, R.drawable.ic_back);
        if (backArrow != null) {
            backArrow.setTint(ContextCompat.getColor(this, R.color.toolbar_icon));
            binding.toolbarLayout.toolbar.setNavigationIcon(backArrow);
        }
        setSupportActionBar(binding.toolbarLayout.toolbar);
        binding.toolbarLayout.toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.toolbar_background));
        binding.toolbarLayout.toolbar.setNavigationIcon(backArrow);
        binding.toolbarLayout.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        binding.toolbarLayout.backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Builds a fresh LifecycleCameraController and barcode client on every call; the analyzer runs
     * on the main executor with view-referenced coordinates so results line up with the preview,
     * and binding to this activity's lifecycle starts and stops the camera with it.
     */
    private void bindCamera() {
        Context context = getBaseContext();
        LifecycleCameraController cameraController = new LifecycleCameraController(context);
        PreviewView previewView = binding.cameraPreview;
        BarcodeScannerOptions options =
                new BarcodeScannerOptions.Builder()
                        .setBarcodeFormats(Barcode.FORMAT_ALL_FORMATS)
                        .build();
        // Closes the previous client before replacing it, because each call here creates a new
        // one.
        if (scanner != null) {
            scanner.close();
        }
        scanner = BarcodeScanning.getClient(options);

        // Define what happens when barcodes are detected
        cameraController.setImageAnalysisAnalyzer(
                ContextCompat.getMainExecutor(this),
                new MlKitAnalyzer(
                        Arrays.asList(scanner),
                        CameraController.COORDINATE_SYSTEM_VIEW_REFERENCED,
                        ContextCompat.getMainExecutor(this), result -> onBarcodesDetected(previewView, cameraController, result)));

        // Bind the controller to lifecycle
        cameraController.bindToLifecycle(this);
        previewView.setController(cameraController);
    }

    /**
     * Centers the title over the full display width and offsets it by the back icon's x position
     * in the window; e.g. width 1080, title 300 and icon at x 16 give center 390 and left margin
     * 374.
     */
    private void positionTitle() {
        int titleWidth = binding.toolbarLayout.titleText.getMeasuredWidth();
        int actionbarWidth = getWindowManager().getDefaultDisplay().getWidth();
        int center = (actionbarWidth / 2) - (titleWidth / 2);
        int[] imgCoord = new int[2];
        binding.toolbarLayout.backIcon.getLocationInWindow(imgCoord);
        final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) binding.toolbarLayout.titleText.getLayoutParams();
        lp.leftMargin = center - imgCoord[0];
        binding.toolbarLayout.titleText.setLayoutParams(lp);
    }


    /**
     * Handles scanner result broadcasts: an Aztec label is Base64-encoded the same way as in
     * extractBarcode, then stored, shown in the field and validated; a missing barcode is ignored
     * and any exception is only logged.
     */
    private final BroadcastReceiver scanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String barcode = intent.getStringExtra("SCAN_BARCODE1");
                String barcodeType = intent.getStringExtra("SCAN_BARCODE_TYPE");
                if (barcode != null) {
                    if ("LABEL-TYPE-AZTEC".equals(barcodeType)) {
                        barcode = Base64.encodeToString(barcode.getBytes(StandardCharsets.ISO_8859_1), Base64.NO_WRAP);
                    }
                    scannedCode = barcode;
                    // Setting the text also runs the text watcher, which shows the search and
                    // clear buttons for a non-empty code.
                    binding.voucherCodeInput.setText(barcode);
                    presenter.onValidate();
                }
            } catch (Exception e) {
                Log.e("TAG", "onReceive: " + e.getMessage());
            }
        }
    };

    /**
     * Handles MT scanner broadcasts; extractBarcode never returns null, so an intent without a
     * barcode still goes to validation with an empty code, and any exception is swallowed.
     */
    private final BroadcastReceiver mtReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("LOG_TAG", "MT Action:" + intent.getAction());
            try {
                String barcode = extractBarcode(intent);
                scannedCode = barcode;
                binding.voucherCodeInput.setText(barcode);
                presenter.onValidate();
            } catch (Exception ignored) {

            }
        }
    };

    /**
     * Shows a scan error toast and restarts the camera after 500 ms: "smartphone" and "Newland"
     * each get one bind with the preview hidden, other makers get both delayed binds.
     */
    @Override
    public void onScanError() {
        Utils.showToast(LanguageManager.getInstance().getScanErrorMessage());
        if(!Objects.equals(android.os.Build.MANUFACTURER, "smartphone")){
            new Handler(Looper.getMainLooper()).postDelayed(this::startCameraAfterWarning, 500);
        }else{
            binding.cameraPreview.setVisibility(View.GONE);
        }

        if(!Objects.equals(android.os.Build.MANUFACTURER, "Newland")){
            new Handler(Looper.getMainLooper()).postDelayed(this::startCameraAfterAlert, 500);
        }else{
            binding.cameraPreview.setVisibility(View.GONE);
        }
    }

    /**
     * Wraps the single code in a list for the request criteria and stores it as scannedCode so
     * redemption and messages use the validated code; THREAD_POOL_EXECUTOR runs the task in
     * parallel instead of on the serial AsyncTask queue, and the result arrives through
     * voucherHandler.
     */
    @Override
    public void validateVoucher(String barcode) {
        List<String> barcodes = new ArrayList<>();
        barcodes.add(barcode);
        scannedCode = barcode;
        VoucherValidateCriteria criteria = new VoucherValidateCriteria(barcodes);
        VoucherValidateRequest request = new VoucherValidateRequest(WaiterPadApplication.getServiceContext(), criteria);
        VoucherValidateAsync voucherValidateAsync = new VoucherValidateAsync(this, voucherHandler);
        voucherValidateAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }

    /**
     * Opens the modifier dialog for a menu button; when modifiers are chosen they are set on the
     * article and the whole pos list is sent as an order.
     */
    @Override
    public void showModifierDialog(final ArrayList pos, final Article article, MenuButton menuButton, int menuId) {
        MenuModifierDialog modifierDialog = new MenuModifierDialog(this, menuButton, null, new MenuModifierDialog.MenuModifierListener() {
            @Override
            public void onModifiersSelected(ArrayList selectedModifiers) {
                article.setModifiers(selectedModifiers);
                sendOrder(pos);
            }
        });
        // The dialog gets a MenuGridItem built from the button's fields and typed as a plain menu
        // item for the given menu.
        MenuGridItem menuGridItem = new MenuGridItem(menuButton.getId(), menuButton.getGroupSales(), menuButton.getName(), menuButton.getMenuId(), menuButton.getArticleId(), menuButton.getUnitPrice(), MenuGridItem.MenuItemType.MENU_ITEM, menuId, menuButton);
        modifierDialog.setMenuId(menuId);
        modifierDialog.setMenuGridItem(menuGridItem);
        modifierDialog.show();
    }

    /**
     * Uses only the first selected coupon detail: its quantity and description are copied onto its
     * article, which is returned as the single entry; with no selection get(0) throws
     * IndexOutOfBoundsException.
     */
    @Override
    public ArrayList getCouponArticles() {
        ArrayList<CouponDetail> vouchers = getItems();
        ArrayList couponArticles = new ArrayList();
        vouchers.get(0).getArticle().setQuantity(vouchers.get(0).getQuantity());
        vouchers.get(0).getArticle().setDescription(vouchers.get(0).getDescription());
        couponArticles.add(vouchers.get(0).getArticle());
        return couponArticles;
    }

    /**
     * Maps a coupon status to localized text; any status not listed, FAIL included, falls back to
     * the generic coupon error text, and a null status throws in the switch.
     */
    public String couponStatusMessage(CouponStatus couponStatus) {
        String result = LanguageManager.getInstance().getCouponErrorMessage();
        switch (couponStatus) {
            case COUPON_IS_NO_VOUCHER:
                result = LanguageManager.getInstance().getCouponNoVoucherText();
                break;
            case COUPON_EXPIRED:
                result = LanguageManager.getInstance().getCouponExpiredText();
                break;
            case COUPON_NOT_FOUND:
                result = LanguageManager.getInstance().getCouponNotFoundText();
                break;
            case COUPON_IS_NO_VALID_YET:
                result = LanguageManager.getInstance().getCouponNotValidYetText();
                break;
            case COUPON_MAXIMUM_NUMBER_OF_USAGE_REACHED:
                result = LanguageManager.getInstance().getCouponMaxUsageReachedText();
                break;
            case COUPON_NOT_APPLICABLE_TO_SALES:
                result = LanguageManager.getInstance().getCouponNotApplicableText();
                break;
            case COUPON_USED_IN_INVALID_TIME_FRAME:
                result = LanguageManager.getInstance().getCouponInvalidTimeFrameText();
                break;
            case COUPON_SALES_SERIES_ALREADY_USED:
                result = LanguageManager.getInstance().getCouponSeriesAlreadyUsedText();
                break;
            case COUPONS_CAN_NOT_BE_USED_TOGETHER:
                result = LanguageManager.getInstance().getCouponsNotCombinableText();
                break;
            case COUPON_USED_ON_WRONG_DAY_OF_WEEK:
                result = LanguageManager.getInstance().getCouponWrongDayOfWeekText();
                break;
            case COUPON_CAN_NOT_BE_USED_IN_DIVISION:
                result = LanguageManager.getInstance().getCouponNotForDivisionText();
                break;
            case COUPON_CAN_NOT_BE_USED_BY_ADDRESS_GROUP:
                result = LanguageManager.getInstance().getCouponNotForAddressGroupText();
                break;
            case COUPON_CAN_NOT_BE_USED_IN_THIS_SALES_CHANNEL:
                result = LanguageManager.getInstance().getCouponNotForSalesChannelText();
                break;
            case COUPON_INSUFFICIENT_CREDITS:
                result = LanguageManager.getInstance().getCouponInsufficientCreditsText();
                break;
        }
        return result;
    }

    /**
     * FEATURE_CAMERA reports a back-facing camera, so devices with only a front camera count as
     * having none here.
     */
    public boolean hasCamera() {
        return WaiterPadApplication.getAppContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    /**
     * Opens the exhibition screen with the table id and content, using request code 1111;
     * onActivityResult only reacts to the result code, not the request code.
     */
    @Override
    public void openExhibition(String title, String text, String imageBase64) {
        Intent intent = new Intent(this, ExhibitionActivity.class);
        intent.putExtra(Global.EXTRA_TABLE_ID, tableId);
        intent.putExtra(Global.EXTRA_EXHIBITION_TITLE, title);
        intent.putExtra(Global.EXTRA_EXHIBITION_TEXT, text);
        intent.putExtra(Global.EXTRA_EXHIBITION_IMAGE, imageBase64);
        startActivityForResult(intent, 1111);
        Global.applyForwardTransition(this);
    }

    /**
     * Fills the %1$s placeholder with scannedCode, e.g. "Voucher %1$s expired" with code "ABC"
     * becomes "Voucher ABC expired"; String.replace throws on a null scannedCode, so a code must
     * be set whenever the text has the placeholder.
     */
    @Override
    public void showCouponResult(CouponStatus status) {
        String message = couponStatusMessage(status);
        if (message.contains("%1$s")) {
            message = message.replace("%1$s", scannedCode);
        }
        // Both branches show the same alert dialog, and dismissing either one resumes the previous
        // input mode.
        if (status == CouponStatus.FAIL) {
            new CommonDialog(this, LanguageManager.getInstance().getAlertTitleText(), message, new CommonDialog.CommonDialogListener() {
                @Override
                public void onPositiveClick() {
                    resumeScanning();
                }
            }).show();
        } else {
            new CommonDialog(this, LanguageManager.getInstance().getAlertTitleText(), message, new CommonDialog.CommonDialogListener() {
                @Override
                public void onPositiveClick() {
                    resumeScanning();
                }
            }).show();
        }
    }

    /**
     * Shows the pending toast; in scan mode the camera is rebound after 500 ms following the same
     * maker checks as onScanError, and outside scan mode the preview is simply hidden.
     */
    @Override
    public void onOrderPending() {
        Utils.showToast(getString(R.string.order_pending));
        if(scanning && !Objects.equals(android.os.Build.MANUFACTURER, "smartphone")){
            new Handler(Looper.getMainLooper()).postDelayed(this::startCameraAfterError, 500);
        }else{
            binding.cameraPreview.setVisibility(View.GONE);
        }

        if(scanning && !Objects.equals(android.os.Build.MANUFACTURER, "Newland")){
            new Handler(Looper.getMainLooper()).postDelayed(this::startCameraAfterNotice, 500);
        }else{
            binding.cameraPreview.setVisibility(View.GONE);
        }
        // In scan mode the preview is also shown again right away, which schedules its own delayed
        // bind.
        if (scanning) {
            showScannerPreview();
        }
    }

    /**
     * Builds the order request for the table and sends nothing when it is null; the preference
     * decides whether the table's order or the table-less order goes along, and the outcome
     * arrives in orderHandler.
     */
    @Override
    public void sendOrder(ArrayList pos) {
        SendPosOrderRequest posOrderRequest = OrderManager.getInstance().createSendPosOrderRequest(pos, tableId);
        if (posOrderRequest != null) {
            Object currentOrder;
            if (!Prefs.getBoolean("without_table_preference")) {
                currentOrder = OrderManager.getInstance().getOrderForSend(tableId);
            } else {
                currentOrder = OrderManager.getInstance().getOrderWithoutTable();
            }
            SendOrderAsync sendOrderAsync = new SendOrderAsync(this, orderHandler, tableId, false, false, OrderOperationType.SEND_ORDER, false);
            sendOrderAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, posOrderRequest, currentOrder);
        }
    }

    @Override
    public void showVoucherItems(VoucherValidateResponse response) {
        // Every coupon detail starts at quantity 0 before the adapter is built, so nothing counts
        // as chosen until the user picks items.
        for (CouponDetail couponDetail : response.getVoucherValidateResult().getCouponDetails()) {
            couponDetail.setQuantity(0);
        }
        binding.voucherItemsRecycler.setVisibility(View.VISIBLE);
        // If the manual input is hidden (scan mode), the screen switches to manual mode and shows
        // the scanned code in the field.
        if (binding.manualInputLayout.getVisibility() == View.GONE) {
            disableScanMode();
            binding.voucherCodeInput.setText(scannedCode);
        }
        itemsAdapter = new VoucherItemsRecyclerAdapter(this, response.getVoucherValidateResult().getCouponDetails(), new VoucherAdapterListener() {
            @Override
            public void onSelectionChanged() {
                // Confirm is enabled with at least one selected item and disabled again when the
                // selection becomes empty.
                if (itemsAdapter.getSelectedItems().size() > 0) {
                    binding.bottomButtons.confirmButton.setBackgroundColor(ContextCompat.getColor(VoucherCodeActivity.this, R.color.button_enabled));
                    binding.bottomButtons.confirmButton.setEnabled(true);
                } else {
                    binding.bottomButtons.confirmButton.setBackgroundColor(ContextCompat.getColor(VoucherCodeActivity.this, R.color.button_disabled));
                    binding.bottomButtons.confirmButton.setEnabled(false);
                }
            }
        }
        );
        binding.voucherItemsRecycler.setAdapter(itemsAdapter);
    }

    /**
     * In scan mode the last scanned code is used, otherwise the current text of the input field.
     */
    @Override
    public String getInputCode() {
        if (scanning) {
            return scannedCode;
        } else {
            return binding.voucherCodeInput.getText().toString();
        }
    }

    /**
     * Requires showVoucherItems to have run since the last clear, because itemsAdapter is null
     * before that.
     */
    @Override
    public ArrayList getItems() {
        return itemsAdapter.getSelectedItems();
    }

    /**
     * Looks up the order for this activity's table through the order manager.
     */
    @Override
    public OrderEntity getOrder() {
        return OrderManager.getInstance().getOrder(tableId);
    }

    /**
     * Finishes with result code 1010, putting the same voucher code under both the code and
     * print-code extras along with the article number.
     */
    @Override
    public void returnResult(String voucherCodeToPrint, double voucherAmount, String articleNumber) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra(Global.EXTRA_VOUCHER_CODE, voucherCodeToPrint);
        returnIntent.putExtra(Global.EXTRA_VOUCHER_PRINT_CODE, voucherCodeToPrint);
        returnIntent.putExtra(Global.EXTRA_ARTICLE_NUMBER, articleNumber);
        setResult(1010, returnIntent);
        this.finish();
        Global.applyBackTransition(this);
    }

    /**
     * Result 1011 marks a cancel, distinct from 1010 for success and 1003 for back, so the caller
     * can tell the outcomes apart.
     */
    public void cancelVoucher() {
        setResult(1011);
        this.finish();
        Global.applyBackTransition(this);
    }

    /**
     * Switches to scan mode, hiding manual input and items, and starts the preview; once
     * cameraReady is true the call returns at once.
     */
    public void enableScanMode() {
        if (cameraReady) {
            return;
        }
        scanning = true;
        binding.scanModeIndicator.setVisibility(View.VISIBLE);
        binding.manualModeIndicator.setVisibility(View.GONE);
        binding.manualInputLayout.setVisibility(View.GONE);
        binding.voucherItemsRecycler.setVisibility(View.GONE);
        showScannerPreview();
    }

    /**
     * Switches back to manual input, hides the camera and disables confirm until a new selection
     * is made.
     */
    public void disableScanMode() {
        binding.cameraPreview.setVisibility(View.GONE);
        scanning = false;
        binding.scanModeIndicator.setVisibility(View.GONE);
        binding.manualModeIndicator.setVisibility(View.VISIBLE);
        binding.manualInputLayout.setVisibility(View.VISIBLE);
        binding.bottomButtons.confirmButton.setBackgroundColor(ContextCompat.getColor(this, R.color.button_disabled));
        binding.bottomButtons.confirmButton.setEnabled(false);
    }

    /**
     * Only RESULT_ORDER_CREATED is handled: the new table sale id is read from the extras and the
     * voucher redeemed against it, so such a result must carry data with extras.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == OrderActivity.RESULT_ORDER_CREATED) {
            String orderId = data.getExtras().getString(Global.EXTRA_TABLE_SALE_ID);
            presenter.redeemVoucher(tableId, orderId, scannedCode);
        }
    }

    /**
     * Hides the keyboard first so it does not stay open over the previous screen, then finishes
     * with result 1003.
     */
    @Override
    public void onBackPressed() {
        Utils.hideKeyboard(binding.toolbarLayout.toolbar);
        setResult(1003, null);
        this.finish();
        Global.applyBackTransition(this);
    }

    /**
     * Full-screen mode is set before super.onCreate; then the binding, insets and status bar style
     * are set up, the table id is read, and toolbar, views (with the presenter), handlers and
     * listeners are built in that order.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Utils.setFullScreen(this, true);
        super.onCreate(savedInstanceState);
        binding = ActivityVoucherCodeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        WindowCompat.setDecorFitsSystemWindows(getWindow(), true);

        // Set appearance of status bar icons/text
        WindowInsetsControllerCompat windowInsetsController =
                WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());

        // Light status bar appearance gives dark icons, matching the comment beside it.
        if (windowInsetsController != null) {
            windowInsetsController.setAppearanceLightStatusBars(true); // Dark status bar icons
        }

        // Apply the system bar insets as margins
        ViewCompat.setOnApplyWindowInsetsListener(binding.getRoot(), (v, insets) -> applySystemBarInsets(v, insets));
        // Logs event code 4 with the class name on creation, paired with code 5 in onDestroy.
        EventLogManager.getInstance(this).log(4, VoucherCodeActivity.class.getSimpleName());
        // getExtras returns null when the intent has no extras, so the starter must pass at least
        // the table id.
        tableId = getIntent().getExtras().getString("selected_table_id");
        executor = Executors.newSingleThreadExecutor();
        setupToolbar();
        setupViews();
        initHandlers();
        bindClickListeners();
    }

    private ExecutorService executor;
    /**
     * Created only when initCameraWhenReady finds a camera; autoFocusCallback uses it.
     */
    private Handler cameraHandler;
    /**
     * After each autofocus attempt, success or not, the autofocus runnable is posted again 1000 ms
     * later, which needs cameraHandler to be set.
     */
    Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        //Called when the camera has finished an auto focus attempt.
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            cameraHandler.postDelayed(autoFocusRunnable, 1000);
        }
    };
    private Runnable autoFocusRunnable = new Runnable() {
        @Override
        public void run() {
        }
    };

    /**
     * Closes the last barcode client created by bindCamera so the detector is released with the
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventLogManager.getInstance(this).log(5, VoucherCodeActivity.class.getSimpleName());
        if (scanner != null) {
            scanner.close();
        }
    }

    /**
     * Unregisters both receivers registered in onResume; the two lifecycle methods must stay
     * paired.
     */
    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mtReceiver);
        unregisterReceiver(scanReceiver);
    }


    /**
     * Configures the scanner, registers both receivers, and positions the title shortly after the
     * screen is shown again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        sendScanConfig();
        registerScanReceiver();
        registerMtReceiver();
        Runnable positionTitleRunnable = new Runnable() {
            @Override
            public void run() {
                positionTitle();
            }
        };
        // The 10 ms delay lets the toolbar lay out so the back icon's window position is known
        // when positionTitle runs.
        new Handler().postDelayed(positionTitleRunnable, 10);
    }

    /**
     * Chooses the error display by error code in a fixed order; a null response has no code and
     * reaches the last branch, which toasts a send failure or, for order or item deletion in that
     * mode, a delete failure.
     */
    public void showOrderError(SendPosOrderResponse sendPosOrderResponse, OrderOperationType operationType) {
        //Show a dialog
        String errorCode = sendPosOrderResponse != null ? sendPosOrderResponse.getErrorCode() : null;
        // These stock and item codes name the first error's table sale description, so the
        // response must hold at least one error entry.
        if ("ITEM_LEDGER_UNDER_MINIMUM".equals(errorCode) || "ITEM_LEDGER_NEGATIVE".equals(errorCode) || "INACTIVE_ITEM".equals(errorCode) || "ONLY_RECREATEX".equals(errorCode)) {
            List<ErrorCollection> errors = sendPosOrderResponse.getErrorCollection();
            String message = String.format(getString(R.string.item_error_format), errors.get(0).getTableSale().getDescription());
            new CommonDialog(this, LanguageManager.getInstance().getWarningText(), message, null).show();
        } else if ("RIGHTS_CHANGE_OTHER_EMPLOYEE_TABLE".equals(errorCode) || "RIGHTS_CHANGE_OTHER_EMPLOYEE_ORDERS".equals(errorCode)) {
            new CommonDialog(this, LanguageManager.getInstance().getWarningText(), LanguageManager.getInstance().getNoRightsMessage(), null).show();
        } else if ("NEGATIVE_SALES_NOT_ALLOWED".equals(errorCode)) {
            new CommonDialog(this, LanguageManager.getInstance().getAlertTitleText(), LanguageManager.getInstance().getNegativeSalesMessage(), null).show();
        } else if ("ITEM_NOT_IN_MENU".equals(errorCode)) {
            Utils.showToast(LanguageManager.getInstance().getItemNotInMenuMessage());
        } else if ("CSP_SERVICE_CONNECTION_ERROR".equals(errorCode)) {
            Utils.showToast(LanguageManager.getInstance().getServiceConnectionError());
        } else if ("CSP_SERVICE_INTERNAL_SYSTEM_ERROR".equals(errorCode)) {
            Utils.showToast(LanguageManager.getInstance().getInternalSystemError());
        } else if (errorCode != null && sendPosOrderResponse.isResult() == false) {
            // An unlisted code on a failed response is shown to the user as the raw error code.
            new CommonDialog(this, LanguageManager.getInstance().getAlertTitleText(), sendPosOrderResponse.getErrorCode(), null).show();
        } else {
            String text = LanguageManager.getInstance().getOrderSendFailedMessage();
            switch (operationType) {
                case DELETE_ORDER_GKS:
                    text = LanguageManager.getInstance().getOrderDeleteFailedMessage();
                    break;

                case DELETE_ITEM_GKS:
                    text = LanguageManager.getInstance().getOrderDeleteFailedMessage();
                    break;

            }
            Utils.showToast(text);
        }
    }
}
