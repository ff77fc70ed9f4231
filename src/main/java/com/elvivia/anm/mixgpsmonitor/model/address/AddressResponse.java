/*
 * Holds the address string read from the api/address reply; getAddress returns null when the key
 * is absent.
 */
package com.elvivia.anm.mixgpsmonitor.model.address;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddressResponse {

    @SerializedName("address")
    @Expose
    private String address;

    public String getAddress() {
        return address;
    }
}
