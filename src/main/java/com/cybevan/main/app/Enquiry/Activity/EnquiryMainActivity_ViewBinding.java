/*
 * Connects EnquiryMainActivity's annotated fields and click methods to views in its layout. The
 * constructor looks each view up by id and assigns it to the activity; for clickable views it also
 * installs a listener that forwards to the matching method. Views that have a click method are
 * kept in the Ref fields so that unbind can remove their listeners. unbind can run only once: it
 * nulls the activity fields and listeners so the views no longer reference the activity.
 */
package com.cybevan.main.app.Enquiry.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cybevan.main.app.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class EnquiryMainActivity_ViewBinding implements Unbinder {
  private EnquiryMainActivity target;

  private View faddedViewRef;
  private View msgBtnRef;
  private View searchBtnRef;
  private View toolbarSettingRef;
  private View toolbarBackBtnRef;
  private View toolbarAddBtnRef;
  private View sortByTVRef;
  private View filterByTVRef;
  private View hideSheetBtnRef;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set.
   */
  public EnquiryMainActivity_ViewBinding(EnquiryMainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EnquiryMainActivity_ViewBinding(final EnquiryMainActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws an exception, naming the field or method from its description
    // string, when the id is missing from the layout or the view has the wrong type.
    target.bottomSheet = Utils.findRequiredViewAsType(source, R.id.bottom_sheet, "field 'bottomSheet'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.faddedView, "field 'faddedView' and method 'onClickView'");
    target.faddedView = view;
    faddedViewRef = view;
    // DebouncingOnClickListener forwards clicks through doClick and drops ones that arrive in
    // rapid succession. For faddedView it passes the clicked view on, because onClickView takes a
    // View parameter.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.msgBtn, "field 'msgBtn' and method 'onMsgClick'");
    target.msgBtn = Utils.castView(view, R.id.msgBtn, "field 'msgBtn'", FloatingActionButton.class);
    msgBtnRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMsgClick();
      }
    });
    target.toolbartitleTV = Utils.findRequiredViewAsType(source, R.id.toolbartitleTV, "field 'toolbartitleTV'", TextView.class);
    target.toolbarSubTitleTV = Utils.findRequiredViewAsType(source, R.id.toolbarSubTitleTV, "field 'toolbarSubTitleTV'", TextView.class);
    // The three sort rows get no listener here. The activity registers itself as their listener in
    // initView, and unbind does not clear those listeners.
    target.sortByRecentlyAdd = Utils.findRequiredViewAsType(source, R.id.sortByRecentlyAdd, "field 'sortByRecentlyAdd'", TextView.class);
    target.sortByLatestModified = Utils.findRequiredViewAsType(source, R.id.sortByLatestModified, "field 'sortByLatestModified'", TextView.class);
    target.sortByFollowupDate = Utils.findRequiredViewAsType(source, R.id.sortByFollowupDate, "field 'sortByFollowupDate'", TextView.class);
    target.enquiryRV = Utils.findRequiredViewAsType(source, R.id.enquiryRV, "field 'enquiryRV'", RecyclerView.class);
    target.swipeToRefresh = Utils.findRequiredViewAsType(source, R.id.swipeToRefresh, "field 'swipeToRefresh'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.searchBtn, "field 'searchBtn' and method 'onSearchClick'");
    target.searchBtn = Utils.castView(view, R.id.searchBtn, "field 'searchBtn'", ImageView.class);
    searchBtnRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbarSetting, "field 'toolbarSetting' and method 'onSettingClick'");
    target.toolbarSetting = Utils.castView(view, R.id.toolbarSetting, "field 'toolbarSetting'", ImageView.class);
    toolbarSettingRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingClick();
      }
    });
    // The back, add, sort-by, filter-by and hide-sheet buttons have no field in the activity. Only
    // their listeners are bound, with references kept so the listeners can be removed later.
    view = Utils.findRequiredView(source, R.id.toolbarBackBtn, "method 'onBackClick'");
    toolbarBackBtnRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbarAddBtn, "method 'onAddClick'");
    toolbarAddBtnRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.sortByTV, "method 'onShortByClick'");
    sortByTVRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShortByClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.filterByTV, "method 'onFilterByClick'");
    filterByTVRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFilterByClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.hideSheetBtn, "method 'onHideSheetClick'");
    hideSheetBtnRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHideSheetClick();
      }
    });
  }

  @Override
  public void unbind() {
    EnquiryMainActivity target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottomSheet = null;
    target.faddedView = null;
    target.msgBtn = null;
    target.toolbartitleTV = null;
    target.toolbarSubTitleTV = null;
    target.sortByRecentlyAdd = null;
    target.sortByLatestModified = null;
    target.sortByFollowupDate = null;
    target.enquiryRV = null;
    target.swipeToRefresh = null;
    target.searchBtn = null;
    target.toolbarSetting = null;

    // Clearing the listeners drops the anonymous classes that capture target, and nulling the Ref
    // fields releases the views themselves.
    faddedViewRef.setOnClickListener(null);
    faddedViewRef = null;
    msgBtnRef.setOnClickListener(null);
    msgBtnRef = null;
    searchBtnRef.setOnClickListener(null);
    searchBtnRef = null;
    toolbarSettingRef.setOnClickListener(null);
    toolbarSettingRef = null;
    toolbarBackBtnRef.setOnClickListener(null);
    toolbarBackBtnRef = null;
    toolbarAddBtnRef.setOnClickListener(null);
    toolbarAddBtnRef = null;
    sortByTVRef.setOnClickListener(null);
    sortByTVRef = null;
    filterByTVRef.setOnClickListener(null);
    filterByTVRef = null;
    hideSheetBtnRef.setOnClickListener(null);
    hideSheetBtnRef = null;
  }
}
