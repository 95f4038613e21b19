/*
 * In-app browser screen. The stored theme is applied before super.onCreate, then the layout is
 * inflated and the WebView is configured. The extras decide what is shown: a url is loaded first,
 * otherwise description is rendered as HTML, otherwise the page stays blank. The WebViewClient
 * shows the spinner when each page starts and hides it when the page finishes. Both the toolbar
 * arrow and the system back key go through onBackPressed, which walks the page history before
 * closing.
 */
package com.cybevan.main.app.CustomViews;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cybevan.main.app.Common.SetThemeDynamic;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.SharedPreference;
import com.cybevan.main.app.R;

/**
 * In-app browser. Extras: "url" opens that page; without a url, "description" is shown as HTML text with
 * "title" in the toolbar (content items whose body is text rather than a link).
 */
public class WebViewActivity extends AppCompatActivity {

    /**
     * These keys are the ones callers must use when building the intent.
     */
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_DESC = "description";

    private WebView webView;
    private ProgressBar loadingPB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and setContentView, so that the inflated
        // views pick up its attributes.
        SetThemeDynamic.setThemeDynamic(this, SharedPreference.getInstance().getString("app_theme"));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        Helper.enableScreenShot(this);

        ImageView backIV = findViewById(R.id.webViewBackIV);
        TextView titleTV = findViewById(R.id.webViewTitleTV);
        loadingPB = findViewById(R.id.webViewPB);
        webView = findViewById(R.id.webView);
        backIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Together with the wide viewport, this zooms a desktop-width page out to fit the screen
        // width.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true);
        // Pinch zoom stays available, but the on-screen zoom buttons are hidden.
        settings.setDisplayZoomControls(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                loadingPB.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loadingPB.setVisibility(View.GONE);
            }
        });
        webView.setWebChromeClient(new WebChromeClient());

        // All three stay null when the intent carries no extras, which leads to the blank-page
        // branch.
        String url = null, title = null, desc = null;
        if (getIntent().getExtras() != null) {
            url = getIntent().getExtras().getString(EXTRA_URL);
            title = getIntent().getExtras().getString(EXTRA_TITLE);
            desc = getIntent().getExtras().getString(EXTRA_DESC);
        }
        // A missing or empty title falls back to the app name.
        titleTV.setText(!TextUtils.isEmpty(title) ? title : getString(R.string.app_name));

        // A url wins even when a description is also supplied, in which case the description is
        // ignored.
        if (!TextUtils.isEmpty(url)) {
            // A bare host such as "www.site.example" is opened over http.
            if (!url.startsWith("http://") && !url.startsWith("https://") && !url.startsWith("file:")) {
                url = "http://" + url;
            }
            webView.loadUrl(url);
        } else if (!TextUtils.isEmpty(desc)) {
            // The spinner is hidden up front for inline HTML. With a null base URL, relative links
            // inside the description have no origin to resolve against.
            loadingPB.setVisibility(View.GONE);
            webView.loadDataWithBaseURL(null, desc, "text/html", "utf-8", null);
        } else {
            // Nothing was supplied, so the WebView stays empty and the spinner must not keep
            // spinning.
            loadingPB.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first, then closes the screen.
        if (webView != null && webView.canGoBack()) {
            // Returns to the previous page, and the screen stays open.
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
