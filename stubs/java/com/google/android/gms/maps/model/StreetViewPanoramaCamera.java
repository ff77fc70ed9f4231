// Stand-in for the Google Maps SDK's StreetViewPanoramaCamera: bearing, zoom and tilt.
package com.google.android.gms.maps.model;

public class StreetViewPanoramaCamera {

    public final float bearing;
    public final float zoom;
    public final float tilt;

    /**
     * No checks here, whereas the SDK rejects tilt outside -90..90 and normalises bearing.
     */
    public StreetViewPanoramaCamera(float zoom, float tilt, float bearing) {
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }

    public static final class Builder {

        private float bearing;

        public Builder bearing(float bearing) {
            this.bearing = bearing;
            return this;
        }

        public StreetViewPanoramaCamera build() {
            return new StreetViewPanoramaCamera(0f, 0f, bearing);
        }
    }
}
