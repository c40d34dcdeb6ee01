package com.dalbedex.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dalbedex.R;
import com.dalbedex.Utills.entApplication;
import com.dalbedex.Widgets.CustomProgressBar;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Provides browser usage progress rows to a RecyclerView.
 */
public class BrowserProgressAdapter extends RecyclerView.Adapter<BrowserProgressAdapter.ViewHolder> {

    private static final String TAG = "BrowserAdapater";
    Context mCotext;
    /**
     * Starts empty so getItemCount returns 0 until a list is set.
     */
    private List<entApplication> mCustomUsageStatsList = new ArrayList<>();
    private DateFormat mDateFormat = new SimpleDateFormat();

    /**
     * Unlike the other list adapters, takes no click listener, so rows do not react to taps.
     */
    public BrowserProgressAdapter(Context context) {
        mCotext = context;
    }

    /**
     * Provide a reference to the type of views you're using
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private CustomProgressBar customProgress;
        private LinearLayout layMain;

        public ViewHolder(View v) {
            super(v);
            customProgress = v.findViewById(R.id.customProgress);
            layMain = v.findViewById(R.id.layMain);

        }

        public CustomProgressBar getCustomProgress() {
            return customProgress;
        }


    }


    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Create a new view.
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_browser_progress, viewGroup, false);

        return new ViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        Log.e(TAG, "" + position);

    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mCustomUsageStatsList.size();
    }

    /**
     * Keeps the given list reference; the caller must notify the adapter so new rows are bound.
     */
    public void setCustomUsageStatsList(List<entApplication> customUsageStats) {
        mCustomUsageStatsList = customUsageStats;
    }
}
