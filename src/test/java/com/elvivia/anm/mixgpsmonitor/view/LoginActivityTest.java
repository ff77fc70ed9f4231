/*
 * Checks the three outcomes of logging in through logIn() from AppTest against the AppHost server.
 * A paid account stores its session in the "app_pref" preferences and starts MapsActivity. An
 * unpaid account starts PaymentActivity with the "account_payment" entry and the user's name. A
 * refused password leaves the screen open with only a toast.
 */
package com.elvivia.anm.mixgpsmonitor.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;

import com.elvivia.anm.mixgpsmonitor.AppTest;
import com.elvivia.anm.mixgpsmonitor.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.AppHost;

public class LoginActivityTest extends AppTest {

    @Test
    public void logInStoresTheTokenAndAccountAndOpensTheMainScreen() {
        LoginActivity login = logIn("demo", "demo123");
        SharedPreferences prefs = login.getSharedPreferences("app_pref", 0);
        // The token's value is not fixed by the test, so only that a non-empty one was stored is
        // checked.
        assertFalse(prefs.getString("token", "").isEmpty());
        assertEquals("demo123", prefs.getString("password_user", ""));
        assertEquals("Demo User", prefs.getString("name_user", ""));
        assertEquals("demo@example.com", prefs.getString("email_user", ""));
        assertEquals(MapsActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void accountWithoutPaidMembershipGoesToPayment() {
        Intent next = shadowOf(logIn("newuser", "newuser123")).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("account_payment", next.getStringExtra("paymentFor"));
        assertEquals("New User", next.getStringExtra("nameUser"));
    }

    @Test
    public void refusedPasswordStaysOnTheScreenAndStoresNothing() {
        LoginActivity login = logIn("demo", "wrong");
        // The toast follows the login answer, which arrives later, so the test polls with
        // AppHost.waitFor before reading it; an immediate read could still see null.
        assertTrue(AppHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals(login.getString(R.string.login_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        // contains() tells a missing key apart from one stored as an empty string, which a default
        // value of "" could not.
        assertFalse(login.getSharedPreferences("app_pref", 0).contains("token"));
    }
}
