/*
 * Full-screen activity that plays one clip in an embedded web player. It builds its layout in
 * code: a black FrameLayout holding a WebView, with a centred spinner above it. It loads a
 * generated HTML page whose iframe points at the clip and hides the spinner once that page
 * finishes. When the player asks for full screen, onShowCustomView stores the supplied view and
 * callback in fields, hides the WebView and lays the view over everything. exitFullScreen undoes
 * this and is reached both from the player's own hide request and from the back key.
 */
package com.cybevan.main.app.CustomViews.Vimeo;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cybevan.main.app.Utils.Helper;

/**
 * Plays one Vimeo video (extra "vimeo_id", the numeric clip id) in Vimeo's embedded web player.
 * The player's own full-screen button is honoured through the WebChromeClient custom-view hooks.
 */
public class VimeoPlayer extends AppCompatActivity {

    /**
     * Serves as the iframe's source prefix and as the base URL of the loaded HTML, so the
     * generated page takes the player host as its origin.
     */
    private static final String PLAYER_URL = "https://player.vimeo.com/video/";

    private WebView webView;
    private FrameLayout root;
    /**
     * Non-null only while full screen is showing. onBackPressed uses this field to decide whether
     * back closes full screen or the activity.
     */
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Helper.enableScreenShot(this);

        String vimeoId = getIntent().getStringExtra("vimeo_id");
        // Bails out before any view exists, so webView stays null. The null checks in onPause,
        // onResume and onDestroy depend on this early return.
        if (TextUtils.isEmpty(vimeoId)) {
            Toast.makeText(this, "Video url invalid", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        root = new FrameLayout(this);
        // Opaque black, so the letterbox area around the video matches the page's own black
        // background.
        root.setBackgroundColor(0xFF000000);
        webView = new WebView(this);
        ProgressBar progressBar = new ProgressBar(this);
        FrameLayout.LayoutParams center = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        // The WebView is added first and the spinner second, so the spinner draws on top. A
        // full-screen view added later draws above both.
        root.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(progressBar, center);
        setContentView(root);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Lets the iframe's autoplay=1 start playback without the user tapping first.
        settings.setMediaPlaybackRequiresUserGesture(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                customView = view;
                customViewCallback = callback;
                // The inline player is hidden rather than removed, so its page and playback state
                // survive while the full-screen view is shown.
                webView.setVisibility(View.GONE);
                root.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }

            @Override
            public void onHideCustomView() {
                exitFullScreen();
            }
        });
        // Loading the HTML with a real http base URL gives the page that origin instead of an
        // opaque one.
        webView.loadDataWithBaseURL(PLAYER_URL, buildPage(vimeoId), "text/html", "utf-8", null);
    }

    /** A page that fills the screen with the player iframe and starts playback. */
    private static String buildPage(String vimeoId) {
        // The id is trimmed and Uri-encoded, so spaces or quotes cannot break the src attribute.
        // For example, " 12345 " becomes player.vimeo.com/video/12345?autoplay=1.
        return "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<style>html,body{margin:0;padding:0;background:#000;height:100%;}"
                + "iframe{position:absolute;top:0;left:0;width:100%;height:100%;border:0;}</style></head><body>"
                + "<iframe src=\"" + PLAYER_URL + Uri.encode(vimeoId.trim()) + "?autoplay=1\" "
                + "allow=\"autoplay; fullscreen\" allowfullscreen></iframe></body></html>";
    }

    private void exitFullScreen() {
        // The guard makes repeated calls harmless. Back and onHideCustomView can both arrive, and
        // only the first one undoes full screen.
        if (customView != null) {
            root.removeView(customView);
            customView = null;
            webView.setVisibility(View.VISIBLE);
            if (customViewCallback != null) {
                // Tells the WebView its custom view is gone so the player leaves its full-screen
                // state. Clearing the field keeps the callback from firing twice.
                customViewCallback.onCustomViewHidden();
                customViewCallback = null;
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (customView != null) {
            exitFullScreen();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) webView.onResume();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The WebView is destroyed before super.onDestroy, while the activity's window still
            // exists.
            webView.destroy();
        }
        super.onDestroy();
    }
}
