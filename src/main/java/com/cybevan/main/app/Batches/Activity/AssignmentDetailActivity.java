/*
 * Shows one assignment and lets the logged-in user act on it according to role; the assignment and
 * batch records are read from SharedPreference. initViews fills the header, a shortened
 * description with a Read More link and the teacher's attachment list. callStudentListAPI, run
 * again on every onResume, loads the assigned students; they drive both the expert/admin list in
 * ContactsAdapter and the student's submit/update button. A student adds one attachment from
 * camera, gallery, document picker or voice recording: each path puts a MediaFile into
 * imageArrList and uploads it with uploadFileToAmazon, which stores the URL under
 * "attachment_to_s3". InitImageAdapter then sets isattachmentadded, and API_ASSIGNMENT_SUBMISSION
 * posts the notes with that URL, while experts get edit and delete from the toolbar popup.
 */
package com.cybevan.main.app.Batches.Activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.darsh.multipleimageselect.models.Image;
import com.cybevan.main.app.Batches.Adapter.AssignmentDetailRVAdapter;
import com.cybevan.main.app.Batches.Adapter.ImageAssignmentSubmissionAdapter;
import com.cybevan.main.app.Batches.Model.AssignmentListModel;
import com.cybevan.main.app.Batches.Model.AudioRecordView;
import com.cybevan.main.app.Batches.Model.BatchListModel;
import com.cybevan.main.app.Batches.Model.StudentModel;
import com.cybevan.main.app.Common.Constants;
import com.cybevan.main.app.Common.SetThemeDynamic;
import com.cybevan.main.app.CustomViews.Progress;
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
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jaiselrahman.filepicker.activity.FilePickerActivity;
import com.jaiselrahman.filepicker.config.Configurations;
import com.jaiselrahman.filepicker.model.MediaFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implementing AudioRecordView.RecordingListener lets recordingView call onRecordingStarted,
 * onRecordingLocked, onRecordingCompleted and onRecordingCanceled, which drive the MediaRecorder
 * held in recorder.
 */
public class AssignmentDetailActivity extends AppCompatActivity implements AudioRecordView.RecordingListener {
    /**
     * onActivityResult tells results apart by these request codes: gallery 1, camera 321 and
     * document 123 (REQUEST_TAKE_GALLERY_DOC), so they must stay distinct. 333 tags the runtime
     * permission request in onRequestPermissionsResult.
     */
    public static final int REQUEST_CODE_GALLERY = 0x1;
    private static final int REQUEST_CODE_CAMERA = 321;
    private static final int REQUEST_CODE_PERMISSION_MULTIPLE = 333;
    @BindView(R.id.toolbarBackBtn)
    ImageView toolbarBackBtn;
    @BindView(R.id.toolbartitleTV)
    TextView toolbarTitleTV;
    @BindView(R.id.toolbarMenuBtn)
    ImageView toolbarMenuBtn;
    @BindView(R.id.logoIV)
    ImageView logoIV;
    @BindView(R.id.assignmentTopicTV)
    TextView assignmentTopicTV;
    @BindView(R.id.notesET)
    TextView notesET;
    @BindView(R.id.attachmentLL)
    LinearLayout attachmentLL;
    @BindView(R.id.attachmentsTV)
    TextView attachmentsTV;
    @BindView(R.id.attachmentRV)
    RecyclerView attachmentRV;
    @BindView(R.id.marksTotalTV)
    TextView marksTotalTV;
    @BindView(R.id.selectDateBtn)
    TextView selectDateBtn;
    @BindView(R.id.addDocumentBtn)
    TextView addDocumentBtn;
    @BindView(R.id.addImageBtn)
    TextView addImageBtn;
    @BindView(R.id.addStudentsBtn)
    TextView addStudentsBtn;
    @BindView(R.id.showSubmissionViewRL)
    RelativeLayout showSubmissionViewRL;
    @BindView(R.id.sub_byTV)
    TextView submittedByTV;
    @BindView(R.id.assignmentSubmissionRV)
    RecyclerView assignmentSubmissionRV;
    @BindView(R.id.assignmentSubmissionListRV)
    RecyclerView assignmentSubmissionListRV;
    @BindView(R.id.submitAssignmentTV)
    TextView submitAssignmentTV;
    @BindView(R.id.submitAssignmentRL)
    RelativeLayout submitAssignmentRL;
    @BindView(R.id.showSubmissionListRL)
    RelativeLayout showSubmissionListRL;
    @BindView(R.id.notesSubmissionET)
    EditText notesSubmissionET;
    @BindView(R.id.assignmentSubmissionBTN)
    Button assignmentSubmissionBTN;
    @BindView(R.id.showSubmissionViewBtn)
    Button showSubmissionViewBtn;

    /**
     * Sheet opened by submitAssignmentTV through checkPermission and controlled by
     * bottomSheetBehavior; OnClickAddImageBtn and OnUpload collapse it before opening their own
     * picker.
     */
    @BindView(R.id.bottom_sheet)
    LinearLayout bottomSheet;
    /**
     * Sheet opened by OnClickAddImageBtn and controlled by pickImagebottomSheetBehavior;
     * OnClickCameraPicker and OnClickGalleryPicker collapse it before launching their intent.
     */
    @BindView(R.id.pick_image_bottom_sheet)
    LinearLayout pickImageBottomSheet;
    /**
     * Dim overlays behind the two sheets; the sheet callbacks show them while settling and hide
     * them when collapsed or hidden, and a tap on one collapses its expanded sheet.
     */
    @BindView(R.id.faddedView)
    View faddedView;
    @BindView(R.id.faddedViewPickupImage)
    View faddedViewPickupImage;
    @BindView(R.id.audioRL)
    RelativeLayout audioRL;
    @BindView(R.id.attachment_image)
    ImageView attachmentImage;
    @BindView(R.id.audioTimeTV)
    TextView audioTimeTV;
    @BindView(R.id.audioIV)
    ImageView audioIV;
    @BindView(R.id.seekBar)
    SeekBar seekBar;
    @BindView(R.id.cameraPicker)
    LinearLayout cameraPicker;
    @BindView(R.id.galleryPicker)
    LinearLayout galleryPicker;
    @BindView(R.id.recordingView)
    AudioRecordView recordingView;
    @BindView(R.id.textCancelRecordingBtn)
    TextView textCancelRecordingBtn;
    /**
     * Set to the current instance in onCreate; onDestroy clears it only while it still points at
     * that instance, so an older screen being destroyed cannot wipe a newer one's reference.
     */
    static Activity assignmentDetailActivity;
    private ArrayList<MediaFile> docMediaFiles;
    private static final int REQUEST_TAKE_GALLERY_DOC = 123;
    AssignmentListModel data;
    BatchListModel batchData;
    /**
     * Destination for gallery and camera images; createTempImageFile replaces it before each copy,
     * and the Image built from it is what gets uploaded.
     */
    private File fileTemp;
    /**
     * Set true by InitImageAdapter once the first attachment has a known type and false when the
     * list empties. It blocks a second attachment in OnClickSubmitAssignmentTV and decides whether
     * the stored S3 URL is sent.
     */
    public boolean isattachmentadded = false;
    /**
     * Created in AUDIO_RECORDING; onRecordingCompleted and onRecordingCanceled release it and set
     * it back to null.
     */
    MediaRecorder recorder;
    int totalCount = 200;
    /**
     * Filled in initViews from the assignment's comma-separated student ids.
     */
    ArrayList<String> student_id = new ArrayList<>();
    private BottomSheetBehavior bottomSheetBehavior;
    /**
     * Both start empty; with finalattachment empty, the "mp3" check in OnClickAttachmentTV passes
     * and FileOpenActivity is opened with ATTACHMENT.
     */
    String ATTACHMENT = "";
    String finalattachment = "";
    /**
     * Attachments chosen for the student's submission, shown by ImageAssignmentSubmissionAdapter.
     * InitImageAdapter reads only element 0's type, and a failed upload clears the whole list.
     */
    private ArrayList<com.cybevan.main.app.Model.MediaFile> imageArrList;
    ImageAssignmentSubmissionAdapter imageAssignmentSubmissionAdapter;
    private BottomSheetBehavior pickImagebottomSheetBehavior;
    Progress mProgress;
    File mFileTemp, audiofile = null;
    /**
     * Comma-joined ids built by addDeletedIdToMeta; null until the first id is added.
     */
    public String deleted_meta_ids;
    private ContactsAdapter mAdapter;
    /**
     * Student rows from the student list API. ContactsAdapter keeps this same list object, so the
     * clear and refill in callStudentListAPI change what the adapter reads.
     */
    private List<StudentModel> userContacts = new ArrayList<>();
    /**
     * The permission list is rebuilt by checkPermission and reused when a denied request is asked
     * again. The counter tallies denied rounds for this screen and is never reset, so a third
     * denial shows the settings dialog.
     */
    private ArrayList<AppPermissionsRunTime.MyPermissionConstants> myPermissionConstantsArrayList;
    private int multiplePermissionCounter = 0;

