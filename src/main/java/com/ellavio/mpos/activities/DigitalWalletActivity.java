/*
 * Identifies a digital wallet card from a typed number, a camera barcode, a hardware scanner
 * broadcast or an NFC read, looks it up in background tasks and shows its balance, credit limit
 * and linked cards. The camera, receiver and preview paths store the number in cardNumber, switch
 * to manual mode so the number shows in the input, and ask the presenter to search; NFC reads and
 * customer picks call lookupDigitalWallet directly. Background task replies come back through
 * responseHandler, which routes them to the presenter, a customer list or error dialogs. onCreate
 * sets things up in a fixed order, and onResume/onPause register and unregister the two scanner
 * receivers as a pair. The action button then resolves a short number, returns the wallet to a
 * checkout caller, or finishes with a plain result code.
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
import android.widget.LinearLayout;

import androidx.camera.core.ImageAnalysis;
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
import androidx.recyclerview.widget.RecyclerView;

import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScannerOptions;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.ellavio.mpos.WaiterPadApplication;
import com.ellavio.mpos.adapters.CustomerSelectionAdapter;
import com.ellavio.mpos.asynctasks.DigitalWalletAsync;
import com.ellavio.mpos.asynctasks.GetFullCardTask;
import com.ellavio.mpos.controls.CommonDialog;
import com.ellavio.mpos.controls.CustomKeyListener;
import com.ellavio.mpos.entities.DigitalWallet;
import com.ellavio.mpos.entities.DigitalWalletCriteria;
import com.ellavio.mpos.entities.GetDigitalWalletInclude;
import com.ellavio.mpos.entities.LinkedCards;
import com.ellavio.mpos.entities.PersonCard;
import com.ellavio.mpos.entities.reqres.GetDigitalWalletRequest;
import com.ellavio.mpos.entities.reqres.GetDigitalWalletResponse;
import com.ellavio.mpos.entities.reqres.GetFullCardResponse;
import com.ellavio.mpos.interfaces.CustomerSelectionListener;
import com.ellavio.mpos.managers.EventLogManager;
import com.ellavio.mpos.managers.LanguageManager;
import com.ellavio.mpos.managers.NetworkManager;
import com.ellavio.mpos.managers.UserManager;
import com.ellavio.mpos.managers.VersionManager;
import com.ellavio.mpos.utils.BarcodeType;
import com.ellavio.mpos.utils.CustomTextView;
import com.ellavio.mpos.utils.Global;
import com.ellavio.mpos.utils.Prefs;
import com.ellavio.mpos.utils.Utils;
import com.ellavio.mposapp.R;
import com.ellavio.mposapp.databinding.ActivityDigitalWalletBinding;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Acts as the presenter's view, as the NFC reader callback of the base activity, and as the
 * listener for the customer picker list.
 */
public class DigitalWalletActivity extends BaseNfcActionbarActivity implements DigitalWalletView, BaseNfcActionbarActivity.NFCReaderCallBack, CustomerSelectionListener {

    /**
     * Main-thread handler passed to DigitalWalletAsync and GetFullCardTask; it is built in
     * initResponseHandler, which onCreate runs after initViews, so it is null before then.
     */
    private Handler responseHandler;
    /**
     * Set to true only by checkCameraAvailability; while it is true, selectBarcodeMode returns at
     * once without changing mode.
     */
    private boolean cameraReady;
    /**
     * Created as the last step of initViews, so the default-mode calls made earlier in initViews
     * must not use it.
     */
    private DigitalWalletPresenter presenter;
    /**
     * The active input method; applySelectionLayout switches views on it, getCardInput reads the
     * text field only for MANUAL, and showCardNotFound restarts the camera only for BARCODE.
     */
    private enum CurrentSelection {
        MANUAL, BARCODE, NFC
    }

    /**
     * Last wallet passed to showDigitalWallet; the checkout path returns this object under
     * EXTRA_DIGITAL_WALLET.
     */
    private DigitalWallet digitalWallet;
    private CurrentSelection selection;
    /**
     * True only when the launch intent's "from" extra equals "checkout"; it picks the action
     * button text and whether the button returns the wallet.
     */
    private boolean fromCheckout = false;
    /**
     * Set true at the start of every lookupDigitalWallet call, before any reply arrives, and false
     * by showLookupError; the checkout path refuses to return a wallet while it is false.
     */
    private boolean cardVerified;
    /**
     * Created only by checkCameraAvailability; autoFocusCallback posts to it, so that callback
     * needs the availability check to have run first.
     */
    private Handler focusHandler;
    /**
     * ML Kit client that is replaced on every startBarcodeScanner call and closed in onDestroy;
     * handleDetectedBarcodes reads results keyed by this instance, so it must be the one given to
     * the current analyzer.
     */
    private BarcodeScanner barcodeScanner;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Chooses which NFC identifier is looked up: "CSN" selects the secure element id, and any
     * other non-empty value selects the card number; loadScanType and toggleCardIdType change it.
     */
    private String cardIdType = "RCX_CardNR";
    /**
     * Counts NFC identifications since the last resume or cancel; isRetryLimitReached reports true
     * once it reaches 2.
     */
    private int attemptCount=0;
    /**
     * Raw identifiers from the last NFC read, kept so toggleCardIdType can repeat the lookup with
     * the other identifier without a new tap.
     */
    private String rcxCardNumber;
    private String csnCardNumber;

