/*
 * Shows the user's units as markers on a Google map and as rows in a drawer list, and keeps both
 * current. onCreate reads the stored token and requests the map; onMapReady loads the first unit
 * list into UnitsAdapter's static lists, draws markers and schedules refreshTask on the
 * main-thread handler. Each refreshUnits fetches one page through the saved links, overwrites
 * adapter entries, redraws markers, moves the camera to a followed unit and reschedules itself, so
 * the loop runs until onDestroy removes the task. Selection lives in static fields, a marker tap
 * in selectedIndex and a list tap in UnitsAdapter.selectedPosition, and the menu offers unit
 * actions only while one is set.
 */
package com.elvivia.anm.mixgpsmonitor.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvivia.anm.mixgpsmonitor.R;
import com.elvivia.anm.mixgpsmonitor.adapter.UnitsAdapter;
import com.elvivia.anm.mixgpsmonitor.api.ApiService;
import com.elvivia.anm.mixgpsmonitor.helper.RetroClient;
import com.elvivia.anm.mixgpsmonitor.model.unit.AttributesLastPosition;
import com.elvivia.anm.mixgpsmonitor.model.unit.Links;
import com.elvivia.anm.mixgpsmonitor.model.unit.UnitList;
import com.elvivia.anm.mixgpsmonitor.utility.AppOpenManager;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Main screen: the units on the map and in the drawer's list, refreshed page by page every
 * refreshInterval, and a menu that opens the selected unit's screens.
 */
public class MapsActivity extends AppCompatActivity implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener {

    /**
     * Static and null until onMapReady; showMarkers and followSelected are only reached from calls
     * started there, so they always see it set.
     */
    public static GoogleMap googleMap;
    public static DrawerLayout drawerLayout;
    // Also the refresh period of UnitDetailActivity, in milliseconds.
    public static long refreshInterval = 10000;
    // -1 means no unit has been picked on the map.
    public static int selectedIndex = -1;
    /**
     * The screen on show. requestMenuRefresh goes through it, so it works on any instance.
     */
    public static MapsActivity current;

