/*
 * Connects ContactUsActivity's annotated fields and click handlers to views in a layout and undoes
 * that on unbind. The constructor looks up each view by id, fails if a required view is missing or
 * has the wrong type, and stores it in the activity. For clickable views it also keeps the view in
 * one of its own fields and sets a DebouncingOnClickListener that calls the matching activity
 * method. unbind clears the activity fields and those listeners, and a second call throws
 * IllegalStateException.
 */
package com.cybevan.main.app.Feeds.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cybevan.main.app.CustomViews.CircleImageView;
import com.cybevan.main.app.R;

public class ContactUsActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which then uses that null to detect a repeated call.
     */
    private ContactUsActivity target;

    /**
     * Six fields, one per clickable view (back, facebook, instagram, twitter, linkedin, youtube),
     * kept so unbind can remove their listeners.
     */
    private View view7f0a05d3;
    private View view7f0a06e3;
    private View view7f0a0f66;
    private View view7f0a075b;
    private View view7f0a114c;
    private View view7f0a069e;

    /**
     * Uses the window's decor view as root, so lookups search the whole activity view hierarchy.
     */
    public ContactUsActivity_ViewBinding(ContactUsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ContactUsActivity_ViewBinding(ContactUsActivity target, View source) {
        this.target = target;

        View view;
        // Throws with this description if the view is absent or is not a TextView, so a layout
        // change shows up at bind time.
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'toolbarTitle'", TextView.class);
        // Lookup and cast are split because the same view is needed both for the field and for
        // attaching the listener.
        view = Utils.findRequiredView(source, R.id.ibt_toolbar_back, "field 'backBtn' and method 'OnBackClick'");
        target.backBtn = Utils.castView(view, R.id.ibt_toolbar_back, "field 'backBtn'", ImageView.class);
        view7f0a069e = view;
        // The debouncing listener drops repeated clicks that arrive before its reset runs, so a
        // quick double tap calls OnBackClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnBackClick();
            }
        });
        // Views with no click handler are only assigned; they need no stored reference for unbind.
        target.appIcon = Utils.findRequiredViewAsType(source, R.id.appIcon, "field 'appIcon'", ImageView.class);
        target.phoneNumberTV = Utils.findRequiredViewAsType(source, R.id.phoneNumberTV, "field 'phoneNumberTV'", TextView.class);
        target.emailTV = Utils.findRequiredViewAsType(source, R.id.emailTV, "field 'emailTV'", TextView.class);
        target.whatsAppNumberTV = Utils.findRequiredViewAsType(source, R.id.whatsAppNumberTV, "field 'whatsAppNumberTV'", TextView.class);
        target.addressTV = Utils.findRequiredViewAsType(source, R.id.addressTV, "field 'addressTV'", TextView.class);
        view = Utils.findRequiredView(source, R.id.fbIcon, "field 'fbIcon' and method 'OnClickfbIcon'");
        target.fbIcon = Utils.castView(view, R.id.fbIcon, "field 'fbIcon'", CircleImageView.class);
        view7f0a05d3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickfbIcon();
            }
        });
        view = Utils.findRequiredView(source, R.id.twiterIcon, "field 'twiterIcon' and method 'OnClicktwiterIcon'");
        target.twiterIcon = Utils.castView(view, R.id.twiterIcon, "field 'twiterIcon'", CircleImageView.class);
        view7f0a0f66 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClicktwiterIcon();
            }
        });
        view = Utils.findRequiredView(source, R.id.linkedinIcon, "field 'linkedinIcon' and method 'OnClicklinkedinIcon'");
        target.linkedinIcon = Utils.castView(view, R.id.linkedinIcon, "field 'linkedinIcon'", CircleImageView.class);
        view7f0a075b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClicklinkedinIcon();
            }
        });
        view = Utils.findRequiredView(source, R.id.youtubeIcon, "field 'youtubeIcon' and method 'OnClickyoutubeIcon'");
        target.youtubeIcon = Utils.castView(view, R.id.youtubeIcon, "field 'youtubeIcon'", CircleImageView.class);
        view7f0a114c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickyoutubeIcon();
            }
        });
        view = Utils.findRequiredView(source, R.id.instagramIcon, "field 'instagramIcon' and method 'OnClickinstagramIcon'");
        target.instagramIcon = Utils.castView(view, R.id.instagramIcon, "field 'instagramIcon'", CircleImageView.class);
        view7f0a06e3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickinstagramIcon();
            }
        });
    }

    @Override
    public void unbind() {
        ContactUsActivity target = this.target;
        // A second unbind throws IllegalStateException instead of failing on the already-nulled
        // fields.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so this binding itself no longer refers to the activity.
        this.target = null;

        // Nulling the view fields stops the activity from holding views after unbind.
        target.toolbarTitle = null;
        target.backBtn = null;
        target.appIcon = null;
        target.phoneNumberTV = null;
        target.emailTV = null;
        target.whatsAppNumberTV = null;
        target.addressTV = null;
        target.fbIcon = null;
        target.twiterIcon = null;
        target.linkedinIcon = null;
        target.youtubeIcon = null;
        target.instagramIcon = null;

        // Each listener captures the activity, so removing it drops that reference from the views;
        // the stored view fields are then released as well.
        view7f0a069e.setOnClickListener(null);
        view7f0a069e = null;
        view7f0a05d3.setOnClickListener(null);
        view7f0a05d3 = null;
        view7f0a0f66.setOnClickListener(null);
        view7f0a0f66 = null;
        view7f0a075b.setOnClickListener(null);
        view7f0a075b = null;
        view7f0a114c.setOnClickListener(null);
        view7f0a114c = null;
        view7f0a06e3.setOnClickListener(null);
        view7f0a06e3 = null;
    }
}
