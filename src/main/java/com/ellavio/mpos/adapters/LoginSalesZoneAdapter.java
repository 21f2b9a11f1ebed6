package com.ellavio.mpos.adapters;

import android.content.Context;

import com.ellavio.mpos.entities.SalesZoneCollection;

import java.util.List;

/**
 * Spinner rows of the login screen's sales zones, by name.
 */
public class LoginSalesZoneAdapter extends LoginSpinnerAdapter<SalesZoneCollection> {

	public LoginSalesZoneAdapter(Context context, int itemLayout, List<SalesZoneCollection> items) {
		super(context, itemLayout, items);
	}

	@Override
	String getName(SalesZoneCollection item) {
		return item.getName();
	}
}
