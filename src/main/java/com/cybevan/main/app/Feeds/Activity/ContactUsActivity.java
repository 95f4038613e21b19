/*
 * Shows the institute's contact details and social-media links, read from the app-permission data
 * cached in SharedPreference. onCreate applies the theme, inflates the layout, binds views with
 * ButterKnife and only then calls initViews, because initViews writes to the bound fields. Each
 * social icon's click handler passes the matching URL from the cached data to
 * Helper.GoToWebViewActivity. A Progress dialog is created in initViews and dismissed on destroy
 * if it is still showing.
 */
package com.cybevan.main.app.Feeds.Activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.cybevan.main.app.Common.SetThemeDynamic;
import com.cybevan.main.app.CustomViews.CircleImageView;
import com.cybevan.main.app.CustomViews.Progress;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Response.AppPermissionHitResponse;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.SharedPreference;

public class ContactUsActivity extends AppCompatActivity {
    /**
     * Created in initViews, so it is null until then; showProgress and hideProgress check for
     * that.
     */
    Progress mProgress;
    @BindView(R.id.title)
    TextView toolbarTitle;
    @BindView(R.id.ibt_toolbar_back)
    ImageView backBtn;
    @BindView(R.id.appIcon)
    ImageView appIcon;

    @BindView(R.id.phoneNumberTV)
    TextView phoneNumberTV;

    @BindView(R.id.emailTV)
    TextView emailTV;

    @BindView(R.id.whatsAppNumberTV)
    TextView whatsAppNumberTV;

    @BindView(R.id.addressTV)
    TextView addressTV;

    @BindView(R.id.fbIcon)
    CircleImageView fbIcon;

    @BindView(R.id.linkedinIcon)
    CircleImageView linkedinIcon;

    @BindView(R.id.youtubeIcon)
    CircleImageView youtubeIcon;

    @BindView(R.id.twiterIcon)
    CircleImageView twiterIcon;

    @BindView(R.id.instagramIcon)
    CircleImageView instagramIcon;
    /**
     * Loaded once in initViews; the click handlers read URLs from it, so they rely on initViews
     * having run.
     */
    AppPermissionHitResponse appPermissionHitResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so that inflating the layout picks it up.
        SetThemeDynamic.setThemeDynamic(ContactUsActivity.this, SharedPreference.getInstance().getString("app_theme"));
        setContentView(R.layout.activity_contact_us);
        Helper.enableScreenShot(this);
        // Must come before initViews, which reads the fields this call fills.
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        mProgress = new Progress(this);
        toolbarTitle.setText(getResources().getString(R.string.contact_us));
        backBtn.setImageResource(R.drawable.ic_arrow_back);

        appPermissionHitResponse = SharedPreference.getInstance().getAppPermissionHitData();
        Glide.with(this).load(appPermissionHitResponse.getInstituteData().getAppLogo()).into(appIcon);
        phoneNumberTV.setText(appPermissionHitResponse.getInstituteData().getContact());
        emailTV.setText(appPermissionHitResponse.getInstituteData().getEmail());
        // The WhatsApp field shows the same contact value as the phone field.
        whatsAppNumberTV.setText(appPermissionHitResponse.getInstituteData().getContact());
        addressTV.setText(appPermissionHitResponse.getInstituteData().getAddress());
    }

    /**
     * Every social icon handler goes through here, so changing how links open only needs this
     * method.
     */
    public void openURL(String url) {
        Helper.GoToWebViewActivity(ContactUsActivity.this, url);
    }

    @OnClick(R.id.fbIcon)
    public void OnClickfbIcon() {
        openURL(appPermissionHitResponse.getInstituteData().getFbUrl());
    }

    @OnClick(R.id.twiterIcon)
    public void OnClicktwiterIcon() {
        openURL(appPermissionHitResponse.getInstituteData().getTwitterURL());
    }

    @OnClick(R.id.linkedinIcon)
    public void OnClicklinkedinIcon() {
        openURL(appPermissionHitResponse.getInstituteData().getLinkdinURL());
    }

    @OnClick(R.id.youtubeIcon)
    public void OnClickyoutubeIcon() {
        openURL(appPermissionHitResponse.getInstituteData().getYoutubeURL());
    }

    @OnClick(R.id.instagramIcon)
    public void OnClickinstagramIcon() {
        openURL(appPermissionHitResponse.getInstituteData().getInstagramURL());
    }

    @OnClick(R.id.ibt_toolbar_back)
    public void OnBackClick() {
        // Routes the toolbar arrow through the same path as the system back button.
        onBackPressed();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog window from staying attached to an activity that is
        // being destroyed.
        if (mProgress.isShowing()) {
            mProgress.dismiss();
        }
    }

    public void showProgress() {
        if (mProgress != null) {
            mProgress.show();
        }
    }

    /**
     * Dismisses only when showing, so calling it while hidden or before initViews does nothing.
     */
    public void hideProgress() {
        if (mProgress != null) {
            if (mProgress.isShowing()) {
                mProgress.dismiss();
            }
        }
    }
}
