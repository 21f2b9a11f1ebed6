/*
 * Serves ready-made SplitBillGroupedFragment pages in list order, and titles each tab with the
 * table label stored in that fragment's arguments.
 */
package com.ellavio.mpos.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ellavio.mpos.fragments.SplitBillGroupedFragment;

import java.util.List;

/**
 * One page per table of a joined group, titled with the table's label.
 */
public class SplitBillGroupedPageAdapter extends FragmentPagerAdapter {

    private final List<SplitBillGroupedFragment> pages;

    public SplitBillGroupedPageAdapter(FragmentManager fragmentManager, List<SplitBillGroupedFragment> pages) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.pages = pages;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Every page must have arguments that hold ARG_TABLE_LABEL; a page without arguments fails
        // here when its title is read.
        return pages.get(position).getArguments().getString(com.ellavio.mpos.utils.Global.ARG_TABLE_LABEL);
    }
}
