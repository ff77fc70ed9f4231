/*
 * Tests the playback screen, which loads a unit's records for a chosen time window and replays
 * them on a map with a seek bar. A PlaybackFragment dialog collects the window through date and
 * time pickers. Confirming it loads records whose count sets the seek bar's maximum, and each seek
 * position fills the status, ignition, speed, time and address views from one record. Play steps
 * one record per handler tick until the last, and the route, markers, camera, map type and traffic
 * flag are read from the static PlaybackActivity.map.
 */
package com.elvivia.anm.mixgpsmonitor.view;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvivia.anm.mixgpsmonitor.AppTest;
import com.elvivia.anm.mixgpsmonitor.R;
import com.elvivia.anm.mixgpsmonitor.adapter.UnitsAdapter;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import standin.AppHost;

public class PlaybackActivityTest extends AppTest {
    /**
     * The US locale keeps day and month names and the AM/PM marker in English whatever the default
     * locale, so the text matches the screen's.
     */
    static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("EEE MMM dd, yyyy hh:mm a", Locale.US);

    /** Logs in and opens playback from the first unit's row (unit 101, which has 12 records since yesterday). */
    PlaybackActivity openFromRow() throws Exception {
        MapsActivity maps = (MapsActivity) next(logIn("demo", "demo123"));
        RecyclerView list = maps.findViewById(R.id.units_list);
        // Waits for all five units and at least one laid-out row before clicking the first row's
        // gps_support view.
        assertTrue(AppHost.waitFor(() -> UnitsAdapter.datums.size() == 5 && list.getChildCount() > 0));
        list.getChildAt(0).findViewById(R.id.gps_support).performClick();
        return (PlaybackActivity) next(maps);
    }

