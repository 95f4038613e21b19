/*
 * Connects BatchSettingActivity's annotated fields to views found under a source view and attaches
 * click handlers to the back and add-faculty buttons. The one-argument constructor uses the
 * activity window's decor view as that source. Each lookup fails if the view with that id is
 * missing or has the wrong type. unbind reverses all of this: it nulls every field and removes
 * both click listeners.
 */
package com.cybevan.main.app.Batches.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cybevan.main.app.R;

public class BatchSettingActivity_ViewBinding implements Unbinder {
  private BatchSettingActivity target;

  /**
   * Keeps the back-button view so unbind can detach its listener.
   */
  private View view7f0a0eaf;

  /**
   * Keeps the add-faculty view so unbind can detach its listener.
   */
  private View view7f0a0099;

  public BatchSettingActivity_ViewBinding(BatchSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BatchSettingActivity_ViewBinding(final BatchSettingActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbartitleTV, "field 'toolbarTitle'", TextView.class);
    // The back button is both assigned to a field and given a click handler, so it is looked up
    // once and then cast.
    view = Utils.findRequiredView(source, R.id.toolbarBackBtn, "field 'backBtn' and method 'OnBackClick'");
    target.backBtn = Utils.castView(view, R.id.toolbarBackBtn, "field 'backBtn'", ImageView.class);
    view7f0a0eaf = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so one tap triggers a single
    // OnBackClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnBackClick();
      }
    });
    target.toolbarSettingBtn = Utils.findRequiredViewAsType(source, R.id.toolbarSetting, "field 'toolbarSettingBtn'", ImageView.class);
    target.profileImage = Utils.findRequiredViewAsType(source, R.id.profileImage, "field 'profileImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.addFacultyBtn, "field 'addFacultyBtn' and method 'onClickAddFaculty'");
    target.addFacultyBtn = Utils.castView(view, R.id.addFacultyBtn, "field 'addFacultyBtn'", TextView.class);
    view7f0a0099 = view;
    // The same debouncing keeps a double tap from opening AddFacultyActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAddFaculty();
      }
    });
    target.nameTV = Utils.findRequiredViewAsType(source, R.id.nameTV, "field 'nameTV'", TextView.class);
    target.mobileTV = Utils.findRequiredViewAsType(source, R.id.mobileTV, "field 'mobileTV'", TextView.class);
    target.editBatchSW = Utils.findRequiredViewAsType(source, R.id.editBatchSW, "field 'editBatchSW'", Switch.class);
    target.attendanceSW = Utils.findRequiredViewAsType(source, R.id.attendanceSW, "field 'attendanceSW'", Switch.class);
    target.announcementSW = Utils.findRequiredViewAsType(source, R.id.announcementSW, "field 'announcementSW'", Switch.class);
    // testSW is bound here and cleared in unbind.
    target.testSW = Utils.findRequiredViewAsType(source, R.id.testSW, "field 'testSW'", Switch.class);
    target.studentMgtSW = Utils.findRequiredViewAsType(source, R.id.studentMgtSW, "field 'studentMgtSW'", Switch.class);
    target.assignmentSW = Utils.findRequiredViewAsType(source, R.id.assignmentSW, "field 'assignmentSW'", Switch.class);
  }

  @Override
  public void unbind() {
    BatchSettingActivity target = this.target;
    // A second unbind throws, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.backBtn = null;
    target.toolbarSettingBtn = null;
    target.profileImage = null;
    target.addFacultyBtn = null;
    target.nameTV = null;
    target.mobileTV = null;
    target.editBatchSW = null;
    target.attendanceSW = null;
    target.announcementSW = null;
    target.testSW = null;
    target.studentMgtSW = null;
    target.assignmentSW = null;

    // Listeners are removed before the view references are dropped, so the buttons no longer call
    // into the activity.
    view7f0a0eaf.setOnClickListener(null);
    view7f0a0eaf = null;
    view7f0a0099.setOnClickListener(null);
    view7f0a0099 = null;
  }
}
