/*
 * Holds one self link string that Gson parses from the "self" key; it has no getter.
 */
package com.elvivia.anm.mixgpsmonitor.model.unit.singleunitpos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Links {

    @SerializedName("self")
    @Expose
    private String self;

}
