// Stand-in for the Midtrans payment SDK's TransactionFinishedCallback: told how a payment ended.
package com.midtrans.sdk.corekit.callback;

import com.midtrans.sdk.corekit.models.snap.TransactionResult;

public interface TransactionFinishedCallback {
    void onTransactionFinished(TransactionResult result);
}
