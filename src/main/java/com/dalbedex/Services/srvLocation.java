package com.dalbedex.Services;

import android.app.Service;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;

import com.dalbedex.Database.DatabaseHelper;
import com.dalbedex.Retrofit.RestClient;
import com.dalbedex.Retrofit.RetrofitApi;
import com.dalbedex.Retrofit.getLocationResponse;
import com.dalbedex.Retrofit.getLoginresponse;
import com.dalbedex.Utills.clsConstant;
import com.dalbedex.Utills.clsGeneral;
import com.dalbedex.Utills.clsPrefs;
import com.dalbedex.Utills.entLocation;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Records places while tracking is on: each fix sets the current place type, and a move away from the
 * last saved place closes it and saves and uploads a new one.
 */
public class srvLocation extends Service implements LocationListener {

    private static final float NEAR_METERS = 200;
    clsPrefs _PREFS;
    DatabaseHelper db;
    LocationManager manager;
    Geocoder geocoder;

    @Override
    public void onCreate() {
        super.onCreate();
        _PREFS = new clsPrefs(this);
        db = new DatabaseHelper(this);
        manager = (LocationManager) getSystemService(LOCATION_SERVICE);
        geocoder = new Geocoder(this, Locale.ENGLISH);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!_PREFS.getBoolean(clsConstant.key_start_state)) {
            stopSelf();
            return START_NOT_STICKY;
        }
        try {
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, clsConstant.minute_duration_location, 0, this, Looper.getMainLooper());
        } catch (SecurityException e) {
            e.printStackTrace();
            stopSelf();
            return START_NOT_STICKY;
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        manager.removeUpdates(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (!_PREFS.getBoolean(clsConstant.key_start_state)) {
            stopSelf();
            return;
        }
        clsConstant.LAST_KNOWN_LATITUDE = location.getLatitude();
        clsConstant.LAST_KNOWN_LONGITUDE = location.getLongitude();
        clsConstant.ARR_TRACKING_LOCATION.add(location);
        String type = "";
        if (isNear(location, _PREFS.getHomeLocation())) type = clsConstant.strHome;
        else if (isNear(location, _PREFS.getWorkLocation())) type = clsConstant.strWork;
        clsConstant.isHome = type;

        entLocation last = _PREFS.getLastSavedLocation();
        float[] meters = new float[1];
        if (last != null) {
            Location.distanceBetween(last.lattitude, last.longitude, location.getLatitude(), location.getLongitude(), meters);
            if (meters[0] <= NEAR_METERS) return;
        }
        long now = System.currentTimeMillis();
        String hour = new SimpleDateFormat("HH:mm", Locale.ENGLISH).format(now);
        List<entLocation> arrUpload = new ArrayList<>();
        if (last != null) {
            try {
                last.duration = now - new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(last.date).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            db.updateLastLocationToTime(hour, last.duration);
            last.toTime = hour;
            arrUpload.add(last);
        }
        entLocation ent = new entLocation();
        ent.type = type;
        ent.dbType = 0;
        ent.lattitude = location.getLatitude();
        ent.longitude = location.getLongitude();
        ent.hour = hour;
        ent.date = clsGeneral.getSimpleDate(now);
        ent.address = getAddress(location);
        ent.distance = last == null ? "" : String.format(Locale.ENGLISH, "%.2f", meters[0] / 1000);
        ent.toTime = "";
        db.addLocationDeatil(ent);
        _PREFS.saveLastLocation(ent);
        _PREFS.saveLocationTime(ent.date);
        arrUpload.add(ent);
        upload(arrUpload);
    }

    private boolean isNear(Location location, ArrayList<entLocation> place) {
        if (place == null || place.isEmpty()) return false;
        float[] meters = new float[1];
        Location.distanceBetween(place.get(0).lattitude, place.get(0).longitude, location.getLatitude(), location.getLongitude(), meters);
        return meters[0] <= NEAR_METERS;
    }

    private String getAddress(Location location) {
        JSONObject obj = new JSONObject();
        try {
            obj.put(clsConstant.key_lattitude, location.getLatitude());
            obj.put(clsConstant.key_longitude, location.getLongitude());
            List<Address> arrAddress = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            Address address = arrAddress != null && !arrAddress.isEmpty() ? arrAddress.get(0) : new Address(Locale.ENGLISH);
            obj.put(clsConstant.key_known_name, address.getFeatureName() == null ? "" : address.getFeatureName());
            obj.put(clsConstant.key_address, address.getMaxAddressLineIndex() < 0 ? "" : address.getAddressLine(0));
            obj.put(clsConstant.key_city, address.getLocality() == null ? "" : address.getLocality());
            obj.put(clsConstant.key_state, address.getAdminArea() == null ? "" : address.getAdminArea());
            obj.put(clsConstant.key_country, address.getCountryName() == null ? "" : address.getCountryName());
            obj.put(clsConstant.key_postal, address.getPostalCode() == null ? "" : address.getPostalCode());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    private void upload(List<entLocation> arrUpload) {
        getLoginresponse login = _PREFS.getLoginResponse();
        if (login == null || login.member == null || !clsGeneral.checkInternetConnection(this)) return;
        RestClient.createService(RetrofitApi.class).updateLocationChagnes(String.valueOf(login.member.member_id), new Gson().toJson(arrUpload)).enqueue(new Callback<getLocationResponse>() {
            @Override
            public void onResponse(Call<getLocationResponse> call, Response<getLocationResponse> response) {
            }

            @Override
            public void onFailure(Call<getLocationResponse> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
