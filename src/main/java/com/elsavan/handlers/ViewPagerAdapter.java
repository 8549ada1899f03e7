/*
 * Supplies tutorial pages to a ViewPager. Each page inflates row_tutorial, loads the TutorialModel
 * image with Glide from its base path plus image name, and fills in a title and a description.
 * Pages are added in instantiateItem, removed in destroyItem, and matched in isViewFromObject by
 * identity. The page's root view must therefore be a LinearLayout for the casts in those methods.
 */
package com.elsavan.handlers;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elsavan.R;
import com.elsavan.media.TouchImageView;
import com.elsavan.model.TutorialModel;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter {
    private Activity activity;
    private ArrayList<TutorialModel> arrayList;
    DisplayMetrics dm;

    public ViewPagerAdapter(Activity activity, ArrayList<TutorialModel> arrayList) {
        this.activity = activity;
        this.arrayList = arrayList;
    }

    @Override
    public int getCount() {

        return arrayList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {

        // The key object is the inflated page view itself, so identity is enough; an object that
        // is not a LinearLayout throws ClassCastException.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // A local grouping only: it is not stored, so every instantiation looks up its views
        // again.
        ViewHolder holder = new ViewHolder();

        dm = activity.getResources().getDisplayMetrics();

        int height = dm.heightPixels;
        int width = dm.widthPixels;

        LayoutInflater mLayoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = mLayoutInflater.inflate(R.layout.row_tutorial, container, false);

        holder.row_tutorail_iv = (TouchImageView) itemView.findViewById(R.id.row_tutorail_iv);
        holder.row_tutorial_tv = (TextView) itemView.findViewById(R.id.row_tutorial_tv);
        holder.row_tutorial_head_tv = (TextView) itemView.findViewById(R.id.row_tutorial_head_tv);

        Glide.with(activity)
                .load(arrayList.get(position).getTutorialsBasePath() + arrayList.get(position).getImage())
                .into(holder.row_tutorail_iv);

        // The image gets the full screen width and half its height; a 1080 by 1920 px screen gives
        // 1080 by 960.
        holder.row_tutorail_iv.setLayoutParams(new LinearLayout.LayoutParams(width, height / 2));
        holder.row_tutorial_tv.setText(arrayList.get(position).getDescription());
        holder.row_tutorial_head_tv.setText(arrayList.get(position).getTitle());

        ((ViewPager) container).addView(itemView);
        // The returned view becomes the key later passed to isViewFromObject and destroyItem.
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((LinearLayout) object);
    }

    class ViewHolder {
        TouchImageView row_tutorail_iv;
        TextView row_tutorial_tv, row_tutorial_head_tv;
    }

}
