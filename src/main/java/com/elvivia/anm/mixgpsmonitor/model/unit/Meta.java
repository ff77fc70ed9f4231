/*
 * Holds the record count from a unit list's meta block; it is null when the response lacks the
 * key.
 */
package com.elvivia.anm.mixgpsmonitor.model.unit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Meta {

    @SerializedName("record-count")
    @Expose
    private Integer recordCount;

    public Integer getRecordCount() {
        return recordCount;
    }
}
