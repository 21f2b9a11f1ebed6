/*
 * Describes one point of sale as Gson reads it from the back office: its identity, its sales zone
 * and division, who may work there, and flags for that point. The class has only getters, so it
 * offers no way to change these values after reading.
 */
package com.ellavio.mpos.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A point of sale of the shop. One without a sales zone belongs to the "other" zone.
 */
public class PointOfSaleCollection {

    @SerializedName("Id")
    private String id;

    @SerializedName("Name")
    private String name;

    @SerializedName("SalesZoneId")
    private String salesZoneId;

    @SerializedName("DivisionId")
    private String divisionId;

    /**
     * Ids of the cashiers allowed at this point. It stays null when the JSON has no
     * AllowedCashiers, and the getter returns it as it is, without a copy.
     */
    @SerializedName("AllowedCashiers")
    private List<String> allowedCashiers;

    @SerializedName("UsesStartingBalance")
    private boolean usesStartingBalance;

    /**
     * The address of the printing agent, returned unchanged. It is null when the JSON lacks it.
     */
    @SerializedName("PrintingAgentUri")
    private String printingAgentUri;

    @SerializedName("AllowSalesShiftSharing")
    private boolean allowSalesShiftSharing;

    @SerializedName("FixedPaymentAmount")
    private boolean fixedPaymentAmount;

    @SerializedName("FdmActive")
    private boolean fdmActive;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSalesZoneId() {
        return salesZoneId;
    }

    public String getDivisionId() {
        return divisionId;
    }

    public List<String> getAllowedCashiers() {
        return allowedCashiers;
    }

    public boolean isUsesStartingBalance() {
        return usesStartingBalance;
    }

    public String getPrintingAgentUri() {
        return printingAgentUri;
    }

    public boolean isAllowSalesShiftSharing() {
        return allowSalesShiftSharing;
    }

    public boolean isFixedPaymentAmount() {
        return fixedPaymentAmount;
    }

    public boolean isFdmActive() {
        return fdmActive;
    }
}
