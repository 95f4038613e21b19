/*
 * Builds the composer for a new or existing post, checks it and sends it through one of four
 * create or edit calls. onCreate settles postType from the arguments or from the edited post's
 * type, and onViewCreated shapes the form from it. Results from the exam chooser, people tagging,
 * the image picker and the suggested-post screen come back through onActivityResult. Submitting
 * runs CheckValidation; a new post then goes through API_SUGGESTED_POST, which either calls submit
 * at once or opens the suggestions and resumes submit when they return with OK. submit uploads a
 * picked picture first, and sendPost then runs from the upload callback. The host must be
 * PostActivity, which supplies request codes, image selection, people tagging and
 * deleted_meta_ids, and onPosted finishes it once the server accepts the post.
 */
package com.cybevan.main.app.Feeds.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cybevan.main.app.Common.MainFragment;
import com.cybevan.main.app.Feeds.Activity.ChooseCatToPost;
import com.cybevan.main.app.Feeds.Activity.FeedsActivity;
import com.cybevan.main.app.Feeds.Activity.PostActivity;
import com.cybevan.main.app.Feeds.Activity.TagSelection;
import com.cybevan.main.app.Model.Course_subject_master;
import com.cybevan.main.app.Model.MediaFile;
import com.cybevan.main.app.Model.People;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Response.PostResponse;
import com.cybevan.main.app.Response.Registration.StreamResponse;
import com.cybevan.main.app.Response.Registration.SubStreamResponse;
import com.cybevan.main.app.Utils.AmazonUpload.AmazonCallBack;
import com.cybevan.main.app.Utils.AmazonUpload.s3ImageUploading;
import com.cybevan.main.app.Utils.AppPermissionsRunTime;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.RetrofitResponse;
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface;
import com.cybevan.main.app.Utils.SharedPreference;
import com.darsh.multipleimageselect.helpers.Constants;
import com.darsh.multipleimageselect.models.Image;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.nex3z.flowlayout.FlowLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Post composer. new_post_type chooses the form: 1 MCQ (question, up to five options and the right
 * one), 2 video (text and a video link), 3 exam experience, 4 query (a doubt), 5 information. A
 * post is filed under an exam and subject (ChooseCatToPost), may carry a topic tag
 * (TagSelectionFragment), tagged people (TagSelection) and one picture (uploaded to S3 first).
 * Before a new post goes out, similar posts are offered (SuggestedPost). An existing post given
 * as "post" is edited instead.
 */
public class NewPostFragment extends MainFragment implements View.OnClickListener, AmazonCallBack {

    /**
     * Only compared against in onActivityResult; the picker itself is started through
     * PostActivity.selectMultipleImages.
     */
    private static final int REQUEST_PICK_IMAGE = 2222;
    /**
     * Storage permission request code matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_STORAGE = 124;

    public TextView tagTV;
    /**
     * Topic tag id sent with every create and edit call; empty means no topic. This class only
     * reads it.
     */
    public String post_tag_id = "";

    /**
     * Null for a new post; when set, it changes the title, the pre-filled text, the exam check and
     * which API call is used.
     */
    private PostResponse post;
    /**
     * Form type 1 to 5; 0 after argument parsing means no type was given.
     */
    private int postType;
    private EditText postET, videoLinkET;
    /**
     * Index i holds option i + 1 and pairs with the answer radio at the same position.
     */
    private EditText[] optionETs;
    private RadioGroup answerRG;
    private View mcqLL, imageRL;
    private ImageView imageIV;
    private TextView examTV, titleTV;
    private FlowLayout taggedPeopleFL;

    private final ArrayList<People> taggedPeople = new ArrayList<>();
    /**
     * Holds at most one picture, because each pick clears the list before adding.
     */
    private final ArrayList<MediaFile> images = new ArrayList<>();
    /**
     * subCateId is the chosen sub-exam, or the id string the chooser returned, and a new post
     * cannot go out without it; subjectId stays empty when no subject was chosen.
     */
    private String subCateId = "", subjectId = "";
    private SubStreamResponse chosenSubExam;
    private Course_subject_master chosenSubject;
    /** Link of the uploaded picture, once S3 has it. */
    private String uploadedFile = "";

    public NewPostFragment() {
    }

