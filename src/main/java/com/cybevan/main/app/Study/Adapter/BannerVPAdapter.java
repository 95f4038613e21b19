/*
 * Feeds a ViewPager with one full-size ImageView per Banner. instantiateItem builds the view,
 * starts an asynchronous Ion bitmap load from the banner's image URL and adds the view to the
 * container; destroyItem removes it again. When the adapter is built as clickable, tapping a
 * banner that has a course id saves that id and opens CourseActivity in single_study mode.
 */
package com.cybevan.main.app.Study.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.cybevan.main.app.Courses.Activity.CourseActivity;
import com.cybevan.main.app.Model.Banner;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.SharedPreference;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;

public class BannerVPAdapter extends PagerAdapter {

    Activity mContext;
    /**
     * The list is kept by reference, so changes made to it elsewhere need notifyDataSetChanged,
     * and a null list throws in getCount.
     */
    ArrayList<Banner> mResources;
    LayoutInflater mLayoutInflater;
    boolean clickable;

    public BannerVPAdapter(Activity context, ArrayList<Banner> resources, boolean clickable) {

        mContext = context;
        mResources = resources;
        this.clickable = clickable;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return mResources.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the page view itself as the key object.
        return view == object;
    }

    @Override
    public ImageView instantiateItem(ViewGroup container, int position) {

        final ImageView imageView = new ImageView(mContext);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The callback runs when the load ends; on failure the result is null, and the placeholder
        // is shown instead.
        Ion.with(mContext).load(mResources.get(position).getImage_url())
                .asBitmap()
                .setCallback(new FutureCallback<Bitmap>() {
                    @Override
                    public void onCompleted(Exception e, Bitmap result) {
                        if (result != null) {
                            imageView.setImageBitmap(result);
                        } else {
                            imageView.setImageResource(R.drawable.landscape_placeholder);
                        }
                    }
                });


        container.addView(imageView);
        if (clickable) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click reads the banner at this position from the current list at tap
                    // time, and a banner with a null course id does nothing.
                    if (mResources != null && mResources.get(position).getCourse_id() != null) {
                        Intent i = new Intent(mContext, CourseActivity.class);
                        i.putExtra("frag_type", "single_study");
                        // The course id is passed through SharedPreference under the key id, not
                        // as an extra on the Intent.
                        SharedPreference.getInstance().putString("id", mResources.get(position).getCourse_id());
                        mContext.startActivity(i);
                    }
                }
            });
        }
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast holds because each page object is the ImageView returned by instantiateItem.
        container.removeView((ImageView) object);
    }
}
