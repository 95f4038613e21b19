/*
 * Connects AnnounceDetailActivity's thirteen view fields to views in its layout and sends clicks
 * on the back, play and pause views to the activity's handlers. Each view is found by id under the
 * source view. A missing view or one of the wrong type stops binding with an exception that names
 * the field. The three clickable views are kept here so unbind can remove their listeners after
 * clearing the activity's fields. unbind may run only once.
 */
package com.cybevan.main.app.Batches.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cybevan.main.app.R;

public class AnnounceDetailActivity_ViewBinding implements Unbinder {
  private AnnounceDetailActivity target;

  /**
   * Kept only so unbind can remove this view's listener.
   */
  private View backBtnClickView;

  private View playAudioClickView;

  private View paushAudioClickView;

  public AnnounceDetailActivity_ViewBinding(AnnounceDetailActivity target) {
    // The decor view is the default root, so every view in the window, the toolbar included, can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  public AnnounceDetailActivity_ViewBinding(final AnnounceDetailActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbartitleTV, "field 'toolbarTitle'", TextView.class);
    target.submittedByTV = Utils.findRequiredViewAsType(source, R.id.sub_byTV, "field 'submittedByTV'", TextView.class);
    target.dateTV = Utils.findRequiredViewAsType(source, R.id.dateTV, "field 'dateTV'", TextView.class);
    target.timeTV = Utils.findRequiredViewAsType(source, R.id.timeTV, "field 'timeTV'", TextView.class);
    target.msgTV = Utils.findRequiredViewAsType(source, R.id.msgTV, "field 'msgTV'", TextView.class);
    target.sendBySmsTv = Utils.findRequiredViewAsType(source, R.id.sendBySmsTv, "field 'sendBySmsTv'", TextView.class);
    target.sendByPushTv = Utils.findRequiredViewAsType(source, R.id.sendByPushTv, "field 'sendByPushTv'", TextView.class);
    // Found once untyped so the same instance becomes the field and also receives the listener.
    view = Utils.findRequiredView(source, R.id.toolbarBackBtn, "field 'backBtn' and method 'OnBackClick'");
    target.backBtn = Utils.castView(view, R.id.toolbarBackBtn, "field 'backBtn'", ImageView.class);
    backBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnBackClick();
      }
    });
    // A plain field with no listener, so this object does not keep a reference to it.
    target.audioRL = Utils.findRequiredViewAsType(source, R.id.audioRL, "field 'audioRL'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.playAudioIV, "field 'playAudioIV' and method 'OnClickPlayAudioIV'");
    target.playAudioIV = Utils.castView(view, R.id.playAudioIV, "field 'playAudioIV'", ImageView.class);
    playAudioClickView = view;
    // Debounced, so quick repeated taps cause one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickPlayAudioIV();
      }
    });
    // Play and pause go to separate handler methods, but in the activity both call the same
    // toggle.
    view = Utils.findRequiredView(source, R.id.paushAudioIV, "field 'paushAudioIV' and method 'OnClickPaushAudioIV'");
    target.paushAudioIV = Utils.castView(view, R.id.paushAudioIV, "field 'paushAudioIV'", ImageView.class);
    paushAudioClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickPaushAudioIV();
      }
    });
    // Bound without a click listener; the activity adds its own change listener once audio is
    // loaded.
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
    target.audioTimeTV = Utils.findRequiredViewAsType(source, R.id.audioTimeTV, "field 'audioTimeTV'", TextView.class);
  }

  @Override
  public void unbind() {
    AnnounceDetailActivity target = this.target;
    // A second call throws, because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.submittedByTV = null;
    target.dateTV = null;
    target.timeTV = null;
    target.msgTV = null;
    target.sendBySmsTv = null;
    target.sendByPushTv = null;
    target.backBtn = null;
    target.audioRL = null;
    target.playAudioIV = null;
    target.paushAudioIV = null;
    target.seekBar = null;
    target.audioTimeTV = null;

    // Removing listeners releases the anonymous classes that refer to the activity.
    backBtnClickView.setOnClickListener(null);
    backBtnClickView = null;
    playAudioClickView.setOnClickListener(null);
    playAudioClickView = null;
    paushAudioClickView.setOnClickListener(null);
    paushAudioClickView = null;
  }
}
