/*
 * Wires AnnounceFragment to its inflated layout. Seven views are looked up by id into the
 * fragment's fields, and the fab and date picker buttons get click listeners that call
 * makeAnnouncemet and onSearchClick. Both listeners are DebouncingOnClickListener, which filters
 * out rapid repeat clicks. unbind clears the fields and removes both listeners, and it may be
 * called only once.
 */
package com.cybevan.main.app.Batches.Fragment;

import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cybevan.main.app.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class AnnounceFragment_ViewBinding implements Unbinder {
    private AnnounceFragment target;

    /**
     * Kept only so unbind can remove these views' click listeners.
     */
    private View fabBtnView;
    private View datePickerBtnView;

    public AnnounceFragment_ViewBinding(final AnnounceFragment target, View source) {
        this.target = target;

        target.announcementCountTV = Utils.findRequiredViewAsType(source, R.id.announcementCountTV, "field 'announcementCountTV'", TextView.class);
        target.announceRV = Utils.findRequiredViewAsType(source, R.id.announceRV, "field 'announceRV'", RecyclerView.class);
        // searchTV is the framework android.widget.SearchView, found under the searchView id.
        target.searchTV = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchTV'", SearchView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeToRefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        View view;
        // fabBtn is both stored in a field and given a click listener, so the view is found once
        // and then cast.
        view = Utils.findRequiredView(source, R.id.fabBtn, "field 'fabBtn' and method 'makeAnnouncemet'");
        target.fabBtn = Utils.castView(view, R.id.fabBtn, "field 'fabBtn'", FloatingActionButton.class);
        fabBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.makeAnnouncemet();
            }
        });
        target.noDataTV = Utils.findRequiredViewAsType(source, R.id.nodataTV, "field 'noDataTV'", TextView.class);
        target.dateTV = Utils.findRequiredViewAsType(source, R.id.dateTV, "field 'dateTV'", TextView.class);
        // The date picker button has no field; it is found only so the click handler can be
        // attached.
        view = Utils.findRequiredView(source, R.id.datePickerBtn, "method 'onSearchClick'");
        datePickerBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onSearchClick();
            }
        });
    }

    @Override
    public void unbind() {
        AnnounceFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a repeated unbind fail the check above.
        this.target = null;

        target.announcementCountTV = null;
        target.announceRV = null;
        target.searchTV = null;
        target.swipeRefreshLayout = null;
        target.fabBtn = null;
        target.noDataTV = null;
        target.dateTV = null;

        // Removing the listeners drops their references to the fragment.
        fabBtnView.setOnClickListener(null);
        fabBtnView = null;
        datePickerBtnView.setOnClickListener(null);
        datePickerBtnView = null;
    }
}
