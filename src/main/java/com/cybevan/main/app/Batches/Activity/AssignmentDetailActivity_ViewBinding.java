/*
 * Connects AssignmentDetailActivity to its layout. The two-argument constructor finds each
 * required view by id in the source view and writes it into the activity's matching field.
 * Thirteen of these views also get a click listener that calls the activity's handler method, and
 * each of them is kept in a private field of this class. unbind clears the activity's fields, then
 * detaches and drops those thirteen listeners, so the layout no longer holds the activity through
 * the anonymous listeners that capture it.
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

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cybevan.main.app.Batches.Model.AudioRecordView;
import com.cybevan.main.app.R;

public class AssignmentDetailActivity_ViewBinding implements Unbinder {
  private AssignmentDetailActivity target;

  /**
   * Each view field holds one view whose click listener was set in the constructor; unbind uses
   * these fields to remove the listeners after the activity's own fields have been cleared.
   */
  private View view7f0a0eaf;

  private View view7f0a00ef;

  private View view7f0a00fb;

  private View view7f0a0eb0;

  private View view7f0a0d8c;

  private View view7f0a0e1b;

  private View view7f0a05cb;

  private View view7f0a05cc;

  private View view7f0a062d;

  private View view7f0a017f;

  private View view7f0a0102;

  private View view7f0a0097;

  private View view7f0a009c;

  public AssignmentDetailActivity_ViewBinding(AssignmentDetailActivity target) {
    // This form searches the whole window from its decor view, so the activity's content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Views are bound in the order below. The first required view that is missing or of the wrong
   * type throws IllegalStateException: the fields before it have already been assigned and the
   * rest stay unset.
   */
  public AssignmentDetailActivity_ViewBinding(final AssignmentDetailActivity target, View source) {
    this.target = target;

    View view;
    target.submittedByTV = Utils.findRequiredViewAsType(source, R.id.sub_byTV, "field 'submittedByTV'", TextView.class);
    // findRequiredView checks only that the id exists and castView then checks the type, so a view
    // of another type fails here at bind time and not at click time.
    view = Utils.findRequiredView(source, R.id.toolbarBackBtn, "field 'toolbarBackBtn' and method 'OnClickToolbarBackBtn'");
    target.toolbarBackBtn = Utils.castView(view, R.id.toolbarBackBtn, "field 'toolbarBackBtn'", ImageView.class);
    view7f0a0eaf = view;
    // DebouncingOnClickListener drops a click that arrives before the previous debounced click is
    // released on the next main-thread pass, so a double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickToolbarBackBtn();
      }
    });
    target.logoIV = Utils.findRequiredViewAsType(source, R.id.logoIV, "field 'logoIV'", ImageView.class);
    target.notesSubmissionET = Utils.findRequiredViewAsType(source, R.id.notesSubmissionET, "field 'notesSubmissionET'", EditText.class);
    // The cast requires the layout to inflate AudioRecordView from the Batches.Model package, or a
    // subclass of it.
    target.recordingView = Utils.findRequiredViewAsType(source, R.id.recordingView, "field 'recordingView'", AudioRecordView.class);
    // The debounce state is shared by every debounced listener, so a tap here right after a tap on
    // any other bound button is dropped as well.
    view = Utils.findRequiredView(source, R.id.assignmentSubmissionBTN, "field 'assignmentSubmissionBTN' and method 'OnClickAssignmentSubmissionBTN'");
    target.assignmentSubmissionBTN = Utils.castView(view, R.id.assignmentSubmissionBTN, "field 'assignmentSubmissionBTN'", Button.class);
    view7f0a00ef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickAssignmentSubmissionBTN();
      }
    });
    target.toolbarTitleTV = Utils.findRequiredViewAsType(source, R.id.toolbartitleTV, "field 'toolbarTitleTV'", TextView.class);
    target.addStudentsBtn = Utils.findRequiredViewAsType(source, R.id.addStudentsBtn, "field 'addStudentsBtn'", TextView.class);
    target.assignmentTopicTV = Utils.findRequiredViewAsType(source, R.id.assignmentTopicTV, "field 'assignmentTopicTV'", TextView.class);
    target.selectDateBtn = Utils.findRequiredViewAsType(source, R.id.selectDateBtn, "field 'selectDateBtn'", TextView.class);
    target.attachmentLL = Utils.findRequiredViewAsType(source, R.id.attachmentLL, "field 'attachmentLL'", LinearLayout.class);
    // notesET is bound as TextView, so an EditText in the layout also passes this check.
    target.notesET = Utils.findRequiredViewAsType(source, R.id.notesET, "field 'notesET'", TextView.class);
    target.marksTotalTV = Utils.findRequiredViewAsType(source, R.id.marksTotalTV, "field 'marksTotalTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.attachmentsTV, "field 'attachmentsTV' and method 'OnClickAttachmentTV'");
    target.attachmentsTV = Utils.castView(view, R.id.attachmentsTV, "field 'attachmentsTV'", TextView.class);
    view7f0a00fb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickAttachmentTV();
      }
    });
    target.attachmentImage = Utils.findRequiredViewAsType(source, R.id.attachment_image, "field 'attachmentImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.toolbarMenuBtn, "field 'toolbarMenuBtn' and method 'OnClickToolbarMenuBtn'");
    target.toolbarMenuBtn = Utils.castView(view, R.id.toolbarMenuBtn, "field 'toolbarMenuBtn'", ImageView.class);
    view7f0a0eb0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickToolbarMenuBtn();
      }
    });
    target.audioRL = Utils.findRequiredViewAsType(source, R.id.audioRL, "field 'audioRL'", RelativeLayout.class);
    target.showSubmissionViewRL = Utils.findRequiredViewAsType(source, R.id.showSubmissionViewRL, "field 'showSubmissionViewRL'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.showSubmissionViewBtn, "field 'showSubmissionViewBtn' and method 'OnClickShowSubmissionViewBtn'");
    target.showSubmissionViewBtn = Utils.castView(view, R.id.showSubmissionViewBtn, "field 'showSubmissionViewBtn'", Button.class);
    view7f0a0d8c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickShowSubmissionViewBtn();
      }
    });
    target.submitAssignmentRL = Utils.findRequiredViewAsType(source, R.id.submitAssignmentRL, "field 'submitAssignmentRL'", RelativeLayout.class);
    target.showSubmissionListRL = Utils.findRequiredViewAsType(source, R.id.showSubmissionListRL, "field 'showSubmissionListRL'", RelativeLayout.class);
    target.assignmentSubmissionListRV = Utils.findRequiredViewAsType(source, R.id.assignmentSubmissionListRV, "field 'assignmentSubmissionListRV'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.submitAssignmentTV, "field 'submitAssignmentTV' and method 'OnClickSubmitAssignmentTV'");
    target.submitAssignmentTV = Utils.castView(view, R.id.submitAssignmentTV, "field 'submitAssignmentTV'", TextView.class);
    view7f0a0e1b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickSubmitAssignmentTV();
      }
    });
    target.assignmentSubmissionRV = Utils.findRequiredViewAsType(source, R.id.assignmentSubmissionRV, "field 'assignmentSubmissionRV'", RecyclerView.class);
    target.bottomSheet = Utils.findRequiredViewAsType(source, R.id.bottom_sheet, "field 'bottomSheet'", LinearLayout.class);
    target.pickImageBottomSheet = Utils.findRequiredViewAsType(source, R.id.pick_image_bottom_sheet, "field 'pickImageBottomSheet'", LinearLayout.class);
    // faddedView and faddedViewPickupImage are stored without castView, so any View type is
    // accepted for them.
    view = Utils.findRequiredView(source, R.id.faddedView, "field 'faddedView' and method 'onClickView'");
    target.faddedView = view;
    view7f0a05cb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the other handlers here, onClickView and onClickFaddedViewPickupImage receive the
        // clicked view as their argument.
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.faddedViewPickupImage, "field 'faddedViewPickupImage' and method 'onClickFaddedViewPickupImage'");
    target.faddedViewPickupImage = view;
    view7f0a05cc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFaddedViewPickupImage(p0);
      }
    });
    // galleryPicker and cameraPicker are LinearLayouts used as click targets, and castView accepts
    // LinearLayout or any subclass.
    view = Utils.findRequiredView(source, R.id.galleryPicker, "field 'galleryPicker' and method 'OnClickGalleryPicker'");
    target.galleryPicker = Utils.castView(view, R.id.galleryPicker, "field 'galleryPicker'", LinearLayout.class);
    view7f0a062d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickGalleryPicker();
      }
    });
    view = Utils.findRequiredView(source, R.id.cameraPicker, "field 'cameraPicker' and method 'OnClickCameraPicker'");
    target.cameraPicker = Utils.castView(view, R.id.cameraPicker, "field 'cameraPicker'", LinearLayout.class);
    view7f0a017f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickCameraPicker();
      }
    });
    view = Utils.findRequiredView(source, R.id.audioIV, "field 'audioIV' and method 'OnClickAudioIV'");
    target.audioIV = Utils.castView(view, R.id.audioIV, "field 'audioIV'", ImageView.class);
    view7f0a0102 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickAudioIV();
      }
    });
    // Clicks on addDocumentBtn go to OnUpload, whose name does not follow the field's name as the
    // other handlers' names do.
    view = Utils.findRequiredView(source, R.id.addDocumentBtn, "field 'addDocumentBtn' and method 'OnUpload'");
    target.addDocumentBtn = Utils.castView(view, R.id.addDocumentBtn, "field 'addDocumentBtn'", TextView.class);
    view7f0a0097 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnUpload();
      }
    });
    view = Utils.findRequiredView(source, R.id.addImageBtn, "field 'addImageBtn' and method 'OnClickAddImageBtn'");
    target.addImageBtn = Utils.castView(view, R.id.addImageBtn, "field 'addImageBtn'", TextView.class);
    view7f0a009c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickAddImageBtn();
      }
    });
    // These last four views get no click handler from this class and are only stored.
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
    target.audioTimeTV = Utils.findRequiredViewAsType(source, R.id.audioTimeTV, "field 'audioTimeTV'", TextView.class);
    target.textCancelRecordingBtn = Utils.findRequiredViewAsType(source, R.id.textCancelRecordingBtn, "field 'textCancelRecordingBtn'", TextView.class);
    target.attachmentRV = Utils.findRequiredViewAsType(source, R.id.attachmentRV, "field 'attachmentRV'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // Clearing target first makes a second unbind throw IllegalStateException rather than repeat
    // the work.
    AssignmentDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbinding, any activity code that reads these fields gets null, so such code must not
    // run once unbind has been called.
    target.submittedByTV = null;
    target.toolbarBackBtn = null;
    target.logoIV = null;
    target.notesSubmissionET = null;
    target.recordingView = null;
    target.assignmentSubmissionBTN = null;
    target.toolbarTitleTV = null;
    target.addStudentsBtn = null;
    target.assignmentTopicTV = null;
    target.selectDateBtn = null;
    target.attachmentLL = null;
    target.notesET = null;
    target.marksTotalTV = null;
    target.attachmentsTV = null;
    target.attachmentImage = null;
    target.toolbarMenuBtn = null;
    target.audioRL = null;
    target.showSubmissionViewRL = null;
    target.showSubmissionViewBtn = null;
    target.submitAssignmentRL = null;
    target.showSubmissionListRL = null;
    target.assignmentSubmissionListRV = null;
    target.submitAssignmentTV = null;
    target.assignmentSubmissionRV = null;
    target.bottomSheet = null;
    target.pickImageBottomSheet = null;
    target.faddedView = null;
    target.faddedViewPickupImage = null;
    target.galleryPicker = null;
    target.cameraPicker = null;
    target.audioIV = null;
    target.addDocumentBtn = null;
    target.addImageBtn = null;
    target.seekBar = null;
    target.audioTimeTV = null;
    target.textCancelRecordingBtn = null;
    target.attachmentRV = null;

    // These fields are non-null whenever target was, because the constructor assigns all thirteen
    // before it returns. Each listener is removed before its reference is dropped.
    view7f0a0eaf.setOnClickListener(null);
    view7f0a0eaf = null;
    view7f0a00ef.setOnClickListener(null);
    view7f0a00ef = null;
    view7f0a00fb.setOnClickListener(null);
    view7f0a00fb = null;
    view7f0a0eb0.setOnClickListener(null);
    view7f0a0eb0 = null;
    view7f0a0d8c.setOnClickListener(null);
    view7f0a0d8c = null;
    view7f0a0e1b.setOnClickListener(null);
    view7f0a0e1b = null;
    view7f0a05cb.setOnClickListener(null);
    view7f0a05cb = null;
    view7f0a05cc.setOnClickListener(null);
    view7f0a05cc = null;
    view7f0a062d.setOnClickListener(null);
    view7f0a062d = null;
    view7f0a017f.setOnClickListener(null);
    view7f0a017f = null;
    view7f0a0102.setOnClickListener(null);
    view7f0a0102 = null;
    view7f0a0097.setOnClickListener(null);
    view7f0a0097 = null;
    view7f0a009c.setOnClickListener(null);
    view7f0a009c = null;
  }
}
