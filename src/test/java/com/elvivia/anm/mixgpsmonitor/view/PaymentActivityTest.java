/*
 * Exercises PaymentActivity, which shows one of three sections chosen by the "paymentFor" extra
 * and hands a purchase to the Midtrans SDK. SdkFlow.answerNextWith queues the result the SDK gives
 * to the next purchase, and every result checked here ends in a toast and a start of
 * LoginActivity. The first test reaches the screen the way a user would, from an expired unit's
 * licence dialog. It then checks the transaction request built from the logged-in account and the
 * unit's name.
 */
package com.elvivia.anm.mixgpsmonitor.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.elvivia.anm.mixgpsmonitor.AppTest;
import com.elvivia.anm.mixgpsmonitor.R;
import com.elvivia.anm.mixgpsmonitor.adapter.UnitsAdapter;
import com.midtrans.sdk.corekit.core.MidtransSDK;
import com.midtrans.sdk.corekit.core.TransactionRequest;
import com.midtrans.sdk.corekit.models.TransactionResponse;
import com.midtrans.sdk.corekit.models.snap.TransactionResult;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import flow.SdkFlow;
import standin.AppHost;

public class PaymentActivityTest extends AppTest {

    @Test
    public void anExpiredUnitsOfferGoesToTheBillingStandIn() throws Exception {
        MapsActivity maps = mainScreen();
        RecyclerView list = maps.findViewById(R.id.units_list);
        // The fifth row may be off screen, so the list is scrolled and polled until its view
        // holder is bound.
        list.scrollToPosition(4);
        assertTrue(AppHost.waitFor(() -> list.findViewHolderForAdapterPosition(4) != null));
        UnitsAdapter.CustomViewHolder row = (UnitsAdapter.CustomViewHolder) list.findViewHolderForAdapterPosition(4);
        // the licence check keeps the expired unit disabled
        assertEquals(View.GONE, row.playbackButton.getVisibility());
        row.cardView.performClick();
        AlertDialog licence = (AlertDialog) ShadowDialog.getLatestDialog();
        licence.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the dialog's click so the payment activity has been started before next()
        // reads it.
        ShadowLooper.idleMainLooper();

        PaymentActivity pay = (PaymentActivity) next(maps);
        assertEquals(View.VISIBLE, pay.findViewById(R.id.extend_server).getVisibility());
        // extend_2 is the option whose amount must equal the price_extend_server_3m string.
        pay.findViewById(R.id.extend_2).performClick();

        TransactionRequest request = MidtransSDK.getInstance().getTransactionRequest();
        // The order id must be twelve digits, "/INV/", then five digits; the id is passed as the
        // message so a failure prints it.
        assertTrue(request.getOrderId(), request.getOrderId().matches("\\d{12}/INV/\\d{5}"));
        // A delta of zero requires the amount to equal the parsed price exactly.
        assertEquals(Double.parseDouble(pay.getString(R.string.price_extend_server_3m)), request.getAmount(), 0);
        assertEquals("Demo User", request.getCustomerDetails().getFirstName());
        assertEquals("demo@example.com", request.getCustomerDetails().getEmail());
        assertEquals("B 7890 MNO", request.getCustomerDetails().getCustomerIdentifier());
        // No result was queued through SdkFlow in this test, and the expected outcome is the
        // canceled toast followed by LoginActivity.
        assertEquals("Transaction Canceled", ShadowToast.getTextOfLatestToast());
        assertTrue(next(pay) instanceof LoginActivity);
    }

    @Test
    public void eachEntryShowsOnlyItsOwnSection() throws Exception {
        MapsActivity maps = (MapsActivity) next(logIn("demo", "demo123"));
        shadowOf(maps).clickMenuItem(R.id.action_upgrade);
        // Each entry must show exactly one section, and sections() returns that section's resource
        // entry name.
        assertEquals("upgrade_membership", sections(next(maps)));
        assertEquals("account_payment", sections(next(logIn("newuser", "newuser123"))));
        assertEquals("extend_server", sections(launch(PaymentActivity.class,
                new Intent().putExtra("paymentFor", "extend_server").putExtra("nameUnit", "B 7890 MNO"))));
    }

    @Test
    public void eachResultShowsItsToastAndOpensLogIn() {
        PaymentActivity pay = launch(PaymentActivity.class, new Intent().putExtra("paymentFor", "account_payment"));
        // One response with id T1 and message "denied" is reused, so only the result's status
        // changes which toast appears.
        TransactionResponse response = new TransactionResponse("T1", "denied");
        assertResult(pay, new TransactionResult(response, "success"), "Transaction Finished. ID: T1");
        assertResult(pay, new TransactionResult(response, "pending"), "Transaction Pending. ID: T1");
        assertResult(pay, new TransactionResult(response, "failed"), "Transaction Failed. ID: T1. Message: denied");
        // Results built without a response, empty or from a status alone, give toasts without an
        // id.
        assertResult(pay, new TransactionResult(), "Transaction Canceled");
        assertResult(pay, new TransactionResult("invalid"), "Transaction Invalid");
        assertResult(pay, new TransactionResult("failed"), "Transaction Finished with failure.");
    }

    /**
     * The result is queued before the click so the purchase started by account_pro answers with
     * it; each call reads the next started intent, so one activity serves all the cases.
     */
    private void assertResult(PaymentActivity pay, TransactionResult result, String toast) {
        SdkFlow.answerNextWith(result);
        pay.findViewById(R.id.account_pro).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Joins the entry names of the visible sections in a fixed order, so two visible sections give
     * a joined string that fails the equality checks, and none gives "".
     */
    private static String sections(Activity pay) {
        String shown = "";
        for (int id : new int[] {R.id.extend_server, R.id.upgrade_membership, R.id.account_payment}) {
            if (pay.findViewById(id).getVisibility() == View.VISIBLE) {
                shown += pay.getResources().getResourceEntryName(id);
            }
        }
        return shown;
    }
}
