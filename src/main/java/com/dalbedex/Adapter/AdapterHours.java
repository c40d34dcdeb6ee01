/*
 * Backs a ListView of hour slots in which each entHourItem can be checked for home, checked for
 * work, or cleared, and each adapter instance edits in one mode chosen by isHome. Each row shows
 * the hour and matches its checked state to the model. Rows whose hour is held by the other mode
 * are disabled. A tap writes straight into the list objects the caller passed in, so the caller
 * reads the selection back from its own list.
 */
package com.dalbedex.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.dalbedex.R;
import com.dalbedex.Utills.clsConstant;
import com.dalbedex.Utills.entHourItem;

import java.util.ArrayList;

public class AdapterHours extends BaseAdapter {

    ArrayList<entHourItem> arrHours;
    /**
     * True for home mode; decides both which rows are disabled and which type a tap assigns.
     */
    boolean mIsHome;

    public AdapterHours(ArrayList<entHourItem> arrHour, boolean isHome) {
        arrHours = arrHour;
        mIsHome = isHome;
    }

    @Override
    public int getCount() {
        return arrHours.size();
    }

    @Override
    public Object getItem(int position) {
        return arrHours.get(position);
    }

    @Override
    public long getItemId(int position) {
        return arrHours.size();
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // A fresh row is inflated on every call and the recycled view is ignored, so nothing from
        // an earlier row carries over.
        final View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_hours, viewGroup, false);
        final CheckedTextView tvCheckd = v.findViewById(R.id.tvHour);
        tvCheckd.setText(String.valueOf(arrHours.get(position).hour));

        // The ListView's checked state is resynced from the model on each call; viewGroup must be
        // a ListView or the cast throws.
        if (arrHours.get(position).isChecked) {
            ((ListView) viewGroup).setItemChecked(position, true);
        } else {
            ((ListView) viewGroup).setItemChecked(position, false);
        }

        // An hour held by the other mode cannot be toggled here; for example, in home mode an hour
        // whose type is strWork shows disabled.
        if(mIsHome && arrHours.get(position).type.equalsIgnoreCase(clsConstant.strWork)){
            tvCheckd.setEnabled(false);
        }
        if(!mIsHome && arrHours.get(position).type.equalsIgnoreCase(clsConstant.strHome)){
            tvCheckd.setEnabled(false);
        }

        tvCheckd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((CheckedTextView) v).isChecked()) {
                    ((CheckedTextView) v).setChecked(false);
                    arrHours.get(position).isChecked = false;
                    // An empty type matches neither mode's check, so the freed hour becomes
                    // selectable in both modes.
                    arrHours.get(position).type = "";
                } else {
                    ((CheckedTextView) v).setChecked(true);
                    arrHours.get(position).isChecked = true;
                    if(mIsHome) {
                        arrHours.get(position).type = clsConstant.strHome;
                    } else {
                        arrHours.get(position).type = clsConstant.strWork;
                    }
                }
            }
        });

        return v;
    }
}
