/*
 * Covers the main screen: the unit list built by UnitsAdapter, the markers on the map exposed as
 * MapsActivity.googleMap, the toolbar menu that acts on the selected unit, and the timed refresh.
 * UnitsAdapter keeps static state (allDatums, datums, allIncluded, selectedPosition) that both the
 * screen and these assertions read directly. The last test sets the adapter's cursors by hand to
 * show how updateDatums and updateIncluded overwrite stored entries in place and wrap back to the
 * start of the list.
 */
package com.elvivia.anm.mixgpsmonitor.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.elvivia.anm.mixgpsmonitor.AppTest;
import com.elvivia.anm.mixgpsmonitor.R;
import com.elvivia.anm.mixgpsmonitor.adapter.UnitsAdapter;
import com.elvivia.anm.mixgpsmonitor.model.unit.Datum;
import com.elvivia.anm.mixgpsmonitor.model.unit.Included;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.AppHost;

public class MapsActivityTest extends AppTest {

    @Test
    public void unitsAreListedAndMarkedAndTheMenuOpensTheSelectedUnit() throws Exception {
        MapsActivity maps = mainScreen();
        List<String> titles = new ArrayList<>();
        // Marker titles are collected in the order the markers were added, and that order matches
        // the unit list.
        for (Marker marker : MapsActivity.googleMap.markers) {
            titles.add(marker.getTitle());
        }
        assertEquals(Arrays.asList("B 1234 ABC", "B 5678 DEF", "B 9012 GHI", "B 3456 JKL", "B 7890 MNO"), titles);
        assertEquals("B 5678 DEF", row(maps, 1).titleView.getText().toString());

        Menu menu = ((Toolbar) maps.findViewById(R.id.toolbar)).getMenu();
        // The detail item stays hidden until a unit is selected.
        assertFalse(menu.findItem(R.id.action_detail).isVisible());
        row(maps, 1).cardView.performClick();
        // Idling the main looper lets the menu update after the click before its visibility is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(menu.findItem(R.id.action_detail).isVisible());
        assertTrue(menu.performIdentifierAction(R.id.action_detail, 0));
        UnitDetailActivity detail = (UnitDetailActivity) next(maps);
        // The detail_longitude view holds the unit's number here, as the asserted value shows.
        assertEquals("0861230000000002", text(detail, R.id.detail_longitude));

        // a refresh writes the page over the list and the markers
        Datum before = UnitsAdapter.allDatums.get(0);
        // Advancing the main looper by refreshInterval fires one scheduled refresh; its answer
        // arrives later, so the test polls until the first stored datum is a different object.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MapsActivity.refreshInterval));
        assertTrue(AppHost.waitFor(() -> UnitsAdapter.allDatums.get(0) != before));
        // The full list and the shown list hold the same new object, so the refresh wrote the same
        // entries into both.
        assertSame(UnitsAdapter.allDatums.get(0), UnitsAdapter.datums.get(0));
        // After the refresh there are still five markers, one per unit, rather than a second set
        // added.
        assertEquals(5, MapsActivity.googleMap.markers.size());
    }

    @Test
    public void markerClickSelectsItsUnitForTheMenu() throws Exception {
        MapsActivity maps = mainScreen();
        Marker marker = MapsActivity.googleMap.markers.get(2);
        // The listener is called directly, as a tap on the third marker would call it.
        MapsActivity.googleMap.markerClickListener.onMarkerClick(marker);
        assertEquals(2, MapsActivity.getSelectedIndex());
        Menu menu = ((Toolbar) maps.findViewById(R.id.toolbar)).getMenu();
        menu.performIdentifierAction(R.id.action_playback, 0);
        // The playback extra carries the selected index as a string, "2" for the third marker.
        assertEquals("2", shadowOf(maps).getNextStartedActivity().getStringExtra("intent_playback"));
        // the demo user's "standard" membership may be upgraded
        menu.performIdentifierAction(R.id.action_upgrade, 0);
        assertEquals("upgrade_membership", shadowOf(maps).getNextStartedActivity().getStringExtra("paymentFor"));
    }

