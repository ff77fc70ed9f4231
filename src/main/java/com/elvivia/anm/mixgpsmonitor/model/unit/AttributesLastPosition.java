/*
 * Holds the last known position of one unit: heading, coordinates, time, speed and engine status.
 * Gson fills it inside an Included entry, and the Integer fields stay null when their key is
 * absent.
 */
package com.elvivia.anm.mixgpsmonitor.model.unit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AttributesLastPosition {

    @SerializedName("heading")
    @Expose
    private Integer heading;
    /**
     * Latitude and longitude arrive as strings, so callers must parse them, and Double.parseDouble
     * throws on null or non-numeric text.
     */
    @SerializedName("lat")
    @Expose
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
}
