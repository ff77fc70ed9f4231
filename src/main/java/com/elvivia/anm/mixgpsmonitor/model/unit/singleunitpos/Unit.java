/*
 * Holds the links of the unit relationship as a RelationshipLinks object, with no getter.
 */
package com.elvivia.anm.mixgpsmonitor.model.unit.singleunitpos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Unit {

    @SerializedName("links")
    @Expose
    private RelationshipLinks links;

}
