/*
 * A request body that is only written: the app fills each registration detail through its setter,
 * and Gson writes the fields out under their serialized names. There are no getters, so
 * serialization is the only reader of these values. Any field left unset stays null, and Gson by
 * default leaves null fields out of its output, so an unset detail is missing from the request
 * rather than sent empty.
 */
package com.ellavio.mpos.entities;

import com.google.gson.annotations.SerializedName;

/**
 * The device, as it registers itself with the back office (ConfigureDevice).
 */
public class DeviceInfo {

    @SerializedName("FullName")
    private String fullName;

    @SerializedName("Email")
    private String email;

    @SerializedName("UserName")
    private String userName;

    @SerializedName("AppName")
    private String appname;

    @SerializedName("AppPackage")
    private String appPackage;

    /**
     * The installation date is a plain string in whatever format the caller builds; nothing here
     * checks it.
     */
    @SerializedName("InstallationDate")
    private String installationDate;

    @SerializedName("ShopId")
    private String shopid;

    @SerializedName("DeviceName")
    private String deviceName;

    /**
     * The lower-case field names macaddress, shopid and appname still go out as MacAddress, ShopId
     * and AppName, because the annotation, not the field name, sets the JSON key.
     */
    @SerializedName("MacAddress")
    private String macaddress;

    @SerializedName("DeviceOs")
    private String deviceOs;

    @SerializedName("Country")
    private String country;

    @SerializedName("Language")
    private String language;

    @SerializedName("Version")
    private String version;

    @SerializedName("MakeBy")
    private String makeBy;

    @SerializedName("BuildNo")
    private String buildNo;

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public void setInstallationDate(String installationDate) {
        this.installationDate = installationDate;
    }

    public void setShopid(String shopid) {
        this.shopid = shopid;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setMacaddress(String macaddress) {
        this.macaddress = macaddress;
    }

    public void setDeviceOs(String deviceOs) {
        this.deviceOs = deviceOs;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setMakeBy(String makeBy) {
        this.makeBy = makeBy;
    }

    public void setBuildNo(String buildNo) {
        this.buildNo = buildNo;
    }
}
