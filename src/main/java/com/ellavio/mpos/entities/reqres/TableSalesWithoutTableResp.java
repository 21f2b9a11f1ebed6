/*
 * Gson fills the three fields from the back office's JSON reply, and callers read them only
 * through the getters.
 */
package com.ellavio.mpos.entities.reqres;

import com.ellavio.mpos.entities.TableSale;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The open sales of a point of sale that works without tables.
 */
public class TableSalesWithoutTableResp {
	@SerializedName("Result")
	private boolean result;
	@SerializedName("ErrorCode")
	private String errorCode;
	@SerializedName("TableSales")
	private List<TableSale> tableSales;

	public boolean isResult() {
		return result;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public List<TableSale> getTableSales() {
		// A missing or null TableSales entry gives a new empty list, so callers can loop without a
		// null check; adding to that list leaves this response unchanged.
		return tableSales == null ? new ArrayList<>() : tableSales;
	}
}
