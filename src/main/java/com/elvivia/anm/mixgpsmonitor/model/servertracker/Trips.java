/*
 * Maps one trip from the tracker's api/reports/trips reply. Gson fills every field by reflection,
 * but getters expose only the speeds, distance, start and end times and the start and end
 * coordinates. Each getter returns a boxed value that is null when the key is missing or null, so
 * unboxing it to a primitive throws NullPointerException.
 */
package com.elvivia.anm.mixgpsmonitor.model.servertracker;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Trips {

    @SerializedName("maxSpeed")
    @Expose
    private Double maxSpeed;
    @SerializedName("averageSpeed")
    @Expose
    private Double averageSpeed;
    @SerializedName("distance")
    @Expose
    private Double distance;
    /**
     * spentFuel is Double, so a fractional amount such as 3.5 parses. duration is Integer, so a
     * fractional duration fails parsing for the whole trip list.
     */
    @SerializedName("spentFuel")
    @Expose
    private Double spentFuel;
    @SerializedName("startOdometer")
    @Expose
    private Double startOdometer;
    @SerializedName("endOdometer")
    @Expose
    private Double endOdometer;
    /**
     * Long, so position ids up to 9223372036854775807 parse, while duration and deviceId as
     * Integer fail above 2147483647.
     */
    @SerializedName("startPositionId")
    @Expose
    private Long startPositionId;
    @SerializedName("endPositionId")
    @Expose
    private Long endPositionId;
    @SerializedName("duration")
    @Expose
    private Integer duration;
    /**
     * startTime and endTime stay raw strings as sent; getStartTime and getEndTime return them
     * unparsed.
     */
    @SerializedName("startTime")
    @Expose
    private String startTime;
    /**
     * startAddress, endAddress, driverUniqueId and driverName are Object, so Gson yields a String,
     * a Map, a Double or null depending on the JSON.
     */
    @SerializedName("startAddress")
    @Expose
    private Object startAddress;
    @SerializedName("startLat")
    @Expose
    private Double startLat;
    @SerializedName("startLon")
    @Expose
    private Double startLon;
    @SerializedName("endTime")
    @Expose
    private String endTime;
    @SerializedName("endAddress")
    @Expose
    private Object endAddress;
    @SerializedName("endLat")
    @Expose
    private Double endLat;
    @SerializedName("endLon")
    @Expose
    private Double endLon;
    @SerializedName("driverUniqueId")
    @Expose
    private Object driverUniqueId;
    @SerializedName("driverName")
    @Expose
    private Object driverName;

    @SerializedName("deviceId")
    @Expose
    private Integer deviceId;
    @SerializedName("deviceName")
    @Expose
    private String deviceName;



    public Double getAverageSpeed() {
        return averageSpeed;
    }

    public Double getDistance() {
        return distance;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public Double getStartLon() {
        return startLon;
    }

    public Double getMaxSpeed() {
        return maxSpeed;
    }

    public Double getStartLat() {
        return startLat;
    }

    public Double getEndLat() {
        return endLat;
    }

    public Double getEndLon() {
        return endLon;
    }
}
