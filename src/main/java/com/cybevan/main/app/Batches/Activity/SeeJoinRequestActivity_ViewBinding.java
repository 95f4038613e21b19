/*
 * Fills SeeJoinRequestActivity's annotated view fields from a root view and sends back-button
 * clicks to OnClickToolBarBackBTN. unbind undoes both, and it can run only once.
 */
package com.cybevan.main.app.Batches.Activity;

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

public class SeeJoinRequestActivity_ViewBinding implements Unbinder {
  private SeeJoinRequestActivity target;

  private View toolbarBackBtnView;

  @UiThread
  public SeeJoinRequestActivity_ViewBinding(SeeJoinRequestActivity target) {
    // This form searches the activity's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SeeJoinRequestActivity_ViewBinding(final SeeJoinRequestActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout; the text names the field and method for that
    // error.
    view = Utils.findRequiredView(source, R.id.toolbarBackBtn, "field 'toolbarBackBtn' and method 'OnClickToolBarBackBTN'");
    target.toolbarBackBtn = Utils.castView(view, R.id.toolbarBackBtn, "field 'toolbarBackBtn'", ImageView.class);
    // Kept so that unbind can detach the listener.
    toolbarBackBtnView = view;
    // Debouncing ignores a quick repeat tap, so the result is set and finish called once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickToolBarBackBTN();
      }
    });
    target.toolbarTitleTV = Utils.findRequiredViewAsType(source, R.id.toolbartitleTV, "field 'toolbarTitleTV'", TextView.class);
    target.nodataTV = Utils.findRequiredViewAsType(source, R.id.nodataTV, "field 'nodataTV'", TextView.class);
    target.joinRequestRV = Utils.findRequiredViewAsType(source, R.id.joinRequestRV, "field 'joinRequestRV'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SeeJoinRequestActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second unbind reach the exception above.
    this.target = null;

    target.toolbarBackBtn = null;
    target.toolbarTitleTV = null;
    target.nodataTV = null;
    target.joinRequestRV = null;

    // Detaching the listener drops its reference to the activity.
    toolbarBackBtnView.setOnClickListener(null);
    toolbarBackBtnView = null;
  }
}
