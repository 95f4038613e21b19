/*
 * Connects StudentProfileFragment's annotated fields to the views in an inflated layout and sends
 * clicks on seven image buttons to the fragment's handlers. The constructor looks up each view in
 * source, throwing if one is missing or of the wrong type, and stores it on the target. Each
 * clickable view is also kept in a field of its own so that unbind can remove its listener. unbind
 * clears every bound field and listener and may be called only once.
 */
package com.cybevan.main.app.Batches.Fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cybevan.main.app.R;

public class StudentProfileFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the bindings as already cleared.
     */
    private StudentProfileFragment target;

    /**
     * Only clickable views are kept here, so unbind can detach their listeners; plain text views
     * are not stored.
     */
    private View view7f0a0eaf;
    private View view7f0a0eb0;
    private View view7f0a0de5;
    private View view7f0a0de6;
    private View view7f0a0c0a;
    private View view7f0a0c0c;
    private View view7f0a02b3;

    public StudentProfileFragment_ViewBinding(final StudentProfileFragment target, View source) {
        this.target = target;

        // Throws if the id is missing from the layout or the view is not a TextView; the quoted
        // string names the field in that error.
        target.profileName = Utils.findRequiredViewAsType(source, R.id.profileName, "field 'profileName'", TextView.class);
        View view;
        // The view is looked up once and then cast, because the same object becomes the field and
        // the click source.
        view = Utils.findRequiredView(source, R.id.toolbarBackBtn, "field 'backBtn' and method 'OnBackClick'");
        target.backBtn = Utils.castView(view, R.id.toolbarBackBtn, "field 'backBtn'", ImageView.class);
        view7f0a0eaf = view;
        // The debouncing listener ignores repeated clicks that come in too fast, so one tap runs
        // the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnBackClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.toolbarMenuBtn, "field 'toolbarMenuBtn' and method 'OnMenuClick'");
        target.toolbarMenuBtn = Utils.castView(view, R.id.toolbarMenuBtn, "field 'toolbarMenuBtn'", ImageView.class);
        view7f0a0eb0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnMenuClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.studentCallBtn, "field 'studentCallBtn' and method 'OnClickStudentCallBtn'");
        target.studentCallBtn = Utils.castView(view, R.id.studentCallBtn, "field 'studentCallBtn'", ImageView.class);
        view7f0a0de5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickStudentCallBtn();
            }
        });
        view = Utils.findRequiredView(source, R.id.parentCallBtn, "field 'parentCallBtn' and method 'OnClickParentCallBtn'");
        target.parentCallBtn = Utils.castView(view, R.id.parentCallBtn, "field 'parentCallBtn'", ImageView.class);
        view7f0a0c0a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickParentCallBtn();
            }
        });
        target.studentMobileET = Utils.findRequiredViewAsType(source, R.id.studentMobileET, "field 'studentMobileET'", TextView.class);
        // The field parentMobileTv is bound to the view with id parentMobileET.
        target.parentMobileTv = Utils.findRequiredViewAsType(source, R.id.parentMobileET, "field 'parentMobileTv'", TextView.class);
        target.attendanceTv = Utils.findRequiredViewAsType(source, R.id.attendanceTv, "field 'attendanceTv'", TextView.class);
        target.totalClassTv = Utils.findRequiredViewAsType(source, R.id.totalClassTv, "field 'totalClassTv'", TextView.class);
        target.emailIdET = Utils.findRequiredViewAsType(source, R.id.emailIdET, "field 'emailIdET'", TextView.class);
        view = Utils.findRequiredView(source, R.id.emailIV, "field 'emailIV' and method 'OnClickStudentEmailBtn'");
        target.emailIV = Utils.castView(view, R.id.emailIV, "field 'emailIV'", ImageView.class);
        view7f0a02b3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickStudentEmailBtn();
            }
        });
        view = Utils.findRequiredView(source, R.id.studentChatBtn, "field 'studentChatBtn' and method 'OnClickStudentChatBtn'");
        target.studentChatBtn = Utils.castView(view, R.id.studentChatBtn, "field 'studentChatBtn'", ImageView.class);
        view7f0a0de6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickStudentChatBtn();
            }
        });
        view = Utils.findRequiredView(source, R.id.parentChatBtn, "field 'parentChatBtn' and method 'OnClickParentChatBtn'");
        target.parentChatBtn = Utils.castView(view, R.id.parentChatBtn, "field 'parentChatBtn'", ImageView.class);
        view7f0a0c0c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickParentChatBtn();
            }
        });
    }

    @Override
    public void unbind() {
        StudentProfileFragment target = this.target;
        // A second call throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is dropped first, so the check above catches any later call.
        this.target = null;

        // Nulling the fields stops the fragment from holding views of a layout that has been
        // destroyed.
        target.profileName = null;
        target.backBtn = null;
        target.toolbarMenuBtn = null;
        target.studentCallBtn = null;
        target.parentCallBtn = null;
        target.studentMobileET = null;
        target.parentMobileTv = null;
        target.attendanceTv = null;
        target.totalClassTv = null;
        target.emailIdET = null;
        target.emailIV = null;
        target.studentChatBtn = null;
        target.parentChatBtn = null;

        // Listeners are removed so the views no longer hold a reference back to the fragment.
        view7f0a0eaf.setOnClickListener(null);
        view7f0a0eaf = null;
        view7f0a0eb0.setOnClickListener(null);
        view7f0a0eb0 = null;
        view7f0a0de5.setOnClickListener(null);
        view7f0a0de5 = null;
        view7f0a0c0a.setOnClickListener(null);
        view7f0a0c0a = null;
        view7f0a02b3.setOnClickListener(null);
        view7f0a02b3 = null;
        view7f0a0de6.setOnClickListener(null);
        view7f0a0de6 = null;
        view7f0a0c0c.setOnClickListener(null);
        view7f0a0c0c = null;
    }
}
