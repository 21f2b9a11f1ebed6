package com.ellavio.mpos.activities;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ellavio.mpos.fragments.HelpFragment;
import com.ellavio.mposapp.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The help pages, one picture each, swiped through from the page given by the extra "position".
 */
public class HelpActivity extends BaseActionbarActivity {
    public static ArrayList helpImages = new ArrayList<>(Arrays.asList(R.drawable.help_page_0, R.drawable.help_page_1,
            R.drawable.help_page_2, R.drawable.help_page_3, R.drawable.help_page_4, R.drawable.help_page_5,
            R.drawable.help_page_6, R.drawable.help_page_7));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewPager pager = new ViewPager(this);
        pager.setId(R.id.help_pager);
        setContentView(pager);
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                HelpFragment page = new HelpFragment();
                Bundle args = new Bundle();
                args.putInt("position", position);
                page.setArguments(args);
                return page;
            }

            @Override
            public int getCount() {
                return helpImages.size();
            }
        });
        pager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }
}
