/*
 * Binds BatchCourseFragment's course list and no-data text by id, casting each to its declared
 * type, and clears both fields in unbind, which may run only once.
 */
package com.cybevan.main.app.Batches.Fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cybevan.main.app.R;

public class BatchCourseFragment_ViewBinding implements Unbinder {
  private BatchCourseFragment target;

  public BatchCourseFragment_ViewBinding(BatchCourseFragment target, View source) {
    this.target = target;

    target.courceRV = Utils.findRequiredViewAsType(source, R.id.courceRV, "field 'courceRV'", RecyclerView.class);
    target.noDataTV = Utils.findRequiredViewAsType(source, R.id.noDataTV, "field 'noDataTV'", TextView.class);
  }

  @Override
  public void unbind() {
    BatchCourseFragment target = this.target;
    // Nulling target first makes a second unbind throw instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.courceRV = null;
    target.noDataTV = null;
  }
}
