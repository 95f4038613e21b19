/*
 * Binds the adapter's ViewHolder fields to the views in its item layout by resource id, and sends
 * clicks on the root layout to the holder's OnClickRootLayout. The constructor does the binding
 * and keeps the root view so that unbind can detach the listener. unbind then clears every bound
 * field. It may run only once per binding.
 */
package com.cybevan.main.app.Batches.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cybevan.main.app.R;

public class AssignmentDetailRVAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled. It is set to null by unbind, which marks the binding as
   * cleared.
   */
  private AssignmentDetailRVAdapter.ViewHolder target;

  /**
   * Kept only so unbind can remove the click listener set on it.
   */
  private View rootLayoutView;

  @UiThread
  public AssignmentDetailRVAdapter$ViewHolder_ViewBinding(final AssignmentDetailRVAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    // These lookups throw if the layout lacks the id or the view has another type, so a layout
    // change fails at bind time.
    target.attachmentImage = Utils.findRequiredViewAsType(source, R.id.attachment_image, "field 'attachmentImage'", ImageView.class);
    target.attachmentsTV = Utils.findRequiredViewAsType(source, R.id.attachmentsTV, "field 'attachmentsTV'", TextView.class);
    target.audioRL = Utils.findRequiredViewAsType(source, R.id.audioRL, "field 'audioRL'", RelativeLayout.class);
    target.audioIV = Utils.findRequiredViewAsType(source, R.id.audioIV, "field 'audioIV'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.root_layout, "field 'root_layout' and method 'OnClickRootLayout'");
    target.root_layout = Utils.castView(view, R.id.root_layout, "field 'root_layout'", RelativeLayout.class);
    rootLayoutView = view;
    // The debouncing listener drops a second click that arrives before the first has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClickRootLayout();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AssignmentDetailRVAdapter.ViewHolder target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.attachmentImage = null;
    target.attachmentsTV = null;
    target.audioRL = null;
    target.audioIV = null;
    target.root_layout = null;

    rootLayoutView.setOnClickListener(null);
    rootLayoutView = null;
  }
}
