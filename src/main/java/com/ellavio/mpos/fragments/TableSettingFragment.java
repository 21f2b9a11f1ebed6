/*
 * Sets up the table settings screen from its binding. Three switches use
 * GeneralSettingFragment.bindSwitch, one row opens the selection type dialog, another opens the
 * status colour dialog, and a third switches the dashboard layout directly. showValues writes the
 * stored selection name and layout into their labels at creation, when the type dialog is
 * dismissed, and after each layout change.
 */
package com.ellavio.mpos.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.ellavio.mpos.controls.TableSelectionTypeDialog;
import com.ellavio.mpos.controls.TableStatusDialog;
import com.ellavio.mpos.managers.LanguageManager;
import com.ellavio.mpos.utils.Prefs;
import com.ellavio.mposapp.databinding.FragmentTableSettingsBinding;

/**
 * The Table settings page (not shown in no-table mode): the dashboard's switches (available tables,
 * table names, own status colours), how a table is chosen, the status colours and the dashboard layout.
 */
public class TableSettingFragment extends Fragment {
    /**
     * Set in onCreateView and used by showValues.
     */
    private FragmentTableSettingsBinding binding;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentTableSettingsBinding.inflate(inflater, container, false);
        LanguageManager texts = LanguageManager.getInstance();
        GeneralSettingFragment.bindSwitch(binding.textView1, texts.getShowAvailableTablesText(), binding.switch1, "setting_disp_avail");
        GeneralSettingFragment.bindSwitch(binding.textView2, texts.getShowTableNamesText(), binding.switch2, "setting_disp_table_name");
        GeneralSettingFragment.bindSwitch(binding.textView3, texts.getOwnStatusColorsText(), binding.switch3, "setting_status_color");
        binding.textView4.setText(texts.getTableSelectionTypeTitle());
        binding.layout6.setOnClickListener(v -> {
            TableSelectionTypeDialog dialog = new TableSelectionTypeDialog(getActivity());
            // Refreshes on dismiss so that textView6 shows the setting_table_selection_name the
            // dialog stored.
            dialog.setOnDismissListener(d -> showValues());
            dialog.show();
        });
        binding.textView5.setText(texts.getTableStatusColorsText());
        // The status colour dialog has no value label, so nothing is refreshed after it.
        binding.layout7.setOnClickListener(v -> new TableStatusDialog(getActivity()).show());
        binding.textView8.setText(texts.getDashboardLayoutText());
        binding.layout8.setOnClickListener(v -> {
            // Any stored value other than setting_dashboard_type_list counts as grid, so a click
            // from grid or from an unknown value stores list, and a click from list stores grid.
            boolean list = Prefs.getDecryptedString("setting_dashboard_type").equals("setting_dashboard_type_list");
            Prefs.putString("setting_dashboard_type", list ? "setting_dashboard_type_grid" : "setting_dashboard_type_list");
            showValues();
        });
        showValues();
        return binding.getRoot();
    }

    private void showValues() {
        binding.textView6.setText(Prefs.getDecryptedString("setting_table_selection_name"));
        // Uses the same test as the click handler, so the label shows List only for the list value
        // and Grid for anything else.
        boolean list = Prefs.getDecryptedString("setting_dashboard_type").equals("setting_dashboard_type_list");
        binding.textView9.setText(list ? LanguageManager.getInstance().getListText() : LanguageManager.getInstance().getGridText());
    }
}