    public static NewPostFragment newInstance(PostResponse post, int newPostType) {
        // newInstance(post) always sets arguments, so getArguments() is not null here.
        NewPostFragment fragment = newInstance(post);
        fragment.getArguments().putInt("new_post_type", newPostType);
        return fragment;
    }

    public static NewPostFragment newInstance(PostResponse post) {
        NewPostFragment fragment = new NewPostFragment();
        Bundle args = new Bundle();
        args.putSerializable("post", post);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            post = (PostResponse) getArguments().getSerializable("post");
            postType = getArguments().getInt("new_post_type", 0);
        }
        // When no type was given, an edited post's type decides it: mcq gives 1, doubt gives 4,
        // video gives 2, and anything else, including newInstance(null), gives 5.
        if (postType == 0)
            postType = post != null && "user_post_type_mcq".equals(post.getPost_type()) ? 1
                    : post != null && "user_post_type_doubt".equals(post.getPost_type()) ? 4
                    : post != null && "user_post_type_video".equals(post.getPost_type()) ? 2 : 5;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_post, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleTV = view.findViewById(R.id.newPostTitleTV);
        postET = view.findViewById(R.id.newPostET);
        videoLinkET = view.findViewById(R.id.newPostVideoLinkET);
        mcqLL = view.findViewById(R.id.newPostMcqLL);
        // Order must match option 1 to 5 and the answer radios, since chosenAnswer and sendPost
        // index by position.
        optionETs = new EditText[]{view.findViewById(R.id.newPostOption1ET), view.findViewById(R.id.newPostOption2ET),
                view.findViewById(R.id.newPostOption3ET), view.findViewById(R.id.newPostOption4ET), view.findViewById(R.id.newPostOption5ET)};
        answerRG = view.findViewById(R.id.newPostAnswerRG);
        examTV = view.findViewById(R.id.newPostExamTV);
        tagTV = view.findViewById(R.id.newPostTopicTV);
        taggedPeopleFL = view.findViewById(R.id.newPostPeopleFL);
        imageRL = view.findViewById(R.id.newPostImageRL);
        imageIV = view.findViewById(R.id.newPostImageIV);
        TextView nameTV = view.findViewById(R.id.newPostNameTV);

        nameTV.setText(SharedPreference.getInstance().getLoggedInUser().getName());
        view.findViewById(R.id.newPostBackIV).setOnClickListener(this);
        view.findViewById(R.id.newPostSubmitTV).setOnClickListener(this);
        view.findViewById(R.id.newPostChooseExamTV).setOnClickListener(this);
        view.findViewById(R.id.newPostAddTopicTV).setOnClickListener(this);
        view.findViewById(R.id.newPostTagPeopleTV).setOnClickListener(this);
        view.findViewById(R.id.newPostAddImageTV).setOnClickListener(this);
        view.findViewById(R.id.newPostRemoveImageIV).setOnClickListener(this);
        examTV.setOnClickListener(this);

