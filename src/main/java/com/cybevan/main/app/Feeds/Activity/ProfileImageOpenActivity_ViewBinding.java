/*
 * Connects ProfileImageOpenActivity's two ImageView fields to views in its layout and sends
 * back-button clicks to OnClickToolBarBackBtn. The constructor looks up and assigns the views, and
 * unbind clears the fields and the click listener, once only.
 */
package com.cybevan.main.app.Feeds.Activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cybevan.main.app.R;

public class ProfileImageOpenActivity_ViewBinding implements Unbinder {
  private ProfileImageOpenActivity target;

  private View toolbarBackBtnView;

  @UiThread
  public ProfileImageOpenActivity_ViewBinding(ProfileImageOpenActivity target) {
    // Uses the window's decor view as the root, so the lookup searches the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfileImageOpenActivity_ViewBinding(final ProfileImageOpenActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has the wrong type; the quoted text names the field
    // in that error.
    target.imageFile = Utils.findRequiredViewAsType(source, R.id.imageFile, "field 'imageFile'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.toolbarBackBtn, "field 'toolbarBackBtn' and method 'OnClickToolBarBackBtn'");
    target.toolbarBackBtn = Utils.castView(view, R.id.toolbarBackBtn, "field 'toolbarBackBtn'", ImageView.class);
    // The view is kept so that unbind can remove its click listener.
    toolbarBackBtnView = view;
    // DebouncingOnClickListener drops quick repeat clicks, so one burst of taps triggers the back
    // action only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickToolBarBackBtn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileImageOpenActivity target = this.target;
    // target is cleared right after this check, so a second unbind always throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageFile = null;
    target.toolbarBackBtn = null;

    // Removing the listener drops the anonymous listener's reference to the activity.
    toolbarBackBtnView.setOnClickListener(null);
    toolbarBackBtnView = null;
  }
}
