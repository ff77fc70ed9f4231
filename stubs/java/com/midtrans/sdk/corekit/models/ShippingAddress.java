// Stand-in for the Midtrans payment SDK's ShippingAddress: just the address line.
package com.midtrans.sdk.corekit.models;

public class ShippingAddress {
    private String address;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
