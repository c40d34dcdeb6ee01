/* Stand-in for Google Maps' Marker (the map renderer needs Play services, absent here): a marker on the map, with the object the app tags it with. */
package com.google.android.gms.maps.model;

public final class Marker {
    private Object tag;

    public void setTag(Object tag) { this.tag = tag; }
}
