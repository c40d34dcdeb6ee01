package com.dalbedex.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalbedex.R;

/**
 * One page of actHelpNew's pager: shows the help picture passed to newInstance.
 */
public class FragmentOne extends Fragment {

    public static Fragment newInstance(int page, int drawable) {
        Bundle bundle = new Bundle();
        bundle.putInt("drawable", drawable);
        FragmentOne fragment = new FragmentOne();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView ivImage = (ImageView) inflater.inflate(R.layout.fragment_one, container, false);
        ivImage.setImageResource(getArguments().getInt("drawable"));
        return ivImage;
    }
}
