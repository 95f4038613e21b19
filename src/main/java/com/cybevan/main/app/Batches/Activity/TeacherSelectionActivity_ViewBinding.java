/*
 * Fills the view fields of TeacherSelectionActivity by id from a view tree, sends back-button
 * clicks to OnBackClick, and reverses both in unbind. Every lookup is required, so a missing or
 * wrongly typed view fails during binding instead of leaving a field null.
 */
package com.cybevan.main.app.Batches.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cybevan.main.app.R;

public class TeacherSelectionActivity_ViewBinding implements Unbinder {
  private TeacherSelectionActivity target;

  private View view2131365551;

  public TeacherSelectionActivity_ViewBinding(TeacherSelectionActivity target) {
    // The one-argument form searches the activity's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  public TeacherSelectionActivity_ViewBinding(final TeacherSelectionActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbartitleTV, "field 'toolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.toolbarBackBtn, "field 'backBtn' and method 'OnBackClick'");
    target.backBtn = Utils.castView(view, R.id.toolbarBackBtn, "field 'backBtn'", ImageView.class);
    // The back button is kept so that unbind can remove its listener.
    view2131365551 = view;
    // DebouncingOnClickListener drops clicks that arrive too close together, so repeated taps do
    // not call OnBackClick several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnBackClick();
      }
    });
    target.addStudentsBtn = Utils.findRequiredViewAsType(source, R.id.addStudentsBtn, "field 'addStudentsBtn'", TextView.class);
    target.recyclerViewContacts = Utils.findRequiredViewAsType(source, R.id.recycler_view_contact_list, "field 'recyclerViewContacts'", RecyclerView.class);
    target.layoutNoSearchContact = Utils.findRequiredViewAsType(source, R.id.layout_no_search_contact, "field 'layoutNoSearchContact'", RelativeLayout.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
    target.searchLayout = Utils.findRequiredViewAsType(source, R.id.layout_search, "field 'searchLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TeacherSelectionActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.backBtn = null;
    target.addStudentsBtn = null;
    target.recyclerViewContacts = null;
    target.layoutNoSearchContact = null;
    target.rootLayout = null;
    target.searchLayout = null;

    // Clearing the listener releases its reference to the activity.
    view2131365551.setOnClickListener(null);
    view2131365551 = null;
  }
}
