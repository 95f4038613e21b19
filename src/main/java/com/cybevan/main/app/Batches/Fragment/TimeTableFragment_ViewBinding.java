/*
 * Connects TimeTableFragment's two view fields to the views with matching ids under a given root,
 * and clears them again. The constructor throws if either view is missing or has the wrong type.
 * unbind works only once, because it nulls target first, so a second call throws
 * IllegalStateException.
 */
package com.cybevan.main.app.Batches.Fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cybevan.main.app.R;

import devs.mulham.horizontalcalendar.HorizontalCalendarView;

public class TimeTableFragment_ViewBinding implements Unbinder {
  private TimeTableFragment target;

  public TimeTableFragment_ViewBinding(TimeTableFragment target, View source) {
    this.target = target;

    target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'calendarView'", HorizontalCalendarView.class);
    target.dateTimeTV = Utils.findRequiredViewAsType(source, R.id.dateTimeTV, "field 'dateTimeTV'", TextView.class);
  }

  @Override
  public void unbind() {
    TimeTableFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.calendarView = null;
    target.dateTimeTV = null;
  }
}
