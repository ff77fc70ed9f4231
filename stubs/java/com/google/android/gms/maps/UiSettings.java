// Stand-in for the Google Maps SDK's UiSettings: stores the switches the app sets.
package com.google.android.gms.maps;

public class UiSettings {

    public boolean zoomControlsEnabled;
    public boolean compassEnabled;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }
}
