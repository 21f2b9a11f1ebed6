package com.ellavio.mpos.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Base of the login spinners' adapters: each row is the item layout (a TextView) showing the
 * item's name. The open list uses the drop-down layout when one is set. In dialog mode the rows
 * are drawn in dark text, for the light background of a dialog.
 */
abstract class LoginSpinnerAdapter<T> extends ArrayAdapter<T> {

	private final int itemLayout;
	private int dropDownLayout;
	private boolean dialogMode;

	LoginSpinnerAdapter(Context context, int itemLayout, List<T> items) {
		super(context, itemLayout, items);
		this.itemLayout = itemLayout;
		this.dropDownLayout = itemLayout;
	}

	abstract String getName(T item);

	public void setDropDownLayout(int layout) {
		this.dropDownLayout = layout;
	}

	public void setDialogMode(boolean dialogMode) {
		this.dialogMode = dialogMode;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return bindRow(itemLayout, position, convertView, parent);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return bindRow(dropDownLayout, position, convertView, parent);
	}

	private View bindRow(int layout, int position, View convertView, ViewGroup parent) {
		TextView row = (TextView) (convertView instanceof TextView ? convertView
				: LayoutInflater.from(getContext()).inflate(layout, parent, false));
		row.setText(getName(getItem(position)));
		if (dialogMode) {
			row.setTextColor(Color.BLACK);
		}
		return row;
	}
}
