/*
 * Connects BatchTimingsActivity's annotated fields and click methods to the views in its layout.
 * The constructor finds each id in the source view, stores it in the matching activity field, and
 * attaches debouncing click listeners that call OnBackClick, onAddTimingClick and onUpdateClick.
 * unbind reverses this by nulling the fields and removing the listeners.
 */
package com.cybevan.main.app.Batches.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cybevan.main.app.R;

public class BatchTimingsActivity_ViewBinding implements Unbinder {
    private BatchTimingsActivity target;

    private View view7f0a0eaf;

    private View view7f0a00a0;

    private View view7f0a10ce;

    @UiThread
    public BatchTimingsActivity_ViewBinding(BatchTimingsActivity target) {
        // Uses the window's decor view as the root in which every id is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BatchTimingsActivity_ViewBinding(final BatchTimingsActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws, with the quoted description, if the id is missing or the
        // view has another type.
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbartitleTV, "field 'toolbarTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.toolbarBackBtn, "field 'backBtn' and method 'OnBackClick'");
        target.backBtn = Utils.castView(view, R.id.toolbarBackBtn, "field 'backBtn'", ImageView.class);
        // Kept so that unbind can remove the listener later; the same view serves as both the
        // backBtn field and the back click.
        view7f0a0eaf = view;
        // DebouncingOnClickListener drops rapid repeat clicks before calling the activity method.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnBackClick();
            }
        });
        target.timingRV = Utils.findRequiredViewAsType(source, R.id.timingRV, "field 'timingRV'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeToRefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        // addTimingBtn has only a click binding and no field.
        view = Utils.findRequiredView(source, R.id.addTimingBtn, "method 'onAddTimingClick'");
        view7f0a00a0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddTimingClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.updateBtn, "method 'onUpdateClick'");
        view7f0a10ce = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUpdateClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BatchTimingsActivity target = this.target;
        // A second unbind throws, because target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarTitle = null;
        target.backBtn = null;
        target.timingRV = null;
        target.swipeRefreshLayout = null;

        // Listeners are detached so the views no longer reference the activity.
        view7f0a0eaf.setOnClickListener(null);
        view7f0a0eaf = null;
        view7f0a00a0.setOnClickListener(null);
        view7f0a00a0 = null;
        view7f0a10ce.setOnClickListener(null);
        view7f0a10ce = null;
    }
}