    @Test
    public void rowsOfActiveInactiveAndExpiredUnits() throws Exception {
        MapsActivity maps = mainScreen();
        UnitsAdapter.CustomViewHolder active = row(maps, 0);
        assertEquals(View.VISIBLE, active.detailButton.getVisibility());
        assertTrue(active.speedView.getText().toString().endsWith(" km/h"));

        UnitsAdapter.CustomViewHolder inactive = row(maps, 3);
        // Row 3 is an inactive unit: no playback button, a speed of "-", and a click that only
        // shows the alert_con toast.
        assertEquals(View.GONE, inactive.playbackButton.getVisibility());
        assertEquals("-", inactive.speedView.getText().toString());
        inactive.cardView.performClick();
        assertEquals(maps.getString(R.string.alert_con), ShadowToast.getTextOfLatestToast());

        UnitsAdapter.CustomViewHolder expired = row(maps, 4);
        assertEquals(View.GONE, expired.detailButton.getVisibility());
        expired.cardView.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The expired row opens an AlertDialog titled with license_date, and its title view is
        // found by the appcompat alertTitle id.
        assertEquals(maps.getString(R.string.license_date), ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the positive button's handler, which starts the next activity with the
        // unit's name as "nameUnit".
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("B 7890 MNO", shadowOf(maps).getNextStartedActivity().getStringExtra("nameUnit"));
    }

    @Test
    public void eachRowShowsItsOwnUnit() throws Exception {
        MapsActivity maps = mainScreen();
        // the third row carries the ad and its own unit, which can be picked
        UnitsAdapter.CustomViewHolder third = row(maps, 2);
        assertEquals("B 9012 GHI", third.titleView.getText().toString());
        third.cardView.performClick();
        // selectedPosition is static on UnitsAdapter, so the pick is read without going through
        // the activity.
        assertEquals(2, UnitsAdapter.selectedPosition);

        // a shorter list shows the unit's own position (unit 102 is parked, unit 101 moving)
        maps.adapter.replaceDatums(Arrays.asList(UnitsAdapter.allDatums.get(1)));
        assertEquals("0 km/h", row(maps, 0).speedView.getText().toString());

        // positions of listed units add no rows
        int[] inserted = {0};
        maps.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted[0] += itemCount;
            }
        });
        // Handing positions for an already listed unit must fire no insert events.
        maps.adapter.addIncluded(new ArrayList<>(UnitsAdapter.allIncluded.subList(1, 2)));
        assertEquals(0, inserted[0]);
    }

    @Test
    public void refreshCursorWrapsAtTheEndOfTheList() throws Exception {
        MapsActivity maps = mainScreen();
        List<Datum> data = new ArrayList<>(UnitsAdapter.allDatums);
        List<Included> included = new ArrayList<>(UnitsAdapter.allIncluded);
        UnitsAdapter adapter = maps.adapter;
        // Both cursors start at 3 of the 5 entries: two updates go to indexes 3 and 4, and the
        // cursor wraps to 0 because 3 + 2 reaches the list size of 5.
        adapter.datumCursor = 3;
        adapter.includedCursor = 3;
        adapter.updateDatums(data.subList(0, 2));
        adapter.updateIncluded(included.subList(0, 2));
        // data.get(0) lands at index 3 and included.get(1) at index 4, the last slot written
        // before the wrap.
        assertSame(data.get(0), UnitsAdapter.allDatums.get(3));
        assertSame(included.get(1), UnitsAdapter.allIncluded.get(4));
        assertEquals(0, adapter.datumCursor);
        assertEquals(0, adapter.includedCursor);
        // From cursor 0, one item goes to index 0 and moves the cursor to 1, and index 1 is not
        // written.
        adapter.updateDatums(data.subList(4, 5));
        assertSame(data.get(4), UnitsAdapter.allDatums.get(0));
        assertNotSame(data.get(4), UnitsAdapter.allDatums.get(1));
        assertEquals(1, adapter.datumCursor);
    }
}