    static PlaybackFragment dateDialog(PlaybackActivity playback) {
        // Only an added PlaybackFragment counts, and findFirst().get() throws
        // NoSuchElementException when the dialog is not showing.
        return (PlaybackFragment) playback.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PlaybackFragment && f.isAdded()).findFirst().get();
    }

    static void confirm(PlaybackActivity playback) {
        dateDialog(playback).getView().findViewById(R.id.btn_smbkt_dialog_dt).performClick();
    }

    static void positive(AlertDialog dialog) {
        // Idling after the click lets the dialog's callback run, so the next picker is the latest
        // dialog when the caller reads it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    /** Picks a date, then a time, through the given button; returns the text the dialog should show. */
    static String pick(PlaybackFragment dates, int button, int minutesAgo) {
        LocalDateTime at = LocalDateTime.now().minusMinutes(minutesAgo);
        dates.getView().findViewById(button).performClick();
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, hence the minus one.
        datePicker.updateDate(at.getYear(), at.getMonthValue() - 1, at.getDayOfMonth());
        positive(datePicker);
        TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        timePicker.updateTime(at.getHour(), at.getMinute());
        positive(timePicker);
        // The returned text has minute precision, matching what the pickers can set.
        return at.format(SHOWN);
    }

    @Test
    public void pickedWindowIsDrawnAndSeekShowsARecord() throws Exception {
        PlaybackActivity playback = openFromRow();
        PlaybackFragment dates = dateDialog(playback);
        // 660 to 150 minutes ago: unit 101's six records 600 to 300 minutes old.
        String start = pick(dates, R.id.setAwal, 660), end = pick(dates, R.id.setAkhir, 150);
        assertEquals(end, dates.endDateView.getText().toString());

        confirm(playback);
        // Waits both for the route to be drawn and for the end address to replace the
        // tv_just_a_moment placeholder.
        assertTrue(AppHost.waitFor(() -> !PlaybackActivity.map.polylines.isEmpty()
                && !text(playback, R.id.end_address).equals(playback.getString(R.string.tv_just_a_moment))));
        // Six points for the six records in the window, and two markers before any seek; moving
        // the seek bar adds the marker read at index 2.
        assertEquals(6, PlaybackActivity.map.polylines.get(0).getPoints().size());
        assertEquals(2, PlaybackActivity.map.markers.size());
        assertNotNull(PlaybackActivity.map.camera.bounds);
        // tv_label shows the picked start and playback_date the picked end.
        assertEquals(start, text(playback, R.id.tv_label));
        assertEquals(end, text(playback, R.id.playback_date));
        assertEquals("B 1234 ABC", text(playback, R.id.title));
        assertTrue(AppHost.waitFor(() -> text(playback, R.id.start_address).equals("Kelapa Gading, Jakarta Utara")));
        assertEquals("Monas, Gambir, Jakarta Pusat", text(playback, R.id.end_address));

        // Record 3 of the window: 587 minutes ago at -6.1745,106.842, 34 km/h.
        playback.seekBar.setProgress(3);
        assertEquals(new LatLng(-6.1745, 106.842), PlaybackActivity.map.markers.get(2).getPosition());
        assertEquals("Moving", text(playback, R.id.vehicle_status));
        assertEquals("ON", text(playback, R.id.ignition));
        assertEquals("34 km/h", text(playback, R.id.speed));
        // Each record is a list whose element 3 is the time string, parsed here with its offset
        // and shown in the system zone.
        String at = ((ArrayList<?>) playback.records.get(3)).get(3).toString();
        assertEquals(OffsetDateTime.parse(at, DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZ"))
                .atZoneSameInstant(ZoneId.systemDefault()).format(SHOWN), text(playback, R.id.date_and_time));
        assertTrue(AppHost.waitFor(() -> text(playback, R.id.address).equals("Monas, Gambir, Jakarta Pusat")));

        playback.satelliteToggle.performClick();
        playback.trafficToggle.performClick();
        // Map type 2 is GoogleMap.MAP_TYPE_SATELLITE.
        assertEquals(2, PlaybackActivity.map.mapType);
        assertTrue(PlaybackActivity.map.trafficEnabled);
    }

    @Test
    public void emptyOrFailedPlaybackShowsADialog() throws Exception {
        MapsActivity maps = mainScreen();
        // "-1" takes the unit saved by the detail screen: unit 104 has no records since yesterday.
        PreferenceManager.getDefaultSharedPreferences(maps).edit().putString("unit_from_detail", "3").commit();
        PlaybackActivity playback = launch(PlaybackActivity.class,
                new Intent(maps, PlaybackActivity.class).putExtra("intent_playback", "-1"));
        confirm(playback);
        assertTrue(AppHost.waitFor(() -> playback.records != null));
        assertEquals("B 3456 JKL", text(playback, R.id.title));
        assertEquals(playback.getString(R.string.tv_unable_to_find_playback_data), dialogText(android.R.id.message));
        // With no records, play does not start and the toggle stays unchecked.
        playback.playToggle.performClick();
        assertFalse(playback.playToggle.isChecked());

        // Stopping the AppHost API makes the next load fail, so after the progress dialog closes
        // the connection_failed dialog is shown.
        AppHost.api.stop();
        // Settings reopens the date dialog, and idling lets it show before confirm() looks for it.
        playback.settingsButton.performClick();
        ShadowLooper.idleMainLooper();
        confirm(playback);
        assertTrue(AppHost.waitFor(() -> !playback.progressDialog.isShowing()));
        assertEquals(playback.getString(R.string.tv_connection_failed), dialogText(android.R.id.message));
    }

    /** Half a second at a time: each redraw moves the clock on a frame, so one long idleFor misses the last tick. */
    static void ticks(int count) {
        for (int i = 0; i < count; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }

    @Test
    public void playAdvancesATickAtATimeUntilTheLastRecord() throws Exception {
        PlaybackActivity playback = openFromRow();
        confirm(playback);
        // Twelve records give a maximum of 11, because progress runs from 0.
        assertTrue(AppHost.waitFor(() -> playback.seekBar.getMax() == 11));
        // With the speed toggle clicked, one 500 ms tick moves the seek bar one record, as the
        // check after ticks(1) shows.
        playback.speedToggle.performClick();
        playback.playToggle.performClick();
        ticks(1);
        assertEquals(1, playback.seekBar.getProgress());

        // Settings reopens the date dialog and stops the play chain.
        playback.settingsButton.performClick();
        // Two more ticks leave progress at 1, showing that the play chain stopped and the route
        // was cleared.
        ticks(2);
        assertFalse(playback.playToggle.isChecked());
        assertEquals(1, playback.seekBar.getProgress());
        assertTrue(PlaybackActivity.map.polylines.isEmpty());

        confirm(playback);
        // Confirming again reloads the window and resets the seek bar to 0.
        assertTrue(AppHost.waitFor(() -> playback.seekBar.getProgress() == 0 && !PlaybackActivity.map.polylines.isEmpty()));
        playback.playToggle.performClick();
        // Twelve ticks cover the 11 steps with one to spare; at 11 play unchecks itself, removes
        // playbackTick from the handler and leaves three markers.
        ticks(12);
        assertEquals(11, playback.seekBar.getProgress());
        assertFalse(playback.playToggle.isChecked());
        assertFalse(playback.handler.hasCallbacks(playback.playbackTick));
        assertEquals(3, PlaybackActivity.map.markers.size());
    }

    static ArrayList<Object> record(double speed) {
        // Builds a record in the layout the screen reads, with position at 1 and 2, time at 3 and
        // speed at 4; only the speed varies.
        return new ArrayList<>(Arrays.asList(1.0, -6.2, 106.8, "2026-01-01T00:00:00.000+0000", speed));
    }

    static int background(PlaybackActivity playback, int id) {
        return ((ColorDrawable) playback.findViewById(id).getBackground()).getColor();
    }

    @Test
    public void speedSetsStatusIgnitionAndColour() throws Exception {
        PlaybackActivity playback = openFromRow();
        int green = playback.getColor(android.R.color.holo_green_light), red = playback.getColor(android.R.color.holo_red_dark);
        // Setting records and the maximum directly skips loading, so each seek shows only how
        // speed maps to the views.
        playback.records = new ArrayList<>(Arrays.asList(record(0), record(1), record(60.9), record(61)));
        playback.seekBar.setMax(3);
        // 60.9 shows as "60 km/h", so the speed is cut, not rounded; only 61 turns the speed red,
        // and only 0 gives the parking and engine-off colours.
        String[] expected = {"Parking OFF 0 km/h", "Moving ON 1 km/h", "Moving ON 60 km/h", "Moving ON 61 km/h"};
        // Position 0 comes last so that each setProgress changes the value; setting the current
        // value again would not notify the seek bar's listener.
        for (int i : new int[] {1, 2, 3, 0}) {
            playback.seekBar.setProgress(i);
            assertEquals(expected[i], text(playback, R.id.vehicle_status) + " " + text(playback, R.id.ignition)
                    + " " + text(playback, R.id.speed));
            assertEquals(i == 0 ? playback.getColor(R.color.colorParkingStatus) : green, background(playback, R.id.vehicle_status));
            assertEquals(i == 0 ? playback.getColor(R.color.engine_status_off) : green, background(playback, R.id.ignition));
            assertEquals(i == 3 ? red : green, background(playback, R.id.speed));
        }
    }
}
