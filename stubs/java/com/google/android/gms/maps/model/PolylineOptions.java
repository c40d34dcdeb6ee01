/* Stand-in for Google Maps' PolylineOptions (the map renderer needs Play services, absent here): the points and style of a path to draw. */
package com.google.android.gms.maps.model;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {
    private final List<LatLng> points = new ArrayList<>();
    private float width = 10f, zIndex;
    private int color = Color.BLACK;
    private boolean visible = true;

    public PolylineOptions addAll(Iterable<LatLng> points) { for (LatLng p : points) this.points.add(p); return this; }
    public PolylineOptions width(float widthPx) { width = widthPx; return this; }
    public PolylineOptions color(int color) { this.color = color; return this; }
    public PolylineOptions visible(boolean visible) { this.visible = visible; return this; }
    public PolylineOptions zIndex(float zIndex) { this.zIndex = zIndex; return this; }
    public List<LatLng> getPoints() { return points; }
    public float getWidth() { return width; }
    public int getColor() { return color; }
    public boolean isVisible() { return visible; }
    public float getZIndex() { return zIndex; }
}
