/*
 * Builds the body of a table operation. The constructor takes only the source table and reads the
 * context, plus the selected zone, point of sale and cashier, from application state and
 * preferences. Chainable setters then add whatever fields an operation needs: a target table, a
 * table list, an amount or a message. Any criteria left unset stay null.
 */
package com.ellavio.mpos.entities.reqres;

import com.ellavio.mpos.WaiterPadApplication;
import com.ellavio.mpos.entities.ServiceContext;
import com.ellavio.mpos.utils.Prefs;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One operation on a table of the dashboard sheet (split, delete, request bill, move, join,
 * disjoin, send message); the request type names the operation.
 */
public class TableOperationRequest {
    @SerializedName("context")
    private ServiceContext context;
    @SerializedName("Criteria")
    private OperationCriteria criteria = new OperationCriteria();

    public TableOperationRequest(String tableId) {
        this.context = WaiterPadApplication.getServiceContext();
        criteria.tableId = tableId;
        // The three ids are read through Prefs.getDecryptedString under fixed keys, so they
        // reflect the selection when the request is built, not when it is sent.
        criteria.salesZoneId = Prefs.getDecryptedString("selected_sales_zone");
        criteria.pointOfSaleId = Prefs.getDecryptedString("selected_point_of_sale");
        criteria.employeeId = Prefs.getDecryptedString("selected_cashier");
    }

    /**
     * Each setter returns this so calls chain, for example new
     * TableOperationRequest(id).setTargetTableId(other).setAmount(value).
     */
    public TableOperationRequest setTargetTableId(String targetTableId) {
        criteria.targetTableId = targetTableId;
        return this;
    }

    public TableOperationRequest setTableIds(List<String> tableIds) {
        criteria.tableIds = tableIds;
        return this;
    }

    /**
     * The amount is sent as a string, exactly as passed, with no parsing or formatting here.
     */
    public TableOperationRequest setAmount(String amount) {
        criteria.amount = amount;
        return this;
    }

    /**
     * Sets the message id and text together in one call.
     */
    public TableOperationRequest setMessage(String messageId, String message) {
        criteria.messageId = messageId;
        criteria.message = message;
        return this;
    }

    public static class OperationCriteria {
        @SerializedName("TableId")
        String tableId;
        @SerializedName("SalesZoneId")
        String salesZoneId;
        @SerializedName("PointOfSaleId")
        String pointOfSaleId;
        @SerializedName("EmployeeId")
        String employeeId;
        @SerializedName("TargetTableId")
        String targetTableId;
        @SerializedName("TableIds")
        List<String> tableIds;
        @SerializedName("Amount")
        String amount;
        @SerializedName("MessageId")
        String messageId;
        @SerializedName("Message")
        String message;
    }
}
