/*
 * Maps one device from the tracker's api/devices reply; getId is its only accessor, so the other
 * fields are read only by reflection.
 */
package com.elvivia.anm.mixgpsmonitor.model.servertracker;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigInteger;
import java.util.List;

// modelo del device que devuelve el api /devices
public class DeviceServerTracker {
	
	@SerializedName("disabled")
	@Expose
	private Boolean disabled;
	@SerializedName("contact")
	@Expose
	private String contact;
	@SerializedName("attributes")
	@Expose
	private Attributes attributes;
	/**
	 * Elements are untyped, so Gson reads a JSON number such as 5 as the Double 5.0.
	 */
	@SerializedName("geofenceIds")
	@Expose
	private List<Object> geofenceIds = null;
	@SerializedName("category")
	@Expose
	private Object category;
	@SerializedName("model")
	@Expose
	private String model;
	@SerializedName("groupId")
	@Expose
	private Integer groupId;
	@SerializedName("phone")
	@Expose
	private String phone;
	@SerializedName("lastUpdate")
	@Expose
	private String lastUpdate;
	@SerializedName("id")
	@Expose
	private Integer id;
	@SerializedName("name")
	@Expose
	private String name;
	/**
	 * BigInteger takes position ids beyond the long range, while the Integer id below fails past
	 * 2147483647.
	 */
	@SerializedName("positionId")
	@Expose
	private BigInteger positionId;
	@SerializedName("uniqueId")
	@Expose
	private String uniqueId;
	@SerializedName("status")
	@Expose
	private String status;


	public Integer getId() {
		return id;
	}


}
