/*
 * Holds the current reading of one unit from a single-unit position response: GPS status, GSM
 * signal, heading, coordinates, time, speed, engine status, temperature and odometer. Gson fills
 * it inside Data, and each field is read through its getter. The Integer fields stay null when
 * their key is absent.
 */
package com.elvivia.anm.mixgpsmonitor.model.unit.singleunitpos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Attributes {

    @SerializedName("gps-status")
    @Expose
    private String gpsStatus;
    @SerializedName("gsm-signal")
    @Expose
    private Integer gsmSignal;
    @SerializedName("heading")
    @Expose
    private Integer heading;
    private String lat;
    @SerializedName("lng")
    @Expose
    private String lng;
    @SerializedName("position-at")
    @Expose
    private String positionAt;
    @SerializedName("speed")
    @Expose
    private Integer speed;
    @SerializedName("status-engine")
    @Expose
    private Integer statusEngine;
    /**
     * Temperature and odometer stay as the JSON text; no unit or number format is applied, so
     * callers parse them as needed.
     */
    @SerializedName("temperature")
    @Expose
    private String temperature;

    @SerializedName("odometer")
    @Expose
    private String odometer;

    public String getGpsStatus() {
        return gpsStatus;
    }

    public Integer getGsmSignal() {
        return gsmSignal;
    }

    public Integer getHeading() {
        return heading;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getPositionAt() {
        return positionAt;
    }

    public Integer getSpeed() {
        return speed;
    }

    public Integer getStatusEngine() {
        return statusEngine;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getOdometer() {
        return odometer;
    }
}
