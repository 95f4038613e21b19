/*
 * Connects EditBatchActivity's annotated fields and click handlers to the views of its layout, and
 * disconnects them again. The one-argument constructor uses the activity's decor view as the root.
 * The two-argument constructor looks up each required view by id and stores it in the activity
 * field. For the back button, the start date and the update button it also installs a debouncing
 * click listener that calls the matching activity method. unbind clears the fields and listeners
 * and may run only once per instance.
 */
package com.cybevan.main.app.Batches.Activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cybevan.main.app.R;

public class EditBatchActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which is how a second unbind is detected.
   */
  private EditBatchActivity target;

  /**
   * Each clickable view is kept here so that unbind can remove its listener. This includes the
   * update button, which has no activity field.
   */
  private View backBtnView;

  private View startDateView;

  private View updateBtnView;

  @UiThread
  public EditBatchActivity_ViewBinding(EditBatchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditBatchActivity_ViewBinding(final EditBatchActivity target, View source) {
    this.target = target;

    View view;
    // Throws when the id is absent from the layout or the view has another type. The quoted text
    // names the field in that error.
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
    target.categorySpinner = Utils.findRequiredViewAsType(source, R.id.categorySp, "field 'categorySpinner'", Spinner.class);
    target.courseSpinner = Utils.findRequiredViewAsType(source, R.id.courseSp, "field 'courseSpinner'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.startDateTV, "field 'startDateTV' and method 'setDate'");
    target.startDateTV = Utils.castView(view, R.id.startDateTV, "field 'startDateTV'", TextView.class);
    startDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setDate(p0);
      }
    });
    target.batchNameET = Utils.findRequiredViewAsType(source, R.id.batchNameET, "field 'batchNameET'", EditText.class);
    target.batchCodeET = Utils.findRequiredViewAsType(source, R.id.batchCodeET, "field 'batchCodeET'", EditText.class);
    // The update button is only a click target, so it is found without a cast and no activity
    // field receives it.
    view = Utils.findRequiredView(source, R.id.btnUpdate, "method 'OnUpdateBatchClick'");
    updateBtnView = view;
    // The debouncing listener ignores a click that arrives while a previous one is still being
    // handled, so a fast double tap does not start two update requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnUpdateBatchClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditBatchActivity target = this.target;
    // A second unbind fails here instead of silently clearing already-null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.backBtn = null;
    target.categorySpinner = null;
    target.courseSpinner = null;
    target.startDateTV = null;
    target.batchNameET = null;
    target.batchCodeET = null;

    // Removing the listeners stops the views from keeping a reference to the activity through the
    // anonymous callbacks.
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    startDateView.setOnClickListener(null);
    startDateView = null;
    updateBtnView.setOnClickListener(null);
    updateBtnView = null;
  }
}
