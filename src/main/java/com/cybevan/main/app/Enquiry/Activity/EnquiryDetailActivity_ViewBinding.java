/*
 * Binds the views of an EnquiryDetailActivity to its fields, routes clicks to its handler methods,
 * and undoes both on unbind. The constructor looks up each view under a source view and stores it
 * in the activity's fields. For each clickable view it also keeps its own reference, so unbind can
 * later remove the listener. Every click passes through a DebouncingOnClickListener before the
 * matching activity method runs. Each lookup is required and throws if the id is missing, so the
 * activity's layout must be set before construction.
 */
package com.cybevan.main.app.Enquiry.Activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cybevan.main.app.R;

public class EnquiryDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which sets it to null; that null is how a second unbind is detected.
   */
  private EnquiryDetailActivity target;

  /**
   * Each of these View fields holds a clickable view found in the constructor, kept only so unbind
   * can clear its click listener.
   */
  private View view7f0a0eaf;

  private View view7f0a05cb;

  private View view7f0a0280;

  private View view7f0a0658;

  private View view7f0a00a2;

  private View view7f0a02a6;

  private View view7f0a02a8;

  private View view7f0a0651;

  private View view7f0a10d1;

  private View view7f0a10cf;

  private View view7f0a10d0;

  private View view7f0a07b0;

  private View view7f0a0b6b;

  /**
   * Uses the window's decor view as the search root, so setContentView must already have run or
   * every required lookup throws.
   */
  public EnquiryDetailActivity_ViewBinding(EnquiryDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The local view is reassigned for each clickable view, so each one is copied into its own field
   * before the next lookup overwrites it.
   */
  public EnquiryDetailActivity_ViewBinding(final EnquiryDetailActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbartitleTV, "field 'toolbarTitle'", TextView.class);
    target.nameTV = Utils.findRequiredViewAsType(source, R.id.nameTV, "field 'nameTV'", TextView.class);
    target.mobileTV = Utils.findRequiredViewAsType(source, R.id.mobileTV, "field 'mobileTV'", TextView.class);
    target.statusTV = Utils.findRequiredViewAsType(source, R.id.statusTV, "field 'statusTV'", TextView.class);
    target.followUpTypeTv = Utils.findRequiredViewAsType(source, R.id.followUpTypeTv, "field 'followUpTypeTv'", TextView.class);
    target.callDateTv = Utils.findRequiredViewAsType(source, R.id.callDateTv, "field 'callDateTv'", TextView.class);
    target.counselDateTv = Utils.findRequiredViewAsType(source, R.id.counselDateTv, "field 'counselDateTv'", TextView.class);
    target.demoDateTv = Utils.findRequiredViewAsType(source, R.id.demoDateTv, "field 'demoDateTv'", TextView.class);
    // The back button is both a field and a click target, so it is found once as a plain View,
    // cast to ImageView for the field, and kept for unbind.
    view = Utils.findRequiredView(source, R.id.toolbarBackBtn, "field 'backBtn' and method 'OnBackClick'");
    target.backBtn = Utils.castView(view, R.id.toolbarBackBtn, "field 'backBtn'", ImageView.class);
    view7f0a0eaf = view;
    // DebouncingOnClickListener ignores a second tap that arrives before clicks are re-enabled on
    // the main thread, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnBackClick();
      }
    });
    target.saveBtn = Utils.findRequiredViewAsType(source, R.id.toolbarRightBtn, "field 'saveBtn'", TextView.class);
    target.notesTV = Utils.findRequiredViewAsType(source, R.id.notesTV, "field 'notesTV'", EditText.class);
    target.statusList = Utils.findRequiredViewAsType(source, R.id.statuslist, "field 'statusList'", ListView.class);
    target.bottomSheet = Utils.findRequiredViewAsType(source, R.id.bottom_sheet, "field 'bottomSheet'", LinearLayout.class);
    // faddedView is stored as a plain View with no cast. Unlike the other handlers, which take no
    // arguments, its handler receives the clicked view.
    view = Utils.findRequiredView(source, R.id.faddedView, "field 'faddedView' and method 'onClickView'");
    target.faddedView = view;
    view7f0a05cb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    // From here on the views are click targets only: no activity field is set, and the view is
    // kept here just for unbind.
    view = Utils.findRequiredView(source, R.id.doneBTN, "method 'onSaveChangesClick'");
    view7f0a0280 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveChangesClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.historyTV, "method 'onHistotryClick'");
    view7f0a0658 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHistotryClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.addToBatchBtn, "method 'onAddToBatchClick'");
    view7f0a00a2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddToBatchClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.editEnquiryStatusTV, "method 'onEditEnquiryStatusClick'");
    view7f0a02a6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditEnquiryStatusClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.editNotesTV, "method 'onEditNotesClick'");
    view7f0a02a8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditNotesClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.hideSheetBtn, "method 'onHideSheetClick'");
    view7f0a0651 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHideSheetClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.updateDemoTV, "method 'onDemoClassesClick'");
    view7f0a10d1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDemoClassesClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.updateCallTV, "method 'onUpdateCallClick'");
    view7f0a10cf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUpdateCallClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.updateCounselTV, "method 'onCounsellingClick'");
    view7f0a10d0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCounsellingClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.makeCallTV, "method 'onCallFollowUpClick'");
    view7f0a07b0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCallFollowUpClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.messageTV, "method 'onMessageFollowUpClick'");
    view7f0a0b6b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMessageFollowUpClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Copies the target into a local before nulling the field, so the rest of the method can still
    // clear the activity's fields through it.
    EnquiryDetailActivity target = this.target;
    // A second call finds target already null and throws instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.nameTV = null;
    target.mobileTV = null;
    target.statusTV = null;
    target.followUpTypeTv = null;
    target.callDateTv = null;
    target.counselDateTv = null;
    target.demoDateTv = null;
    target.backBtn = null;
    target.saveBtn = null;
    target.notesTV = null;
    target.statusList = null;
    target.bottomSheet = null;
    target.faddedView = null;

    // Listeners are removed so the views stop holding anonymous listeners that reference the
    // activity, then the fields are nulled to drop the views too.
    view7f0a0eaf.setOnClickListener(null);
    view7f0a0eaf = null;
    view7f0a05cb.setOnClickListener(null);
    view7f0a05cb = null;
    view7f0a0280.setOnClickListener(null);
    view7f0a0280 = null;
    view7f0a0658.setOnClickListener(null);
    view7f0a0658 = null;
    view7f0a00a2.setOnClickListener(null);
    view7f0a00a2 = null;
    view7f0a02a6.setOnClickListener(null);
    view7f0a02a6 = null;
    view7f0a02a8.setOnClickListener(null);
    view7f0a02a8 = null;
    view7f0a0651.setOnClickListener(null);
    view7f0a0651 = null;
    view7f0a10d1.setOnClickListener(null);
    view7f0a10d1 = null;
    view7f0a10cf.setOnClickListener(null);
    view7f0a10cf = null;
    view7f0a10d0.setOnClickListener(null);
    view7f0a10d0 = null;
    view7f0a07b0.setOnClickListener(null);
    view7f0a07b0 = null;
    view7f0a0b6b.setOnClickListener(null);
    view7f0a0b6b = null;
  }
}
