/*
 * Connects a ChatFragment to its inflated layout. The constructor looks up the chat list, the
 * message field and the send icon by id in the source view and stores them in the fragment's
 * fields. Taps on the send icon go to OnClickSendMessageBtn through a debouncing listener. unbind
 * clears those fields and the click listener, and calling it a second time throws
 * IllegalStateException.
 */
package com.cybevan.main.app.Batches.Fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cybevan.main.app.R;

public class ChatFragment_ViewBinding implements Unbinder {
  private ChatFragment target;

  /**
   * Kept so that unbind can remove the click listener from the same view it was set on.
   */
  private View viewSendBtn;

  public ChatFragment_ViewBinding(ChatFragment target, View source) {
    this.target = target;

    target.chatRV = Utils.findRequiredViewAsType(source, R.id.chatRV, "field 'chatRV'", RecyclerView.class);
    target.editTextMessage = Utils.findRequiredViewAsType(source, R.id.et_message, "field 'editTextMessage'", EditText.class);
    View view = Utils.findRequiredView(source, R.id.iv_send, "field 'ivSendBtn' and method 'OnClickSendMessageBtn'");
    target.ivSendBtn = Utils.castView(view, R.id.iv_send, "field 'ivSendBtn'", ImageView.class);
    viewSendBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickSendMessageBtn();
      }
    });
  }

  @Override
  public void unbind() {
    ChatFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chatRV = null;
    target.editTextMessage = null;
    target.ivSendBtn = null;

    viewSendBtn.setOnClickListener(null);
    viewSendBtn = null;
  }
}
