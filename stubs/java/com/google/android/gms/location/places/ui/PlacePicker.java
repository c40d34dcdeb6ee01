/* Stand-in for Google Places' PlacePicker (the place service needs the Play services app): reads the chosen place from the picker's result. */
package com.google.android.gms.location.places.ui;

import android.content.Context;
import android.content.Intent;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

public class PlacePicker {
    public static Place getPlace(Context context, Intent data) {
        if (data == null || !data.hasExtra("latitude") || !data.hasExtra("longitude")) return null;
        return new Place(data.getStringExtra("name"), data.getStringExtra("address"),
                new LatLng(data.getDoubleExtra("latitude", 0), data.getDoubleExtra("longitude", 0)));
    }
}
