/*
 * Holds the related and self link strings of a relationship, parsed by Gson; neither field has a
 * getter.
 */
package com.elvivia.anm.mixgpsmonitor.model.unit.singleunitpos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RelationshipLinks {

    @SerializedName("related")
    @Expose
    private String related;
    @SerializedName("self")
    @Expose
    private String self;

}
