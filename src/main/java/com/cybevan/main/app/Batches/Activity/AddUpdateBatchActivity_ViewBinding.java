/*
 * Connects AddUpdateBatchActivity's widget fields to views in its layout and sends clicks on five
 * of those views to the activity's handler methods. The constructor finds each view by id under
 * the source view. A missing view or one of the wrong type stops binding with an exception whose
 * text names the field and method. The views that carry click listeners are also kept in this
 * object's own fields. unbind may run only once: it clears the activity's fields and then removes
 * the listeners from the kept views.
 */
package com.cybevan.main.app.Batches.Activity;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cybevan.main.app.R;

public class AddUpdateBatchActivity_ViewBinding implements Unbinder {
  private AddUpdateBatchActivity target;

  /**
   * Held only so unbind can remove the listener; the activity's backBtn field points to the same
   * view but is cleared on its own.
   */
  private View backBtnClickView;

  private View startdateClickView;

  private View btnNextClickView;

  private View categoryAddClickView;

  private View courseAddClickView;

  public AddUpdateBatchActivity_ViewBinding(AddUpdateBatchActivity target) {
    // By default the lookup root is the window's decor view, so views anywhere in the window, the
    // toolbar included, can be found.
    this(target, target.getWindow().getDecorView());
  }

  public AddUpdateBatchActivity_ViewBinding(final AddUpdateBatchActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbartitleTV, "field 'toolbarTitle'", TextView.class);
    // The view is looked up untyped first so the same instance can be cast for the field and then
    // also given the click listener.
    view = Utils.findRequiredView(source, R.id.toolbarBackBtn, "field 'backBtn' and method 'OnBackClick'");
    target.backBtn = Utils.castView(view, R.id.toolbarBackBtn, "field 'backBtn'", ImageView.class);
    backBtnClickView = view;
    // ButterKnife's debouncing listener drops repeated clicks that arrive in quick succession, so
    // one tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.startdate, "field 'startdateTv' and method 'onSelectDateClick'");
    target.startdateTv = Utils.castView(view, R.id.startdate, "field 'startdateTv'", TextView.class);
    startdateClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the back handler, this one receives the clicked view as its argument.
        target.onSelectDateClick(p0);
      }
    });
    target.nameEt = Utils.findRequiredViewAsType(source, R.id.batchName, "field 'nameEt'", EditText.class);
    // The cast fails unless the layout widget with this id is an AutoCompleteTextView or a
    // subclass of it.
    target.codeEt = Utils.findRequiredViewAsType(source, R.id.batchCode, "field 'codeEt'", AutoCompleteTextView.class);
    target.editShareCode = Utils.findRequiredViewAsType(source, R.id.shareCode, "field 'editShareCode'", EditText.class);
    target.categorySpinner = Utils.findRequiredViewAsType(source, R.id.categorySp, "field 'categorySpinner'", Spinner.class);
    target.courseSpinner = Utils.findRequiredViewAsType(source, R.id.courseSp, "field 'courseSpinner'", Spinner.class);
    // The handler name 'onclick' is called as written, so renaming it in the activity breaks this
    // binding.
    view = Utils.findRequiredView(source, R.id.btnNext, "field 'btnNext' and method 'onclick'");
    target.btnNext = Utils.castView(view, R.id.btnNext, "field 'btnNext'", TextView.class);
    btnNextClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.categoryAddTV, "field 'categoryAddTV' and method 'OnClickCategoryAddTV'");
    target.categoryAddTV = Utils.castView(view, R.id.categoryAddTV, "field 'categoryAddTV'", TextView.class);
    categoryAddClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickCategoryAddTV();
      }
    });
    view = Utils.findRequiredView(source, R.id.courseAddTV, "field 'courseAddTV' and method 'OnClickCourseAddTV'");
    target.courseAddTV = Utils.castView(view, R.id.courseAddTV, "field 'courseAddTV'", TextView.class);
    courseAddClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickCourseAddTV();
      }
    });
  }

  @Override
  public void unbind() {
    AddUpdateBatchActivity target = this.target;
    // A second call throws, because the first call already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.backBtn = null;
    target.startdateTv = null;
    target.nameEt = null;
    target.codeEt = null;
    target.editShareCode = null;
    target.categorySpinner = null;
    target.courseSpinner = null;
    target.btnNext = null;
    target.categoryAddTV = null;
    target.courseAddTV = null;

    // Removing the listeners releases the anonymous classes, each of which holds the activity as
    // target.
    backBtnClickView.setOnClickListener(null);
    backBtnClickView = null;
    startdateClickView.setOnClickListener(null);
    startdateClickView = null;
    btnNextClickView.setOnClickListener(null);
    btnNextClickView = null;
    categoryAddClickView.setOnClickListener(null);
    categoryAddClickView = null;
    courseAddClickView.setOnClickListener(null);
    courseAddClickView = null;
  }
}
