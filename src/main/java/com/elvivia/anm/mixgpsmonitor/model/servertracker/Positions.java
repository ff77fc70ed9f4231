/*
 * Maps one position record from the tracker server, with its attributes nested as
 * AttributesPosition.
 */
package com.elvivia.anm.mixgpsmonitor.model.servertracker;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Has no getters, and Gson fills every field by reflection. altitude, course, accuracy, speed and
 * the coordinates are Double, so a fractional value such as 120.5 parses.
 */
public class Positions {

	@SerializedName("valid")
	@Expose
	private Boolean valid;
	@SerializedName("outdated")
	@Expose
	private Boolean outdated;
	@SerializedName("attributes")
	@Expose
	private AttributesPosition attributes;
	/**
	 * network, type and address are Object, so Gson gives a Map for a JSON object, a String, a
	 * Double for a number, or null.
	 */
	@SerializedName("network")
	@Expose
	private Object network;
	@SerializedName("altitude")
	@Expose
	private Double altitude;
	@SerializedName("course")
	@Expose
	private Double course;
	@SerializedName("protocol")
	@Expose
	private String protocol;
	/**
	 * deviceTime, serverTime and fixTime stay raw strings; no date parsing happens here.
	 */
	@SerializedName("deviceTime")
	@Expose
	private String deviceTime;
	@SerializedName("type")
	@Expose
	private Object type;
	@SerializedName("serverTime")
	@Expose
	private String serverTime;
	@SerializedName("deviceId")
	@Expose
	private Integer deviceId;
	@SerializedName("address")
	@Expose
	private Object address;
	@SerializedName("latitude")
	@Expose
	private Double latitude;
	@SerializedName("longitude")
	@Expose
	private Double longitude;
	@SerializedName("fixTime")
	@Expose
	private String fixTime;
	/**
	 * Integer, so an id above 2147483647 fails parsing, unlike the BigInteger positionId in
	 * Events.
	 */
	@SerializedName("id")
	@Expose
	private Integer id;
	@SerializedName("speed")
	@Expose
	private Double speed;
	@SerializedName("accuracy")
	@Expose
	private Double accuracy;

}
