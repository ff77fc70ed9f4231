/*
 * Top level of a unit list response as Gson parses it: the data array of units, the included array
 * of last positions, links and meta, each returned by a getter.
 */
package com.elvivia.anm.mixgpsmonitor.model.unit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UnitList {

    /**
     * Gson overwrites these null initializers with the parsed arrays, so they stay null only when
     * the key is absent; callers must null-check before iterating.
     */
    @SerializedName("data")
    @Expose
    private ArrayList<Datum> data = null;
    @SerializedName("included")
    @Expose
    private ArrayList<Included> included = null;
    @SerializedName("links")
    @Expose
    private Links links;
    @SerializedName("meta")
    @Expose
    private Meta meta;

    public ArrayList<Datum> getData() {
        return data;
    }

    public ArrayList<Included> getIncluded() {
        return included;
    }

    public Links getLinks() {
        return links;
    }

    public Meta getMeta() {
        return meta;
    }

}
