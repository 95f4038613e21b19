/*
 * Connects StudentProfileActivity's bound fields and its OnBackClick handler to views under a root
 * view, and undoes that in unbind. The one-argument constructor uses the activity window's decor
 * view as that root. unbind can run only once: it clears target first, so a second call throws
 * IllegalStateException.
 */
package com.cybevan.main.app.Batches.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cybevan.main.app.R;

public class StudentProfileActivity_ViewBinding implements Unbinder {
  private StudentProfileActivity target;

  private View backBtnView;

  public StudentProfileActivity_ViewBinding(StudentProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public StudentProfileActivity_ViewBinding(final StudentProfileActivity target, View source) {
    this.target = target;

    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbartitleTV, "field 'toolbarTitle'", TextView.class);
    View view;
    // The description string ends up in the error raised when the id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.toolbarBackBtn, "field 'backBtn' and method 'OnBackClick'");
    target.backBtn = Utils.castView(view, R.id.toolbarBackBtn, "field 'backBtn'", ImageView.class);
    // Kept so unbind can detach the click listener.
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnBackClick();
      }
    });
    target.toolbarMenuBtn = Utils.findRequiredViewAsType(source, R.id.toolbarMenuBtn, "field 'toolbarMenuBtn'", ImageView.class);
  }

  @Override
  public void unbind() {
    StudentProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.backBtn = null;
    target.toolbarMenuBtn = null;

    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}
