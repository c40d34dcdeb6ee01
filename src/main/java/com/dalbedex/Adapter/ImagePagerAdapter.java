package com.dalbedex.Adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbedex.R;

import java.util.ArrayList;

/**
 * PagerAdapter that shows a drawable resource and its feature name on each
 * page of a ViewPager, without recycling page views.
 */
public class ImagePagerAdapter extends PagerAdapter {
    LayoutInflater mLayoutInflater;
    private Context mContext;
    private ArrayList<Integer> mResources;
    private ArrayList<String> marrName;

    /**
     * Create a new pager adapter.
     *
     * @param context   Context to instantiate new views in (page).
     * @param resources Resource IDs for Drawables to load from.
     * @param arrName   Feature names shown under each image.
     */
    public ImagePagerAdapter(Context context, ArrayList<Integer> resources, ArrayList<String> arrName) {
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Resources and names are parallel lists; names needs at least as many entries as
        // resources, since getCount counts resources only.
        mResources = resources;
        marrName = arrName;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = mLayoutInflater.inflate(R.layout.row_image_adapter, container, false);

        ImageView imageView = itemView.findViewById(R.id.ivImage);
        TextView tvFeaturName = itemView.findViewById(R.id.tvFeaturName);
        tvFeaturName.setText(marrName.get(position));
        imageView.setImageResource(mResources.get(position));

        // The page must be attached here; returning the view itself as the key lets
        // isViewFromObject match by identity.
        container.addView(itemView);

        return itemView;
    }

    /**
     * Removes the view added in instantiateItem; the container is cast to ViewPager, so this
     * adapter works only inside one.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        ((ViewPager) container).removeView((View) view);
    }

    @Override
    public int getCount() {
        return mResources.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
