/*
 * Binds the RecyclerView with id facultyListRV from the source view into a FacultyListFragment
 * field. unbind nulls that field and the stored target, so a second unbind throws
 * IllegalStateException.
 */
package com.cybevan.main.app.Batches.Fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cybevan.main.app.R;

public class FacultyListFragment_ViewBinding implements Unbinder {
  private FacultyListFragment target;

  public FacultyListFragment_ViewBinding(FacultyListFragment target, View source) {
    this.target = target;

    target.facultyListRV = Utils.findRequiredViewAsType(source, R.id.facultyListRV, "field 'facultyListRV'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FacultyListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.facultyListRV = null;
  }
}
