/*
 * Shows a list of entSMS entries as row_call_log_list rows in a RecyclerView. Only two fields of
 * each entry reach the screen: name appears in the number view and count in the duration view. The
 * caller passes the list through setCustomUsageStatsList and must notify the adapter itself, and
 * row taps do nothing.
 */
package com.dalbedex.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbedex.R;
import com.dalbedex.Utills.entSMS;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class SmsLogAdapter extends RecyclerView.Adapter<SmsLogAdapter.ViewHolder> {
    private static final String TAG = "LocationAdapter";

    private List<entSMS> mCustomUsageStatsList = new ArrayList<>();
    private DateFormat mDateFormat = new SimpleDateFormat();
    Context mCotext;

    /**
     * Holds every view of the call-log row layout, though binding fills only tvNumber and
     * tvDuration; the others keep what the layout defines.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvDateTime;
        private final TextView tvDuration;
        private final TextView tvType;

        private final RelativeLayout layMain;
        private final TextView tvNumber;
        private final TextView tvName;

        public ViewHolder(View v) {
            super(v);
            tvDuration = v.findViewById(R.id.tvDuration);
            tvType = v.findViewById(R.id.tvType);
            tvName = v.findViewById(R.id.tvName);
            tvNumber = v.findViewById(R.id.tvNumber);
            tvDateTime = v.findViewById(R.id.tvDateTime);
            layMain = v.findViewById(R.id.layMain);
        }

    }


    /**
     * Takes only a context; unlike the other list adapters, it has no click callback.
     */
    public SmsLogAdapter(Context context) {
        mCotext = context;

    }

    @Override
    public SmsLogAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_call_log_list, viewGroup, false);
        return new ViewHolder(v);
    }

    /**
     * Replace the contents of a view (invoked by the layout manager)
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // The entry's name goes into the number view, and count is turned into text with
        // String.valueOf.
        holder.tvNumber.setText(mCustomUsageStatsList.get(position).name);
        holder.tvDuration.setText(String.valueOf(mCustomUsageStatsList.get(position).count));

        // The listener has an empty body, so tapping a row does nothing.
        holder.layMain.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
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
     * Keeps the caller's list by reference and sends no change notice, so callers must notify the
     * adapter to refresh the rows. A null list makes getItemCount throw.
     */
    public void setCustomUsageStatsList(List<entSMS> customUsageStats) {
        mCustomUsageStatsList = customUsageStats;
    }


}
