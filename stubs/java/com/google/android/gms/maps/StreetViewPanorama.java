// Stand-in for the Google Maps SDK's StreetViewPanorama: stores what the app sets.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.StreetViewPanoramaCamera;

public class StreetViewPanorama {

    public LatLng position;
    public StreetViewPanoramaCamera camera;
    public boolean userNavigationEnabled = true;
    public boolean zoomGesturesEnabled = true;
    public boolean panningGesturesEnabled = true;
    public boolean streetNamesEnabled = true;

    public void setPosition(LatLng position) {
        this.position = position;
    }

    /**
     * The duration is ignored and the camera is set at once, where the SDK animates over it.
     */
    public void animateTo(StreetViewPanoramaCamera camera, long durationMs) {
        this.camera = camera;
    }

    public void setUserNavigationEnabled(boolean enabled) {
        userNavigationEnabled = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGesturesEnabled = enabled;
    }

    public void setPanningGesturesEnabled(boolean enabled) {
        panningGesturesEnabled = enabled;
    }

    public void setStreetNamesEnabled(boolean enabled) {
        streetNamesEnabled = enabled;
    }
}
