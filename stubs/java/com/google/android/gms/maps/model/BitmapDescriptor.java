// Stand-in for the Google Maps SDK's BitmapDescriptor: names the drawable of a marker icon.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    public final int resId;

    public BitmapDescriptor(int resId) {
        this.resId = resId;
    }
}
