/*
 * Wires AttendanceFragment to its inflated layout: each annotated field is looked up by id and
 * cast to its declared type, and the attendance button's click is routed to markAttendance. unbind
 * reverses this by clearing the fields and the click listener, and it may run only once.
 */
package com.cybevan.main.app.Batches.Fragment;

import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cybevan.main.app.R;

import devs.mulham.horizontalcalendar.HorizontalCalendarView;

public class AttendanceFragment_ViewBinding implements Unbinder {
  private AttendanceFragment target;

  private View markAttendanceBtnView;

  public AttendanceFragment_ViewBinding(final AttendanceFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the quoted field, if the id is missing or the view has
    // a different type.
    target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'calendarView'", HorizontalCalendarView.class);
    target.studentRV = Utils.findRequiredViewAsType(source, R.id.studentRV, "field 'studentRV'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeToRefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.markAttendanceBtn, "field 'markAttendanceBtn' and method 'markAttendance'");
    target.markAttendanceBtn = Utils.castView(view, R.id.markAttendanceBtn, "field 'markAttendanceBtn'", TextView.class);
    // Kept apart from the target's field so that unbind can still remove the listener after that
    // field is nulled.
    markAttendanceBtnView = view;
    // The debouncing listener drops rapid repeat taps, so a burst of taps opens one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.markAttendance();
      }
    });
    target.noDataTV = Utils.findRequiredViewAsType(source, R.id.nodataTV, "field 'noDataTV'", TextView.class);
    target.searchViewStudent = Utils.findRequiredViewAsType(source, R.id.searchViewStudent, "field 'searchViewStudent'", SearchView.class);
  }

  @Override
  public void unbind() {
    AttendanceFragment target = this.target;
    // target is nulled before the fields, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.calendarView = null;
    target.studentRV = null;
    target.swipeRefreshLayout = null;
    target.markAttendanceBtn = null;
    target.noDataTV = null;
    target.searchViewStudent = null;

    markAttendanceBtnView.setOnClickListener(null);
    markAttendanceBtnView = null;
  }
}
