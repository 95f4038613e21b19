/*
 * Builds the screen for creating or editing a batch assignment: a form with topic, marks,
 * submission date, notes, chosen students, two SMS checkboxes and file attachments taken from the
 * camera, the gallery, the document picker or the microphone. Each attachment becomes an entry in
 * imageArrayList and is uploaded to the S3 bucket by uploadFileToAmazon, whose success callback
 * appends the object's URL to amazonUploadUrl. The shared-preference integer "counter" is the
 * index of the entry being handled: setup methods add one entry and upload the entry at that
 * index, and InitImageAdapter then advances the counter. The list and the counter stay in step
 * only while each setup call adds a single entry. On submit the form is validated, the URLs are
 * joined with commas, and the add or edit API is called, chosen by the "type" intent extra. A
 * response whose status is "true" closes the screen.
 */
package com.cybevan.main.app.Batches.Activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.darsh.multipleimageselect.models.Image;
import com.cybevan.main.app.Batches.Adapter.ImageAssignmentAdapter;
import com.cybevan.main.app.Batches.Model.AssignmentListModel;
import com.cybevan.main.app.Batches.Model.AudioRecordView;
import com.cybevan.main.app.Batches.Model.BatchListModel;
import com.cybevan.main.app.Batches.Model.StudentModel;
import com.cybevan.main.app.Common.Constants;
import com.cybevan.main.app.Common.SetThemeDynamic;
import com.cybevan.main.app.CustomViews.Progress;
import com.cybevan.main.app.CustomViews.imagecropper.CropImage;
import com.cybevan.main.app.CustomViews.imagecropper.TakeImageClass;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.AmazonUpload.AmazonS3;
import com.cybevan.main.app.Utils.AmazonUpload.GetFilePath;
import com.cybevan.main.app.Utils.AppPermissionsRunTime;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.RetrofitResponse;
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface;
import com.cybevan.main.app.Utils.SharedPreference;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.JsonObject;
import com.jaiselrahman.filepicker.activity.FilePickerActivity;
import com.jaiselrahman.filepicker.config.Configurations;
import com.jaiselrahman.filepicker.model.MediaFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the AudioRecordView listener, so the recording view's start, complete and cancel events
 * drive MediaRecorder here. Acts as the TakeImageClass callback, so a cropper can return an image
 * path through imagePath.
 */
public class AddAssignmentActivity extends AppCompatActivity implements AudioRecordView.RecordingListener, TakeImageClass.imagefromcropper {
    /**
     * First-level attachment sheet. attachBtn expands it once permissions are granted, and each
     * attachment choice collapses it again. faddedView dims the screen behind it.
     */
    @BindView(R.id.bottom_sheet)
    LinearLayout bottomSheet;
    @BindView(R.id.faddedView)
    View faddedView;
    /**
     * Second-level sheet with the camera and gallery pickers. It is opened from the gallery choice
     * of the first sheet.
     */
    @BindView(R.id.pick_image_bottom_sheet)
    LinearLayout pickImageBottomSheet;
    @BindView(R.id.faddedViewPickupImage)
    View faddedViewPickupImage;
    /**
     * Vertical list of attachments. It gets a new ImageAssignmentAdapter over imageArrayList each
     * time an attachment is added.
     */
    @BindView(R.id.multiImageRV)
    RecyclerView multiImageRV;
    private BottomSheetBehavior bottomSheetBehavior;
    private BottomSheetBehavior pickImagebottomSheetBehavior;
    /**
     * Request codes matched in onActivityResult. Student selection uses the literal 9876 and
     * cropping uses the literal 3, so a new code must differ from all of these.
     */
    private static final int REQUEST_CODE_CAMERA = 321;
    public static final int REQUEST_CODE_GALLERY = 0x1;
    /**
     * Result of the document picker. Only the first element is used, because the picker allows one
     * selection.
     */
    private ArrayList<MediaFile> docMediaFiles;
    private ImageAssignmentAdapter imageRVAdapter;
    /**
     * All attachments shown and uploaded, as the app's own MediaFile model, not the picker
     * library's MediaFile used by docMediaFiles. The shared "counter" value indexes into this
     * list.
     */
    private ArrayList<com.cybevan.main.app.Model.MediaFile> imageArrayList;
    private static final int REQUEST_TAKE_GALLERY_DOC = 123;
    /**
     * Target file for camera, gallery and crop images. A fresh one is created in the attachment
     * folder for each pick.
     */
    private File mFileTemp;
    private static final int REQUEST_CODE_PERMISSION_MULTIPLE = 333;
    /**
     * Permission set requested by checkPermission. It is kept so onRequestPermissionsResult can
     * ask for exactly the same set again.
     */
    private ArrayList<AppPermissionsRunTime.MyPermissionConstants> myPermissionConstantsArrayList;
    @BindView(R.id.toolbartitleTV)
    TextView toolbarTitle;
    @BindView(R.id.doneBtn)
    TextView doneBtn;
    @BindView(R.id.batchNameET)
    EditText batchNameET;
    @BindView(R.id.assignmentMarksET)
    EditText assignmentMarksET;
    @BindView(R.id.selectDateBtn)
    TextView selectDateBtn;
    @BindView(R.id.notesET)
    EditText notesET;
    @BindView(R.id.addStudentsBtn)
    TextView addStudentsBtn;
    @BindView(R.id.notifyCH)
    CheckBox notifyCH;
    @BindView(R.id.informCH)
    CheckBox informCH;
    @BindView(R.id.attachBtn)
    TextView attachBtn;
    @BindView(R.id.cameraPicker)
    LinearLayout cameraPicker;
    @BindView(R.id.galleryPicker)
    LinearLayout galleryPicker;
    /**
     * URLs of uploads that finished, in completion order, not pick order. API_SUBMIT_ASSIGNMENT
     * joins them into amazonUploadURLFinal.
     */
    public ArrayList<String> amazonUploadUrl;
    StringBuffer amazonUploadURLFinal;
    /**
     * Comma-separated ids collected by addDeletedIdToMeta.
     */
    public String deleted_meta_ids;
    /**
     * "add" selects the create flow and any other value the edit flow. onCreate calls equals on it
     * directly, so the starting intent must carry the "type" extra.
     */
    String activityType;
    Progress mProgress;
    /**
     * Null until StudentSelectionActivity returns a result. The edit branch of
     * API_SUBMIT_ASSIGNMENT relies on catching the resulting exception.
     */
    private List<StudentModel> selectedStudentList;
    /**
     * Read in initView. Only the add request sends its id.
     */
    private BatchListModel batchData;
    /**
     * Stored assignment used to prefill the form and to supply the id in edit mode.
     */
    AssignmentListModel assignmentData;
    final String TAG = "MediaRecording";
    /**
     * Student ids sent to the API. Edit mode splits them from the stored student_id, and a
     * selection result replaces them.
     */
    private final ArrayList<String> ids = new ArrayList<>();

