/*
 * Wraps the unit relationship of a position record in a Unit object, which has no getter.
 */
package com.elvivia.anm.mixgpsmonitor.model.unit.singleunitpos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Relationships {

    @SerializedName("unit")
    @Expose
    private Unit unit;

}
