/*
 * Builds an order submission. The constructor fixes the context, table, point of sale and
 * employee; the table and customer can be set later. Callers add lines through getTableSales.
 */
package com.ellavio.mpos.entities.reqres;

import com.ellavio.mpos.entities.ServiceContext;
import com.ellavio.mpos.entities.TableSale;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends lines of an order to the back office: lines without id are new, lines with an id replace
 * the stored line (a quantity of 0 deletes it).
 */
public class SendPosOrderRequest implements Serializable {
    @SerializedName("context")
    private ServiceContext context;
    @SerializedName("TableId")
    private String tableId;
    @SerializedName("PointOfSaleId")
    private String pointOfSaleId;
    @SerializedName("EmployeeId")
    private String employeeId;
    @SerializedName("CustomerId")
    private String customerId;
    /**
     * Starts empty, so getTableSales never returns null and lines can be added right after
     * construction.
     */
    @SerializedName("TableSales")
    private ArrayList<TableSale> tableSales = new ArrayList<>();

    public SendPosOrderRequest(ServiceContext context, String tableId, String pointOfSaleId, String employeeId) {
        this.context = context;
        this.tableId = tableId;
        this.pointOfSaleId = pointOfSaleId;
        this.employeeId = employeeId;
    }

    public String getTableId() {
        return tableId;
    }

    /**
     * Together with customerId, this is the only field that can change after construction.
     */
    public void setTableId(String tableId) {
        this.tableId = tableId;
    }

    public String getCustomerId() {
        return customerId;
    }

    /**
     * Left null until set, because the constructor never assigns it.
     */
    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    /**
     * Returns the field itself, not a copy, so lines added to it are sent with the request.
     */
    public List<TableSale> getTableSales() {
        return tableSales;
    }
}
