/*
 * Holds one sharing record that Gson reads from JSON: a shipment number, a status and a timestamp,
 * each kept as the raw string and readable only through getters.
 */
package com.elvivia.anm.mixgpsmonitor.model.sharing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LastSharing {

    @SerializedName("ShipmentNo")
    @Expose
    private String shipmentNo;
    @SerializedName("Status")
    @Expose
    private String status;
    @SerializedName("Timestamp")
    @Expose
    private String timestamp;

    public String getShipmentNo() {
        return shipmentNo;
    }

    public String getStatus() {
        return status;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
