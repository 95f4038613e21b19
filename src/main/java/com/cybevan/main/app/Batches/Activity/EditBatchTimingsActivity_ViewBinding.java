/*
 * Connects EditBatchTimingsActivity's fields and handlers to its layout and disconnects them
 * again. The constructor looks up the title, back button, switch and both panels by id and stores
 * each in the activity. The back button gets a debouncing click listener for OnBackClick. The
 * switch gets a checked-change listener that calls onClickSwitchBtn. unbind nulls the fields,
 * removes both listeners and throws if it is called a second time.
 */
package com.cybevan.main.app.Batches.Activity;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cybevan.main.app.R;

public class EditBatchTimingsActivity_ViewBinding implements Unbinder {
  private EditBatchTimingsActivity target;

  /**
   * Held only so that unbind can detach the click listener from the back button.
   */
  private View backBtnView;

  /**
   * Held as a plain View; both places that set or clear its listener cast it to CompoundButton.
   */
  private View switchView;

  @UiThread
  public EditBatchTimingsActivity_ViewBinding(EditBatchTimingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditBatchTimingsActivity_ViewBinding(final EditBatchTimingsActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbartitleTV, "field 'toolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.toolbarBackBtn, "field 'backBtn' and method 'OnBackClick'");
    target.backBtn = Utils.castView(view, R.id.toolbarBackBtn, "field 'backBtn'", ImageView.class);
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.swichBtn, "field 'swichBtn' and method 'onClickSwitchBtn'");
    target.swichBtn = Utils.castView(view, R.id.swichBtn, "field 'swichBtn'", Switch.class);
    switchView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onClickSwitchBtn();
      }
    });
    target.classTimingTV = Utils.findRequiredViewAsType(source, R.id.classTimingTV, "field 'classTimingTV'", RelativeLayout.class);
    target.noclassTV = Utils.findRequiredViewAsType(source, R.id.noclassTV, "field 'noclassTV'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditBatchTimingsActivity target = this.target;
    // The target is cleared first, so a repeated unbind throws instead of touching
    // already-released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.backBtn = null;
    target.swichBtn = null;
    target.classTimingTV = null;
    target.noclassTV = null;

    backBtnView.setOnClickListener(null);
    backBtnView = null;
    ((CompoundButton) switchView).setOnCheckedChangeListener(null);
    switchView = null;
  }
}
