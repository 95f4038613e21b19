/*
 * Opens the document named by the "url" extra inside a WebView, wrapped in the Google Docs
 * embedded viewer, and mirrors page-load progress on a progress bar. The window is marked secure,
 * so screenshots and screen recordings of it are blocked. Navigation inside the viewer is
 * cancelled, and a page that finishes with an empty title is reloaded. Portrait clears fullscreen,
 * other orientations set it, and back steps through WebView history before leaving.
 */
package com.cybevan.main.app.DailyDose.Activity;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.beardedhen.androidbootstrap.BootstrapProgressBar;
import com.cybevan.main.app.R;

public class WebViewPDFActivity extends AppCompatActivity {
    /**
     * Shared between onCreate, which configures and loads it, and onBackPressed, which walks its
     * history.
     */
    WebView webView;
    String TAG=WebViewPDFActivity.class.getSimpleName();
    private BootstrapProgressBar progressBar;

    //Orientation
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            Log.e(TAG, "onConfigurationChanged: "+newConfig.orientation );
            // 1 is Configuration.ORIENTATION_PORTRAIT; any other value, such as landscape (2),
            // switches the window to fullscreen.
            if ( newConfig.orientation == 1) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //end Orientation
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Everything below runs on every creation, with or without saved state.
        {
            // Set before setContentView so the secure flag covers the window from its first frame.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
            setContentView(R.layout.activity_web_view_p_d_f);
            webView = (WebView) findViewById(R.id.webView);
            progressBar = (BootstrapProgressBar) findViewById(R.id.progressBar);
            // The launcher must supply extras with a "url" key; a null getExtras() throws here.
            String url=getIntent().getExtras().getString("url");
            Log.d(TAG,"url is "+url);

            Toolbar myChildToolbar =
                    (Toolbar) findViewById(R.id.tabanim_toolbar);
            // Installing the toolbar as the action bar lets its home button reach
            // onOptionsItemSelected as android.R.id.home.
            setSupportActionBar(myChildToolbar);

            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS exists only from API 21, hence the version guard.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }

            // Clearing cache and history means each open fetches the document again and back
            // history starts empty.
            webView.clearCache(true);
            webView.clearHistory();
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setSupportZoom(true);
            webSettings.setDefaultTextEncodingName("utf-8");
            webSettings.setPluginState(WebSettings.PluginState.ON);
            webSettings.setAllowFileAccess(true);
            webSettings.getJavaScriptCanOpenWindowsAutomatically();
            webSettings.getAllowUniversalAccessFromFileURLs();
            // The document address is appended as the viewer's url parameter, so the WebView loads
            // the viewer page, not the file directly.
            webView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + url);
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    Log.e(TAG, "onPageFinished: " );
                    // An empty title is treated as a viewer page that did not render; the page
                    // reloads and the progress bar stays visible until a load ends with a
                    // non-empty title.
                    if (view.getTitle().equals("")) {
                        view.reload();
                    } else {
                        progressBar.setVisibility(View.GONE);
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    Log.e(TAG, "shouldOverrideUrlLoading: " );
                    return true;
                }
            });


            webView.setWebChromeClient(new WebChromeClient() {
                public void onProgressChanged(WebView view, int progress) {
                    // WebView reports progress from 0 to 100, passed straight to the bar.
                    progressBar.setProgress(progress);
                    super.onProgressChanged(view, progress);
                }
            });
            
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.e(TAG, "the item id is "+ item.getItemId());
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow closes the activity outright instead of stepping back
                // through WebView history.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    @Override
    public void onBackPressed() {
        // Back first retraces pages inside the WebView and closes the activity only when there is
        // no page to return to.
        if (this.webView.canGoBack()) {
            this.webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
