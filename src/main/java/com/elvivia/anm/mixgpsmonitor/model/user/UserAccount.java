/*
 * Top level of a user account response; Gson fills its single Data object, which getData returns.
 */
package com.elvivia.anm.mixgpsmonitor.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserAccount {

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }
}
