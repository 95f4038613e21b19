/*
 * Connects the views and click handlers of AddToBatchActivity to its layout and undoes that link
 * on unbind. The constructor looks up each bound id in the given source view, casts it to the
 * field's type and stores it in the activity. The back and done views also get click listeners
 * that call OnBackClick and OnDoneClick. Those two views are kept in fields so that unbind can
 * remove their listeners.
 */
package com.cybevan.main.app.Enquiry.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cybevan.main.app.R;

public class AddToBatchActivity_ViewBinding implements Unbinder {
    private AddToBatchActivity target;

    private View view7f0a0eaf;

    private View view7f0a0280;

    public AddToBatchActivity_ViewBinding(AddToBatchActivity target) {
        // Uses the window's decor view as the source, so ids are searched across the whole content
        // of the activity.
        this(target, target.getWindow().getDecorView());
    }

    public AddToBatchActivity_ViewBinding(final AddToBatchActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup throws an IllegalStateException naming the field when the id is
        // missing from the layout, so the layout and the annotations must stay in step.
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbartitleTV, "field 'toolbarTitle'", TextView.class);
        target.toolbarRightBtn = Utils.findRequiredViewAsType(source, R.id.toolbarRightBtn, "field 'toolbarRightBtn'", TextView.class);
        view = Utils.findRequiredView(source, R.id.toolbarBackBtn, "field 'backBtn' and method 'OnBackClick'");
        target.backBtn = Utils.castView(view, R.id.toolbarBackBtn, "field 'backBtn'", ImageView.class);
        view7f0a0eaf = view;
        // The debouncing listener ignores a further click until the previous one has been handled
        // on the main thread, which keeps a quick double tap from running the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnBackClick();
            }
        });
        target.batchListRV = Utils.findRequiredViewAsType(source, R.id.batchListRV, "field 'batchListRV'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.doneBTN, "field 'doneBTN' and method 'OnDoneClick'");
        target.doneBTN = Utils.castView(view, R.id.doneBTN, "field 'doneBTN'", Button.class);
        view7f0a0280 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnDoneClick();
            }
        });
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeToRefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        AddToBatchActivity target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarTitle = null;
        target.toolbarRightBtn = null;
        target.backBtn = null;
        target.batchListRV = null;
        target.doneBTN = null;
        target.swipeRefreshLayout = null;

        view7f0a0eaf.setOnClickListener(null);
        view7f0a0eaf = null;
        view7f0a0280.setOnClickListener(null);
        view7f0a0280 = null;
    }
}