    private MediaPlayer mediaPlayer;
    /**
     * Filled by setupAudio; the locals of the same name in onActivityResult and
     * onRecordingCompleted shadow this field and do not touch it.
     */
    private ArrayList<com.cybevan.main.app.Model.MediaFile> imageArrayList;

    /**
     * Built while the activity is constructed on the main thread, so handleMessage runs there and
     * may update seekBar. The playback thread in PlayAudioFileNew sends the position in
     * milliseconds as msg.what.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            seekBar.setProgress(msg.what);
        }
    };
    private Runnable runnable;
    /**
     * Start of the current recording in milliseconds; onRecordingCompleted logs the elapsed time
     * from it.
     */
    long time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so that the inflated layout picks up its
        // attributes; applied later, it would not affect views already inflated.
        SetThemeDynamic.setThemeDynamic(this, SharedPreference.getInstance().getString("app_theme"));
        setContentView(R.layout.activity_assignment_detail);
        Helper.enableScreenShot(this);
        // Must follow setContentView, because binding looks the ids up in the inflated layout;
        // initViews below depends on the bound fields.
        ButterKnife.bind(this);
        assignmentDetailActivity = this;
        initViews();
    }

    /**
     * Everything runs inside one try. An exception part way, for example from a missing stored
     * record, is only printed, and the steps after it are skipped, which leaves the screen partly
     * filled.
     */
    private void initViews() {
        try {
            imageArrayList = new ArrayList<>();
            imageArrList = new ArrayList<>();
            docMediaFiles = new ArrayList<>();
            mProgress = new Progress(this);
            // Both records come from SharedPreference and must be stored by the screen that opens
            // this one; data's id feeds the student list, submission and delete calls.
            batchData = SharedPreference.getInstance().getBatchDetailData();
            data = SharedPreference.getInstance().getAssignmentDetailData();
            recordingView.setRecordingListener(this);
            toolbarTitleTV.setText(R.string.assignmentdetails);
            // && binds tighter than ||, so this reads (is_expert non-empty and "1") or is_admin
            // "1". Example: is_expert "" and is_admin "1" gives GONE, and a plain student gives
            // VISIBLE.
            showSubmissionViewRL.setVisibility(
                    !TextUtils.isEmpty(SharedPreference.getInstance().getLoggedInUser().getIs_expert()) &&
                            SharedPreference.getInstance().getLoggedInUser().getIs_expert().equals("1") ||
                            SharedPreference.getInstance().getString("is_admin").equals("1") ? View.GONE : View.VISIBLE
            );

            showSubmissionViewBtn.setVisibility(
                    !TextUtils.isEmpty(SharedPreference.getInstance().getLoggedInUser().getIs_expert()) &&
                            SharedPreference.getInstance().getLoggedInUser().getIs_expert().equals("1") ||
                            SharedPreference.getInstance().getString("is_admin").equals("1") ? View.GONE : View.VISIBLE
            );
            // onResume calls this too, so on first launch the request is sent twice. Each
            // successful response rebuilds the list and the button state.
            callStudentListAPI();
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            assignmentSubmissionRV.setLayoutManager(mLayoutManager);
            // Both sheets start collapsed; the callbacks below only toggle their dim overlays.
            bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
            pickImagebottomSheetBehavior = BottomSheetBehavior.from(pickImageBottomSheet);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            pickImagebottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            // The overlay appears while the sheet settles toward a state and disappears once it is
            // collapsed or hidden. Expanded, dragging and half-expanded leave it as it was, so
            // after opening it stays visible.
            bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View view, int i) {
                    switch (i) {
                        case BottomSheetBehavior.STATE_HIDDEN:
                            faddedView.setVisibility(View.GONE);
                            break;
                        case BottomSheetBehavior.STATE_EXPANDED:
                            break;
                        case BottomSheetBehavior.STATE_COLLAPSED:
                            faddedView.setVisibility(View.GONE);
                            break;
                        case BottomSheetBehavior.STATE_DRAGGING:
                            break;
                        case BottomSheetBehavior.STATE_SETTLING:
                            faddedView.setVisibility(View.VISIBLE);
                            break;
                        case BottomSheetBehavior.STATE_HALF_EXPANDED:
                            break;
                    }
                }

                @Override
                public void onSlide(@NonNull View view, float v) {
                }
            });
            pickImagebottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View view, int i) {
                    switch (i) {
                        case BottomSheetBehavior.STATE_HIDDEN: {
                            faddedViewPickupImage.setVisibility(View.GONE);
                        }
                        break;
                        case BottomSheetBehavior.STATE_EXPANDED:
                            break;
                        case BottomSheetBehavior.STATE_COLLAPSED: {
                            faddedViewPickupImage.setVisibility(View.GONE);
                        }
                        break;
                        case BottomSheetBehavior.STATE_DRAGGING:
                            break;
                        case BottomSheetBehavior.STATE_SETTLING:
                            faddedViewPickupImage.setVisibility(View.VISIBLE);
                            break;
                        case BottomSheetBehavior.STATE_HALF_EXPANDED:
                            break;
                    }
                }

                @Override
                public void onSlide(@NonNull View view, float v) {

                }
            });
            // Only the expert flag shows the edit/delete menu; an admin without is_expert "1" does
            // not get it.
            toolbarMenuBtn.setVisibility(!TextUtils.isEmpty(SharedPreference.getInstance().getLoggedInUser().getIs_expert()) &&
                    SharedPreference.getInstance().getLoggedInUser().getIs_expert().equals("1") ? View.VISIBLE : View.GONE);
            // The logo is a rounded rectangle (radius 10) with no text, in a random material
            // colour, so it can change each time the screen opens.
            ColorGenerator generator = ColorGenerator.MATERIAL;
            int color = generator.getRandomColor();
            TextDrawable drawable = TextDrawable.builder()
                    .buildRoundRect("", color, 10);
            logoIV.setImageDrawable(drawable);
            assignmentTopicTV.setText(data.getTopic());
            notesET.setText(data.getDescription());
            // The text comes back from the TextView rather than from data, so a null description
            // has already become an empty string here and skips both branches.
            String description = notesET.getText().toString();
            if (description != null && !description.isEmpty()) {
                // Long descriptions are cut to 65 characters. Example: a 100-character text shows
                // characters 0 to 64, then "...", then an underlined blue "Read More" that
                // makeLinks turns into a link.
                if (description.length() > 65) {
                    String shortDescription = description.substring(0, 65) + "...";
                    // Html.fromHtml with a mode flag exists from API 24; older devices use the
                    // one-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        notesET.setText(Html.fromHtml("<p>" + shortDescription + "<font color='#33A2D9'> <u>Read More</u></font>", Html.FROM_HTML_MODE_COMPACT));

                    } else {
                        notesET.setText(Html.fromHtml("<p>" + shortDescription + "<font color='#33A2D9'> <u>Read More</u></font>"));
                    }
                    notesET.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp14));
                    // A tap replaces the shortened text with the full description as plain text,
                    // capped at 4 lines. The new text has no span, so the link cannot be tapped
                    // again.
                    ClickableSpan readMoreClick = new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            notesET.setLines(4);
                            notesET.setMaxLines(4);
                            notesET.setText(data.getDescription());
                        }
                    };
                    // By now the HTML tags are stripped, so makeLinks searches the rendered text
                    // for "Read More".
                    makeLinks(notesET, "Read More", readMoreClick);
                } else {
                    // Short descriptions are still parsed as HTML, so markup inside the
                    // description is rendered rather than shown as tags.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        notesET.setText(Html.fromHtml("<p>" + notesET.getText() + "</p>", Html.FROM_HTML_MODE_COMPACT));
                    } else {
                        notesET.setText(Html.fromHtml("<p>" + notesET.getText() + "</p>"));
                    }

                }

            }
            // ClickableSpan only receives taps when the TextView has LinkMovementMethod; makeLinks
            // also sets it, and this line covers the short-text path.
            notesET.setMovementMethod(LinkMovementMethod.getInstance());
            marksTotalTV.setText("Assignment Marks : " + data.getAssignmentMarks());
            selectDateBtn.setText(data.getSubmissionDate());
            submittedByTV.setText("Submitted By : " + data.getSubmitted_by());
            // Example: "12,15" gives ids "12" and "15"; an empty string gives one empty id,
            // because String.split returns a single empty element for it.
            String students[] = data.getStudent_id().split(",");
            for (String student : students) {
                student_id.add(student);
            }
            String attachments = data.getAttachment();
            // Each comma-separated entry becomes one row of AssignmentDetailRVAdapter;
            // "a.pdf,b.jpg" shows two rows. With no attachments attachmentLL keeps its layout
            // visibility.
            if (!TextUtils.isEmpty(attachments) && attachments != null) {
                attachmentLL.setVisibility(View.VISIBLE);

                ArrayList<String> modelList = new ArrayList<>();
                String att[] = attachments.split(",");
                for (String image : att) {
                    modelList.add(image);
                }
                AssignmentDetailRVAdapter assignmentDetailRVAdapter = new AssignmentDetailRVAdapter(this, modelList);
                attachmentRV.setAdapter(assignmentDetailRVAdapter);
                attachmentRV.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
                attachmentRV.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        // Reloads the students whenever the user returns from a screen opened here, such as the
        // edit screen or a student's submission.
        super.onResume();
        callStudentListAPI();
    }

    /**
     * Sends the assignment id. On status "true" the list is replaced only when the data array is
     * non-empty: if 5 rows were loaded and the server returns none, the 5 stay and the label still
     * reads "Assign to : 5 Students".
     */
    private void callStudentListAPI() {
        if (Helper.isNetworkConnected(this)) {
            // Progress is hidden on every outcome below: null body, parsed response and failure.
            showProgress();
            WebInterface apiService = AppController.getRetrofitInstance().create(WebInterface.class);
            Call<JsonObject> call = apiService.API_GET_STUDENT_LIST(data.getId());
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    hideProgress();
                    Gson gson = new Gson();
                    // Retrofit gives a null body for non-2xx responses; the method then returns
                    // quietly after hiding progress.
                    if (response.body() == null) {
                        return;
                    }
                    JsonObject imageListJObj = response.body();
                    try {

                        Log.e("ASSIGNMENT_DETAILS", "" + String.valueOf(response.body()));
                        // The Gson object is converted via its string to org.json so optString can
                        // be used; a missing "status" yields "" and takes the failure branch.
                        JSONObject jObj = new JSONObject(imageListJObj.toString());
                        if (jObj.optString("status").equals("true")) {
                            JSONArray jdata = jObj.getJSONArray("data");
                            if (jdata.length() > 0) {

                                userContacts.clear();
                                for (int i = 0; i < jdata.length(); i++) {
                                    JSONObject json = jdata.getJSONObject(i);
                                    // Gson maps each element onto StudentModel by field name;
                                    // fields absent from the JSON stay at their defaults.
                                    StudentModel user = gson.fromJson(json.toString(), StudentModel.class);
                                    userContacts.add(user);
                                }
                            }

                            addStudentsBtn.setText("Assign to : " + userContacts.size() + " Students");
                            // Only the logged-in student's own row sets the button, so experts
                            // and admins keep it hidden. Assignment_status "1" hides it. A
                            // non-empty note turns it into "update". Anything else makes it
                            // "submit".
                            for (int j = 0; j < userContacts.size(); j++) {
                                if (!SharedPreference.getInstance().getLoggedInUser().getId().equals(userContacts.get(j).getStudentId())) {
                                    continue;
                                }
                                if (userContacts.get(j).getAssignment_status().equals("1")) {
                                    showSubmissionViewBtn.setVisibility(View.GONE);
                                } else if (!TextUtils.isEmpty(userContacts.get(j).getNote())) {
                                    showSubmissionViewBtn.setVisibility(View.VISIBLE);
                                    showSubmissionViewBtn.setText(getResources().getString(R.string.update_assignment));
                                } else {
                                    showSubmissionViewBtn.setVisibility(View.VISIBLE);
                                    showSubmissionViewBtn.setText(getResources().getString(R.string.submit_assignment));
                                }
                            }
                            // Runs after every successful response, so the adapter is recreated
                            // even when the list did not change.
                            InitSdudentAdapter();
                        } else {
                            // On status other than "true" the server message is shown and
                            // auth_code is passed to RetrofitResponse.GetApiData; the existing
                            // list is left as it was.
                            Toast.makeText(AssignmentDetailActivity.this, jObj.optString("message"), Toast.LENGTH_SHORT).show();
                            RetrofitResponse.GetApiData(AssignmentDetailActivity.this, jObj.optString("auth_code"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    hideProgress();
                    // Network or parse failure shows the throwable's message; the list and button
                    // keep their earlier state.
                    Toast.makeText(AssignmentDetailActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // Offline, nothing is requested and the screen keeps whatever it already showed.
            Toast.makeText(this, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The list and its panel use the inverse of the submission-view test: visible only for experts
     * or admins. Each call builds a new ContactsAdapter over the shared userContacts.
     */
    private void InitSdudentAdapter() {
        if (userContacts != null) {
            showSubmissionListRL.setVisibility(
                    !TextUtils.isEmpty(SharedPreference.getInstance().getLoggedInUser().getIs_expert()) &&
                            SharedPreference.getInstance().getLoggedInUser().getIs_expert().equals("1") ||
                            SharedPreference.getInstance().getString("is_admin").equals("1") ? View.VISIBLE : View.GONE
            );
            assignmentSubmissionListRV.setVisibility(
                    !TextUtils.isEmpty(SharedPreference.getInstance().getLoggedInUser().getIs_expert()) &&
                            SharedPreference.getInstance().getLoggedInUser().getIs_expert().equals("1") ||
                            SharedPreference.getInstance().getString("is_admin").equals("1") ? View.VISIBLE : View.GONE
            );

            mAdapter = new ContactsAdapter();
            assignmentSubmissionListRV.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            assignmentSubmissionListRV.setAdapter(mAdapter);
        }
    }

    /**
     * Only empty notes are rejected here. Whitespace such as "  " passes, and
     * API_ASSIGNMENT_SUBMISSION then sends the trimmed value "".
     */
    @OnClick(R.id.assignmentSubmissionBTN)
    public void OnClickAssignmentSubmissionBTN() {
        boolean cancel = false;
        View focusView = null;

        if (notesSubmissionET.getText().toString().length() == 0) {
            notesSubmissionET.setError("Notes can't be empty");
            focusView = notesSubmissionET;
            cancel = true;
        }
        if (cancel) {
            focusView.requestFocus();
        } else {
            API_ASSIGNMENT_SUBMISSION();
        }
    }

    /**
     * Only the first occurrence of the link text gets the span, and if the text is absent the
     * TextView is left unchanged. Example: for "Read More" the span covers 9 characters from its
     * start index; a description that itself contains "Read More" within its first 65 characters
     * gets the span there instead.
     */
    public void makeLinks(TextView textView, String links, ClickableSpan readMoreClick) {
        SpannableString spannableString = new SpannableString(textView.getText());
        int startIndexOfLink = textView.getText().toString().indexOf(links);
        if (startIndexOfLink == -1) return;
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the link.
        spannableString.setSpan(readMoreClick,
                startIndexOfLink,
                startIndexOfLink + links.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // BufferType.SPANNABLE stores the text with its span; setting plain text would drop the
        // ClickableSpan.
        textView.setText(spannableString, TextView.BufferType.SPANNABLE);
    }

    /**
     * Example: from null, adding "7" gives "7", and adding "9" then gives "7,9"; an empty string
     * is treated like null.
     */
    public void addDeletedIdToMeta(String deleted) {
        if (TextUtils.isEmpty(deleted_meta_ids)) {
            deleted_meta_ids = deleted;
        } else {
            deleted_meta_ids = deleted_meta_ids + "," + deleted;
        }
    }

    /**
     * The assignment name is always sent empty, and the notes are trimmed. When an attachment has
     * been added, it is whatever URL is stored under "attachment_to_s3" when the request is sent;
     * otherwise none is sent. uploadFileToAmazon writes that value after a successful upload.
     */
    private void API_ASSIGNMENT_SUBMISSION() {
        String assignment_name = "";
        if (Helper.isNetworkConnected(this)) {
            showProgress();

            WebInterface apiService = AppController.getRetrofitInstance().create(WebInterface.class);
            Call<JsonObject> call = apiService.API_ADD_STUDENT_ASSIGNMENT(
                    data.getId()
                    , SharedPreference.getInstance().getLoggedInUser().getId()
                    , SharedPreference.getInstance().getLoggedInUser().getIs_expert()
                    , assignment_name
                    , notesSubmissionET.getText().toString().trim()
                    , isattachmentadded ? SharedPreference.getInstance().getString("attachment_to_s3") : "");
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    hideProgress();
                    if (response.body() == null) {
                        return;
                    }
                    JsonObject imageListJObj = response.body();
                    try {
                        JSONObject jObj = new JSONObject(imageListJObj.toString());
                        // On success the screen closes, so the typed notes and chosen attachment
                        // are not kept on this screen.
                        if (jObj.optString("status").equals("true")) {
                            Toast.makeText(AssignmentDetailActivity.this, jObj.optString("message"), Toast.LENGTH_LONG).show();
                            finish();
                        } else {
                            Toast.makeText(AssignmentDetailActivity.this, jObj.optString("message"), Toast.LENGTH_SHORT).show();
                            RetrofitResponse.GetApiData(AssignmentDetailActivity.this, jObj.optString("auth_code"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    hideProgress();
                    Toast.makeText(AssignmentDetailActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(this, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Collapses the attachment sheet and opens the image source sheet; setHideable lets the user
     * swipe it away.
     */
    @OnClick(R.id.addImageBtn)
    public void OnClickAddImageBtn() {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        pickImagebottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        pickImagebottomSheetBehavior.setHideable(true);
    }

    /**
     * The picker allows one file, lists only the given suffixes, and hides images and videos. Its
     * result comes back to onActivityResult under REQUEST_TAKE_GALLERY_DOC.
     */
    @OnClick(R.id.addDocumentBtn)
    public void OnUpload() {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        Intent intent2 = new Intent(AssignmentDetailActivity.this, FilePickerActivity.class);
        intent2.putExtra(FilePickerActivity.CONFIGS, new Configurations.Builder()
                .setCheckPermission(true)
                .setMaxSelection(1)
                .setShowFiles(true)
                .setSuffixes("pdf", "doc", "docx", "ppt", "pptx")
                .setShowImages(false)
                .setShowVideos(false)
                .build());
        startActivityForResult(intent2, REQUEST_TAKE_GALLERY_DOC);
    }

    /**
     * Edit writes data back to SharedPreference before opening AddAssignmentActivity with type
     * "edit", so that screen can read the assignment from there. Delete asks for confirmation
     * first and closes this screen only on status "true".
     */
    private void TOOLBAR_POPUP() {
        PopupMenu popup = new PopupMenu(this, toolbarMenuBtn);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                switch (id) {
                    case R.id.editIM: {
                        SharedPreference.getInstance().setAssignmentDetailData(data);
                        Intent intent = new Intent(AssignmentDetailActivity.this, AddAssignmentActivity.class);
                        intent.putExtra("type", "edit");
                        startActivity(intent);
                    }
                    return true;
                    case R.id.deleteIM: {
                        AlertDialog.Builder builder = new AlertDialog.Builder(AssignmentDetailActivity.this);
                        builder.setTitle("Alert !")
                                .setMessage("Are you sure, You want to delete this Assignment ?")
                                .setCancelable(true)
                                .setPositiveButton(R.string.delete,
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog, int id) {
                                                dialog.dismiss();

                                                // The delete path shows and hides mProgress directly
                                                // rather than through showProgress and hideProgress.
                                                if (Helper.isNetworkConnected(AssignmentDetailActivity.this)) {
                                                    mProgress.show();
                                                    WebInterface apiService = AppController.getRetrofitInstance().create(WebInterface.class);
                                                    Call<JsonObject> call = apiService.API_DELETE_ASSIGNMENT(data.getId());
                                                    call.enqueue(new Callback<JsonObject>() {
                                                        @Override
                                                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                                            mProgress.hide();
                                                            if (response.body() == null) {
                                                                return;
                                                            }
                                                            JsonObject imageListJObj = response.body();
                                                            try {
                                                                JSONObject jObj = new JSONObject(imageListJObj.toString());
                                                                if (jObj.optString("status").equals("true")) {
                                                                    Toast.makeText(AssignmentDetailActivity.this, "Assginment Deleted Successfully.", Toast.LENGTH_SHORT).show();
                                                                    finish();
                                                                } else {
                                                                    Toast.makeText(AssignmentDetailActivity.this, jObj.optString("message"), Toast.LENGTH_SHORT).show();
                                                                    RetrofitResponse.GetApiData(AssignmentDetailActivity.this, jObj.optString("auth_code"));
                                                                }
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }
                                                        }

                                                        @Override
                                                        public void onFailure(Call<JsonObject> call, Throwable t) {
                                                            mProgress.hide();
                                                            Toast.makeText(AssignmentDetailActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                                                        }
                                                    });
                                                } else {
                                                    Toast.makeText(AssignmentDetailActivity.this, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
                                                }

                                            }
                                        })
                                .setNegativeButton(R.string.cancel,
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.dismiss();
                                            }
                                        });
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                    return true;
                    default:
                        return false;
                }
            }
        });

        popup.inflate(R.menu.assignment_menu);
        popup.getMenu();
        popup.show();

    }

    @OnClick(R.id.toolbarMenuBtn)
    public void OnClickToolbarMenuBtn() {
        TOOLBAR_POPUP();
    }

    @OnClick(R.id.toolbarBackBtn)
    public void OnClickToolbarBackBtn() {
        onBackPressed();
    }


    /**
     * Swaps the button panel for the notes and attachment form; nothing is sent until
     * assignmentSubmissionBTN is tapped.
     */
    @OnClick(R.id.showSubmissionViewBtn)
    public void OnClickShowSubmissionViewBtn() {
        submitAssignmentRL.setVisibility(View.VISIBLE);
        showSubmissionViewRL.setVisibility(View.GONE);
    }

    /**
     * A dialog still showing when its activity is destroyed is reported as a leaked window, so the
     * progress is dismissed here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (assignmentDetailActivity == this) {
            assignmentDetailActivity = null;
        }
        if (mProgress.isShowing()) {
            mProgress.dismiss();
        }
    }

    /**
     * The null check covers calls made before initViews creates mProgress.
     */
    public void showProgress() {
        if (mProgress != null) {
            mProgress.show();
        }
    }

    /**
     * Dismisses only when showing, so several overlapping uploads or requests can each call this
     * without error.
     */
    public void hideProgress() {
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
    }


    /**
     * The form is shown and the button panel hidden for every result, including cancelled ones,
     * before the request code is checked. The parameter data hides the assignment field inside
     * this method.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        submitAssignmentRL.setVisibility(View.VISIBLE);
        showSubmissionViewRL.setVisibility(View.GONE);
        // The gallery returns a content URI. Its bytes are copied into a fresh temp JPEG because
        // the thumbnail decoder and the upload need a real file, and try-with-resources closes
        // both streams. Image id 101 is shared with the camera and recording paths.
        if (requestCode == REQUEST_CODE_GALLERY && resultCode == RESULT_OK && null != data) {
            try (InputStream inputStream = AssignmentDetailActivity.this.getContentResolver().openInputStream(data.getData())) {
                // createTempImageFile deletes every file in .android_attachment first, which
                // removes any earlier temp image or recording.
                createTempImageFile();

                try (FileOutputStream fileOutputStream = new FileOutputStream(fileTemp)) {
                    TakeImageClass.copyStream(inputStream, fileOutputStream);
                }

                Image mImage = new Image(101, fileTemp.getName(), fileTemp.getPath(), false);
                ArrayList<Image> imageArrayList = new ArrayList<>();
                imageArrayList.add(mImage);
                setupImages(imageArrayList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == REQUEST_CODE_CAMERA && resultCode == RESULT_OK && null != data) {
            // Without EXTRA_OUTPUT, the camera app returns only a small thumbnail Bitmap under
            // "data"; it is written at JPEG quality 90 into the temp file.
            Bitmap photo = (Bitmap) data.getExtras().get("data");
            createTempImageFile();
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(fileTemp);
                photo.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
                fileOutputStream.close();
                Image mImage = new Image(101, fileTemp.getName(), fileTemp.getPath(), false);
                ArrayList<Image> imageArrayList = new ArrayList<>();
                imageArrayList.add(mImage);
                setupImages(imageArrayList);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (requestCode == REQUEST_TAKE_GALLERY_DOC && resultCode == Activity.RESULT_OK && data != null) {
            // The picker returns its selection under "MEDIA_FILES"; with max selection 1 only the
            // first entry is used.
            docMediaFiles = data.getParcelableArrayListExtra("MEDIA_FILES");
            if (docMediaFiles != null && docMediaFiles.size() != 0) {
                setupDoc(docMediaFiles.get(0));
            }
        }
    }

    /**
     * The checks use contains on the whole path, not on its ending, and run in the order pdf, doc,
     * xls, pptx, txt. The first string found anywhere in the path decides the icon and type, and a
     * path matching none shows the format error without adding anything.
     */
    public void setupDoc(MediaFile mediaFile) {
        com.cybevan.main.app.Model.MediaFile mfile = new com.cybevan.main.app.Model.MediaFile();
        String path = GetFilePath.getPath(this, mediaFile.getUri());
        if (!TextUtils.isEmpty(path) && (path.contains(getString(R.string.pdf_extension))
                || path.contains(getString(R.string.doc_extension))
                || path.contains(getString(R.string.pptx_extension))
                || path.contains(getString(R.string.txt_extension))
                || path.contains(getString(R.string.xls_extension)))) {

            if (path.contains(getString(R.string.pdf_extension))) {
                mfile.setImage(BitmapFactory.decodeResource(this.getResources(), R.mipmap.pdf));
                mfile.setFile_type("pdf");
            } else if (path.contains(getString(R.string.doc_extension))) {
                mfile.setImage(BitmapFactory.decodeResource(this.getResources(), R.mipmap.doc));
                mfile.setFile_type("doc");
            } else if (path.contains(getString(R.string.xls_extension))) {
                mfile.setImage(BitmapFactory.decodeResource(this.getResources(), R.mipmap.xls));
                mfile.setFile_type("xls");
            } else if (path.contains(getString(R.string.pptx_extension))) {
                mfile.setImage(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ppt));
                mfile.setFile_type("ppt");
            } else if (path.contains(getString(R.string.txt_extension))) {
                mfile.setImage(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_txt));
                mfile.setFile_type("txt");
            }

            // The name is the last "/" segment: "/storage/x/report.pdf" gives "report.pdf".
            String filename[] = path.split("/");
            mfile.setFile_name(filename[filename.length - 1]);
            mfile.setFile(path);
            imageArrList.add(mfile);

            // The upload runs in the background while the adapter shows the file at once; if the
            // upload fails later, the error callback clears the list again.
            uploadFileToAmazon(new File(mfile.getFile()));
            InitImageAdapter();
        } else {
            Toast.makeText(this, R.string.file_format_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Adds the recording to imageArrayList with a 50x50 decoded preview, type "gp", without
     * uploading or refreshing any adapter.
     */
    private void setupAudio(ArrayList<Image> mResults) {
        for (Image image : mResults) {
            com.cybevan.main.app.Model.MediaFile mfile = new com.cybevan.main.app.Model.MediaFile();
            mfile.setImage(Helper.decodeSampledBitmap(image.path, 50, 50));
            mfile.setFile_type("gp");
            mfile.setFile_name(image.name);
            mfile.setFile(image.path);
            imageArrayList.add(mfile);
        }


    }

    /**
     * Each pass uploads the file of the list's first entry; when the list was empty before the
     * call, that is the recording just added. The adapter is refreshed once after the loop.
     */
    private void setupAudioUpload(ArrayList<Image> mResults) {

        for (Image image : mResults) {
            com.cybevan.main.app.Model.MediaFile mfile = new com.cybevan.main.app.Model.MediaFile();
            mfile.setImage(Helper.decodeSampledBitmap(image.path, 50, 50));
            mfile.setFile_type("gp");
            mfile.setFile_name(image.name);
            mfile.setFile(image.path);
            imageArrList.add(mfile);
            uploadFileToAmazon(new File(imageArrList.get(0).getFile()));
        }
        InitImageAdapter();
    }

    /**
     * Each image gets a preview decoded at 200x200, is added as type "image" and uploaded on its
     * own; one adapter refresh follows the loop.
     */
    public void setupImages(ArrayList<Image> mResults) {
        for (Image image : mResults) {
            com.cybevan.main.app.Model.MediaFile mfile = new com.cybevan.main.app.Model.MediaFile();
            mfile.setImage(Helper.decodeSampledBitmap(image.path, 200, 200));
            mfile.setFile_type("image");
            mfile.setFile_name(image.name);
            mfile.setFile(image.path);
            imageArrList.add(mfile);

            uploadFileToAmazon(new File(mfile.getFile()));
        }
        InitImageAdapter();
    }

    /**
     * The flag turns true when the first entry's type is image, gp, video, pdf, doc, txt, xls, ppt
     * or youtube_video; any other type leaves it unchanged. Example: after setupDoc adds a pdf,
     * the flag is true and a further tap on submitAssignmentTV shows "Can't attach multiple
     * file.".
     */
    public void InitImageAdapter() {
        if (imageArrList.size() > 0) {
            if (imageArrList.get(0).getFile_type().equals("image")) {
                isattachmentadded = true;
            } else if (imageArrList.get(0).getFile_type().equals("gp")) {
                isattachmentadded = true;
            } else if (imageArrList.get(0).getFile_type().equals("video")) {
                isattachmentadded = true;
            } else if (imageArrList.get(0).getFile_type().equals("pdf") || imageArrList.get(0).getFile_type().equals("doc") ||
                    imageArrList.get(0).getFile_type().equals("txt") || imageArrList.get(0).getFile_type().equals("xls") ||
                    imageArrList.get(0).getFile_type().equals("ppt")) {
                isattachmentadded = true;
            } else if (imageArrList.get(0).getFile_type().equals("youtube_video")) {
                isattachmentadded = true;
            }

            assignmentSubmissionRV.setVisibility(View.VISIBLE);
            // A new adapter is built over the same list each time rather than notifying the old
            // one.
            imageAssignmentSubmissionAdapter = new ImageAssignmentSubmissionAdapter(this, imageArrList);
            assignmentSubmissionRV.setAdapter(imageAssignmentSubmissionAdapter);
        } else {
            // The empty branch notifies the adapter built by an earlier non-empty call and hides
            // the list.
            isattachmentadded = false;
            imageAssignmentSubmissionAdapter.notifyDataSetChanged();
            assignmentSubmissionRV.setVisibility(View.GONE);
        }
    }

    /**
     * The object key is only the file name, so two files with the same name give the same URL. The
     * success callback ignores its url argument and builds AWS_URL + bucket + "/" + name,
     * overwriting any previous "attachment_to_s3". An error clears every attachment and resets the
     * flag through InitImageAdapter.
     */
    private void uploadFileToAmazon(File file) {
        showProgress();
        AmazonS3 mAmazonS3 = AmazonS3.getInstance(this, Constants.CONGNITO_POOL_ID, Constants.AMAZON_S3_END_POINT);
        mAmazonS3.Upload_data(Constants.AMAZONE_BUCKET_NAME, file.getName(), file, new AmazonS3.Upload_CallBack() {
            @Override
            public void sucess(String url) {
                String file_url = Constants.AWS_URL + Constants.AMAZONE_BUCKET_NAME + "/" + file.getName();
                SharedPreference.getInstance().putString("attachment_to_s3", file_url);
                Log.e("ASSIGNMENT_ATTACHMENT", "" + file_url);
                hideProgress();
            }

            @Override
            public void error(String errormsg) {
                Log.d("AMAZON_ERROR", "" + errormsg);
                hideProgress();
                Toast.makeText(AssignmentDetailActivity.this, errormsg, Toast.LENGTH_SHORT).show();
                imageArrList.clear();
                InitImageAdapter();
            }
        });
    }


    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_GALLERY);
    }

    /**
     * No output URI is given, so only the thumbnail in the result extras is available.
     */
    private void takePicture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    /**
     * Empties .android_attachment, creates the folder if needed, then makes a uniquely named
     * "image_...jpeg". If creation fails only a log line is written, and fileTemp keeps its
     * earlier value or null.
     */
    private void createTempImageFile() {
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory() +
                "/.android_attachment");
        if (mediaStorageDir.isDirectory()) {
            String[] children = mediaStorageDir.list();
            for (int i = 0; i < children.length; i++) {
                new File(mediaStorageDir, children[i]).delete();
            }
        }
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdir();
        }
        try {
            fileTemp = File.createTempFile("image_", ".jpeg", mediaStorageDir);
        } catch (IOException e) {
            Log.e("TAG", "external storage access error");
        }
    }

    /**
     * Both pickers collapse the image source sheet before launching, so it is closed when the
     * result returns.
     */
    @OnClick(R.id.cameraPicker)
    public void OnClickCameraPicker() {
        pickImagebottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        takePicture();
    }

    @OnClick(R.id.galleryPicker)
    public void OnClickGalleryPicker() {
        pickImagebottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        openGallery();
    }

    /**
     * Only an expanded sheet is collapsed; in other states a tap on the overlay does nothing.
     */
    @OnClick(R.id.faddedView)
    public void onClickView(View View) {

        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            faddedView.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.faddedViewPickupImage)
    public void onClickFaddedViewPickupImage(View View) {

        if (pickImagebottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            pickImagebottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            faddedViewPickupImage.setVisibility(View.GONE);
        }
    }

    /**
     * The attachment sheet opens only while no attachment is set, and then only through the
     * permission check.
     */
    @OnClick(R.id.submitAssignmentTV)
    public void OnClickSubmitAssignmentTV() {
        if (!isattachmentadded) {
            checkPermission();
        } else {
            Toast.makeText(this, "Can't attach multiple file.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * From API 23 the camera, storage read/write and audio permissions are requested through
     * AppPermissionsRunTime under code 333, and the sheet opens here only when that returns true.
     * Older versions grant permissions at install time, so the sheet opens directly.
     */
    private void checkPermission() {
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

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // An empty result array, as from an interrupted request, counts as a denial; the loop then
        // does not run, and the counter is raised once just below.
        boolean isAllowedAllRequestedPermission = grantResults.length > 0;
        switch (requestCode) {
            case REQUEST_CODE_PERMISSION_MULTIPLE:
                if (!isAllowedAllRequestedPermission) multiplePermissionCounter++;
                // The first permission not granted stops the scan and adds one to the counter, so
                // a round counts once however many were refused.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        multiplePermissionCounter++;
                        isAllowedAllRequestedPermission = false;
                        break; //Not all requested permission is granted.
                    }
                }
                if (!isAllowedAllRequestedPermission) {
                    // Example: two denied rounds bring the counter to 2 and the request is asked
                    // again at once; the third gives 3 and shows the denial dialog. The counter is
                    // not reset after a grant.
                    if (multiplePermissionCounter >= 3) {
                        Helper.aDialogOnPermissionDenied(AssignmentDetailActivity.this);
                    } else {
                        AppPermissionsRunTime.checkPermission(this, myPermissionConstantsArrayList, REQUEST_CODE_PERMISSION_MULTIPLE);
                    }
                } else {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    bottomSheetBehavior.setHideable(true);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Toggles playback; Play does nothing while mediaPlayer is null.
     */
    @OnClick(R.id.audioIV)
    public void OnClickAudioIV() {
        Play();
    }

    /**
     * Opens FileOpenActivity with ATTACHMENT and mFileTemp's path when that file exists, otherwise
     * with an empty path. When finalattachment contains "mp3" nothing happens, and exceptions are
     * only printed.
     */
    @OnClick(R.id.attachmentTV)
    public void OnClickAttachmentTV() {
        try {
            if (!finalattachment.contains("mp3")) {
                if (mFileTemp != null) {
                    Intent intent = new Intent(AssignmentDetailActivity.this, FileOpenActivity.class);
                    intent.putExtra("attachment", ATTACHMENT);
                    intent.putExtra("profile_image_my", "");
                    intent.putExtra("filePath", mFileTemp.getAbsolutePath());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(AssignmentDetailActivity.this, FileOpenActivity.class);
                    intent.putExtra("attachment", ATTACHMENT);
                    intent.putExtra("profile_image_my", "");
                    intent.putExtra("filePath", "");
                    startActivity(intent);
                }


            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pausing shows the total duration minus one second and the play icon; starting shows the
     * pause icon. The seek bar and running time come from the listeners and thread set up in
     * PlayAudioFileNew.
     */
    public void Play() {
        if (mediaPlayer == null)
            return;
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            audioTimeTV.setText(getHumanTimeMinusOne(mediaPlayer.getDuration()));
            audioIV.setImageResource(R.drawable.ic_play_arrow_black_24dp);
        } else {

            mediaPlayer.start();
            audioIV.setImageResource(R.drawable.ic_pause_black_24dp);
        }
    }

    /**
     * Plays the file of that name from .android_attachment. prepare is synchronous, and seekBar's
     * max is set to the duration in milliseconds so that positions map one to one.
     */
    private void PlayAudioFileNew(com.cybevan.main.app.Model.MediaFile attachemnt) {
        try {
            String mfile = Environment.getExternalStorageDirectory() +
                    "/.android_attachment/" + attachemnt.getFile_name();
            mediaPlayer.setDataSource(mfile);
            mediaPlayer.prepare();
            seekBar.setMax(mediaPlayer.getDuration());
            audioTimeTV.setText(getHumanTimeMinusOne(mediaPlayer.getDuration()));
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    seekBar.setProgress(0);
                    audioIV.setImageResource(R.drawable.ic_play_arrow_black_24dp);
                    audioTimeTV.setText(getHumanTimeMinusOne(mediaPlayer.getDuration()));
                }
            });
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only user drags seek the player. Every change updates the label with the
                    // position minus one second. Below 1000 ms the formula gives "00:-1", so the
                    // default_time string is shown instead; for example, 500 ms becomes 0 seconds,
                    // then -1.
                    if (fromUser) {
                        mediaPlayer.seekTo(progress);
                        seekBar.setProgress(progress);

                    }
                    if (getHumanTimeMinusOne(mediaPlayer.getCurrentPosition()).equals("00:-1")) {
                        audioTimeTV.setText(getString(R.string.default_time));
                    } else {
                        audioTimeTV.setText(getHumanTimeMinusOne(mediaPlayer.getCurrentPosition()));

                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            // While the player exists and is playing, this thread sends the position to handler
            // once a second; the loop stops once mediaPlayer becomes null.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    while (mediaPlayer != null) {
                        try {

                            if (mediaPlayer.isPlaying()) {
                                Message message = new Message();
                                message.what = mediaPlayer.getCurrentPosition();
                                handler.sendMessage(message);
                                Thread.sleep(1000);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties .android_attachment like the other temp helpers, then picks prefix and suffix by
     * kind: "pdf", "audio", "docx" or "pptx". Any other kind leaves mFileTemp as it was.
     */
    private void createTempFile(String file) {
        try {
            File mediaStorageDir = new File(Environment.getExternalStorageDirectory() +
                    "/.android_attachment");
            if (mediaStorageDir.isDirectory()) {
                String[] children = mediaStorageDir.list();
                if (children != null) {
                    for (int i = 0; i < children.length; i++) {
                        new File(mediaStorageDir, children[i]).delete();
                    }
                }
            }
            if (!mediaStorageDir.exists()) {
                mediaStorageDir.mkdir();
            }
            try {
                if (file.equals("pdf")) {
                    mFileTemp = File.createTempFile("pdf_file_", ".pdf", mediaStorageDir);
                } else if (file.equals("audio")) {
                    mFileTemp = File.createTempFile("audio_record_", ".mp3", mediaStorageDir);
                } else if (file.equals("docx")) {
                    mFileTemp = File.createTempFile("docx_file_", ".docx", mediaStorageDir);
                } else if (file.equals("pptx")) {
                    mFileTemp = File.createTempFile("ppt_file_", ".pptx", mediaStorageDir);
                }
            } catch (IOException e) {
                Log.e("", "external storage access error");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // mm:ss of the given milliseconds, one second short
    private String getHumanTimeMinusOne(long sec) {
        // Example: 125000 ms gives 125 - 1 = 124 seconds, so the label reads "02:04"; 60000 ms
        // gives "00:59".
        long m = (sec / 1000 - 1) / 60;
        // For inputs under 1000 ms the dividend is -1, and Java's truncating division and
        // remainder give m 0 and s -1, so the result is "00:-1"; the seek listener replaces that
        // text.
        long s = (sec / 1000 - 1) % 60;
        return String.format("%02d:%02d", m, s);
    }

    /**
     * Shows one row per student for experts and admins, with name, submission status, marks and
     * avatar. A tap opens ShowStudentAssigmentActivity with the row's StudentModel, cast to
     * Serializable, and the assignment.
     */
    public class ContactsAdapter extends RecyclerView.Adapter<CheckableContactViewHolder> {

        /**
         * The same list object as userContacts, not a copy, so getItemCount follows every clear
         * and refill made by callStudentListAPI.
         */
        List<StudentModel> adapterContacts = userContacts;

        ContactsAdapter() {

        }

        @Override
        public CheckableContactViewHolder onCreateViewHolder(ViewGroup parent, int i) {

            final LayoutInflater inflater = LayoutInflater.from(AssignmentDetailActivity.this);
            final View v = inflater.inflate(R.layout.item_phone_contacts, parent, false);
            return new CheckableContactViewHolder(v, adapterContacts);

        }

        @Override
        public void onBindViewHolder(CheckableContactViewHolder viewHolder, final int position) {

            // The item layout's number line and checkbox are hidden; only the name, status and,
            // for submitted rows, marks are shown.
            viewHolder.txtName.setText(adapterContacts.get(position).getName().trim());
            viewHolder.txtNumber.setVisibility(View.GONE);
            viewHolder.studentChkBx.setVisibility(View.GONE);
            viewHolder.statusTV.setVisibility(View.VISIBLE);
            viewHolder.txtName.setTextSize(13f);
            viewHolder.statusTV.setTextSize(10f);
            // "0" shows not submitted. "1" and "2" show submitted or late plus the marks as
            // obtained over total, for example "8 / 10". Any other value leaves the status text as
            // inflated.
            switch (adapterContacts.get(position).getStatus()) {
                case "0": {
                    viewHolder.statusTV.setText(getResources().getString(R.string.not_submitted));
                }
                break;
                case "1": {
                    viewHolder.statusTV.setText(getResources().getString(R.string.submitted));
                    viewHolder.marksTotalTV.setVisibility(View.VISIBLE);
                    viewHolder.marksTotalTV.setText(adapterContacts.get(position).getAssignment_marks() + " / " + data.getAssignmentMarks());
                    viewHolder.marksTotalTV.setTextSize(10f);
                    viewHolder.marksTotalTV.setTypeface(viewHolder.marksTotalTV.getTypeface(), Typeface.BOLD);
                }
                break;
                case "2": {
                    viewHolder.statusTV.setText(getResources().getString(R.string.late_submitted));
                    viewHolder.marksTotalTV.setVisibility(View.VISIBLE);
                    viewHolder.marksTotalTV.setText(adapterContacts.get(position).getAssignment_marks() + " / " + data.getAssignmentMarks());
                    viewHolder.marksTotalTV.setTextSize(10f);
                    viewHolder.marksTotalTV.setTypeface(viewHolder.marksTotalTV.getTypeface(), Typeface.BOLD);


                }
                break;
                default: {
                }
            }
            viewHolder.itemHolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AssignmentDetailActivity.this, ShowStudentAssigmentActivity.class);
                    // position is captured at bind time and read from userContacts, the same list
                    // the adapter shows.
                    intent.putExtra("student", (Serializable) userContacts.get(position));
                    intent.putExtra("assignment_data", data);
                    startActivity(intent);
                }
            });
            // A non-null picture string is parsed as a URI. Otherwise a round letter avatar is
            // drawn, coloured by ColorGenerator from the name so that the same name always gets
            // the same colour; an empty name gets the placeholder icon.
            if (adapterContacts.get(position).getProfilePicture() != null) {
                viewHolder.imageView.setImageURI(Uri.parse(adapterContacts.get(position).getProfilePicture()));
            } else {
                viewHolder.imageView.setVisibility(View.GONE);
                viewHolder.textImage.setVisibility(View.VISIBLE);

                String name = adapterContacts.get(position).getName();
                if (!TextUtils.isEmpty(name) && name != null) {
                    // Example: "alice" gives 'A'.
                    char firstLetter = (name.toUpperCase().charAt(0));
                    int color = ColorGenerator.MATERIAL.getColor(name);

                    // generate TextDrawable instance
                    TextDrawable drawable = TextDrawable.builder()
                            .beginConfig()
                            .textColor(Color.WHITE)
                            .useFont(Typeface.DEFAULT)
                            .toUpperCase()
                            .endConfig()
                            .buildRound(firstLetter + "", color);
                    viewHolder.textImage.setImageDrawable(drawable);

                } else {
                    viewHolder.textImage.setImageResource(R.drawable.ic_user_place_holder);

                }
            }
        }

        @Override
        public int getItemCount() {
            return adapterContacts.size();
        }


        @Override
        public int getItemViewType(int position) {
            // The view type is the absolute hash of the row's model. Rows whose models hash
            // differently get different types, so RecyclerView reuses a holder only between rows
            // with equal hashes.
            return Math.abs(adapterContacts.get(position).hashCode());
        }
    }

    /**
     * Looks the row views up once when inflated. It keeps the list it was given so getStudentist
     * can return it.
     */
    public class CheckableContactViewHolder extends RecyclerView.ViewHolder {
        public final TextView txtName, statusTV;
        public final TextView txtNumber,marksTotalTV;
        public ImageView imageView;
        CheckBox studentChkBx;
        private RelativeLayout itemHolder;
        public ImageView textImage;
        List<StudentModel> adapterContacts;


        public CheckableContactViewHolder(View v, List<StudentModel> adapterContact) {

            super(v);
            adapterContacts = adapterContact;
            txtName = v.findViewById(R.id.label_user_name);
            txtNumber = v.findViewById(R.id.label_user_info);
            imageView = v.findViewById(R.id.user_pic);
            itemHolder = v.findViewById(R.id.item_holder);
            textImage = v.findViewById(R.id.textImage);
            studentChkBx = (CheckBox) v.findViewById(R.id.addCheckBox);
            statusTV = (TextView) v.findViewById(R.id.statusTV);
            marksTotalTV = (TextView) v.findViewById(R.id.marksTotalTV);

        }

        public List<StudentModel> getStudentist() {
            return adapterContacts;

        }

    }


    @Override
    public void onRecordingStarted() {
        // Called by recordingView when the user starts recording.
        AUDIO_RECORDING();
    }

    /**
     * Hides the cancel text and records the start time. It empties .android_attachment, which
     * deletes any earlier temp image or recording, and creates a new "audio_record_..." file for
     * the recorder.
     */
    private void AUDIO_RECORDING() {
        try {
            textCancelRecordingBtn.setVisibility(View.GONE);
            Log.e("", "Started");

            String fname = "";
            time = System.currentTimeMillis();
            fname = "audio_record";
            File mediaStorageDir = new File(Environment.getExternalStorageDirectory() +
                    "/.android_attachment");
            if (mediaStorageDir.isDirectory()) {
                String[] children = mediaStorageDir.list();
                if (children != null) {
                    for (int i = 0; i < children.length; i++) {
                        new File(mediaStorageDir, children[i]).delete();
                    }
                }
            }
            mediaStorageDir = new File(Environment.getExternalStorageDirectory() +
                    "/.android_attachment");
            if (!mediaStorageDir.exists()) {
                mediaStorageDir.mkdir();
            }
            try {
                audiofile = File.createTempFile(fname + "_", ".mp3", mediaStorageDir);

            } catch (IOException e) {
                Log.e("TAG", "external storage access error");
                // Without a file nothing is recorded, and recorder keeps its previous value.
                return;
            }
            // MediaRecorder needs this order: source, then output format, then encoder and output
            // file, then prepare, then start; a different order throws IllegalStateException.
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(audiofile.getAbsolutePath());
            try {
                // A prepare failure is only printed; start then throws, and the outer catch prints
                // that as well.
                recorder.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            }
            recorder.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRecordingLocked() {
        // Locking only logs; recording continues until completed or cancelled.
        Log.e("", "locked");
    }

    /**
     * Stops the recorder and, if that succeeds, registers the file with the MediaStore and asks
     * the media scanner to scan it. The recording is then handed to setupAudioUpload and the
     * attachment sheet collapsed.
     */
    @Override
    public void onRecordingCompleted() {

        try {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // A recording too short to finalise leaves an unusable file, so it is dropped.
                recorder.reset();
                // Releasing frees the microphone, and nulling recorder lets onRecordingCanceled
                // skip an already released recorder.
                recorder.release();
                recorder = null;
                audiofile.delete();
                textCancelRecordingBtn.setVisibility(View.VISIBLE);
                return;
            }
            recorder.reset();
            recorder.release();
            recorder = null;
            // register the recording with the media store
            ContentValues values = new ContentValues(4);
            // DATE_ADDED is in seconds, so the millisecond clock is divided by 1000.
            long current = System.currentTimeMillis();
            values.put(MediaStore.Audio.Media.TITLE, "audio" + audiofile.getName());
            values.put(MediaStore.Audio.Media.DATE_ADDED, (int) (current / 1000));
            values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mpeg");
            values.put(MediaStore.Audio.Media.DATA, audiofile.getAbsolutePath());
            ContentResolver contentResolver = getContentResolver();
            Uri base = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            Uri newUri = contentResolver.insert(base, values);
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, newUri));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Logs the elapsed recording time, for example "01:30" for 90 seconds.
        Log.e("", "Time :" + getHumanTimeText(System.currentTimeMillis() - time));
        Log.e("", "" + audiofile.getName());
        // This runs outside the try above, so the recorded file is attached and uploaded even if
        // registering the recording threw. The id 101 is the same one used for gallery
        // and camera images.
        Image mImage = new Image(101, audiofile.getName(), audiofile.getPath(), false);
        // setupAudioUpload adds the recording as type "gp", uploads it and refreshes the
        // attachment list, which sets isattachmentadded.
        ArrayList<Image> imageArrayList = new ArrayList<>();
        imageArrayList.add(mImage);
        setupAudioUpload(imageArrayList);
        textCancelRecordingBtn.setVisibility(View.VISIBLE);
        // The attachment sheet is collapsed once the recording has been handed over; the cancel
        // text is shown again above.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    @Override
    public void onRecordingCanceled() {
        // stop throws when nothing was captured, so it is wrapped; release runs either way. The
        // file created in AUDIO_RECORDING is not deleted here and stays until the next clearing of
        // the folder.
        Log.e("", "canceled");
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            recorder.release();
            recorder = null;
        }
    }

    /**
     * Gives whole minutes and the remaining seconds with no one-second offset. Example: 125000 ms
     * gives 2 minutes and 125 - 120 = 5 seconds, so "02:05", where getHumanTimeMinusOne would give
     * "02:04".
     */
    private String getHumanTimeText(long milliseconds) {
        return String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(milliseconds), TimeUnit.MILLISECONDS.toSeconds(milliseconds) -
                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milliseconds)));
    }
}
