/*
 * Connects StudentSelectionActivity's bound fields to views under a root view, and wires the back
 * button to OnBackClick and the all checkbox to OnAllClick through debouncing click listeners.
 * Each required lookup throws if its id is missing, naming the field in the error. unbind reverses
 * everything once: it clears target first, so a second call throws IllegalStateException. It then
 * nulls each bound field and detaches both listeners through the views it kept.
 */
package com.cybevan.main.app.Batches.Activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cybevan.main.app.R;

public class StudentSelectionActivity_ViewBinding implements Unbinder {
  private StudentSelectionActivity target;

  private View backBtnView;

  private View allCBView;

  public StudentSelectionActivity_ViewBinding(StudentSelectionActivity target) {
    // Uses the activity window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public StudentSelectionActivity_ViewBinding(final StudentSelectionActivity target, View source) {
    this.target = target;

    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbartitleTV, "field 'toolbarTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.toolbarBackBtn, "field 'backBtn' and method 'OnBackClick'");
    target.backBtn = Utils.castView(view, R.id.toolbarBackBtn, "field 'backBtn'", ImageView.class);
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnBackClick();
      }
    });
    target.addStudentsBtn = Utils.findRequiredViewAsType(source, R.id.addStudentsBtn, "field 'addStudentsBtn'", TextView.class);
    view = Utils.findRequiredView(source, R.id.allCB, "field 'allCB' and method 'OnAllClick'");
    // The found view is cast to CheckBox, so OnAllClick can read its checked state.
    target.allCB = Utils.castView(view, R.id.allCB, "field 'allCB'", CheckBox.class);
    allCBView = view;
    // The checkbox has toggled by the time this runs, which OnAllClick relies on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnAllClick();
      }
    });
    target.recyclerViewContacts = Utils.findRequiredViewAsType(source, R.id.recycler_view_contact_list, "field 'recyclerViewContacts'", RecyclerView.class);
    target.layoutNoSearchContact = Utils.findRequiredViewAsType(source, R.id.layout_no_search_contact, "field 'layoutNoSearchContact'", RelativeLayout.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
    target.searchLayout = Utils.findRequiredViewAsType(source, R.id.layout_search, "field 'searchLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    StudentSelectionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.backBtn = null;
    target.addStudentsBtn = null;
    target.allCB = null;
    target.recyclerViewContacts = null;
    target.layoutNoSearchContact = null;
    target.rootLayout = null;
    target.searchLayout = null;

    // Clicking views are kept in their own fields because the activity fields are already nulled
    // above.
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    allCBView.setOnClickListener(null);
    allCBView = null;
  }
}