    @BindView(R.id.recordingView)
    AudioRecordView recordingView;
    @BindView(R.id.textCancelRecordingBtn)
    TextView textCancelRecordingBtn;


    /**
     * Set by InitImageAdapter from the type of the newest entry. ab holds the starting value
     * written to "counter" in onCreate.
     */
    public boolean isattachmentadded = false;
    public int ab = 0;
    int totalCount = 200;
    @BindView(R.id.imageStop)
    ImageView imageStop;
    /**
     * Wall-clock start of the current recording, used only to log its length on completion.
     */
    long time;
    /**
     * Null when no recording is prepared. Completion and cancel both check it before touching the
     * recorder.
     */
    MediaRecorder recorder;
    File audiofile = null;
    @BindView(R.id.toolbarBackBtn)
    ImageView backBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView, so the inflated layout picks up its
        // attributes.
        SetThemeDynamic.setThemeDynamic(this, SharedPreference.getInstance().getString("app_theme"));
        setContentView(R.layout.activity_add_assignment);
        ButterKnife.bind(this);
        Helper.enableScreenShot(this);
        // Resets the shared counter to 0, so the first attachment added on this screen is read
        // back at index 0.
        SharedPreference.getInstance().putInt("counter", ab);
        recordingView.setRecordingListener(this);
        imageArrayList = new ArrayList<>();
        docMediaFiles = new ArrayList<>();
        amazonUploadUrl = new ArrayList<>();
        amazonUploadURLFinal = new StringBuffer();
        initView();
        assignmentData = SharedPreference.getInstance().getAssignmentDetailData();
        activityType = getIntent().getStringExtra("type");
        // activityType must be non-null here. Add mode sets the titles and clears the stored
        // last-upload URL.
        if (activityType.equals("add")) {
            toolbarTitle.setText(R.string.addassignments);
            doneBtn.setText(R.string.addassignments);
            SharedPreference.getInstance().putString("attachment_to_s3", "");
            if (amazonUploadUrl != null && amazonUploadUrl.size() > 0) {
                amazonUploadUrl.remove(SharedPreference.getInstance().getInt("counter"));
                int counterst = SharedPreference.getInstance().getInt("counter");
                counterst--;
                SharedPreference.getInstance().putInt("counter", counterst);
            }
        } else {
            // Edit mode fills the form from assignmentData, then restores its single attachment by
            // downloading it from S3.
            if (assignmentData != null) {
                toolbarTitle.setText(R.string.editassignments);
                doneBtn.setText(R.string.savechanges);
                batchNameET.setText(assignmentData.getTopic());
                assignmentMarksET.setText(assignmentData.getAssignmentMarks());
                selectDateBtn.setText(assignmentData.getSubmissionDate());
                notesET.setText(assignmentData.getDescription());
                attachBtn.setText(R.string.attachments);
                // Takes the text after the last slash of the stored attachment URL as the S3 key.
                // For example, ".../bucket/pdf_file_12.pdf" gives "pdf_file_12.pdf".
                final String attachmentName = assignmentData.getAttachment().substring(assignmentData.getAttachment().lastIndexOf("/") + 1);

                // The extension is detected by substring tests, and the first match wins: a name
                // containing both "jpg" and "pdf" is treated as an image. A name matching none of
                // the tests leaves tempFile as it was.
                if (attachmentName.contains("jpeg") || attachmentName.contains("png") || attachmentName.contains("jpg")) {
                    createTempFile("jpeg");
                } else if (attachmentName.contains("pdf")) {
                    createTempFile("pdf");
                } else if (attachmentName.contains(".mp3")) {
                    createTempFile("audio");
                } else if (attachmentName.contains("docx") || attachmentName.contains(getString(R.string.doc_extension))) {
                    createTempFile("docx");
                } else if (attachmentName.contains("pptx")) {
                    createTempFile("pptx");
                }
                try {
                    showProgress();
                    AmazonS3 s3 = AmazonS3.getInstance(AddAssignmentActivity.this, Constants.CONGNITO_POOL_ID, Constants.AMAZON_S3_END_POINT);
                    // Downloads the key into tempFile. The callbacks run later, so the student and
                    // checkbox setup below completes before the attachment appears.
                    s3.downloadFileFromS3(Constants.AMAZONE_BUCKET_NAME, attachmentName, tempFile, new AmazonS3.Download_CallBack() {
                        @Override
                        public void sucess(String url) {
                            Log.e("Sucess", url + "");
                            // Images and ".mp3" recordings go through setupImages and setupAudio.
                            // Everything else goes through setupDocument. Each of these uploads
                            // the downloaded copy again under the temp file's name and advances
                            // the counter.
                            if (attachmentName.contains("jpeg") || attachmentName.contains("png") || attachmentName.contains("jpg")) {
                                Image image = new Image(101L, tempFile.getName(), tempFile.getPath(), false);
                                ArrayList<Image> currentImage = new ArrayList<>();
                                currentImage.add(image);
                                setupImages(currentImage);
                            } else if (attachmentName.contains(".mp3")) {
                                Image image = new Image(101L, tempFile.getName(), tempFile.getPath(), false);
                                ArrayList<Image> currentImage = new ArrayList<>();
                                currentImage.add(image);
                                setupAudio(currentImage);
                            } else {
                                setupDocument(tempFile);
                            }
                            // Replaces the adapter that InitImageAdapter already set, shows the
                            // list and hides the download progress.
                            imageRVAdapter = new ImageAssignmentAdapter(AddAssignmentActivity.this, imageArrayList);
                            multiImageRV.setAdapter(imageRVAdapter);
                            multiImageRV.setVisibility(View.VISIBLE);
                            hideProgress();
                        }

                        @Override
                        public void error(String errormsg) {
                            Log.e("Error", errormsg + "");
                            hideProgress();
                            if (!TextUtils.isEmpty(attachmentName))
                                Toast.makeText(AddAssignmentActivity.this, errormsg + "", Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    hideProgress();
                }
                // count equals the number of comma pieces. For example, "4,7,9" gives 3 ids and
                // the label "3 students". An empty student_id still splits into one empty piece,
                // giving count 1.
                int count = 0;
                final String[] stuIds = (assignmentData.getStudent_id().split(","));
                for (String ids_ : stuIds) {
                    ids.add(ids_);
                    count++;
                }
                addStudentsBtn.setText(count + " students");

                // Each checkbox is checked only when its stored value is exactly "1".
                notifyCH.setChecked(assignmentData.getSms_status().equals("1"));
                informCH.setChecked(assignmentData.getSubmission_sms_status().equals("1"));

            }
        }

    }

    /*Set Document to ImageAdapter*/
    private void setupDocument(File tempFile) {
        // Accepts the file when its path is empty or contains one of the listed extension strings.
        // Otherwise it shows a format error and adds nothing.
        com.cybevan.main.app.Model.MediaFile mediaFile = new com.cybevan.main.app.Model.MediaFile();
        String file = tempFile.getAbsolutePath();
        boolean isDocAllowed = TextUtils.isEmpty(file)
                || file.contains(getString(R.string.pdf_extension))
                || file.contains(getString(R.string.doc_extension))
                || file.contains(getString(R.string.pptx_extension))
                || file.contains(getString(R.string.txt_extension))
                || file.contains(getString(R.string.xls_extension));
        if (!isDocAllowed) {
            Toast.makeText(this, R.string.file_format_error, Toast.LENGTH_SHORT).show();
        } else {
            // Icon and type come from the first matching extension, checked in the order pdf, doc,
            // xls, pptx, txt. The order decides the type for a path containing several of them.
            if (file.contains(getString(R.string.pdf_extension))) {
                mediaFile.setImage(BitmapFactory.decodeResource(getResources(), R.mipmap.pdf));
                mediaFile.setFile_type("pdf");
            } else if (file.contains(getString(R.string.doc_extension))) {
                mediaFile.setImage(BitmapFactory.decodeResource(getResources(), R.mipmap.doc));
                mediaFile.setFile_type("doc");
            } else if (file.contains(getString(R.string.xls_extension))) {
                mediaFile.setImage(BitmapFactory.decodeResource(getResources(), R.mipmap.xls));
                mediaFile.setFile_type("xls");
            } else if (file.contains(getString(R.string.pptx_extension))) {
                mediaFile.setImage(BitmapFactory.decodeResource(getResources(), R.mipmap.ppt));
                mediaFile.setFile_type("ppt");
            } else if (file.contains(getString(R.string.txt_extension))) {
                mediaFile.setImage(BitmapFactory.decodeResource(getResources(), R.drawable.ic_txt));
                mediaFile.setFile_type("txt");
            }

            // The display name is the last segment after splitting on "/".
            String[] fileName = file.split("/");
            mediaFile.setFile_name(fileName[fileName.length - 1]);
            mediaFile.setFile(file);
            imageArrayList.add(mediaFile);

            // While the counter equals the list size before the add, this index is the new entry.
            // For example, an empty list with counter 0 gets its entry at 0, uploads it, and
            // InitImageAdapter moves the counter to 1.
            uploadFileToAmazon(new File(imageArrayList.get(SharedPreference.getInstance().getInt("counter")).getFile()));
            InitImageAdapter();
        }
    }

    private void initView() {
        toolbarTitle.setText(R.string.addassignments);
        mProgress = new Progress(this);
        batchData = SharedPreference.getInstance().getBatchDetailData();
        // Both sheets start collapsed. Their callbacks keep each dim view in step with its sheet.
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        pickImagebottomSheetBehavior = BottomSheetBehavior.from(pickImageBottomSheet);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        pickImagebottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        // The dim view shows while the sheet settles and hides when it becomes hidden or
        // collapsed. The expanded state leaves it untouched.
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                switch (newState) {
                    case BottomSheetBehavior.STATE_HIDDEN:
                        faddedView.setVisibility(View.GONE);
                        break;
                    case BottomSheetBehavior.STATE_SETTLING:
                        faddedView.setVisibility(View.VISIBLE);
                        break;
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        faddedView.setVisibility(View.GONE);
                        break;
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
        pickImagebottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                switch (newState) {
                    case BottomSheetBehavior.STATE_HIDDEN:
                        faddedViewPickupImage.setVisibility(View.GONE);
                        break;
                    case BottomSheetBehavior.STATE_SETTLING:
                        faddedViewPickupImage.setVisibility(View.VISIBLE);
                        break;
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        faddedViewPickupImage.setVisibility(View.GONE);
                        break;
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
        // Attachments are listed top to bottom in insertion order.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        multiImageRV.setLayoutManager(mLayoutManager);
    }

    @OnClick(R.id.galleryuploadBtn)
    public void OnImageUpload() {
        // Swaps sheets: the attachment sheet collapses and the camera/gallery sheet expands.
        // setHideable lets the user swipe it away, which hides the dim view through its callback.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        pickImagebottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        pickImagebottomSheetBehavior.setHideable(true);
    }

    private void openImageChooser() {
        // Dialog alternative to the picker sheet. Each button dismisses the dialog before starting
        // its picker.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.app_name)
                .setMessage(R.string.choose_image)
                .setCancelable(true)
                .setPositiveButton("Camera", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        takePicture();
                    }
                }).setNegativeButton("Gallery", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                openGallery();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void takePicture() {
        // No EXTRA_OUTPUT is given, so the camera app returns only a small Bitmap in the "data"
        // extra, which onActivityResult saves as a JPEG.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); //for image
        startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    private void openGallery() {
        // GET_CONTENT returns a content URI, not a file path, so onActivityResult copies the
        // stream into a local file before using it.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_GALLERY);
    }

    @OnClick(R.id.documentuploadBtn)
    public void OnUpload() {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        // Single-file picker limited to the listed suffixes, with images and videos hidden. The
        // result arrives under REQUEST_TAKE_GALLERY_DOC.
        Intent intent = new Intent(AddAssignmentActivity.this, FilePickerActivity.class);
        intent.putExtra(FilePickerActivity.CONFIGS, new Configurations.Builder()
                .setCheckPermission(true)
                .setMaxSelection(1).setShowFiles(true).setSuffixes("pdf", "doc", "docx", "ppt", "pptx").setShowImages(false).setShowVideos(false)
                .build());
        startActivityForResult(intent, REQUEST_TAKE_GALLERY_DOC);
    }

    @OnClick(R.id.faddedView)
    public void onClickView(View view) {
        // A tap on the dim area closes the attachment sheet only when it is fully expanded.
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            faddedView.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.cameraPicker)
    public void OnClickCameraPicker() {
        // The sheet is collapsed before the camera launches, so it is closed when the user comes
        // back.
        pickImagebottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        takePicture();
    }

    @OnClick(R.id.galleryPicker)
    public void OnClickGalleryPicker() {
        pickImagebottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        openGallery();
    }

    @OnClick(R.id.faddedViewPickupImage)
    public void onClickFaddedViewPickupImage(View view) {
        // Same close-on-tap rule for the camera/gallery sheet and its dim view.
        if (pickImagebottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            pickImagebottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            faddedViewPickupImage.setVisibility(View.GONE);
        }
    }

    /**
     * Counts denied request rounds over the life of the screen. It is never reset, so three
     * denials in total trigger the settings dialog.
     */
    private int multiplePermissionCounter = 0;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CODE_PERMISSION_MULTIPLE) {
            // An empty result array, as from an interrupted request, counts as a denial.
            boolean isAnyPermissionDenied = grantResults.length == 0;
            if (isAnyPermissionDenied) multiplePermissionCounter++;
            // Stops at the first denied permission, so one round adds at most 1 to the counter.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    multiplePermissionCounter++;
                    isAnyPermissionDenied = true;
                    break;
                }
            }
            if (!isAnyPermissionDenied) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                bottomSheetBehavior.setHideable(true);
            } else {
                // The first two denied rounds ask again. The third shows the denial dialog. For
                // example, deny, deny, deny gives a counter of 3 and the dialog, with no further
                // request.
                if (multiplePermissionCounter >= 3) {
                    Helper.aDialogOnPermissionDenied(AddAssignmentActivity.this);
                } else {
                    AppPermissionsRunTime.checkPermission(this, myPermissionConstantsArrayList, REQUEST_CODE_PERMISSION_MULTIPLE);
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void checkPermission() {
        // Below API 23, permissions are granted at install, so the sheet opens at once. Otherwise
        // it opens here only when the helper returns true, and the result callback opens it after
        // a grant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            myPermissionConstantsArrayList = new ArrayList<>();
            myPermissionConstantsArrayList.add(AppPermissionsRunTime.MyPermissionConstants.PERMISSION_CAMERA);
            myPermissionConstantsArrayList.add(AppPermissionsRunTime.MyPermissionConstants.PERMISSION_WRITE_EXTERNAL_STORAGE);
            myPermissionConstantsArrayList.add(AppPermissionsRunTime.MyPermissionConstants.PERMISSION_READ_EXTERNAL_STORAGE);
            myPermissionConstantsArrayList.add(AppPermissionsRunTime.MyPermissionConstants.PERMISSION_AUDIO_RECORDING);

            if (AppPermissionsRunTime.checkPermission(this, myPermissionConstantsArrayList, REQUEST_CODE_PERMISSION_MULTIPLE)) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                bottomSheetBehavior.setHideable(true);
            }
        } else {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            bottomSheetBehavior.setHideable(true);
        }
    }

    @OnClick(R.id.attachBtn)
    public void OnClickAttachBtn() {
        checkPermission();
    }

    @OnClick(R.id.selectDateBtn)
    public void OnClickSelectSubmissionDate() {
        // The picker starts on today's date. The hour and minute reads have no effect.
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day_of_month = cal.get(Calendar.DAY_OF_MONTH);
        cal.get(Calendar.HOUR_OF_DAY);
        cal.get(Calendar.MINUTE);
        DatePickerDialog d = new DatePickerDialog(AddAssignmentActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months are zero-based, so 0 is passed to Helper.getMonth as 1. The
                // formatted text is what the API later receives as the submission date.
                selectDateBtn.setText(dayOfMonth + " " + Helper.getMonth((month + 1)) + " " + year);
            }
        }, year, month, day_of_month);
        // The minimum is one second before now, so earlier days are blocked while the current day
        // stays inside the allowed range.
        d.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        d.show();
    }

    @OnClick(R.id.addStudentsBtn)
    public void OnStudentSelectBtn() {
        // Sends the current ids under "student_ids". The selection comes back under request code
        // 9876.
        Intent intent = new Intent(AddAssignmentActivity.this, StudentSelectionActivity.class);
        intent.putStringArrayListExtra("student_ids", ids);
        startActivityForResult(intent, 9876);
    }

    private void startCropImage(int orientation, String uri) {
        // Opens the cropper with a 300 by 300 aspect and the given rotation. Its result, code 3,
        // is read back from mFileTemp.
        Intent intent = new Intent(this, CropImage.class);
        intent.putExtra("image-path", uri);
        intent.putExtra("aspectX", 300);
        intent.putExtra("aspectY", 300);
        intent.putExtra("orientation_in_degrees", orientation);
        startActivityForResult(intent, 3);
    }


    /*Clear the attachment folder and create a temp file of the given type in it for the downloaded attachment */
    private void createTempFile(String fileType) {
        // Every file already in the folder is deleted first, so only the newest temp file
        // survives. A downloaded attachment and a picked image cannot both remain on disk.
        File attachmentDir = new File(Environment.getExternalStorageDirectory() + "/.android_attachment");
        if (attachmentDir.isDirectory()) {
            String[] children = attachmentDir.list();
            for (int i = 0; i < children.length; i++) {
                new File(attachmentDir, children[i]).delete();
            }
        }
        if (!attachmentDir.exists()) {
            attachmentDir.mkdir();
        }

        try {
            // An unknown fileType creates nothing and leaves tempFile as it was.
            switch (fileType) {
                case "jpeg":
                    tempFile = File.createTempFile("image_file_", ".jpeg", attachmentDir);
                    break;
                case "pdf":
                    tempFile = File.createTempFile("pdf_file_", ".pdf", attachmentDir);
                    break;
                case "audio":
                    tempFile = File.createTempFile("audio_record_", ".mp3", attachmentDir);
                    break;
                case "docx":
                    tempFile = File.createTempFile("docx_file_", ".docx", attachmentDir);
                    break;
                case "pptx":
                    tempFile = File.createTempFile("ppt_file_", ".pptx", attachmentDir);
                    break;
            }
        } catch (IOException e) {
            Log.e("", "external storage access error");
        }
    }


    /*Create Temp File while Hit the Camera and Gallery Button ,it will create temp file Every Time */
    private void createTempImageFile() {
        // Same clear-then-create pattern for picked images, writing into mFileTemp. A null listing
        // from the folder is skipped.
        File attachmentDir = new File(Environment.getExternalStorageDirectory() + "/.android_attachment");
        if (attachmentDir.isDirectory()) {
            String[] children = attachmentDir.list();
            if (children != null) {
                for (int i = 0; i < children.length; i++) {
                    new File(attachmentDir, children[i]).delete();
                }
            }
        }
        if (!attachmentDir.exists()) {
            attachmentDir.mkdir();
        }

        try {
            mFileTemp = File.createTempFile("image_", ".jpeg", attachmentDir);
        } catch (IOException e) {
            Log.e(TAG, "external storage access error");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Gallery result: the content stream is copied into a fresh mFileTemp, and that copy is
        // attached. try-with-resources closes both streams even when the copy throws. Any failure
        // is logged and the pick is dropped.
        if (requestCode == REQUEST_CODE_GALLERY && resultCode == RESULT_OK && intent != null) {
            try {
                try (InputStream inputStream = getContentResolver().openInputStream(intent.getData())) {
                    createTempImageFile();
                    try (FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp)) {
                        TakeImageClass.copyStream(inputStream, fileOutputStream);
                    }
                }
                Image image = new Image(101L, mFileTemp.getName(), mFileTemp.getPath(), false);
                ArrayList<Image> currentImage = new ArrayList<>();
                currentImage.add(image);
                setupImages(currentImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == REQUEST_CODE_CAMERA && resultCode == RESULT_OK && intent != null) {
            // Camera result: the thumbnail Bitmap from the "data" extra is saved as a JPEG at
            // quality 90 into a fresh temp file, which is then attached.
            Bitmap photo = (Bitmap) intent.getExtras().get("data");
            createTempImageFile();
            try {
                FileOutputStream fos = new FileOutputStream(mFileTemp);
                photo.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                fos.close();
                Image image = new Image(101L, mFileTemp.getName(), mFileTemp.getPath(), false);
                ArrayList<Image> currentImage = new ArrayList<>();
                currentImage.add(image);
                setupImages(currentImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == REQUEST_TAKE_GALLERY_DOC && resultCode == RESULT_OK && intent != null) {
            // Document result: only the first picked file is used.
            docMediaFiles = intent.getParcelableArrayListExtra(FilePickerActivity.MEDIA_FILES);
            if (docMediaFiles != null && docMediaFiles.size() != 0) {
                setupDoc(docMediaFiles.get(0));
            }
        } else if (requestCode == 9876 && resultCode == RESULT_OK && intent != null) {
            // Student result: ids is replaced by the returned students. Their trimmed names are
            // joined with ", ", so two students give "first, second" on the button.
            selectedStudentList = (List<StudentModel>) intent.getSerializableExtra("data");
            String error = intent.getStringExtra("error");
            ids.clear();
            String name = "";
            for (StudentModel sModel : selectedStudentList) {
                sModel.getId();
                ids.add(sModel.getStudentId());
                if (TextUtils.isEmpty(name))
                    name = sModel.getName().trim();
                else
                    name = name + ", " + sModel.getName().trim();
            }
            // When an error string is returned, it becomes the hint and the text is cleared.
            // OnClickDoneBtn then rejects the form until students are chosen again.
            if (error != null) {
                addStudentsBtn.setHint(error);
                addStudentsBtn.setText("");
            } else {
                addStudentsBtn.setText(name);
            }
        } else if (requestCode == 3 && resultCode == RESULT_OK && intent != null) {
            // Crop result: the cropper is expected to have written into mFileTemp, which is
            // attached as an image.
            Image image = new Image(101L, mFileTemp.getName(), mFileTemp.getPath(), false);
            ArrayList<Image> currentImage = new ArrayList<>();
            currentImage.add(image);
            setupImages(currentImage);
        }
    }

    /**
     * Download target for edit mode. createTempFile sets it from the stored attachment's type.
     */
    private File tempFile = null;

    /*Add the picked document to the attachment list and upload it to the Amazon S3 bucket*/
    public void setupDoc(MediaFile mediaFile) {
        com.cybevan.main.app.Model.MediaFile mediaFile1 = new com.cybevan.main.app.Model.MediaFile();
        // GetFilePath turns the picker's content URI into a file system path, which is used both
        // for the type checks and for the upload.
        String filePath = GetFilePath.getPath(this, mediaFile.getUri());
        // An empty path, as from an unresolved URI, fails the check. Otherwise at least one
        // listed extension string must occur in the path.
        boolean isDocAllowed = !TextUtils.isEmpty(filePath)
                && (filePath.contains(getString(R.string.pdf_extension))
                || filePath.contains(getString(R.string.doc_extension))
                || filePath.contains(getString(R.string.pptx_extension))
                || filePath.contains(getString(R.string.txt_extension))
                || filePath.contains(getString(R.string.xls_extension)));
        if (!isDocAllowed) {
            Toast.makeText(this, R.string.file_format_error, Toast.LENGTH_SHORT).show();
        } else {
            // Same type order as setupDocument: pdf, doc, xls, pptx, txt.
            if (filePath.contains(getString(R.string.pdf_extension))) {
                mediaFile1.setImage(BitmapFactory.decodeResource(getResources(), R.mipmap.pdf));
                mediaFile1.setFile_type("pdf");
            } else if (filePath.contains(getString(R.string.doc_extension))) {
                mediaFile1.setImage(BitmapFactory.decodeResource(getResources(), R.mipmap.doc));
                mediaFile1.setFile_type("doc");
            } else if (filePath.contains(getString(R.string.xls_extension))) {
                mediaFile1.setImage(BitmapFactory.decodeResource(getResources(), R.mipmap.xls));
                mediaFile1.setFile_type("xls");
            } else if (filePath.contains(getString(R.string.pptx_extension))) {
                mediaFile1.setImage(BitmapFactory.decodeResource(getResources(), R.mipmap.ppt));
                mediaFile1.setFile_type("ppt");
            } else if (filePath.contains(getString(R.string.txt_extension))) {
                mediaFile1.setImage(BitmapFactory.decodeResource(getResources(), R.drawable.ic_txt));
                mediaFile1.setFile_type("txt");
            }
            String[] fileName = filePath.split("/");
            mediaFile1.setFile_name(fileName[fileName.length - 1]);
            mediaFile1.setFile(filePath);
            imageArrayList.add(mediaFile1);

            // Uploads the entry at the counter index, which is the new one while the counter
            // matches the list size before the add.
            uploadFileToAmazon(new File(imageArrayList.get(SharedPreference.getInstance().getInt("counter")).getFile()));
            InitImageAdapter();
        }

    }

    public void InitImageAdapter() {
        if (imageArrayList.size() > 0) {
            // Sets isattachmentadded when the entry at the counter has type image, gp, video, pdf,
            // doc, txt, xls or youtube_video.
            if (imageArrayList.get(SharedPreference.getInstance().getInt("counter")).getFile_type().equals("image")) {
                isattachmentadded = true;
            } else if (imageArrayList.get(SharedPreference.getInstance().getInt("counter")).getFile_type().equals("gp")) {
                isattachmentadded = true;
            } else if (imageArrayList.get(SharedPreference.getInstance().getInt("counter")).getFile_type().equals("video")) {
                isattachmentadded = true;
            } else if (imageArrayList.get(SharedPreference.getInstance().getInt("counter")).getFile_type().equals("pdf")
                    || imageArrayList.get(SharedPreference.getInstance().getInt("counter")).getFile_type().equals("doc")
                    || imageArrayList.get(SharedPreference.getInstance().getInt("counter")).getFile_type().equals("txt")
                    || imageArrayList.get(SharedPreference.getInstance().getInt("counter")).getFile_type().equals("xls")) {
                isattachmentadded = true;
            } else if (imageArrayList.get(SharedPreference.getInstance().getInt("counter")).getFile_type().equals("youtube_video")) {
                isattachmentadded = true;
            }

            // A new adapter is built over the whole list on every add, instead of notifying the
            // old one.
            imageRVAdapter = new ImageAssignmentAdapter(this, imageArrayList);
            multiImageRV.setAdapter(imageRVAdapter);
            multiImageRV.setVisibility(View.VISIBLE);
        } else {
            isattachmentadded = false;
            imageRVAdapter.notifyDataSetChanged();
            multiImageRV.setVisibility(View.GONE);
        }
        // The counter advances by one on every call, in both branches, which keeps it pointing at
        // the next index to be added.
        int counterst = SharedPreference.getInstance().getInt("counter");
        counterst++;

        SharedPreference.getInstance().putInt("counter", counterst);
    }

    @Override
    public void onRecordingStarted() {
        // The recording view's start event begins microphone capture straight away.
        AUDIO_RECORDING();
    }

    private void AUDIO_RECORDING() {
        try {
            // The cancel text is hidden while recording and shown again on completion, cancel or a
            // failed prepare.
            textCancelRecordingBtn.setVisibility(View.GONE);
            Log.e("", "Started");
            time = System.currentTimeMillis();
            // Recording clears the shared attachment folder too, which deletes any earlier picked
            // or downloaded temp file kept there.
            File attachmentDir = new File(Environment.getExternalStorageDirectory() + "/.android_attachment");
            if (attachmentDir.isDirectory()) {
                String[] children = attachmentDir.list();
                if (children != null) {
                    for (int i = 0; i < children.length; i++) {
                        new File(attachmentDir, children[i]).delete();
                    }
                }
            }
            File recordingDir = new File(Environment.getExternalStorageDirectory() + "/.android_attachment");
            if (!recordingDir.exists()) {
                recordingDir.mkdir();
            }
            try {
                // If the file cannot be created, the method returns before a recorder exists.
                audiofile = File.createTempFile("audio_record_", ".mp3", recordingDir);
            } catch (IOException e) {
                Log.e(TAG, "external storage access error");
                return;
            }

            // MediaRecorder must be configured in this order: source, output format, encoder,
            // output file, then prepare and start. Any other order throws IllegalStateException.
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            // The file holds an MPEG-4 container with AAC audio but is named ".mp3". Edit mode
            // recognises recordings by that suffix.
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(audiofile.getAbsolutePath());

            // A failed prepare releases the recorder and ends the attempt without starting it.
            try {
                recorder.prepare();
            } catch (IOException e) {
                e.printStackTrace();
                recorder.release();
                recorder = null;
                textCancelRecordingBtn.setVisibility(View.VISIBLE);
                return;
            }
            recorder.start();
        } catch (Exception rt) {
            rt.printStackTrace();
        }
    }

    @Override
    public void onRecordingLocked() {
        //If Recording Locked
        Log.e("", "locked");
    }

    @Override
    public void onRecordingCompleted() {
        // Returns when no recorder exists, for example after a failed prepare, so no empty
        // attachment is added.
        if (recorder == null) {
            return;
        }
        try {
            // stop finalises the file, and release frees the microphone. Setting recorder to null
            // marks that no recording is active.
            recorder.stop();
            recorder.reset();
            recorder.release();
            recorder = null;

            // Registers the file in the MediaStore audio table. DATE_ADDED is in seconds, so the
            // milliseconds are divided by 1000: 5,250 ms gives 5.
            ContentValues values = new ContentValues(4);
            long current = System.currentTimeMillis();

            values.put(MediaStore.Audio.Media.TITLE, "audio" + audiofile.getName());
            values.put(MediaStore.Audio.Media.DATE_ADDED, (int) (current / 1000));
            values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mpeg");
            values.put(MediaStore.Audio.Media.DATA, audiofile.getAbsolutePath());
            ContentResolver contentResolver = getContentResolver();

            Uri base = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            Uri newUri = contentResolver.insert(base, values);

            // Asks the media scanner to index the new entry.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, newUri));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("", "Time :" + getHumanTimeText(System.currentTimeMillis() - time));
        Log.e("", "" + audiofile.getName());

        // The recording is attached even if the MediaStore step above failed. The attachment sheet
        // is then collapsed.
        Image image = new Image(101L, audiofile.getName(), audiofile.getPath(), false);
        ArrayList<Image> currentImage = new ArrayList<>();
        currentImage.add(image);
        setupAudio(currentImage);
        textCancelRecordingBtn.setVisibility(View.VISIBLE);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    public void setupAudio(ArrayList<Image> currentImage) {
        // Each recording becomes a "gp" entry, the type InitImageAdapter counts as an attachment,
        // with a 50 by 50 preview decoded from the file path.
        for (Image image : currentImage) {
            com.cybevan.main.app.Model.MediaFile mediaFile = new com.cybevan.main.app.Model.MediaFile();
            mediaFile.setImage(Helper.decodeSampledBitmap(image.path, 50, 50));
            mediaFile.setFile_type("gp");
            mediaFile.setFile_name(image.name);
            mediaFile.setFile(image.path);
            imageArrayList.add(mediaFile);
            uploadFileToAmazon(new File(imageArrayList.get(SharedPreference.getInstance().getInt("counter")).getFile()));
        }
        InitImageAdapter();
    }

    @OnClick(R.id.doneBtn)
    public void OnClickDoneBtn() {
        // The topic may hold only ASCII letters and spaces. "Algebra basics" passes, while "Unit
        // 3" or a topic with punctuation is rejected.
        Pattern ps = Pattern.compile("^[a-zA-Z ]+$");
        Matcher m = ps.matcher(batchNameET.getText().toString().trim());
        boolean isFormInvalid = false;

        // Checks run in a fixed order, and only the first failure is reported and focused. The
        // student check reads the button text, which edit mode fills with "N students".
        if (addStudentsBtn.getText().toString().trim().length() == 0) {
            Toast.makeText(this, "Select at list one student", Toast.LENGTH_LONG).show();
            addStudentsBtn.requestFocus();
            isFormInvalid = true;
        } else if (batchNameET.getText().toString().trim().length() == 0) {
            batchNameET.setError("Topic can't be empty");
            batchNameET.requestFocus();
            isFormInvalid = true;
        } else if (assignmentMarksET.getText().toString().trim().length() == 0) {
            assignmentMarksET.setError("Assignment Maks can't be empty");
            assignmentMarksET.requestFocus();
            isFormInvalid = true;
        } else if (!m.matches()) {
            batchNameET.setError("Invalid Topic Name");
            batchNameET.requestFocus();
            isFormInvalid = true;
        } else if (selectDateBtn.getText().toString().trim().length() == 0) {
            Toast.makeText(this, "Submission Date can't be empty", Toast.LENGTH_LONG).show();
            selectDateBtn.requestFocus();
            isFormInvalid = true;
        } else if (notesET.getText().toString().trim().length() == 0) {
            notesET.setError("Notes can't be empty");
            notesET.requestFocus();
            isFormInvalid = true;
        }
        // The request is sent only when every check passed.
        if (!isFormInvalid) {
            API_SUBMIT_ASSIGNMENT();
        }
    }

    private void uploadFileToAmazon(File file) {
        showProgress();
        AmazonS3 s3 = AmazonS3.getInstance(AddAssignmentActivity.this, Constants.CONGNITO_POOL_ID, Constants.AMAZON_S3_END_POINT);
        // The S3 key is the bare file name, so uploading another file with the same name
        // overwrites the earlier object.
        s3.Upload_data(Constants.AMAZONE_BUCKET_NAME, file.getName(), file, new AmazonS3.Upload_CallBack() {
            @Override
            public void sucess(String ss) {
                // The public URL is AWS_URL, the bucket name, "/" and the file name.
                // "attachment_to_s3" keeps only the latest one.
                String url = Constants.AWS_URL + Constants.AMAZONE_BUCKET_NAME + "/" + file.getName();
                SharedPreference.getInstance().putString("attachment_to_s3", url);
                amazonUploadUrl.add(url);
                Log.e("ASSIGNMENT_ATTACHMENT", url + "");
                // One progress dialog covers every pending upload. The first success or upload
                // error hides it.
                hideProgress();
            }

            @Override
            public void error(String s) {

                // A failed upload adds no URL and shows the error message as a toast.
                Log.d("AMAZON_ERROR", s + "");
                hideProgress();
                Toast.makeText(AddAssignmentActivity.this, s + "", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * "1" or "0" flags, sent to the API from the two checkboxes.
     */
    private String smsStstus = "", informStstus = "";

    private void API_SUBMIT_ASSIGNMENT() {
        smsStstus = notifyCH.isChecked() ? "1" : "0";
        informStstus = informCH.isChecked() ? "1" : "0";

        // Rebuilds the joined URL string on each submit, leaving a trailing comma. For example,
        // two URLs give "u1,u2,", and no uploads give an empty string.
        amazonUploadURLFinal.setLength(0);
        for (int i = 0; i < amazonUploadUrl.size(); i++) {
            amazonUploadURLFinal.append(amazonUploadUrl.get(i)).append(",");
        }
        // With no network, only a toast is shown and no request is made.
        if (Helper.isNetworkConnected(this)) {
            showProgress();
            WebInterface wi = AppController.getRetrofitInstance().create(WebInterface.class);
            Call<JsonObject> call = null;
            // The add request carries the user, app and batch ids. The edit request carries the
            // user and assignment ids instead.
            if (activityType.equals("add")) {
                call = wi.API_ADD_ASSIGNMENT(SharedPreference.getInstance().getLoggedInUser().getId(), SharedPreference.getInstance().getString("app_id"), batchData.getId(),
                        batchNameET.getText().toString().trim(), assignmentMarksET.getText().toString().trim(), notesET.getText().toString().trim(),
                        ids, amazonUploadURLFinal, smsStstus, informStstus, selectDateBtn.getText().toString().trim());
            } else {
                // This edit branch closes the detail screen first, when one is open. ids is rebuilt
                // only when a new student selection came back from StudentSelectionActivity. With
                // no selection, selectedStudentList is null, the exception is caught, and ids keeps
                // the values split from student_id in onCreate.
                try {
                    if (AssignmentDetailActivity.assignmentDetailActivity != null)
                        AssignmentDetailActivity.assignmentDetailActivity.finish();
                    if (selectedStudentList.size() != 0) {
                        ids.clear();
                        for (int i = 0; i < selectedStudentList.size(); i++) {
                            ids.add(selectedStudentList.get(i).getStudentId());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                call = wi.API_EDIT_ASSIGNMENT(SharedPreference.getInstance().getLoggedInUser().getId(), batchNameET.getText().toString().trim(),
                        assignmentMarksET.getText().toString().trim(), notesET.getText().toString().trim(),
                        ids, amazonUploadURLFinal, smsStstus, informStstus, selectDateBtn.getText().toString().trim(), assignmentData.getId());
            }
            // The response is handled on the main thread, where the progress dialog is hidden
            // first.
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    hideProgress();
                    // A null body, as Retrofit returns for a non-2xx response, only hides the
                    // progress.
                    if (response.body() != null) {
                        JsonObject jsonObject = response.body();
                        JSONObject jsonObject1 = null;
                        try {
                            // Reparses the Gson object as org.json, so optString gives "" for
                            // missing keys instead of throwing.
                            jsonObject1 = new JSONObject(jsonObject.toString());
                            // Only the string "true" counts as success. Any other status shows the
                            // message and passes auth_code to RetrofitResponse.GetApiData.
                            if (jsonObject1.optString("status").equals("true")) {
                                Toast.makeText(AddAssignmentActivity.this, jsonObject1.optString("message"), Toast.LENGTH_LONG).show();
                                finish();
                            } else {
                                Toast.makeText(AddAssignmentActivity.this, jsonObject1.optString("message"), Toast.LENGTH_SHORT).show();
                                RetrofitResponse.GetApiData(AddAssignmentActivity.this, jsonObject1.optString("auth_code"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    hideProgress();
                    Toast.makeText(AddAssignmentActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(AddAssignmentActivity.this, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    public void addDeletedIdToMeta(String deletedIdToMeta) {
        // Appends with a comma separator. Adding "5" and then "8" gives "5,8".
        if (TextUtils.isEmpty(deleted_meta_ids)) {
            deleted_meta_ids = deletedIdToMeta;
        } else {
            deleted_meta_ids = deleted_meta_ids + "," + deletedIdToMeta;
        }
    }

    private String getHumanTimeText(long milliseconds) {
        // Whole minutes, then the seconds left over. For example, 125,000 ms gives 2 minutes and
        // 125 minus 120 seconds, so "02:05". Minutes are not capped, so an hour prints "60:00".
        return String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(milliseconds), TimeUnit.MILLISECONDS.toSeconds(milliseconds) -
                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milliseconds)));
    }

    @Override
    public void onRecordingCanceled() {
        Log.e("", "canceled");
        // stop throws a RuntimeException when too little audio was captured, so it is caught and
        // the recorder is still released. The partial file stays in the folder but is not
        // attached.
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            recorder.release();
            recorder = null;
        }
        textCancelRecordingBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing the dialog before the window goes away avoids a leaked-window error.
        // mProgress is created in initView, so it is set by now.
        if (mProgress.isShowing()) {
            mProgress.dismiss();
        }
    }

    public void showProgress() {
        // showProgress and hideProgress tolerate a null dialog. hideProgress dismisses only a
        // dialog that is actually showing.
        if (mProgress != null)
            mProgress.show();
    }

    public void hideProgress() {
        if (mProgress != null && mProgress.isShowing())
            mProgress.dismiss();
    }

    @OnClick(R.id.toolbarBackBtn)
    public void OnClickBackBtn() {
        // The toolbar's back button behaves like the system back press.
        onBackPressed();
    }

    @Override
    public void imagePath(String path) {
        // A cropped image's path comes in with the fixed display name "camera" and is attached as
        // an image.
        Image image = new Image(101L, "camera", path, false);
        ArrayList<Image> currentImage = new ArrayList<>();
        currentImage.add(image);
        setupImages(currentImage);
    }

    public void setupImages(ArrayList<Image> currentImage) {
        for (Image image : currentImage) {
            com.cybevan.main.app.Model.MediaFile mediaFile = new com.cybevan.main.app.Model.MediaFile();
            // Each image gets a 200 by 200 preview and type "image". Its upload uses the counter
            // index, like the other setup methods.
            mediaFile.setImage(Helper.decodeSampledBitmap(image.path, 200, 200));
            mediaFile.setFile_type("image");
            mediaFile.setFile_name(image.name);
            mediaFile.setFile(image.path);
            imageArrayList.add(mediaFile);

            uploadFileToAmazon(new File(imageArrayList.get(SharedPreference.getInstance().getInt("counter")).getFile()));
        }
        InitImageAdapter();
    }
}
