// Stand-in for the Midtrans payment SDK's UI flow: shows nothing and answers unpaid. Every run
// ends canceled unless a test has set the next result with answerNextWith.
package flow;

import android.content.Context;

import com.midtrans.sdk.corekit.callback.TransactionFinishedCallback;
import com.midtrans.sdk.corekit.core.TransactionRequest;
import com.midtrans.sdk.corekit.models.snap.TransactionResult;

public class SdkFlow {
    private static TransactionResult next;

    /** Test hook: the next run ends with this result, later runs are canceled again. */
    public static void answerNextWith(TransactionResult result) {
        next = result;
    }

    public void start(Context context, TransactionRequest request, TransactionFinishedCallback callback) {
        TransactionResult result = next != null ? next : new TransactionResult();
        next = null;
        callback.onTransactionFinished(result);
    }
}
