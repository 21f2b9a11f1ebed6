package com.ellavio.mpos.adapters;

import android.content.Context;

import com.ellavio.mpos.entities.PointOfSaleCollection;

import java.util.List;

/**
 * Spinner rows of the login screen's points of sale, by name.
 */
public class LoginPointOfSaleAdapter extends LoginSpinnerAdapter<PointOfSaleCollection> {

	public LoginPointOfSaleAdapter(Context context, int itemLayout, List<PointOfSaleCollection> items) {
		super(context, itemLayout, items);
	}

	@Override
	String getName(PointOfSaleCollection item) {
		return item.getName();
	}
}
