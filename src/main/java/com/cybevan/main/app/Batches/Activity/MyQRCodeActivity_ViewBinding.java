/*
 * Connects MyQRCodeActivity's QR image, back button and title to its layout, and disconnects them
 * again. The constructor looks each one up by id, stores it in the activity and gives the back
 * button a debouncing listener that calls onBackBtnPressed. unbind nulls the three fields, removes
 * that listener and throws if it is called a second time.
 */
package com.cybevan.main.app.Batches.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cybevan.main.app.R;

public class MyQRCodeActivity_ViewBinding implements Unbinder {
  private MyQRCodeActivity target;

  /**
   * Held so that unbind can detach the back button's click listener.
   */
  private View toolbarBackBtnView;

  @UiThread
  public MyQRCodeActivity_ViewBinding(MyQRCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyQRCodeActivity_ViewBinding(final MyQRCodeActivity target, View source) {
    this.target = target;

    View view;
    target.qrCodeImg = Utils.findRequiredViewAsType(source, R.id.qrCodeImg, "field 'qrCodeImg'", ImageView.class);
    // The back button is looked up by the ibt_toolbar_back id, and the quoted text names both the
    // field and the method in any lookup error.
    view = Utils.findRequiredView(source, R.id.ibt_toolbar_back, "field 'toolbarBackBtn' and method 'onBackBtnPressed'");
    target.toolbarBackBtn = Utils.castView(view, R.id.ibt_toolbar_back, "field 'toolbarBackBtn'", ImageView.class);
    toolbarBackBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackBtnPressed();
      }
    });
    target.toolbartitleTV = Utils.findRequiredViewAsType(source, R.id.title, "field 'toolbartitleTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyQRCodeActivity target = this.target;
    // The target is null after the first unbind, so a repeated call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.qrCodeImg = null;
    target.toolbarBackBtn = null;
    target.toolbartitleTV = null;

    toolbarBackBtnView.setOnClickListener(null);
    toolbarBackBtnView = null;
  }
}
