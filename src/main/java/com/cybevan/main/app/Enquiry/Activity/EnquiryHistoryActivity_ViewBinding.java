/*
 * Binds the EnquiryHistoryActivity's toolbar title, back button, RecyclerView and
 * SwipeRefreshLayout from a source view. It routes debounced back-button clicks to OnBackClick.
 * Each lookup is required and throws if the id is missing, so the layout must be set first. unbind
 * nulls the four fields, removes the back button's listener, and throws if called twice.
 */
package com.cybevan.main.app.Enquiry.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cybevan.main.app.R;

public class EnquiryHistoryActivity_ViewBinding implements Unbinder {
  private EnquiryHistoryActivity target;

  /**
   * Kept only so unbind can remove the click listener from the back button.
   */
  private View view7f0a0eaf;

  public EnquiryHistoryActivity_ViewBinding(EnquiryHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EnquiryHistoryActivity_ViewBinding(final EnquiryHistoryActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbartitleTV, "field 'toolbarTitle'", TextView.class);
    // Found once as a View because it is both the backBtn field, after a cast to ImageView, and
    // the click target.
    view = Utils.findRequiredView(source, R.id.toolbarBackBtn, "field 'backBtn' and method 'OnBackClick'");
    target.backBtn = Utils.castView(view, R.id.toolbarBackBtn, "field 'backBtn'", ImageView.class);
    view7f0a0eaf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnBackClick();
      }
    });
    target.batchListRV = Utils.findRequiredViewAsType(source, R.id.batchListRV, "field 'batchListRV'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeToRefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    EnquiryHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.backBtn = null;
    target.batchListRV = null;
    target.swipeRefreshLayout = null;

    view7f0a0eaf.setOnClickListener(null);
    view7f0a0eaf = null;
  }
}
