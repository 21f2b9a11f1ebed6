/*
 * Builds the General settings screen from its view binding. Switches are tied directly to boolean
 * preferences through bindSwitch, and rows open dialogs or activities. showValues writes the
 * stored point of sale name, menu type and printer into their value labels. It runs once at
 * creation and again when the menu type dialog is dismissed or a printer is picked, so those
 * labels follow the changes. The cashier row restarts into Login with the chosen cashier.
 */
package com.ellavio.mpos.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.ellavio.mpos.activities.AboutUsActivity;
import com.ellavio.mpos.activities.BluetoothWrapperActivity;
import com.ellavio.mpos.activities.HelpActivity;
import com.ellavio.mpos.activities.LoginActivity;
import com.ellavio.mpos.activities.SelectPaymentMethodActivity;
import com.ellavio.mpos.activities.SettingsActivity;
import com.ellavio.mpos.controls.BluetoothPrinterDialog;
import com.ellavio.mpos.controls.CashierSelectionDialog;
import com.ellavio.mpos.controls.ChangePinDialog;
import com.ellavio.mpos.controls.SelectMenuTypeDialog;
import com.ellavio.mpos.controls.SelectPosSelectionDialog;
import com.ellavio.mpos.entities.CashierCollection;
import com.ellavio.mpos.entities.PointOfSaleCollection;
import com.ellavio.mpos.managers.LanguageManager;
import com.ellavio.mpos.managers.UserManager;
import com.ellavio.mpos.utils.CustomTextView;
import com.ellavio.mpos.utils.Prefs;
import com.ellavio.mposapp.databinding.FragmentGeneralSettingBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * The General settings page. Each switch stores the setting the rest of the app reads; each row opens
 * the choice for its setting (settings PIN, point of sale, menu type, Bluetooth printer, payment
 * methods, About, update check, help, cashier) and shows the current value.
 */
public class GeneralSettingFragment extends Fragment {
    /**
     * Set in onCreateView and used by showValues, so showValues must not run before the view
     * exists.
     */
    private FragmentGeneralSettingBinding binding;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentGeneralSettingBinding.inflate(inflater, container, false);
        LanguageManager texts = LanguageManager.getInstance();
        binding.labelD.setText(texts.getSecuritySettingsText());
        // Each key is read as a boolean at creation and written on every toggle; for example,
        // turning the auto lock switch off stores false under setting_auto_lock.
        bindSwitch(binding.labelE, texts.getAutoLockText(), binding.toggleT, "setting_auto_lock");
        bindSwitch(binding.labelF, texts.getLockExitText(), binding.toggleU, "setting_lock_exit");
        bindSwitch(binding.labelG, texts.getPrintingConfirmationText(), binding.toggleV, "setting_enable_popup");
        bindSwitch(binding.labelH, texts.getChangePaymentAmountText(), binding.toggleW, "CHANGE_PAYMENT_AMOUNT");
        bindSwitch(binding.labelI, texts.getPaymentTerminalText(), binding.toggleX, "setting_payment_status");
        bindSwitch(binding.labelJ, texts.getArticleCameraText(), binding.toggleY, "article_show_camera");
        binding.labelK.setText(texts.getHelpText());
        // The help row opens HelpActivity and has no switch; the sectionLayoutE row is hidden.
        binding.toggleZ.setVisibility(View.GONE);
        binding.sectionLayoutD.setOnClickListener(v -> startActivity(new Intent(getActivity(), HelpActivity.class)));
        binding.sectionLayoutE.setVisibility(View.GONE);

