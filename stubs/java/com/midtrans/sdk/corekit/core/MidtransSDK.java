// Stand-in for the Midtrans payment SDK's MidtransSDK: a singleton keeping the callback and flow
// of buildSDK and the app's request; startPaymentUiFlow runs the builder's SdkFlow, which answers unpaid.
package com.midtrans.sdk.corekit.core;

import android.content.Context;

import com.midtrans.sdk.corekit.callback.TransactionFinishedCallback;

import flow.SdkFlow;

public class MidtransSDK {
    private static final MidtransSDK INSTANCE = new MidtransSDK();

    private TransactionFinishedCallback transactionFinishedCallback;
    private SdkFlow sdkFlow;
    private TransactionRequest transactionRequest;

    private MidtransSDK() {
    }

    public static MidtransSDK getInstance() {
        return INSTANCE;
    }

    void init(BaseSdkBuilder<?> builder) {
        transactionFinishedCallback = builder.transactionFinishedCallback;
        sdkFlow = builder.sdkFlow;
    }

    public void setTransactionRequest(TransactionRequest transactionRequest) {
        this.transactionRequest = transactionRequest;
    }

    public TransactionRequest getTransactionRequest() {
        return transactionRequest;
    }

    /** Runs the flow at once on the calling thread; the callback has run when this returns. */
    public void startPaymentUiFlow(Context context) {
        sdkFlow.start(context, transactionRequest, transactionFinishedCallback);
    }
}
