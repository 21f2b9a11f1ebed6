/*
 * Runs the screen where a customer is picked for the calling flow: from a card code (typed,
 * scanned by the CameraX preview with ML Kit, delivered by hardware scanner broadcasts, or read
 * over NFC), from a search of the customer base, or by saving a new person. Lookups run as
 * background tasks that reply with a Message to resultHandler or walletHandler. Those handlers
 * either fill a choice list, show a dialog, or call setResult and finish. The "from" extra read in
 * onCreate is kept in fromSource and decides whether a picked person is returned at once, has its
 * wallet balance shown, or triggers a credit sales check. switchInputMode keeps the barcodeMode,
 * nfcMode and manualMode flags apart and owns starting and releasing the camera, while broadcast
 * receivers follow the onResume/onPause and onCreate/onDestroy pairs.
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
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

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
import com.ellavio.mpos.adapters.CustomerSelectionAdapter;
import com.ellavio.mpos.asynctasks.FindPersonBaseAsync;
import com.ellavio.mpos.asynctasks.GetAvailableWalletBalanceAsync;
import com.ellavio.mpos.asynctasks.GetCreditSalesAsync;
import com.ellavio.mpos.asynctasks.SavePersonTask;
import com.ellavio.mpos.controls.CommonDialog;
import com.ellavio.mpos.controls.CustomKeyListener;
import com.ellavio.mpos.controls.TextEditorCallback;
import com.ellavio.mpos.controls.TextEditorListener;
import com.ellavio.mpos.entities.FindPersonBaseCriteria;
import com.ellavio.mpos.entities.Paging;
import com.ellavio.mpos.entities.PersonCard;
import com.ellavio.mpos.entities.SavePersonResponse;
import com.ellavio.mpos.entities.reqres.FindPersonBaseRequest;
import com.ellavio.mpos.entities.reqres.FindPersonBaseResponse;
import com.ellavio.mpos.entities.reqres.GetAvailableWalletBalanceRequest;
import com.ellavio.mpos.entities.reqres.GetAvailableWalletBalanceResponse;
import com.ellavio.mpos.entities.reqres.GetCardResponse;
import com.ellavio.mpos.entities.reqres.GetCreditSalesRequest;
import com.ellavio.mpos.entities.reqres.GetCreditSalesResponse;
import com.ellavio.mpos.entities.reqres.GetFullCardResponse;
import com.ellavio.mpos.interfaces.CustomerSelectionListener;
import com.ellavio.mpos.managers.EventLogManager;
import com.ellavio.mpos.managers.LanguageManager;
import com.ellavio.mpos.managers.NetworkManager;
import com.ellavio.mpos.managers.OrderManager;
import com.ellavio.mpos.managers.UserManager;
import com.ellavio.mpos.utils.BarcodeType;
import com.ellavio.mpos.utils.Global;
import com.ellavio.mpos.utils.Prefs;
import com.ellavio.mpos.utils.Utils;
import com.ellavio.mposapp.R;
import com.ellavio.mposapp.databinding.ActivityCustomerSelectionBinding;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Lets the user pick a customer by card (barcode, NFC or manual entry), by searching the
 * customer base, or by creating a new customer, and returns the selection to the caller.
 *
 * @see CustomerSelectionListener
 * @see com.ellavio.mposapp.databinding.ActivityCustomerSelectionBinding
 */
public class CustomerSelectionActivity extends BaseNfcActionbarActivity implements BaseNfcActionbarActivity.BaseNFCReaderCallback, CustomerSelectionListener {
    /**
     * Id of the chosen or saved person. onCreate seeds it from the EXTRA_CUSTOMER_ID extra, and
     * finishWithoutCustomer returns it unchanged, so it can be null when the caller passed no such
     * extra.
     */
    private String customerId;
    private Handler resultHandler;
    /**
     * Last card code, shared by the camera path, the scanner receivers and the card field before
     * it is handed to loadCard or fetchFullCard.
     */
    private String scannedCode;
    /**
     * Set to 0 for codes typed into the card field and for scanReceiver, and to 2 for codes from
     * the camera, barcodeResultReceiver and mtReceiver; passed on unchanged with each lookup.
     */
    private int scanSource;
    /**
     * Returned as the customer name by finishWithoutCustomer; it stays empty unless something
     * reassigns it.
     */
    private String defaultName = "";
    /**
     * Tracks which flash drawable is shown; both the flash button and the flash icon flip it, so
     * the two listeners keep the flag and the icon in step.
     */
    Boolean flashOn = Boolean.FALSE;

    private ActivityCustomerSelectionBinding binding;

    /**
     * switchInputMode sets all three flags together in each branch, so only one is true after any
     * switch. manualMode starts true, which makes manual entry the mode in effect before
     * populateUi runs.
     */
    private boolean barcodeMode = false, nfcMode = false, manualMode = true;
    /**
     * Card from the latest onCardLoaded. Case 24 of resultHandler reads its person cards to build
     * the result, so it must be set before a credit sales reply arrives; onScanReset clears it.
     */
    protected GetCardResponse cardResponse;
    /**
     * Search task started from the proceed button; its reply goes to resultHandler, where case 90
     * casts msg.obj to FindPersonBaseResponse.
     */
    protected FindPersonBaseAsync findPersonTask;
    /**
     * pendingData is passed into every loadCard and fetchFullCard call made here and stays null
     * within this class. fromSource holds the "from" extra and is empty when that extra is absent,
     * which sends onCardLoaded into its credit sales branch.
     */
    private String pendingData, fromSource = "";
    /**
     * ML Kit client for the current camera session. startMlKitScanner closes the previous one and
     * builds a new one, leaving barcode mode closes it, and onBarcodeResult reads results keyed by
     * this field.
     */
    private BarcodeScanner barcodeScanner;
    /**
     * When true, populateUi hides the none row so the user cannot finish without a customer.
     * onCreate sets it from the exhibition preference, from a "data" extra, or from the e_purse
     * source.
     */
    private boolean customerRequired = false;
    /**
     * Replaced each time a list of matches is shown: persons from a search (case 90) or person
     * cards for one card (onFullCardLoaded).
     */
    private RecyclerView.Adapter customerAdapter;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Created once in onCreate and shut down by switchInputMode when leaving barcode mode.
     */
    private ExecutorService scanExecutor;
    /**
     * Both flags are written here (busy through setBusy, cameraStarted in initCamera).
     */
    private boolean cameraStarted;
    private boolean busy;
    /**
     * walletHandler receives wallet balance replies; cameraHandler is created in initCamera and is
     * where autoFocusCallback posts focusRunnable.
     */
    private Handler walletHandler, cameraHandler;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it lives longer than
     * barcodeResultReceiver and mtReceiver, which only live between onResume and onPause.
     */
    private BroadcastReceiver scanReceiver;

    /**
     * Registers a BroadcastReceiver to handle barcode scan results
     * sent by a Newland (nlscan) scanner.
     */
    private void registerBarcodeReceiver() {
        // Define the action associated with the Newland barcode scan result.
        IntentFilter filter = new IntentFilter("nlscan.action.SCANNER_RESULT");
        // Registered as exported so a broadcast sent by another app, such as the scanner service,
        // can reach it; onPause unregisters it, so it only fires while the screen is resumed.
        ContextCompat.registerReceiver(this, barcodeResultReceiver, filter, ContextCompat.RECEIVER_EXPORTED);
    }

    /**
     * Stops ML Kit analysis, then unbinds the CameraX camera
     * associated with this controller.
     */
    private void releaseCamera(LifecycleCameraController controller) {
        // Null-safe because the preview has no controller before the first startMlKitScanner, and
        // the mode switches pass whatever getController returns, which may be null.
        if (controller != null) {
            // Stop analysis
            controller.clearImageAnalysisAnalyzer();
            // Unbind from lifecycle (stops preview & camera)
            controller.unbind();
        }
    }

