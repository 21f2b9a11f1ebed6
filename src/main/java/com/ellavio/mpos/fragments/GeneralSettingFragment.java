package com.ellavio.mpos.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.ellavio.mposapp.databinding.FragmentGeneralSettingBinding;

/** The General settings page. */
public class GeneralSettingFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return FragmentGeneralSettingBinding.inflate(inflater, container, false).getRoot();
    }
}