    public UnitsAdapter adapter;
    public ApiService apiService;
    public String token;
    /**
     * Null until the first answer; refreshTask is first posted only after this is assigned, so
     * refreshUnits never reads it null.
     */
    public Links links;
    /**
     * The markers currently drawn; showMarkers removes them all before drawing again so refreshes
     * never stack duplicates.
     */
    public List<Marker> markers = new ArrayList<>();
    /**
     * Bound to the main looper, so refreshTask runs on the UI thread like the map calls it leads
     * to.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public AppOpenManager appOpenManager;

    /**
     * One shared instance, so removeCallbacks in onDestroy matches every post of it.
     */
    public final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            refreshUnits();
        }
    };

    public static int getSelectedIndex() {
        return selectedIndex;
    }

    public static void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        // The newest created instance wins; onDestroy clears it only if it is still this one.
        current = this;

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        RecyclerView list = findViewById(R.id.units_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new UnitsAdapter(this);
        list.setAdapter(adapter);

        // An empty default when no token was saved sends the header "Bearer " with nothing after
        // it.
        token = getSharedPreferences("app_pref", MODE_PRIVATE).getString("token", "");
        apiService = RetroClient.getApiService();
        appOpenManager = new AppOpenManager(this);

        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        googleMap.setOnMarkerClickListener(this);

        // The first load uses the fixed units call; later pages are fetched by full URL through
        // getUnitList.
        apiService.getUnits("Bearer " + token).enqueue(new Callback<UnitList>() {
            @Override
            public void onResponse(Call<UnitList> call, Response<UnitList> response) {
                if (response.isSuccessful()) {
                    adapter.addDatums(response.body().getData());
                    adapter.addIncluded(response.body().getIncluded());
                    links = response.body().getLinks();
                    showMarkers();
                    // the refresh pages through the links of this first answer
                    handler.postDelayed(refreshTask, refreshInterval);
                }
            }

            // Nothing is posted on failure, so no refresh loop starts and the map stays without
            // markers.
            @Override
            public void onFailure(Call<UnitList> call, Throwable t) {
            }
        });
    }

    /**
     * Fetches the next page of the list, or the first one after the last, and writes it over the
     * adapter's entries from its cursor on.
     */
    public final void refreshUnits() {
        // If page 1 of 3 was last read, next points to page 2; on page 3 next is null and the
        // first page is fetched, so the pages are read in a cycle.
        String url = links.getNext() != null ? links.getNext() : links.getFirst();
        apiService.getUnitList(url, "Bearer " + token).enqueue(new Callback<UnitList>() {
            @Override
            public void onResponse(Call<UnitList> call, Response<UnitList> response) {
                if (response.isSuccessful()) {
                    adapter.updateDatums(response.body().getData());
                    adapter.updateIncluded(response.body().getIncluded());
                    links = response.body().getLinks();
                    showMarkers();
                    followSelected();
                }
                // Posted whether or not the answer was 2xx, so a failed page only delays the loop
                // by one interval.
                handler.postDelayed(refreshTask, refreshInterval);
            }

            @Override
            public void onFailure(Call<UnitList> call, Throwable t) {
                handler.postDelayed(refreshTask, refreshInterval);
            }
        });
    }

    // one marker per unit at its last position, tagged with the unit's index
    public final void showMarkers() {
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
        // Index i pairs the i-th included position with the i-th unit, whose name becomes the
        // title; Double.parseDouble throws on null or non-numeric coordinate text.
        for (int i = 0; i < UnitsAdapter.allIncluded.size(); i++) {
            AttributesLastPosition position = UnitsAdapter.allIncluded.get(i).getAttributes();
            Marker marker = googleMap.addMarker(new MarkerOptions()
                    .position(new LatLng(Double.parseDouble(position.getLat()), Double.parseDouble(position.getLng())))
                    .title(UnitsAdapter.allDatums.get(i).getAttributes().getName()));
            // onMarkerClick reads this tag back as the selected index.
            marker.setTag(i);
            markers.add(marker);
        }
    }

    // keeps the camera on the unit picked in the list while it moves
    public final void followSelected() {
        // The selected id is compared with each marker's title; if none matches, selectedLatLng
        // keeps its earlier value and the camera animates there.
        if (UnitsAdapter.followEnabled && UnitsAdapter.getSelectedId() != null) {
            for (Marker marker : markers) {
                if (UnitsAdapter.getSelectedId().equals(marker.getTitle())) {
                    UnitsAdapter.selectedLatLng = marker.getPosition();
                }
            }
            googleMap.animateCamera(CameraUpdateFactory.newLatLng(UnitsAdapter.getSelectedLatLng()));
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        setSelectedIndex((Integer) marker.getTag());
        requestMenuRefresh();
        // Returning false lets the map run its default marker behaviour as well, centring on the
        // marker and opening its info window.
        return false;
    }

    public void requestMenuRefresh() {
        if (current != null) {
            // Invalidating makes the system call onPrepareOptionsMenu again, which shows or hides
            // the unit items for the new selection.
            current.invalidateOptionsMenu();
        }
    }

    // the map selection wins over the list selection, as in UnitDetailActivity
    public final int selectedUnit() {
        // With selectedIndex 2 and list position 0 the result is 2; with selectedIndex -1 and list
        // position 1 it is 1; with both -1 it is -1 and the unit items stay hidden.
        return getSelectedIndex() < 0 ? UnitsAdapter.selectedPosition : getSelectedIndex();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_maps, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean selected = selectedUnit() >= 0;
        menu.findItem(R.id.action_detail).setVisible(selected);
        menu.findItem(R.id.action_playback).setVisible(selected);
        menu.findItem(R.id.action_commands).setVisible(selected);
        // "pro" is the top membership
        String membership = getSharedPreferences("app_pref", MODE_PRIVATE).getString("membership", "");
        // Only "pro" hides the upgrade item; an empty default for a missing value leaves it shown.
        menu.findItem(R.id.action_upgrade).setVisible(!"pro".equals(membership));
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        if (item.getItemId() == R.id.action_detail) {
            intent = new Intent(this, UnitDetailActivity.class);
        } else if (item.getItemId() == R.id.action_playback) {
            intent = new Intent(this, PlaybackActivity.class);
            // Only playback gets the unit index, as a string; the detail and command intents carry
            // no extra here.
            intent.putExtra("intent_playback", String.valueOf(selectedUnit()));
        } else if (item.getItemId() == R.id.action_commands) {
            intent = new Intent(this, CommandActivity.class);
        } else if (item.getItemId() == R.id.action_upgrade) {
            intent = new Intent(this, PaymentActivity.class);
            intent.putExtra("paymentFor", "upgrade_membership");
            // Name and email come from what LoginActivity saved, falling back to empty strings.
            intent.putExtra("nameUser", getSharedPreferences("app_pref", MODE_PRIVATE).getString("name_user", ""));
            intent.putExtra("emailUser", getSharedPreferences("app_pref", MODE_PRIVATE).getString("email_user", ""));
        } else {
            return super.onOptionsItemSelected(item);
        }
        startActivity(intent);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes a pending refresh so the loop does not touch this screen's views after it is
        // gone.
        handler.removeCallbacks(refreshTask);
        // A newer instance may already be registered in current; clearing it only when it is this
        // one keeps that instance reachable for requestMenuRefresh.
        if (current == this) {
            current = null;
        }
    }
}
