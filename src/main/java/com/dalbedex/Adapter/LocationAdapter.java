/*
 * Shows a list of entLocation visits as rows of row_location_list in a RecyclerView. Each row
 * holds the place name, the time span, the length of the stay, the distance and a home or work
 * icon. The caller passes the list through setCustomUsageStatsList and must notify the adapter
 * itself; onBindViewHolder then reads each entry by position and formats it. A visit's end time
 * comes from its own toTime when present, otherwise from the start hour of the entry just before
 * it. Taps on a row go to the onItemClickList given to the constructor.
 */
package com.dalbedex.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbedex.R;
import com.dalbedex.Utills.clsConstant;
import com.dalbedex.Utills.entLocation;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LocationAdapter extends RecyclerView.Adapter<LocationAdapter.ViewHolder> {
    private static final String TAG = "LocationAdapter";

    /**
     * Locations shown by the adapter.
     */
    private List<entLocation> mCustomUsageStatsList = new ArrayList<>();
    private DateFormat mDateFormat = new SimpleDateFormat();
    Context mCotext;
    /**
     * Receives row taps; it is called with no null check, so the constructor must be given a
     * non-null listener.
     */
    private onItemClickList monItemClickList;

    /**
     * Provide views to RecyclerView with data from mCustomUsageStatsList.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvLocationName;
        private final TextView tvDuration;
        private final TextView tvMiles;
        private final TextView tvTime;
        private RelativeLayout layMain;
        private final ImageView ivType;

        /**
         * Looks up every row view once, so binding a recycled row does not repeat findViewById.
         */
        public ViewHolder(View v) {
            super(v);
            tvLocationName = v.findViewById(R.id.tvLocationName);
            tvDuration = v.findViewById(R.id.tvDuration);
            tvMiles = v.findViewById(R.id.tvMile);
            layMain = v.findViewById(R.id.layMain);
            ivType = v.findViewById(R.id.ivType);
            tvTime = v.findViewById(R.id.tvTime);
        }

    }


    public LocationAdapter(Context context, onItemClickList listener) {
        mCotext = context;
        monItemClickList = listener;
    }

    /**
     * Create new views (invoked by the layout manager)
     */
    @Override
    public LocationAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_location_list, viewGroup, false);
        return new ViewHolder(v);
    }

    /**
     * Replace the contents of a view (invoked by the layout manager)
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // address may hold a JSON object or plain text; text that is not JSON reaches the catch
        // and is shown unchanged.
        String name = mCustomUsageStatsList.get(position).address;
        try {
            JSONObject address = new JSONObject(name);
            // optString returns an empty string for a missing key, so the known name wins, then
            // the address key, then the whole raw JSON text.
            name = address.optString(clsConstant.key_known_name).isEmpty() ? address.optString(clsConstant.key_address, name) : address.optString(clsConstant.key_known_name);
        } catch (JSONException e) {
        }
        holder.tvLocationName.setText(name);
        SimpleDateFormat style = new SimpleDateFormat("HH:mm");
        // tvTime shows the stay's length via getDuration, while tvDuration below shows the clock
        // span.
        holder.tvTime.setText(getDuration(mCustomUsageStatsList.get(position).duration));
        try {
            // The start hour is turned into a string, parsed as HH:mm and formatted back, which
            // pads both fields, e.g. "9:5" becomes "09:05"; if parsing fails, the catch skips the
            // rest and tvDuration keeps the text it held before.
            String strFromTime = style.format(style.parse(String.valueOf(mCustomUsageStatsList.get(position).hour)));


            String strToTime = mCustomUsageStatsList.get(position).toTime;
            // The first entry has no entry before it to take an end from, so a missing toTime
            // shows a --:-- placeholder.
            if (position == 0) {
                // Empty, null and the literal text "null" all count as no end time.
                if (strToTime != null && !strToTime.equalsIgnoreCase("") && !strToTime.equalsIgnoreCase("null")) {


                    // The parse result is not kept; the call only checks that toTime reads as
                    // HH:mm, and on failure it jumps to the catch before any text is set. toTime
                    // itself is shown as stored, not reformatted.
                    style.parse(strToTime);
                    holder.tvDuration.setText(strFromTime + " - " + strToTime);
                } else {

                    holder.tvDuration.setText(strFromTime + " -  --:-- ");
                }
            } else {
                if (strToTime != null && !strToTime.equalsIgnoreCase("") && !strToTime.equalsIgnoreCase("null")) {

                    style.parse(strToTime);
                    holder.tvDuration.setText(strFromTime + " - " + strToTime);
                } else {
                    // Without an end time, the previous entry's start time closes this one
                    String toTime = style.format(style.parse(String.valueOf(mCustomUsageStatsList.get(position - 1).hour)));
                    holder.tvDuration.setText(strFromTime + " - " + toTime);
                }


            }


        } catch (ParseException e) {
            e.printStackTrace();
        }
        // type and distance must be non-null. Types other than home and work show no type icon.
        String type = mCustomUsageStatsList.get(position).type;
        // The match ignores case, so "HOME" and "home" both get the home icon.
        if (type.equalsIgnoreCase(clsConstant.strHome)) {
            holder.ivType.setImageResource(R.drawable.ic_home_orange);
        } else if (type.equalsIgnoreCase(clsConstant.strWork)) {
            holder.ivType.setImageResource(R.drawable.ic_work_orange);
        } else {
            // Clearing the image is needed because a recycled holder could still show the icon of
            // a row it showed before.
            holder.ivType.setImageDrawable(null);
        }
        // distance is shown as stored with " km" added; only an empty string gets the 0.0
        // fallback.
        if (!mCustomUsageStatsList.get(position).distance.equalsIgnoreCase("")) {
            holder.tvMiles.setText(mCustomUsageStatsList.get(position).distance + " km");
        } else {
            holder.tvMiles.setText("0.0 km");
        }
        holder.layMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry is looked up by the position captured when this row was bound, not by
                // the holder's current position.
                monItemClickList.performClick(mCustomUsageStatsList.get(position));
            }
        });

    }

    /**
     * Return the size of your dataset (invoked by the layout manager)
     */
    @Override
    public int getItemCount() {
        return mCustomUsageStatsList.size();
    }

    /**
     * The list is kept by reference, not copied, and no change notice is sent here, so callers
     * must notify the adapter to refresh the rows. Passing null makes getItemCount throw.
     */
    public void setCustomUsageStatsList(List<entLocation> customUsageStats) {
        mCustomUsageStatsList = customUsageStats;
    }

    public interface onItemClickList {
        void performClick(entLocation location);
    }

    /**
     * Same breakdown as getDuration, measured between two dates, but it returns an empty string
     * rather than "--" when no part is positive, e.g. when dateStop is not after dateStart.
     */
    public String getMinuteDifference(Date dateStart, Date dateStop, int position) {
        String ret = "";
        //milliseconds
        long different = (dateStop.getTime() - dateStart.getTime());

        System.out.println("TotleUsed : " + different);

        // Hours are not wrapped, so a span longer than a day still shows as one hour count, e.g.
        // 26 Hour.
        int hrs = (int) (different / clsConstant.one_hour);
        int min = (int) (different / clsConstant.one_minute % 60);
        int sec = (int) (different / 1000 % 60);
        if (hrs > 0) {
            ret = ret + " " + hrs + " Hour";
        }
        if (min > 0) {
            ret = ret + " " + min + " Min.";
        }
        if (sec > 0) {
            ret = ret + " " + sec + " Sec.";
        }
        return ret;

    }

    /**
     * Splits a length in milliseconds into hours, minutes and seconds and keeps only the positive
     * parts, each led by a space. If one_hour and one_minute are those spans in milliseconds,
     * 3,725,000 gives " 1 Hour 2 Min. 5 Sec." and 60,000 gives " 1 Min.". A length under one
     * second, or a negative one, gives "--".
     */
    public String getDuration(long different) {
        String ret = "";

        System.out.println("TotleUsed : " + different);

        int hrs = (int) (different / clsConstant.one_hour);
        int min = (int) (different / clsConstant.one_minute % 60);
        int sec = (int) (different / 1000 % 60);
        if (hrs > 0) {
            ret = ret + " " + hrs + " Hour";
        }
        if (min > 0) {
            ret = ret + " " + min + " Min.";
        }
        if (sec > 0) {
            ret = ret + " " + sec + " Sec.";
        }
        if (ret.equalsIgnoreCase("")) {
            ret = "--";
        }
        return ret;

    }
}
