/*
 * Maps one entry of the tracker's api/reports/events reply; only the attributes, and through them
 * the result string, are exposed.
 */
package com.elvivia.anm.mixgpsmonitor.model.servertracker;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigInteger;

// clase de eventos
public class Events {

	@SerializedName("geofenceId")
	@Expose
	private Integer geofenceId;
	@SerializedName("maintenanceId")
	@Expose
	private Integer maintenanceId;
	@SerializedName("attributes")
	@Expose
	private AttributesEvent attributes;
	/**
	 * BigInteger, so a position id of any size parses, while id and deviceId fail above
	 * Integer.MAX_VALUE.
	 */
	@SerializedName("positionId")
	@Expose
	private BigInteger positionId;
	@SerializedName("serverTime")
	@Expose
	private String serverTime;
	@SerializedName("deviceId")
	@Expose
	private Integer deviceId;
	@SerializedName("type")
	@Expose
	private String type;
	@SerializedName("id")
	@Expose
	private Integer id;


	public AttributesEvent getAttributes() {
		return attributes;
	}


}
