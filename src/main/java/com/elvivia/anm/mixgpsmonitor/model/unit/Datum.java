/*
 * One entry of a unit list's data array, holding the unit's id, a type string and its Attributes
 * as Gson fills them; type has no getter.
 */
package com.elvivia.anm.mixgpsmonitor.model.unit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

    @SerializedName("attributes")
    @Expose
    private Attributes attributes;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("type")
    @Expose
    private String type;

    public Attributes getAttributes() {
        return attributes;
    }

    public String getId() {
        return id;
    }
}
