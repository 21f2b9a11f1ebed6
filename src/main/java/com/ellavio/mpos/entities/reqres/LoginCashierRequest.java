package com.ellavio.mpos.entities.reqres;

import com.ellavio.mpos.entities.ServiceContext;
import com.google.gson.annotations.SerializedName;

/**
 * Logs a cashier in at a point of sale of a sales zone with the cashier's PIN, or with the chip
 * serial of the cashier's card.
 */
public class LoginCashierRequest {
	@SerializedName("context")
	private ServiceContext context;
	@SerializedName("Criteria")
	private LoginCriteria criteria = new LoginCriteria();

	public LoginCashierRequest(ServiceContext context, String pin, String pointOfSaleId, String cashierId,
			String salesZoneId) {
		this.context = context;
		criteria.pin = pin;
		criteria.pointOfSaleId = pointOfSaleId;
		criteria.employeeId = cashierId;
		criteria.salesZoneId = salesZoneId;
	}

	/** The chip serial (hex) of the cashier's card: the back office finds the cashier by it. */
	public void setCsn(String csn) {
		criteria.csn = csn;
	}

	public static class LoginCriteria {
		@SerializedName("Pin")
		String pin;
		@SerializedName("PointOfSaleId")
		String pointOfSaleId;
		@SerializedName("EmployeeId")
		String employeeId;
		@SerializedName("SalesZoneId")
		String salesZoneId;
		@SerializedName("Csn")
		String csn;
	}
}
