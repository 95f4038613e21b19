/*
 * Attaches a ManauallyAddStudentFragment to its layout. The name and mobile fields are stored in
 * the fragment. The check and add buttons are found by id only to route taps, through debouncing
 * listeners, to CheckBtnClick and addStudent. Neither button is stored in a fragment field, so
 * this binding keeps each view itself for unbind to remove its listener. unbind clears everything
 * and throws IllegalStateException if called twice.
 */
package com.cybevan.main.app.Batches.Fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cybevan.main.app.R;

public class ManauallyAddStudentFragment_ViewBinding implements Unbinder {
  private ManauallyAddStudentFragment target;

  private View viewCheckBtn;

  private View viewAddStudentsBtn;

  public ManauallyAddStudentFragment_ViewBinding(final ManauallyAddStudentFragment target,
      View source) {
    this.target = target;

    target.nameET = Utils.findRequiredViewAsType(source, R.id.nameET, "field 'nameET'", EditText.class);
    target.mobileET = Utils.findRequiredViewAsType(source, R.id.mobileET, "field 'mobileET'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.checkBtn, "method 'CheckBtnClick'");
    viewCheckBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.CheckBtnClick();
      }
    });
    // The local view variable is reused for the second button once the first has been saved in
    // viewCheckBtn.
    view = Utils.findRequiredView(source, R.id.addStudentsBtn, "method 'addStudent'");
    viewAddStudentsBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addStudent();
      }
    });
  }

  @Override
  public void unbind() {
    ManauallyAddStudentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameET = null;
    target.mobileET = null;

    viewCheckBtn.setOnClickListener(null);
    viewCheckBtn = null;
    viewAddStudentsBtn.setOnClickListener(null);
    viewAddStudentsBtn = null;
  }
}
