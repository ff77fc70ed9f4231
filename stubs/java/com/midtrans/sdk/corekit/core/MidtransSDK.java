// Stand-in for the Midtrans payment SDK's MidtransSDK: a singleton keeping what buildSDK and the
// app gave it; startPaymentUiFlow runs the builder's SdkFlow, which answers unpaid.
package com.midtrans.sdk.corekit.core;

import android.content.Context;

import com.midtrans.sdk.corekit.callback.TransactionFinishedCallback;

import flow.SdkFlow;

public class MidtransSDK {
    private static final MidtransSDK INSTANCE = new MidtransSDK();

    private Context context;
    private String clientKey;
    private String merchantServerUrl;
    private TransactionFinishedCallback transactionFinishedCallback;
    private boolean logEnabled;
    private String languageCode;
    private String flow;
    private SdkFlow sdkFlow;
    private TransactionRequest transactionRequest;

    private MidtransSDK() {
    }

    public static MidtransSDK getInstance() {
        return INSTANCE;
    }

    void init(BaseSdkBuilder<?> builder) {
        context = builder.context;
        clientKey = builder.clientKey;
        merchantServerUrl = builder.merchantServerUrl;
        transactionFinishedCallback = builder.transactionFinishedCallback;
        logEnabled = builder.enableLog;
        languageCode = builder.languageCode;
        flow = builder.flow;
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

    public Context getContext() {
        return context;
    }

    public String getClientKey() {
        return clientKey;
    }

    public String getMerchantServerUrl() {
        return merchantServerUrl;
    }

    public TransactionFinishedCallback getTransactionFinishedCallback() {
        return transactionFinishedCallback;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public String getFlow() {
        return flow;
    }

    public SdkFlow getSdkFlow() {
        return sdkFlow;
    }
}
