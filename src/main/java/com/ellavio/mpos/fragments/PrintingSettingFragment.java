/*
 * Builds a scrollable column with one slot per PrintingInstanceType and puts a child
 * PrintingInstanceFragment into each slot. The instances list keeps those children, so onPause can
 * read each child's chosen PrintingType and store it under printing_pref_ plus the job's suffix,
 * encoded by prefValue.
 */
package com.ellavio.mpos.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.ellavio.mpos.entities.PrintingInstanceType;
import com.ellavio.mpos.entities.PrintingType;
import com.ellavio.mpos.utils.Prefs;

import java.util.ArrayList;
import java.util.List;

/**
 * The printing settings page: one PrintingInstanceFragment per print job. When the page is left,
 * each job's chosen printing type is stored in printing_pref_<job> (the dispatcher choice also
 * stores its URL, in the job's page itself).
 */
public class PrintingSettingFragment extends Fragment {
    private final List<PrintingInstanceFragment> instances = new ArrayList<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(inflater.getContext());
        LinearLayout list = new LinearLayout(inflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        // Cleared so that a recreated view holds only the children added below.
        instances.clear();
        for (PrintingInstanceType type : PrintingInstanceType.values()) {
            FrameLayout slot = new FrameLayout(inflater.getContext());
            // Each slot gets its own generated id so that each child transaction targets a
            // separate container.
            slot.setId(View.generateViewId());
            list.addView(slot);
            PrintingInstanceFragment instance = new PrintingInstanceFragment(type);
            instances.add(instance);
            // commit only schedules the transaction, so the children attach after this method has
            // returned the view.
            getChildFragmentManager().beginTransaction().replace(slot.getId(), instance).commit();
        }
        return scroll;
    }

    @Override
    public void onPause() {
        super.onPause();
        for (PrintingInstanceFragment instance : instances) {
            // A null type, meaning nothing was chosen, leaves the stored preference untouched.
            PrintingType type = instance.getPrintingType();
            if (type != null) {
                Prefs.putString("printing_pref_" + instance.instanceType.getSuffix(), prefValue(type, instance.instanceType));
            }
        }
    }

    /** The stored value that the job's page reads back (applyPrintingPref...). */
    static String prefValue(PrintingType type, PrintingInstanceType job) {
        // For a job with suffix s, DIRECT gives "direct_printing_s" and NO_PRINTER gives
        // "no_printing_s". ADYEN and ETICKET give the same value for every job, and any type not
        // listed gets the dispatcher value.
        switch (type) {
            case ADYEN:
                return "printing_adyen";
            case ETICKET:
                return "eticket_printing_at";
            case NO_PRINTER:
                return "no_printing_" + job.getSuffix();
            case DIRECT:
                return "direct_printing_" + job.getSuffix();
            default:
                return "dispatcher_printing_" + job.getSuffix();
        }
    }
}
