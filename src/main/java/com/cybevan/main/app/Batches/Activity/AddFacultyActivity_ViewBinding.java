package com.cybevan.main.app.Batches.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cybevan.main.app.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Binds AddFacultyActivity's toolbar, tabs and pager. Only the back button gets a listener, so
 * only its view is kept for unbind.
 */
public class AddFacultyActivity_ViewBinding implements Unbinder {
  private AddFacultyActivity target;

  private View view2131364093;

  public AddFacultyActivity_ViewBinding(AddFacultyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddFacultyActivity_ViewBinding(final AddFacultyActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbartitleTV, "field 'toolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.toolbarBackBtn, "field 'backBtn' and method 'OnClickToolbarBackBtn'");
    target.backBtn = Utils.castView(view, R.id.toolbarBackBtn, "field 'backBtn'", ImageView.class);
    view2131364093 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickToolbarBackBtn();
      }
    });
    target.toolbarSettingBtn = Utils.findRequiredViewAsType(source, R.id.toolbarSetting, "field 'toolbarSettingBtn'", ImageView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    AddFacultyActivity target = this.target;
    // A second unbind throws here, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.backBtn = null;
    target.toolbarSettingBtn = null;
    target.tabLayout = null;
    target.viewPager = null;

    view2131364093.setOnClickListener(null);
    view2131364093 = null;
  }
}
