// Stand-in for the Midtrans payment SDK's TransactionResponse: the server's answer to a payment.
package com.midtrans.sdk.corekit.models;

import java.util.ArrayList;
import java.util.List;

public class TransactionResponse {
    private final String transactionId;
    private final String statusMessage;
    private final List<String> validationMessages = new ArrayList<>();

    public TransactionResponse(String transactionId, String statusMessage) {
        this.transactionId = transactionId;
        this.statusMessage = statusMessage;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    /** Empty unless a test adds to it. */
    public List<String> getValidationMessages() {
        return validationMessages;
    }
}
