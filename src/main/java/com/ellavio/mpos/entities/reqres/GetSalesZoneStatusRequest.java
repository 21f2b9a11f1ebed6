/*
 * Builds the body of a sales zone status query. The service context comes from the application and
 * not from the caller. The six constructor arguments fill a nested criteria object that Gson
 * writes under Criteria.
 */
package com.ellavio.mpos.entities.reqres;

import com.ellavio.mpos.WaiterPadApplication;
import com.ellavio.mpos.entities.ServiceContext;
import com.google.gson.annotations.SerializedName;

/**
 * Asks for the current state of every table of the sales zone; tableId names the table the
 * caller is about to use (or is null).
 */
public class GetSalesZoneStatusRequest {
    @SerializedName("context")
    private ServiceContext context;
    @SerializedName("Criteria")
    private StatusCriteria criteria = new StatusCriteria();

    public GetSalesZoneStatusRequest(String deviceId, String wlanMac, String pointOfSaleId, String cashierId,
                                     String salesZoneId, String tableId) {
        this.context = WaiterPadApplication.getServiceContext();
        criteria.deviceId = deviceId;
        criteria.wlanMac = wlanMac;
        criteria.pointOfSaleId = pointOfSaleId;
        // The caller's cashierId is sent under the key EmployeeId.
        criteria.employeeId = cashierId;
        criteria.salesZoneId = salesZoneId;
        criteria.tableId = tableId;
    }

    /**
     * Returns the tableId given to the constructor, which may be null.
     */
    public String getTableId() {
        return criteria.tableId;
    }

    /**
     * Its fields are package-private and set only by the enclosing constructor; their
     * SerializedName keys fix the JSON field names.
     */
    public static class StatusCriteria {
        @SerializedName("DeviceId")
        String deviceId;
        @SerializedName("WlanMac")
        String wlanMac;
        @SerializedName("PointOfSaleId")
        String pointOfSaleId;
        @SerializedName("EmployeeId")
        String employeeId;
        @SerializedName("SalesZoneId")
        String salesZoneId;
        @SerializedName("TableId")
        String tableId;
    }
}
