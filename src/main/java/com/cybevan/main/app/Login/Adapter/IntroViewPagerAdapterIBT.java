/*
 * Pages through a fixed set of four intro layouts, inflating each page into the pager when asked
 * and removing it when the pager releases it. Only the first page gets the title passed to the
 * constructor; the other pages show their layouts as they are.
 */
package com.cybevan.main.app.Login.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.cybevan.main.app.R;

public class IntroViewPagerAdapterIBT extends PagerAdapter {
    Context context;
    int[] layoutdata = {R.layout.ibt_intro_bluelayout1, R.layout.ibt_intro_orangelayout2, R.layout.ibt_intro_purplelayout3, R.layout.ibt_intro_greenlayout4};
    String title;

    public IntroViewPagerAdapterIBT(Context ctx, String title) {
        this.context = ctx;
        this.title = title;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the inflated view itself as the page key, so an identity check
        // is enough.
        return view == o;
    }

    @Override
    public int getCount() {
        return layoutdata.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with attachToRoot false and then added explicitly below; position ranges from 0
        // to 3, as getCount reports four pages.
        View view = inflater.inflate(layoutdata[position], container, false);
        if (position == 0) {
            TextView titleTV = (TextView) view.findViewById(R.id.firstTitle);
            titleTV.setText(title);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
    }
}
