/*
 * Tests of the unit detail screen that drive the real activity and read its views. detail() opens
 * the screen from a row's Detail button on the main screen, and texts() reads several views into
 * one "|"-joined string so that one assertion checks many fields. AppHost.waitFor runs the main
 * looper until the loaded data shows, because answers from the servers arrive asynchronously. Some
 * tests shorten the static MapsActivity.refreshInterval, and restoreInterval puts it back after
 * each test so later tests keep the normal interval.
 */
package com.elvivia.anm.mixgpsmonitor.view;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.elvivia.anm.mixgpsmonitor.AppTest;
import com.elvivia.anm.mixgpsmonitor.R;
import com.elvivia.anm.mixgpsmonitor.model.servertracker.Positions;
import com.elvivia.anm.mixgpsmonitor.model.servertracker.Trips;
import com.google.android.gms.maps.SupportStreetViewPanoramaFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.zxing.client.android.Intents;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import standin.AppHost;

public class UnitDetailActivityTest extends AppTest {
    /**
     * Read when each test instance is built, before any test shortens the static field, so
     * restoreInterval can put back the value the test started with.
     */
    private final long interval = MapsActivity.refreshInterval;

    @After
    public void restoreInterval() {
        MapsActivity.refreshInterval = interval;
    }

    // opens the unit's detail with the Detail button of its row
    static UnitDetailActivity detail(AppTest test, MapsActivity maps, int position) throws Exception {
        // The cast assumes this click started a UnitDetailActivity; next(maps) is expected to hand
        // back the activity it started.
        row(maps, position).detailButton.performClick();
        return (UnitDetailActivity) test.next(maps);
    }

    /**
     * The texts are joined in the order of the ids, so an empty view leaves an empty segment, as
     * in "a||c"; the wait in the first test relies on this.
     */
    static String texts(Activity activity, int... ids) {
        List<String> texts = new ArrayList<>();
        for (int id : ids) {
            texts.add(text(activity, id));
        }
        return String.join("|", texts);
    }