        // Any edited post shows the edit title whatever its type.
        titleTV.setText(post != null ? R.string.edit_post : titleFor(postType));
        mcqLL.setVisibility(postType == 1 ? View.VISIBLE : View.GONE);
        videoLinkET.setVisibility(postType == 2 ? View.VISIBLE : View.GONE);
        postET.setHint(postType == 1 ? R.string.write_question : postType == 4 ? R.string.write_query : R.string.write_post);
        // Both start hidden; the picture box appears once a picture is picked.
        tagTV.setVisibility(View.GONE);
        imageRL.setVisibility(View.GONE);
        if (post != null && post.getPost_data() != null && !TextUtils.isEmpty(post.getPost_data().getText()))
            postET.setText(Html.fromHtml(post.getPost_data().getText()).toString());
        if (postType == 1 && post != null && post.getAnswers() != null) {
            // Fills at most five options; extra answers are ignored and missing ones leave their
            // fields empty.
            for (int i = 0; i < optionETs.length && i < post.getAnswers().size(); i++)
                optionETs[i].setText(post.getAnswers().get(i));
            // right_answer is 1-based: "3" checks the third radio child, while empty or
            // out-of-range values check nothing.
            int right = TextUtils.isEmpty(post.getRight_answer()) ? 0 : Integer.parseInt(post.getRight_answer());
            if (right > 0 && right <= answerRG.getChildCount())
                answerRG.check(answerRG.getChildAt(right - 1).getId());
        }
    }

    /**
     * Types 5 and any unknown value fall to the information title.
     */
    private static int titleFor(int postType) {
        switch (postType) {
            case 1:
                return R.string.share_mcq;
            case 2:
                return R.string.upload_video;
            case 3:
                return R.string.share_exam_experience;
            case 4:
                return R.string.post_a_query;
            default:
                return R.string.share_info;
        }
    }

    /** post_type the server files a post of the given form under. */
    private static String serverPostType(int postType) {
        // MCQ never reaches this, since sendPost sends type 1 through its own calls; types 3 and 5
        // both go as normal posts.
        switch (postType) {
            case 2:
                return "user_post_type_video";
            case 4:
                return "user_post_type_doubt";
            default:
                return "user_post_type_normal";
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.newPostBackIV) {
            // Back asks to discard rather than leaving at once.
            Helper.showDiscardDialog(activity);
        } else if (id == R.id.newPostSubmitTV) {
            CheckValidation();
        } else if (id == R.id.newPostChooseExamTV || id == R.id.newPostExamTV) {
            // The chosen exam comes back in the CHOOSE_SUB_EXAM branch of onActivityResult.
            startActivityForResult(new Intent(activity, ChooseCatToPost.class), ((PostActivity) activity).CHOOSE_SUB_EXAM);
        } else if (id == R.id.newPostAddTopicTV) {
            new TagSelectionFragment().show(((PostActivity) activity).getSupportFragmentManager(), "tag_selection");
        } else if (id == R.id.newPostTagPeopleTV) {
            Intent intent = new Intent(activity, TagSelection.class);
            // Passes a copy of the current tags so they can be pre-selected; the result replaces
            // them all.
            intent.putExtra("already_tagged_people", new ArrayList<>(taggedPeople));
            startActivityForResult(intent, ((PostActivity) activity).TAG_USER);
        } else if (id == R.id.newPostAddImageTV) {
            pickImage();
        } else if (id == R.id.newPostRemoveImageIV) {
            // Clearing uploadedFile means the next submit sends no picture and uploads nothing.
            images.clear();
            uploadedFile = "";
            imageRL.setVisibility(View.GONE);
        }
    }

    // ------------------------------------------------------------------ picture

    private void pickImage() {
        // Below API 23 there are no runtime permissions, so the picker opens at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            ((PostActivity) activity).selectMultipleImages(images);
            return;
        }
        ArrayList<AppPermissionsRunTime.MyPermissionConstants> permissions = new ArrayList<>();
        permissions.add(AppPermissionsRunTime.MyPermissionConstants.PERMISSION_READ_EXTERNAL_STORAGE);
        permissions.add(AppPermissionsRunTime.MyPermissionConstants.PERMISSION_WRITE_EXTERNAL_STORAGE);
        // When checkPermission returns false the picker opens only from
        // onRequestPermissionsResult.
        if (AppPermissionsRunTime.checkPermission(activity, permissions, REQUEST_CODE_STORAGE))
            ((PostActivity) activity).selectMultipleImages(images);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE_STORAGE)
            return;
        // A single denied permission, or an empty result array, shows the denial dialog instead of
        // the picker.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                Helper.aDialogOnPermissionDenied(activity);
                return;
            }
        }
        if (grantResults.length > 0)
            ((PostActivity) activity).selectMultipleImages(images);
        else
            Helper.aDialogOnPermissionDenied(activity);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any cancelled result is ignored, so backing out of the suggestions screen does not post.
        if (resultCode != Activity.RESULT_OK)
            return;
        PostActivity postActivity = (PostActivity) activity;
        if (requestCode == REQUEST_PICK_IMAGE && data != null) {
            ArrayList<Image> picked = data.getParcelableArrayListExtra(Constants.INTENT_EXTRA_IMAGES);
            if (picked != null && !picked.isEmpty()) {
                // Only the first picked image is used, decoded with a 600 by 600 target for the
                // preview.
                Bitmap bitmap = Helper.decodeSampledBitmap(picked.get(0).path, 600, 600);
                MediaFile mediaFile = new MediaFile();
                mediaFile.setFile_type("image");
                mediaFile.setFile(picked.get(0).path);
                mediaFile.setImage(bitmap);
                images.clear();
                images.add(mediaFile);
                // A new picture clears the old link, so it is uploaded on the next submit even if
                // an earlier one already was.
                uploadedFile = "";
                imageIV.setImageBitmap(bitmap);
                imageRL.setVisibility(View.VISIBLE);
            }
        } else if (requestCode == postActivity.CHOOSE_SUB_EXAM && data != null) {
            // The exam comes back as the chosen sub-stream, or as a list of sub-stream ids.
            Serializable exam = data.getSerializableExtra("subCatsPrefs");
            // Reset first so a String result does not keep an earlier sub-exam's name or stream.
            chosenSubExam = null;
            if (exam instanceof SubStreamResponse) {
                chosenSubExam = (SubStreamResponse) exam;
                subCateId = chosenSubExam.getId();
            } else if (exam instanceof String) {
                subCateId = (String) exam;
            }
            chosenSubject = (Course_subject_master) data.getSerializableExtra("subject");
            subjectId = chosenSubject != null ? chosenSubject.getId() : "";
            // A sub-exam named X with subject Y gives the label "X • Y"; with only an id string
            // the raw ids are shown.
            String label = chosenSubExam != null ? chosenSubExam.getText_name() : subCateId;
            if (chosenSubject != null)
                label = label + " \u2022 " + chosenSubject.getName();
            examTV.setText(label);
            examTV.setVisibility(View.VISIBLE);
        } else if (requestCode == postActivity.TAG_USER && data != null) {
            ArrayList<People> picked = (ArrayList<People>) data.getSerializableExtra("already_tagged_people");
            // Tags are rebuilt from the returned list; each person goes through
            // PostActivity.onpeopletagSelected rather than straight to AddViewToTagPeople.
            taggedPeople.clear();
            taggedPeopleFL.removeAllViews();
            if (picked != null)
                for (People people : picked)
                    postActivity.onpeopletagSelected(people);
        } else if (requestCode == postActivity.CHECK_SUGGESTED_POST) {
            // The user chose to post although similar posts exist.
            submit();
        }
    }

    /** Adds a person to the post, as a removable chip. */
    public void AddViewToTagPeople(final People people) {
        // A person whose id is already tagged adds no second chip.
        for (People tagged : taggedPeople)
            if (tagged.getId().equals(people.getId()))
                return;
        taggedPeople.add(people);
        final View chip = View.inflate(activity, R.layout.single_textview_people_tag, null);
        ((TextView) chip.findViewById(R.id.nameTV)).setText(people.getName());
        // The chip removes its person and itself together, so the list and the chips stay in step.
        chip.findViewById(R.id.deleteIV).setOnClickListener(v -> {
            taggedPeople.remove(people);
            taggedPeopleFL.removeView(chip);
        });
        taggedPeopleFL.addView(chip);
    }

    // ------------------------------------------------------------------ checks and sending

    private int chosenAnswer() {
        // Maps the checked radio to 1 to 5; returns 0 when none is checked.
        int checked = answerRG.getCheckedRadioButtonId();
        int[] ids = {R.id.newPostAnswer1RB, R.id.newPostAnswer2RB, R.id.newPostAnswer3RB, R.id.newPostAnswer4RB, R.id.newPostAnswer5RB};
        for (int i = 0; i < ids.length; i++)
            if (ids[i] == checked)
                return i + 1;
        return 0;
    }

    private void CheckValidation() {
        // Text is required for every form type.
        if (TextUtils.isEmpty(Helper.GetText(postET))) {
            Helper.DataNotValid(postET);
            return;
        }
        if (postType == 1) {
            // An MCQ needs options 1 and 2; options 3 to 5 are optional, but the chosen answer's
            // option must be filled, so answer 4 with option 4 empty is rejected.
            if (TextUtils.isEmpty(Helper.GetText(optionETs[0]))) {
                Helper.DataNotValid(optionETs[0]);
                return;
            }
            if (TextUtils.isEmpty(Helper.GetText(optionETs[1]))) {
                Helper.DataNotValid(optionETs[1]);
                return;
            }
            int answer = chosenAnswer();
            if (answer == 0 || TextUtils.isEmpty(Helper.GetText(optionETs[answer - 1]))) {
                Toast.makeText(activity, R.string.choose_right_answer, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if (postType == 2 && TextUtils.isEmpty(Helper.GetText(videoLinkET))) {
            Helper.DataNotValid(videoLinkET);
            return;
        }
        // Only a new post must have an exam; the chooser opens at once and the user has to submit
        // again.
        if (post == null && TextUtils.isEmpty(subCateId)) {
            Toast.makeText(activity, R.string.choose_exam_to_post, Toast.LENGTH_SHORT).show();
            startActivityForResult(new Intent(activity, ChooseCatToPost.class), ((PostActivity) activity).CHOOSE_SUB_EXAM);
            return;
        }
        SharedPreference.getInstance().putString("text", Helper.GetText(postET));
        // Edits skip the similar-post check.
        if (post == null)
            API_SUGGESTED_POST();
        else
            submit();
    }

    /** Uploads a new picture first; the post goes out from onS3UploadData. */
    private void submit() {
        // Uploads only when a picture is picked and not yet uploaded; a send retried after an
        // upload reuses the stored link.
        if (!images.isEmpty() && TextUtils.isEmpty(uploadedFile)) {
            showProgress();
            // The upload runs on a copy of the list and reports to onS3UploadData.
            new s3ImageUploading("sample-production/post_images", activity, this, null).execute(new ArrayList<>(images));
        } else {
            sendPost();
        }
    }

    @Override
    public void onS3UploadData(ArrayList<MediaFile> uploaded) {
        hideProgress();
        // On a failed upload nothing is sent and the picture stays, so the next submit uploads
        // again.
        if (uploaded == null || uploaded.isEmpty() || TextUtils.isEmpty(uploaded.get(0).getFile())) {
            Toast.makeText(activity, R.string.upload_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        uploadedFile = uploaded.get(0).getFile();
        sendPost();
    }

    private String tagPeopleIds() {
        ArrayList<String> ids = new ArrayList<>();
        for (People people : taggedPeople)
            ids.add(people.getId());
        // Tagged ids 12 and 40 give "12,40"; no tags give an empty string.
        return TextUtils.join(",", ids);
    }

    private void sendPost() {
        // Checked after any upload, so an offline retry reuses the uploaded link and only sends.
        if (!Helper.isNetworkConnected(activity)) {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
            return;
        }
        WebInterface api = AppController.getRetrofitInstance().create(WebInterface.class);
        String userId = SharedPreference.getInstance().getLoggedInUser().getId();
        String appId = SharedPreference.getInstance().getString("app_id");
        String text = Helper.GetText(postET);
        // Type 2 sends the video link in the file field; the others send the uploaded picture link
        // or an empty string.
        String file = postType == 2 ? Helper.GetText(videoLinkET) : uploadedFile;
        String location = SharedPreference.getInstance().getString("last_known_location");
        String deletedMeta = ((PostActivity) activity).deleted_meta_ids;
        Call<JsonObject> call;
        // Edit MCQ, edit of any other post (keeping its own post_type), new MCQ and new non-MCQ
        // take different calls; subjectId and subCateId sit in different positions across them, so
        // argument order matters.
        if (post != null && postType == 1) {
            call = api.API_EDIT_MCQ_POST(userId, appId, post.getId(), text, Helper.GetText(optionETs[0]), Helper.GetText(optionETs[1]),
                    Helper.GetText(optionETs[2]), Helper.GetText(optionETs[3]), Helper.GetText(optionETs[4]), String.valueOf(chosenAnswer()),
                    post_tag_id, tagPeopleIds(), "", file, deletedMeta == null ? "" : deletedMeta, subjectId, subCateId);
        } else if (post != null) {
            call = api.API_EDIT_NORMAL_POST(userId, appId, post.getId(), text, post.getPost_type(), post_tag_id, tagPeopleIds(), "",
                    file, deletedMeta == null ? "" : deletedMeta, subCateId, subjectId);
        } else if (postType == 1) {
            call = api.API_POST_MCQ(userId, appId, text, Helper.GetText(optionETs[0]), Helper.GetText(optionETs[1]),
                    Helper.GetText(optionETs[2]), Helper.GetText(optionETs[3]), Helper.GetText(optionETs[4]),
                    String.valueOf(chosenAnswer()), post_tag_id, tagPeopleIds(), file, subjectId, subCateId, "", "", location);
        } else {
            call = api.API_POST_NORMAL_VIDEO(userId, appId, text, serverPostType(postType), post_tag_id, tagPeopleIds(),
                    file, subCateId, "", "", location, subjectId);
        }
        showProgress();
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                hideProgress();
                if (response.body() == null) {
                    Toast.makeText(activity, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    if (jsonObject.optString("status").equals("true")) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        // Missing data yields an empty PostResponse, so onPosted must cope with a
                        // null id and null coins.
                        PostResponse saved = data != null ? new Gson().fromJson(data.toString(), PostResponse.class) : new PostResponse();
                        onPosted(saved);
                    } else {
                        RetrofitResponse.GetApiData(activity, jsonObject.optString("auth_code"));
                        // A rejected post passes its auth_code on, then goes to ErrorCall with the
                        // server message and the endpoint.
                        ErrorCall(jsonObject.optString("message"), "https://admin.learning-portal.example/index.php/data_model/user/post_text/add_post");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(activity, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                hideProgress();
                Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** An edit refreshes the post in the feed; a new post reloads the feed and shows the coins. */
    private void onPosted(PostResponse saved) {
        if (post != null) {
            // If the server returned no id, the post as it was opened is stored instead.
            if (saved.getId() == null)
                saved = post;
            SharedPreference.getInstance().setPost(saved);
            // Static flags set before finishing, left for the feed screen to read.
            FeedsActivity.IS_POST_UPDATED = true;
            activity.finish();
            return;
        }
        FeedsActivity.IS_NEW_POST_ADDED = true;
        // Defaults coins to "0" so the congratulations screen always gets a value.
        if (saved.getCoins_for_post() == null)
            saved.setCoins_for_post("0");
        Intent intent = new Intent(activity, PostActivity.class);
        intent.putExtra("frag_type", "congratulations");
        // Stream is null when the exam came back as an id string or no stored category matches.
        intent.putExtra("stream", streamOf(chosenSubExam));
        intent.putExtra("subject", chosenSubject);
        intent.putExtra("new_post_type", postType);
        intent.putExtra("post", saved);
        startActivity(intent);
        activity.finish();
    }

    /** The stored exam choice's stream that holds the given sub-exam, if any. */
    @SuppressWarnings("unchecked")
    private StreamResponse streamOf(SubStreamResponse subExam) {
        // The stored "category" record must be a LinkedHashMap from stream to its sub-streams;
        // anything else yields null.
        Object stored = Helper.getStorageInstance(activity).getRecordObject("category");
        if (subExam == null || !(stored instanceof LinkedHashMap))
            return null;
        // Returns the first stream whose id equals the sub-exam's parent_id.
        for (StreamResponse stream : ((LinkedHashMap<StreamResponse, ArrayList<SubStreamResponse>>) stored).keySet())
            if (stream.getId().equals(subExam.getParent_id()))
                return stream;
        return null;
    }

    /** Similar posts are shown first when there are any; the user may still post. */
    private void API_SUGGESTED_POST() {
        if (!Helper.isNetworkConnected(activity)) {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
            return;
        }
        showProgress();
        AppController.getRetrofitInstance().create(WebInterface.class).API_SUGGESTED_POST(SharedPreference.getInstance().getString("app_id"),
                SharedPreference.getInstance().getLoggedInUser().getId(), Helper.GetText(postET), subCateId).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                hideProgress();
                ArrayList<PostResponse> similar = new ArrayList<>();
                if (response.body() != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().toString());
                        JSONArray data = jsonObject.optJSONArray("data");
                        Gson gson = new Gson();
                        // The status check sits in the loop condition, so a non-true status yields
                        // no suggestions and the post goes ahead.
                        for (int i = 0; jsonObject.optString("status").equals("true") && data != null && i < data.length(); i++)
                            similar.add(gson.fromJson(data.getJSONObject(i).toString(), PostResponse.class));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // No suggestions, including after an empty body or a parse error, means the post
                // is submitted at once.
                if (similar.isEmpty()) {
                    submit();
                } else {
                    Intent intent = new Intent(activity, PostActivity.class);
                    intent.putExtra("frag_type", "suggested_post");
                    intent.putExtra("suggested_arraylist", similar);
                    // The answer comes back in the CHECK_SUGGESTED_POST branch, which submits only
                    // on OK.
                    startActivityForResult(intent, ((PostActivity) activity).CHECK_SUGGESTED_POST);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                hideProgress();
                // A failed check never blocks the post.
                submit();
            }
        });
    }
}
