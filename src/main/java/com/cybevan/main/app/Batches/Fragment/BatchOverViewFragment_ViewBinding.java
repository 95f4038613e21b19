/*
 * Connects BatchOverViewFragment's fields to the views under a given root and routes clicks on
 * five views to the fragment's handler methods. The constructor looks up each view by id, and
 * ButterKnife's required-lookup helpers throw when the id is absent or the view has the wrong
 * type. Click listeners are DebouncingOnClickListener instances, which drop repeat clicks arriving
 * in quick succession. unbind reverses the constructor: it nulls the fragment's view fields and
 * detaches each listener, and a second call throws.
 */
package com.cybevan.main.app.Batches.Fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cybevan.main.app.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class BatchOverViewFragment_ViewBinding implements Unbinder {
  /**
   * Kept until unbind, which sets it to null. A null target marks the bindings as already cleared.
   */
  private BatchOverViewFragment target;

  /**
   * The chatBtn view, kept only so unbind can remove its click listener.
   */
  private View view7f0a01a9;

  /**
   * The addStudentsBtn view, kept so its listener can be removed.
   */
  private View view7f0a009e;

  /**
   * The addStudyLinkBtn view, kept so its listener can be removed.
   */
  private View view7f0a009f;

  /**
   * The markAttendanceBtn view, kept so its listener can be removed.
   */
  private View view7f0a07b2;

  /**
   * The newRequestBtn view, kept so its listener can be removed.
   */
  private View view7f0a0bbb;

  public BatchOverViewFragment_ViewBinding(final BatchOverViewFragment target, View source) {
    this.target = target;

    View view;
    target.seeJoinRequestTV = Utils.findRequiredViewAsType(source, R.id.seeJoinRequestTV, "field 'seeJoinRequestTV'", TextView.class);
    target.requestCountTV = Utils.findRequiredViewAsType(source, R.id.requestCountTV, "field 'requestCountTV'", TextView.class);
    target.batchNameTV = Utils.findRequiredViewAsType(source, R.id.batchNameTV, "field 'batchNameTV'", TextView.class);
    target.courseTV = Utils.findRequiredViewAsType(source, R.id.courseTV, "field 'courseTV'", TextView.class);
    target.totalStudentTV = Utils.findRequiredViewAsType(source, R.id.totalStudentTV, "field 'totalStudentTV'", TextView.class);
    target.batchTimingRV = Utils.findRequiredViewAsType(source, R.id.batchTimingRV, "field 'batchTimingRV'", RecyclerView.class);
    target.batchTimingsTV = Utils.findRequiredViewAsType(source, R.id.batchTimingsTV, "field 'batchTimingsTV'", TextView.class);
    target.studentLL = Utils.findRequiredViewAsType(source, R.id.studentLL, "field 'studentLL'", RelativeLayout.class);
    target.studentCountTV = Utils.findRequiredViewAsType(source, R.id.studentCountTV, "field 'studentCountTV'", TextView.class);
    target.batchCodeTV = Utils.findRequiredViewAsType(source, R.id.batchCodeTV, "field 'batchCodeTV'", TextView.class);
    target.imageLL = Utils.findRequiredViewAsType(source, R.id.imageLL, "field 'imageLL'", LinearLayout.class);
    // chatBtn is both a field and a click source, so it is found once as a plain View and then
    // cast for the field.
    view = Utils.findRequiredView(source, R.id.chatBtn, "field 'chatBtn' and method 'OnClickChatBtn'");
    target.chatBtn = Utils.castView(view, R.id.chatBtn, "field 'chatBtn'", FloatingActionButton.class);
    view7f0a01a9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickChatBtn();
      }
    });
    // The remaining four views only dispatch clicks to the fragment and are not stored on it.
    view = Utils.findRequiredView(source, R.id.addStudentsBtn, "method 'onAddStudentClick'");
    view7f0a009e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddStudentClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.addStudyLinkBtn, "method 'onAddStudyLinkClick'");
    view7f0a009f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddStudyLinkClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.markAttendanceBtn, "method 'onMarkAttendanceClick'");
    view7f0a07b2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMarkAttendanceClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.newRequestBtn, "method 'OnClickSeeJoinRequestTV'");
    view7f0a0bbb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickSeeJoinRequestTV();
      }
    });
  }

  @Override
  public void unbind() {
    BatchOverViewFragment target = this.target;
    // Reading target before nulling it makes a second unbind fail loudly instead of running on
    // cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.seeJoinRequestTV = null;
    target.requestCountTV = null;
    target.batchNameTV = null;
    target.courseTV = null;
    target.totalStudentTV = null;
    target.batchTimingRV = null;
    target.batchTimingsTV = null;
    target.studentLL = null;
    target.studentCountTV = null;
    target.batchCodeTV = null;
    target.imageLL = null;
    target.chatBtn = null;

    // Removing the listeners stops these views from calling back into the fragment once the
    // bindings are cleared.
    view7f0a01a9.setOnClickListener(null);
    view7f0a01a9 = null;
    view7f0a009e.setOnClickListener(null);
    view7f0a009e = null;
    view7f0a009f.setOnClickListener(null);
    view7f0a009f = null;
    view7f0a07b2.setOnClickListener(null);
    view7f0a07b2 = null;
    view7f0a0bbb.setOnClickListener(null);
    view7f0a0bbb = null;
  }
}
