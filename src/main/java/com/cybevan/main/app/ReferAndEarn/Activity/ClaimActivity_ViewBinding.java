/*
 * Wires ClaimActivity's bound fields and click handlers: the constructor looks up each view by id
 * under the given root, assigns it to the matching activity field and attaches debounced click
 * listeners that call the handlers, and unbind reverses all of it. The three clickable views are
 * also kept in this object's fields so unbind can detach their listeners after the activity's
 * fields are nulled. Binding must happen after the activity's content view is set.
 */
package com.cybevan.main.app.ReferAndEarn.Activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cybevan.main.app.R;

public class ClaimActivity_ViewBinding implements Unbinder {
  private ClaimActivity target;

  private View toolbarBackBtnView;
  private View cancelTVView;
  private View claimTVView;

  public ClaimActivity_ViewBinding(ClaimActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be in
    // place.
    this(target, target.getWindow().getDecorView());
  }

  public ClaimActivity_ViewBinding(final ClaimActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the field and the method if the id is missing
    // from the layout, so a layout mismatch fails at bind time instead of leaving a null.
    view = Utils.findRequiredView(source, R.id.toolbarBackBtn, "field 'toolbarBackBtn' and method 'OnClickToolbarBackBtn'");
    target.toolbarBackBtn = Utils.castView(view, R.id.toolbarBackBtn, "field 'toolbarBackBtn'", ImageView.class);
    toolbarBackBtnView = view;
    // A debouncing listener ignores a click that arrives before the previous click has been
    // handled, so a quick double tap calls the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClickToolbarBackBtn();
      }
    });
    // findRequiredViewAsType also checks the view's class and throws if it is not a TextView.
    target.toolbartitleTV = Utils.findRequiredViewAsType(source, R.id.toolbartitleTV, "field 'toolbartitleTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cancelTV, "field 'cancelTV' and method 'OnClickCancelTV'");
    target.cancelTV = Utils.castView(view, R.id.cancelTV, "field 'cancelTV'", TextView.class);
    cancelTVView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClickCancelTV();
      }
    });
    target.fullNameET = Utils.findRequiredViewAsType(source, R.id.fullNameET, "field 'fullNameET'", EditText.class);
    target.mobileET = Utils.findRequiredViewAsType(source, R.id.mobileET, "field 'mobileET'", EditText.class);
    target.bankET = Utils.findRequiredViewAsType(source, R.id.bankET, "field 'bankET'", EditText.class);
    target.ifscCodeET = Utils.findRequiredViewAsType(source, R.id.ifscCodeET, "field 'ifscCodeET'", EditText.class);
    target.branchNameET = Utils.findRequiredViewAsType(source, R.id.branchNameET, "field 'branchNameET'", EditText.class);
    target.accountNumberET1 = Utils.findRequiredViewAsType(source, R.id.accountNumberET1, "field 'accountNumberET1'", EditText.class);
    target.accountNumberET2 = Utils.findRequiredViewAsType(source, R.id.accountNumberET2, "field 'accountNumberET2'", EditText.class);
    target.checkboxTerm = Utils.findRequiredViewAsType(source, R.id.checkboxTerm, "field 'checkboxTerm'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.claimTV, "field 'claimTV' and method 'OnClickClaimTv'");
    target.claimTV = Utils.castView(view, R.id.claimTV, "field 'claimTV'", TextView.class);
    claimTVView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClickClaimTv();
      }
    });
  }

  @Override
  public void unbind() {
    ClaimActivity target = this.target;
    // Unbinding twice throws, so callers must unbind at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped first, so any later unbind call hits the check above.
    this.target = null;

    target.toolbarBackBtn = null;
    target.toolbartitleTV = null;
    target.cancelTV = null;
    target.fullNameET = null;
    target.mobileET = null;
    target.bankET = null;
    target.ifscCodeET = null;
    target.branchNameET = null;
    target.accountNumberET1 = null;
    target.accountNumberET2 = null;
    target.checkboxTerm = null;
    target.claimTV = null;

    // Removing the listeners ensures the views no longer call back into the activity once it is
    // released.
    toolbarBackBtnView.setOnClickListener(null);
    toolbarBackBtnView = null;
    cancelTVView.setOnClickListener(null);
    cancelTVView = null;
    claimTVView.setOnClickListener(null);
    claimTVView = null;
  }
}
