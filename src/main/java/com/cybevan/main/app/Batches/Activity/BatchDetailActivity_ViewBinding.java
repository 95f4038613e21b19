/*
 * Binds BatchDetailActivity's toolbar title, back and setting buttons, tab layout and pager, and
 * connects the two buttons to OnBackClick and OnSettingClick. unbind undoes all of it once and
 * throws if called again.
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

public class BatchDetailActivity_ViewBinding implements Unbinder {
  private BatchDetailActivity target;

  /**
   * Holds the back button so unbind can detach its listener.
   */
  private View view7f0a0eaf;

  private View view7f0a0eb2;

  public BatchDetailActivity_ViewBinding(BatchDetailActivity target) {
    // Uses the window's decor view as the root, so any view in the activity can be found.
    this(target, target.getWindow().getDecorView());
  }

  public BatchDetailActivity_ViewBinding(final BatchDetailActivity target, View source) {
    this.target = target;

    View view;
    // A missing or mistyped view throws at once, with the field description in the message.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbartitleTV, "field 'toolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.toolbarBackBtn, "field 'backBtn' and method 'OnBackClick'");
    target.backBtn = Utils.castView(view, R.id.toolbarBackBtn, "field 'backBtn'", ImageView.class);
    view7f0a0eaf = view;
    // Repeat taps in quick succession are dropped, so the back action is not run twice.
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
    BatchDetailActivity target = this.target;
    // Guards against a second unbind after the target reference was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.backBtn = null;
    target.toolbarSettingBtn = null;
    target.tabLayout = null;
    target.viewPager = null;

    // Detaching the listeners keeps taps from reaching the activity after its fields are nulled.
    view7f0a0eaf.setOnClickListener(null);
    view7f0a0eaf = null;
    view7f0a0eb2.setOnClickListener(null);
    view7f0a0eb2 = null;
  }
}
