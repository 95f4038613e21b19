/*
 * Connects BatchesRootFragment to its layout as ButterKnife.bind requires. The constructor finds
 * each required view by id in source and stores it in the matching fragment field. It also wraps
 * both add buttons in debouncing listeners that call the fragment's handler methods. unbind undoes
 * all of this and may run only once per binding.
 */
package com.cybevan.main.app.Batches.Fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cybevan.main.app.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class BatchesRootFragment_ViewBinding implements Unbinder {
  private BatchesRootFragment target;

  private View addBatchBTNView;

  private View addBatchStudentBTNView;

  @UiThread
  public BatchesRootFragment_ViewBinding(final BatchesRootFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.batchListRV = Utils.findRequiredViewAsType(source, R.id.batchListRV, "field 'batchListRV'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeToRefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.batchShimmerLayout = Utils.findRequiredViewAsType(source, R.id.batchShimmerLayout, "field 'batchShimmerLayout'", ShimmerFrameLayout.class);
    target.batchSP = Utils.findRequiredViewAsType(source, R.id.batchSP, "field 'batchSP'", Spinner.class);
    target.batchCountTV = Utils.findRequiredViewAsType(source, R.id.batchCountTV, "field 'batchCountTV'", TextView.class);
    target.noDataTV = Utils.findRequiredViewAsType(source, R.id.nodataTV, "field 'noDataTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.addBatchBTN, "field 'addBatchBTN' and method 'OnClickAddBatchBTN'");
    target.addBatchBTN = Utils.castView(view, R.id.addBatchBTN, "field 'addBatchBTN'", FloatingActionButton.class);
    addBatchBTNView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not open the add
    // screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickAddBatchBTN();
      }
    });
    view = Utils.findRequiredView(source, R.id.addBatchStudentBTN, "field 'addBatchStudentBTN' and method 'addBatchStudentBTN'");
    target.addBatchStudentBTN = Utils.castView(view, R.id.addBatchStudentBTN, "field 'addBatchStudentBTN'", FloatingActionButton.class);
    addBatchStudentBTNView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addBatchStudentBTN();
      }
    });
    target.filterRL = Utils.findRequiredViewAsType(source, R.id.filterRL, "field 'filterRL'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BatchesRootFragment target = this.target;
    // A null target marks the binding as already cleared, so a second unbind fails here rather
    // than touching nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.batchListRV = null;
    target.swipeRefreshLayout = null;
    target.batchShimmerLayout = null;
    target.batchSP = null;
    target.batchCountTV = null;
    target.noDataTV = null;
    target.addBatchBTN = null;
    target.addBatchStudentBTN = null;
    target.filterRL = null;

    // Removing the listeners stops the buttons from holding the fragment through the anonymous
    // listeners after unbind.
    addBatchBTNView.setOnClickListener(null);
    addBatchBTNView = null;
    addBatchStudentBTNView.setOnClickListener(null);
    addBatchStudentBTNView = null;
  }
}
