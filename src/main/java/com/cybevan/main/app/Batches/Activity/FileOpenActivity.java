/*
 * Shows one attachment named in the intent extras, choosing how from the names' extensions.
 * Images, and anything with the "2" profile flag, are loaded with Ion into an ImageView from
 * attachment. PDFs are rendered from the local filePath in the PDF view. .docx and .pptx paths are
 * handed to another app through a FileProvider URI, and this screen then finishes. Any other name
 * leaves both views in their layout state, with only the back button active.
 */
package com.cybevan.main.app.Batches.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cybevan.main.app.Common.SetThemeDynamic;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.SharedPreference;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.koushikdutta.ion.Ion;

import java.io.File;
import java.util.Locale;
import java.util.Objects;

public class FileOpenActivity extends AppCompatActivity {

    @BindView(R.id.imageFile)
    ImageView imageFile;
    @BindView(R.id.toolbarBackBtn)
    ImageView toolbarBackBtn;
    @BindView(R.id.pdfViewer)
    PDFView pdfViewer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetThemeDynamic.setThemeDynamic(this, SharedPreference.getInstance().getString("app_theme"));
        setContentView(R.layout.activity_file_open);
        ButterKnife.bind(this);

        // The back icon is tinted black whatever theme was applied.
        toolbarBackBtn.setColorFilter(getResources().getColor(R.color.black));

        // getExtras returns null when the intent carries no extras, and the following getString
        // calls then throw.
        Bundle bundle = getIntent().getExtras();
        // attachment and filePath must be present. requireNonNull throws NullPointerException when
        // one is absent. A missing profile_image_my counts as empty.
        String attachment = Objects.requireNonNull(bundle.getString("attachment")).trim();

        String profileImage = Objects.requireNonNull(bundle.getString("profile_image_my", "")).trim();
        String filePath = Objects.requireNonNull(bundle.getString("filePath")).trim();
        // Locale.ROOT makes lowercasing independent of the device language, so the extension
        // checks behave the same everywhere.
        String lowerAttachment = attachment.toLowerCase(Locale.ROOT);
        String lowerFilePath = filePath.toLowerCase(Locale.ROOT);

        // Matching is by case-insensitive substring and checked in this order. A profile_image_my of
        // "2" forces the image path whatever the extension.
        if (lowerAttachment.contains(".jpeg") || lowerAttachment.contains(".jpg") || lowerAttachment.contains(".png") || profileImage.equals("2")){
            imageFile.setVisibility(View.VISIBLE);
            // The image is loaded from attachment, not from filePath.
            Ion.with(this).load(attachment).intoImageView(imageFile);
        }
        else if (lowerAttachment.contains(".pdf")){
            pdfViewer.setVisibility(View.VISIBLE);
            try {

                // The document is read from the local filePath and opens on page 0 with swiping
                // and a scroll handle.
                pdfViewer.fromFile(new File(filePath))
                        .enableSwipe(true)
                        .scrollHandle(new DefaultScrollHandle(this))
                        .defaultPage(0)
                        .onLoad(new OnLoadCompleteListener() {
                            @Override
                            public void loadComplete(int nbPages) {
                                // Once loading completes, the page count is shown as a long toast.
                                Toast.makeText(FileOpenActivity.this, String.valueOf(nbPages), Toast.LENGTH_LONG).show();
                            }
                        })
                        .load();

            } catch (Exception e){
                // Any exception raised while setting up the viewer is only logged.
                e.printStackTrace();
            }
        }

        else if (lowerFilePath.contains(".docx")){
            Intent target = new Intent();
            // The read-grant flag lets the receiving app open the content URI. NEW_TASK lets it
            // start in its own task.
            target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            target.setAction(Intent.ACTION_VIEW);
            // getUriForFile throws IllegalArgumentException unless a provider with authority
            // packageName + ".fileprovider" is declared and the file lies under one of its
            // configured paths.
            target.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(filePath)),"application/vnd.openxmlformats-officedocument.wordprocessingml.document");

            try {
                startActivity(target);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "No app found to open this file", Toast.LENGTH_LONG).show();
            }
            // The screen finishes whether or not an app was found.
            finish();
        }
        else if (lowerFilePath.contains(".pptx")){
            Intent target = new Intent();
            target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            target.setAction(Intent.ACTION_VIEW);
            // The intent carries the application/vnd.ms-powerpoint type, and apps that accept that
            // type are offered.
            target.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(filePath)),"application/vnd.ms-powerpoint");

            try {
                startActivity(target);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "No app found to open this file", Toast.LENGTH_LONG).show();
            }
            // As in the .docx branch, this screen closes after the hand-off attempt.
            finish();
        }
    }

    @OnClick(R.id.toolbarBackBtn)
    public void OnClickToolBarBackBtn(){
        onBackPressed();
    }
}
