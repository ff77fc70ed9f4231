/*
 * Maps a position's attributes object onto typed fields, which Gson fills through reflection since
 * no getters exist.
 */
package com.elvivia.anm.mixgpsmonitor.model.servertracker;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AttributesPosition {


	/**
	 * distance and totalDistance are Double, so a fractional distance such as 12.7 parses.
	 */
	@SerializedName("distance")
	@Expose
	private Double distance;
	@SerializedName("totalDistance")
	@Expose
	private Double totalDistance;
	@SerializedName("motion")
	@Expose
	private Boolean motion;
	/**
	 * hours, rssi, status, battery and sat are Integer, so a fractional value such as 2.5 in any
	 * of them fails parsing of the whole reply.
	 */
	@SerializedName("hours")
	@Expose
	private Integer hours;
	@SerializedName("rssi")
	@Expose
	private Integer rssi;
	@SerializedName("result")
	@Expose
	private String result;
	@SerializedName("status")
	@Expose
	private Integer status;
	@SerializedName("battery")
	@Expose
	private Integer battery;
	@SerializedName("charge")
	@Expose
	private Boolean charge;
	@SerializedName("sat")
	@Expose
	private Integer sat;
	@SerializedName("ignition")
	@Expose
	private Boolean ignition;
	@SerializedName("blocked")
	@Expose
	private Boolean blocked;

}
