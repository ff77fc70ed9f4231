/*
 * The data object of a user account response: Gson fills the attributes, id and type, and only the
 * attributes can be read, through getAttributes.
 */
package com.elvivia.anm.mixgpsmonitor.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {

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
}
