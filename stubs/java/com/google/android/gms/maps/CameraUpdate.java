// Stand-in for the Google Maps SDK's CameraUpdate: the target a camera move asks for.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class CameraUpdate {

    /** Null for a bounds update. */
    public final LatLng target;
    /** NaN when the update keeps the zoom. */
    public final float zoom;
    /** Null unless made by newLatLngBounds. */
    public final LatLngBounds bounds;
    public final int padding;

    public CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }
}
