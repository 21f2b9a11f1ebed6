/*
 * Maps the settings screen's tab positions to new fragment instances. The page count and titles
 * come from the list the host passes in. Positions 0 and 1 are General and Device; position 2 is
 * Table only when there are four titles, and every other position is Printing.
 */
package com.ellavio.mpos.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ellavio.mpos.fragments.DeviceSettingFragment;
import com.ellavio.mpos.fragments.GeneralSettingFragment;
import com.ellavio.mpos.fragments.PrintingSettingFragment;
import com.ellavio.mpos.fragments.TableSettingFragment;

import java.util.ArrayList;

/**
 * The settings pages, in the order of the titles: General, Device, Table (only when the titles hold
 * four tabs, that is outside no-table mode) and Printing last.
 */
public class SettingPagerAdapter extends FragmentStatePagerAdapter {
    private final ArrayList titles;

    public SettingPagerAdapter(FragmentManager fragmentManager, ArrayList titles) {
        // Only the visible page is resumed; the other pages are held at most in the started state.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.titles = titles;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new GeneralSettingFragment();
        }
        if (position == 1) {
            return new DeviceSettingFragment();
        }
        // With three titles, position 2 falls through to Printing, so the title list must match
        // the pages: three entries leave out Table, and four include it.
        if (position == 2 && titles.size() == 4) {
            return new TableSettingFragment();
        }
        return new PrintingSettingFragment();
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return String.valueOf(titles.get(position));
    }
}
