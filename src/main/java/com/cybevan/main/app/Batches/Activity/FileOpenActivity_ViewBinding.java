/*
 * Connects FileOpenActivity's image view, back button and PDF view to its layout, and disconnects
 * them again. The constructor looks each one up by id, stores it in the activity and gives the
 * back button a debouncing listener that calls OnClickToolBarBackBtn. unbind nulls the three
 * fields, removes that listener and throws if it is called a second time.
 */
package com.cybevan.main.app.Batches.Activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cybevan.main.app.R;
import com.github.barteksc.pdfviewer.PDFView;

public class FileOpenActivity_ViewBinding implements Unbinder {
  private FileOpenActivity target;

  /**
   * Held so that unbind can remove the back button's listener after the activity field is cleared.
   */
  private View toolbarBackBtnView;

  @UiThread
  public FileOpenActivity_ViewBinding(FileOpenActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FileOpenActivity_ViewBinding(final FileOpenActivity target, View source) {
    this.target = target;

    View view;
    // Fails with an exception naming 'imageFile' if the layout lacks this id or the view is not an
    // ImageView.
    target.imageFile = Utils.findRequiredViewAsType(source, R.id.imageFile, "field 'imageFile'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.toolbarBackBtn, "field 'toolbarBackBtn' and method 'OnClickToolBarBackBtn'");
    target.toolbarBackBtn = Utils.castView(view, R.id.toolbarBackBtn, "field 'toolbarBackBtn'", ImageView.class);
    toolbarBackBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickToolBarBackBtn();
      }
    });
    target.pdfViewer = Utils.findRequiredViewAsType(source, R.id.pdfViewer, "field 'pdfViewer'", PDFView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FileOpenActivity target = this.target;
    // A cleared target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageFile = null;
    target.toolbarBackBtn = null;
    target.pdfViewer = null;

    toolbarBackBtnView.setOnClickListener(null);
    toolbarBackBtnView = null;
  }
}
