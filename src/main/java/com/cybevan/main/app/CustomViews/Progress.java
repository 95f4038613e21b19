package com.cybevan.main.app.CustomViews;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.cybevan.main.app.R;

/**
 * The app's loading indicator: a small dialog with a spinner and no title. It is cancelable by
 * default; screens that must not be interrupted call setCancelable(false).
 */
public class Progress extends Dialog {

    public Progress(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_progress_dialog);
        if (getWindow() != null) {
            // Only the spinner shows; the dialog frame stays transparent.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCanceledOnTouchOutside(false);
    }
}
