package com.ellavio.mpos.controls;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

/**
 * Wraps a spinner adapter and puts a hint row in front of its items: position 0 shows the hint
 * (in the given layout, whose root is a TextView) and has no item, position n shows item n-1.
 * In the open list the hint row is empty and cannot be chosen.
 */
public class HintSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {

	private final SpinnerAdapter adapter;
	private final int hintLayout;
	private final Context context;
	private final String hint;

	public HintSpinnerAdapter(SpinnerAdapter adapter, int hintLayout, Context context, String hint) {
		this.adapter = adapter;
		this.hintLayout = hintLayout;
		this.context = context;
		this.hint = hint;
	}

	@Override
	public int getCount() {
		return adapter.getCount() + 1;
	}

	@Override
	public Object getItem(int position) {
		return position == 0 ? null : adapter.getItem(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position == 0 ? -1 : adapter.getItemId(position - 1);
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position == 0) {
			TextView hintView = (TextView) LayoutInflater.from(context).inflate(hintLayout, parent, false);
			hintView.setText(hint);
			return hintView;
		}
		return adapter.getView(position - 1, null, parent);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		if (position == 0) {
			return new View(context);
		}
		return adapter.getDropDownView(position - 1, null, parent);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return position != 0;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		adapter.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		adapter.unregisterDataSetObserver(observer);
	}
}
