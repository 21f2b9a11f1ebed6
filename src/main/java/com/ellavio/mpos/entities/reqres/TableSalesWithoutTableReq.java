/*
 * Builds a Gson request body with the service context under "context" and a nested criteria object
 * that carries the point of sale, sales zone and employee ids.
 */
package com.ellavio.mpos.entities.reqres;

import com.ellavio.mpos.entities.ServiceContext;
import com.google.gson.annotations.SerializedName;

/**
 * Asks for the open sales of a point of sale that works without tables.
 */
public class TableSalesWithoutTableReq {
	@SerializedName("context")
	private ServiceContext context;
	@SerializedName("Criteria")
	private SalesCriteria criteria = new SalesCriteria();

	public TableSalesWithoutTableReq(ServiceContext context, String pointOfSaleId, String salesZoneId, String cashierId) {
		this.context = context;
		criteria.pointOfSaleId = pointOfSaleId;
		criteria.salesZoneId = salesZoneId;
		// The cashier id is sent under the criteria's EmployeeId key, so the back office filters
		// the open sales by that employee.
		criteria.employeeId = cashierId;
	}

	public static class SalesCriteria {
		@SerializedName("PointOfSaleId")
		String pointOfSaleId;
		@SerializedName("SalesZoneId")
		String salesZoneId;
		@SerializedName("EmployeeId")
		String employeeId;
	}
}
