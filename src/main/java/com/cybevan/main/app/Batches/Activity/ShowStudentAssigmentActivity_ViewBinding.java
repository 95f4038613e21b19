/*
 * Connects ShowStudentAssigmentActivity's annotated fields and click handlers to its views, in the
 * form ButterKnife.bind uses. The constructor looks up each bound view id in the source view and
 * casts it to the field's type. For the four clickable views it keeps the view and attaches a
 * listener that calls the matching OnClick method. unbind reverses this by clearing the activity's
 * fields and removing those listeners.
 */
package com.cybevan.main.app.Batches.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cybevan.main.app.R;

public class ShowStudentAssigmentActivity_ViewBinding implements Unbinder {
  private ShowStudentAssigmentActivity target;

  /**
   * These view references are kept only so unbind can remove their click listeners.
   */
  private View toolbarBackBtnView;
  private View attachmentsTVView;
  private View audioIVView;
  private View submitBTNView;
  public ShowStudentAssigmentActivity_ViewBinding(ShowStudentAssigmentActivity target) {
    // The activity form searches from the window's decor view, which covers the whole inflated
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public ShowStudentAssigmentActivity_ViewBinding(final ShowStudentAssigmentActivity target,
      View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the error raised when the id is missing
    // from the layout.
    view = Utils.findRequiredView(source, R.id.toolbarBackBtn, "field 'toolbarBackBtn' and method 'OnClickToolbarBackBtn'");
    target.toolbarBackBtn = Utils.castView(view, R.id.toolbarBackBtn, "field 'toolbarBackBtn'", ImageView.class);
    toolbarBackBtnView = view;
    // DebouncingOnClickListener drops a click that follows another too closely, so a quick double
    // tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickToolbarBackBtn();
      }
    });
    // Fields without a click handler use findRequiredViewAsType, which combines the lookup and the
    // cast.
    target.toolbartitleTV = Utils.findRequiredViewAsType(source, R.id.toolbartitleTV, "field 'toolbartitleTV'", TextView.class);
    target.notesSubmissionET = Utils.findRequiredViewAsType(source, R.id.notesSubmissionET, "field 'notesSubmissionET'", EditText.class);
    target.attachmentLL = Utils.findRequiredViewAsType(source, R.id.attachmentLL, "field 'attachmentLL'", LinearLayout.class);
    target.attachmentImage = Utils.findRequiredViewAsType(source, R.id.attachment_image, "field 'attachmentImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.attachmentsTV, "field 'attachmentsTV' and method 'OnClickAttachmentTV'");
    target.attachmentsTV = Utils.castView(view, R.id.attachmentsTV, "field 'attachmentsTV'", TextView.class);
    attachmentsTVView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickAttachmentTV();
      }
    });
    target.audioRL = Utils.findRequiredViewAsType(source, R.id.audioRL, "field 'audioRL'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.audioIV, "field 'audioIV' and method 'OnClickAudioIV'");
    target.audioIV = Utils.castView(view, R.id.audioIV, "field 'audioIV'", ImageView.class);
    audioIVView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickAudioIV();
      }
    });
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
    target.audioTimeTV = Utils.findRequiredViewAsType(source, R.id.audioTimeTV, "field 'audioTimeTV'", TextView.class);
    target.assignmentMarksET = Utils.findRequiredViewAsType(source, R.id.assignmentMarksET, "field 'assignmentMarksET'", EditText.class);
    view = Utils.findRequiredView(source, R.id.submitBTN, "field 'submitBTN' and method 'OnClickSubmitBTN'");
    target.submitBTN = Utils.castView(view, R.id.submitBTN, "field 'submitBTN'", Button.class);
    submitBTNView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickSubmitBTN();
      }
    });
  }

  @Override
  public void unbind() {
    ShowStudentAssigmentActivity target = this.target;
    // A second call throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the activity no longer refers to views from its layout.
    target.toolbarBackBtn = null;
    target.toolbartitleTV = null;
    target.notesSubmissionET = null;
    target.attachmentLL = null;
    target.attachmentImage = null;
    target.attachmentsTV = null;
    target.audioRL = null;
    target.audioIV = null;
    target.seekBar = null;
    target.audioTimeTV = null;
    target.assignmentMarksET = null;
    target.submitBTN = null;

    // Removing the listeners stops the views from reaching the activity through the anonymous
    // listener classes.
    toolbarBackBtnView.setOnClickListener(null);
    toolbarBackBtnView = null;
    attachmentsTVView.setOnClickListener(null);
    attachmentsTVView = null;
    audioIVView.setOnClickListener(null);
    audioIVView = null;
    submitBTNView.setOnClickListener(null);
    submitBTNView = null;
  }
}
