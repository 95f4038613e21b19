/*
 * Connects FilterEnquiryActivity's annotated fields and click methods to the views of its layout.
 * The one-argument constructor searches the window's decor view. The two-argument constructor
 * looks up each id, fails if it is missing, casts it to the field's type, and installs debounced
 * click listeners for the clear, back and apply buttons. The three clickable views are kept in
 * fields so unbind can detach their listeners, and unbind then nulls every view reference it set
 * on the activity.
 */
package com.cybevan.main.app.Enquiry.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cybevan.main.app.R;

public class FilterEnquiryActivity_ViewBinding implements Unbinder {
    private FilterEnquiryActivity target;

    private View view7f0a0eb1;
    private View view7f0a0eaf;
    private View view7f0a00de;

    public FilterEnquiryActivity_ViewBinding(FilterEnquiryActivity target) {
        // The decor view contains the content set by setContentView, so the layout's ids are
        // reachable from it.
        this(target, target.getWindow().getDecorView());
    }

    public FilterEnquiryActivity_ViewBinding(final FilterEnquiryActivity target, View source) {
        this.target = target;

        View view;
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbartitleTV, "field 'toolbarTitle'", TextView.class);
        // findRequiredView throws with this description when the id is absent, so a layout without
        // the button fails at bind time rather than later with a null field.
        view = Utils.findRequiredView(source, R.id.toolbarRightBtn, "field 'toolbarRightBtn' and method 'OnClearFilterClick'");
        target.toolbarRightBtn = Utils.castView(view, R.id.toolbarRightBtn, "field 'toolbarRightBtn'", TextView.class);
        view7f0a0eb1 = view;
        // DebouncingOnClickListener drops a click that arrives before the previous one has been
        // handled, so a fast double tap on clear runs OnClearFilterClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClearFilterClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.toolbarBackBtn, "field 'backBtn' and method 'OnBackClick'");
        target.backBtn = Utils.castView(view, R.id.toolbarBackBtn, "field 'backBtn'", ImageView.class);
        view7f0a0eaf = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnBackClick();
            }
        });
        target.highRB = Utils.findRequiredViewAsType(source, R.id.highRB, "field 'highRB'", RadioButton.class);
        target.statusRG = Utils.findRequiredViewAsType(source, R.id.statusRG, "field 'statusRG'", RadioGroup.class);
        target.followUpRG = Utils.findRequiredViewAsType(source, R.id.followUpRG, "field 'followUpRG'", RadioGroup.class);
        target.dateRG = Utils.findRequiredViewAsType(source, R.id.dateRG, "field 'dateRG'", RadioGroup.class);
        // The apply button has no field on the activity; only its listener is wired, and the view
        // is kept here so unbind can remove that listener.
        view = Utils.findRequiredView(source, R.id.applyFilterBtn, "method 'onApplyFilterClick'");
        view7f0a00de = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onApplyFilterClick();
            }
        });
    }

    @Override
    public void unbind() {
        FilterEnquiryActivity target = this.target;
        // A second call throws, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarTitle = null;
        target.toolbarRightBtn = null;
        target.backBtn = null;
        target.highRB = null;
        target.statusRG = null;
        target.followUpRG = null;
        target.dateRG = null;

        // The removed listeners capture target, so detaching them stops the views from reaching
        // the activity.
        view7f0a0eb1.setOnClickListener(null);
        view7f0a0eb1 = null;
        view7f0a0eaf.setOnClickListener(null);
        view7f0a0eaf = null;
        view7f0a00de.setOnClickListener(null);
        view7f0a00de = null;
    }
}
