/*
 * Holds the attribute block of one unit in a unit list response, which Gson fills from hyphenated
 * JSON keys such as "sim-card" through @SerializedName. A Datum owns one instance, and several
 * fields have no getter. Fields typed Object take whatever JSON value arrives: Gson maps a string
 * to String, a number to Double and an object to a map, and leaves null as null, so callers must
 * check the type before casting.
 */
package com.elvivia.anm.mixgpsmonitor.model.unit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Attributes {

    /**
     * Boxed Boolean, so an absent key leaves null rather than false, and unboxing it in a
     * condition would then throw.
     */
    @SerializedName("active")
    @Expose
    private Boolean active;
    @SerializedName("active-date")
    @Expose
    private Object activeDate;
    @SerializedName("created-at")
    @Expose
    private String createdAt;
    @SerializedName("driver")
    @Expose
    private Object driver;
    @SerializedName("driver-phone")
    @Expose
    private String driverPhone;
    /**
     * Kept as the raw JSON text; no date parsing happens here.
     */
    @SerializedName("expired-date")
    @Expose
    private String expiredDate;
    @SerializedName("fuel-ratio")
    @Expose
    private Object fuelRatio;
    @SerializedName("fuel-ratio-time")
    @Expose
    private Object fuelRatioTime;
    @SerializedName("imei")
    @Expose
    private String imei;
    @SerializedName("installation-date")
    @Expose
    private Object installationDate;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("photo-url")
    @Expose
    private String photoUrl;
    @SerializedName("remark")
    @Expose
    private Object remark;
    @SerializedName("sim-card")
    @Expose
    private String simCard;
    /**
     * An Object, so a numeric limit comes back as a Double, not an Integer.
     */
    @SerializedName("speed-limit")
    @Expose
    private Object speedLimit;
    @SerializedName("technician")
    @Expose
    private Object technician;
    @SerializedName("unit-type")
    @Expose
    private Object unitType;
    @SerializedName("updated-at")
    @Expose
    private String updatedAt;
    @SerializedName("vehicle-type")
    @Expose
    private Object vehicleType;

    public Boolean getActive() {
        return active;
    }

    public Object getDriver() {
        return driver;
    }

    public String getExpiredDate() {
        return expiredDate;
    }

    public String getImei() {
        return imei;
    }

    public String getName() {
        return name;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public Object getRemark() {
        return remark;
    }

    public String getSimCard() {
        return simCard;
    }

    public Object getSpeedLimit() {
        return speedLimit;
    }

    public Object getFuelRatio() {
        return fuelRatio;
    }
}
