/*
 * The data object of a single-unit position response: an id and the Attributes holding the
 * reading; only the attributes have a getter.
 */
package com.elvivia.anm.mixgpsmonitor.model.unit.singleunitpos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("attributes")
    @Expose
    private Attributes attributes;
    public Attributes getAttributes() {
        return attributes;
    }

}
