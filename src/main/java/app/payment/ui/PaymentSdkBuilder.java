/*
 * Collects SDK settings in fields inherited from BaseSdkBuilder. Each setter stores its argument
 * as given, with no null or format check, and returns this, so calls can chain in any order. Both
 * create() and the constructor first set flow to "ui" and attach a new SdkFlow.
 */
package app.payment.ui;

import android.content.Context;

import flow.SdkFlow;

import com.midtrans.sdk.corekit.callback.TransactionFinishedCallback;
import com.midtrans.sdk.corekit.core.BaseSdkBuilder;

public class PaymentSdkBuilder extends BaseSdkBuilder<PaymentSdkBuilder> {
    public PaymentSdkBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public PaymentSdkBuilder setClientKey(String clientKey) {
        this.clientKey = clientKey;
        return this;
    }

    public PaymentSdkBuilder setMerchantServerUrl(String merchantUrl) {
        this.merchantServerUrl = merchantUrl;
        return this;
    }

    public PaymentSdkBuilder setTransactionFinishedCallback(TransactionFinishedCallback callbackListener) {
        this.transactionFinishedCallback = callbackListener;
        return this;
    }

    /**
     * Overridden so that a chained call keeps returning PaymentSdkBuilder rather than the base
     * builder type.
     */
    @Override
    public PaymentSdkBuilder enableLog(boolean enable) {
        this.enableLog = enable;
        return this;
    }

    public PaymentSdkBuilder setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
        return this;
    }

    public static PaymentSdkBuilder create() {
        return new PaymentSdkBuilder();
    }

    public PaymentSdkBuilder() {
        flow = "ui";
        this.sdkFlow = new SdkFlow();
    }
}
