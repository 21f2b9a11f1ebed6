/*
 * Request body for a sales zone's rooms and tables: the caller's context plus a nested criteria
 * object with the zone and point of sale ids.
 */
package com.ellavio.mpos.entities.reqres;

import com.ellavio.mpos.entities.ServiceContext;
import com.google.gson.annotations.SerializedName;

/**
 * Asks the back office for the rooms (pages) and tables of a sales zone.
 */
public class GetSalesZoneTablesRequest {
    @SerializedName("context")
    private ServiceContext context;
    @SerializedName("Criteria")
    private TableCriteria criteria;

    public GetSalesZoneTablesRequest(ServiceContext context, String salesZoneId, String pointOfSaleId) {
        this.context = context;
        // The criteria object is created here, so it is never null when serialized, even if both
        // ids are null.
        this.criteria = new TableCriteria();
        criteria.salesZoneId = salesZoneId;
        criteria.pointOfSaleId = pointOfSaleId;
    }

    public static class TableCriteria {
        @SerializedName("SalesZoneId")
        String salesZoneId;
        @SerializedName("PointOfSaleId")
        String pointOfSaleId;
    }
}
