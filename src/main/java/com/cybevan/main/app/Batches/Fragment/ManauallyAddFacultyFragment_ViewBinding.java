/*
 * Wires a ManauallyAddFacultyFragment to its layout. The name field, the mobile field and the add
 * button are found by id and stored in the fragment. Button taps call addStudent through a
 * debouncing listener that drops rapid repeat taps. unbind clears the fields and the listener and
 * nulls the target, so it works once and throws IllegalStateException on a second call.
 */
package com.cybevan.main.app.Batches.Fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cybevan.main.app.R;

public class ManauallyAddFacultyFragment_ViewBinding implements Unbinder {
  private ManauallyAddFacultyFragment target;

  private View viewAddStudentsBtn;

  public ManauallyAddFacultyFragment_ViewBinding(final ManauallyAddFacultyFragment target,
      View source) {
    this.target = target;

    target.nameET = Utils.findRequiredViewAsType(source, R.id.nameET, "field 'nameET'", EditText.class);
    target.mobileET = Utils.findRequiredViewAsType(source, R.id.mobileET, "field 'mobileET'", EditText.class);
    View view;
    // A single lookup serves both the field and the click handler, so the same view is cast,
    // stored in the fragment and kept here for unbind.
    view = Utils.findRequiredView(source, R.id.addStudentsBtn, "field 'addStudentsBtn' and method 'addStudent'");
    target.addStudentsBtn = Utils.castView(view, R.id.addStudentsBtn, "field 'addStudentsBtn'", TextView.class);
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
    ManauallyAddFacultyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameET = null;
    target.mobileET = null;
    target.addStudentsBtn = null;

    viewAddStudentsBtn.setOnClickListener(null);
    viewAddStudentsBtn = null;
  }
}
