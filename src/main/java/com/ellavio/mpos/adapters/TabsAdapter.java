/*
 * Builds the settings tab strip as a pager of plain TextViews, one per title, each a third of the
 * pager's width. The selected position is fixed at construction and drawn bold in the selected
 * colour. Taps only report their position to the listener, so moving the highlight needs a new
 * adapter.
 */
package com.ellavio.mpos.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.ellavio.mposapp.R;

import java.util.ArrayList;

/**
 * The settings tab strip: one title per page, three visible at a time; the selected tab is bold and
 * marked, and a tap on a tab tells the listener its position.
 */
public class TabsAdapter extends PagerAdapter {

    public interface TabClickListener {
        void onTabClick(int position);
    }

    private final Context context;
    private final ArrayList titles;
    private final int selectedPosition;
    private final TabClickListener listener;

    public TabsAdapter(Context context, ArrayList titles, int selectedPosition, TabClickListener listener) {
        this.context = context;
        this.titles = titles;
        this.selectedPosition = selectedPosition;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public float getPageWidth(int position) {
        // Each tab takes a third of the pager, so three titles fill it; with more, the strip
        // scrolls.
        return 1f / 3;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        TextView tab = new TextView(context);
        tab.setText(String.valueOf(titles.get(position)));
        tab.setGravity(Gravity.CENTER);
        boolean selected = position == selectedPosition;
        tab.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        tab.setTextColor(ContextCompat.getColor(context, selected ? R.color.tab_selected : R.color.tab_unselected));
        // Setting the selected state lets a state-based background or colour mark the tab as well.
        tab.setSelected(selected);
        // The listener gets the position captured when the tab was created, which matches the
        // title the tab shows.
        tab.setOnClickListener(v -> listener.onTabClick(position));
        container.addView(tab);
        // The view itself is the page key, so isViewFromObject compares by identity and
        // destroyItem casts the key back to a View.
        return tab;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
