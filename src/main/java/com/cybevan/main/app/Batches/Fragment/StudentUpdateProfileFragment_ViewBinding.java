/*
 * Connects StudentUpdateProfileFragment's view fields to views in the inflated layout and routes
 * clicks on the back and update buttons to OnBackClick and OnClickBtnUpdate. The constructor looks
 * up each id in source and casts it to the field's type. It fails with the quoted description when
 * a view is absent or of another type. unbind reverses all of this once: it nulls the fields and
 * detaches both listeners.
 */
package com.cybevan.main.app.Batches.Fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cybevan.main.app.R;

public class StudentUpdateProfileFragment_ViewBinding implements Unbinder {
  private StudentUpdateProfileFragment target;

  /**
   * Keeps the back-button view so unbind can remove its click listener.
   */
  private View view7f0a0eaf;

  /**
   * Keeps the update-button view for the same reason.
   */
  private View view7f0a0157;

  @UiThread
  public StudentUpdateProfileFragment_ViewBinding(final StudentUpdateProfileFragment target,
      View source) {
    this.target = target;

    View view;
    target.profileName = Utils.findRequiredViewAsType(source, R.id.profileName, "field 'profileName'", EditText.class);
    target.studentMobileET = Utils.findRequiredViewAsType(source, R.id.studentMobileET, "field 'studentMobileET'", EditText.class);
    // One lookup serves both the backBtn field and the OnBackClick handler; the description names
    // both for the failure message.
    view = Utils.findRequiredView(source, R.id.toolbarBackBtn, "field 'backBtn' and method 'OnBackClick'");
    target.backBtn = Utils.castView(view, R.id.toolbarBackBtn, "field 'backBtn'", ImageView.class);
    view7f0a0eaf = view;
    // DebouncingOnClickListener drops a click that follows another too closely, so a quick double
    // tap runs OnBackClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnBackClick();
      }
    });
    target.parentMobileTv = Utils.findRequiredViewAsType(source, R.id.parentMobileET, "field 'parentMobileTv'", EditText.class);
    target.emailIdET = Utils.findRequiredViewAsType(source, R.id.emailIdET, "field 'emailIdET'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnUpdate, "field 'btnUpdate' and method 'OnClickBtnUpdate'");
    target.btnUpdate = Utils.castView(view, R.id.btnUpdate, "field 'btnUpdate'", TextView.class);
    view7f0a0157 = view;
    // The same debouncing keeps a double tap from enqueuing two update requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickBtnUpdate();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StudentUpdateProfileFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.profileName = null;
    target.studentMobileET = null;
    target.backBtn = null;
    target.parentMobileTv = null;
    target.emailIdET = null;
    target.btnUpdate = null;

    // Detaching the listeners stops the views from calling back into a fragment whose bindings are
    // gone.
    view7f0a0eaf.setOnClickListener(null);
    view7f0a0eaf = null;
    view7f0a0157.setOnClickListener(null);
    view7f0a0157 = null;
  }
}
