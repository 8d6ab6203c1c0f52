/*
 * Shows the settings as a vertical list built entirely in code, with SettingRvAdp supplying the
 * rows.
 */
package com.pelralin.dailycash539.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelralin.dailycash539.adapters.SettingRvAdp;

/**
 * The settings screen: the SettingRvAdp list.
 */
public class SettingsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list itself is the fragment's root view; no layout is inflated, so container is not
        // used.
        RecyclerView settingRv = new RecyclerView(inflater.getContext());
        // LinearLayoutManager scrolls vertically by default.
        settingRv.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        settingRv.setAdapter(new SettingRvAdp());
        return settingRv;
    }
}
