/*
 * Backs a navigation list with two parallel lists. The base ArrayAdapter takes its row count from
 * homeItems, while each row's heading text and image resource come from homeNavItems at the same
 * position.
 */
package com.cybevan.main.app.Common;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybevan.main.app.R;

import java.util.List;

public class HomeNavItemAdapter extends ArrayAdapter<String> {
    private final Activity context;
    List<HomeNavItem> homeNavItems;
    List<String> homeItems;

    /**
     * homeNavItems must hold at least as many entries as homeItems. The row count comes from
     * homeItems, but getView indexes homeNavItems by position, so a shorter list throws
     * IndexOutOfBoundsException.
     */
    public HomeNavItemAdapter(Activity context, List<HomeNavItem> homeNavItems, List<String> homeItems) {
        super(context, R.layout.drawable_layout_left_panel, homeItems);

        this.context = context;
        this.homeNavItems = homeNavItems;
        this.homeItems = homeItems;
    }

    /**
     * A new row is inflated on every call. Its text comes from homeNavItems, not from the
     * homeItems strings held by the base adapter.
     */
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.drawable_layout_left_panel, null, true);
        TextView headingTextView = (TextView) rowView.findViewById(R.id.headingTV);
        ImageView imageView = (ImageView) rowView.findViewById(R.id.imageIV);
        headingTextView.setText(homeNavItems.get(position).heading);
        imageView.setImageResource(homeNavItems.get(position).image);
        return rowView;
    }
}
