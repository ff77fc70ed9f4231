/*
 * Shows a detail screen for one tracked unit, picked by an index into UnitsAdapter.datums, and
 * keeps it filled from several REST calls. onCreate resolves that index, binds the static
 * attributes and the icon, and wires the sharing, scanning and edit buttons. onStart clears the
 * saved coordinates and then starts three independent chains: the last-position refresh, the
 * assignment check that leads to the last sharing, and the tracker-server trip lookup. The
 * position refresh reschedules itself through a one-shot Timer after each successful response, and
 * onPause stops it. The index is persisted in "app_pref", while "app_pref_detail" holds the last
 * coordinates that decide whether the position views are redrawn.
 */
package com.elvivia.anm.mixgpsmonitor.view;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.maps.OnStreetViewPanoramaReadyCallback;
import com.google.android.gms.maps.StreetViewPanorama;
import com.google.android.gms.maps.SupportStreetViewPanoramaFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.StreetViewPanoramaCamera;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.elvivia.anm.mixgpsmonitor.R;
import com.elvivia.anm.mixgpsmonitor.adapter.UnitsAdapter;
import com.elvivia.anm.mixgpsmonitor.api.ApiService;
import com.elvivia.anm.mixgpsmonitor.api.ApiServiceServerTracker;
import com.elvivia.anm.mixgpsmonitor.helper.RetroClient;
import com.elvivia.anm.mixgpsmonitor.helper.RetroClientTrackerServer;
import com.elvivia.anm.mixgpsmonitor.model.address.AddressResponse;
import com.elvivia.anm.mixgpsmonitor.model.servertracker.DeviceServerTracker;
import com.elvivia.anm.mixgpsmonitor.model.servertracker.Trips;
import com.elvivia.anm.mixgpsmonitor.model.sharing.LastSharing;
import com.elvivia.anm.mixgpsmonitor.model.unit.Datum;
import com.elvivia.anm.mixgpsmonitor.model.unit.singleunitpos.Data;
import com.elvivia.anm.mixgpsmonitor.model.unit.singleunitpos.SingleUnitPos;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity whose fields hold the bound views, the Retrofit calls, the selected unit and its latest
 * position, so that the async callbacks below can reach them.
 */
public class UnitDetailActivity extends AppCompatActivity {
    public AdView adView;
    public TextView ignitionView;
    public TextView positionTimeView;
    public TextView odometerView;
    public TextView speedView;
    public TextView signalView;
    public TextView gpsQualityView;
    public TextView formattedTimeView;
    public TextView lastTimeView;
    public TextView sharingStatusView;
    public TextView tripStartTimeView;
    public TextView tripStartLocationView;
    public TextView tripEndTimeView;
    public TextView tripEndLocationView;
    public TextView tripDistanceView;
    public TextView tripAvgSpeedView;
    public TextView tripMaxSpeedView;
    public TextView noteView;
    public TextView addressView;
    public ImageView streetImage;

    public boolean active = false;
    public final String logTag = this.getClass().getName();
    /**
     * Replaced together on every createTimer call, and refreshTask is then scheduled once on
     * refreshTimer.
     */
    public Timer refreshTimer;
    public TimerTask refreshTask;

    /**
     * Index into UnitsAdapter.datums, where -1 means not yet resolved; onCreate must leave it
     * valid before the list lookup.
     */
    public int unitPosition = -1;

    public ApiService apiService;
    public ApiServiceServerTracker trackerApiService;

    public Call<LastSharing> lastSharingCall;
    public Call<Void> assignCall;
    public Call<Void> commandCall;
    public Call<List<DeviceServerTracker>> trackerDevicesCall;
    public Call<List<Trips>> tripsCall;
    /**
     * Only this call is cancelled in onPause, so onStart must have assigned it before any pause.
     */
    public Call<SingleUnitPos> lastPositionCall;

    public Datum unit;
    public Data positionData;

    /**
     * Set by onStart and onPause; a timer tick that is already queued checks it and skips the
     * reload while the screen is paused.
     */
    public boolean paused = false;

