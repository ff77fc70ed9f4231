/*
 * Keeps only the result string of an event's attributes object; Gson drops other keys.
 */
package com.elvivia.anm.mixgpsmonitor.model.servertracker;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AttributesEvent {

	@SerializedName("result")
	@Expose
	private String result;

	public String getResult() {
		return result;
	}

}
