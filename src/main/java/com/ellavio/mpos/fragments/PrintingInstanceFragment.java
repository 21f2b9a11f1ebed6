/*
 * Shows and edits the printing settings for one printing instance, chosen by the
 * PrintingInstanceType given to the constructor. onCreateView sets labels and default URLs, then
 * ticks the boxes named by the instance's stored "printing_pref_*" value and sets printingType,
 * and only then attaches listeners. From then on each checkbox listener clears the other main
 * boxes and updates printingType. The fetch button builds a GetWaiterPrinters URL and runs
 * GetWaiterPrintersAsync with this fragment's handler. When the result carries printers, the
 * handler saves the URL and the choice for the instance through savePrintingUrl.
 */
package com.ellavio.mpos.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;

import com.ellavio.mpos.asynctasks.GetWaiterPrintersAsync;
import com.ellavio.mpos.controls.CommonDialog;
import com.ellavio.mpos.entities.PrintingInstanceType;
import com.ellavio.mpos.entities.PrintingType;
import com.ellavio.mpos.managers.EventLogManager;
import com.ellavio.mpos.managers.LanguageManager;
import com.ellavio.mpos.managers.NetworkManager;
import com.ellavio.mpos.managers.VersionManager;
import com.ellavio.mpos.utils.Prefs;
import com.ellavio.mpos.utils.Utils;
import com.ellavio.mposapp.R;
import com.ellavio.mposapp.databinding.FragmentPrintingInstanceBinding;

