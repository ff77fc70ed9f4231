package com.elvivia.anm.mixgpsmonitor.model.unit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Page links of the unit list, kept as full URLs. next is null on the last page.
 */
public class Links {

    @SerializedName("first")
    @Expose
    private String first;

    @SerializedName("next")
    @Expose
    private String next;

    @SerializedName("last")
    @Expose
    private String last;

    public String getFirst() {
        return first;
    }

    public String getNext() {
        return next;
    }
}
