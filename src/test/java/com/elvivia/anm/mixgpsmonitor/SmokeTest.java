/*
 * Checks that the log-in screen comes up with its button label, and that the demo log-in leads to
 * a main screen listing five units with one map marker each.
 */
package com.elvivia.anm.mixgpsmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import androidx.recyclerview.widget.RecyclerView;

import com.elvivia.anm.mixgpsmonitor.view.LoginActivity;
import com.elvivia.anm.mixgpsmonitor.view.MapsActivity;

import org.junit.Test;

import standin.AppHost;

public class SmokeTest extends AppTest {

    @Test
    public void loginScreenStarts() {
        LoginActivity login = launch(LoginActivity.class, null);
        assertEquals("Log in", text(login, R.id.login_button));
    }

    @Test
    public void mainScreenStartsWithATokenSaved() throws Exception {
        MapsActivity maps = (MapsActivity) next(logIn("demo", "demo123"));
        RecyclerView list = maps.findViewById(R.id.units_list);
        // The unit list arrives asynchronously, so the row count is polled rather than read once.
        assertTrue(AppHost.waitFor(() -> list.getAdapter().getItemCount() == 5));
        // showMarkers draws one marker per included position, so five rows mean five markers.
        assertEquals(5, MapsActivity.googleMap.markers.size());
    }
}
