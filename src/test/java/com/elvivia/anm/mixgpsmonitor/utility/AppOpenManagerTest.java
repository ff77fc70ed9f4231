/*
 * Tests the app's ads on the main screen: a native ad in the list's third row, the held app-open
 * ad shown once when the screen returns from the background and then replaced, and the four-hour
 * age limit on a held ad.
 */
package com.elvivia.anm.mixgpsmonitor.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.elvivia.anm.mixgpsmonitor.AppTest;
import com.elvivia.anm.mixgpsmonitor.R;
import com.elvivia.anm.mixgpsmonitor.view.MapsActivity;
import com.elvivia.anm.mixgpsmonitor.view.TemplateView;
import com.google.android.gms.ads.appopen.AppOpenAd;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Date;

import standin.AppHost;

public class AppOpenManagerTest extends AppTest {

    @Test
    public void listShowsANativeAdAndAProcessStartShowsTheHeldAdOnce() throws Exception {
        MapsActivity maps = mainScreen();
        // the third row of the list is a native ad
        RecyclerView list = maps.findViewById(R.id.units_list);
        // Scrolling makes the RecyclerView create and bind a holder for position 2, which is then
        // found by adapter position.
        list.scrollToPosition(2);
        assertTrue(AppHost.waitFor(() -> list.findViewHolderForAdapterPosition(2) != null));
        TemplateView template = list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ad_template);
        assertEquals("Test ad", template.headlineView.getText().toString());

        // the app goes to the background and comes back
        AppOpenAd held = maps.appOpenManager.appOpenAd;
        assertNotNull(held);
        // Removing the log-in controller makes index 0 the main screen and keeps stopHost from
        // destroying it twice.
        controllers.remove(0).pause().stop().destroy(); // the finished log-in screen
        ActivityController<?> main = controllers.get(0);
        main.pause().stop();
        // A second spent in the background must not show the ad.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, held.showCount);
        // Returning to the foreground shows the held ad once, and a new one is loaded in its
        // place.
        main.restart().resume();
        assertEquals(1, held.showCount);
        assertNotNull(maps.appOpenManager.appOpenAd);
        assertNotSame(held, maps.appOpenManager.appOpenAd);
    }

    @Test
    public void aHeldAdCountsOnlyUnderFourHoursOld() {
        AppOpenManager manager = launch(MapsActivity.class, null).appOpenManager;
        assertNotNull(manager.appOpenAd);
        long fourHoursAgo = new Date().getTime() - 4 * 3600000L;
        manager.loadTime = fourHoursAgo + 60000;
        // One minute under four hours old counts; one minute over does not.
        assertTrue(manager.loadAd());
        manager.loadTime = fourHoursAgo - 60000;
        assertFalse(manager.loadAd());
        // an ad over four hours old is not shown: a fresh one is loaded in its place
        AppOpenAd stale = manager.appOpenAd;
        manager.loadTime = fourHoursAgo - 60000;
        manager.showAdIfAvailable();
        assertEquals(0, stale.showCount);
        assertNotSame(stale, manager.appOpenAd);
    }
}
