/*
 * Base class for fragments. In onCreate it captures the host activity and builds a non-cancelable
 * Progress dialog. Subclasses call showProgress and hideProgress around their work, and ErrorCall
 * to dismiss the dialog and show a short toast. onDestroy dismisses a dialog that is still
 * showing, so it does not outlive the fragment.
 */
package com.cybevan.main.app.Common;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.cybevan.main.app.CustomViews.Progress;
import com.cybevan.main.app.Utils.Helper;

/**
 * Common parent class for fragments.
 */

public abstract class MainFragment extends Fragment {

    /**
     * Set at the end of onCreate and null before that, so subclasses must not read it earlier.
     */
    public Activity activity;
    public  ProgressBar progressBar;
    String id;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // If building the dialog throws, mProgress stays null. The null checks below then turn
        // showProgress, hideProgress and the dismiss in onDestroy into no-ops.
        try {
            mProgress = new Progress(getActivity());
            mProgress.setCancelable(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity = getActivity();
    }

    public void onSessionExpired() {
        Helper.SignOutUser(activity);
    }

    public Progress mProgress;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mProgress != null && mProgress.isShowing())
            mProgress.dismiss();
    }

    public void showProgress() {
        if (mProgress != null)
            mProgress.show();
    }

    public void hideProgress() {
        if (mProgress != null && mProgress.isShowing())
            mProgress.dismiss();
    }

    /**
     * hideProgress runs first, so a showing dialog is closed before the toast appears.
     */
    public void ErrorCall(String message, String responseCode) {
        hideProgress();
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
