/*
 * Shows a list of entApplication entries as usage_row rows in a RecyclerView, with each app's
 * name, its install date and its icon. The caller passes the list through setCustomUsageStatsList
 * and must notify the adapter itself. onBindViewHolder reads each entry by position and sends taps
 * on the row to the onItemClickList given to the constructor.
 */
package com.dalbedex.Adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbedex.R;
import com.dalbedex.Utills.entApplication;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class NewAppListAdapter extends RecyclerView.Adapter<NewAppListAdapter.ViewHolder> {
    /**
     * Applications shown by the adapter.
     */
    private List<entApplication> mCustomUsageStatsList = new ArrayList<>();
    private DateFormat mDateFormat = new SimpleDateFormat();
    Context mCotext;
    /**
     * Called with no null check when a row is tapped, so it must be set.
     */
    private onItemClickList monItemClickList;

    /**
     * Provide views to RecyclerView with data from mCustomUsageStatsList.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mPackageName;
        private final TextView mLastTimeUsed;
        private final ImageView mAppIcon;
        private RelativeLayout layMain;

        /**
         * Looks up the row views once; the getters below return them during binding.
         */
        public ViewHolder(View v) {
            super(v);
            mPackageName = v.findViewById(R.id.textview_package_name);
            mLastTimeUsed = v.findViewById(R.id.textview_last_time_used);
            mAppIcon = v.findViewById(R.id.app_icon);
            layMain = v.findViewById(R.id.layMain);
        }

        public TextView getLastTimeUsed() {
            return mLastTimeUsed;
        }

        public TextView getPackageName() {
            return mPackageName;
        }

        public ImageView getAppIcon() {
            return mAppIcon;
        }
    }

    public NewAppListAdapter(Context context, onItemClickList onItem) {
        mCotext = context;
        monItemClickList = onItem;
    }

    /**
     * Create new views (invoked by the layout manager)
     */
    @Override
    public NewAppListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.usage_row, viewGroup, false);
        return new ViewHolder(v);
    }

    /**
     * Replace the contents of a view (invoked by the layout manager)
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.getPackageName().setText(
                mCustomUsageStatsList.get(position).applictionName);
        // date is shown exactly as stored, after the fixed "Installed On " prefix.
        holder.getLastTimeUsed().setText("Installed On " + mCustomUsageStatsList.get(position).date);
        // Stored icon bytes take priority and are decoded again on every bind. If the bytes are
        // not a valid image, decodeByteArray returns null and the icon is cleared.
        if (mCustomUsageStatsList.get(position).imageByte != null && mCustomUsageStatsList.get(position).imageByte.length > 0) {

            holder.getAppIcon().setImageBitmap(BitmapFactory.decodeByteArray(mCustomUsageStatsList.get(position).imageByte, 0, mCustomUsageStatsList.get(position).imageByte.length));
        } else {
            // With no stored bytes, the entry's appIcon drawable is used; a null drawable clears
            // the image, so a recycled row keeps no old icon.
            Log.e("Image", "From app icon");
            holder.getAppIcon()
                    .setImageDrawable(mCustomUsageStatsList.get(position).appIcon);
        }
        holder.layMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured when this row was bound to pick the entry passed to
                // the listener.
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
     * Keeps the caller's list by reference and sends no change notice, so callers must notify the
     * adapter themselves. A null list makes getItemCount throw.
     */
    public void setCustomUsageStatsList(List<entApplication> customUsageStats) {
        mCustomUsageStatsList = customUsageStats;
    }

    public interface onItemClickList {
        void performClick(entApplication entApplication);
    }
}
