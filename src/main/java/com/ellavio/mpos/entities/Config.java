/*
 * Read-only Gson mapping of the device settings, except that setNFCScanType lets the scan type
 * change after reading. The nested CommonSetting and its enable flag are separate entries, so the
 * object can be null while the flag is true, or present while the flag is false.
 */
package com.ellavio.mpos.entities;

import com.google.gson.annotations.SerializedName;

/**
 * The device settings of the application configuration (element Config of the configuration XML).
 */
public class Config {

    @SerializedName("Currency")
    private String currency;

    @SerializedName("NFCScanType")
    private String nfcScanType;

    @SerializedName("ExitPIN")
    private String exitPIN;

    @SerializedName("SettingPin")
    private String settingPin;

    @SerializedName("RootLogPath")
    private String rootLogPath;

    @SerializedName("ShowConfirmedPopup")
    private boolean showConfirmedPopup;

    /**
     * Time values arrive as plain numbers; no unit is applied here, and absent ones read as 0.
     */
    @SerializedName("ToastTimeOut")
    private long toastTimeOut;

    @SerializedName("CreditCardType")
    private long creditCardType;

    @SerializedName("AutoLockTime")
    private long autoLockTime;

    @SerializedName("AutoSyncTime")
    private int autoSyncTime;

    @SerializedName("CardMinLength")
    private int cardMinLength;

    @SerializedName("CommonSettingEnable")
    private boolean commonSettingEnable;

    /**
     * Null when the JSON has no CommonSetting element, whatever the enable flag says.
     */
    @SerializedName("CommonSetting")
    private CommonSetting commonSetting;

    /** Whether cashiers may log in by PIN (false: by card only); absent means allowed. */
    @SerializedName("PinLoginEnabled")
    private Boolean pinLoginEnabled;

    public String getCurrency() {
        return currency;
    }

    public String getNFCScanType() {
        return nfcScanType;
    }

    /**
     * This is the class's only setter, so the scan type is the one value that can differ from what
     * was read.
     */
    public void setNFCScanType(String nfcScanType) {
        this.nfcScanType = nfcScanType;
    }

    public String getExitPIN() {
        return exitPIN;
    }

    public String getSettingPin() {
        return settingPin;
    }

    public String getRootLogPath() {
        return rootLogPath;
    }

    public boolean isShowConfirmedPopup() {
        return showConfirmedPopup;
    }

    public long getToastTimeOut() {
        return toastTimeOut;
    }

    public long getCreditCardType() {
        return creditCardType;
    }

    public long getAutoLockTime() {
        return autoLockTime;
    }

    public int getAutoSyncTime() {
        return autoSyncTime;
    }

    public int getCardMinLength() {
        return cardMinLength;
    }

    public boolean isCommonSettingEnable() {
        return commonSettingEnable;
    }

    public CommonSetting getCommonSetting() {
        return commonSetting;
    }

    /**
     * A null value makes the first test true, so the Boolean is never unboxed while null. A stored
     * TRUE gives true and a stored FALSE gives false.
     */
    public boolean isPinLoginEnabled() {
        return pinLoginEnabled == null || pinLoginEnabled;
    }
}
