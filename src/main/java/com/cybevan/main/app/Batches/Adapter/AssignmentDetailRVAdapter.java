/*
 * Shows assignment attachment paths, one row per string, each with an icon chosen by substrings of
 * its file name. Binding a PDF, audio, Word or PowerPoint row also downloads that file from S3
 * into a new temp file in a shared external-storage folder. The host's progress indicator shows
 * until the download callback arrives. Tapping a row opens image names in FileOpenActivity and all
 * other names in WebViewPDFActivity, passing the full attachment string. The activity must be an
 * AssignmentDetailActivity, because the download branches cast it.
 */
package com.cybevan.main.app.Batches.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.darsh.multipleimageselect.models.Image;
import com.cybevan.main.app.Batches.Activity.AssignmentDetailActivity;
import com.cybevan.main.app.Batches.Activity.FileOpenActivity;
import com.cybevan.main.app.Common.Constants;
import com.cybevan.main.app.DailyDose.Activity.WebViewPDFActivity;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.AmazonUpload.AmazonS3;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class AssignmentDetailRVAdapter  extends RecyclerView.Adapter<AssignmentDetailRVAdapter.ViewHolder>{
    Activity activity;
    /**
     * The list is used by reference, not copied. Changes made to it later show only after a notify
     * call on this adapter.
     */
    ArrayList<String>assignmentAttachment;

    public AssignmentDetailRVAdapter(Activity activity, ArrayList<String> assignmentAttachment) {
        this.activity = activity;
        this.assignmentAttachment = assignmentAttachment;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. parent is passed only
        // for layout params.
        View view = LayoutInflater.from(activity).inflate(R.layout.assignment_detail_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // position indexes straight into the list. getItemCount keeps it in range.
        holder.setData(assignmentAttachment.get(position));



    }

    @Override
    public int getItemCount() {
        return assignmentAttachment.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.attachmentsTV)
        TextView attachmentsTV;
        @BindView(R.id.attachment_image)
        ImageView attachmentImage;
        @BindView(R.id.root_layout)
        RelativeLayout root_layout;
        @BindView(R.id.audioRL)
        RelativeLayout audioRL;
        @BindView(R.id.audioIV)
        ImageView audioIV;
        /**
         * ATTACHMENT holds the full string and finalattachment only the part after the last slash.
         * Both are written by setData and read by OnClickRootLayout. Before the first bind they
         * are empty, so a tap then takes the WebView branch.
         */
        String ATTACHMENT="",finalattachment="";
        /**
         * Written by createTempFile and passed as the download target. The audio success callback
         * also reads it.
         */
        File mFileTemp;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Fills the @BindView fields through the generated binding class. This must run before
            // setData touches any view.
            ButterKnife.bind(this, itemView);

        }

        // Clears the attachment cache directory and creates a new temp file for the given type
        private void createTempFile(String type) {

            try {
                // The folder is shared by every row of every holder.
                File dir = new File(Environment.getExternalStorageDirectory()+ "/.android_attachment");
                if(dir.isDirectory())
                {
                    String[] children = dir.list();
                    if (children != null) {
                        // The folder is emptied on each call, so binding one downloadable row
                        // deletes files created for rows bound earlier.
                        for (int i = 0; i < children.length; i++) {
                            new File(dir, children[i]).delete();
                        }
                    }
                }
                if(!dir.exists())
                {
                    dir.mkdir();
                }
                try {
                    // File.createTempFile inserts a generated part between prefix and suffix,
                    // giving e.g. pdf_file_<digits>.pdf. Any other type leaves mFileTemp
                    // unchanged.
                    if(type.equals("pdf"))
                        mFileTemp = File.createTempFile("pdf_file_", ".pdf",dir);
                    else if(type.equals("audio"))
                        mFileTemp = File.createTempFile("audio_record_", ".mp3",dir);
                    else if(type.equals("docx"))
                        mFileTemp = File.createTempFile("docx_file_", ".docx", dir);
                    else if(type.equals("pptx"))
                        mFileTemp = File.createTempFile("ppt_file_", ".pptx", dir);

                } catch (IOException e) {
                    Log.e("", "external storage access error");
                    // mFileTemp keeps its previous value, which is null on a fresh holder, and the
                    // caller still starts the download with it.
                    return;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        public void setData(final String assignment_attachment) {

            // For a/b/report.pdf, lastIndexOf gives 3 and the name is report.pdf. With no slash it
            // gives -1, so the whole string is kept. Only this name is used as the S3 key.
            String fileName = assignment_attachment.substring(assignment_attachment.lastIndexOf("/")+1);
            ATTACHMENT=assignment_attachment;
            finalattachment = fileName;
            attachmentsTV.setText(fileName);
            // Holders are reused and the mp3 branch swaps these two views, so every bind resets
            // them first.
            attachmentsTV.setVisibility(View.VISIBLE);
            audioRL.setVisibility(View.GONE);

            // contains() matches anywhere in the filename, not only the extension. Branch order
            // decides the type, so a filename holding "pdf" anywhere takes this branch even if it
            // ends in ".png".
            if (fileName.contains("pdf")) {
                // The temp file must exist before the call so mFileTemp names the download target.
                createTempFile("pdf");
                ((AssignmentDetailActivity) activity).showProgress();

                // Progress is shown before the download. hideProgress is called from both sucess
                // and error.
                AmazonS3.getInstance(activity, Constants.CONGNITO_POOL_ID, Constants.AMAZON_S3_END_POINT)
                        .downloadFileFromS3(Constants.AMAZONE_BUCKET_NAME, fileName,mFileTemp,new AmazonS3.Download_CallBack() {


                            @Override
                            public void sucess(String message) {
                                Log.e("Sucess",""+message);
                                ((AssignmentDetailActivity) activity).hideProgress();
                            }

                            @Override
                            public void error(String message) {
                                Log.e("Error",""+message);
                                ((AssignmentDetailActivity) activity).hideProgress();
                            }
                        });

                // The icon is set right after the request, whatever the download's result.
                attachmentImage.setImageResource(R.mipmap.pdf);
            } else if (fileName.contains("jpeg") || fileName.contains("jpg")
                    || fileName.contains("png")) {
                // Image rows download nothing here. The tap passes the full string to
                // FileOpenActivity.
                attachmentImage.setImageResource(R.drawable.image);

            } else if (fileName.contains("mp3")) {

                // Audio rows hide the name text and show the audio layout instead.
                attachmentsTV.setVisibility(View.GONE);
                audioRL.setVisibility(View.VISIBLE);
                createTempFile("audio");
                ((AssignmentDetailActivity) activity).showProgress();
                AmazonS3.getInstance(activity, Constants.CONGNITO_POOL_ID, Constants.AMAZON_S3_END_POINT)
                        .downloadFileFromS3(Constants.AMAZONE_BUCKET_NAME, fileName,mFileTemp,new AmazonS3.Download_CallBack() {


                            @Override
                            public void sucess(String message) {
                                Log.e("Sucess",""+message);

                                // mFileTemp is read when the callback runs. If the holder has been
                                // rebound to another downloadable row by then, it names that newer
                                // file.
                                Image image = new Image(101L, mFileTemp.getName(),
                                        mFileTemp.getPath(), false);
                                ArrayList<Image> images = new ArrayList<>();
                                images.add(image);
                                ((AssignmentDetailActivity) activity).hideProgress();

                            }

                            @Override
                            public void error(String message) {
                                Log.e("Error",""+message);
                                ((AssignmentDetailActivity) activity).hideProgress();
                            }
                        });


                attachmentImage.setImageResource(R.drawable.voice_memo);

            } else if (fileName.contains("docx") || fileName.contains(activity.getResources().getString(R.string.doc_extension))) {
                // Either substring gives the .docx temp suffix.
                createTempFile("docx");
                ((AssignmentDetailActivity) activity).showProgress();

                AmazonS3.getInstance(activity, Constants.CONGNITO_POOL_ID, Constants.AMAZON_S3_END_POINT)
                        .downloadFileFromS3(Constants.AMAZONE_BUCKET_NAME, fileName,mFileTemp,new AmazonS3.Download_CallBack() {


                            @Override
                            public void sucess(String message) {
                                Log.e("Sucess",""+message);
                                ((AssignmentDetailActivity) activity).hideProgress();
                            }

                            @Override
                            public void error(String message) {
                                Log.e("Error",""+message);
                                ((AssignmentDetailActivity) activity).hideProgress();
                            }
                        });
                attachmentImage.setImageResource(R.mipmap.doc);
            } else if (fileName.contains("xls")) {
                // xls and txt rows only get an icon. Nothing is downloaded for them.
                attachmentImage.setImageResource(R.mipmap.xls);
            }
            else if (fileName.contains("txt")) {
                attachmentImage.setImageResource(R.drawable.ic_txt);
            }
            else if (fileName.contains("pptx")) {

                // Reached only when no earlier substring matched.
                createTempFile("pptx");
                ((AssignmentDetailActivity) activity).showProgress();

                AmazonS3.getInstance(activity, Constants.CONGNITO_POOL_ID, Constants.AMAZON_S3_END_POINT)
                        .downloadFileFromS3(Constants.AMAZONE_BUCKET_NAME, fileName,mFileTemp,new AmazonS3.Download_CallBack() {


                            @Override
                            public void sucess(String message) {
                                Log.e("Sucess",""+message);

                                ((AssignmentDetailActivity) activity).hideProgress();
                            }

                            @Override
                            public void error(String message) {
                                Log.e("Error",""+message);
                                ((AssignmentDetailActivity) activity).hideProgress();
                            }
                        });
                attachmentImage.setImageResource(R.mipmap.ppt);
            }


        }
        @OnClick(R.id.root_layout)
        public void OnClickRootLayout()
        {
            try{
                // Same three substrings as the image branch in setData, tested on the stored name.
                if(finalattachment.contains("jpeg") || finalattachment.contains("jpg")
                        || finalattachment.contains("png")) {

                    Intent intent = new Intent(activity, FileOpenActivity.class);
                    intent.putExtra("attachment",ATTACHMENT);
                    // Empty strings are sent for these extras.
                    intent.putExtra("profile_image_my","");
                    intent.putExtra("filePath","");
                    activity.startActivity(intent);

                }

                else {
                    // Every non-image name goes here, including mp3, xls and txt, and the empty
                    // name before any bind.
                    Intent intent = new Intent(activity, WebViewPDFActivity.class);
                    intent.putExtra("url",ATTACHMENT);
                    activity.startActivity(intent);

                }
            }catch (Exception e) {
                // A failed launch is printed, not rethrown, so the tap does nothing visible.
                e.printStackTrace();
            }

        }
    }
}
