package com.ellavio.mpos.entities.reqres;

import com.ellavio.mpos.entities.ServiceContext;
import com.google.gson.annotations.SerializedName;

/**
 * Logs a cashier in at a point of sale of a sales zone with the cashier's PIN.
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

	public static class LoginCriteria {
		@SerializedName("Pin")
		String pin;
		@SerializedName("PointOfSaleId")
		String pointOfSaleId;
		@SerializedName("EmployeeId")
		String employeeId;
		@SerializedName("SalesZoneId")
		String salesZoneId;
	}
}
