/*
 * Holds a user account's attributes, which Gson fills from hyphenated JSON keys: address, company,
 * contact details, membership, sign-in times and IPs, and timestamps. Only email, membership and
 * name have getters, so the other fields are filled but cannot be read outside this class. Times
 * and IPs stay as raw strings.
 */
package com.elvivia.anm.mixgpsmonitor.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Attributes {

    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("company")
    @Expose
    private String company;
    @SerializedName("created-at")
    @Expose
    private String createdAt;
    @SerializedName("current-sign-in-at")
    @Expose
    private String currentSignInAt;
    @SerializedName("current-sign-in-ip")
    @Expose
    private String currentSignInIp;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("last-sign-in-at")
    @Expose
    private String lastSignInAt;
    @SerializedName("last-sign-in-ip")
    @Expose
    private String lastSignInIp;
    /**
     * Boxed, so an absent key leaves null rather than false.
     */
    @SerializedName("main-user")
    @Expose
    private Boolean mainUser;
    @SerializedName("membership")
    @Expose
    private String membership;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("phone")
    @Expose
    private String phone;
    /**
     * Null when the key is absent; a JSON number with a fraction makes Gson throw when it fills
     * this Integer.
     */
    @SerializedName("sign-in-count")
    @Expose
    private Integer signInCount;
    @SerializedName("updated-at")
    @Expose
    private String updatedAt;
    @SerializedName("username")
    @Expose
    private String username;

    public String getEmail() {
        return email;
    }

    public String getMembership() {
        return membership;
    }

    public String getName() {
        return name;
    }
}
