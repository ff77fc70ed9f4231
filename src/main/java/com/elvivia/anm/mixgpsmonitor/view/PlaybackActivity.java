/*
 * Plays back a unit's recorded track on a map for a date range that the user picks in a dialog
 * fragment. The fragment reports the two dates through the listener callbacks and then calls
 * onPlaybackConfirmed, which fetches the track, draws it with start and end markers and sizes the
 * seek bar to the record count. Moving the seek bar, by hand or from the timed play loop, places a
 * moving marker and fills the bottom sheet with status, speed, time and address for that record.
 * The shared records list, the static map and the handler, playbackTick and stopped fields tie
 * these steps together, and resetPlayback is the single way the loop is stopped.
 */
package com.elvivia.anm.mixgpsmonitor.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.elvivia.anm.mixgpsmonitor.R;
import com.elvivia.anm.mixgpsmonitor.adapter.UnitsAdapter;
import com.elvivia.anm.mixgpsmonitor.api.ApiService;
import com.elvivia.anm.mixgpsmonitor.helper.RetroClient;
import com.elvivia.anm.mixgpsmonitor.model.address.AddressResponse;
import com.elvivia.anm.mixgpsmonitor.model.unit.Datum;


import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;


/**
 * Acts as the host for PlaybackFragment, which pushes the chosen start and end dates here and then
 * triggers onPlaybackConfirmed.
 */
public class PlaybackActivity extends AppCompatActivity implements PlaybackFragment.PlaybackFragmentListener, PlaybackFragment.OnDataPass {

    public ImageButton settingsButton;

    public final String logTag = getClass().getName();
    public SupportMapFragment mapFragment;
    /**
     * Static, so it is shared by every instance of this activity. It stays null until onMapReady
     * runs, and the toggles and playback drawing all go through it.
     */
    public static GoogleMap map;
    public ToggleButton playToggle;
    /**
     * Read from the "app_pref" preferences in onCreate, with an empty default. Every API call
     * sends it as "Bearer " plus the token.
     */
    public String token;
    /**
     * Chosen in onCreate from UnitsAdapter.datums. Its id selects the track, and its name becomes
     * the title.
     */
    public Datum unit;

    /**
     * Both dates arrive from the fragment as strings. They are passed unchanged to getPlayback and
     * shown as they are in the two date labels.
     */
    public String startDate;
    public String endDate;
    /**
     * Each element is itself a list: index 1 holds the latitude, 2 the longitude, 3 the time
     * string and 4 the speed. It is null until the first successful load.
     */
    public ArrayList<Object> records;
    public SeekBar seekBar;
    public TextView titleView;
    public ApiService apiService;
    public ToggleButton trafficToggle;
    public ToggleButton satelliteToggle;
    public ToggleButton speedToggle;
    public ProgressDialog progressDialog;
    /**
     * Kept in a field so that resetPlayback can remove the pending post. The runnable also posts
     * itself again through this field.
     */
    public Runnable playbackTick;

    /**
     * Created with no Looper argument, so it uses the thread that builds the activity, the main
     * thread. Play ticks, and the UI changes they cause, run there.
     */
    public Handler handler = new Handler();
    /**
     * Set by resetPlayback and by the last tick. Each tick checks it to decide whether to post
     * itself again.
     */
    public boolean stopped;
    /**
     * Read on every repost, so a change from the speed toggle takes effect from the next tick:
     * 1000 ms when slow, 500 ms when fast.
     */
    public long delayMillis = 1000;
    public InterstitialAd interstitialAd;
    /**
     * Parses each record's time string at index 3. The Z pattern expects a numeric offset such as
     * +0700 after the milliseconds.
     */
    public SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
    public SimpleDateFormat shortFormat = new SimpleDateFormat("dd MMM yy',' HH:mm", Locale.US);
    /**
     * Formats the parsed time for the date_and_time view, using a 12-hour clock with AM or PM.
     */
    public SimpleDateFormat displayFormat = new SimpleDateFormat("EEE MMM dd, yyyy hh:mm a", Locale.US);

