/* Stand-in for Google Maps' GoogleMap (the map renderer needs Play services, absent here): keeps the markers and paths added and draws them as plain shapes; a tap on a marker reaches the listener. */
package com.google.android.gms.maps;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final List<Marker> markers = new ArrayList<>();
    private final List<MarkerOptions> markerOptions = new ArrayList<>();
    private final List<PolylineOptions> lines = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnMarkerClickListener markerClickListener;
    private LatLng target = new LatLng(0, 0);
    private float zoom = 2f;
    private int mapType = MAP_TYPE_NORMAL;
    private View view;

    GoogleMap() { }

    public void clear() {
        markers.clear();
        markerOptions.clear();
        lines.clear();
        redraw();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker();
        markers.add(marker);
        markerOptions.add(options);
        redraw();
        return marker;
    }

    public void addPolyline(PolylineOptions options) {
        lines.add(options);
        redraw();
    }

    /**
     * Jumps to the new camera at once, where the real map animates the move.
     */
    public void animateCamera(CameraUpdate update) {
        target = update.target;
        zoom = update.zoom;
        redraw();
    }

    public void setMapType(int type) { mapType = type; redraw(); }
    public void setOnMarkerClickListener(OnMarkerClickListener listener) { markerClickListener = listener; }

    private void redraw() { if (view != null) view.invalidate(); }

    View createView(Context context) {
        view = new View(context) {
            @Override
            protected void onDraw(Canvas canvas) { drawMap(this, canvas); }

            @Override
            public boolean onTouchEvent(MotionEvent e) {
                // Only a finger lift is handled, so the map cannot be panned or zoomed as the real
                // one can.
                if (e.getActionMasked() == MotionEvent.ACTION_UP) {
                    int index = markerAt(this, e.getX(), e.getY());
                    // The listener's return value is ignored; in the real map, false also centres
                    // the marker and opens its info window.
                    if (index >= 0 && markerClickListener != null) markerClickListener.onMarkerClick(markers.get(index));
                    performClick();
                }
                return true;
            }
        };
        return view;
    }

    private float[] toScreen(View v, LatLng p) {
        // A flat linear projection: unlike the real map's Mercator, latitude is not stretched
        // toward the poles.
        double scale = 256 * Math.pow(2, zoom) / 360 * v.getResources().getDisplayMetrics().density;
        return new float[]{(float) (v.getWidth() / 2f + (p.longitude - target.longitude) * scale),
                (float) (v.getHeight() / 2f - (p.latitude - target.latitude) * scale)};
    }

    private int markerAt(View v, float x, float y) {
        float dp = v.getResources().getDisplayMetrics().density;
        for (int i = markerOptions.size() - 1; i >= 0; i--) {
            if (markerOptions.get(i).getPosition() == null) continue;
            float[] p = toScreen(v, markerOptions.get(i).getPosition());
            if (Math.abs(x - p[0]) <= 16 * dp && y >= p[1] - 36 * dp && y <= p[1] + 4 * dp) return i;
        }
        return -1;
    }

    private void drawMap(View v, Canvas canvas) {
        float dp = v.getResources().getDisplayMetrics().density;
        canvas.drawColor(mapType == MAP_TYPE_NORMAL ? 0xFFEAE6DC : 0xFFD0D0D0);
        List<PolylineOptions> sorted = new ArrayList<>(lines);
        Collections.sort(sorted, (a, b) -> Float.compare(a.getZIndex(), b.getZIndex()));
        paint.setStyle(Paint.Style.STROKE);
        for (PolylineOptions line : sorted) {
            if (!line.isVisible() || line.getPoints().isEmpty()) continue;
            Path path = new Path();
            for (int i = 0; i < line.getPoints().size(); i++) {
                float[] p = toScreen(v, line.getPoints().get(i));
                if (i == 0) path.moveTo(p[0], p[1]); else path.lineTo(p[0], p[1]);
            }
            paint.setColor(line.getColor());
            paint.setStrokeWidth(line.getWidth());
            canvas.drawPath(path, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(12 * dp);
        for (MarkerOptions m : markerOptions) {
            if (m.getPosition() == null) continue;
            float[] p = toScreen(v, m.getPosition());
            Drawable icon = null;
            try {
                if (m.getIcon() != null) icon = ContextCompat.getDrawable(v.getContext(), m.getIcon().getResourceId());
            } catch (Resources.NotFoundException ignored) {
            }
            if (icon != null) {
                icon.setBounds((int) (p[0] - 16 * dp), (int) (p[1] - 32 * dp), (int) (p[0] + 16 * dp), (int) p[1]);
                icon.draw(canvas);
            } else {
                paint.setColor(Color.RED);
                canvas.drawCircle(p[0], p[1] - 12 * dp, 8 * dp, paint);
            }
            // Titles are always drawn beside markers, whereas the real map shows a title only in a
            // tapped marker's info window.
            if (m.getTitle() != null && !m.getTitle().isEmpty()) {
                paint.setColor(Color.BLACK);
                canvas.drawText(m.getTitle(), p[0] + 18 * dp, p[1] - 12 * dp, paint);
            }
        }
    }
}
