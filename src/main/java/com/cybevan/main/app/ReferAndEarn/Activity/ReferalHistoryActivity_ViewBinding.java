/*
 * Connects ReferalHistoryActivity's annotated fields and back-button handler to views in its
 * layout, and releases them again in unbind. The one-argument constructor searches the window's
 * decor view, and the two-argument constructor looks up each required view by id, casts it to the
 * field's type and routes back-button clicks to OnClickToolbarBackBtn.
 */
package com.cybevan.main.app.ReferAndEarn.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cybevan.main.app.R;

public class ReferalHistoryActivity_ViewBinding implements Unbinder {
  private ReferalHistoryActivity target;

  /**
   * Kept so that unbind can remove the click listener it set.
   */
  private View view7f0a0eaf;

  @UiThread
  public ReferalHistoryActivity_ViewBinding(ReferalHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReferalHistoryActivity_ViewBinding(final ReferalHistoryActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.toolbarBackBtn, "field 'toolbarBackBtn' and method 'OnClickToolbarBackBtn'");
    target.toolbarBackBtn = Utils.castView(view, R.id.toolbarBackBtn, "field 'toolbarBackBtn'", ImageView.class);
    view7f0a0eaf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickToolbarBackBtn();
      }
    });
    target.toolbartitleTV = Utils.findRequiredViewAsType(source, R.id.toolbartitleTV, "field 'toolbartitleTV'", TextView.class);
    target.rvReferalHistory = Utils.findRequiredViewAsType(source, R.id.rvReferalHistory, "field 'rvReferalHistory'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReferalHistoryActivity target = this.target;
    // Unbinding works only once, because target is cleared here and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBackBtn = null;
    target.toolbartitleTV = null;
    target.rvReferalHistory = null;

    // Removing the listener drops its reference to the activity.
    view7f0a0eaf.setOnClickListener(null);
    view7f0a0eaf = null;
  }
}
