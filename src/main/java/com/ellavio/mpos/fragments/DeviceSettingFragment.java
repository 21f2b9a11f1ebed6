/*
 * Builds a vertical list of radio rows, one per ScreenTimeOut constant in declaration order, and
 * keeps their bindings in rows so that a click can update all of them. Selecting a row stores its
 * id and sets the checked state of every row again.
 */
package com.ellavio.mpos.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.ellavio.mpos.entities.ScreenTimeOut;
import com.ellavio.mpos.managers.LanguageManager;
import com.ellavio.mpos.utils.Prefs;
import com.ellavio.mposapp.databinding.ItemScreenTimeOutBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * The Device settings page: the screen time-out choice. The chosen id is stored in
 * default_screen_timeout, which the screens read to dim the display.
 */
public class DeviceSettingFragment extends Fragment {
    /**
     * Each position matches ScreenTimeOut.values(), and select relies on that order.
     */
    private final List<ItemScreenTimeOutBinding> rows = new ArrayList<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cleared because onCreateView runs again when the view is recreated; old bindings would
        // break the index match with values().
        rows.clear();
        LinearLayout list = new LinearLayout(inflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        // With no stored value, the NEVER row starts checked.
        int current = Prefs.getIntOrDefault("default_screen_timeout", ScreenTimeOut.NEVER.getId());
        for (ScreenTimeOut timeOut : ScreenTimeOut.values()) {
            ItemScreenTimeOutBinding row = ItemScreenTimeOutBinding.inflate(inflater, list, true);
            row.textView.setText(label(timeOut));
            row.radioButton.setChecked(timeOut.getId() == current);
            row.layout.setOnClickListener(v -> select(timeOut));
            row.radioButton.setOnClickListener(v -> select(timeOut));
            rows.add(row);
        }
        return list;
    }

    private void select(ScreenTimeOut timeOut) {
        Prefs.putInt("default_screen_timeout", timeOut.getId());
        for (int i = 0; i < rows.size(); i++) {
            // Sets the checked state by position, so row i must belong to the i-th constant.
            rows.get(i).radioButton.setChecked(ScreenTimeOut.values()[i] == timeOut);
        }
    }

    private static String label(ScreenTimeOut timeOut) {
        if (timeOut == ScreenTimeOut.NEVER) {
            return LanguageManager.getInstance().getNeverText();
        }
        int seconds = timeOut.getValue();
        // Values under 60 are shown in seconds, and the rest in whole minutes by integer division:
        // 30 gives "30 s", 120 gives "2 min" and 90 gives "1 min".
        return seconds < 60 ? seconds + " s" : seconds / 60 + " min";
    }
}
