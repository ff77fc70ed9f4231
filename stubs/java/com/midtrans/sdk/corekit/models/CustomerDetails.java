// Stand-in for the Midtrans payment SDK's CustomerDetails: the payer as the app describes them.
package com.midtrans.sdk.corekit.models;

public class CustomerDetails {
    private String firstName;
    private String customerIdentifier;
    private String email;
    private ShippingAddress shippingAddress;

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getCustomerIdentifier() {
        return customerIdentifier;
    }

    public void setCustomerIdentifier(String customerIdentifier) {
        this.customerIdentifier = customerIdentifier;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * The address is stored but has no getter here, unlike the SDK's getShippingAddress.
     */
    public void setShippingAddress(ShippingAddress shippingAddress) {
        this.shippingAddress = shippingAddress;
    }
}
