package com.ellavio.mpos.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.ellavio.mposapp.databinding.FragmentTableSettingsBinding;

/** The Table settings page (not shown in no-table mode). */
public class TableSettingFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return FragmentTableSettingsBinding.inflate(inflater, container, false).getRoot();
    }
}