    /**
     * The scan button must be clicked first so the scanner intent is queued; the result is then
     * delivered for that started intent with the code and contents, as a scanner app would return
     * them.
     */
    private static void scan(UnitDetailActivity detail, AlertDialog dialog, int result, String contents) {
        dialog.findViewById(R.id.scan_btn).performClick();
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivity(), result,
                new Intent(Intents.Scan.ACTION).putExtra(Intents.Scan.RESULT, contents));
    }

    @Test
    public void detailShowsTheUnitItsPositionSharingLastTripAndPictures() throws Exception {
        // Shortened so that the reload checked below happens well within waitFor's ten-second
        // limit.
        MapsActivity.refreshInterval = 100;
        UnitDetailActivity detail = detail(this, mainScreen(), 1);
        // The extra "|" at both ends makes an empty first or last field also produce "||", so the
        // wait ends only once all four fields are filled.
        assertTrue(AppHost.waitFor(() -> !("|" + texts(detail, R.id.txtAddress, R.id.note_cont,
                R.id.detail_trip_start_location, R.id.detail_trip_end_location) + "|").contains("||")));
        assertEquals("B 5678 DEF|0861230000000002|081211110002|Siti Rahma|Box truck", texts(detail, R.id.detail_latitude,
                R.id.detail_longitude, R.id.detail_ignition, R.id.detail_signal, R.id.detail_odometer));
        assertEquals("Blok M, Kebayoran Baru, Jakarta Selatan|1 hour ago|Off|88143.8 km|Strong|Strong|0 km/h",
                texts(detail, R.id.txtAddress, R.id.detail_time, R.id.detail_ignition_status, R.id.detail_odometer_status,
                        R.id.detail_signal_status, R.id.detail_gpsQuality_status, R.id.speed_status));
        assertEquals("Not sharing|SHP-0998", texts(detail, R.id.sharing_status, R.id.note_cont));
        assertEquals("Cawang, Kramat Jati, Jakarta Timur|Blok M, Kebayoran Baru, Jakarta Selatan|5.09 km|38.16 km/h|41.00 km/h",
                texts(detail, R.id.detail_trip_start_location, R.id.detail_trip_end_location,
                        R.id.detail_trip_distance_status, R.id.detail_trip_avg_speed_status, R.id.detail_trip_max_speed_status));
        // the sharing stopped when the last trip ended (the two servers' clocks may differ by a second)
        SimpleDateFormat shown = new SimpleDateFormat("dd MMM yy',' HH:mm:ss");
        // Both views use the same pattern, so each is parsed back to epoch milliseconds before the
        // comparison.
        assertEquals(shown.parse(text(detail, R.id.detail_trip_end_time)).getTime(),
                shown.parse(text(detail, R.id.last_time)).getTime(), 1000);
        // The street view is placed at the coordinates of the unit's last position.
        assertEquals(new LatLng(-6.2443, 106.799), ((SupportStreetViewPanoramaFragment) detail.getSupportFragmentManager()
                .findFragmentById(R.id.streetviewpanorama)).panorama.position);
        // Picasso delivers the photo after its batch delay
        assertTrue(AppHost.waitFor(() -> {
            // waitFor only runs tasks that are already due, so the clock is moved on 100 ms on
            // each poll until the delayed delivery comes due.
            ShadowSystemClock.advanceBy(Duration.ofMillis(100));
            return detail.streetImage.getDrawable() != null;
        }));
        // the position is loaded again every refreshInterval
        Object loaded = detail.positionData;
        // The check compares identity: a reload stores a new object in positionData, even if its
        // content is the same.
        assertTrue(AppHost.waitFor(() -> detail.positionData != loaded));

        shadowOf(detail).clickMenuItem(android.R.id.home);
        // Pressing Up stores the unit's list position as a string, here "1" for row 1.
        assertEquals("1", PreferenceManager.getDefaultSharedPreferences(detail).getString("unit_from_detail", null));
    }

    @Test
    public void sharingStartsWithAScannedNoteAndStops() throws Exception {
        UnitDetailActivity detail = detail(this, mainScreen(), 0);
        assertTrue(AppHost.waitFor(() -> text(detail, R.id.note_cont).equals("SHP-1001")));
        String sharedBefore = text(detail, R.id.last_time);
        detail.findViewById(R.id.start_btn).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // A scan of "[AB12-7]" fills the note with "AB12", the part inside the brackets before the
        // dash.
        scan(detail, dialog, RESULT_OK, "[AB12-7]");
        assertEquals("AB12", ((EditText) dialog.findViewById(R.id.note_text)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppHost.waitFor(() -> texts(detail, R.id.sharing_status, R.id.note_cont).equals("Sharing|AB12")));
        // Starting to share changes the last sharing time, so the view must differ from the value
        // read before the start.
        assertNotEquals(sharedBefore, text(detail, R.id.last_time));

        detail.findViewById(R.id.stop_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppHost.waitFor(() -> text(detail, R.id.sharing_status).equals("Not sharing")));
        // the server keeps the note of START and the status of STOP
        UnitDetailActivity reopened = launch(UnitDetailActivity.class, new Intent().putExtra("intent_playback", "0"));
        assertTrue(AppHost.waitFor(() -> texts(reopened, R.id.sharing_status, R.id.note_cont).equals("Not sharing|AB12")));
    }

    @Test
    public void trackerReportsWithFractionalNumbersParse() {
        // as Retrofit's Gson converter reads the tracker's answers
        Gson gson = new Gson();
        // distance and spentFuel hold fractional values here; the first check shows 5090.4 is read
        // into getDistance without loss.
        Trips[] trips = gson.fromJson("[{\"distance\": 5090.4, \"spentFuel\": 0.6, \"duration\": 480000}]", Trips[].class);
        assertEquals(5090.4, trips[0].getDistance(), 0);
        // There is no assertion here: the test passes as long as Gson reads these fractional
        // numbers into Positions without throwing.
        gson.fromJson("{\"altitude\": 12.5, \"course\": 181.3, \"accuracy\": 4.8, \"network\": {\"radioType\": \"gsm\"},"
                + " \"attributes\": {\"distance\": 12.7, \"totalDistance\": 88143.8}}", Positions.class);
    }

    @Test
    public void formatTimeGivesTheDateOrTheTimeSinceAndRepeatsForOtherFormats() {
        UnitDetailActivity detail = Robolectric.buildActivity(UnitDetailActivity.class).get();
        TimeZone zone = TimeZone.getDefault();
        // Under GMT+7, 07:08:09 UTC is shown as 14:08:09; the finally block restores the zone so
        // other tests are not shifted.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+7"));
        try {
            assertEquals("05 Mar 24, 14:08:09", detail.formatTime("2024-03-05T07:08:09.000+0000", "formattedTime"));
            // A format name that formatTime does not know gives the same date form as
            // "formattedTime".
            assertEquals("05 Mar 24, 14:08:09", detail.formatTime("2024-03-05T07:08:09.000+0000", "other"));
        } finally {
            TimeZone.setDefault(zone);
        }
        // 330000 ms is 5.5 minutes, and the expected "5 minutes ago" shows that the half minute is
        // dropped.
        long fiveAndAHalfMinutesAgo = Calendar.getInstance().getTimeInMillis() - 330000;
        // This pattern writes the same form as the literal timestamps above, with a numeric zone
        // offset such as +0700.
        String time = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").format(fiveAndAHalfMinutesAgo);
        assertEquals("5 minutes ago", detail.formatTime(time, "niceFormatDT"));
    }

    @Test
    public void signalGpsQualityAndIgnitionFollowTheLastPosition() throws Exception {
        mainScreen();
        // gsm-signal 4, 3, 2, 0, 1; gps-status A, A, V, V, A; unit 0 alone has its engine on
        String[] expected = {"Very Strong|Strong|On", "Strong|Strong|Off", "Weak|Weak|Off", "No Signal|Weak|Off", "Very Weak|Strong|Off"};
        for (int i = 0; i < expected.length; i++) {
            // Each unit is opened directly by its index, given as a string extra, rather than
            // through the list.
            UnitDetailActivity detail = launch(UnitDetailActivity.class, new Intent().putExtra("intent_playback", "" + i));
            // The fields fill in only after the position arrives, so the test waits for the
            // ignition text before reading all three.
            assertTrue(AppHost.waitFor(() -> !text(detail, R.id.detail_ignition_status).isEmpty()));
            assertEquals(expected[i], texts(detail, R.id.detail_signal_status, R.id.detail_gpsQuality_status, R.id.detail_ignition_status));
        }
    }

    @Test
    public void scansOfAnotherShapeOrCancelledOnlyTellSo() throws Exception {
        UnitDetailActivity detail = detail(this, mainScreen(), 0);
        detail.findViewById(R.id.start_btn).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // "SHP-1001" has no brackets and "7-[AB12]" has text before the bracket; for both, the
        // screen only shows a toast with the raw content.
        for (String shape : new String[] {"SHP-1001", "7-[AB12]"}) {
            scan(detail, dialog, RESULT_OK, shape);
            assertEquals("Scanned: " + shape, ShadowToast.getTextOfLatestToast());
        }
        // A cancelled scan returns null contents and gets its own toast.
        scan(detail, dialog, RESULT_CANCELED, null);
        assertEquals("Cancelled", ShadowToast.getTextOfLatestToast());
        // After two scans of the wrong shape and one cancelled scan, the note field is still
        // empty.
        assertEquals("", ((EditText) dialog.findViewById(R.id.note_text)).getText().toString());
    }
}