        binding.labelT.setText(texts.getDeviceChoicesText());
        binding.labelM.setText(texts.getChangePinTitle());
        // Of the dialogs opened from these rows, only the menu type dialog refreshes the value
        // labels when it is dismissed.
        binding.firstRowLayout.setOnClickListener(v -> new ChangePinDialog(getActivity()).show());
        binding.labelN.setText(texts.getSelectPointOfSaleText());
        binding.secondRowLayout.setOnClickListener(v -> new SelectPosSelectionDialog(getActivity()).show());
        binding.labelO.setText(texts.getMenuTypeTitle());
        binding.rowLayoutN.setOnClickListener(v -> {
            SelectMenuTypeDialog dialog = new SelectMenuTypeDialog(getActivity());
            // Refreshes on dismiss so that labelD0 shows the setting_menu_type the dialog stored.
            dialog.setOnDismissListener(d -> showValues());
            dialog.show();
        });
        binding.labelP.setText(texts.getSelectPrinterTitle());
        binding.rowLayoutO.setOnClickListener(v -> new BluetoothPrinterDialog(getActivity(), new BluetoothPrinterDialog.BluetoothPrinterDialogListener() {
            @Override
            public void onPrinterSelected(String selectedPrinter) {
                // The printer name is stored before showValues so that labelE0 shows it, and then
                // BluetoothWrapperActivity opens.
                Prefs.putString("selected_bluetooth_printer", selectedPrinter);
                showValues();
                startActivity(new Intent(getActivity(), BluetoothWrapperActivity.class));
            }

            @Override
            public void onCancel() {
            }
        }).show());
        binding.labelQ.setText(texts.getPaymentMethodsText());
        binding.rowLayoutP.setOnClickListener(v -> startActivity(new Intent(getActivity(), SelectPaymentMethodActivity.class)));
        binding.labelR.setText(texts.getAboutText());
        binding.rowLayoutQ.setOnClickListener(v -> startActivity(new Intent(getActivity(), AboutUsActivity.class)));
        binding.labelS.setText(texts.getCheckForUpdateText());
        // Casts the host to SettingsActivity; if another activity hosts this fragment, a click
        // throws a ClassCastException.
        binding.rowLayoutR3.setOnClickListener(v -> ((SettingsActivity) requireActivity()).checkForUpdate());
        binding.labelV.setText(texts.getSelectCashier());
        // The cashier list is built when the row is clicked, from the point of sale stored at that
        // moment.
        binding.sectionLayoutG.setOnClickListener(v -> new CashierSelectionDialog(getActivity(), cashiersOfPointOfSale(), new CashierSelectionDialog.CashierSelectionDialogListener() {
            @Override
            public void onCashierSelected(String cashierId, String pin) {
                // The chosen cashier's id and PIN go to Login as extras, and
                // SelectPosSelectionDialog.restartToLogin handles the restart.
                SelectPosSelectionDialog.restartToLogin(requireActivity(), new Intent(getActivity(), LoginActivity.class)
                        .putExtra("cashier_id", cashierId).putExtra("cashier_pin", pin));
            }

            @Override
            public void onCancel() {
            }
        }).show());
        showValues();
        return binding.getRoot();
    }

    /** Shows the switch's label and stored value; turning it stores the boolean setting. */
    static void bindSwitch(CustomTextView label, String text, SwitchCompat toggle, String pref) {
        label.setText(text);
        toggle.setChecked(Prefs.getBoolean(pref));
        // The listener is set after setChecked, so loading the stored value does not write it
        // back.
        toggle.setOnCheckedChangeListener((button, checked) -> Prefs.putBoolean(pref, checked));
    }

    /** The cashiers that the stored point of sale allows, as Login offers them. */
    private List<CashierCollection> cashiersOfPointOfSale() {
        // If the stored id matches no point of sale, pos is null and the returned list is empty.
        PointOfSaleCollection pos = UserManager.getInstance().getPointOfSale(Prefs.getDecryptedString("selected_point_of_sale"));
        List<CashierCollection> cashiers = new ArrayList<>();
        for (CashierCollection cashier : UserManager.getInstance().getCashiers()) {
            // Keeps the cashiers in getCashiers order; with cashiers A, B and C and allowed ids
            // [C, A], the list is A then C.
            if (pos != null && pos.getAllowedCashiers().contains(cashier.getId())) cashiers.add(cashier);
        }
        return cashiers;
    }

    private void showValues() {
        // Reads each value from Prefs every time it runs, so the labels show whatever is stored at
        // that moment.
        binding.labelC0.setText(Prefs.getDecryptedString("selected_point_of_sale_name"));
        binding.labelD0.setText(Prefs.getDecryptedString("setting_menu_type"));
        binding.labelE0.setText(Prefs.getDecryptedString("selected_bluetooth_printer"));
    }
}
