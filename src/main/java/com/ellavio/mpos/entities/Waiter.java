/*
 * Holds the logged-in cashier's data as plain mutable fields, each with a getter and a setter.
 * Nothing here reads or writes storage or the network, and no setter checks its value. Booleans
 * start false, so a new instance has two-factor off and allows neither discounts nor article
 * deletion until they are set.
 */
package com.ellavio.mpos.entities;

/**
 * The cashier logged in on the device: PINs, two-factor state, log path, sales shift and rights.
 */
public class Waiter {
    private String waiterPin;
    private String exitPin;
    /**
     * These two two-factor flags are separate: one can be true while the other is false, and
     * setting one does not touch the other.
     */
    private boolean activate2FA;
    private boolean is2FAConfigured;
    private String rootLogPath;
    private String salesShiftId;
    private boolean canApplyDiscount;
    private boolean canDeleteArticles;

    public String getWaiterPin() {
        return waiterPin;
    }

    public void setWaiterPin(String waiterPin) {
        this.waiterPin = waiterPin;
    }

    public String getExitPin() {
        return exitPin;
    }

    public void setExitPin(String exitPin) {
        this.exitPin = exitPin;
    }

    public boolean isActivate2FA() {
        return activate2FA;
    }

    public void setActivate2FA(boolean activate2FA) {
        this.activate2FA = activate2FA;
    }

    /**
     * The getter keeps the field's "is" prefix, which gives the name isIs2FAConfigured.
     */
    public boolean isIs2FAConfigured() {
        return is2FAConfigured;
    }

    public void setIs2FAConfigured(boolean is2FAConfigured) {
        this.is2FAConfigured = is2FAConfigured;
    }

    public String getRootLogPath() {
        return rootLogPath;
    }

    public void setRootLogPath(String rootLogPath) {
        this.rootLogPath = rootLogPath;
    }

    public String getSalesShiftId() {
        return salesShiftId;
    }

    public void setSalesShiftId(String salesShiftId) {
        this.salesShiftId = salesShiftId;
    }

    public boolean isCanApplyDiscount() {
        return canApplyDiscount;
    }

    public void setCanApplyDiscount(boolean canApplyDiscount) {
        this.canApplyDiscount = canApplyDiscount;
    }

    public boolean isCanDeleteArticles() {
        return canDeleteArticles;
    }

    public void setCanDeleteArticles(boolean canDeleteArticles) {
        this.canDeleteArticles = canDeleteArticles;
    }
}