    /**
     * Read from "app_pref" in onCreate and sent as "Bearer " + token with every apiService
     * request.
     */
    public String token;
    public CardView assignCard;
    public GridLayout detailGrid;
    public EditText noteInput;
    public String note;

    public IntentIntegrator scanner;
    public CardView sharingCard;
    public CardView tripsCard;
    /**
     * Shared by every fetchAddress callback, so it holds whichever address response arrived most
     * recently.
     */
    public String address;
    /**
     * Key names for the coordinates saved in "app_pref_detail" by loadLastPosition and removed by
     * clearPrefs.
     */
    public String lastLatKey = "last_latitude";
    public String lastLngKey = "last_longitude";
    public ImageView editButton;

    public CardView streetViewCard;

    // last value produced by formatTime, returned again for an unknown format
    public String lastFormattedTime;

    /**
     * Builds the screen in a fixed order: toolbar, ad, unit index, API services, unit lookup,
     * views and static texts, then listeners. The unit must be resolved before any view or click
     * handler touches it. Network loading is left to onStart.
     */
    @Override
    @SuppressLint("MissingPermission")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unit_detail);
        Toolbar toolbar = findViewById(R.id.toolbar_detail);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("Unit Detail Info");
        actionBar.setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(Color.WHITE);

        MobileAds.initialize(this,
                new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                    }
                });

        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // A map selection of 0 or more wins over the list selection; a value of -1 falls back to
        // UnitsAdapter.selectedPosition.
        unitPosition = MapsActivity.getSelectedIndex() < 0 ? UnitsAdapter.selectedPosition : MapsActivity.getSelectedIndex();

        Intent intent = getIntent();
        // A "intent_playback" extra overrides both selections. For example "3" makes the index 3,
        // and a non-numeric value makes Integer.valueOf throw.
        String boundIntent = intent.getStringExtra("intent_playback");
        if (boundIntent != null) {
            unitPosition = Integer.valueOf(boundIntent);
        }

        if (apiService == null) {
            apiService = RetroClient.getApiService();
        }

        if (trackerApiService == null) {
            trackerApiService = RetroClientTrackerServer.getApiService();
        }

        // Used only when nothing above chose a unit: it reuses the index saved by an earlier
        // visit, or stays -1 when none was saved.
        if (unitPosition == -1) {
            try {
                unitPosition = getSharedPreferences("app_pref", MODE_PRIVATE).getInt("pos_array_detail", -1);
            } catch (Exception ex) {
                // no action
            }
        }

        // The index must be within UnitsAdapter.datums, or get throws. It is saved right away so
        // the -1 fallback above can find this unit next time.
        unit = UnitsAdapter.datums.get(unitPosition);
        // save to array pref
        SharedPreferences.Editor posEditor = getSharedPreferences("app_pref", MODE_PRIVATE).edit();
        posEditor.putInt("pos_array_detail", unitPosition);
        posEditor.apply();

        TextView imeiView = findViewById(R.id.detail_longitude);
        TextView nameView = findViewById(R.id.detail_latitude);
        TextView simCardView = findViewById(R.id.detail_ignition);
        TextView driverView = findViewById(R.id.detail_signal);
        TextView remarkView = findViewById(R.id.detail_odometer);
        TextView iconView = findViewById(R.id.txtUnitIcon);
        positionTimeView = findViewById(R.id.detail_time);
        formattedTimeView = findViewById(R.id.detail_formatted_time);
        this.ignitionView = findViewById(R.id.detail_ignition_status);
        this.odometerView = findViewById(R.id.detail_odometer_status);
        this.signalView = findViewById(R.id.detail_signal_status);
        gpsQualityView = findViewById(R.id.detail_gpsQuality_status);
        speedView = findViewById(R.id.speed_status);
        detailGrid = findViewById(R.id.detail_grid_view);
        lastTimeView = findViewById(R.id.last_time);
        sharingStatusView = findViewById(R.id.sharing_status);
        noteView = findViewById(R.id.note_cont);
        tripStartTimeView = findViewById(R.id.detail_trip_start_time);
        tripStartLocationView = findViewById(R.id.detail_trip_start_location);
        tripEndTimeView = findViewById(R.id.detail_trip_end_time);
        tripEndLocationView = findViewById(R.id.detail_trip_end_location);
        tripDistanceView = findViewById(R.id.detail_trip_distance_status);
        tripAvgSpeedView = findViewById(R.id.detail_trip_avg_speed_status);
        tripMaxSpeedView = findViewById(R.id.detail_trip_max_speed_status);
        addressView = findViewById(R.id.txtAddress);
        streetImage = findViewById(R.id.detail_street_image);

        String name = unit.getAttributes().getName();
        String imei = unit.getAttributes().getImei();
        String simCard = unit.getAttributes().getSimCard();
        String driverText = String.valueOf(unit.getAttributes().getDriver());
        // String.valueOf on a null object gives the text "null", so a null driver is shown as "-"
        // just like an empty one.
        String driver = (driverText.isEmpty() | driverText.equals("null") ? "-" : driverText);
        String remark = String.valueOf(unit.getAttributes().getRemark());

        imeiView.setText(imei);
        nameView.setText(name);
        simCardView.setText(simCard);
        driverView.setText(driver);
        remarkView.setText(remark);

        Drawable icon;
        // The icon name is stored per unit in a preferences file named after the unit, under
        // "icon"; an empty value selects the default orange truck drawable.
        boolean isSharedEmpty = TextUtils.isEmpty(getSharedPreferences(unit.getAttributes().getName(), MODE_PRIVATE).getString("icon", ""));

        iconView.setText("");
        if (!isSharedEmpty) {
            // Turns the stored name into "@drawable/<name>" and looks it up by name; getIdentifier
            // returns 0 when no such drawable exists.
            String resourceName = "@drawable/" + getSharedPreferences(unit.getAttributes().getName(), MODE_PRIVATE).getString("icon", "");
            int res = getResources().getIdentifier(resourceName, null, getPackageName());
            icon = ResourcesCompat.getDrawable(getResources(), res, getTheme());
        } else {
            icon = ContextCompat.getDrawable(UnitDetailActivity.this, R.drawable.ic_truck_orange_24dp);
        }
        iconView.setBackground(icon);

        // Resetting the map selection to -1 means the next launch of this screen falls back to the
        // list selection unless the map sets a new index.
        clearMapFilter();

        // get token
        token = getSharedPreferences("app_pref", MODE_PRIVATE)
                .getString("token", "");

        // get assignCard
        assignCard = findViewById(R.id.assign_card);
        // Hidden until loadAssignment gets a 200 response.
        assignCard.setVisibility(View.GONE);

        // get sharing card
        sharingCard = findViewById(R.id.sharing_card);
        // Shown again in loadTrips once at least one trip comes back.
        sharingCard.setVisibility(View.GONE);

        // get trips card
        tripsCard = findViewById(R.id.trips_card);
        // Shown again in loadLastPosition when the unit has a photo URL.
        tripsCard.setVisibility(View.GONE);

        // get street view card
        streetViewCard = findViewById(R.id.streetview_card);

        // get edit button
        editButton = findViewById(R.id.editComand_btn);

        Button stopSharingButton = findViewById(R.id.stop_btn);
        Button startSharingButton = findViewById(R.id.start_btn);

        // Configured once here and launched from the note dialog's scan button; the result returns
        // through onActivityResult.
        scanner = new IntentIntegrator(UnitDetailActivity.this);
        scanner.setOrientationLocked(true);
        scanner.setBeepEnabled(true);
        scanner.setPrompt(getString(R.string.scan_barcode));

        // Stopping asks for confirmation first, then sends "STOP" with a null note, so the note
        // view keeps its text.
        stopSharingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder stopSharingAlert = new AlertDialog.Builder(UnitDetailActivity.this);
                stopSharingAlert.setTitle(R.string.sharing_stop);
                stopSharingAlert.setMessage(R.string.ask_stop);
                stopSharingAlert.setPositiveButton(R.string.yes,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                sendCommand("STOP", null);
                            }
                        });
                stopSharingAlert.setNegativeButton(R.string.no, null);
                stopSharingAlert.create().show();
            }
        });

        // Starting goes through the note dialog, which sends "START" with the typed or scanned
        // note.
        startSharingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNoteDialog();
            }
        });

        // Passes the unit index as a string extra and finishes this screen, so the editor does not
        // return here through the back stack.
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UnitDetailActivity.this, EditUnitDetailActivity.class);
                intent.putExtra("intent_detail", String.valueOf(unitPosition));
                startActivity(intent);
                finish();
            }
        });

    }

    /**
     * The Handler is created on the calling thread, which is the main thread for the callers shown
     * here. The timer thread only posts to it, so loadLastPosition and its view updates run on the
     * main thread. The caller schedules refreshTask on the returned Timer.
     */
    public Timer createTimer() {
        final Handler handler = new Handler();
        // Each call builds a new Timer and task and replaces refreshTimer and refreshTask, so the
        // previous Timer, whose one tick has run, is cancelled first.
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        refreshTimer = new Timer();
        TimerTask doAsynchronousTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (!paused) {
                                loadLastPosition();
                            }
                        } catch (Exception e) {
                            Log.d(logTag, getString(R.string.error_refresh) + e.getMessage());
                        }
                    }
                });
            }
        };

        refreshTask = doAsynchronousTask;
        return refreshTimer;
    }

    /**
     * Forgetting the saved coordinates makes the next position response count as new, so every
     * position view is redrawn. It runs in onStart, on back press and on any options item.
     */
    public final void clearPrefs() {
        SharedPreferences detailPref = getSharedPreferences("app_pref_detail", MODE_PRIVATE);
        SharedPreferences.Editor editor = detailPref.edit();

        editor.remove(lastLatKey);
        editor.remove(lastLngKey);
        editor.apply();
    }

    /**
     * parseActivityResult returns null for results that did not come from the scanner, and those
     * go to the superclass. Scanned text goes into noteInput, so showNoteDialog must have run
     * first.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);

        if (scanResult != null) {
            String scannedNote;

            // A cancelled scan has no contents and shows "Cancelled".
            if (scanResult.getContents() == null) {
                scannedNote = "Cancelled";
            } else {
                scannedNote = scanResult.getContents();
                // The note is the text between the first "[" and the first "-" after it: a scan
                // of "[AB12-7]" fills the input with "AB12".
                int idx1 = scannedNote.indexOf("[");
                int idx2 = scannedNote.indexOf("-", idx1);

                // Both markers must be present. "AB12-7" has no "[" and "[AB12" has no "-", so
                // each shows the msg_format toast with the raw contents instead of filling the
                // input.
                if (idx1 != -1 && idx2 != -1) {
                    scannedNote = scannedNote.substring(idx1 + 1, idx2);
                    noteInput.setText(scannedNote);
                    return;
                } else {
                    scannedNote = getString(R.string.msg_format) + scanResult.getContents();
                    Toast.makeText(this, scannedNote, Toast.LENGTH_LONG).show();
                    return;
                }
            }

            Toast.makeText(this, scannedNote, Toast.LENGTH_LONG).show();
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Saves the unit index for the caller's screen before the coordinates are cleared and the
     * activity closes.
     */
    @Override
    public void onBackPressed() {
        saveUnitPreference();
        clearPrefs();
        super.onBackPressed();
    }

    /**
     * Parses a timestamp with milliseconds and a numeric zone offset, for example "+0700".
     * "formattedTime" renders it as "dd MMM yy, HH:mm:ss" in the device time zone. "niceFormatDT"
     * renders a span relative to now, rounded to minutes, such as "5 minutes ago". A
     * ParseException is only printed, and date stays null.
     */
    public final String formatTime(String fullTime, String timeFormat) {
        SimpleDateFormat oFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        SimpleDateFormat nFormatter = new SimpleDateFormat("dd MMM yy',' HH:mm:ss");

        Date date = null;
        try {
            date = oFormatter.parse(fullTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Any other format string skips both branches and returns the value from the previous
        // call.
        if (timeFormat.equals("formattedTime")) {
            lastFormattedTime = nFormatter.format(date);
        } else if (timeFormat.equals("niceFormatDT")) {
            lastFormattedTime = (String) DateUtils.
                    getRelativeTimeSpanString(date.getTime(), Calendar.getInstance().getTimeInMillis(), DateUtils.MINUTE_IN_MILLIS);
        }

        return lastFormattedTime;
    }

    /**
     * The request is asynchronous, so the returned value is whatever address was stored before
     * this request answered; the callers shown ignore it. The response writes straight into the
     * given view, which lets the trip start and end lookups fill separate views.
     */
    public final String fetchAddress(final TextView addrView, String lat, String lng) {
        Call<AddressResponse> addressResponseCall = apiService.getAddress("Bearer " + token, lat, lng);
        addressResponseCall.enqueue(new Callback<AddressResponse>() {
            @Override
            public void onResponse(Call<AddressResponse> call, Response<AddressResponse> response) {
                // A response with no body throws inside the try, and the view keeps its old text.
                try {
                    address = response.body().getAddress();
                    addrView.setText(address);

                } catch (Exception e) {
                    // no action
                }
            }

            @Override
            public void onFailure(Call<AddressResponse> call, Throwable t) {

            }
        });

        return address;
    }

    /**
     * Runs only after loadAssignment has received a 200. The unit id is part of the path, and each
     * response field updates its view only when it is non-null.
     */
    public final void loadLastSharing() {
        String apiPath = "api/webhooks/last_assign_unit/" + unit.getId();
        lastSharingCall = apiService.getLastSharing(apiPath, "Bearer " + token);
        lastSharingCall.enqueue(new Callback<LastSharing>() {
            @Override
            public void onResponse(Call<LastSharing> call, Response<LastSharing> response) {
                if (response.isSuccessful()) {
                    String shipmentNo = response.body().getShipmentNo();
                    String lastTime = response.body().getTimestamp();
                    String sharingStatus = response.body().getStatus();

                    if (lastTime != null) {
                        TimeZone cTimezone = Calendar.getInstance().getTimeZone();
                        SimpleDateFormat nFormatter = new SimpleDateFormat("dd MMM yy',' HH:mm:ss");
                        nFormatter.setTimeZone(cTimezone);

                        // The timestamp is in seconds, so it is multiplied by 1000 for Date: "60"
                        // becomes 60000 ms. It is shown in the device's current time zone.
                        Date date = new Date(Long.valueOf(lastTime) * 1000);
                        String formattedDate = nFormatter.format(date);

                        lastTimeView.setText(formattedDate);
                    }

                    if (sharingStatus != null) {
                        // Only the exact text "on" counts as sharing on; any other non-null status
                        // shows off.
                        if (sharingStatus.equals("on")) {
                            sharingStatusView.setText(getString(R.string.sharing_on));
                        } else {
                            sharingStatusView.setText(getString(R.string.sharing_off));
                        }
                    }

                    if (shipmentNo != null) {
                        noteView.setText(shipmentNo);
                    }
                }
            }

            @Override
            public void onFailure(Call<LastSharing> call, Throwable t) {
                Log.e("TAG LAST SHARING", "Response Error");
            }
        });
    }

    /**
     * Every menu item, including the home-up arrow, saves the index and clears the coordinates
     * before the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        saveUnitPreference();
        clearPrefs();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Cancelling and purging the timer drops a pending tick. The paused flag covers a tick already
     * posted to the Handler, which then skips the reload.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer.purge();
        }
        // a position arriving after the screen is gone would find no street view fragment;
        // onStart loads it again
        lastPositionCall.cancel();

        paused = true;
    }

    /**
     * clearPrefs must come before loadLastPosition so that the first response redraws every view.
     * These three loads run independently and can finish in any order.
     */
    @Override
    public void onStart() {
        super.onStart();
        // clear preference detail
        clearPrefs();

        // load last position unit
        loadLastPosition();

        // check if assign user to unit
        loadAssignment();

        // check if has trips data
        loadTrips();

        paused = false;
    }

    /**
     * A new dialog and input are built on each call, so noteInput always points at the newest
     * dialog. It cannot be dismissed by tapping outside; only Send or Cancel closes it.
     */
    public final void showNoteDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View scanNote = inflater.inflate(R.layout.dialog_note, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(scanNote);

        noteInput = scanNote.findViewById(R.id.note_text);
        builder.setCancelable(false)
                .setPositiveButton(getString(R.string.scan_dialog), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        note = noteInput.getText().toString();
                        sendCommand("START", note);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        // The scan button is a plain view inside the dialog, so pressing it leaves the dialog open
        // while the scan runs, and the result lands in noteInput.
        Button scanButton = scanNote.findViewById(R.id.scan_btn);
        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scanner.initiateScan();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Sets the shared map selection to -1, the value onCreate treats as no map selection.
     */
    public void clearMapFilter() {
        MapsActivity.setSelectedIndex(-1);
    }

    /**
     * Only status 200 counts: another 2xx code such as 204 leaves the card hidden and skips
     * loadLastSharing.
     */
    public final void loadAssignment() {
        assignCall = apiService.getWebhooksUser("Bearer " + token);
        assignCall.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    if (response.code() == 200) {
                        assignCard.setVisibility(View.VISIBLE);
                        loadLastSharing();
                    }
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.e("TAG ASSIGN", "Response Error");
            }
        });

    }

    /**
     * Fetches the unit's latest position and redraws the views only when the coordinates differ
     * from those saved last time. It then saves them and schedules the next run after
     * MapsActivity.refreshInterval milliseconds. A failure or an unsuccessful response schedules
     * nothing, so refreshing resumes only at the next onStart.
     */
    public final void loadLastPosition() {
        String apiPath = "/api/units/" + unit.getId() + "/last-position";
        lastPositionCall = apiService.getSingleUnitPos(apiPath, "Bearer " + token);
        lastPositionCall.enqueue(new Callback<SingleUnitPos>() {
            // Fields of the callback object hold the derived texts for the current response.
            public String signalText;
            public Integer signalLevel;
            public String gpsQuality;
            public String speed;

            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<SingleUnitPos> call, Response<SingleUnitPos> response) {
                if (response.isSuccessful()) {
                    positionData = response.body().getData();
                    String lastCompLat = positionData.getAttributes().getLat();
                    String lastCompLng = positionData.getAttributes().getLng();
                    String lastSavedLat = getSharedPreferences("app_pref_detail", MODE_PRIVATE).getString(lastLatKey, "");
                    String lastSavedLng = getSharedPreferences("app_pref_detail", MODE_PRIVATE).getString(lastLngKey, "");

                    // refresh the views only when the position has changed
                    if (!lastSavedLat.equals(lastCompLat) || !lastSavedLng.equals(lastCompLng)) {
                        String timeFull = positionData.getAttributes().getPositionAt();
                        String lat = positionData.getAttributes().getLat();
                        String lng = positionData.getAttributes().getLng();

                        // Levels map as 0 to No Signal, 1 to Very Weak, 2 to Weak and 4 to Very
                        // Strong. Any other value, such as 3 or 7, and a null level both show
                        // Strong.
                        signalLevel = positionData.getAttributes().getGsmSignal();

                        if (signalLevel != null) {
                            if (signalLevel == 0) {
                                signalText = "No Signal";
                            } else if (signalLevel == 1) {
                                signalText = "Very Weak";
                            } else if (signalLevel == 2) {
                                signalText = "Weak";
                            } else if (signalLevel == 4) {
                                signalText = "Very Strong";
                            } else {
                                signalText = "Strong";
                            }
                        } else {
                            signalText = "Strong";
                        }

                        // Only the exact status "A" shows Strong; every other value shows Weak.
                        gpsQuality = positionData.getAttributes().getGpsStatus().equals("A") ? "Strong" : "Weak";
                        // Objects.toString gives null for a null speed, so the grid and speed view
                        // are left unchanged for that case.
                        speed = Objects.toString(positionData.getAttributes().getSpeed(), null);

                        positionTimeView.setText(formatTime(timeFull, "niceFormatDT"));
                        formattedTimeView.setText(formatTime(timeFull, "formattedTime"));
                        fetchAddress(addressView, lat, lng);
                        // Only an engine status of 1 shows On; any other number shows Off.
                        ignitionView.setText((positionData.getAttributes().getStatusEngine() == 1 ? "On" : "Off"));
                        odometerView.setText(positionData.getAttributes().getOdometer() + getString(R.string.kilometer));
                        signalView.setText(signalText);
                        gpsQualityView.setText(gpsQuality);

                        if (!TextUtils.isEmpty(speed)) {
                            detailGrid.setVisibility(View.VISIBLE);
                            speedView.setText(positionData.getAttributes().getSpeed() + getString(R.string.speed));
                        }

                        // Picasso loads the photo asynchronously into streetImage; without a URL
                        // the card stays hidden.
                        if (unit.getAttributes().getPhotoUrl() != null) {
                            tripsCard.setVisibility(View.VISIBLE);
                            // add street image
                            Picasso.get()
                                    .load(unit.getAttributes().getPhotoUrl())
                                    .into(streetImage);
                        }

                        // The fragment comes from the layout. lat, lng and positionData are read
                        // later, when the panorama becomes ready, so positionData may by then hold
                        // a newer response.
                        SupportStreetViewPanoramaFragment streetViewPanoramaFragment =
                                (SupportStreetViewPanoramaFragment)
                                        getSupportFragmentManager().findFragmentById(R.id.streetviewpanorama);

                        streetViewPanoramaFragment.getStreetViewPanoramaAsync(new OnStreetViewPanoramaReadyCallback() {
                            @Override
                            public void onStreetViewPanoramaReady(StreetViewPanorama streetViewPanorama) {
                                streetViewCard.setVisibility(View.VISIBLE);
                                // The unit's heading becomes the camera bearing, and a duration of
                                // 0 jumps straight to it. Navigation, zoom and panning are turned
                                // off so the view stays on the unit's spot.
                                StreetViewPanoramaCamera camera = new StreetViewPanoramaCamera.Builder()
                                        .bearing(Float.valueOf(positionData.getAttributes().getHeading()))
                                        .build();

                                streetViewPanorama.setPosition(new LatLng(Double.parseDouble(lat), Double.parseDouble(lng)));
                                streetViewPanorama.setUserNavigationEnabled(false);
                                streetViewPanorama.setZoomGesturesEnabled(false);
                                streetViewPanorama.setPanningGesturesEnabled(false);
                                streetViewPanorama.setStreetNamesEnabled(true);
                                streetViewPanorama.animateTo(camera, 0);
                            }
                        });
                    }

                    // save last position coordinate
                    SharedPreferences.Editor editor = getSharedPreferences("app_pref_detail", MODE_PRIVATE).edit();
                    editor.putString(lastLatKey, lastCompLat);
                    editor.putString(lastLngKey, lastCompLng);

                    editor.commit();

                    // createTimer replaces refreshTimer and refreshTask, and the new task runs
                    // once after the interval, which keeps the chain one tick at a time.
                    createTimer().schedule(refreshTask, MapsActivity.refreshInterval);
                }
            }

            @Override
            public void onFailure(Call<SingleUnitPos> call, Throwable t) {
            }
        });
    }

    /**
     * Finds the tracker-server device whose uid is the IMEI without its first character ("X12345"
     * becomes "12345"), then loads that device's trips for the last 24 hours. An empty IMEI makes
     * deleteCharAt throw.
     */
    public final void loadTrips() {
        StringBuilder sb = new StringBuilder(unit.getAttributes().getImei());
        sb.deleteCharAt(0);
        String deviceUid = sb.toString();

        trackerDevicesCall = trackerApiService.getDevices(deviceUid);
        trackerDevicesCall.enqueue(new Callback<List<DeviceServerTracker>>() {
            @Override
            public void onResponse(Call<List<DeviceServerTracker>> call, Response<List<DeviceServerTracker>> response) {
                if (response.isSuccessful() && response.body().size() != 0) {
                    // Only the first matching device is used; an empty list stops the chain
                    // without any message.
                    Integer deviceId = response.body().get(0).getId();

                    Date rightNow = Calendar.getInstance().getTime();
                    // Both ends are formatted in UTC to the minute, and the start is exactly 24
                    // hours before the end, because the Calendar change moves the instant and not
                    // only the shown zone.
                    SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
                    utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

                    Calendar cal = Calendar.getInstance();
                    cal.add(Calendar.HOUR, -24);

                    String startDate = utcFormat.format(cal.getTime());
                    String endDate = utcFormat.format(rightNow);

                    tripsCall = trackerApiService.getTrips(deviceId.toString(), startDate, endDate);
                    tripsCall.enqueue(new Callback<List<Trips>>() {
                        @SuppressLint("DefaultLocale")
                        @Override
                        public void onResponse(Call<List<Trips>> call, Response<List<Trips>> response) {

                            if (response.isSuccessful()) {
                                if (response.body().size() != 0) {
                                    sharingCard.setVisibility(View.VISIBLE);

                                    // Takes the last trip in the order the server returned them.
                                    Trips trip = response.body().get((response.body().size()) - 1);
                                    tripStartTimeView.setText(formatTime(trip.getStartTime(), "formattedTime"));
                                    fetchAddress(tripStartLocationView, trip.getStartLat().toString(), trip.getStartLon().toString());
                                    tripEndTimeView.setText(formatTime(trip.getEndTime(), "formattedTime"));
                                    fetchAddress(tripEndLocationView, trip.getEndLat().toString(), trip.getEndLon().toString());
                                    // The distance comes in metres: 12345 becomes "12.35 km".
                                    // String.format uses the default locale, so the decimal
                                    // separator may be a comma.
                                    tripDistanceView.setText(String.format("%.2f", (trip.getDistance() / 1000.0)) + " km");
                                    // Speeds are shown with two decimals exactly as received, with
                                    // " km/h" appended.
                                    tripAvgSpeedView.setText(String.format("%.2f", trip.getAverageSpeed()) + " km/h");
                                    tripMaxSpeedView.setText(String.format("%.2f", trip.getMaxSpeed()) + " km/h");
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<List<Trips>> call, Throwable t) {

                        }
                    });
                }
            }

            // Only a failed device lookup shows the error toast; a failed trips request is silent.
            @Override
            public void onFailure(Call<List<DeviceServerTracker>> call, Throwable t) {
                Toast.makeText(UnitDetailActivity.this, R.string.err_get_trips, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Uses the default shared preferences, not "app_pref", and commits synchronously so the index
     * is stored before the screen closes.
     */
    public final void saveUnitPreference() {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putString("unit_from_detail", String.valueOf(unitPosition));
        editor.commit();
    }

    /**
     * Sends the unit name, the action and the note. On success it shows the device's current time
     * as the last sharing time, and sets the status to on for "START" and to off for any other
     * action.
     */
    public final void sendCommand(final String action, final String note) {
        commandCall = apiService.postPositionCreatedStatus("Bearer " + token, unit.getAttributes().getName(), action, note);
        commandCall.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    String formattedTime = new SimpleDateFormat("dd MMM yy',' HH:mm:ss").format(Calendar.getInstance().getTime());
                    lastTimeView.setText(formattedTime);
                    if (action.equals("START")) {
                        sharingStatusView.setText(getString(R.string.sharing_on));
                    } else {
                        sharingStatusView.setText(getString(R.string.sharing_off));
                    }

                    // STOP passes a null note, so the note view keeps its previous text.
                    if (note != null) {
                        noteView.setText(note);
                    }
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
            }
        });
    }
}
