/*
 * Connects the toolbar, tab and pager views to the fields of BaseAddStudentsActivity and sends
 * back and setting clicks to its OnBackClick and OnSettingClick methods. The constructor fills the
 * fields, and unbind clears them and detaches the listeners.
 */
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

public class BaseAddStudentsActivity_ViewBinding implements Unbinder {
  private BaseAddStudentsActivity target;

  /**
   * Kept so unbind can remove the back button's click listener.
   */
  private View view7f0a0eaf;

  private View view7f0a0eb2;

  /**
   * Searches the whole window's decor view for the bound ids.
   */
  public BaseAddStudentsActivity_ViewBinding(BaseAddStudentsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BaseAddStudentsActivity_ViewBinding(final BaseAddStudentsActivity target, View source) {
    this.target = target;

    View view;
    // Throws with the quoted field description if the id is missing from the layout or has the
    // wrong type.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbartitleTV, "field 'toolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.toolbarBackBtn, "field 'backBtn' and method 'OnBackClick'");
    target.backBtn = Utils.castView(view, R.id.toolbarBackBtn, "field 'backBtn'", ImageView.class);
    view7f0a0eaf = view;
    // The debouncing listener ignores repeat clicks that arrive in quick succession before the
    // first one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbarSetting, "field 'toolbarSettingBtn' and method 'OnSettingClick'");
    target.toolbarSettingBtn = Utils.castView(view, R.id.toolbarSetting, "field 'toolbarSettingBtn'", ImageView.class);
    view7f0a0eb2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnSettingClick();
      }
    });
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    BaseAddStudentsActivity target = this.target;
    // A second call throws, because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.backBtn = null;
    target.toolbarSettingBtn = null;
    target.tabLayout = null;
    target.viewPager = null;

    // Detaching the listeners stops the views from calling back into an activity whose fields were
    // already cleared.
    view7f0a0eaf.setOnClickListener(null);
    view7f0a0eaf = null;
    view7f0a0eb2.setOnClickListener(null);
    view7f0a0eb2 = null;
  }
}
