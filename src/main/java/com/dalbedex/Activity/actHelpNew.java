/*
 * Shows a swipeable help tour in a ViewPager backed by a FragmentPagerAdapter of fourteen pages.
 * Each page is a FragmentOne built from a number and a screenshot drawable chosen by a switch on
 * the page position. The activity only sets the layout and attaches the adapter; swiping is
 * handled by the pager.
 */
package com.dalbedex.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.dalbedex.R;

public class actHelpNew extends AppCompatActivity {

    /**
     * Must match the cases in getItem: any position from this count that has no case gets the
     * default branch, which returns null.
     */
    static final int NUMBER_OF_PAGES = 14;

    MyAdapter mAdapter;

    ViewPager mPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_help_new);
        // Uses the support fragment manager, which matches the support-library
        // FragmentPagerAdapter base class.
        mAdapter = new MyAdapter(getSupportFragmentManager());

        mPager = findViewById(R.id.viewpager);
        mPager.setAdapter(mAdapter);
    }

    /**
     * Static, so it keeps no reference to the activity and reads NUMBER_OF_PAGES directly.
     */
    public static class MyAdapter extends FragmentPagerAdapter {
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {

            return NUMBER_OF_PAGES;

        }

        /**
         * Called by the adapter only when it has no fragment yet for a position, so each page is
         * built once and then reused.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            switch (position) {

                case 0:
                    // Position 0 passes 0 as the first argument to newInstance; every other case
                    // passes 1. Some drawables appear at more than one position, for example
                    // screen_app at 7 and 8.
                    fragment = FragmentOne.newInstance(0, R.drawable.screen_register);

                    break;
                case 1:
                    fragment = FragmentOne.newInstance(1, R.drawable.screen_login);
                    break;

                case 2:
                    fragment = FragmentOne.newInstance(1, R.drawable.screen_profile);
                    break;
                case 3:
                    fragment = FragmentOne.newInstance(1, R.drawable.screen_dashboard);
                    break;
                case 4:
                    fragment = FragmentOne.newInstance(1, R.drawable.screen_social_media);
                    break;
                case 5:
                    fragment = FragmentOne.newInstance(1, R.drawable.screen_call);
                    break;
                case 6:
                    fragment = FragmentOne.newInstance(1, R.drawable.screen_msg);
                    break;
                case 7:
                    fragment = FragmentOne.newInstance(1, R.drawable.screen_app);
                    break;
                case 8:
                    fragment = FragmentOne.newInstance(1, R.drawable.screen_app);
                    break;
                case 9:
                    fragment = FragmentOne.newInstance(1, R.drawable.screen_browser);
                    break;
                case 10:
                    fragment = FragmentOne.newInstance(1, R.drawable.screen_location);
                    break;
                case 11:
                    fragment = FragmentOne.newInstance(1, R.drawable.screen_login);
                    break;
                case 12:
                    fragment = FragmentOne.newInstance(1, R.drawable.screen_alert);
                    break;
                case 13:
                    fragment = FragmentOne.newInstance(1, R.drawable.screen_report);
                    break;
                default:
                    fragment = null;
            }

            return fragment;
        }
        /**
         * Only delegates to the base class, which detaches the fragment rather than removing it,
         * so it can be reattached when the user swipes back.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }
    }
}