    private ExecutorService executor;

    private ActivityDigitalWalletBinding binding;
    /**
     * Number shared by all input paths; getCardInput returns it in BARCODE and NFC modes, and
     * switching to those modes resets it to null so a number from an earlier read is not reused.
     */
    private String cardNumber;

    /**
     * Legacy camera frame callback: each frame that arrives with a camera starts a search and
     * shows cardNumber in manual mode; if reading the camera parameters throws, the frame is
     * skipped and checkCameraAvailability runs 200 ms later.
     */
    Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        public void onPreviewFrame(byte[] data, Camera camera) {
            if (null == camera) {
                // Camera not available, early exit
                return;
            }
            Camera.Parameters params;
            try {
                params = camera.getParameters();
            } catch (Exception e) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        checkCameraAvailability();
                    }
                }, 200);
                return;
            }
            Camera.Size size = params.getPreviewSize();

            // The manual click clears the input field through applySelectionLayout, so the number
            // is written back into the field after the click.
            presenter.searchDigitalWallet();
            binding.manualButton.performClick();
            binding.cardNumberInput.setText(cardNumber);
        }
    };

    /**
     * Handles the scanner-result broadcast registered in registerNlscanReceiver, reading the
     * barcode text and its symbology from extras; a broadcast without the barcode extra does
     * nothing.
     */
    private final BroadcastReceiver nlscanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String barcode = intent.getStringExtra("SCAN_BARCODE1");
                String type = intent.getStringExtra("SCAN_BARCODE_TYPE");
                if (barcode != null) {
                    // Aztec content can be binary, so each char is turned back into one byte with
                    // ISO-8859-1 and sent on as Base64 without line breaks; for example, chars
                    // with codes 0x01 and 0xFF become "Af8=".
                    if ("LABEL-TYPE-AZTEC".equals(type))
                        barcode = Base64.encodeToString(barcode.getBytes(StandardCharsets.ISO_8859_1), Base64.NO_WRAP);
                    cardNumber = barcode;
                    // The switch to manual mode and the setText come before the search, so
                    // anything that reads getCardInput during the search (which in MANUAL mode
                    // reads the field) sees the scanned number.
                    binding.manualButton.performClick();
                    binding.cardNumberInput.setText(cardNumber);
                    presenter.searchDigitalWallet();
                }
            }catch (Exception e){
                // Failures while handling a broadcast are only logged; the mode and the field stay
                // as they were before the failing step.
                Log.e("TAG", "onReceive: "+e.getMessage() );
            }
        }
    };

    /**
     * Handles the MT_SCAN_ACTION broadcast; getBarcodeFromIntent returns "" when the barcode extra
     * is missing, so an empty number can still reach the field and the search.
     */
    private final BroadcastReceiver mtReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d("LOG_TAG", "MT Action:" + action);

            String barcodePayload;

            try {
                barcodePayload = getBarcodeFromIntent(intent);

                cardNumber = barcodePayload;
                binding.manualButton.performClick();
                binding.cardNumberInput.setText(cardNumber);
                presenter.searchDigitalWallet();

            } catch (Exception e) {
            }

        }
    };

    /**
     * After each auto focus cycle, schedules focusRunnable one second later on focusHandler, which
     * must already exist.
     */
    Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            focusHandler.postDelayed(focusRunnable, 1000);
        }
    };
    // Nothing to do after an auto focus cycle
    private Runnable focusRunnable = () -> {
    };

    /**
     * Runs on the main executor for every analyzed frame. With no result, or a null first result,
     * it clears the preview overlay, keeps touches passing through, and leaves analysis running
     * for the next frame.
     */
    private void handleDetectedBarcodes(PreviewView previewView, LifecycleCameraController cameraController, MlKitAnalyzer.Result result) {
        List<Barcode> barcodeResults = result.getValue(barcodeScanner);
        if ((barcodeResults == null) || (barcodeResults.isEmpty()) || (barcodeResults.get(0) == null)) {
            previewView.getOverlay().clear();
            previewView.setOnTouchListener((v, event) -> consumeTouch(v, event));
            return;
        }
        // Unbinding and clearing the analyzer stops frame delivery, so a barcode still in view is
        // not handled again while its lookup runs.
        cameraController.unbind();
        cameraController.clearImageAnalysisAnalyzer();
        releaseCamera(cameraController);
        // Only the first detected barcode is used when a frame holds several.
        cardNumber = barcodeResults.get(0).getRawValue();
        presenter.searchDigitalWallet();
        binding.manualButton.performClick();
        binding.cardNumberInput.setText(cardNumber);
    }

    /**
     * Shows the preview and schedules the camera start 500 ms later; while cameraReady is false
     * the manufacturer checks decide the case: "smartphone" starts the scanner with the preview
     * hidden, the second listed name starts it with the preview hidden, and any other device
     * starts it with the preview visible.
     */
    private void prepareBarcodeScanning() {
        binding.cameraPreview.setVisibility(View.VISIBLE);
        if (!cameraReady) {
            if (!Objects.equals(Build.MANUFACTURER, "smartphone")) {
                new Handler(Looper.getMainLooper()).postDelayed(this::restartBarcodeScannerDelayed, 500);
            } else
                binding.cameraPreview.setVisibility(View.GONE);
            if (Objects.equals(Build.MANUFACTURER, "smartphone")) {
                new Handler(Looper.getMainLooper()).postDelayed(this::restartBarcodeScannerDelayedNewland, 500);
            } else if (Objects.equals(Build.MANUFACTURER, "Newland"))
                binding.cameraPreview.setVisibility(View.GONE);
        } else {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (!Objects.equals(Build.MANUFACTURER, "smartphone")) {
                        new Handler(Looper.getMainLooper()).postDelayed(this::restartBarcodeScanner, 500);
                    } else
                        binding.cameraPreview.setVisibility(View.GONE);
                    if (!Objects.equals(Build.MANUFACTURER, "Newland")) {
                        new Handler(Looper.getMainLooper()).postDelayed(this::restartBarcodeScannerNewland, 500);
                    } else
                        binding.cameraPreview.setVisibility(View.GONE);
                }

                private void restartBarcodeScannerNewland() {
                    startBarcodeScanner();
                }

                private void restartBarcodeScanner() {
                    startBarcodeScanner();
                }
            }, 1000);
        }
        // The action button stays disabled in barcode mode; it comes back when a scan result
        // clicks the manual button, since selectManualMode enables it.
        Utils.hideKeyboard(binding.barcodeButton);
        binding.actionButtonsLayout.actionButton.setBackgroundColor(ContextCompat.getColor(this, R.color.disabledButton));
        binding.actionButtonsLayout.actionButton.setEnabled(false);
    }

    /**
     * Restart target used by showLookupError for devices not reported as "smartphone".
     */
    private void restartScanForRejectedCard() {
        startBarcodeScanner();
    }

    /**
     * Restart target used by showLookupError for devices not reported under the second
     * manufacturer name.
     */
    private void restartScanForRejectedCardNewland() {
        startBarcodeScanner();
    }

    /**
     * Registered as exported so the scanner service, which runs outside this app, can deliver
     * results; onPause unregisters it again.
     */
    private void registerMtReceiver() {
        IntentFilter filter;
        filter = new IntentFilter();
        filter.addAction(Global.MT_SCAN_ACTION);
        Log.d("TAG", "registerMT: ");
        ContextCompat.registerReceiver(this, mtReceiver, filter, ContextCompat.RECEIVER_EXPORTED);
    }

    /**
     * Listens for the scanner-result action handled by nlscanReceiver; it is registered in each
     * onResume and unregistered in onPause.
     */
    private void registerNlscanReceiver() {
        IntentFilter filter = new IntentFilter("nlscan.action.SCANNER_RESULT");
        ContextCompat.registerReceiver(this, nlscanReceiver, filter, ContextCompat.RECEIVER_EXPORTED);
    }

    /**
     * Does nothing for a null controller, so callers need no check of their own.
     */
    private void releaseCamera(LifecycleCameraController cameraController) {
        if (cameraController != null) {
            cameraController.clearImageAnalysisAnalyzer();
            cameraController.unbind();
        }
    }

    /**
     * Each call builds a new controller bound to this activity's lifecycle, so the camera stops
     * along with the activity. The analyzer and its result callback both run on the main executor,
     * so handleDetectedBarcodes can touch views. View-referenced coordinates match results to
     * previewView, and FORMAT_ALL_FORMATS accepts any symbology.
     */
    private void startBarcodeScanner() {
        Context context = getBaseContext();
        final LifecycleCameraController cameraController = new LifecycleCameraController(context);
        final PreviewView previewView = binding.cameraPreview;
        BarcodeScannerOptions options =
                new BarcodeScannerOptions.Builder()
                        .setBarcodeFormats(Barcode.FORMAT_ALL_FORMATS)
                        .build();
        // The previous client is closed before it is replaced, so restarts do not leave old
        // clients open.
        if (barcodeScanner != null) {
            barcodeScanner.close();
        }
        barcodeScanner = BarcodeScanning.getClient(options);
        cameraController.setImageAnalysisAnalyzer(ContextCompat.getMainExecutor(this), new MlKitAnalyzer(
                        Arrays.asList(barcodeScanner), ImageAnalysis.COORDINATE_SYSTEM_VIEW_REFERENCED,
                        ContextCompat.getMainExecutor(this),
                        result -> handleDetectedBarcodes(previewView, cameraController, result)
                )
        );
        cameraController.bindToLifecycle(this);
        previewView.setController(cameraController);
    }

    private void initResponseHandler() {
        // Built from onCreate, so it runs on the main looper and its cases may update views and
        // show dialogs; returning false lets the Handler's own handleMessage run afterwards.
        responseHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    // Full-card reply: no matches shows "card not found", one match looks up that
                    // card's full number if the network is available, and several matches open the
                    // customer list (for example, 3 matching cards show 3 rows, and a pick goes to
                    // onCustomerSelected).
                    case 70:
                        GetFullCardResponse response = (GetFullCardResponse) msg.obj;
                        ArrayList<PersonCard> cards = response.getFullCard();
                        int cardsAmount = cards.size();
                        if (cardsAmount > 0) {
                            if (cardsAmount == 1) {
                                if (NetworkManager.getInstance().isNetworkAvailable()) {
                                    cardNumber = cards.get(0).getCard().getCardNumber();
                                    lookupDigitalWallet(cardNumber);
                                } else {
                                    new CommonDialog(DigitalWalletActivity.this, LanguageManager.getInstance().getErrorTitle(), LanguageManager.getInstance().getNoInternetText(), null).show();
                                }
                            } else {
                                showCustomerSelection(cards);
                            }
                        } else {
                            showCardNotFound();
                        }
                        break;
                    // Failed full-card request: only an error dialog is shown, and the mode and
                    // input stay unchanged.
                    case 71:
                        new CommonDialog(DigitalWalletActivity.this, LanguageManager.getInstance().getErrorTitle(), LanguageManager.getInstance().getRequestFailedMessage(), null).show();
                        break;
                    // Wallet reply; the presenter turns it into showDigitalWallet or one of the
                    // error views.
                    case 119:
                        GetDigitalWalletResponse getWalletResponse = (GetDigitalWalletResponse) msg.obj;
                        presenter.onDigitalWalletResponse(getWalletResponse);

                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    private void setupClickListeners() {
        binding.barcodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while already in barcode mode is ignored, so it does not set up the camera
                // a second time.
                if (selection != CurrentSelection.BARCODE) {
                    selectBarcodeMode();
                }
            }
        });

        binding.manualButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectManualMode();
            }
        });

        binding.nfcButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectNfcMode();
            }
        });

        binding.actionButtonsLayout.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A number shorter than the configured minimum is treated as partial and resolved
                // through fetchFullCard. For example, with a minimum of 8, "1234" starts a
                // full-card search, while "12345678" goes on to the checkout or finish branch.
                cardNumber = getCardInput();
                if (cardNumber == null || cardNumber.trim().isEmpty()) {
                    showCardNotFound();
                    return;
                }

                if (cardNumber.length() < UserManager.getInstance().getCurrentUser().getConfig().getCardMinLength()) {
                    fetchFullCard(cardNumber);
                } else if (fromCheckout) {
                    if (!cardVerified) {
                        showCardNotVerified();
                    } else if (!hasBalance()) {
                        showInsufficientBalance();
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra(Global.EXTRA_DIGITAL_WALLET, digitalWallet);
                        setResult(109, intent);
                        finish();
                        Global.applyBackTransition(DigitalWalletActivity.this);
                    }
                } else {
                    // Outside checkout the activity finishes with result 1023 without checking
                    // verification or balance.
                    finishWithResultCode();
                }
            }
        });

        binding.searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.searchDigitalWallet();
            }
        });

        binding.clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the field also collapses the search and clear buttons through the text
                // watcher set in initViews.
                binding.cardNumberInput.setText("");
                binding.walletDetailsLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Uses the first ';'-separated entry of the NFC scan type setting; for example,
     * "CSN;RCX_CardNR" gives "CSN", and an empty or null setting keeps the default.
     */
    private void loadScanType() {
        String nfcScanType = UserManager.getInstance().getCurrentUser().getConfig().getNFCScanType();
        if (!TextUtils.isEmpty(nfcScanType)) {
            String[] allTypes = nfcScanType.split(";");
            cardIdType = allTypes[0];
        }
    }

    /**
     * Always hides the wallet details first. MANUAL empties the field on every selection, which is
     * why callers write the number back after a manual click. BARCODE and NFC reset cardNumber so
     * getCardInput returns null until a new read.
     */
    private void applySelectionLayout() {
        binding.walletDetailsLayout.setVisibility(View.GONE);
        switch (selection) {
            case MANUAL:
                binding.cardInputLayout.setVisibility(View.VISIBLE);
                binding.barcodeIndicator.setVisibility(View.GONE);
                binding.manualIndicator.setVisibility(View.VISIBLE);
                binding.nfcIndicator.setVisibility(View.GONE);
                binding.nfcStatusLayout.setVisibility(View.GONE);
                binding.nfcPromptLayout.setVisibility(View.GONE);
                binding.cardNumberInput.setText("");
                Utils.showKeyboard(binding.cardNumberInput);
                unlockScreen();
                break;
            case BARCODE:
                cardNumber = null;
                binding.cardInputLayout.setVisibility(View.GONE);
                binding.barcodeIndicator.setVisibility(View.VISIBLE);
                binding.manualIndicator.setVisibility(View.GONE);
                binding.nfcIndicator.setVisibility(View.GONE);
                binding.nfcStatusLayout.setVisibility(View.GONE);
                binding.nfcPromptLayout.setVisibility(View.GONE);
                binding.cardNumberInput.setText("");
                Utils.hideKeyboard(binding.nfcPromptLayout);
                unlockScreen();
                break;
            case NFC:
                cardNumber = null;
                binding.cardInputLayout.setVisibility(View.GONE);
                binding.barcodeIndicator.setVisibility(View.GONE);
                binding.manualIndicator.setVisibility(View.GONE);
                binding.nfcIndicator.setVisibility(View.VISIBLE);
                binding.nfcPromptLayout.setVisibility(View.VISIBLE);
                Utils.hideKeyboard(binding.nfcPromptLayout);
                // NFC mode calls the base class screen lock with a true flag, while both other
                // modes call unlockScreen.
                lockScreenWithFlag(true);
                break;
        }
    }

    /**
     * Shows the toast, then schedules scanner restarts 500 ms later, each gated by a manufacturer
     * check.
     */
    private void showInsufficientBalance() {
        Utils.showToast(getString(R.string.insufficient_balance));

        if (!Objects.equals(Build.MANUFACTURER, "smartphone")) {
            new Handler(Looper.getMainLooper()).postDelayed(this::restartBarcodeScannerAfterInsufficient, 500);
        } else
            binding.cameraPreview.setVisibility(View.GONE);
        if (!Objects.equals(Build.MANUFACTURER, "Newland")) {
            new Handler(Looper.getMainLooper()).postDelayed(this::restartBarcodeScannerAfterInsufficientNewland, 500);
        } else
            binding.cameraPreview.setVisibility(View.GONE);
    }

    private void restartBarcodeScannerAfterInsufficient() {
        startBarcodeScanner();
    }

    private void restartBarcodeScannerAfterInsufficientNewland() {
        startBarcodeScanner();
    }

    /**
     * A zero or negative credit balance counts as insufficient; only a strictly positive balance
     * passes.
     */
    private boolean hasBalance() {

        double creditBalance = presenter.getCreditBalance();
        String.format(LanguageManager.getInstance().getBalanceFormat(), String.valueOf(creditBalance));
        return creditBalance > 0;

    }

    /**
     * Broadcasts the scanner settings again on every onResume, so they are applied each time the
     * screen comes back; the extra values are sent as they are.
     */
    private void configureScanner() {
        Intent intentConfig = new Intent("ACTION_BAR_SCANCFG");
        intentConfig.putExtra("EXTRA_SCAN_MODE", 3);
        intentConfig.putExtra("EXTRA_SCAN_POWER", 1);
        intentConfig.putExtra("EXTRA_SCAN_NOTY_LED", 1);
        intentConfig.putExtra("EXTRA_SCAN_NOTY_VIB", 1);
        intentConfig.putExtra("EXTRA_SCAN_NOTY_SND", 1);
        sendBroadcast(intentConfig);
    }

    /**
     * Removes earlier rows first so repeated lookups do not pile up cards; a null or empty list
     * hides the section, and otherwise there is one bullet row per linked card.
     */
    private void refreshLinkedCards() {
        if (binding.linkedCardsLayout.getChildCount() > 0) {
            binding.linkedCardsLayout.removeAllViews();
        }
        if (digitalWallet.getLinkedCards() == null || digitalWallet.getLinkedCards().size() <= 0) {
            binding.linkedCardsLayout.setVisibility(View.GONE);
        } else {
            binding.linkedCardsLayout.setVisibility(View.VISIBLE);
            for (LinkedCards card : digitalWallet.getLinkedCards()) {
                CustomTextView cardNumberText = createLinkedCardView(card.getCardNumber());
                binding.linkedCardsLayout.addView(cardNumberText);
            }
        }
    }

    /**
     * Posts to the looper of the calling thread; if a camera exists it sets cameraReady and
     * creates focusHandler, otherwise it only shows a toast and both stay as they were.
     */
    private void checkCameraAvailability() {
        final Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {

                if (hasCameraFeature()) {
                    cameraReady = true;
                    focusHandler = new Handler();
                } else {
                    Utils.showToast(LanguageManager.getInstance().getNoCameraMessage());
                }
                handler.removeCallbacks(this);
            }
        });
    }

    /**
     * Accepts any object and returns "" for anything that is not an Intent or has no barcode
     * extra. The type extra defaults to -1 when it is missing, so the text is returned as it is;
     * only the Aztec type is Base64-encoded from ISO-8859-1 bytes, as in nlscanReceiver.
     */
    public static String getBarcodeFromIntent(Object data) {
        if (!(data instanceof Intent)) {
            return "";
        }

        Intent scanIntent = (Intent) data;

        String barcodeData = scanIntent.getStringExtra(Global.MT_EXTRA_BARCODE);
        if (barcodeData != null) {
            int typeId = scanIntent.getIntExtra(Global.MT_EXTRA_BARCODE_TYPE, -1);
            BarcodeType barcodeType;

            if (typeId == Global.MT_BARCODE_TYPE_AZTEC) {
                barcodeType = BarcodeType.AZTEC;
                barcodeData = Base64.encodeToString(barcodeData.getBytes(StandardCharsets.ISO_8859_1), Base64.NO_WRAP);
            } else {
                barcodeType = BarcodeType.AZTEC;
            }

            if (barcodeData != null) {
                return barcodeData;
            }
        }

        return "";
    }

    /**
     * Builds one linked-card row: a bullet before the number, 4 dp padding on each side, and
     * 15-unit text size.
     */
    private CustomTextView createLinkedCardView(String cardNumber) {
        CustomTextView cardNumberText = new CustomTextView(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        cardNumberText.setLayoutParams(lp);
        cardNumberText.setText("\u2022 " + cardNumber);
        cardNumberText.setPadding(Utils.dpToPx(4), Utils.dpToPx(4), Utils.dpToPx(4), Utils.dpToPx(4));
        cardNumberText.setTextColor(getResources().getColor(R.color.primaryText));
        cardNumberText.setTextSize(15);
        return cardNumberText;
    }

    /**
     * The navigation icon and the back button both call onBackPressed, so either one hides the
     * customer list first or finishes with result 1003.
     */
    private void setupToolbar() {
        binding.toolbarLayout.toolbarTitle.setText(getString(R.string.digital_wallet));
        binding.toolbarLayout.toolbarTitle.measure(0, 0);

        Drawable navigationIcon = ContextCompat.getDrawable(this, R.drawable.ic_back);
        if (navigationIcon != null) {
            navigationIcon.setTint(ContextCompat.getColor(this, R.color.toolbarIcon));
            binding.toolbarLayout.toolbar.setNavigationIcon(navigationIcon);
        }

        setSupportActionBar(binding.toolbarLayout.toolbar);
        binding.toolbarLayout.toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.toolbarBackground));
        binding.toolbarLayout.toolbar.setNavigationIcon(navigationIcon);
        binding.toolbarLayout.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
     * The "from" extra is compared only when it is present, so a missing extra means not from
     * checkout.
     */
    private void initViews() {
        selection = CurrentSelection.MANUAL;
        if (getIntent().hasExtra("from")) {
            if (getIntent().getStringExtra("from").equals("checkout")) {
                fromCheckout = true;
            } else {
                fromCheckout = false;
            }
        } else {
            fromCheckout = false;
        }

        binding.titleText.setText(LanguageManager.getInstance().getDigitalWalletHeader());
        binding.subtitleText.setText(LanguageManager.getInstance().getDigitalWalletSubHeader());
        binding.actionButtonsLayout.actionButton.setText(fromCheckout ? LanguageManager.getInstance().getCheckoutButtonText() : LanguageManager.getInstance().getDoneButtonText());
        binding.actionButtonsLayout.secondaryActionButton.setVisibility(View.GONE);
        binding.cardNumberInput.setHint(getResources().getString(R.string.card_number_hint));
        binding.cardNumberInput.addTextChangedListener(new CustomKeyListener());
        binding.customerList.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        binding.customerList.setLayoutManager(layoutManager);
        // The NFC button is hidden when the device has no NFC adapter, and the reader callback is
        // registered only when one exists.
        NfcManager manager = (NfcManager) getSystemService(Context.NFC_SERVICE);
        NfcAdapter adapter = manager.getDefaultAdapter();
        if (adapter == null) {
            binding.nfcButton.setVisibility(View.GONE);
        } else {
            binding.nfcButton.setVisibility(View.VISIBLE);
            setNfcReaderCallback(DigitalWalletActivity.this);
        }

        binding.cardNumberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field hides the search and clear buttons; they expand only if currently
                // GONE, so typing more characters does not repeat the expand.
                if (s.length() == 0) {
                    Utils.hideHorizontally(binding.searchButton);
                    Utils.hideHorizontally(binding.clearButton);
                } else if (binding.searchButton.getVisibility() == View.GONE) {
                    Utils.expandHorizontally(binding.searchButton);
                    Utils.expandHorizontally(binding.clearButton);
                }
            }
        });

        binding.cardNumberInput.postDelayed(this::focusCardInput, 100);

        if (!hasCameraFeature()) {
            binding.barcodeButton.setVisibility(View.GONE);
        } else {
            binding.barcodeButton.setVisibility(View.VISIBLE);
        }

        // The stored default method picks the starting mode: "" or "MANUAL_CARD_METHOD" gives
        // manual, and the other two names give barcode or NFC. An unknown value keeps MANUAL from
        // the top of this method without running selectManualMode.
        String defaultCardMethod = Prefs.getDecryptedString("DEFAULT_CARD_METHOD");
        if (defaultCardMethod.equalsIgnoreCase("") || defaultCardMethod.equalsIgnoreCase("MANUAL_CARD_METHOD")) {
            selection = CurrentSelection.MANUAL;
            selectManualMode();
        } else if (defaultCardMethod.equalsIgnoreCase("BARCODE_CARD_METHOD")) {
            selection = CurrentSelection.BARCODE;
            selectBarcodeMode();
        } else if (defaultCardMethod.equalsIgnoreCase("NFC_CARD_METHOD")) {
            selection = CurrentSelection.NFC;
            selectNfcMode();
        }
        presenter = new DigitalWalletPresenter(this);
    }

    private void focusCardInput() {
        Utils.showKeyboard(binding.cardNumberInput);
    }

    private void restartBarcodeScannerDelayed() {
        startBarcodeScanner();
    }

    private void restartBarcodeScannerDelayedNewland() {
        startBarcodeScanner();
    }

    /**
     * Returning false lets touches on the preview pass to other handlers.
     */
    private static boolean consumeTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * Turns the system bar insets into top and bottom margins on the root (for example, a 24 px
     * status bar gives topMargin 24) and returns CONSUMED so child views do not apply the same
     * insets again.
     */
    private static WindowInsetsCompat applyInsetMargins(View view, WindowInsetsCompat windowInsets) {
        Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        mlp.topMargin = insets.top;
        mlp.bottomMargin = insets.bottom;
        view.setLayoutParams(mlp);
        return WindowInsetsCompat.CONSUMED;
    }

    @Override
    public void showDigitalWallet(DigitalWallet wallet) {
        binding.manualButton.performClick();
        binding.cardNumberInput.setText(cardNumber);
        Utils.hideKeyboard(binding.cardNumberInput);
        this.digitalWallet = wallet;
        binding.walletDetailsLayout.setVisibility(View.VISIBLE);
        binding.cardInputLayout.setVisibility(View.GONE);
        binding.cardNumberText.setText(wallet.getCardNumber());
        // The balance comes from the presenter, not from the wallet object, and is passed through
        // Utils.roundTo with 2.
        binding.balanceText.setText(String.valueOf(Utils.roundTo(presenter.getCreditBalance(), 2)));
        binding.creditLimitText.setText(String.valueOf(wallet.getCreditLimit()));
        binding.creditLimitStatusIcon.setImageResource(wallet.isCreditLimitActivated() ? R.drawable.ic_checked : R.drawable.ic_unchecked);
        refreshLinkedCards();

        // Show sales registration mode if enabled
        if (VersionManager.isSalesRegistrationEnabled()) {
            binding.salesRegistrationLayout.setVisibility(View.VISIBLE);
            // Mode 0 shows the default label, and any other value shows the alternative label.
            binding.salesRegistrationModeText.setText(getString(wallet.getSalesRegistrationMode() == 0 ? R.string.sales_registration_mode_default : R.string.sales_registration_mode_alternative));
        }
    }

    @Override
    public void onBackPressed() {
        if (binding.customerList.getVisibility() == View.VISIBLE) {
            binding.customerList.setVisibility(View.GONE);
            return;
        }

        Utils.hideKeyboard(binding.toolbarLayout.toolbar);
        setResult(1003, null);
        finish();
        Global.applyBackTransition(DigitalWalletActivity.this);
    }

    @Override
    public String getCardInput() {
        if (selection != CurrentSelection.MANUAL) {
            return cardNumber;
        }
        return binding.cardNumberInput.getText().toString().trim();
    }

    /**
     * Result 1023 is the plain finish used outside the checkout flow.
     */
    public void finishWithResultCode() {
        setResult(1023);
        finish();
        Global.applyBackTransition(this);
    }

    /**
     * Disables the action button, and then schedules scanner restarts gated by the same
     * manufacturer checks as the other failure views.
     */
    public void showCardNotVerified() {
        binding.actionButtonsLayout.actionButton.setBackgroundColor(ContextCompat.getColor(this, R.color.disabledButton));
        binding.actionButtonsLayout.actionButton.setEnabled(false);
        Utils.showToast(getString(R.string.card_not_verified));
        if (!Objects.equals(Build.MANUFACTURER, "smartphone")) {
            new Handler(Looper.getMainLooper()).postDelayed(this::restartBarcodeScannerAfterNotVerified, 500);
        } else
            binding.cameraPreview.setVisibility(View.GONE);
        if (!Objects.equals(Build.MANUFACTURER, "Newland")) {
            new Handler(Looper.getMainLooper()).postDelayed(this::restartBarcodeScannerAfterNotVerifiedNewland, 500);
        } else
            binding.cameraPreview.setVisibility(View.GONE);
    }

    private void restartBarcodeScannerAfterNotVerified() {
        startBarcodeScanner();
    }

    private void restartBarcodeScannerAfterNotVerifiedNewland() {
        startBarcodeScanner();
    }

    @Override
    public void showCardNotFound() {
        binding.actionButtonsLayout.actionButton.setBackgroundColor(ContextCompat.getColor(this, R.color.disabledButton));
        binding.actionButtonsLayout.actionButton.setEnabled(false);
        Utils.showToast(getString(R.string.card_not_found));
        if (selection == CurrentSelection.BARCODE && !Objects.equals(Build.MANUFACTURER, "smartphone")) {
            new Handler(Looper.getMainLooper()).postDelayed(this::restartBarcodeScannerAfterNotFound, 500);
        } else
            binding.cameraPreview.setVisibility(View.GONE);
        if (selection == CurrentSelection.BARCODE && Objects.equals(Build.MANUFACTURER, "smartphone")) {
            new Handler(Looper.getMainLooper()).postDelayed(this::restartBarcodeScannerAfterNotFoundNewland, 500);
        } else if (Objects.equals(Build.MANUFACTURER, "Newland"))
            binding.cameraPreview.setVisibility(View.GONE);
    }

    private void restartBarcodeScannerAfterNotFound() {
        startBarcodeScanner();
    }

    private void restartBarcodeScannerAfterNotFoundNewland() {
        startBarcodeScanner();
    }


    @Override
    public void showLookupError(String s) {
        cardVerified = false;
        binding.actionButtonsLayout.actionButton.setEnabled(false);
        binding.actionButtonsLayout.actionButton.setBackgroundColor(ContextCompat.getColor(this, R.color.disabledButton));
        Utils.showToast(getString(R.string.wallet_lookup_failed));
        if (!Objects.equals(Build.MANUFACTURER, "smartphone")) {
            new Handler(Looper.getMainLooper()).postDelayed(this::restartScanForRejectedCard, 500);
        } else
            binding.cameraPreview.setVisibility(View.GONE);
        if (!Objects.equals(Build.MANUFACTURER, "Newland")) {
            new Handler(Looper.getMainLooper()).postDelayed(this::restartScanForRejectedCardNewland, 500);
        } else
            binding.cameraPreview.setVisibility(View.GONE);
    }

    @Override
    public DigitalWallet getDigitalWallet() {
        return digitalWallet;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Utils.setFullScreen(this, true);
        super.onCreate(savedInstanceState);
        binding = ActivityDigitalWalletBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        WindowCompat.setDecorFitsSystemWindows(getWindow(), true);
        WindowInsetsControllerCompat windowInsetsController = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        if (windowInsetsController != null) {
            windowInsetsController.setAppearanceLightStatusBars(true);
        }

        ViewCompat.setOnApplyWindowInsetsListener(binding.getRoot(), (view, windowInsets) -> applyInsetMargins(view, windowInsets));

        // Logs the screen opening to the event log; onDestroy logs its closing with a different
        // code.
        EventLogManager.getInstance(this).log(4, DigitalWalletActivity.class.getSimpleName());

        executor = Executors.newSingleThreadExecutor();
        setupToolbar();
        loadScanType();
        initViews();
        initResponseHandler();
        setupClickListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventLogManager.getInstance(this).log(5, DigitalWalletActivity.class.getSimpleName());
        if (barcodeScanner != null) {
            barcodeScanner.close();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mtReceiver);
        unregisterReceiver(nlscanReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        configureScanner();
        registerNlscanReceiver();
        registerMtReceiver();
        attemptCount = 0;
    }

    /**
     * Checks FEATURE_CAMERA, which reports a camera facing away from the screen.
     */
    public boolean hasCameraFeature() {
        return WaiterPadApplication.getInstance().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    /**
     * Receives the PersonCard list from the full-card reply; the adapter reports a pick back
     * through onCustomerSelected.
     */
    public void showCustomerSelection(ArrayList customers) {
        adapter = new CustomerSelectionAdapter(customers, this);
        binding.customerList.setAdapter(adapter);
        binding.customerList.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCustomerSelected(String name, String phoneNumber, String id, String address, String street) {
        if (binding.customerList.getVisibility() == View.VISIBLE) {
            binding.customerList.setVisibility(View.GONE);
        }
        cardNumber = id;
        lookupDigitalWallet(cardNumber);
    }

    /**
     * Returns without changing mode while cameraReady is true.
     */
    public void selectBarcodeMode() {
        if (cameraReady) {
            return;
        }

        selection = CurrentSelection.BARCODE;
        applySelectionLayout();
        prepareBarcodeScanning();
    }

    /**
     * Hides the camera preview and enables the action button, since a typed number can be
     * submitted at any time.
     */
    public void selectManualMode() {
        selection = CurrentSelection.MANUAL;
        binding.cameraPreview.setVisibility(View.GONE);
        applySelectionLayout();
        binding.actionButtonsLayout.actionButton.setBackgroundColor(ContextCompat.getColor(this, R.color.enabledButton));
        binding.actionButtonsLayout.actionButton.setEnabled(true);
    }

    /**
     * The action button stays disabled until onCardIdentified enables it after a read.
     */
    public void selectNfcMode() {
        selection = CurrentSelection.NFC;
        binding.cameraPreview.setVisibility(View.GONE);
        applySelectionLayout();
        binding.actionButtonsLayout.actionButton.setBackgroundColor(ContextCompat.getColor(this, R.color.disabledButton));
        binding.actionButtonsLayout.actionButton.setEnabled(false);
    }

    @Override
    public void lookupDigitalWallet(String cardNumber) {
        this.cardNumber = cardNumber;
        cardVerified = true;
        DigitalWalletCriteria criteria = new DigitalWalletCriteria();
        criteria.setCardNumber(cardNumber);
        criteria.setInclude(new GetDigitalWalletInclude(false, true));
        GetDigitalWalletRequest request = new GetDigitalWalletRequest(WaiterPadApplication.getServiceContext(), criteria);
        new DigitalWalletAsync(DigitalWalletActivity.this, responseHandler).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }

    @Override
    public void fetchFullCard(String cardNumber) {
        if (NetworkManager.getInstance().isNetworkAvailable()) {
            GetFullCardTask getFullCardTask = new GetFullCardTask(DigitalWalletActivity.this, responseHandler);
            getFullCardTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, UserManager.getInstance().buildGetFullCardRequest(cardNumber));
        } else {
            new CommonDialog(DigitalWalletActivity.this, LanguageManager.getInstance().getErrorTitle(), LanguageManager.getInstance().getNoInternetText(), null).show();
        }
    }

    @Override
    public void onCardIdentified(String card, String seCardId) {
        rcxCardNumber = card;
        csnCardNumber = seCardId;
        attemptCount++;
        if (!TextUtils.isEmpty(cardIdType)) {
            if (cardIdType.equals("CSN")) {
                lookupDigitalWallet(seCardId);
            } else {
                lookupDigitalWallet(card);
            }
        } else {
            if (card.length() > 0) {
                lookupDigitalWallet(card);
            } else {
                lookupDigitalWallet(seCardId);
            }
        }
        // The action button is enabled as soon as a lookup starts, before its reply arrives.
        binding.actionButtonsLayout.actionButton.setEnabled(true);
        binding.actionButtonsLayout.actionButton.setBackgroundColor(ContextCompat.getColor(this, R.color.enabledButton));
    }

    @Override
    public boolean isRetryLimitReached() {
        if(attemptCount>=2)
            return true;
        return false;
    }

    @Override
    public void toggleCardIdType() {
        if (cardIdType.equals("CSN"))
            cardIdType = "RCX_CardNR";
        else
            cardIdType = "CSN";
        onCardIdentified(rcxCardNumber, csnCardNumber);
    }

    @Override
    public void onCallbackCancelled() {
        attemptCount = 0;
    }
}
