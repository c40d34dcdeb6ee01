/*
 * Shows one application's usage sessions in a RecyclerView, one row per entApplication. Each row
 * shows the start time, the end time (or "Running" while the session is open) and a duration from
 * clsGeneral.getDifferences. After the last session comes a single footer row showing a total
 * string. getItemCount reports one more item than the list holds, and getItemViewType marks that
 * extra last position as the footer, so onCreateViewHolder inflates the footer layout there and
 * onBindViewHolder fills it from the stored total. Taps on session rows go to the listener passed
 * in.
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
import com.dalbedex.Utills.entApplication;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Provides usage sessions of an application to a RecyclerView, followed by a total footer.
 */
public class ApplicationUsagetAdapter extends RecyclerView.Adapter<ApplicationUsagetAdapter.ViewHolder> {

    /**
     * Footer view type; it differs from the 0 that the base getItemViewType returns, so session
     * rows and the footer never share a holder.
     */
    private static final int FOOTER_VIEW = 1;
    Context mCotext;
    /**
     * Static, so one total is shared by every instance of this adapter; it reads "--" until
     * setTotalUsed is called.
     */
    private static String total = "--";
    private List<entApplication> mCustomUsageStatsList = new ArrayList<>();
    private DateFormat mDateFormat = new SimpleDateFormat();

    public interface onItemClickList {
        void performClick(entApplication application);
    }

    private onItemClickList monItemClickList;

    public ApplicationUsagetAdapter(Context context, onItemClickList listener) {
        mCotext = context;
        monItemClickList = listener;
    }

    /**
     * Provide a Holder to the type of views you're using
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTotleUsed;
        TextView tvStartDate;
        TextView tvEndDate;
        private RelativeLayout layMain;

        public ViewHolder(View v) {
            super(v);
            tvStartDate = v.findViewById(R.id.tvStartDate);
            tvEndDate = v.findViewById(R.id.tvEndDate);
            tvTotleUsed = v.findViewById(R.id.tvTotleUsed);
            layMain = v.findViewById(R.id.layMain);
        }
    }


    /**
     * Extends ViewHolder so both kinds fit the adapter's single holder type; onBindViewHolder
     * tells them apart with instanceof.
     */
    public class FooterViewHolder extends ViewHolder {
        TextView tvTotal;

        public FooterViewHolder(View itemView) {
            super(itemView);
            tvTotal = itemView.findViewById(R.id.tvTotal);
        }
    }


    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Create a new view.

        ViewHolder holder;
        if (viewType == FOOTER_VIEW) {
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.detail_usage_footer, viewGroup, false);
            holder = new ApplicationUsagetAdapter.FooterViewHolder(v);
        } else {
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.detail_usage_row, viewGroup, false);

            holder = new ViewHolder(v);
        }
        return holder;
    }

    // Replace the contents of a Holder (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof FooterViewHolder) {
            FooterViewHolder vh = (FooterViewHolder) viewHolder;
            vh.tvTotal.setText(total);
        } else {

            String startDate = mCustomUsageStatsList.get(position).date;
            String endDate = mCustomUsageStatsList.get(position).closeDate;

            // Stored times use the "yyyy-MM-dd HH:mm:ss" pattern and only the time part is shown,
            // so a value ending in "14:05:30" displays "14:05:30". The English locale keeps
            // parsing independent of device settings. A parse failure prints the stack trace and
            // leaves the view's text unchanged.
            SimpleDateFormat dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);

            try {
                viewHolder.tvStartDate.setText(dateFormat.format(dateTime.parse(startDate)));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // A null or empty close date means the session is still open; getDifferences below
            // still receives that same endDate.
            if (endDate == null || endDate.equalsIgnoreCase("")) {
                viewHolder.tvEndDate.setText("Running");
            } else {
                try {
                    viewHolder.tvEndDate.setText(dateFormat.format(dateTime.parse(endDate)));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            viewHolder.tvTotleUsed.setText(clsGeneral.getDifferences(startDate, endDate));

            viewHolder.layMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    monItemClickList.performClick(mCustomUsageStatsList.get(position));
                }
            });
        }


    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // Both branches give size plus one, for the footer; an empty list yields 1, so only the
        // footer shows.
        return (mCustomUsageStatsList.size() == 0) ? 1 : mCustomUsageStatsList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits at index size; for example, with 3 sessions, positions 0 to 2 are rows
        // and 3 is the footer.
        return (position == mCustomUsageStatsList.size()) ? FOOTER_VIEW : super.getItemViewType(position);
    }

    public void setCustomUsageStatsList(List<entApplication> customUsageStats) {
        mCustomUsageStatsList = customUsageStats;
    }

    /**
     * Only stores the text; the footer shows it the next time it is bound.
     */
    public void setTotalUsed(String totalUsed) {
        total = totalUsed;
    }
}
