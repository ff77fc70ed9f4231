/*
 * One entry of a unit list's included array, pairing an id with the last position attributes that
 * Gson reads from the JSON.
 */
package com.elvivia.anm.mixgpsmonitor.model.unit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Included {

    @SerializedName("attributes")
    @Expose
    private AttributesLastPosition attributes;
    @SerializedName("id")
    @Expose
    private String id;

    public AttributesLastPosition getAttributes() {
        return attributes;
    }

    public String getId() {
        return id;
    }
}
