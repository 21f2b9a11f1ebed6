/*
 * Supplies each cashier's name as the row text that the shared login spinner base draws.
 */
package com.ellavio.mpos.adapters;

import android.content.Context;

import com.ellavio.mpos.entities.CashierCollection;

import java.util.List;

/**
 * Spinner rows of the login screen's cashiers, by name.
 */
public class LoginCashierAdapter extends LoginSpinnerAdapter<CashierCollection> {

	public LoginCashierAdapter(Context context, int itemLayout, List<CashierCollection> items) {
		super(context, itemLayout, items);
	}

	@Override
	String getName(CashierCollection item) {
		return item.getName();
	}
}
