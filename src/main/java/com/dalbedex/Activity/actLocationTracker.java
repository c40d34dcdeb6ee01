/*
 * Shows one saved location on a Google map and lets the user add markers for the locations stored
 * on a picked date. onCreate requests the map asynchronously. onMapReady stores the map and only
 * then runs initPageControlls, which reads the location passed in the intent, binds the views and
 * draws through setMapData. The date picker fills arrSelected from DatabaseHelper and redraws.
 * setMapData clears the map on each call, so the map always holds the passed location plus the
 * markers in the current arrSelected.
 */
package com.dalbedex.Activity;

import android.app.DatePickerDialog;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.dalbedex.Database.DatabaseHelper;
import com.dalbedex.R;
import com.dalbedex.Utills.clsConstant;
import com.dalbedex.Utills.clsGeneral;
import com.dalbedex.Utills.entLocation;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class actLocationTracker extends FragmentActivity implements OnMapReadyCallback,
		GoogleMap.OnMarkerClickListener {

	private static final String TAG = "LocationTrackerMap";
	/**
	 * Null until onMapReady runs; every map call in this class happens after that callback.
	 */
	private GoogleMap mMap;
	RelativeLayout layBottom;
	LinearLayout layDatePicker;
	TextView tvAddress,tvKm, tvTime,tvLocationDate,tvSelectedDate;
	Geocoder geocoder;
	entLocation objLocation;
	JSONObject objAddress;
	DatabaseHelper db;
	List<entLocation> arrLocation = new ArrayList<>();
	List<entLocation> arrSelected = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_location_tracker);
		db = new DatabaseHelper(this);
		// Obtain the SupportMapFragment and get notified when the map is ready to be used.
		SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.map);
		// Setup that touches the map waits for onMapReady, because mMap has no value until this
		// asynchronous request completes.
		mapFragment.getMapAsync(this);

	}
	private void initPageControlls() {
		// The location to show arrives as a serialized extra under the key data. Its address field
		// is parsed as JSON text, and objAddress stays unset if that parsing fails.
		objLocation = (entLocation) getIntent().getSerializableExtra("data");
		try {
			objAddress = new JSONObject(objLocation.address);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		layBottom = findViewById(R.id.layBottom);
		tvAddress = findViewById(R.id.tvAddress);
		tvLocationDate = findViewById(R.id.tvLocationDate);
		tvTime = findViewById(R.id.tvTime);
		tvKm = findViewById(R.id.tvkm);
		tvSelectedDate = findViewById(R.id.tvSelectedDate);

		layDatePicker = findViewById(R.id.layDatePicker);
		layDatePicker.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDatePicker();
			}
		});
		mMap.setOnMarkerClickListener(this);

		Log.e(TAG, ""+arrLocation.size());
		setMapData();
	}

	private void setMapData(){
		if (mMap != null) {
			// Clearing first lets this method run again after a date pick without keeping the
			// previous date's markers.
			mMap.clear();
			String knownName = "";
            // An empty distance string is shown as 0 km; any other value is shown as stored, so
            // 12.5 becomes 12.5 km.
            if(objLocation.distance.equalsIgnoreCase("")){
                tvKm.setText("0"+" km");
            }else{
                tvKm.setText(objLocation.distance+" km");
            }

            LatLng latlngg = new LatLng(objLocation.lattitude, objLocation.longitude);
			try {
				// The label prefers the known-name entry of the address JSON. It falls back to the
				// raw address text when that entry is empty or missing.
				knownName = objAddress.getString(clsConstant.key_known_name);
				if (knownName == null || knownName.equalsIgnoreCase("")) {
					knownName = objLocation.address;
				}
			} catch (JSONException e) {
				knownName = objLocation.address;
				e.printStackTrace();
			}

			try {
				SimpleDateFormat dateFormat = new SimpleDateFormat("HH");
				Date d = dateFormat.parse(String.valueOf(objLocation.hour));

			} catch (ParseException e) {
				e.printStackTrace();
			}

			DateFormat dateFormat = new SimpleDateFormat(
					"yyyy-MM-dd", Locale.ENGLISH);
			DateFormat dateTimeFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
			try {
				// The stored timestamp includes a time of day. It is parsed with the full pattern
				// and reformatted to keep only the year, month and day.
				tvLocationDate.setText(dateFormat.format(dateTimeFormat.parse(objLocation.date)));
			} catch (ParseException e) {
				e.printStackTrace();
			}

			tvAddress.setText(knownName);

			Marker marker = mMap.addMarker(new MarkerOptions()
					.title(knownName)
					.position(latlngg)
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_place)));
			// Zoom 13 centres the view on the passed location, not on the picked date's markers.
			mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latlngg, 13));
			marker.setTag(objLocation.address);
			// The places loaded for the picked date ("All" when it has none) each get a marker too.
			for (entLocation e : arrSelected) {
				mMap.addMarker(new MarkerOptions()
						.position(new LatLng(e.lattitude, e.longitude))
						.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_place))).setTag(e.address);
			}
		}
	}
	private void showDatePicker() {
		Calendar calendar = Calendar.getInstance();
		final SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd", Locale.ENGLISH);
		// The dialog opens on today's date; Calendar.DATE is the day of the month.
		DatePickerDialog datePickerDialog = new DatePickerDialog(
				actLocationTracker.this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
				Calendar newDate = Calendar.getInstance();
				// DatePicker months are zero-based like Calendar's, so the value passes straight
				// through. The yyyy-MM-dd English format then gives the date key for the database
				// query.
				newDate.set(year, monthOfYear, dayOfMonth);
				String date = dateFormat.format(newDate.getTime());

				Log.e(TAG, ""+date);
				arrSelected=db.getAllLocation(date);
				tvSelectedDate.setText(date);
				// When the date has rows, they replace arrLocation and the map is redrawn.
				// Otherwise the label switches to All, the list is reloaded with an empty date
				// string before redrawing, and a toast reports that the date has no data.
				if (arrSelected.size()>0){
					arrLocation.clear();
					arrLocation=arrSelected;
					setMapData();
				}else {
					tvSelectedDate.setText("All");
					arrSelected=db.getAllLocation("");
					setMapData();
					Toast.makeText(actLocationTracker.this, "No data on this date", Toast.LENGTH_LONG).show();
				}
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),calendar.get(Calendar.DATE));
		datePickerDialog.show();
	}
	@Override
	public void onMapReady(GoogleMap googleMap) {
		mMap = googleMap;
		initPageControlls();
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Showing the bottom panel is the only reaction, and its text still describes the passed
		// location whichever marker is tapped. Returning true consumes the click, so the map skips
		// its default marker behaviour.
		layBottom.setVisibility(View.VISIBLE);
		return true;
	}

	@Override
	public void onBackPressed() {
		finish();
		clsGeneral.backPageTransaction(this);
	}
}
