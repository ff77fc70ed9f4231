// Stand-in for the Google Maps SDK's Marker: a marker held in its GoogleMap's markers list.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public class Marker {

    public final GoogleMap map;
    public final BitmapDescriptor icon;
    private LatLng position;
    private String title;
    private Object tag;

    public Marker(GoogleMap map, MarkerOptions options) {
        this.map = map;
        this.icon = options.getIcon();
        this.position = options.getPosition();
        this.title = options.getTitle();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /** Takes this marker off its map. */
    public void remove() {
        map.markers.remove(this);
    }
}
