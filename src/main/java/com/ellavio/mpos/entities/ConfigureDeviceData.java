/*
 * Read-only Gson mapping of the registration answer: lists of cashiers, points of sale, sales
 * zones and two sets of payment methods, plus the default customer and a ticket-printing flag. No
 * field has an initializer, so each list getter returns the stored list itself, or null when its
 * entry was missing.
 */
package com.ellavio.mpos.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * What the back office sends a registered device: who may log in where, and how it is paid.
 * Stored as JSON in pref configure_device.
 */
public class ConfigureDeviceData {

    @SerializedName("CashierCollection")
    private List<CashierCollection> cashierCollection;

    @SerializedName("PointOfSaleCollection")
    private List<PointOfSaleCollection> pointOfSaleCollection;

    @SerializedName("SalesZoneCollection")
    private List<SalesZoneCollection> salesZoneCollection;

    @SerializedName("PaymentMethods")
    private List<PaymentMethod> paymentMethods;

    @SerializedName("MobilePaymentMethods")
    private List<PaymentMethod> mobilePaymentMethods;

    @SerializedName("DefaultCustomerId")
    private String defaultCustomerId;

    /**
     * A boxed Boolean whose getter returns null when the entry is absent, so unboxing it into a
     * boolean without a check throws NullPointerException.
     */
    @SerializedName("PrintPOSEntryTicketApart")
    private Boolean printPOSEntryTicketApart;

    public List<CashierCollection> getCashierCollection() {
        return cashierCollection;
    }

    public List<PointOfSaleCollection> getPointOfSaleCollection() {
        return pointOfSaleCollection;
    }

    public List<SalesZoneCollection> getSalesZoneCollection() {
        return salesZoneCollection;
    }

    public List<PaymentMethod> getPaymentMethods() {
        return paymentMethods;
    }

    public List<PaymentMethod> getMobilePaymentMethods() {
        return mobilePaymentMethods;
    }

    public String getDefaultCustomerId() {
        return defaultCustomerId;
    }

    public Boolean getPrintPOSEntryTicketApart() {
        return printPOSEntryTicketApart;
    }
}