    /**
     * Handles barcode results from the Newland scanner broadcast.
     * This will trigger after the user physically scans a barcode.
     */
    private final BroadcastReceiver barcodeResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The whole body is guarded, so a malformed intent only logs and leaves the screen as
            // it was.
            try {
                // Extract barcode string
                String barcode = intent.getStringExtra("SCAN_BARCODE1");
                // Barcode type as reported by the scanner
                String barcodeType = intent.getStringExtra("SCAN_BARCODE_TYPE");
                // An intent without SCAN_BARCODE1 changes nothing, not even the NFC prompt.
                if (null != barcode) {
                    // Aztec labels are passed on Base64 encoded
                    if ("LABEL-TYPE-AZTEC".equals(barcodeType)) {
                        // ISO-8859-1 turns each character 0–255 back into the byte of the same
                        // value, and the bytes are Base64 encoded without line breaks; for example
                        // the two characters "AB" become "QUI=". Other label types are passed on
                        // as read.
                        barcode = Base64.encodeToString(barcode.getBytes(StandardCharsets.ISO_8859_1), Base64.NO_WRAP);
                    }
                    scannedCode = barcode;
                    // Same source value as the camera and MT paths use for scanned codes.
                    scanSource = 2;
                    // If using NFC mode before, hide NFC icons/UI
                    if (nfcMode) {
                        binding.nfcUnavailableText.setVisibility(View.INVISIBLE);
                        binding.nfcReadyText.setVisibility(View.INVISIBLE);
                        // A scan while the NFC prompt is up hides the prompt and releases the lock
                        // taken by startNfcReading; nfcMode itself stays set.
                        unlockScreen();
                    }
                    // Call the method that looks up the customer by card code
                    loadCard(scannedCode, pendingData, scanSource);
                }
            } catch (Exception e) {
                Log.e("TAG", "onReceive: " + e.getMessage());
            }
        }
    };

    /**
     * Initializes the Handlers that receive results from the background tasks
     * and update the UI on the main thread.
     */
    private void initHandlers() {
        // The no-argument Handler binds to the looper of the creating thread; initHandlers runs
        // from onCreate on the main thread, so every case below may touch views and finish the
        // activity.
        resultHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // msg.what values come from the background tasks, and the same number is cast
                // differently per handler: 70 is a GetFullCardResponse here but a
                // GetAvailableWalletBalanceResponse in walletHandler.
                switch (msg.what) {
                    case 80:
                        // Successfully saved a new customer to the system
                        SavePersonResponse saveCustomerResponse = (SavePersonResponse) msg.obj;
                        if (saveCustomerResponse != null) {
                            // The saved person's id becomes customerId, so the wallet request or
                            // the returned result refers to the new person.
                            customerId = saveCustomerResponse.result.person.getId();
                            // First and last name are joined with one space, each only when
                            // non-null: "Ann" and "Lee" give "Ann Lee", a null first name with
                            // "Lee" gives " Lee", and both null leave an empty name that is
                            // returned as is.
                            String name = "";
                            if (saveCustomerResponse.result.person.getName().getFirst() != null) {
                                name = saveCustomerResponse.result.person.getName().getFirst();
                            }
                            if (saveCustomerResponse.result.person.getName().getLast() != null) {
                                name = name + " " + saveCustomerResponse.result.person.getName().getLast();
                            }
                            String email = saveCustomerResponse.result.person.getEmail();
                            // Stored under customer_email in Prefs before any result is returned,
                            // as on the other paths that pick a person; a null email is stored as
                            // given.
                            Prefs.putString("customer_email", email);
                            // For e_purse the screen stays open: the balance request replies on
                            // walletHandler, which shows the balance in a dialog instead of
                            // returning a result.
                            if (fromSource.equals("e_purse")) {
                                GetAvailableWalletBalanceRequest getAvailableWalletBalanceRequest = new GetAvailableWalletBalanceRequest(WaiterPadApplication.getServiceContext(), customerId);
                                GetAvailableWalletBalanceAsync getAvailableWalletBalanceAsync = new GetAvailableWalletBalanceAsync(CustomerSelectionActivity.this, walletHandler);
                                getAvailableWalletBalanceAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getAvailableWalletBalanceRequest);
                            } else {
                                finishWithResult(name, customerId, "", email);
                            }
                        }
                        break;

                    case 81:
                        // Saving the customer failed
                        Utils.showToast(LanguageManager.getInstance().getNoCustomerFoundMessage());
                        break;

                    case 90:
                        // Result of searching the customer base
                        FindPersonBaseResponse findPersonBaseResponse = (FindPersonBaseResponse) msg.obj;
                        if (findPersonBaseResponse != null) {
                            // More than one match fills the list and waits for onCustomerSelected;
                            // no match shows a dialog and keeps the screen open; exactly one match
                            // is taken directly below.
                            if (findPersonBaseResponse.getPersonList().size() > 1) {
                                // If more than one person matches, show a list for user selection
                                customerAdapter = new CustomerSelectionAdapter(CustomerSelectionActivity.this, findPersonBaseResponse.getPersonList());
                                binding.customerList.setAdapter(customerAdapter);
                                binding.customerList.setVisibility(View.VISIBLE);
                            } else if (findPersonBaseResponse.getPersonList().size() == 0) {
                                // No customer found for the search
                                new CommonDialog(CustomerSelectionActivity.this, LanguageManager.getInstance().getAlertTitleText(), LanguageManager.getInstance().getNoPersonFoundMessage(), null).show();
                            } else {
                                // Only one customer found, auto-select it
                                String name = "";
                                customerId = findPersonBaseResponse.getPersonList().get(0).getId();
                                if (findPersonBaseResponse.getPersonList().get(0).getName().getFirst() != null) {
                                    name = findPersonBaseResponse.getPersonList().get(0).getName().getFirst();
                                }
                                if (findPersonBaseResponse.getPersonList().get(0).getName().getLast() != null) {
                                    name = name + " " + findPersonBaseResponse.getPersonList().get(0).getName().getLast();
                                }
                                String email = findPersonBaseResponse.getPersonList().get(0).getEmail();
                                Prefs.putString("customer_email", email);
                                if (fromSource.equals("e_purse")) {
                                    GetAvailableWalletBalanceRequest getAvailableWalletBalanceRequest = new GetAvailableWalletBalanceRequest(WaiterPadApplication.getServiceContext(), customerId);
                                    GetAvailableWalletBalanceAsync getAvailableWalletBalanceAsync = new GetAvailableWalletBalanceAsync(CustomerSelectionActivity.this, walletHandler);
                                    getAvailableWalletBalanceAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getAvailableWalletBalanceRequest);
                                } else {
                                    finishWithResult(name, customerId, "", email);
                                }
                            }
                        }
                        break;
                    case 91:
                        // Searching the customer base failed
                        Utils.showToast(LanguageManager.getInstance().getNoCustomerFoundMessage());
                        break;
                    case 70:
                        // Reply to a short-code card fetch. The number of person cards decides:
                        // zero finishes without customer, one returns that person card, more show
                        // a choice list.
                        GetFullCardResponse fullCardResponse = (GetFullCardResponse) msg.obj;
                        ArrayList<PersonCard> fullCard = fullCardResponse.getFullCard();
                        int count = fullCard.size();
                        if (count > 0) {
                            if (count > 1) {
                                // If multiple persons found for same card, let user choose
                                onFullCardLoaded(fullCard);
                            } else {
                                // Single match found for the card, only usable with network
                                if (!NetworkManager.getInstance().isNetworkAvailable()){
                                   // Without network the dialog is shown and the screen stays open
                                   // with no result set, even though the card was found.
                                   new CommonDialog(CustomerSelectionActivity.this, LanguageManager.getInstance().getAlertTitleText(),
                                            LanguageManager.getInstance().getNoNetworkMessage(), null).show();
                                }else {
                                    String name = "";
                                    // A person card may carry no person; then the name stays empty
                                    // and is replaced by the default customer name below, and the
                                    // email becomes an empty string.
                                    if ((fullCard.get(0).getPerson() != null)) {
                                        if (fullCard.get(0).getPerson().getName().getFirst() != null)
                                            name = fullCard.get(0).getPerson().getName().getFirst();
                                    }
                                    if ((fullCard.get(0).getPerson() != null)) {
                                        if (fullCard.get(0).getPerson().getName().getLast() != null)
                                            name = name + " " + fullCard.get(0).getPerson().getName().getLast();
                                    }
                                    if (name.equals("")) {
                                        name = LanguageManager.getInstance().getDefaultCustomerName();
                                    }
                                    String email = fullCard.get(0).getPerson() != null ? fullCard.get(0).getPerson().getEmail() : "";
                                    Prefs.putString("customer_email", email);
                                    // Return back name, customerId, cardId, and email back to parent activity
                                    Bundle resultBundle = new Bundle();
                                    resultBundle.putString(Global.EXTRA_CUSTOMER_NAME, name);
                                    // The customer id comes from the person card's personId rather
                                    // than from the person object, so it is filled even when
                                    // getPerson() is null.
                                    resultBundle.putString(Global.EXTRA_CUSTOMER_ID, fullCard.get(0).getPersonId());
                                    resultBundle.putString(Global.EXTRA_CUSTOMER_CARD_ID, fullCard.get(0).getCard().getId());
                                    resultBundle.putString(Global.CUSTOMER_EMAIL, email);
                                    Intent resultIntent = new Intent();
                                    resultIntent.putExtras(resultBundle);

                                    // 1001 is the result code used by every path here that returns
                                    // a customer, with the same four extras finishWithResult
                                    // builds.
                                    setResult(1001, resultIntent);
                                    finish();
                                    // As on every exit in this class, the back transition is
                                    // applied right after finish.
                                    Global.applyBackTransition(CustomerSelectionActivity.this);
                                }
                            }
                        } else {
                            // No customers found associated with this card
                            finishWithoutCustomer();
                        }
                        break;
                    case 71:
                        // Card could not be loaded, continue without customer
                        finishWithoutCustomer();
                        break;
                    case 25:
                        // Failed request reply: only a dialog is shown, and the screen stays open
                        // for another try.
                        new CommonDialog(CustomerSelectionActivity.this, LanguageManager.getInstance().getAlertTitleText(), LanguageManager.getInstance().getRequestFailedMessage(), null).show();
                        break;
                    case 24:
                        // Result of the credit sales request for the loaded card
                        GetCreditSalesResponse getCreditSalesResponse = (GetCreditSalesResponse) msg.obj;
                        // GetCreditSalesAsync is started only from onCardLoaded, which stores
                        // cardResponse first, so the card read below is the one whose code was
                        // checked.
                        if (getCreditSalesResponse.isResult()) {
                            // Credit Sale successfully enabled for this person/card
                            String name = "";
                            if (cardResponse.getCard().getPersonCards().size() > 0) {
                                if (cardResponse.getCard().getPersonCards().get(0).getPerson().getName().getFirst() != null)
                                    name = cardResponse.getCard().getPersonCards().get(0).getPerson().getName().getFirst();
                            }
                            if (cardResponse.getCard().getPersonCards().size() > 0) {
                                if (cardResponse.getCard().getPersonCards().get(0).getPerson().getName().getLast() != null)
                                    name = name + " " + cardResponse.getCard().getPersonCards().get(0).getPerson().getName().getLast();
                            }
                            String email = cardResponse.getCard().getPersonCards().size() > 0
                                    ? cardResponse.getCard().getPersonCards().get(0).getPerson().getEmail() : "";
                            Prefs.putString("customer_email", email);

                            // Attempt to resolve person ID, fallback to default
                            String personId = OrderManager.getInstance().getDefaultCustomerId();
                            if (cardResponse.getCard().getPersonCards().size() > 0) {
                                personId = cardResponse.getCard().getPersonCards().get(0).getPersonId();
                            }
                            String cardId = cardResponse.getCard().getId();
                            if (name.equals("")) {
                                name = LanguageManager.getInstance().getDefaultCustomerName();
                            }

                            // Return back name, customerId, cardId, email, and full GetCreditSalesResponse back to parent activity
                            Bundle resultBundle = new Bundle();
                            resultBundle.putString(Global.EXTRA_CUSTOMER_NAME, name);
                            resultBundle.putString(Global.EXTRA_CUSTOMER_ID, personId);
                            resultBundle.putString(Global.EXTRA_CUSTOMER_CARD_ID, cardId);
                            resultBundle.putString(Global.CUSTOMER_EMAIL, email);
                            // The whole response is attached as a Serializable extra, so
                            // GetCreditSalesResponse must stay Serializable for the caller to get
                            // it back.
                            resultBundle.putSerializable(Global.CREDIT_SALES_RESPONSE, getCreditSalesResponse);

                            Intent resultIntent = new Intent();
                            resultIntent.putExtras(resultBundle);

                            setResult(1001, resultIntent);
                            finish();
                            Global.applyBackTransition(CustomerSelectionActivity.this);
                        } else {
                            // Handle error messages from credit provider service
                            CommonDialog.CommonDialogListener closeListener = new CommonDialog.CommonDialogListener() {
                                @Override
                                public void onPositiveClick() {
                                    finish();
                                }
                            };
                            // Error codes are matched by exact string; any other code falls to the
                            // generic credit sale message.
                            if (getCreditSalesResponse.getErrorCode().equals("CSP_SERVICE_CONNECTION_ERROR")) {
                                // Credit Service not responding
                                new CommonDialog(CustomerSelectionActivity.this, LanguageManager.getInstance().getAlertTitleText(), LanguageManager.getInstance().getCreditServiceConnectionErrorMessage(), closeListener).show();
                            } else if (getCreditSalesResponse.getErrorCode().equals("CSP_SERVICE_INTERNAL_SYSTEM_ERROR")) {
                                // Internal credit service system error
                                new CommonDialog(CustomerSelectionActivity.this, LanguageManager.getInstance().getAlertTitleText(), LanguageManager.getInstance().getCreditServiceInternalErrorMessage(), closeListener).show();
                            } else {
                                // Any other credit-related error
                                new CommonDialog(CustomerSelectionActivity.this, LanguageManager.getInstance().getAlertTitleText(), LanguageManager.getInstance().getCreditSaleErrorMessage(), closeListener).show();
                            }
                        }
                        break;
                }
            }
        };
        walletHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 70:
                        GetAvailableWalletBalanceResponse getAvailableWalletBalanceResponse = (GetAvailableWalletBalanceResponse) msg.obj;
                        // The wallet_balance_format resource receives the localized label and the
                        // balance as String.valueOf, so the number is shown unformatted.
                        String message = String.format(getString(R.string.wallet_balance_format), LanguageManager.getInstance().getWalletBalanceLabel(), String.valueOf(getAvailableWalletBalanceResponse.getAvailableWalletBalance()));
                        new CommonDialog(CustomerSelectionActivity.this, LanguageManager.getInstance().getAlertTitleText(), message, new CommonDialog.CommonDialogListener() {
                            @Override
                            public void onPositiveClick() {
                                // barcodeMode is cleared first because switchInputMode ignores the
                                // barcode button while barcodeMode is true; this restarts the
                                // camera for the next card once the dialog is closed.
                                if (barcodeMode) {
                                    barcodeMode = false;
                                    switchInputMode(binding.barcodeButton);
                                }
                            }
                        }).show();
                        break;
                    case 71:
                        // Failed to get wallet balance
                        new CommonDialog(CustomerSelectionActivity.this, LanguageManager.getInstance().getAlertTitleText(), LanguageManager.getInstance().getRequestFailedMessage(), null).show();
                        break;
                }
            }
        };
    }

    /**
     * Wires every view on the screen; onCreate calls it after initHandlers, so tasks started from
     * these listeners always get a non-null resultHandler.
     */
    private void setupListeners() {
        // On Click listener for flash on scanner view
        binding.flashButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // flashOn is a Boolean unboxed by the ! test; both listeners flip the flag and the
                // icon together.
                if (!flashOn) {
                    binding.flashIcon.setImageDrawable(getResources().getDrawable(R.drawable.flash_on));
                    flashOn = true;
                } else {
                    binding.flashIcon.setImageDrawable(getResources().getDrawable(R.drawable.flash_off));
                    flashOn = false;
                }
            }
        });


        // On click listener for flash icon on scanner view
        binding.flashIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!flashOn) {
                    binding.flashIcon.setImageDrawable(getResources().getDrawable(R.drawable.flash_on));
                    flashOn = true;
                } else {
                    binding.flashIcon.setImageDrawable(getResources().getDrawable(R.drawable.flash_off));
                    flashOn = false;
                }
            }
        });


        // On click listener to switch scanning card using barcode
        binding.barcodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All three mode buttons go to switchInputMode, which chooses the branch by view
                // id.
                switchInputMode(view);
            }
        });
        // On click listener to switch scanning card using NFC
        binding.nfcButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchInputMode(view);
            }
        });

        // On click listener to switch scanning card manually
        binding.manualButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchInputMode(view);
            }
        });

        // Card radio button: expands the card code entry
        binding.cardRadio.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Checking one radio unchecks the other three. Each uncheck fires that radio's own
            // listener, whose else branch collapses its panel, so only one panel stays expanded at
            // a time.
            if (isChecked) {
                Utils.expandVertically(binding.cardPanel);
                if (binding.searchRadio.isChecked()) {
                    binding.searchRadio.setChecked(false);
                }
                if (binding.noneRadio.isChecked()) {
                    binding.noneRadio.setChecked(false);
                }
                if (binding.newCustomerRadio.isChecked()) {
                    binding.newCustomerRadio.setChecked(false);
                }
                binding.cardCodeEdit.requestFocus();
                // The card field gets focus and the keyboard so a code can be typed straight away.
                Utils.showKeyboard(binding.cardCodeEdit);
            } else {
                Utils.hideVertically(binding.cardPanel);
            }
        });

        // New customer radio button: expands the new customer entry
        binding.newCustomerRadio.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                Utils.expandVertically(binding.newCustomerPanel);
                if (binding.searchRadio.isChecked()) {
                    binding.searchRadio.setChecked(false);
                }
                if (binding.noneRadio.isChecked()) {
                    binding.noneRadio.setChecked(false);
                }
                if (binding.cardRadio.isChecked()) {
                    binding.cardRadio.setChecked(false);
                }
                // Focus goes to the last name field first, although the first name field comes
                // first in the save call.
                binding.newLastNameEdit.requestFocus();
                Utils.showKeyboard(binding.newLastNameEdit);
            } else {
                Utils.hideVertically(binding.newCustomerPanel);
            }
        });

        // Search radio button: expands the person search entry
        binding.searchRadio.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                Utils.expandVertically(binding.searchPanel);
                if (binding.cardRadio.isChecked()) {
                    binding.cardRadio.setChecked(false);
                }
                if (binding.noneRadio.isChecked()) {
                    binding.noneRadio.setChecked(false);
                }
                if (binding.newCustomerRadio.isChecked()) {
                    binding.newCustomerRadio.setChecked(false);
                }
                binding.searchNameEdit.requestFocus();
                Utils.showKeyboard(binding.searchNameEdit);
            } else {
                Utils.hideVertically(binding.searchPanel);
            }
        });


        // On click listener for none Radio button
        binding.noneRadio.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // None has no panel of its own; it closes the keyboard. Leaving card disables the
            // options group and the barcode and NFC buttons, and leaving search enables them
            // again.
            if (isChecked) {
                Utils.hideKeyboard(buttonView);
                if (binding.cardRadio.isChecked()) {
                    binding.cardRadio.setChecked(false);
                    binding.optionsGroup.setEnabled(false);
                    binding.barcodeButton.setEnabled(false);
                    binding.nfcButton.setEnabled(false);
                }
                if (binding.newCustomerRadio.isChecked()) {
                    binding.newCustomerRadio.setChecked(false);
                }
                if (binding.searchRadio.isChecked()) {
                    binding.searchRadio.setChecked(false);
                    binding.optionsGroup.setEnabled(true);
                    binding.barcodeButton.setEnabled(true);
                    binding.nfcButton.setEnabled(true);
                }
            }
        });

        binding.cardRow.setOnClickListener(v-> {
            // Rows only check their radio and never uncheck it, so tapping an already selected row
            // changes nothing.
            if (!binding.cardRadio.isChecked()) {
                binding.cardRadio.setChecked(true);
            }
        });

        binding.newCustomerRow.setOnClickListener(v-> {
            if (!binding.newCustomerRadio.isChecked()) {
                binding.newCustomerRadio.setChecked(true);
            }
        });

        binding.searchRow.setOnClickListener(v-> {
            if (!binding.searchRadio.isChecked()) {
                binding.searchRadio.setChecked(true);
            }
        });

        binding.noneRow.setOnClickListener(v-> {
            if (!binding.noneRadio.isChecked()) {
                binding.noneRadio.setChecked(true);
            }
        });

        // Cancel button returns to the calling screen without any change
        binding.bottomButtons.cancelButton.setOnClickListener(v-> {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The name extra carries the marker "cancel_button_clicked", which tells this result
            // apart from the none path that also uses 1002 but attaches no extras.
            bundle.putString(Global.EXTRA_CUSTOMER_NAME, "cancel_button_clicked");
            intent.putExtras(bundle);
            setResult(1002, intent);
            finish();
            Global.applyBackTransition(CustomerSelectionActivity.this);
        });

        // Proceed button handles the click as per the selected radio button:
        // 1. None: return without customer
        // 2. Card: look up the entered card code
        // 3. New customer: save a new customer
        // 4. Search: search the customer base
        binding.bottomButtons.proceedButton.setOnClickListener(v-> {
            // if none is selected than we don't need to collect the information
            if (binding.noneRadio.isChecked()) {
                // None returns 1002 with an empty intent, so the caller gets no customer extras at
                // all.
                Intent intent = new Intent();
                setResult(1002, intent);
                finish();
                Global.applyBackTransition(CustomerSelectionActivity.this);
            }
            // if card is selected, codes shorter than the minimum card length fetch the full card,
            // others are loaded as card
            else if (binding.cardRadio.isChecked()) {
                // Same card path as the Done action of the card field below.
                scannedCode = binding.cardCodeEdit.getText().toString();
                scanSource = 0;
                if (scannedCode.trim().length() > 0) {
                    // Codes shorter than the user's configured minimum card length go to
                    // fetchFullCard, the others to loadCard; with a minimum of 8, "1234" is
                    // fetched as a full card and "12345678" is loaded. Length is measured after
                    // trim, but the untrimmed text is passed on.
                    int minLength = UserManager.getInstance().getCurrentUser().getConfig().getCardMinLength();
                    if (binding.cardRadio.isChecked() && scannedCode.trim().length() < minLength) {
                        fetchFullCard(scannedCode, pendingData, scanSource);
                    } else {
                        loadCard(scannedCode, pendingData, scanSource);
                    }
                } else {
                    Utils.showToast(LanguageManager.getInstance().getEnterCardCodeMessage());
                }
            }
            // if new customer is selected we save the entered customer
            else if (binding.newCustomerRadio.isChecked()) {
                String firstName = binding.newFirstNameEdit.getText().toString();
                String lastName = binding.newLastNameEdit.getText().toString();
                String email = binding.newEmailEdit.getText().toString();
                // At least one of first name, last name or email is required; privacy is always
                // passed as FALSE from this path.
                if ((firstName.length() == 0) && (lastName.length() == 0) && (email.length() == 0)) {
                    Utils.showToast(LanguageManager.getInstance().getFillOneFieldMessage());
                } else {
                    saveNewCustomer(firstName, lastName, email, Boolean.FALSE);
                }

            }
            // else we call the person query to get the person information
            else {
                String name = binding.searchNameEdit.getText().toString();
                String phone = binding.searchPhoneEdit.getText().toString();
                String card = binding.searchCardEdit.getText().toString();
                String mail = binding.searchMailEdit.getText().toString();
                // At least one search field must be filled, otherwise only a toast is shown.
                if ((name.length() == 0) && (phone.length() == 0) && (card.length() == 0) && (mail.length() == 0)) {
                    Utils.showToast(LanguageManager.getInstance().getFillOneFieldMessage());
                } else {
                    // Empty fields become null so the criteria only carries what was typed;
                    // entering just a phone gives criteria (phone, null, null, null) in
                    // constructor order.
                    if (phone.length() <= 0) {
                        phone = null;
                    }
                    if (name.length() <= 0) {
                        name = null;
                    }
                    if (card.length() <= 0) {
                        card = null;
                    }
                    if (mail.length() <= 0) {
                        mail = null;
                    }
                    FindPersonBaseCriteria criteria = new FindPersonBaseCriteria(phone, name, card, mail);
                    Paging paging = new Paging();
                    // One page starting at index 0 with size 99999, so a single reply holds up to
                    // 99999 matches and no further pages are requested.
                    paging.setPageIndex(0);
                    paging.setPageSize(99999);
                    criteria.setPaging(paging);

                    FindPersonBaseRequest findPersonBaseRequest = new FindPersonBaseRequest(WaiterPadApplication.getServiceContext(), criteria);
                    findPersonTask = new FindPersonBaseAsync(CustomerSelectionActivity.this, resultHandler);
                    // The task runs on the shared AsyncTask pool and replies on resultHandler.
                    findPersonTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, findPersonBaseRequest);
                }
            }
        });

        // on editor action listener for the card code entry
        binding.cardCodeEdit.setOnEditorActionListener(new TextEditorListener(new TextEditorCallback() {
            @Override
            public void onNext() {

            }

            @Override
            public void onDone() {
                // Same as the proceed button with the card radio, except the radio check inside
                // decides the full-card fetch, so a short code typed while another option is
                // selected is loaded with loadCard.
                scannedCode = binding.cardCodeEdit.getText().toString();
                scanSource = 0;
                if (scannedCode.trim().length() > 0) {
                    int minLength = UserManager.getInstance().getCurrentUser().getConfig().getCardMinLength();
                    if (binding.cardRadio.isChecked() && scannedCode.trim().length() < minLength) {
                        fetchFullCard(scannedCode, pendingData, scanSource);
                    } else {
                        loadCard(scannedCode, pendingData, scanSource);
                    }
                } else {
                    Utils.showToast(LanguageManager.getInstance().getEnterCardCodeMessage());
                }
            }
        }));
    }

    /**
     * Switches between barcode, NFC and manual card entry as per the clicked button.
     *
     * @param view the clicked mode button
     */
    private void switchInputMode(View view) {
        // Each branch does nothing if its mode is already active, so a caller that wants a restart
        // must clear the flag first, as walletHandler and onScanReset do.
        int id = view.getId();
        if (id == R.id.barcodeButton) {
            if (!barcodeMode) {
                // Leaving NFC hides its prompt and releases the lock taken by startNfcReading.
                if (nfcMode) {
                    binding.nfcUnavailableText.setVisibility(View.GONE);
                    binding.nfcReadyText.setVisibility(View.GONE);
                    unlockScreen();
                }
                barcodeMode = true;
                nfcMode = false;
                manualMode = false;
                binding.barcodeIndicator.setVisibility(View.VISIBLE);
                binding.nfcIndicator.setVisibility(View.GONE);
                binding.manualIndicator.setVisibility(View.GONE);
                // For e_purse the separator between the bottom buttons is hidden in the scanning
                // modes; the manual branch always shows it again.
                if (fromSource.equals("e_purse")) {
                    binding.bottomButtons.buttonSeparator.setVisibility(View.GONE);
                }
                showCameraView();
            }
        } else if (id == R.id.nfcButton) {
            if (!nfcMode) {
                if (barcodeMode) {
                    // Leaving barcode mode shuts the executor down, closes the ML Kit client and
                    // unbinds the camera. The cast relies on the controller being the
                    // LifecycleCameraController set by startMlKitScanner; a null controller passes
                    // the cast and is skipped by releaseCamera.
                    scanExecutor.shutdown();
                    barcodeScanner.close();
                    releaseCamera((LifecycleCameraController) binding.previewView.getController());
                }
                barcodeMode = false;
                nfcMode = true;
                manualMode = false;
                binding.barcodeIndicator.setVisibility(View.GONE);
                binding.nfcIndicator.setVisibility(View.VISIBLE);
                binding.manualIndicator.setVisibility(View.GONE);
                if (fromSource.equals("e_purse")) {
                    binding.bottomButtons.buttonSeparator.setVisibility(View.GONE);
                }
                startNfcReading();
            }
        } else if (id == R.id.manualButton) {
            if (!manualMode) {
                if (barcodeMode) {
                    scanExecutor.shutdown();
                    barcodeScanner.close();
                    releaseCamera((LifecycleCameraController) binding.previewView.getController());
                }
                if (nfcMode) {
                    binding.nfcUnavailableText.setVisibility(View.GONE);
                    binding.nfcReadyText.setVisibility(View.GONE);
                    unlockScreen();
                }
                // The separator is shown here for every source, undoing what the scan branches hid
                // for e_purse.
                binding.bottomButtons.buttonSeparator.setVisibility(View.VISIBLE);
                barcodeMode = false;
                nfcMode = false;
                manualMode = true;
                binding.barcodeIndicator.setVisibility(View.GONE);
                binding.nfcIndicator.setVisibility(View.GONE);
                binding.manualIndicator.setVisibility(View.VISIBLE);
                // Restores the manual panel, hides the preview and enables proceed again.
                resetScanPanel();
            }
        }
    }

    /**
     * Starts the camera preview with an ML Kit barcode analyzer.
     */
    private void startMlKitScanner() {
        // Any earlier camera session and scanner client are released first, so repeated starts
        // (showCameraView can queue two) leave only the newest controller bound.
        releaseCamera((LifecycleCameraController) binding.previewView.getController());
        if (barcodeScanner != null) {
            barcodeScanner.close();
        }
        LifecycleCameraController cameraController = new LifecycleCameraController(this);
        PreviewView previewView = binding.previewView;
        // All barcode formats are accepted; the first result in a frame is used by
        // onBarcodeResult.
        barcodeScanner = BarcodeScanning.getClient(
                new BarcodeScannerOptions.Builder().setBarcodeFormats(Barcode.FORMAT_ALL_FORMATS).build()
        );
        // The analyzer and its result callback both run on the main executor, so onBarcodeResult
        // can touch views directly.
        cameraController.setImageAnalysisAnalyzer(
                ContextCompat.getMainExecutor(this),
                new MlKitAnalyzer(
                        Collections.singletonList(barcodeScanner),
                        CameraController.COORDINATE_SYSTEM_VIEW_REFERENCED,
                        ContextCompat.getMainExecutor(this),
                        result -> onBarcodeResult(previewView, cameraController, result)
                )
        );

        // Binding to this activity's lifecycle makes CameraX start and stop with it; the
        // controller is then given to the preview so frames are shown.
        cameraController.bindToLifecycle(this);
        previewView.setController(cameraController);
    }

    /**
     * Centers the toolbar title horizontally on the screen.
     */
    private void positionPreview() {
        // The title's measured width comes from the measure call in onCreate. With a display 1080
        // wide and a title 300 wide, panelPosition is 540 - 150 = 390.
        int panelWidth = binding.toolbarLayout.toolbarTitle.getMeasuredWidth();
        int panelPosition = (getWindowManager().getDefaultDisplay().getWidth() / 2) - (panelWidth / 2);

        // Offset the title relative to its container
        int[] coordinates = new int[2];
        binding.toolbarLayout.toolbarTitleContainer.getLocationInWindow(coordinates);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.toolbarLayout.toolbarTitle.getLayoutParams();
        // The margin is relative to the container, so its window x is subtracted; with the
        // container at x 56 the margin becomes 390 - 56 = 334.
        params.leftMargin = panelPosition - coordinates[0];

        // Commit the position to the layout params
        binding.toolbarLayout.toolbarTitle.setLayoutParams(params);
    }

    /**
     * Sends the configuration broadcast for the hardware barcode scanner.
     */
    private void configureScanner() {
        // Re-sent on each onResume; the integer extras are passed as they stand to whatever
        // service handles the ACTION_BAR_SCANCFG broadcast.
        Intent configIntent = new Intent("ACTION_BAR_SCANCFG");
        configIntent.putExtra("EXTRA_SCAN_MODE", 3);
        configIntent.putExtra("EXTRA_SCAN_POWER", 1);
        configIntent.putExtra("EXTRA_SCAN_NOTY_LED", 1);
        configIntent.putExtra("EXTRA_SCAN_NOTY_VIB", 1);
        configIntent.putExtra("EXTRA_SCAN_NOTY_SND", 1);
        sendBroadcast(configIntent);
    }

    /**
     * Inflates the scan overlay into the given frame.
     *
     * @param previewFrame frame that receives the overlay
     */
    private void addScanOverlay(FrameLayout previewFrame) {
        LayoutInflater inflater = LayoutInflater.from(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        // Inflated with attachToRoot false and then added with match-parent params, so the overlay
        // covers the whole frame; initCamera passes the PreviewView as the frame.
        View overlay = inflater.inflate(R.layout.scan_overlay, previewFrame, false);
        previewFrame.addView(overlay, params);
    }

    /**
     * Returns the selected customer to the caller and closes this screen.
     *
     * @param name
     * @param customerId
     * @param cardId
     * @param email
     */
    private void finishWithResult(String name, String customerId, String cardId, String email) {
        // Builds the same four extras as the card paths and returns them with 1001; cardId is ""
        // for persons picked by search or newly saved.
        Bundle resultBundle = new Bundle();
        resultBundle.putString(Global.EXTRA_CUSTOMER_NAME, name);
        resultBundle.putString(Global.EXTRA_CUSTOMER_ID, customerId);
        resultBundle.putString(Global.EXTRA_CUSTOMER_CARD_ID, cardId);
        resultBundle.putString(Global.CUSTOMER_EMAIL, email);
        Intent result = new Intent();
        result.putExtras(resultBundle);
        setResult(1001, result);
        finish();
        Global.applyBackTransition(this);
    }

    /**
     * Checks for a camera and, if present, adds the scan overlay to the preview.
     */
    private void initCamera() {
        // The work is posted to the creating thread's looper, so it runs after the current call
        // returns; on a device without the camera feature only a toast is shown.
        final Handler initCameraHandler = new Handler();
        initCameraHandler.post(new Runnable() {
            @Override
            public void run() {
                setBusy(true);
                if (hasCamera()) {
                    cameraStarted = true;
                    cameraHandler = new Handler();

                    // The PreviewView is passed as a FrameLayout, so the overlay is drawn on top
                    // of the camera frames.
                    addScanOverlay(binding.previewView);
                } else {
                    Utils.showToast(LanguageManager.getInstance().getNoCameraMessage());
                }
                initCameraHandler.removeCallbacks(this);
            }
        });
    }

    /**
     * Receives camera preview frames and starts the card lookup.
     */
    Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            // getParameters can throw while the camera is being released; then this frame is
            // dropped and initCamera is retried after 200 ms.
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
                        initCamera();
                    }
                }, 200);
                return;
            }

            parameters.getPreviewSize();
            scanSource = 2;
            // call the load card for card to get customer for card
            if (nfcMode) {
                binding.nfcUnavailableText.setVisibility(View.INVISIBLE);
                binding.nfcReadyText.setVisibility(View.INVISIBLE);
                unlockScreen();
            }
            // The code handed to loadCard is the current scannedCode, not something read from the
            // frame bytes.
            loadCard(scannedCode, pendingData, scanSource);
        }
    };

    /**
     * Autofocus callback that schedules the focus runnable.
     */
    Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            // cameraHandler is created in initCamera; each autofocus reply schedules focusRunnable
            // one second later.
            cameraHandler.postDelayed(focusRunnable, 1000);
        }
    };

    private Runnable focusRunnable = new Runnable() {
        @Override
        public void run() {
        }
    };

    /**
     * Populates the UI texts and selects the default card entry method.
     */
    private void populateUi() {
        // Hiding the none row when a customer is required; the checkout check at the end of this
        // method can also hide it.
        if (customerRequired) {
            binding.noneRow.setVisibility(View.GONE);
        }
       binding.barcodeModeText.setText(LanguageManager.getInstance().getBarcodeModeText());
       binding.nfcModeText.setText(LanguageManager.getInstance().getNfcModeText());
       binding.manualModeText.setText(LanguageManager.getInstance().getManualModeText());
       binding.searchNameEdit.setHint(LanguageManager.getInstance().getSearchNameHint());
       binding.searchPhoneEdit.setHint(LanguageManager.getInstance().getSearchPhoneHint());
       binding.searchCardEdit.setHint(LanguageManager.getInstance().getSearchCardHint());
       binding.searchMailEdit.setHint(LanguageManager.getInstance().getSearchMailHint());
       binding.cardCodeEdit.setHint(LanguageManager.getInstance().getCardCodeHint());

       binding.nfcUnavailableText.setText(LanguageManager.getInstance().getNfcUnavailableText());
       binding.nfcReadyText.setText(LanguageManager.getInstance().getNfcReadyText());
       binding.scanInfoText.setText(LanguageManager.getInstance().getScanInfoText());

       binding.optionsTitle.setText(LanguageManager.getInstance().getOptionsTitle());
       binding.noneOptionText.setText(LanguageManager.getInstance().getDefaultCustomerName());
       binding.bottomButtons.proceedButton.setText(LanguageManager.getInstance().getProceedText());
       binding.bottomButtons.cancelButton.setText(LanguageManager.getInstance().getCancelText());

        binding.cardCodeEdit.addTextChangedListener(new CustomKeyListener());
        binding.cardCodeEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                Utils.showKeyboard(binding.cardCodeEdit);
            }
        }, 100);
        // The NFC button is shown only when the device has an NFC adapter, and the barcode button
        // only when the camera feature exists.
        NfcManager manager = (NfcManager) getSystemService(Context.NFC_SERVICE);
        NfcAdapter adapter = manager.getDefaultAdapter();
        if (adapter == null) {
            binding.nfcButton.setVisibility(View.GONE);
        } else {
            binding.nfcButton.setVisibility(View.VISIBLE);
        }
        if (!hasCamera()) {
            binding.barcodeButton.setVisibility(View.GONE);
        } else {
            binding.barcodeButton.setVisibility(View.VISIBLE);
        }
        if (fromSource.equals(71)) {
            binding.cardRadio.setVisibility(View.INVISIBLE);
            binding.cardOptionDivider.setVisibility(View.GONE);
        }
        // The DEFAULT_CARD_METHOD preference picks the starting mode: barcode goes to barcode
        // mode, NFC with an adapter goes to NFC mode, and an empty value, MANUAL, or NFC on a
        // device with no adapter fall to the manual branch. For example NFC_CARD_METHOD with a
        // null adapter fails the third test and lands in the else branch.
        String defaultCardMethod = Prefs.getString("DEFAULT_CARD_METHOD");
        if (!defaultCardMethod.equalsIgnoreCase("") && !defaultCardMethod.equalsIgnoreCase("MANUAL_CARD_METHOD")
                && (!defaultCardMethod.equalsIgnoreCase("NFC_CARD_METHOD") || adapter != null)) {
            if (defaultCardMethod.equalsIgnoreCase("BARCODE_CARD_METHOD"))
                switchInputMode(binding.barcodeButton);
            else if (defaultCardMethod.equalsIgnoreCase("NFC_CARD_METHOD"))
                switchInputMode(binding.nfcButton);
        } else {
            switchInputMode(binding.manualButton);
        }

        // Rows are laid out vertically by a LinearLayoutManager; setHasFixedSize tells the list
        // that adapter changes do not resize it.
        binding.customerList.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        binding.customerList.setLayoutManager(layoutManager);

        // The none row is shown only for the checkout source; any other source, including an empty
        // one, hides it.
        if (!fromSource.equals("checkout")) {
            binding.noneRow.setVisibility(View.GONE);
        }
    }


    // Starts the camera barcode scanning
    private void scheduleScannerStart() {
        // Both delayed starts end in startMlKitScanner, which releases any earlier session before
        // binding a new one.
        startMlKitScanner();
    }

    // Starts the camera barcode scanning again
    private void scheduleScannerRestart() {
        startMlKitScanner();
    }

    /**
     * Turns system bar insets into top and bottom margins on the root; a 24 px status bar and a 48
     * px navigation bar give margins 24 and 48. Returning CONSUMED keeps the insets from reaching
     * child views.
     */
    private static WindowInsetsCompat applyWindowInsets(View v, WindowInsetsCompat insets) {
        Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        params.topMargin = systemBars.top;
        params.bottomMargin = systemBars.bottom;
        v.setLayoutParams(params);
        return WindowInsetsCompat.CONSUMED;
    }

    private static boolean rejectTouch(View v, MotionEvent event) {
        // touches are not consumed
        return false;
    }

    /**
     * Called for each analyzed frame; a frame with no barcode clears the overlay and returns, so
     * the analyzer keeps running until a code is seen.
     */
    private void onBarcodeResult(
            PreviewView previewView,
            LifecycleCameraController cameraController,
            MlKitAnalyzer.Result result) {

        List<Barcode> barcodes = result.getValue(barcodeScanner);
        if (barcodes == null || barcodes.isEmpty() || barcodes.get(0) == null) {
            previewView.getOverlay().clear();
            // The listener returns false, so touches still reach the preview's own handling.
            previewView.setOnTouchListener((v, event) -> rejectTouch(v, event));
            return;
        }
        // Only the first barcode in the frame is used, and its raw value becomes the card code.
        scannedCode = barcodes.get(0).getRawValue();
        scanSource = 2;
        // The camera is unbound and the analyzer cleared before the lookup so later frames cannot
        // start a second loadCard for the same scan.
        cameraController.unbind();
        cameraController.clearImageAnalysisAnalyzer();
        releaseCamera(cameraController);

        // As in the broadcast receivers, a scan while the NFC prompt is up hides it and releases
        // the screen lock.
        if (nfcMode) {
            binding.nfcUnavailableText.setVisibility(View.INVISIBLE);
            binding.nfcReadyText.setVisibility(View.INVISIBLE);
            unlockScreen();
        }

            loadCard(scannedCode, pendingData, scanSource);

        // Clears any drawing left on the preview overlay after a code has been taken.
        previewView.getOverlay().clear();
    }

    /**
     * Each of the two manufacturer checks either queues a scanner start after 500 ms or hides the
     * preview. On a device matching neither name two starts are queued, and the release step in
     * startMlKitScanner leaves one session bound.
     */
    private void showCameraView() {
        binding.previewView.setVisibility(View.VISIBLE);
        String brand = Build.MANUFACTURER;
        if (!Objects.equals(brand, "smartphone")) {
            // Schedule the start of the barcode scanning after the delay
            new Handler(Looper.getMainLooper()).postDelayed(this::scheduleScannerStart, 500);
        } else {
            // Hide camera preview for this manufacturer
            binding.previewView.setVisibility(View.GONE);
        }

        if (!Objects.equals(brand, "Newland")) {
            // Schedule the restart of barcode scanning
            new Handler(Looper.getMainLooper()).postDelayed(this::scheduleScannerRestart, 500);
        } else {
            // Hide camera preview
            binding.previewView.setVisibility(View.GONE);
        }
        // While scanning, the manual panel is hidden and proceed is greyed out and disabled;
        // resetScanPanel restores both.
        Utils.hideKeyboard(binding.barcodeButton);
        binding.manualPanel.setVisibility(View.GONE);
        binding.bottomButtons.proceedButton.setBackgroundColor(ContextCompat.getColor(this, R.color.button_disabled));
        binding.bottomButtons.proceedButton.setEnabled(false);
    }

    /**
     * Brings back the manual panel and options, hides the camera preview and enables proceed.
     */
    private void resetScanPanel() {
        binding.manualPanel.setVisibility(View.VISIBLE);
        binding.optionsGroup.setVisibility(View.VISIBLE);
        binding.previewView.setVisibility(View.GONE);
        binding.bottomButtons.proceedButton.setBackgroundColor(ContextCompat.getColor(this, R.color.button_enabled));
        binding.bottomButtons.proceedButton.setEnabled(true);
        binding.bottomButtons.proceedButton.setEnabled(true);
    }

    /**
     * Hides the manual panel, the options and the preview, and disables proceed while waiting for
     * a tag.
     */
    private void startNfcReading() {
        Utils.hideKeyboard(binding.nfcButton);
        binding.manualPanel.setVisibility(View.GONE);
        binding.optionsGroup.setVisibility(View.GONE);
        binding.previewView.setVisibility(View.GONE);
        binding.bottomButtons.proceedButton.setBackgroundColor(ContextCompat.getColor(this, R.color.button_disabled));
        binding.bottomButtons.proceedButton.setEnabled(false);
        NfcManager manager = (NfcManager) getSystemService(Context.NFC_SERVICE);
        NfcAdapter adapter = manager.getDefaultAdapter();
        // With no adapter only the unavailable text is shown and no lock is taken. Otherwise the
        // ready text shows and lockScreen is called; the switches out of NFC mode and the scan
        // paths call unlockScreen when nfcMode is set.
        if (adapter == null) {
            binding.nfcUnavailableText.setVisibility(View.VISIBLE);
            binding.nfcReadyText.setVisibility(View.GONE);
        } else {
            binding.nfcUnavailableText.setVisibility(View.GONE);
            binding.nfcReadyText.setVisibility(View.VISIBLE);
            lockScreen();
        }
    }

    /**
     * Receives barcode scan results broadcast by the MT scanner.
     */
    private final BroadcastReceiver mtReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            Log.d("LOG_TAG", "MT Action:" + intent.getAction());
            try {
                String data = extractBarcode(intent);
                // An empty string from extractBarcode means the intent had no barcode extra, and
                // the broadcast is ignored.
                if (data.isEmpty()) {
                    return;
                }
                scannedCode = data;
                scanSource = 2;
                if (nfcMode) {
                    binding.nfcUnavailableText.setVisibility(View.INVISIBLE);
                    binding.nfcReadyText.setVisibility(View.INVISIBLE);
                    unlockScreen();
                }
                // Like the other scanner paths, the code is loaded with source 2 and the current
                // pendingData.
                loadCard(scannedCode, pendingData, scanSource);
            } catch (Exception ea) {
                Log.e("TAG", "onReceive: " + ea.getMessage());
            }
        }
    };

    private void registerMtReceiver() {

        // Register MT scanner broadcast receiver for barcode scanning
        IntentFilter mtFilter = new IntentFilter();
        // Registered in onResume and unregistered in onPause, like barcodeResultReceiver, and
        // exported so another app's broadcast can reach it.
        mtFilter.addAction(Global.MT_SCAN_ACTION);
        Log.d("TAG", "registerMT: ");

        ContextCompat.registerReceiver(
                this,
                mtReceiver,
                mtFilter,
                ContextCompat.RECEIVER_EXPORTED);
    }


    /**
     * Accepts any object and returns "" for a non-intent or for an intent without the barcode
     * extra, so callers test isEmpty rather than null. Aztec data is Base64 encoded the same way
     * as in barcodeResultReceiver; other types are returned as read.
     */
    public static String extractBarcode(Object o) {
        if (o instanceof Intent) {
            Intent intent = (Intent) o;
            String data = intent.getStringExtra(Global.MT_EXTRA_BARCODE);

            if(data != null){
                int type = intent.getIntExtra(Global.MT_EXTRA_BARCODE_TYPE, -1);
                BarcodeType barcodeType;
                if (type == Global.MT_BARCODE_TYPE_AZTEC) {
                    barcodeType = BarcodeType.AZTEC;
                    data = Base64.encodeToString(data.getBytes(StandardCharsets.ISO_8859_1), Base64.NO_WRAP);
                }else barcodeType = BarcodeType.AZTEC;
                if (data != null) {
                    return data;
                }
            }
        }
        return "";
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    /**
     * Handles the selection of a customer from the list. Without a card id the customer is
     * returned (or its wallet balance shown), otherwise the scanned code is loaded as card.
     *
     * @param name
     * @param customerId
     * @param scannedCode
     * @param cardId
     * @param email
     */
    @Override
    public void onCustomerSelected(String name, String customerId, String scannedCode, String cardId, String email) {
        // An empty card id returns the person, or shows its wallet balance for e_purse. A
        // non-empty card id loads the row's scanned code again with source 2 and empty pending
        // data.
        if (cardId.equals("")) {
            if (fromSource.equals("e_purse")) {
                GetAvailableWalletBalanceRequest getAvailableWalletBalanceRequest = new GetAvailableWalletBalanceRequest(WaiterPadApplication.getServiceContext(), customerId);
                GetAvailableWalletBalanceAsync getAvailableWalletBalanceAsync = new GetAvailableWalletBalanceAsync(CustomerSelectionActivity.this, walletHandler);
                getAvailableWalletBalanceAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getAvailableWalletBalanceRequest);
            } else {
                finishWithResult(name, customerId, cardId, email);
            }

        } else {
            loadCard(scannedCode, "", 2);
        }
    }

    @Override
    public void onFullCardLoaded(ArrayList<PersonCard> personCardForSelectedCustomer) {
        // The person-card constructor takes its arguments in the opposite order from the search
        // list built in case 90.
        customerAdapter = new CustomerSelectionAdapter(personCardForSelectedCustomer, CustomerSelectionActivity.this);
        binding.customerList.setAdapter(customerAdapter);
        binding.customerList.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCardLoaded(GetCardResponse cardResponse, String name, String code) {
        // Stores the card so the credit sales reply (case 24) can read its persons. Sources other
        // and order return at once, e_purse asks for a wallet balance, and any other source,
        // including an empty one, asks for credit sales.
        this.cardResponse = cardResponse;
        if (fromSource.equals("other") || fromSource.equals("order")) {
            String customerName = "";
            if (cardResponse.getCard().getPersonCards().size() > 0) {
                if (cardResponse.getCard().getPersonCards().get(0).getPerson().getName().getFirst() != null)
                    customerName = cardResponse.getCard().getPersonCards().get(0).getPerson().getName().getFirst();
            }
            if (cardResponse.getCard().getPersonCards().size() > 0) {
                if (cardResponse.getCard().getPersonCards().get(0).getPerson().getName().getLast() != null)
                    customerName = customerName + " " + cardResponse.getCard().getPersonCards().get(0).getPerson().getName().getLast();
            }
            // Falls back to the order's default customer id when the card has no person cards.
            String customer = OrderManager.getInstance().getDefaultCustomerId();
            if (cardResponse.getCard().getPersonCards().size() > 0) {
                customer = cardResponse.getCard().getPersonCards().get(0).getPersonId();
            }
            if (customerName.equals("")) {
                customerName = LanguageManager.getInstance().getDefaultCustomerName();
            }
            String email = cardResponse.getCard().getPersonCards().size() > 0
                    ? cardResponse.getCard().getPersonCards().get(0).getPerson().getEmail() : "";
            Prefs.putString("customer_email", email);
            // The code passed in is returned as the card id here, while case 24 returns the card's
            // own id.
            finishWithResult(customerName, customer, code, email);
        } else if (fromSource.equals("e_purse")) {
            if (cardResponse.getCard().getPersonCards().size() > 0) {
                String customer = cardResponse.getCard().getPersonCards().get(0).getPersonId();
                GetAvailableWalletBalanceRequest getAvailableWalletBalanceRequest = new GetAvailableWalletBalanceRequest(WaiterPadApplication.getServiceContext(), customer);
                GetAvailableWalletBalanceAsync getAvailableWalletBalanceAsync = new GetAvailableWalletBalanceAsync(CustomerSelectionActivity.this, walletHandler);
                getAvailableWalletBalanceAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getAvailableWalletBalanceRequest);
            } else {
                // With no person card there is no person id to ask a balance for, so a dialog is
                // shown and the screen stays open.
                new CommonDialog(this, LanguageManager.getInstance().getAlertTitleText(), LanguageManager.getInstance().getNoCustomerFoundMessage(), null).show();
            }
        } else {
            String enteredCode = code;
            // OrderManager builds the request from the entered code; the reply comes back on
            // resultHandler as case 24 or 25.
            GetCreditSalesRequest getCreditSalesRequest = OrderManager.getInstance().createCreditSalesRequest(enteredCode);
            GetCreditSalesAsync getCreditSalesAsync = new GetCreditSalesAsync(CustomerSelectionActivity.this, resultHandler);
            getCreditSalesAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getCreditSalesRequest);
        }
    }

    @Override
    public void onScanReset() {
        // Forget the loaded card and restart barcode scanning if it was active
        cardResponse = null;
        // The flag is cleared first because switchInputMode ignores the barcode button while
        // barcodeMode is true.
        if (barcodeMode) {
            barcodeMode = false;
            switchInputMode(binding.barcodeButton);
        }
    }

    /**
     * Returns 1001 with defaultName, the incoming customerId and an empty card id, but no email
     * extra; cases 70 and 71 use it when a card has no person cards or could not be loaded.
     */
    public void finishWithoutCustomer() {
        Bundle bundle = new Bundle();
        bundle.putString(Global.EXTRA_CUSTOMER_NAME, defaultName);
        bundle.putString(Global.EXTRA_CUSTOMER_ID, customerId);
        bundle.putString(Global.EXTRA_CUSTOMER_CARD_ID, "");
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(1001, intent);
        finish();
        Global.applyBackTransition(this);
    }

    @Override
    public void onBackPressed() {
        // A back press while the choice list is showing only hides the list; the next one leaves
        // with result 1003 and no intent.
        if (binding.customerList.getVisibility() == View.VISIBLE) {
            binding.customerList.setVisibility(View.GONE);
            return;
        }
        Utils.hideKeyboard(binding.toolbarLayout.toolbar);
        setResult(1003, null);
        finish();
        Global.applyBackTransition(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Full screen is applied before super.onCreate and before the content view is set.
        Utils.setFullScreen(this, true);
        super.onCreate(savedInstanceState);
        binding = ActivityCustomerSelectionBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // makes sure that toolbar is displayed below the status bar
        WindowCompat.setDecorFitsSystemWindows(getWindow(), true);
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        if (controller != null) {
            controller.setAppearanceLightStatusBars(true);
        }

        ViewCompat.setOnApplyWindowInsetsListener(binding.getRoot(), CustomerSelectionActivity::applyWindowInsets);

        // log the start of this screen
        EventLogManager.getInstance(CustomerSelectionActivity.this).log(4, CustomerSelectionActivity.class.getSimpleName());
        // Registers this activity as the NFC reader callback of the base class.
        setReaderCallback(this);

        // getExtras() is dereferenced without a check, so the screen must be started with at least
        // one extra.
        if ((getIntent().getExtras().containsKey("from"))) {
            fromSource = getIntent().getExtras().getString("from");
            customerId = getIntent().getExtras().getString(Global.EXTRA_CUSTOMER_ID);
            // For exhibition, whether a customer is required comes from the posCustOblig
            // preference; a data extra or the e_purse source then forces it to true.
            if (getIntent().getExtras().getString("from").equalsIgnoreCase("exhibition")) {
                customerRequired = Prefs.getBoolean("posCustOblig");
            }
            if (getIntent().getExtras().getString("data") != null) {
                customerRequired = true;
            }
            if (fromSource.equals("e_purse")) {
                customerRequired = true;
            }
            // From account_overview the new customer option is hidden.
            if (fromSource.equals("account_overview")) {
                binding.newCustomerRow.setVisibility(View.GONE);
            }
        }

        binding.toolbarLayout.toolbarTitle.setText(LanguageManager.getInstance().getCustomerSelectionTitle());
        // Measuring with unspecified specs gives the title a measured width, which positionPreview
        // reads after onResume.
        binding.toolbarLayout.toolbarTitle.measure(0, 0);       //must call measure!
        Drawable simpleAction = ContextCompat.getDrawable(this, R.drawable.ic_back);
        if (simpleAction != null) {
            simpleAction.setTint(ContextCompat.getColor(this, R.color.toolbar_icon));
            binding.toolbarLayout.toolbar.setNavigationIcon(simpleAction);
        }
        setSupportActionBar(binding.toolbarLayout.toolbar);
        binding.toolbarLayout.toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.toolbar_background));
        binding.toolbarLayout.toolbar.setNavigationIcon(simpleAction);
        binding.toolbarLayout.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The navigation icon and the title container both behave like the back key.
                onBackPressed();
            }
        });
        binding.toolbarLayout.toolbarTitleContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Single-thread executor, shut down when leaving barcode mode
        scanExecutor = Executors.newSingleThreadExecutor();
        // populateUi may already enter barcode or NFC mode. The camera start is delayed 500 ms,
        // and the handlers are created right after, before any lookup can reply.
        populateUi();
        initHandlers();
        setupListeners();

        // Reads the barcode from the same extra as barcodeResultReceiver but reads the type as an
        // int, toasts the scan state, and loads the code with source 0 and null pending data.
        scanReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.e("TAG", "onReceive: " + intent);
                if (intent != null) {
                    String value = intent.getStringExtra("SCAN_BARCODE1");
                    int type = intent.getIntExtra("SCAN_BARCODE_TYPE", -1);
                    final String state = intent.getStringExtra("SCAN_STATE");
                    if ("ok".equals(state)) {
                        Toast.makeText(getApplicationContext(), "Success", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "failiur", Toast.LENGTH_LONG).show();
                    }
                    scanSource = 0;
                    if (value != null) {
                        loadCard(value, null, scanSource);
                    } else {
                        Toast.makeText(getApplicationContext(), "Barcode Not getting.", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Scan Failed", Toast.LENGTH_LONG).show();
                }
            }
        };

        IntentFilter filter = new IntentFilter("nlscan.action.SCANNER_RESULT");
        // The overload that takes a flag is used from API 26 on; older versions use the plain
        // registerReceiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(scanReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(scanReceiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate.
        unregisterReceiver(scanReceiver);
        super.onDestroy();
        // log the end of this screen
        EventLogManager.getInstance(CustomerSelectionActivity.this).log(5, CustomerSelectionActivity.class.getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registrations in onResume; unregistering a receiver that is not
        // registered throws, so the two lists must stay in step.
        unregisterReceiver(mtReceiver);
        unregisterReceiver(barcodeResultReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Scanner configuration is re-sent on every resume, then both scanner receivers are
        // registered.
        configureScanner();
        registerBarcodeReceiver();
        registerMtReceiver();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Centers the toolbar title
                positionPreview();
            }
        };
        // Title centering is posted with a 10 ms delay so it runs after the resume pass has
        // completed.
        new Handler().postDelayed(runnable, 10);

    }

    public boolean hasCamera() {
        // Checks FEATURE_CAMERA through the application context; populateUi uses it to show the
        // barcode button and initCamera to decide whether to add the overlay.
        return WaiterPadApplication.getAppContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    public void saveNewCustomer(String firstName, String lastName, String email, Boolean privacy) {
        // Without network only a dialog is shown and nothing is sent. Otherwise the save task
        // replies on resultHandler, where case 80 casts msg.obj to SavePersonResponse.
        if (!NetworkManager.getInstance().isNetworkAvailable()){
            new CommonDialog(this, LanguageManager.getInstance().getAlertTitleText(),
                    LanguageManager.getInstance().getNoNetworkMessage(), null).show();
        }else {
            SavePersonTask savePersonTask = new SavePersonTask(CustomerSelectionActivity.this, resultHandler);
            savePersonTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, UserManager.getInstance().createSavePersonRequest(firstName, lastName, email, privacy));
        }
    }

}
