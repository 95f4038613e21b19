/*
 * Connects the activity's annotated fields and click methods to views in a given root view. The
 * constructor looks up each required view by id, casts it into the matching target field, and
 * attaches debounced click listeners that call the target's handlers. The four clickable views are
 * kept so that unbind can detach their listeners. unbind nulls the target's view fields and works
 * only once.
 */
package com.cybevan.main.app.Enquiry.Activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cybevan.main.app.R;

public class AddEnquiryActivity_ViewBinding implements Unbinder {
  private AddEnquiryActivity target;

  private View startdateView;
  private View followupDateTVView;
  private View backBtnView;
  private View addEnquiryBtnView;

  public AddEnquiryActivity_ViewBinding(AddEnquiryActivity target) {
    // With only an activity, the bindings are searched for in its window's decor view, which
    // contains the content set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public AddEnquiryActivity_ViewBinding(final AddEnquiryActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView and its typed forms throw when the id is absent, or the view has the wrong
    // type, naming the field in the message.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbartitleTV, "field 'toolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.startdate, "field 'startdate' and method 'OnDateClick'");
    target.startdate = Utils.castView(view, R.id.startdate, "field 'startdate'", TextView.class);
    startdateView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap opens one date
    // picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnDateClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.followupDateTV, "field 'followupDateTV' and method 'OnFollowupDateClick'");
    target.followupDateTV = Utils.castView(view, R.id.followupDateTV, "field 'followupDateTV'", TextView.class);
    followupDateTVView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnFollowupDateClick();
      }
    });
    target.mobileET = Utils.findRequiredViewAsType(source, R.id.mobileET, "field 'mobileET'", EditText.class);
    target.emailET = Utils.findRequiredViewAsType(source, R.id.emailET, "field 'emailET'", EditText.class);
    target.nameET = Utils.findRequiredViewAsType(source, R.id.nameET, "field 'nameET'", EditText.class);
    target.remarkET = Utils.findRequiredViewAsType(source, R.id.remarkET, "field 'remarkET'", EditText.class);
    view = Utils.findRequiredView(source, R.id.toolbarBackBtn, "field 'backBtn' and method 'OnBackClick'");
    target.backBtn = Utils.castView(view, R.id.toolbarBackBtn, "field 'backBtn'", ImageView.class);
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnBackClick();
      }
    });
    target.statusSp = Utils.findRequiredViewAsType(source, R.id.statusSp, "field 'statusSp'", Spinner.class);
    target.followUpTypeSp = Utils.findRequiredViewAsType(source, R.id.followUpTypeSp, "field 'followUpTypeSp'", Spinner.class);
    target.batchSp = Utils.findRequiredViewAsType(source, R.id.batchSp, "field 'batchSp'", Spinner.class);
    target.sendSmsCB = Utils.findRequiredViewAsType(source, R.id.sendSmsCB, "field 'sendSmsCB'", CheckBox.class);
    // The add button is bound only for its click; no field holds it, and the view is kept here
    // solely so unbind can clear its listener.
    view = Utils.findRequiredView(source, R.id.addEnquiryBtn, "method 'onAddEnquiryClick'");
    addEnquiryBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddEnquiryClick();
      }
    });
  }

  @Override
  public void unbind() {
    AddEnquiryActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.startdate = null;
    target.followupDateTV = null;
    target.mobileET = null;
    target.emailET = null;
    target.nameET = null;
    target.remarkET = null;
    target.backBtn = null;
    target.statusSp = null;
    target.followUpTypeSp = null;
    target.batchSp = null;
    target.sendSmsCB = null;

    // The listeners capture the activity, so they are detached here along with the stored views.
    startdateView.setOnClickListener(null);
    startdateView = null;
    followupDateTVView.setOnClickListener(null);
    followupDateTVView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    addEnquiryBtnView.setOnClickListener(null);
    addEnquiryBtnView = null;
  }
}
