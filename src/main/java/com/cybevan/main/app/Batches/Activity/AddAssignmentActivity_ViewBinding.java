package com.cybevan.main.app.Batches.Activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cybevan.main.app.Batches.Model.AudioRecordView;
import com.cybevan.main.app.R;

/**
 * Binds the views of AddAssignmentActivity to its fields and wires the click handlers. Each view
 * that gets a listener is also kept in its own field so unbind can detach it.
 */
public class AddAssignmentActivity_ViewBinding implements Unbinder {
  private AddAssignmentActivity target;

  private View view2131364093;

  private View view2131364902;

  private View view2131365080;

  private View view2131363973;

  private View view2131364187;

  private View view2131364183;

  private View view2131363803;

  private View view2131363806;

  private View view2131363523;

  private View view2131363435;

  private View view2131363444;

  /**
   * Binds against the window's decor view, so the activity's content view must already be set or
   * the required lookups fail.
   */
  public AddAssignmentActivity_ViewBinding(AddAssignmentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddAssignmentActivity_ViewBinding(final AddAssignmentActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException if the id is absent or the view has
    // another type. The quoted text names the field in that message.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbartitleTV, "field 'toolbarTitle'", TextView.class);
    // A view that is both a field and a click target is looked up once, cast for the field, then
    // given the listener.
    view = Utils.findRequiredView(source, R.id.toolbarBackBtn, "field 'backBtn' and method 'OnClickBackBtn'");
    target.backBtn = Utils.castView(view, R.id.toolbarBackBtn, "field 'backBtn'", ImageView.class);
    view2131364093 = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a burst of taps
    // runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickBackBtn();
      }
    });
    target.addStudentsBtn = Utils.findRequiredViewAsType(source, R.id.addStudentsBtn, "field 'addStudentsBtn'", TextView.class);
    target.imageStop = Utils.findRequiredViewAsType(source, R.id.imageStop, "field 'imageStop'", ImageView.class);
    target.batchNameET = Utils.findRequiredViewAsType(source, R.id.batchNameET, "field 'batchNameET'", EditText.class);
    target.assignmentMarksET = Utils.findRequiredViewAsType(source, R.id.assignmentMarksET, "field 'assignmentMarksET'", EditText.class);
    view = Utils.findRequiredView(source, R.id.selectDateBtn, "field 'selectDateBtn' and method 'OnClickSelectSubmissionDate'");
    target.selectDateBtn = Utils.castView(view, R.id.selectDateBtn, "field 'selectDateBtn'", TextView.class);
    view2131364902 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickSelectSubmissionDate();
      }
    });
    target.notesET = Utils.findRequiredViewAsType(source, R.id.notesET, "field 'notesET'", EditText.class);
    view = Utils.findRequiredView(source, R.id.attachBtn, "field 'attachBtn' and method 'OnClickAttachBtn'");
    target.attachBtn = Utils.castView(view, R.id.attachBtn, "field 'attachBtn'", TextView.class);
    view2131365080 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickAttachBtn();
      }
    });
    target.notifyCH = Utils.findRequiredViewAsType(source, R.id.notifyCH, "field 'notifyCH'", CheckBox.class);
    target.informCH = Utils.findRequiredViewAsType(source, R.id.informCH, "field 'informCH'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.doneBtn, "field 'doneBtn' and method 'OnClickDoneBtn'");
    target.doneBtn = Utils.castView(view, R.id.doneBtn, "field 'doneBtn'", TextView.class);
    view2131363973 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickDoneBtn();
      }
    });
    target.textCancelRecordingBtn = Utils.findRequiredViewAsType(source, R.id.textCancelRecordingBtn, "field 'textCancelRecordingBtn'", TextView.class);
    target.recordingView = Utils.findRequiredViewAsType(source, R.id.recordingView, "field 'recordingView'", AudioRecordView.class);
    target.bottomSheet = Utils.findRequiredViewAsType(source, R.id.bottom_sheet, "field 'bottomSheet'", LinearLayout.class);
    target.pickImageBottomSheet = Utils.findRequiredViewAsType(source, R.id.pick_image_bottom_sheet, "field 'pickImageBottomSheet'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.galleryPicker, "field 'galleryPicker' and method 'OnClickGalleryPicker'");
    target.galleryPicker = Utils.castView(view, R.id.galleryPicker, "field 'galleryPicker'", LinearLayout.class);
    view2131364187 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickGalleryPicker();
      }
    });
    view = Utils.findRequiredView(source, R.id.cameraPicker, "field 'cameraPicker' and method 'OnClickCameraPicker'");
    target.cameraPicker = Utils.castView(view, R.id.cameraPicker, "field 'cameraPicker'", LinearLayout.class);
    view2131364183 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickCameraPicker();
      }
    });
    // faddedView and faddedViewPickupImage are kept as plain View, and their handlers receive the
    // clicked view.
    view = Utils.findRequiredView(source, R.id.faddedView, "field 'faddedView' and method 'onClickView'");
    target.faddedView = view;
    view2131363803 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.faddedViewPickupImage, "field 'faddedViewPickupImage' and method 'onClickFaddedViewPickupImage'");
    target.faddedViewPickupImage = view;
    view2131363806 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFaddedViewPickupImage(p0);
      }
    });
    target.multiImageRV = Utils.findRequiredViewAsType(source, R.id.multiImageRV, "field 'multiImageRV'", RecyclerView.class);
    // addImageBtn, addDocumentBtn and addBtn have click handlers only, with no matching field in
    // the activity.
    view = Utils.findRequiredView(source, R.id.addImageBtn, "method 'OnImageUpload'");
    view2131363523 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnImageUpload();
      }
    });
    view = Utils.findRequiredView(source, R.id.addDocumentBtn, "method 'OnUpload'");
    view2131363435 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnUpload();
      }
    });
    view = Utils.findRequiredView(source, R.id.addBtn, "method 'OnStudentSelectBtn'");
    view2131363444 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnStudentSelectBtn();
      }
    });
  }

  /**
   * Clears every field and detaches every listener, so the views stop holding the activity through
   * the anonymous listeners. A second call throws, because target is already null.
   */
  @Override
  public void unbind() {
    AddAssignmentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated call fails at the check above rather than part-way
    // through.
    this.target = null;

    target.toolbarTitle = null;
    target.backBtn = null;
    target.addStudentsBtn = null;
    target.imageStop = null;
    target.batchNameET = null;
    target.assignmentMarksET = null;
    target.selectDateBtn = null;
    target.notesET = null;
    target.attachBtn = null;
    target.notifyCH = null;
    target.informCH = null;
    target.doneBtn = null;
    target.textCancelRecordingBtn = null;
    target.recordingView = null;
    target.bottomSheet = null;
    target.pickImageBottomSheet = null;
    target.galleryPicker = null;
    target.cameraPicker = null;
    target.faddedView = null;
    target.faddedViewPickupImage = null;
    target.multiImageRV = null;

    // Each of these view fields was set in the constructor, so unbind is only valid after a
    // completed bind.
    view2131364093.setOnClickListener(null);
    view2131364093 = null;
    view2131364902.setOnClickListener(null);
    view2131364902 = null;
    view2131365080.setOnClickListener(null);
    view2131365080 = null;
    view2131363973.setOnClickListener(null);
    view2131363973 = null;
    view2131364187.setOnClickListener(null);
    view2131364187 = null;
    view2131364183.setOnClickListener(null);
    view2131364183 = null;
    view2131363803.setOnClickListener(null);
    view2131363803 = null;
    view2131363806.setOnClickListener(null);
    view2131363806 = null;
    view2131363523.setOnClickListener(null);
    view2131363523 = null;
    view2131363435.setOnClickListener(null);
    view2131363435 = null;
    view2131363444.setOnClickListener(null);
    view2131363444 = null;
  }
}