    /**
     * Wires the bottom sheet, seek bar, play toggle and speed toggle. It must run after seekBar is
     * assigned, which onCreate does before calling it.
     */
    public final void setupPlaybackControls() {
        // SETUP BOTTOM SHEET BEHAVIOR //
        BottomSheetBehavior sheetBehavior = BottomSheetBehavior.from(findViewById(R.id.bottom_sheet_data));
        // The sheet cannot be swiped away; it can only collapse to the peek height, so the record
        // details stay reachable.
        sheetBehavior.setHideable(false);
        sheetBehavior.setPeekHeight(getResources().getDimensionPixelSize(R.dimen.bs_peek_height));

        // SETUP SEEK BAR LISTENER //
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                               // Holds the marker added for the last record shown,
                                               // or null before any has been placed. It is passed
                                               // through remove() before each new one is added, so only
                                               // the latest one is kept in this field.
                                               Marker marker;

                                               @Override
                                               public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                                   // Any failure while reading a record, such as a
                                                   // missing index or a number that won't parse, is
                                                   // caught below and only logged. The update then
                                                   // stops part way.
                                                   try {
                                                       // An empty list changes nothing on screen, so the
                                                       // bar can sit at 0 without a track.
                                                       if (records.size() != 0) {
                                                           // Values are read through toString, so this works
                                                           // whether the response gives each coordinate as a
                                                           // number or as a string.
                                                           double lat = Double.parseDouble(((ArrayList) records.get(progress)).get(1).toString());
                                                           double lng = Double.parseDouble(((ArrayList) records.get(progress)).get(2).toString());

                                                           // The old moving marker is removed before the new
                                                           // one is added, so at most one is on the map at a
                                                           // time from this listener.
                                                           if (marker != null) {
                                                               marker.remove();
                                                           }

                                                           // At record 0 the start marker already marks the
                                                           // spot, so no moving marker is added and the camera
                                                           // stays put. Scrubbing back to 0 therefore leaves no
                                                           // moving marker on the map.
                                                           if (progress != 0) {
                                                               // Each step re-centres at zoom 12. This replaces the
                                                               // whole-track view set after loading.
                                                               map.moveCamera(
                                                                       CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 12f));
                                                               BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.icon_navigation);
                                                               marker = map.addMarker(new MarkerOptions()
                                                                       .position(new LatLng(lat, lng))
                                                                       .icon(icon));
                                                           }

                                                           TextView tvVehicleStatus = findViewById(R.id.vehicle_status);
                                                           TextView tvIgnition = findViewById(R.id.ignition);
                                                           TextView tvSpeed = findViewById(R.id.speed);
                                                           TextView tvDateTime = findViewById(R.id.date_and_time);
                                                           TextView tvAddress = findViewById(R.id.address);
                                                           ProgressBar pbAddress = findViewById(R.id.pbLocationPlayback);

                                                           // Speed is truncated to a whole number, so "45.9"
                                                           // becomes 45, and that int drives every colour and
                                                           // label below.
                                                           int speed = Double.valueOf(((ArrayList) records.get(progress)).get(4).toString()).intValue();

                                                           // VEHICLE STATUS //
                                                           int backgroundColor;
                                                           String vehicleStatus;
                                                           // Only a speed above zero counts as moving. A speed
                                                           // of 0 shows Parking.
                                                           if(speed > 0){
                                                               vehicleStatus = "Moving";
                                                               backgroundColor = getResources().getColor(android.R.color.holo_green_light);
                                                           }else{
                                                               vehicleStatus = "Parking";
                                                               backgroundColor = getResources().getColor(R.color.colorParkingStatus);
                                                           }
                                                           tvVehicleStatus.setBackgroundColor(backgroundColor);
                                                           tvVehicleStatus.setText(vehicleStatus);

                                                           // IGNITION //
                                                           String ignition;
                                                           // Ignition is not read from the record. It is
                                                           // inferred from the same speed test, so it always
                                                           // matches the moving or parking status.
                                                           if (speed > 0) {
                                                               ignition = "ON";
                                                               backgroundColor = getResources().getColor(android.R.color.holo_green_light);
                                                           } else {
                                                               ignition = "OFF";
                                                               backgroundColor = getResources().getColor(R.color.engine_status_off);
                                                           }
                                                           tvIgnition.setBackgroundColor(backgroundColor);
                                                           tvIgnition.setText(ignition);

                                                           // VEHICLE SPEED //
                                                           backgroundColor = (speed <= 60) ?
                                                                   getResources().getColor(android.R.color.holo_green_light) :
                                                                   getResources().getColor(android.R.color.holo_red_dark);
                                                           tvSpeed.setBackgroundColor(backgroundColor);
                                                           // The speed_with_text string resource receives the
                                                           // truncated speed as text.
                                                           tvSpeed.setText(getString(R.string.speed_with_text, String.valueOf(speed)));

                                                           // DATE AND TIME //
                                                           String stringDate = (((ArrayList) records.get(progress)).get(3).toString());
                                                           Date date = null;
                                                           try {
                                                               date = isoFormat.parse(stringDate);
                                                           } catch (ParseException e) {
                                                               e.printStackTrace();
                                                           }
                                                           // Shows the parsed time in displayFormat, for
                                                           // example a weekday, month, day, year and a 12-hour
                                                           // time.
                                                           tvDateTime.setText(displayFormat.format(date));

                                                           // ADDRESS //
                                                           tvAddress.setText(R.string.tv_just_a_moment);
                                                           pbAddress.setVisibility(View.VISIBLE);
                                                           // Every position change sends a lookup. While
                                                           // scrubbing, the text shows whichever response
                                                           // arrives last, which need not be for the current
                                                           // record. A failure hides the spinner and says so.
                                                           apiService.getAddress("Bearer " + token, ((ArrayList) records.get(progress)).get(1).toString(), ((ArrayList) records.get(progress)).get(2).toString()).enqueue(new Callback<AddressResponse>() {
                                                               @Override
                                                               public void onResponse(Call<AddressResponse> call, Response<AddressResponse> response) {
                                                                   String address = "";

                                                                   try {
                                                                       // A missing body is swallowed, so the address view
                                                                       // is set to an empty string instead of an error.
                                                                       address = response.body().getAddress();
                                                                   } catch (Exception ex) {
                                                                   }

                                                                   pbAddress.setVisibility(View.INVISIBLE);
                                                                   tvAddress.setText(address);
                                                               }

                                                               @Override
                                                               public void onFailure(Call<AddressResponse> call, Throwable t) {
                                                                   pbAddress.setVisibility(View.INVISIBLE);
                                                                   tvAddress.setText(R.string.connection_failure);
                                                               }
                                                           });
                                                       }
                                                   } catch (Exception ex) {
                                                       ex.printStackTrace();
                                                   }
                                               }

                                               public void onStartTrackingTouch(SeekBar seekBar) {

                                               }

                                               public void onStopTrackingTouch(SeekBar seekBar) {

                                               }
                                           }
        );


        // SETUP PLAY TOGGLE //
        playToggle = findViewById(R.id.play);
        // Checking the toggle starts a self-reposting tick on the handler, and unchecking it stops
        // the loop through resetPlayback.
        playToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    try {
                        // With an empty list, or none before the first load, the toggle is turned
                        // straight back off.
                        if (records != null && records.size() != 0) {
                            // Cleared before the first post so that the tick does not stop
                            // straight away.
                            stopped = false;
                            Toast.makeText(PlaybackActivity.this, "PLAY", Toast.LENGTH_SHORT).show();

                            // The first step happens after one delay, not at once. The runnable is
                            // stored while it is posted so that resetPlayback can cancel it.
                            handler.postDelayed(playbackTick = new Runnable() {
                                @Override
                                public void run() {
                                    if (seekBar != null) {
                                        int progress = seekBar.getProgress();
                                        // The seek bar listener reacts to this change, so each
                                        // tick moves the marker and refreshes the sheet. The bar
                                        // clamps values above its max.
                                        seekBar.setProgress(progress + 1);

                                        // stop playback at the last data
                                        if (progress == records.size() - 1) {
                                            // Unchecking fires the toggle listener, which calls
                                            // resetPlayback. The check below then calls it once
                                            // more, which does no harm.
                                            playToggle.setChecked(false);
                                            stopped = true;
                                        }
                                    }

                                    if (stopped) {
                                        resetPlayback();
                                    } else {
                                        // Reposts with the current delayMillis, so the speed can
                                        // change during playback.
                                        handler.postDelayed(playbackTick, delayMillis);
                                    }
                                }
                            }, delayMillis);
                        } else {
                            Toast.makeText(PlaybackActivity.this, "NO DATA", Toast.LENGTH_SHORT).show();
                            // Unchecking here fires the listener's else branch, which clears any
                            // leftover loop state.
                            playToggle.setChecked(false);
                        }
                    } catch (Exception ex) {
                    }
                } else {
                    resetPlayback();
                }
            }
        });

        // SETUP SPEED TOGGLE //
        speedToggle = findViewById(R.id.speed_toggle);
        // Switches the tick interval and the label between fast (500 ms) and slow (1000 ms).
        // Playback does not have to be running.
        speedToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                TextView tvSpeedLabel = findViewById(R.id.speed_label);

                if (isChecked) {
                    tvSpeedLabel.setText(getString(R.string.btn_fast));
                    delayMillis = 500;
                } else {
                    tvSpeedLabel.setText(getString(R.string.btn_slow));
                    delayMillis = 1000;
                }
            }
        });
    }

    /**
     * Starts the ads SDK and requests an interstitial. The load is asynchronous, so its callback
     * stores the ad in interstitialAd for a later call.
     */
    public final void loadInterstitialAd() {
        // Initialize the ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getString(R.string.interstitial_ad_unit), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        Log.i(logTag, adError.getMessage());
                        // Cleared so that the check below does not show an ad from an earlier
                        // load.
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                        Log.i(logTag, "onAdLoaded");
                    }
                });

        // This test runs right after the request starts, so it sees only an ad stored by an
        // earlier call's completed load, or none on the first call.
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            Log.d(logTag, "The interstitial ad wasn't ready yet.");
        }

    }

    /**
     * Opens the date picker dialog. If the map is ready, it also stops playback and clears every
     * marker and the polyline, so the next track starts on an empty map.
     */
    public final void showPlaybackFragment() {
        PlaybackFragment playbackFragmentDialog = PlaybackFragment.newInstance();
        playbackFragmentDialog.show(getSupportFragmentManager(), playbackFragmentDialog.getTag());

        // On the first call from onCreate the map is not ready yet, so nothing is cleared.
        if (map != null) {
            resetPlayback();
            map.clear();
        }
    }

    /**
     * Despite the method name, this wires the settings button, which reopens the playback picker
     * and clears the current track.
     */
    public final void setupBackButton() {
        settingsButton = findViewById(R.id.settings);

        settingsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                showPlaybackFragment();
            }
        });
    }

    /**
     * Each switch to satellite view also requests an interstitial.
     */
    public final void setupSatelliteToggle() {
        satelliteToggle = findViewById(R.id.satellite);
        satelliteToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // map type: 2 = satellite, 1 = normal
                if (isChecked) {
                    map.setMapType(2);
                    // Setting the toggle to the state it already has does not fire the listener
                    // again, so this causes no loop.
                    satelliteToggle.setChecked(true);
                    loadInterstitialAd();
                } else {
                    map.setMapType(1);
                    satelliteToggle.setChecked(false);
                }
            }
        });
    }

    /**
     * Turns the traffic layer on or off. Like the satellite toggle, switching it on also requests
     * an interstitial.
     */
    public final void setupTrafficToggle() {
        trafficToggle = findViewById(R.id.traffic);
        trafficToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    map.setTrafficEnabled(true);
                    trafficToggle.setChecked(true);
                    loadInterstitialAd();
                } else {
                    map.setTrafficEnabled(false);
                    trafficToggle.setChecked(false);
                }
            }
        });
    }

    /**
     * Removes the pending tick first, then sets stopped, so a tick that is already running does
     * not post itself again. Unchecking the toggle calls back into this method once; in that
     * second call setChecked(false) finds the toggle already off and does not fire again.
     */
    public final void resetPlayback() {
        handler.removeCallbacks(playbackTick);
        stopped = true;

        if (playToggle != null) {
            playToggle.setChecked(false);
        }
    }

    /**
     * Called by PlaybackFragment. The value is used at the next onPlaybackConfirmed.
     */
    @Override
    public void onEndDateChanged(String endDate) {
        this.endDate = endDate;
    }

    /**
     * Builds the toolbar, starts the async map load, wires the controls, opens the picker, then
     * picks the unit and token. The controls must be set up after seekBar is assigned.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_playback);

        // setup toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Playback");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setTitleTextColor(Color.WHITE);

        // setup minimap
        seekBar = findViewById(R.id.bar);
        titleView = findViewById(R.id.title);
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapPlayback);
        // The map arrives later through this callback, so any code that needs it must wait until
        // it is set.
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            public void onMapReady(GoogleMap googleMap) {
                map = googleMap;

                UiSettings uiSettings = map.getUiSettings();
                // Zoom buttons are shown and the compass is hidden on the playback map.
                uiSettings.setZoomControlsEnabled(true);
                uiSettings.setCompassEnabled(false);
            }
        });

        setupSatelliteToggle();
        setupTrafficToggle();
        showPlaybackFragment();
        setupPlaybackControls();
        setupBackButton();

        // setup api
        if (apiService == null) {
            // Created only once, and the same service is used for the playback and address calls.
            apiService = RetroClient.getApiService();
        }

        // load bundle
        String unitPosition = getIntent().getStringExtra("intent_playback");

        if (!unitPosition.equals("-1")) {
            unit = UnitsAdapter.datums.get(Integer.parseInt(unitPosition));
        } else {
            // get selected unit from preferences
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            // Falls back to position "0" when the preference was never saved.
            unit = UnitsAdapter.datums.get(Integer.valueOf(preferences.getString("unit_from_detail", "0")));
        }

        // get token
        SharedPreferences preferences = getSharedPreferences("app_pref", Context.MODE_PRIVATE);
        // An empty default means the requests go out with "Bearer " and no token.
        token = preferences.getString("token", "");
    }

    @Override
    public void onPause() {
        super.onPause();

        // Leaving the screen cancels the pending tick and unchecks play, so the loop does not keep
        // running in the background.
        resetPlayback();
    }

    /**
     * Called by PlaybackFragment before confirmation, so startDate is set when the request is
     * built.
     */
    @Override
    public void onStartDateChanged(String startDate) {
        this.startDate = startDate;
    }

    /**
     * Runs once the user confirms the picker. It blocks the screen with a progress dialog, fetches
     * the records for the unit and dates, then draws the track or shows an alert.
     */
    @Override
    public void onPlaybackConfirmed() {
        // dialog
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading Data.. Please wait...");
        progressDialog.setIndeterminate(false);
        // Not cancelable, so the dialog stays until one of the callbacks dismisses it.
        progressDialog.setCancelable(false);

        TextView tvLabel = findViewById(R.id.tv_label);
        TextView tvPlaybackDate = findViewById(R.id.playback_date);

        titleView.setText(unit.getAttributes().getName());

        // start and end address
        final TextView tvStartAddress = findViewById(R.id.start_address);
        final TextView tvEndAddress = findViewById(R.id.end_address);
        final ProgressBar pbStartAddress = findViewById(R.id.pb_startAddress);
        final ProgressBar pbEndAddress = findViewById(R.id.pb_endAddress);

        // Resets the bar before the new records arrive. If it was not already at 0, this fires a
        // progress update against the old records.
        seekBar.setProgress(0);

        progressDialog.show();

        // commercial break
        loadInterstitialAd();

        // start playback
        apiService.getPlayback("Bearer " + token, unit.getId(), startDate, endDate).enqueue(new Callback<ArrayList<Object>>() {
            @Override
            public void onResponse(Call<ArrayList<Object>> call, Response<ArrayList<Object>> response) {
                progressDialog.dismiss();
                // An unsuccessful response drops the previous records, whose track is already off
                // the map, and shows the failure message.
                if (response.isSuccessful()) {
                    records = response.body();
                    // The route is a 5-px blue line drawn along great-circle arcs between points.
                    PolylineOptions option = new PolylineOptions()
                            .width(5)
                            .color(Color.BLUE)
                            .geodesic(true);

                    LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
                    BitmapDescriptor iconFrom = BitmapDescriptorFactory.fromResource(R.drawable.icon_playback_start_location);
                    BitmapDescriptor iconTo = BitmapDescriptorFactory.fromResource(R.drawable.icon_playback_stop_location);

                    tvStartAddress.setText(R.string.tv_just_a_moment);
                    tvEndAddress.setText(R.string.tv_just_a_moment);
                    // The two labels show the raw start and end date strings from the picker.
                    tvLabel.setText(startDate);
                    tvPlaybackDate.setText(endDate);

                    if (records.size() != 0) {
                        // Builds the polyline and the camera bounds in one pass. A single-record
                        // track gets only the start marker, because at i == 0 the else-if for the
                        // last record is not reached.
                        for (int i = 0; i <= records.size() - 1; i++) {
                            double lat = Double.parseDouble(((ArrayList) records.get(i)).get(1).toString());
                            double lng = Double.parseDouble(((ArrayList) records.get(i)).get(2).toString());

                            option.add(new LatLng(lat, lng));
                            boundsBuilder.include(new LatLng(lat, lng));

                            if (i == 0) {
                                map.addMarker(new MarkerOptions()
                                        .position(new LatLng(lat, lng))
                                        .icon(iconFrom));
                            } else if (i == records.size() - 1) {
                                map.addMarker(new MarkerOptions()
                                        .position(new LatLng(lat, lng))
                                        .icon(iconTo));
                            }
                        }

                        // draw polyline
                        map.addPolyline(option);

                        // Move camera //
                        LatLngBounds bounds = boundsBuilder.build();
                        // Fits the whole track with 150 px of padding on each side.
                        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 150);
                        map.moveCamera(cu);

                        // FROM ADDRESS //
                        pbStartAddress.setVisibility(View.VISIBLE);
                        pbEndAddress.setVisibility(View.VISIBLE);
                        // The start and end addresses are two independent requests, and each one
                        // updates only its own spinner and text.
                        apiService.getAddress("Bearer " + token, ((ArrayList) records.get(0)).get(1).toString(), ((ArrayList) records.get(0)).get(2).toString()).enqueue(new Callback<AddressResponse>() {
                            @Override
                            public void onResponse(Call<AddressResponse> call, Response<AddressResponse> response) {
                                String address = "";

                                try {
                                    address = response.body().getAddress();
                                } catch (Exception ex) {
                                }
                                pbStartAddress.setVisibility(View.INVISIBLE);
                                tvStartAddress.setText(address);
                            }

                            @Override
                            public void onFailure(Call<AddressResponse> call, Throwable t) {
                                pbStartAddress.setVisibility(View.INVISIBLE);
                                tvStartAddress.setText(R.string.connection_failure);
                            }
                        });

                        // TO ADDRESS //
                        apiService.getAddress("Bearer " + token, ((ArrayList) records.get(records.size() - 1)).get(1).toString(), ((ArrayList) records.get(records.size() - 1)).get(2).toString()).enqueue(new Callback<AddressResponse>() {
                            @Override
                            public void onResponse(Call<AddressResponse> call, Response<AddressResponse> response) {
                                String address = "";

                                try {
                                    address = response.body().getAddress();
                                } catch (Exception ex) {
                                }

                                pbEndAddress.setVisibility(View.INVISIBLE);
                                tvEndAddress.setText(address);
                            }

                            @Override
                            public void onFailure(Call<AddressResponse> call, Throwable t) {
                                pbEndAddress.setVisibility(View.INVISIBLE);
                                tvEndAddress.setText(R.string.connection_failure);
                            }
                        });

                        // seekBar
                        seekBar.setMax(records.size() - 1);
                    } else {
                        AlertDialog.Builder builderAlert = new AlertDialog.Builder(PlaybackActivity.this);
                        builderAlert.setTitle(R.string.tv_no_location);
                        builderAlert.setMessage(R.string.tv_unable_to_find_playback_data);
                        builderAlert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        AlertDialog alertDialog = builderAlert.create();
                        alertDialog.show();
                    }
                } else {
                    records = null;
                    // Reuses the failure path so that a bad response shows the same connection
                    // alert. The message passed in is not displayed.
                    onFailure(call, new Exception(response.message()));
                }
            }

            @Override
            public void onFailure(Call<ArrayList<Object>> call, Throwable t) {
                // Dismissed first so that the alert is not hidden behind the blocking dialog.
                progressDialog.dismiss();

                AlertDialog.Builder builderAlert = new AlertDialog.Builder(PlaybackActivity.this);
                builderAlert.setTitle(R.string.tv_failed);
                builderAlert.setMessage(R.string.tv_connection_failed);
                builderAlert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                AlertDialog alertDialog = builderAlert.create();
                alertDialog.show();
            }
        });
    }
}
