// Stand-in for the Midtrans payment SDK's BaseSdkBuilder: holds the settings that buildSDK hands
// to the MidtransSDK singleton.
package com.midtrans.sdk.corekit.core;

import android.content.Context;

import com.midtrans.sdk.corekit.callback.TransactionFinishedCallback;

import flow.SdkFlow;

public abstract class BaseSdkBuilder<T extends BaseSdkBuilder> {
    protected Context context;
    protected String clientKey;
    protected String merchantServerUrl;
    protected TransactionFinishedCallback transactionFinishedCallback;
    protected boolean enableLog;
    protected String languageCode;
    protected String flow;
    protected SdkFlow sdkFlow;

    public abstract T enableLog(boolean enable);

    public MidtransSDK buildSDK() {
        MidtransSDK sdk = MidtransSDK.getInstance();
        sdk.init(this);
        return sdk;
    }
}
