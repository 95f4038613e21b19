/*
 * Binds StudentsFragment's ten view fields to views in its layout by id and routes clicks on the
 * add button to openDialogClick. Each lookup fails, naming the field, when the id is absent or its
 * view has another type, so the fragment can use the fields right after binding. unbind clears the
 * fields and the listener and may run only once.
 */
package com.cybevan.main.app.Batches.Fragment;

import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cybevan.main.app.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class StudentsFragment_ViewBinding implements Unbinder {
  private StudentsFragment target;

  /**
   * Keeps the add-button view so unbind can remove its click listener.
   */
  private View view7f0a009e;

  @UiThread
  public StudentsFragment_ViewBinding(final StudentsFragment target, View source) {
    this.target = target;

    // The fragment's views are only usable after this constructor finishes; ButterKnife.bind in
    // onCreateView runs it.
    target.studentRV = Utils.findRequiredViewAsType(source, R.id.studentRV, "field 'studentRV'", RecyclerView.class);
    target.searchViewStudent = Utils.findRequiredViewAsType(source, R.id.searchViewStudent, "field 'searchViewStudent'", SearchView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeToRefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    View view;
    // One lookup serves both the addStudentsBtn field and its click handler.
    view = Utils.findRequiredView(source, R.id.addStudentsBtn, "field 'addStudentsBtn' and method 'openDialogClick'");
    target.addStudentsBtn = Utils.castView(view, R.id.addStudentsBtn, "field 'addStudentsBtn'", FloatingActionButton.class);
    view7f0a009e = view;
    // Debouncing drops a second tap that comes too soon, so a double tap starts the add-student
    // screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openDialogClick();
      }
    });
    target.studentCountTV = Utils.findRequiredViewAsType(source, R.id.studentCountTV, "field 'studentCountTV'", TextView.class);
    target.activeCountTV = Utils.findRequiredViewAsType(source, R.id.activeCountTV, "field 'activeCountTV'", TextView.class);
    target.inactiveCountTV = Utils.findRequiredViewAsType(source, R.id.inactiveCountTV, "field 'inactiveCountTV'", TextView.class);
    target.activeTagTV = Utils.findRequiredViewAsType(source, R.id.activeTagTV, "field 'activeTagTV'", TextView.class);
    target.inactiveTagTV = Utils.findRequiredViewAsType(source, R.id.inactiveTagTV, "field 'inactiveTagTV'", TextView.class);
    // The layout id is nodataTV while the field is noDataTV; the match is made by the id passed
    // here.
    target.noDataTV = Utils.findRequiredViewAsType(source, R.id.nodataTV, "field 'noDataTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudentsFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding the released view hierarchy.
    target.studentRV = null;
    target.searchViewStudent = null;
    target.swipeRefreshLayout = null;
    target.addStudentsBtn = null;
    target.studentCountTV = null;
    target.activeCountTV = null;
    target.inactiveCountTV = null;
    target.activeTagTV = null;
    target.inactiveTagTV = null;
    target.noDataTV = null;

    // Removing the listener stops a late tap from reaching the fragment after unbinding.
    view7f0a009e.setOnClickListener(null);
    view7f0a009e = null;
  }
}
