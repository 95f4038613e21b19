/*
 * Shows the HTML description of one curriculum file in a WebView. onCreate applies the saved
 * theme, inflates the layout, binds views with ButterKnife, reads the file metadata from the
 * intent and loads its description as inline HTML. Links inside the page go through a custom
 * WebViewClient that hands PDFs to an external viewer, and the back icon runs the normal back
 * navigation.
 */
package com.cybevan.main.app.Study.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cybevan.main.app.Common.SetThemeDynamic;
import com.cybevan.main.app.Model.Courses.Curriculam;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.SharedPreference;

public class ConceptsDescriptionActivity extends AppCompatActivity {

    @BindView(R.id.concept_single_item_TV)
    WebView description;
    Curriculam.File_meta file_meta;

    @BindView(R.id.backIV)
    ImageView backIV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme has to be applied before setContentView so the views inflated there pick up
        // its attributes.
        SetThemeDynamic.setThemeDynamic(this, SharedPreference.getInstance().getString("app_theme"));
        setContentView(R.layout.activity_concepts_description);
        Helper.enableScreenShot(ConceptsDescriptionActivity.this);
        // Binding has to follow setContentView because it looks the views up in the inflated
        // layout; description and backIV are null until this call.
        ButterKnife.bind(this);

        // The caller must put a Curriculam.File_meta under the file_name key; without it file_meta
        // is null and the loadDataWithBaseURL call below throws.
        file_meta = (Curriculam.File_meta) getIntent().getSerializableExtra("file_name");

        // Swallow touches so the content cannot be scrolled or tapped
        description.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // The flag exists only from API 21 on, hence the version check; it lets the window draw
        // the backgrounds of the system bars itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }

        WebSettings settings = description.getSettings();
        description.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                if (url.endsWith(".pdf")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(url), "application/pdf");
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    } else {
                        view.loadUrl("https://docs.google.com/viewer?url=" + url);
                    }
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
        });


        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setPluginState(WebSettings.PluginState.ON);
        description.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // With a null base URL, relative links and resources in the HTML have nothing to resolve
        // against; the content is read as UTF-8 text/html.
        description.loadDataWithBaseURL(null, file_meta.getDescription(), "text/html", "UTF-8", null);
    }

    @OnClick(R.id.backIV)
    public void OnClickBackIV(){
        onBackPressed();
    }
}
