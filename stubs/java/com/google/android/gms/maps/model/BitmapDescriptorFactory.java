/* Stand-in for Google Maps' BitmapDescriptorFactory (the map renderer needs Play services, absent here): makes marker images. */
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() { }

    public static BitmapDescriptor fromResource(int resourceId) { return new BitmapDescriptor(resourceId); }
}
