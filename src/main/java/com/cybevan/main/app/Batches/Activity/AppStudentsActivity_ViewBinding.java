/*
 * Connects AppStudentsActivity to its layout. The constructor looks up five views by id, stores
 * them in the activity's fields and routes clicks on the back button to OnBackClick. unbind
 * reverses all of this.
 */
package com.cybevan.main.app.Batches.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cybevan.main.app.R;

public class AppStudentsActivity_ViewBinding implements Unbinder {
  private AppStudentsActivity target;

  /**
   * Kept so that unbind can remove the back button's click listener.
   */
  private View view7f0a069e;

  public AppStudentsActivity_ViewBinding(AppStudentsActivity target) {
    // This form searches the whole window from its decor view, so setContentView must already have
    // run.
    this(target, target.getWindow().getDecorView());
  }

  public AppStudentsActivity_ViewBinding(final AppStudentsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, naming the field, when the id is
    // missing or the view has another type.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'toolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ibt_toolbar_back, "field 'backBtn' and method 'OnBackClick'");
    target.backBtn = Utils.castView(view, R.id.ibt_toolbar_back, "field 'backBtn'", ImageView.class);
    view7f0a069e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnBackClick();
      }
    });
    target.studentRV = Utils.findRequiredViewAsType(source, R.id.studentRV, "field 'studentRV'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeToRefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.studentCountTV = Utils.findRequiredViewAsType(source, R.id.studentCountTV, "field 'studentCountTV'", TextView.class);
  }

  @Override
  public void unbind() {
    AppStudentsActivity target = this.target;
    // Clearing target first makes a second unbind throw rather than run twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.backBtn = null;
    target.studentRV = null;
    target.swipeRefreshLayout = null;
    target.studentCountTV = null;

    view7f0a069e.setOnClickListener(null);
    view7f0a069e = null;
  }
}
