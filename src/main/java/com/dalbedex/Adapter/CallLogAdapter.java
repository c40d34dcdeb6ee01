/*
 * Binds entCallLogs records to call rows in a RecyclerView. Each row shows the name, number and
 * call type, a duration formatted by clsGeneral.getCallDuration and a date formatted by
 * clsGeneral.getSimpleDate. Tapping a row passes the bound record to the onItemClickList supplied
 * at construction. The list starts empty and is replaced whole by setCustomUsageStatsList, which
 * does not notify the RecyclerView, so the caller must follow it with a notify call before the
 * rows change.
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
import com.dalbedex.Utills.clsGeneral;
import com.dalbedex.Utills.entCallLogs;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Provides call log rows to a RecyclerView.
 */
public class CallLogAdapter extends RecyclerView.Adapter<CallLogAdapter.ViewHolder> {

    private static final String TAG = "LocationAdapter";
    Context mCotext;
    /**
     * Holds call records; both binding and click handling read it by position.
     */
    private List<entCallLogs> mCustomUsageStatsList = new ArrayList<>();
    private DateFormat mDateFormat = new SimpleDateFormat();

    public interface onItemClickList {
        void performClick(entCallLogs callLog);
    }

    /**
     * Invoked without a null check, so a null listener throws on the first tap.
     */
    private onItemClickList monItemClickList;

    public CallLogAdapter(Context context, onItemClickList listener) {
        mCotext = context;
        monItemClickList = listener;
    }

    /**
     * Provide a reference to the type of views you're using
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvDuration;
        private final TextView tvType;
        private final TextView tvName;
        private final TextView tvNumber;
        private final TextView tvDateTime;

        private final RelativeLayout layMain;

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


    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Create a new view.
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_call_log_list, viewGroup, false);

        return new ViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        viewHolder.tvName.setText(mCustomUsageStatsList.get(position).name);
        viewHolder.tvNumber.setText(mCustomUsageStatsList.get(position).phoneNumber);

        viewHolder.tvType.setText(mCustomUsageStatsList.get(position).callType);
        viewHolder.tvDuration.setText(clsGeneral.getCallDuration(mCustomUsageStatsList.get(position).duration));
        // dateTime must be non-null, since its getTime() result is what getSimpleDate formats.
        viewHolder.tvDateTime.setText(clsGeneral.getSimpleDate(mCustomUsageStatsList.get(position).dateTime.getTime()));

        // The listener captures the bind position, so a tap reports whichever record sits at that
        // index in the current list.
        viewHolder.layMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                monItemClickList.performClick(mCustomUsageStatsList.get(position));
            }
        });

    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mCustomUsageStatsList.size();
    }

    /**
     * Keeps the caller's list object itself, so later edits the caller makes to it appear on the
     * next rebind.
     */
    public void setCustomUsageStatsList(List<entCallLogs> customUsageStats) {
        mCustomUsageStatsList = customUsageStats;
    }
}
