package com.cybevan.main.app.Batches.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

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
import java.util.Objects;

/**
 * Shows an attachment. Images load into the ImageView, PDFs into PDFView, and .docx or .pptx files
 * go to another app.
 */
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

        toolbarBackBtn.setColorFilter(getResources().getColor(R.color.black));

        Bundle bundle = getIntent().getExtras();
        // All three extras must be present. requireNonNull throws NullPointerException when one is
        // absent.
        String attachment = Objects.requireNonNull(bundle.getString("attachment")).trim();

        String profileImage = Objects.requireNonNull(bundle.getString("profile_image_my")).trim();
        String filePath = Objects.requireNonNull(bundle.getString("filePath")).trim();

        // Matching is by case-sensitive substring and checked in this order. A profile_image_my of
        // "2" forces the image path whatever the extension.
        if (attachment.contains(".jpeg") || attachment.contains(".jpg") || attachment.contains(".png") || profileImage.equals("2")){
            imageFile.setVisibility(View.VISIBLE);
            // Images load from attachment, while the PDF and Office branches read the local
            // filePath.
            Ion.with(this).load(attachment).intoImageView(imageFile);
        }
        else if (attachment.contains(".pdf")){
            pdfViewer.setVisibility(View.VISIBLE);
            try {

                pdfViewer.fromFile(new File(filePath))
                        .enableSwipe(true)
                        .scrollHandle(new DefaultScrollHandle(this))
                        .defaultPage(0)
                        .onLoad(new OnLoadCompleteListener() {
                            @Override
                            public void loadComplete(int nbPages) {
                                // Shows the loaded page count.
                                Toast.makeText(FileOpenActivity.this, String.valueOf(nbPages), Toast.LENGTH_LONG).show();
                            }
                        })
                        .load();

            } catch (Exception e){
                e.printStackTrace();
            }
        }

        else if (filePath.contains(".docx")){
            Intent target = new Intent();
            target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            target.setAction(Intent.ACTION_VIEW);
            target.setDataAndType(Uri.fromFile(new File(filePath)),"application/msword");

            // startActivity throws ActivityNotFoundException when no installed app handles this
            // type.
            startActivity(target);
            // This screen closes after handing the file off, so it is not left behind the viewer.
            finish();
        }
        else if (filePath.contains(".pptx")){
            Intent target = new Intent();
            target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            target.setAction(Intent.ACTION_VIEW);
            target.setDataAndType(Uri.fromFile(new File(filePath)),"application/vnd.ms-powerpoint");

            startActivity(target);
            finish();
        }
    }

    @OnClick(R.id.toolbarBackBtn)
    public void OnClickToolBarBackBtn(){
        onBackPressed();
    }
}