public class PrintingInstanceFragment
        extends Fragment {

    /**
     * Fixed at construction; it selects which preference keys are read and written and which rows
     * and labels are shown.
     */
    public PrintingInstanceType instanceType;
    /**
     * Set only when a box becomes checked or a stored preference is applied, and left unchanged
     * when a box is unchecked, so after every box is cleared it still reports the previous choice;
     * null until one of those paths sets it.
     */
    public PrintingType printingType;

    private FragmentPrintingInstanceBinding binding;
    /**
     * Created at the end of onCreateView and passed to GetWaiterPrintersAsync, whose result
     * messages its callback handles.
     */
    private Handler handler;

    /**
     * The instance type is kept in the field directly rather than in the fragment's arguments.
     */
    public PrintingInstanceFragment(PrintingInstanceType instanceType) {
        this.instanceType = instanceType;
    }

    public PrintingType getPrintingType() {
        return printingType;
    }

    /**
     * Restores the ACCESS_TICKET choice. Dispatcher and direct both tick accessTicketCheck, open
     * its sub-options and tick the matching sub-box; dispatcher also fills accessTicketUrlInput.
     * The e-ticket value ticks ticketCheck and fills printerUrlInput from "printing_url_at". A
     * string matching no case changes nothing.
     */
    private void applyPrintingPrefAt(String printingPref) {
        switch (printingPref) {
            case "no_printing_at":

                this.binding.accessTicketCheck.setChecked(false);
                this.binding.ticketCheck.setChecked(false);
                this.binding.noPrinterCheck.setChecked(true);

                this.printingType = PrintingType.NO_PRINTER;

                break;
            case "dispatcher_printing_at":

                // set printing url
                binding.accessTicketUrlInput.setText(Prefs.getDecryptedString("printing_url_at"));

                this.binding.accessTicketCheck.setChecked(true);

                this.binding.ticketCheck.setChecked(false);
                this.binding.dispatcherCheck.setChecked(true);
                this.binding.directCheck.setChecked(false);
                this.binding.noPrinterCheck.setChecked(false);

                // expand view with 'Access Ticket'
                Utils.expandVertically(binding.accessTicketOptions);
                this.printingType = PrintingType.DISPATCHER;

                break;
            case "direct_printing_at":

                this.binding.accessTicketCheck.setChecked(true);

                this.binding.ticketCheck.setChecked(false);
                this.binding.noPrinterCheck.setChecked(false);
                this.binding.dispatcherCheck.setChecked(false);
                this.binding.directCheck.setChecked(true);

                // expand view with 'Access Ticket'
                Utils.expandVertically(binding.accessTicketOptions);
                this.printingType = PrintingType.DIRECT;

                break;
            case "printing_adyen":

                this.binding.accessTicketCheck.setChecked(false);
                this.binding.ticketCheck.setChecked(false);
                this.binding.noPrinterCheck.setChecked(false);
                this.binding.adyenCheck.setChecked(true);

                this.printingType = PrintingType.ADYEN;

                break;
            case "eticket_printing_at":

                // set printing url
                binding.printerUrlInput.setText(Prefs.getDecryptedString("printing_url_at"));

                this.binding.accessTicketCheck.setChecked(false);
                this.binding.ticketCheck.setChecked(true);
                this.binding.noPrinterCheck.setChecked(false);

                this.binding.fetchPrintersButton.setImageResource(R.drawable.ic_fetch_printers_enabled);

                // expand ticket options
                Utils.expandVertically(binding.ticketOptions);
                this.printingType = PrintingType.ETICKET;

                break;
        }
    }

    /**
     * For CHECKOUT_ORDER the dispatcher value maps to ticketCheck and the ticket options, with
     * "printing_url_co" in printerUrlInput, and direct maps to accessTicketCheck. On
     * ACCESS_TICKET, dispatcher and direct both sit under accessTicketCheck instead.
     */
    private void applyPrintingPrefCo(String printingPref) {
        switch (printingPref) {
            case "dispatcher_printing_co":

                // set printing url
                binding.printerUrlInput.setText(Prefs.getDecryptedString("printing_url_co"));

                this.binding.accessTicketCheck.setChecked(false);
                this.binding.ticketCheck.setChecked(true);
                this.binding.noPrinterCheck.setChecked(false);
                this.binding.adyenCheck.setChecked(false);

                this.binding.fetchPrintersButton.setImageResource(R.drawable.ic_fetch_printers_enabled);

                // expand ticket options
                Utils.expandVertically(binding.ticketOptions);
                this.printingType = PrintingType.DISPATCHER;

                break;
            case "direct_printing_co":

                this.binding.accessTicketCheck.setChecked(true);
                this.binding.ticketCheck.setChecked(false);
                this.binding.noPrinterCheck.setChecked(false);
                this.binding.adyenCheck.setChecked(false);

                this.printingType = PrintingType.DIRECT;

                break;
            case "no_printing_co":

                this.binding.accessTicketCheck.setChecked(false);
                this.binding.ticketCheck.setChecked(false);
                this.binding.noPrinterCheck.setChecked(true);
                this.binding.adyenCheck.setChecked(false);

                this.printingType = PrintingType.NO_PRINTER;

                break;
            case "printing_adyen":

                this.binding.accessTicketCheck.setChecked(false);
                this.binding.ticketCheck.setChecked(false);
                this.binding.noPrinterCheck.setChecked(false);
                this.binding.adyenCheck.setChecked(true);

                this.printingType = PrintingType.ADYEN;

                break;
        }
    }

    /**
     * Same mapping as checkout: dispatcher uses ticketCheck and the ticket options with
     * "printing_url_rb", and direct uses accessTicketCheck with no URL restored.
     */
    private void applyPrintingPrefRb(String printingPref) {

        switch (printingPref) {
            case "no_printing_rb":

                this.binding.accessTicketCheck.setChecked(false);
                this.binding.ticketCheck.setChecked(false);
                this.binding.noPrinterCheck.setChecked(true);

                this.printingType = PrintingType.NO_PRINTER;

                break;
            case "dispatcher_printing_rb":

                // set printing url
                binding.printerUrlInput.setText(Prefs.getDecryptedString("printing_url_rb"));

                this.binding.accessTicketCheck.setChecked(false);
                this.binding.ticketCheck.setChecked(true);
                this.binding.noPrinterCheck.setChecked(false);

                this.binding.fetchPrintersButton.setImageResource(R.drawable.ic_fetch_printers_enabled);

                // expand ticket options
                Utils.expandVertically(binding.ticketOptions);
                this.printingType = PrintingType.DISPATCHER;

                break;
            case "direct_printing_rb":

                this.binding.ticketCheck.setChecked(false);
                this.binding.noPrinterCheck.setChecked(false);
                this.binding.accessTicketCheck.setChecked(true);

                this.printingType = PrintingType.DIRECT;

                break;
            case "printing_adyen":

                this.binding.accessTicketCheck.setChecked(false);
                this.binding.ticketCheck.setChecked(false);
                this.binding.noPrinterCheck.setChecked(false);
                this.binding.adyenCheck.setChecked(true);

                this.printingType = PrintingType.ADYEN;

                break;
        }
    }

    /**
     * Only no-printer and dispatcher are stored for this instance, because savePrintingUrl only
     * writes the dispatcher value for it; setupLabels hides the access ticket row here.
     */
    private void applyPrintingPrefSkm(String printingPref) {

        switch (printingPref) {
            case "no_printing_skm":

                this.binding.ticketCheck.setChecked(false);
                this.binding.noPrinterCheck.setChecked(true);

                this.printingType = PrintingType.NO_PRINTER;

                break;
            case "dispatcher_printing_skm":

                // set printing url
                binding.printerUrlInput.setText(Prefs.getDecryptedString("printing_url_skm"));

                this.binding.ticketCheck.setChecked(true);
                this.binding.noPrinterCheck.setChecked(false);

                this.binding.fetchPrintersButton.setImageResource(R.drawable.ic_fetch_printers_enabled);

                // expand ticket options
                Utils.expandVertically(binding.ticketOptions);
                this.printingType = PrintingType.DISPATCHER;

        }
    }

    /**
     * Only no-printer and dispatcher are matched here; setupLabels hides the access ticket row for
     * this instance.
     */
    private void applyPrintingPrefSo(String printingPref) {

        switch (printingPref) {
            case "no_printing_so":

                this.binding.ticketCheck.setChecked(false);
                this.binding.noPrinterCheck.setChecked(true);

                this.printingType = PrintingType.NO_PRINTER;

                break;
            case "dispatcher_printing_so":

                // set printing url
                binding.printerUrlInput.setText(Prefs.getDecryptedString("printing_url_so"));

                this.binding.fetchPrintersButton.setImageResource(R.drawable.ic_fetch_printers_enabled);

                this.binding.ticketCheck.setChecked(true);
                this.binding.noPrinterCheck.setChecked(false);

                this.printingType = PrintingType.DISPATCHER;

                // expand ticket options
                Utils.expandVertically(binding.ticketOptions);

                break;
        }
    }

    /**
     * Runs before applyPrintingPreference, so both URL fields first get the "printing_url_so"
     * value, and a restored instance-specific URL then replaces it in the field that instance
     * uses.
     */
    private void setupLabels() {

        // set url printer
        this.binding.printerUrlInput.setText(Prefs.getDecryptedString("printing_url_so"));
        this.binding.accessTicketUrlInput.setText(Prefs.getDecryptedString("printing_url_so"));

        // hide the Access Ticket option for SO and SKM
        if (this.instanceType == PrintingInstanceType.SEND_KITCHEN_MESSAGE ||
                this.instanceType == PrintingInstanceType.SEND_ORDER) {

            // set access ticket button not visible
            this.binding.accessTicketRow.setVisibility(View.GONE);
        }

        // The checkout options row shows on CHECKOUT_ORDER, and on ACCESS_TICKET only when
        // VersionManager.isAtLeast810() is true; the same test below also swaps the labels.
        if (this.instanceType == PrintingInstanceType.CHECKOUT_ORDER || (this.instanceType == PrintingInstanceType.ACCESS_TICKET && VersionManager.isAtLeast810())) {

            this.binding.checkoutOptionsRow.setVisibility(View.VISIBLE);

        } else {

            this.binding.checkoutOptionsRow.setVisibility(View.GONE);
        }

        // change labels for the access ticket instance
        if (this.instanceType == PrintingInstanceType.ACCESS_TICKET && VersionManager.isAtLeast810()) {

            // On this ACCESS_TICKET path the no-printer row is hidden, so it can't be chosen by
            // tapping the row.
            this.binding.noPrinterRow.setVisibility(View.GONE);

            this.binding.mainLabel.setText(LanguageManager.getInstance().getAccessTicketMainText());

            this.binding.secondaryLabel.setText(LanguageManager.getInstance().getAccessTicketSecondaryText());

            this.binding.accessTicketMainLabel.setText(LanguageManager.getInstance().getMainOptionText());

            this.binding.accessTicketSecondaryLabel.setText(LanguageManager.getInstance().getSecondaryOptionText());

        } else {

            this.binding.mainLabel.setText(LanguageManager.getInstance().getMainOptionText());
            this.binding.secondaryLabel.setText(LanguageManager.getInstance().getSecondaryOptionText());
        }

        // the info text is not present in every layout
        if (this.binding.infoText != null) {

            this.binding.infoText.setText(LanguageManager.getInstance().getPrintingInfoText());
        }
    }

    /**
     * True only when the printer URL field holds something besides surrounding whitespace: "  "
     * trims to "" and gives false. The length test after the isEmpty check always holds there.
     */
    private boolean isUrlNotEmpty() {
        String url;
        url = this.binding.printerUrlInput.getText().toString();
        url = url.trim();

        if (url.isEmpty()) {
            return false;
        }
        return url.length() > 0;
    }

    /**
     * Unchecking the other main boxes fires their own listeners; clearing accessTicketCheck also
     * collapses the access ticket options on ACCESS_TICKET. CompoundButton calls a listener only
     * when the state really changes, so boxes already off stay quiet.
     */
    private void onTicketCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            if (this.instanceType == PrintingInstanceType.ACCESS_TICKET)
                this.printingType = PrintingType.ETICKET;
            else
                this.printingType = PrintingType.DISPATCHER;
            Utils.expandVertically(binding.ticketOptions);

            this.binding.accessTicketCheck.setChecked(false);
            this.binding.noPrinterCheck.setChecked(false);
            this.binding.adyenCheck.setChecked(false);

        }
        else {
            // Collapsing leaves printingType as it was.
            Utils.hideVertically(binding.ticketOptions);
        }
    }

    /**
     * On ACCESS_TICKET, printingType is set to DISPATCHER here, matching the sub-option checked
     * by default, since the dispatcherCheck listener fires only if that box was unchecked before.
     */
    private void onAccessTicketCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            if (this.instanceType == PrintingInstanceType.ACCESS_TICKET) {

                Utils.expandVertically(binding.accessTicketOptions);

                // check dispatcher as default
                this.printingType = PrintingType.DISPATCHER;
                // Checking dispatcherCheck fires onDispatcherCheckedChanged only if it was off,
                // and that listener also unchecks directCheck.
                this.binding.dispatcherCheck.setChecked(true);

            } else {

                // Outside ACCESS_TICKET this box stands for direct printing, matching the stored
                // "direct_printing_*" values.
                this.printingType = PrintingType.DIRECT;
            }


            this.binding.ticketCheck.setChecked(false);
            this.binding.noPrinterCheck.setChecked(false);
            this.binding.adyenCheck.setChecked(false);

        } else {

            if (this.instanceType == PrintingInstanceType.ACCESS_TICKET)
                Utils.hideVertically(binding.accessTicketOptions);
        }
    }

    /**
     * performClick toggles the box, so tapping the label of an option that is already ticked
     * unticks it, and printingType keeps its value.
     */
    private void onClickDispatcher(View view) {

        // set dispatcher to be checked
        this.binding.dispatcherCheck.performClick();
    }

    private void onClickDirect(View view) {

        // set direct to be checked
        this.binding.directCheck.performClick();
    }

    /**
     * Dispatcher and direct are exclusive in both directions: each checked branch clears the
     * other, and an unchecked branch does nothing, so both may end up off.
     */
    private void onDispatcherCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if (isChecked) {

            this.printingType = PrintingType.DISPATCHER;

            // un-check the other option
            this.binding.directCheck.setChecked(false);
        }
    }

    private void onDirectCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if (isChecked) {

            this.printingType = PrintingType.DIRECT;

            // un-check the other option
            this.binding.dispatcherCheck.setChecked(false);
        }
    }

    /**
     * Clearing ticketCheck fires onTicketCheckedChanged, which collapses the ticket options;
     * clearing accessTicketCheck collapses its options on ACCESS_TICKET.
     */
    private void onNoPrinterCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if (isChecked) {

            this.printingType = PrintingType.NO_PRINTER;

            // remove any other button being checked
            this.binding.accessTicketCheck.setChecked(false);
            this.binding.ticketCheck.setChecked(false);
            this.binding.adyenCheck.setChecked(false);

        }
    }

    /**
     * Mirrors the no-printer handler, with the same side effects from clearing the ticket and
     * access ticket boxes.
     */
    private void onAdyenCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if (isChecked) {

            this.printingType = PrintingType.ADYEN;

            // remove any other button being checked
            this.binding.accessTicketCheck.setChecked(false);
            this.binding.ticketCheck.setChecked(false);
            this.binding.noPrinterCheck.setChecked(false);

        }
    }

    private void onFetchPrintersClick(View view) {
        String url;
        url = this.binding.printerUrlInput.getText().toString();
        url = url.trim();

        if (url.isEmpty()) {
            new CommonDialog(getActivity(), LanguageManager.getInstance().getAlertTitleText(), LanguageManager.getInstance().getEmptyUrlMessage(), null).show();
            return;
        }

        // Always true here, since an empty value returned above.
        if (url.length() > 0) {

            String bUrl;
            url = url.trim();
            if (!url.contains("http://") && !url.contains("https://")) {

                bUrl = "http://";
            } else {

                bUrl = "";
            }
            bUrl = bUrl + url;
            bUrl = bUrl + "/GetWaiterPrinters";

            if (NetworkManager.getInstance().isNetworkAvailable()) {
                // The result comes back as a Message on this.handler, which onCreateView creates
                // before any click can reach this method.
                GetWaiterPrintersAsync task = new GetWaiterPrintersAsync(getActivity(), this.handler, bUrl, this.instanceType);
                task.execute();
            } else {

                // Without a network no task is started and nothing is saved.
                CommonDialog dialog = new CommonDialog(getActivity(), LanguageManager.getInstance().getAlertTitleText(), LanguageManager.getInstance().getNoInternetText(), null);
                dialog.show();
            }
        }
    }

    private void onClickEticket(View view) {

        // set eticket to be checked
        this.binding.ticketCheck.performClick();
    }

    private void onClickAccessTicket(View view) {

        // set access ticket to be checked
        this.binding.accessTicketCheck.performClick();
    }

    private void onClickNoPrinter(View view) {

        // set checked
        this.binding.noPrinterCheck.performClick();
    }

    /**
     * Called from onResume, so the hint is read again from LanguageManager each time the fragment
     * resumes.
     */
    private void updateHint() {

        // set the hint
        this.binding.printerUrlInput.setHint(LanguageManager.getInstance().getPrinterUrlHint());
    }

    /**
     * Each instance reads its own "printing_pref_*" key. The stored values carry the same suffix,
     * so each apply method matches only its own values, except "printing_adyen", which is shared.
     */
    private void applyPrintingPreference() {

        // which mode?
        switch (this.instanceType) {
            case SEND_ORDER:

                this.applyPrintingPrefSo(Prefs.getDecryptedString("printing_pref_so"));
                break;

            case SEND_KITCHEN_MESSAGE:

                this.applyPrintingPrefSkm(Prefs.getDecryptedString("printing_pref_skm"));
                break;

            case REQUEST_BILL:

                this.applyPrintingPrefRb(Prefs.getDecryptedString("printing_pref_rb"));
                break;

            case CHECKOUT_ORDER:

                this.applyPrintingPrefCo(Prefs.getDecryptedString("printing_pref_co"));
                break;

            case ACCESS_TICKET:

                this.applyPrintingPrefAt(Prefs.getDecryptedString("printing_pref_at"));
                break;
        }
    }

    /**
     * Attached after the stored state is applied, so the setChecked calls in the apply methods run
     * no listener and can't clear each other.
     */
    private void bindListeners() {

        // bind events
        this.binding.ticketCheck.setOnCheckedChangeListener((compoundButton, b) -> this.onTicketCheckedChanged(compoundButton, b));

        this.binding.accessTicketCheck.setOnCheckedChangeListener((compoundButton, b) -> this.onAccessTicketCheckedChanged(compoundButton, b));

        // bind events
        this.binding.dispatcherCheck.setOnCheckedChangeListener((compoundButton, b) -> this.onDispatcherCheckedChanged(compoundButton, b));

        this.binding.directCheck.setOnCheckedChangeListener((compoundButton, b) -> this.onDirectCheckedChanged(compoundButton, b));

        this.binding.noPrinterCheck.setOnCheckedChangeListener((compoundButton, b) -> this.onNoPrinterCheckedChanged(compoundButton, b));

        this.binding.adyenCheck.setOnCheckedChangeListener((compoundButton, b) -> this.onAdyenCheckedChanged(compoundButton, b));

        this.binding.fetchPrintersButton.setOnClickListener((view) -> this.onFetchPrintersClick(view));

        // Only afterTextChanged acts. Text set before this watcher is added, in setupLabels and
        // the apply methods, doesn't change the button's enabled state.
        this.binding.printerUrlInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int j, int k) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int j, int k) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                if (PrintingInstanceFragment.this.isUrlNotEmpty()) {

                    // set enabled
                    PrintingInstanceFragment.this.binding.fetchPrintersButton.setEnabled(true);

                    PrintingInstanceFragment.this.binding.fetchPrintersButton.setImageResource(R.drawable.ic_fetch_printers_enabled);
                } else {

                    // set disabled
                    PrintingInstanceFragment.this.binding.fetchPrintersButton.setEnabled(false);

                    PrintingInstanceFragment.this.binding.fetchPrintersButton.setImageResource(R.drawable.ic_fetch_printers_disabled);
                }
            }
        });

        // Row clicks go through performClick on the box, so they toggle it and run the same
        // listener as tapping the box itself.
        this.binding.ticketRow.setOnClickListener((view) -> this.onClickEticket(view));

        this.binding.accessTicketRow.setOnClickListener((view) -> this.onClickAccessTicket(view));

        this.binding.noPrinterRow.setOnClickListener((view) -> this.onClickNoPrinter(view));

        // when clicking text associated with prefs pressing also the button
        this.binding.dispatcherLabel.setOnClickListener((view) -> this.onClickDispatcher(view));

        this.binding.directLabel.setOnClickListener((view) -> this.onClickDirect(view));
    }

    /**
     * Runs only after a fetch returns printers, and stores the dispatcher value for the current
     * instance, or the e-ticket value on ACCESS_TICKET, whose fetch uses the e-ticket URL field.
     * It also overwrites the shared "printing_url", so that key holds whichever
     * instance fetched last.
     */
    protected void savePrintingUrl(String url) {

        switch (this.instanceType) {
            case REQUEST_BILL:

                // save to prefs
                Prefs.putString("printing_pref_rb", "dispatcher_printing_rb");
                Prefs.putString("printing_url", url);

                // set the saved url for aimed instance
                Prefs.putString("printing_url_rb", url);
                break;

            case SEND_KITCHEN_MESSAGE:

                // save to prefs
                Prefs.putString("printing_pref_skm", "dispatcher_printing_skm");
                Prefs.putString("printing_url", url);

                // set the saved url for aimed instance
                Prefs.putString("printing_url_skm", url);
                break;

            // The fetch for this instance reads printerUrlInput, and applyPrintingPrefAt fills
            // that field from "printing_url_at" on the e-ticket path.
            case ACCESS_TICKET:

                // save to prefs
                Prefs.putString("printing_pref_at", "eticket_printing_at");
                Prefs.putString("printing_url", url);

                // set the saved url for aimed instance
                Prefs.putString("printing_url_at", url);
                break;

            case CHECKOUT_ORDER:

                // save to prefs
                Prefs.putString("printing_pref_co", "dispatcher_printing_co");
                Prefs.putString("printing_url", url);

                // set the saved url for aimed instance
                Prefs.putString("printing_url_co", url);
                break;

            case SEND_ORDER:

                // save to prefs
                Prefs.putString("printing_pref_so", "dispatcher_printing_so");
                Prefs.putString("printing_url", url);

                // set the saved url for aimed instance
                Prefs.putString("printing_url_so", url);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // create binding
        this.binding = FragmentPrintingInstanceBinding.inflate(inflater, container, false);

        EventLogManager.getInstance(getActivity()).log(9, PrintingInstanceFragment.class.getSimpleName());

        // setup labels
        this.setupLabels();

        // apply printing preference
        this.applyPrintingPreference();

        // bind listeners
        this.bindListeners();

        this.handler = new Handler(new Handler.Callback() {
            public boolean handleMessage(Message msg) {

                switch (msg.what) {

                    // printers received from the service
                    case 57:

                        // A printers message with a null obj saves nothing and leaves the stored
                        // preference unchanged.
                        if (msg.obj != null) {

                            String urlToStore = PrintingInstanceFragment.this.binding.printerUrlInput.getText().toString();
                            urlToStore = urlToStore.trim();
                            if (!urlToStore.contains("http://") && !urlToStore.contains("https://")) {
                                urlToStore = "http://" + urlToStore;
                            }

                            PrintingInstanceFragment.this.binding.fetchPrintersButton.setImageResource(R.drawable.ic_fetch_printers_enabled);

                            PrintingInstanceFragment.this.savePrintingUrl(urlToStore);
                        }
                        break;

                    // the service returned no result
                    case 58:

                        // Only a dialog is shown; the stored preference is left as it was.
                        CommonDialog dialog = new CommonDialog(PrintingInstanceFragment.this.getActivity(), LanguageManager.getInstance().getAlertTitleText(), LanguageManager.getInstance().getNoResultMessage(), null);
                        dialog.show();

                        break;
                }

                return false;
            }
        });

        return this.binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        EventLogManager.getInstance(getActivity()).log(10, PrintingInstanceFragment.class.getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();

        // update hint
        this.updateHint();
    }
}
