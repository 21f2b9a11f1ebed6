/*
 * Read-only Gson mapping of the shared settings: integer codes for layout and navigation, flags
 * for locking, printing and payment, strings for payment defaults and the printer, and two nested
 * objects, AdyenData and the static SelectedPrintingInstance, which holds the printer setups.
 * Nothing here changes a field after reading, so each getter returns what the JSON carried, or the
 * Java default when an entry is missing.
 */
package com.ellavio.mpos.entities;

import com.google.gson.annotations.SerializedName;

/**
 * Settings the back office imposes on every device when Config.isCommonSettingEnable() (element
 * CommonSetting of the configuration XML).
 */
public class CommonSetting {

    @SerializedName("Language")
    private String language;

    /**
     * Layout, navigation and selection choices arrive as integer codes and are passed on
     * unchanged; an absent entry reads as 0.
     */
    @SerializedName("MenuLayout")
    private int menuLayout;

    @SerializedName("NavigateTo")
    private int navigateTo;

    @SerializedName("TableDashboardLayout")
    private int tableDashboardLayout;

    @SerializedName("TableSelectionType")
    private int tableSelectionType;

    @SerializedName("ArticleViewMode")
    private String articleViewMode;

    /**
     * Each boolean flag below reads false when the JSON leaves it out, since primitives cannot be
     * null.
     */
    @SerializedName("LockAppExit")
    private boolean lockAppExit;

    @SerializedName("AutoLock")
    private boolean autoLock;

    @SerializedName("PrintingConfirmation")
    private boolean printingConfirmation;

    @SerializedName("ShowAvailableTable")
    private boolean showAvailableTable;

    @SerializedName("ShowTableName")
    private boolean showTableName;

    @SerializedName("DisplayTableName")
    private boolean displayTableName;

    /**
     * Unlike the flags, these strings are null when absent, so callers must check for null before
     * comparing them.
     */
    @SerializedName("DefaultCardMethod")
    private String defaultCardMethod;

    @SerializedName("DefaultPaymentMethod")
    private String defaultPaymentMethod;

    @SerializedName("ChangePaymentAmount")
    private boolean changePaymentAmount;

    @SerializedName("PaymentTerminalEnable")
    private boolean paymentTerminalEnable;

    @SerializedName("ShowEPursePayment")
    private boolean showEPursePayment;

    @SerializedName("BluetoothPrinter")
    private String bluetoothPrinter;

    /**
     * Null when the JSON has no AdyenData entry, and the getter returns that null unchanged.
     */
    @SerializedName("AdyenData")
    private AdyenData adyenData;
    @SerializedName("SelectedPrintingInstance")
    private SelectedPrintingInstance selectedPrintingInstance;

    public String getLanguage() {
        return language;
    }

    public int getMenuLayout() {
        return menuLayout;
    }

    public int getNavigateTo() {
        return navigateTo;
    }

    public int getTableDashboardLayout() {
        return tableDashboardLayout;
    }

    public int getTableSelectionType() {
        return tableSelectionType;
    }

    public String getArticleViewMode() {
        return articleViewMode;
    }

    public boolean getLockAppExit() {
        return lockAppExit;
    }

    public boolean getAutoLock() {
        return autoLock;
    }

    public boolean getPrintingConfirmation() {
        return printingConfirmation;
    }

    public boolean getShowAvailableTable() {
        return showAvailableTable;
    }

    public boolean isShowTableName() {
        return showTableName;
    }

    public boolean isDisplayTableName() {
        return displayTableName;
    }

    public String getDefaultCardMethod() {
        return defaultCardMethod;
    }

    public String getDefaultPaymentMethod() {
        return defaultPaymentMethod;
    }

    public boolean getChangePaymentAmount() {
        return changePaymentAmount;
    }

    public boolean isPaymentTerminalEnable() {
        return paymentTerminalEnable;
    }

    public boolean isShowEPursePayment() {
        return showEPursePayment;
    }

    public String getBluetoothPrinter() {
        return bluetoothPrinter;
    }

    public AdyenData getAdyenData() {
        return adyenData;
    }

    public SelectedPrintingInstance getSelectedPrintingInstance() {
        return selectedPrintingInstance;
    }

    /**
     * Where each kind of ticket prints (element SelectedPrintingInstance, one PrinterSetup each).
     */
    public static class SelectedPrintingInstance {
        /**
         * Because the class is a static nested class, Gson can build it without an enclosing
         * CommonSetting.
         */
        @SerializedName("PrinterSetup")
        private java.util.List<PrinerSetup> printerSetup;

        public java.util.List<PrinerSetup> getPrinterSetup() {
            // A missing PrinterSetup list gives a new empty list on each call, and that list is
            // never stored, so adding to it does not change the setting. A list that is present is
            // returned itself.
            return printerSetup == null ? new java.util.ArrayList<>() : printerSetup;
        }
    }
}
