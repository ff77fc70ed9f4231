// Stand-in for the Midtrans payment SDK's snap TransactionResult: how a payment ended.
package com.midtrans.sdk.corekit.models.snap;

import com.midtrans.sdk.corekit.models.TransactionResponse;

public class TransactionResult {
    private final TransactionResponse response;
    private final String status;
    private final boolean transactionCanceled;

    /** A canceled transaction: no response, status "canceled". */
    public TransactionResult() {
        this(null, "canceled", true);
    }

    /** A transaction the server answered, e.g. status "success", "pending" or "failed". */
    public TransactionResult(TransactionResponse response, String status) {
        this(response, status, false);
    }

    /** A transaction that ended without a response, e.g. status "invalid" or "failed". */
    public TransactionResult(String status) {
        this(null, status, false);
    }

    private TransactionResult(TransactionResponse response, String status, boolean transactionCanceled) {
        this.response = response;
        this.status = status;
        this.transactionCanceled = transactionCanceled;
    }

    public TransactionResponse getResponse() {
        return response;
    }

    public String getStatus() {
        return status;
    }

    public boolean isTransactionCanceled() {
        return transactionCanceled;
    }
}
