/*
 * Binds entApplication records to usage rows in a RecyclerView. Each row shows the app name, its
 * time used with a two-decimal percentage, and an icon. The icon is decoded from the item's stored
 * bytes when there are any, and otherwise comes from the item's drawable. Tapping a row hands the
 * bound item to the onItemClickList given at construction. The list starts empty and is replaced
 * whole by setCustomUsageStatsList.
 */
package com.dalbedex.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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

/**
 * Provides application usage rows to a RecyclerView.
 */
public class ApplicationListAdapter extends RecyclerView.Adapter<ApplicationListAdapter.ViewHolder> {

    private static final String TAG = "ApplicationAdapater";

    Context mCotext;
    private List<entApplication> mCustomUsageStatsList = new ArrayList<>();
    private DateFormat mDateFormat = new SimpleDateFormat();

    public interface onItemClickList {
        void performClick(entApplication application);
    }

    /**
     * Called on each row tap without a null check, so it must be non-null whenever rows can be
     * tapped.
     */
    private onItemClickList monItemClickList;

    public ApplicationListAdapter(Context context, onItemClickList listener) {
        mCotext = context;
        monItemClickList = listener;
    }

    /**
     * Provide a reference to the type of views you're using
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mPackageName;
        private final TextView mLastTimeUsed;
        private final ImageView mAppIcon;
        /**
         * Root of the row that receives the click listener; onBindViewHolder reads it directly, as
         * there is no getter for it.
         */
        private RelativeLayout layMain;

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


    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Create a new view.
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.usage_row, viewGroup, false);

        return new ViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        viewHolder.getPackageName().setText(mCustomUsageStatsList.get(position).applictionName);
        String totleUsed = mCustomUsageStatsList.get(position).timeUsed;
        double percentage = mCustomUsageStatsList.get(position).percentage;
        // The percentage goes on a second line, rounded to two places in the default locale; for
        // example, timeUsed "01:20:00" with 12.3456 shows "01:20:00" and then "(12.35 %)".
        viewHolder.getLastTimeUsed().setText(totleUsed + "\n(" + String.format("%.2f", percentage) + " %)");

        // Stored bytes take priority over appIcon; a null or zero-length array falls back to the
        // drawable. Bytes that are present but fail to decode give a null bitmap, which clears the
        // icon instead of falling back.
        if (mCustomUsageStatsList.get(position).imageByte != null && mCustomUsageStatsList.get(position).imageByte.length > 0) {
            Log.e("Image", "From Byte icon");
            Bitmap bmp = BitmapFactory.decodeByteArray(mCustomUsageStatsList.get(position).imageByte, 0, mCustomUsageStatsList.get(position).imageByte.length);
            // The pixel colour read here feeds only the log line below and does not affect what is
            // shown. An icon 30 pixels wide or less, or bytes that don't decode, log 0.
            int pixel = bmp != null && bmp.getWidth() > 30 ? bmp.getPixel(30, 0) : 0;
            int red = Color.red(pixel);
            int blue = Color.blue(pixel);
            Log.e(TAG, "Red===" + red + " blue" + blue);
            viewHolder.getAppIcon().setImageBitmap(bmp);

        } else {
            Log.e("Image", "From app icon");
            viewHolder.getAppIcon().setImageDrawable(mCustomUsageStatsList.get(position).appIcon);

        }

        // A new listener is set on every bind. It looks up the item at the bound position when
        // tapped, so it reports whatever the current list holds at that index.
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
     * Swaps the list reference without notifying; rows change only after the caller makes a
     * RecyclerView notify call such as notifyDataSetChanged.
     */
    public void setCustomUsageStatsList(List<entApplication> customUsageStats) {
        mCustomUsageStatsList = customUsageStats;
    }
}
