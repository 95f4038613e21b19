package com.cybevan.main.app.CustomViews;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.cybevan.main.app.Common.Constants;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.SharedPreference;

import java.io.Serializable;

/**
 * Shows the server's test, result or practice page in a WebView. The page is chosen from the
 * extras:
 * <ul>
 * <li>"url": opened as given.</li>
 * <li>"report_id" + "q_id": the report of a feed quiz question.</li>
 * <li>"quiz_status" (test series id): the test, or its result when "result_view" is "1"; "id" is
 * then the language (an int, 0 when none was picked).</li>
 * <li>"id" as a String (practice id), with no "quiz_status": the practice set.</li>
 * </ul>
 * "status" (boolean) and "type" travel on to the page as query values. Pages are under the
 * server's domain (R.string.domain_name) and get the logged-in user's id. A page can call
 * Android.onQuizSubmitted() and Android.closeQuiz() from its script.
 */
public class QuizWebView extends AppCompatActivity {

    private WebView webView;
    private ProgressBar progressBar;
    /** A test in progress asks before leaving; results and reports close straight away. */
    private boolean confirmOnExit;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Helper.enableScreenShot(this);
        setContentView(R.layout.activity_quiz_web_view);
        webView = findViewById(R.id.quizWebView);
        progressBar = findViewById(R.id.quizWebProgress);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        webView.addJavascriptInterface(new QuizBridge(), "Android");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
                progressBar.setProgress(newProgress);
            }
        });

        String url = buildUrl(getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras());
        // Like the app's other requests, the page goes to the server that app.server.url names, when it is set.
        okhttp3.HttpUrl page = okhttp3.HttpUrl.parse(url);
        webView.loadUrl(page == null ? url : com.cybevan.main.app.Utils.Network.retrofit.AppController.redirect(page).toString());
    }

    /**
     * Works out the page for the extras, see the class comment.
     */
    private String buildUrl(Bundle extras) {
        String givenUrl = extras.getString("url");
        if (!TextUtils.isEmpty(givenUrl)) {
            return givenUrl;
        }
        String userId = SharedPreference.getInstance().getLoggedInUser().getId();
        String domain = getString(R.string.domain_name);
        if (!domain.endsWith("/")) {
            domain = domain + "/";
        }
        Uri.Builder builder = Uri.parse(domain + "index.php/web_view/").buildUpon();

        String reportId = extras.getString("report_id");
        String quizId = extras.getString("quiz_status");
        // "id" is an Integer language for tests, or a String practice id (or "") otherwise.
        Serializable idExtra = extras.getSerializable("id");
        if (!TextUtils.isEmpty(reportId)) {
            builder.appendEncodedPath("question/report")
                    .appendQueryParameter("report_id", reportId)
                    .appendQueryParameter("q_id", nonNull(extras.getString("q_id")));
        } else if (!TextUtils.isEmpty(quizId)) {
            boolean result = "1".equals(extras.getString("result_view"));
            confirmOnExit = !result;
            builder.appendEncodedPath(result ? "test_series/result" : "test_series/start")
                    .appendQueryParameter("test_series_id", quizId)
                    .appendQueryParameter("lang", idExtra instanceof Integer ? String.valueOf(idExtra) : "");
        } else {
            confirmOnExit = true;
            builder.appendEncodedPath("practice/start")
                    .appendQueryParameter("practice_id", idExtra == null ? "" : String.valueOf(idExtra));
        }
        builder.appendQueryParameter("user_id", userId)
                .appendQueryParameter("status", String.valueOf(extras.getBoolean("status")));
        if (!TextUtils.isEmpty(extras.getString("type"))) {
            builder.appendQueryParameter("type", extras.getString("type"));
        }
        return builder.build().toString();
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else if (confirmOnExit) {
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.app_name))
                    .setMessage("Are you sure you want to leave? Your progress in this test may be lost.")
                    .setPositiveButton("Yes", (dialog, which) -> finish())
                    .setNegativeButton("No", (dialog, which) -> dialog.dismiss())
                    .show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    /** Calls the quiz pages make into the app. */
    private class QuizBridge {
        /** The test was submitted: lists showing attempts reload when they come back. */
        @JavascriptInterface
        public void onQuizSubmitted() {
            Constants.REFRESHPAGE = "true";
            confirmOnExit = false;
        }

        @JavascriptInterface
        public void closeQuiz() {
            runOnUiThread(QuizWebView.this::finish);
        }
    }
}
