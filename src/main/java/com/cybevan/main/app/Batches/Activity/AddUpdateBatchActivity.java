/*
 * Lets a user enter a batch's name, code, start date, category and course, then hands those values
 * to the timing screen; the screen starts blank, prefilled from a stored batch for editing, or
 * prefilled as a copy with a new code. While it starts up it fetches categories and courses from
 * the server, and each category selection rebuilds the course spinner from the courses whose
 * parent id matches. The code field suggests a code built from the name, and each later change to
 * it asks the server whether that code is taken. Two dialogs add a category or a course, with an
 * optional icon that goes through a permission check, a gallery pick, cropping and an S3 upload;
 * the upload's URL waits in shared preferences until the add call reads it. The activity finishes
 * once the timing screen returns a successful result.
 */
package com.cybevan.main.app.Batches.Activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.darsh.multipleimageselect.models.Image;
import com.cybevan.main.app.Batches.Model.BatchListModel;
import com.cybevan.main.app.Batches.Model.CategoryData;
import com.cybevan.main.app.Batches.Model.CourseData;
import com.cybevan.main.app.Batches.Model.TimingData;
import com.cybevan.main.app.Common.Constants;
import com.cybevan.main.app.Common.SetThemeDynamic;
import com.cybevan.main.app.CustomViews.Progress;
import com.cybevan.main.app.CustomViews.imagecropper.CropImage;
import com.cybevan.main.app.CustomViews.imagecropper.TakeImageClass;
import com.cybevan.main.app.Model.MediaFile;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.AmazonUpload.AmazonS3;
import com.cybevan.main.app.Utils.AppPermissionsRunTime;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.RetrofitResponse;
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface;
import com.cybevan.main.app.Utils.SharedPreference;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddUpdateBatchActivity extends AppCompatActivity {


    /**
     * Shows the chosen start date as text; onclick reads that text back and passes it on
     * unchanged.
     */
    @BindView(R.id.startdate)
    TextView startdateTv;
    @BindView(R.id.batchName)
    EditText nameEt;

    /**
     * These views belong to whichever add dialog was opened last. Each dialog looks them up again,
     * and the upload callbacks write the attached-icon label into them.
     */
    TextView iconAttachBtn,iconAttachBtnCat;
    @BindView(R.id.shareCode)
    EditText editShareCode;

    /**
     * Accepts free text; in add and duplicate mode a touch shows the suggested code from CODE as a
     * dropdown.
     */
    @BindView(R.id.batchCode)
    AutoCompleteTextView codeEt;

    @BindView(R.id.courseSp)
    Spinner courseSpinner;

    @BindView(R.id.categorySp)
    Spinner categorySpinner;

    @BindView(R.id.toolbartitleTV)
    TextView toolbarTitle;

    @BindView(R.id.btnNext)
    TextView btnNext;


    @BindView(R.id.categoryAddTV)
    TextView categoryAddTV;

    @BindView(R.id.courseAddTV)
    TextView courseAddTV;

    @BindView(R.id.toolbarBackBtn)
    ImageView backBtn;
    /**
     * Holds at most one suggested code, because each name change clears the list before adding.
     * The dropdown adapter is built from this list on each touch of the code field.
     */
    List<String> CODE = new ArrayList<>();
    /**
     * Filled by callGetCategoryCourseApi in server order. Category spinner positions index
     * straight into it because that spinner's adapter is built in the same loop.
     */
    List<CategoryData> categoryList = new ArrayList<>();
    /**
     * Texts of the courses under catId, in courseList order. Rebuilt on every category selection
     * and searched in edit mode to find the stored course by name.
     */
    List<String> courseName;
    ArrayAdapter courseAdapter;
    /**
     * Set on every category selection. It stays null until the first one, and while it is null the
     * add-course dialog will not open.
     */
    CategoryData selectedCategory;

    /**
     * activityType is "add", "duplicate" or anything else, which is handled as edit. catId and
     * courseId hold the ids sent to the next screen, subjectId is copied from the stored batch,
     * and name holds the stored course text used to restore the course spinner.
     */
    String activityType, catId, courseId, subjectId, name;
    List<CourseData> courseList = new ArrayList<>();
    /**
     * Both stay true until edit or duplicate mode has restored the stored category and course
     * once. After that, selections come from the user.
     */
    boolean isCatLoaded = true, isCourseLoaded = true;
    Progress mProgress;
    private View mView;
    /**
     * The course and category picks use different request codes so onActivityResult knows which
     * crop path to start.
     */
    public static final int REQUEST_CODE_GALLERY = 0x1;
    public static final int REQUEST_CODE_GALLERY_CAT = 0x2;
    /**
     * Each list holds at most one picked icon, since setupImages clears it before adding.
     */
    private ArrayList<MediaFile> imageArrayList, imageArrayListCat;
    ImageView deleteIV,deleteIVCat;
    /**
     * Rebuilt by each permission check and reused when a denial leads to asking again.
     */
    private ArrayList<AppPermissionsRunTime.MyPermissionConstants> myPermissionConstantsArrayList;
    private static final int REQUEST_CODE_PERMISSION_MULTIPLE = 333;
    private static final int REQUEST_CODE_PERMISSION_MULTIPLE_CAT = 444;
    /**
     * Counts denials across both permission request codes. Nothing here resets it, so after three
     * denials in total Helper's denial dialog is shown instead of asking again.
     */
    private int multiplePermissionCounter = 0;
    /**
     * Batch read from shared preferences. It is read in every mode, but only edit and duplicate
     * use it for prefill, and only edit sends its id.
     */
    BatchListModel batchData;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is applied before setContentView so the inflated views use it.
        SetThemeDynamic.setThemeDynamic(this, SharedPreference.getInstance().getString("app_theme"));
        setContentView(R.layout.activity_add_batch);

        Helper.enableScreenShot(this);
        // Binding must follow setContentView, and initViews uses the bound spinners, so this order
        // is fixed.
        ButterKnife.bind(this);
        // initViews starts the category fetch. Its callback runs later on the main thread, by
        // which time activityType and the prefilled ids below are set.
        initViews();
        imageArrayList = new ArrayList<>();
        imageArrayListCat = new ArrayList<>();

        batchData = SharedPreference.getInstance().getBatchDetailData();
        // A missing "type" extra leaves activityType null, and the equals call below then throws,
        // so callers must always pass it.
        activityType = getIntent().getStringExtra("type");
        // Add mode starts blank and only wires the code suggestion and its dropdown.
        if (activityType.equals("add")) {
            toolbarTitle.setText(R.string.add_batch);
            // Suggest a batch code built from the name's initials and a random number
            nameEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (!TextUtils.isEmpty(nameEt.getText().toString().trim())) {
                        try {
                            CODE.clear();
                            // Splitting on single spaces, "Class Ten Morning" gives initials
                            // "CTM", and the suggestion becomes "ctm0" plus a number such as
                            // "ctm0157". Two spaces in a row give an empty word, so charAt(0)
                            // throws and the catch leaves CODE empty.
                            String[] words = nameEt.getText().toString().trim().split(" ");
                            StringBuilder initials = new StringBuilder();
                            for (String w : words) {
                                char x = w.charAt(0);
                                initials.append(x);
                            }
                            Random rand = new Random();
                            // nextInt(100) returns 0 to 99, so the added number is always three
                            // digits from 100 to 199.
                            int code = rand.nextInt(100) + 100;

                            String codeBy = initials.toString().toLowerCase() + "0" + code;
                            CODE.add(codeBy);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // Returning true consumes the touch, so the view's own touch handling does not run.
            // The adapter is rebuilt from CODE on every touch so it shows the suggestion for the
            // latest name.
            codeEt.setOnTouchListener(new View.OnTouchListener() {
               @Override
                public boolean onTouch(View v, MotionEvent event) {

                    ArrayAdapter adapter = new ArrayAdapter(AddUpdateBatchActivity.this, android.R.layout.select_dialog_item, CODE);
                    codeEt.showDropDown();
                    codeEt.setAdapter(adapter);
                    codeEt.requestFocus();
                    return true;
                }
            });
        } else {
            // Edit and duplicate both prefill from the stored batch. A null batch leaves the
            // fields empty and the ids null.
            if (batchData != null) {
                nameEt.setText(batchData.getName());
                codeEt.setText(batchData.getCode());
                startdateTv.setText(batchData.getStartDate());
                catId = batchData.getMainStream();
                courseId = batchData.getSubStream();
                subjectId = batchData.getSubject();
                name = batchData.getCourse();
            }
            if (activityType.equals("duplicate")) {
                toolbarTitle.setText(R.string.add_batch);
                // A copy must not reuse the stored code. The code is cleared, and a suggestion is
                // built right away from the prefilled name with the same rule the watchers use.
                codeEt.setText("");
                if (!TextUtils.isEmpty(nameEt.getText().toString().trim())) {
                    try {
                        CODE.clear();
                        String[] words = nameEt.getText().toString().trim().split(" ");
                        StringBuilder initials = new StringBuilder();
                        for (String w : words) {
                            char x = w.charAt(0);
                            initials.append(x);
                        }
                        Random rand = new Random();
                        int code = rand.nextInt(100) + 100;

                        String codeBy = initials.toString().toLowerCase() + "0" + code;
                        CODE.add(codeBy);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Same suggestion logic as add mode, so renaming the copy refreshes the
                // suggestion.
                nameEt.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (!TextUtils.isEmpty(nameEt.getText().toString().trim())) {
                            try {
                                CODE.clear();
                                String[] words = nameEt.getText().toString().trim().split(" ");
                                StringBuilder initials = new StringBuilder();
                                for (String w : words) {
                                    char x = w.charAt(0);
                                    initials.append(x);
                                }
                                Random rand = new Random();
                                int code = rand.nextInt(100) + 100;

                                String codeBy = initials.toString().toLowerCase() + "0" + code;
                                CODE.add(codeBy);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                // Shows the current suggestion on touch, exactly as in add mode.
                codeEt.setOnTouchListener(new View.OnTouchListener() {
                    public boolean onTouch(View v, MotionEvent event) {

                        ArrayAdapter adapter = new ArrayAdapter(AddUpdateBatchActivity.this, android.R.layout.select_dialog_item, CODE);
                        codeEt.showDropDown();
                        codeEt.setAdapter(adapter);
                        codeEt.requestFocus();
                        return true;
                    }
                });
            } else {
                // Edit mode keeps the stored code and adds no suggestion helpers.
                toolbarTitle.setText(R.string.edit_batch);
            }
        }

        // This watcher is added after all prefilling, so the setText calls above trigger no server
        // check. From here on, every change to the code field does, including picking a
        // suggestion.
        codeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                CHECK_BATCH_CODE(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Asks the server whether val is already used under this app id. A "true" status marks the
     * field with the error background and message; any other status restores the normal
     * background. A null or unparseable body leaves the field as it was.
     */
    private void CHECK_BATCH_CODE(String val) {
        if (Helper.isNetworkConnected(this)) {
            WebInterface wi = AppController.getRetrofitInstance().create(WebInterface.class);
            Call<JsonObject> call = wi.API_CHECK_BATCH_CODE(val, SharedPreference.getInstance().getString("app_id"));
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (response.body() != null) {
                        JsonObject jsonObject = response.body();
                        try {
                            JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
                            if (jsonObject1.optString("status").equals("true")) {
                                codeEt.setBackground(getDrawable(R.drawable.wrong_bg));
                                codeEt.setError(getString(R.string.invalid_batch_code));
                                codeEt.requestFocus();
                            } else {
                                codeEt.setBackground(getDrawable(R.drawable.bg_refcode_et));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // hideProgress only dismisses a visible dialog, so this call does nothing when
                    // no progress dialog is showing.
                    hideProgress();
                    Toast.makeText(AddUpdateBatchActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(this, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Creates the progress dialog before the fetch that shows it, then starts that fetch and wires
     * both spinners.
     */
    private void initViews() {
        mProgress = new Progress(this);

        // Created empty here; callCreateUpdateBatchApi sends it as batch_time_detail.
        timingList = new ArrayList<>();

        callGetCategoryCourseApi();

        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes categoryList because the spinner adapter was built from that
                // list in the same order.
                selectedCategory = categoryList.get(position);
                CategoryData categoryData = categoryList.get(position);

                // In edit or duplicate mode the first callback restores the stored category by
                // selecting the matching entry. When that position differs, the listener fires
                // again with isCatLoaded now false, and that pass takes catId from the entry. If
                // no id matches, isCatLoaded stays true and catId keeps the stored value.
                if (!activityType.equals("add") && isCatLoaded) {
                    for (CategoryData data : categoryList) {
                        if (data.getId().equalsIgnoreCase(catId)) {
                            isCatLoaded = false;
                            categorySpinner.setSelection(categoryList.indexOf(data));
                        }
                    }
                } else {
                    catId = categoryData.getId();
                }

                // Keeps only courses whose parent id equals catId. For example, with catId "4"
                // only courses whose parent is "4" are listed.
                courseName = new ArrayList<>();
                for (CourseData data : courseList) {
                    if (catId.equals(data.getParentId())) {
                        courseName.add(data.getText());
                    }
                }
                // A new adapter makes the course spinner report a selection again, so courseId
                // follows each category change. An empty list leaves courseId unchanged, because
                // the no-selection callback does nothing.
                courseAdapter = new ArrayAdapter<String>(AddUpdateBatchActivity.this, android.R.layout.simple_spinner_item, courseName);
                courseAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                courseSpinner.setAdapter(courseAdapter);


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        courseSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Uses the same filter and order as courseName, so a spinner position points to
                // the same course here; only id and text are copied.
                List<CourseData> courseDataList = new ArrayList<>();
                for (int i = 0; i < courseList.size(); i++) {
                    CourseData courseData = courseList.get(i);
                    if (catId.equals(courseData.getParentId())) {
                        CourseData courseDataChild = new CourseData();
                        courseDataChild.setId(courseData.getId());
                        courseDataChild.setText(courseData.getText());
                        courseDataList.add(courseDataChild);
                    }
                }

                // In edit or duplicate mode the first callback restores the stored course by
                // matching name against the course texts, ignoring case. isCourseLoaded is cleared
                // first, so later selections set courseId even when nothing matched. This pass
                // keeps the stored courseId.
                if (!activityType.equals("add") && isCourseLoaded) {
                    isCourseLoaded = false;
                    for (String data : courseName) {
                        if (name.equalsIgnoreCase(data)) {
                            isCourseLoaded = false;
                            courseSpinner.setSelection(courseName.indexOf(data));
                        }
                    }
                } else {
                    // position is always within courseDataList because both lists come from the
                    // same filter of courseList.
                    courseId = courseDataList.get(position).getId();
                }

                Log.e("OLD", "" + courseId);
                Log.e("NEW", "" + courseId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Loads categories and courses for this app and franchise. On a "true" status the category
     * spinner gets a new adapter and courseList is refilled; the course spinner is rebuilt only
     * when a category selection follows. Any other status shows the server message and passes
     * auth_code to RetrofitResponse. Each successful category or course add calls this again to
     * reload both lists.
     */
    private void callGetCategoryCourseApi() {
        if (Helper.isNetworkConnected(this)) {
            showProgress();
            WebInterface wi = AppController.getRetrofitInstance().create(WebInterface.class);
            Call<JsonObject> call = wi.API_GET_BATCH_CATEGORY(SharedPreference.getInstance().getString("app_id"), SharedPreference.getInstance().getString("franchise_id"));
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // The progress dialog is dismissed before parsing, so a malformed body does
                    // not leave it showing.
                    hideProgress();
                    Gson gson = new Gson();
                    if (response.body() != null) {
                        JsonObject jsonObject = response.body();
                        Log.e("Batch data", response.body().toString());
                        try {
                            JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
                            if (jsonObject1.optString("status").equals("true")) {

                                JSONObject jsonObject2 = jsonObject1.getJSONObject("data");

                                // getJSONArray throws when either key is missing. Both reads come
                                // before any adapter change, so the catch leaves the previous
                                // lists and spinners in place.
                                JSONArray categoryArray = jsonObject2.getJSONArray("category");
                                JSONArray courseArray = jsonObject2.getJSONArray("course");
                                List<String> catArray = new ArrayList<>();
                                if (categoryArray.length() > 0) {
                                    // The old categories are replaced only when the server sends
                                    // at least one entry.
                                    categoryList.clear();
                                    for (int i = 0; i < categoryArray.length(); i++) {

                                        CategoryData categoryData = gson.fromJson(categoryArray.getJSONObject(i).toString(), CategoryData.class);
                                        categoryList.add(categoryData);
                                        catArray.add(categoryData.getText());
                                    }
                                }

                                // Replacing the adapter makes the spinner report a selection
                                // again, which reruns the category listener and the edit-mode
                                // restore.
                                ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(AddUpdateBatchActivity.this,
                                        android.R.layout.simple_spinner_item, catArray);
                                spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                categorySpinner.setAdapter(spinnerArrayAdapter);


                                List<String> couArray = new ArrayList<>();
                                if (courseArray.length() > 0) {
                                    // Courses are refilled in the same callback. The course
                                    // spinner reads them only when a category selection follows.
                                    courseList.clear();
                                    for (int i = 0; i < courseArray.length(); i++) {
                                        CourseData courseData = gson.fromJson(courseArray.getJSONObject(i).toString(), CourseData.class);
                                        courseList.add(courseData);
                                        couArray.add(courseData.getText());
                                    }
                                }
                            } else {
                                Toast.makeText(AddUpdateBatchActivity.this, jsonObject1.optString("message"), Toast.LENGTH_SHORT).show();
                                RetrofitResponse.GetApiData(AddUpdateBatchActivity.this, jsonObject1.optString("auth_code"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    hideProgress();
                    Toast.makeText(AddUpdateBatchActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(this, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    @OnClick(R.id.categoryAddTV)
    public void OnClickCategoryAddTV() {
        openCategoryAddDialog();
    }

    /**
     * Builds the add-category dialog. The category icon key is emptied on open so an earlier
     * upload is not sent with this category. Tapping attach records the button in mView, which
     * later tells setupImages to treat the picked image as a category icon.
     */
    private void openCategoryAddDialog() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.dialog_add_category, null, false);
        Dialog alertDialog = new Dialog(this);
        // A transparent window background lets the layout's own shape show. The title feature is
        // requested before setContentView, as Android requires.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setContentView(popupView);
        alertDialog.show();
        EditText categoryET = popupView.findViewById(R.id.categoryET);
        iconAttachBtnCat = popupView.findViewById(R.id.iconAttachBtnCat);
        deleteIVCat=popupView.findViewById(R.id.deleteIV);
        Button submit = popupView.findViewById(R.id.btn_submit);
        Button cancel = popupView.findViewById(R.id.btn_cancel);
        categoryET.setPadding(10, 0, 0, 30);
        SharedPreference.getInstance().putString("attachment_to_s3_cat","");
        iconAttachBtnCat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mView = v;
                checkPermissionCat();
            }
        });
        deleteIVCat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete icon appears only after an upload has succeeded, and at that point
                // the list holds exactly one image.
                imageArrayListCat.remove(0);

                iconAttachBtnCat.setText(R.string.course_icon);
                SharedPreference.getInstance().putString("attachment_to_s3_cat","");
                deleteIVCat.setVisibility(View.GONE);
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed name must not be empty; on failure the dialog stays open.
                if (categoryET.getText().toString().trim().length() == 0) {
                    Toast.makeText(alertDialog.getContext(), "Required...", Toast.LENGTH_LONG).show();
                } else {
                    // Submit sends whatever URL is stored under the key at that moment; the key is
                    // emptied when the dialog opens.
                    API_ADD_CATEGORY(categoryET.getText().toString().trim());
                    alertDialog.dismiss();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Sends the category name with the stored icon URL, which is empty when no icon was uploaded.
     * On success it reloads the lists so the new category appears in the spinner.
     */
    private void API_ADD_CATEGORY(String val) {
        if (Helper.isNetworkConnected(this)) {
            showProgress();
            WebInterface wi = AppController.getRetrofitInstance().create(WebInterface.class);
            Call<JsonObject> call = wi.API_ADD_CATEGORY(val,SharedPreference.getInstance().getString("attachment_to_s3_cat"));
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    hideProgress();
                    if (response.body() != null) {
                        JsonObject jsonObject = response.body();
                        try {
                            JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
                            if (jsonObject1.optString("status").equals("true")) {
                                Toast.makeText(AddUpdateBatchActivity.this, jsonObject1.optString("message"), Toast.LENGTH_SHORT).show();
                                callGetCategoryCourseApi();
                            } else {
                                Toast.makeText(AddUpdateBatchActivity.this, jsonObject1.optString("message"), Toast.LENGTH_SHORT).show();
                                RetrofitResponse.GetApiData(AddUpdateBatchActivity.this, jsonObject1.optString("auth_code"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    hideProgress();
                    Toast.makeText(AddUpdateBatchActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(this, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    @OnClick(R.id.courseAddTV)
    public void OnClickCourseAddTV() {
        openCourseAddDialog();
    }

    /**
     * Requires a selected category: selectedCategory stays null until the category spinner first
     * reports a selection, and the new course is attached to it.
     */
    private void openCourseAddDialog() {
        if (selectedCategory == null) {
            return;
        }
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.dialog_add_course, null, false);
        Dialog alertDialog = new Dialog(this);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setContentView(popupView);
        alertDialog.show();
        EditText courseET = popupView.findViewById(R.id.courseET);
        TextView categoryTV = popupView.findViewById(R.id.categoryTV);
        iconAttachBtn = popupView.findViewById(R.id.iconAttachBtn);
        deleteIV=popupView.findViewById(R.id.deleteIV);
        Button submit = popupView.findViewById(R.id.btn_submit);
        Button cancel = popupView.findViewById(R.id.btn_cancel);
        courseET.setPadding(10, 0, 0, 30);
        // The course icon uses its own preference key, separate from the category key, and that
        // key is emptied each time this dialog opens.
        SharedPreference.getInstance().putString("attachment_to_s3","");
        // Shows which category the new course will be attached to; submit uses the same
        // selectedCategory.
        categoryTV.setText(selectedCategory.getText());
        iconAttachBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mView = v;
                checkPermission();
            }
        });
        deleteIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageArrayList.remove(0);

                iconAttachBtn.setText(R.string.course_icon);
                SharedPreference.getInstance().putString("attachment_to_s3","");
                deleteIV.setVisibility(View.GONE);
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (courseET.getText().toString().trim().length() == 0) {
                    Toast.makeText(alertDialog.getContext(), "Required...", Toast.LENGTH_LONG).show();
                } else {
                    // Arguments go in as category id then name; API_ADD_COURSE passes them to the
                    // web call as name then id.
                    API_ADD_COURSE(selectedCategory.getId(), courseET.getText().toString().trim());
                    alertDialog.dismiss();
                }


            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * ACTION_GET_CONTENT with an image type lets a picker app return one image URI. The request
     * code routes the result to the course crop path.
     */
    private void openGallery() {
        Intent target = new Intent(Intent.ACTION_GET_CONTENT);
        target.setType("image/*");
        startActivityForResult(target, REQUEST_CODE_GALLERY);
    }

    /**
     * Same pick as openGallery, but the request code routes the result to the category crop path.
     */
    private void openGalleryCat() {
        Intent target = new Intent(Intent.ACTION_GET_CONTENT);
        target.setType("image/*");
        startActivityForResult(target, REQUEST_CODE_GALLERY_CAT);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A result of 0 is PERMISSION_GRANTED. An empty result array, which Android delivers when
        // the prompt is interrupted, counts as a denial.
        if (requestCode == REQUEST_CODE_PERMISSION_MULTIPLE) {
            // For example, a result with one grant and one denial sets allow to false and adds one
            // to the counter. The first two such results ask again, and the third shows Helper's
            // denial dialog. An empty array also counts as one denial.
            boolean allow = grantResults.length > 0;
            if (!allow) multiplePermissionCounter++;

            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != 0) {
                    allow = false;
                    multiplePermissionCounter++;
                    break;
                }
            }

            if (!allow) {
                // The counter is shared with the category branch, so denials from both dialogs
                // count toward the limit of three.
                if (multiplePermissionCounter >= 3) {
                    Helper.aDialogOnPermissionDenied(this);
                } else {
                    AppPermissionsRunTime.checkPermission(this, myPermissionConstantsArrayList, REQUEST_CODE_PERMISSION_MULTIPLE);
                }
            } else {
                openGallery();
            }
        } else if (requestCode == REQUEST_CODE_PERMISSION_MULTIPLE_CAT) {
            // Applies the same counting rule as the course branch, and a grant opens the category
            // gallery.
            boolean allow = grantResults.length > 0;
            if (!allow) multiplePermissionCounter++;

            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != 0) {
                    allow = false;
                    multiplePermissionCounter++;
                    break;
                }
            }

            if (!allow) {
                if (multiplePermissionCounter >= 3) {
                    Helper.aDialogOnPermissionDenied(this);
                } else {
                    AppPermissionsRunTime.checkPermission(this, myPermissionConstantsArrayList, REQUEST_CODE_PERMISSION_MULTIPLE);
                }
            } else {
                openGalleryCat();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Below API 23, permissions are granted at install, so the gallery opens directly. Otherwise
     * the gallery opens at once only when checkPermission returns true. If it returns false, the
     * answer under REQUEST_CODE_PERMISSION_MULTIPLE is handled in onRequestPermissionsResult.
     */
    private void checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            myPermissionConstantsArrayList = new ArrayList<>();

            myPermissionConstantsArrayList.add(AppPermissionsRunTime.MyPermissionConstants.PERMISSION_WRITE_EXTERNAL_STORAGE);
            myPermissionConstantsArrayList.add(AppPermissionsRunTime.MyPermissionConstants.PERMISSION_READ_EXTERNAL_STORAGE);

            if (AppPermissionsRunTime.checkPermission(this, myPermissionConstantsArrayList, REQUEST_CODE_PERMISSION_MULTIPLE)) {
                openGallery();
            }
        } else {
            openGallery();
        }
    }


    /**
     * Same as checkPermission but with the category request code, so a grant opens the category
     * gallery.
     */
    private void checkPermissionCat() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            myPermissionConstantsArrayList = new ArrayList<>();

            myPermissionConstantsArrayList.add(AppPermissionsRunTime.MyPermissionConstants.PERMISSION_WRITE_EXTERNAL_STORAGE);
            myPermissionConstantsArrayList.add(AppPermissionsRunTime.MyPermissionConstants.PERMISSION_READ_EXTERNAL_STORAGE);

            if (AppPermissionsRunTime.checkPermission(this, myPermissionConstantsArrayList, REQUEST_CODE_PERMISSION_MULTIPLE_CAT)) {
                openGalleryCat();
            }
        } else {
            openGalleryCat();
        }
    }

    /**
     * Creates a course under category_id with the stored course icon URL, which is empty when none
     * was uploaded. On success it reloads both lists so the course can be picked.
     */
    private void API_ADD_COURSE(String category_id, String val) {
        if (Helper.isNetworkConnected(this)) {
            showProgress();
            WebInterface wi = AppController.getRetrofitInstance().create(WebInterface.class);
            Call<JsonObject> call = wi.API_ADD_COURSE(val, category_id,SharedPreference.getInstance().getString("attachment_to_s3"));
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    hideProgress();
                    if (response.body() != null) {
                        JsonObject jsonObject = response.body();
                        try {
                            JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
                            if (jsonObject1.optString("status").equals("true")) {
                                Toast.makeText(AddUpdateBatchActivity.this, jsonObject1.optString("message"), Toast.LENGTH_SHORT).show();
                                callGetCategoryCourseApi();
                            } else {
                                Toast.makeText(AddUpdateBatchActivity.this, jsonObject1.optString("message"), Toast.LENGTH_SHORT).show();
                                RetrofitResponse.GetApiData(AddUpdateBatchActivity.this, jsonObject1.optString("auth_code"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    hideProgress();
                    Toast.makeText(AddUpdateBatchActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(this, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Sent as batch_time_detail by callCreateUpdateBatchApi; initViews creates it empty.
     */
    List<TimingData> timingList;

    @OnClick(R.id.toolbarBackBtn)
    public void OnBackClick() {
        onBackPressed();
    }

    /**
     * Checks name, code and start date in that order, and only the first empty one is flagged by
     * Helper, whose return value decides whether to continue. Category and course ids are whatever
     * the spinners last set, and subject id is null in add mode. onActivityResult matches request
     * code 3331 and finishes this screen when the timing screen returns OK with data.
     */
    @OnClick(R.id.btnNext)
    public void onclick(View view) {

        boolean isValid;
        if (TextUtils.isEmpty(nameEt.getText().toString().trim())) {
            isValid = Helper.DataNotValid(nameEt);
        } else if (TextUtils.isEmpty(codeEt.getText().toString())) {
            isValid = Helper.DataNotValid(codeEt);
        } else if (TextUtils.isEmpty(startdateTv.getText().toString())) {
            isValid = Helper.DataNotValidTextView(startdateTv);
        } else {
            isValid = true;
        }
        if (isValid) {
            Intent intent = new Intent(this, BatchTimingsActivity.class);
            intent.putExtra("type", activityType);
            intent.putExtra("batch_name", nameEt.getText().toString());
            intent.putExtra("batch_code", codeEt.getText().toString());
            intent.putExtra("start_date", startdateTv.getText().toString());
            intent.putExtra("course_id", courseId);
            intent.putExtra("category_id", catId);
            intent.putExtra("subject_id", subjectId);
            intent.putExtra("franchise_id", SharedPreference.getInstance().getString("franchise_id"));
            startActivityForResult(intent, 3331);
        }
    }

    /**
     * Builds one parameter map for both create and edit. Add and duplicate call the create
     * endpoint; any other type adds the stored batch id and calls edit, which needs batchData to
     * be non-null. On success it shows the server message and closes the screen.
     */
    private void callCreateUpdateBatchApi() {
        if (Helper.isNetworkConnected(this)) {
            showProgress();
            WebInterface wi = AppController.getRetrofitInstance().create(WebInterface.class);
            Call<JsonObject> call;
            Map<String, Object> params = new HashMap<>();
            params.put("batch_name", nameEt.getText().toString());
            params.put("batch_code", codeEt.getText().toString());
            params.put("start_date", startdateTv.getText().toString());
            params.put("course_id", courseId);
            params.put("category_id", catId);
            params.put("user_id", SharedPreference.getInstance().getLoggedInUser().getId());
            params.put("app_id", SharedPreference.getInstance().getString("app_id"));
            params.put("franchise_id", SharedPreference.getInstance().getString("franchise_id"));
            params.put("subject_id", subjectId);
            params.put("batch_time_detail", timingList);
            if (activityType.equals("add") || activityType.equals("duplicate")) {
                call = wi.API_CREATE_BATCH(params);
            } else {
                params.put("batch_id", batchData.getId());
                call = wi.API_EDIT_BATCH(params);
            }

            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    hideProgress();

                    if (response.body() != null) {
                        JsonObject jsonObject = response.body();
                        try {
                            JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
                            if (jsonObject1.optString("status").equals("true")) {
                                Toast.makeText(AddUpdateBatchActivity.this, jsonObject1.optString("message"), Toast.LENGTH_LONG).show();
                                finish();
                            } else {
                                Toast.makeText(AddUpdateBatchActivity.this, jsonObject1.optString("message"), Toast.LENGTH_SHORT).show();
                                RetrofitResponse.GetApiData(AddUpdateBatchActivity.this, jsonObject1.optString("auth_code"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    hideProgress();
                    Toast.makeText(AddUpdateBatchActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(this, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens a picker on today's date. DatePicker months run from 0 to 11, so month + 1 goes to
     * Helper.getMonth. For example, day 5 with month index 2 gives "5 " + getMonth(3) + " " +
     * year. The minimum is one second before now, so today can still be picked and earlier days
     * cannot.
     */
    @OnClick(R.id.startdate)
    public void onSelectDateClick(View view) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                startdateTv.setText(
                        dayOfMonth + " " + Helper.getMonth(month + 1) + " " + year
                );
            }
        }, year, month, day);
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        datePickerDialog.show();
    }

    /**
     * Dismisses a progress dialog that is still showing so it does not outlive the activity's
     * window.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mProgress.isShowing()) {
            mProgress.dismiss();
        }
    }

    /**
     * The null check covers calls made before initViews has created the dialog.
     */
    public void showProgress() {
        if (mProgress != null) {
            mProgress.show();
        }
    }

    public void hideProgress() {
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
    }


    /**
     * A single shared temp file: each gallery pick overwrites it, and onActivityResult reads the
     * crop result back from its path.
     */
    private File mFileTemp = null;

    /**
     * Empties the hidden attachment directory on external storage, creates the directory if it is
     * missing, then makes a new file named image_ plus a random part plus .jpeg inside it. If
     * creating the file fails, the error is only logged and mFileTemp keeps its earlier value.
     */
    private void createTempImageFile() {

        File mFileTempDirectory = new File(Environment.getExternalStorageDirectory() + "/.android_attachment");

        // Deleting each child first keeps at most one picked image in the directory. File.delete
        // fails on non-empty subdirectories, so those remain.
        if (mFileTempDirectory.isDirectory()) {
            String[] children = mFileTempDirectory.list();
            for (int i = 0; i < children.length; i++) {
                new File(mFileTempDirectory, children[i]).delete();
            }
        }

        if (!mFileTempDirectory.exists()) {
            mFileTempDirectory.mkdir();
        }

        try {
            mFileTemp = File.createTempFile("image_", ".jpeg", mFileTempDirectory);
        } catch (IOException e) {
            Log.e("TAG", "external storage access error");
            return;
        }
    }


    /**
     * Asks the crop screen for a square result with no rotation. Request code 3 is shared with the
     * category variant, so setupImages tells the two apart by mView.
     */
    private void startCropImage(int i, String path) {

        Intent mIntent = new Intent(this, CropImage.class);
        mIntent.putExtra("image-path", path);
        mIntent.putExtra("aspectX", 300);
        mIntent.putExtra("aspectY", 300);
        mIntent.putExtra("orientation_in_degrees", i);
        startActivityForResult(mIntent, 3);
    }

    /**
     * Uses the same extras and request code as startCropImage; only the caller differs.
     */
    private void startCropImageCat(int i, String path) {

        Intent mIntent = new Intent(this, CropImage.class);
        mIntent.putExtra("image-path", path);
        mIntent.putExtra("aspectX", 300);
        mIntent.putExtra("aspectY", 300);
        mIntent.putExtra("orientation_in_degrees", i);
        startActivityForResult(mIntent, 3);
    }

    /**
     * Each image is decoded through Helper with 200 by 200 as the size arguments and wrapped in a
     * MediaFile. It then becomes the only entry of the course or category list and is uploaded.
     * With several images, each one replaces the previous entry, and every one is uploaded.
     */
    public void setupImages(ArrayList<Image> images) {

        for (Image image : images) {
            MediaFile imageOBJ;
            imageOBJ = new MediaFile();
            Bitmap bitmap = Helper.decodeSampledBitmap(image.path, 200, 200);

            imageOBJ.setImage(bitmap);
            imageOBJ.setFile_type("image");
            imageOBJ.setFile_name(image.name);
            imageOBJ.setFile(image.path);

            // The attach button that was tapped decides whether this is a course or a category icon
            if (mView.getId() == R.id.iconAttachBtn) {
                imageArrayList.clear();
                imageArrayList.add(imageOBJ);
                File file = new File(imageArrayList.get(0).getFile());
                uploadFileToAmazon(file);
            } else {
                imageArrayListCat.clear();
                imageArrayListCat.add(imageOBJ);

                File file_cat = new File(imageArrayListCat.get(0).getFile());
                uploadFileToAmazonCat(file_cat);
            }
        }
    }

    /**
     * Uploads the file under its own name. On success it builds the URL from AWS_URL, the bucket
     * name, a slash and the file name, and stores it under "attachment_to_s3" for API_ADD_COURSE.
     * The course dialog's label and delete icon are updated. On error a toast shows and the stored
     * URL stays as it was.
     */
    private void uploadFileToAmazon(File file) {
        showProgress();
        final AmazonS3 amazonS3 = AmazonS3.getInstance(this, Constants.CONGNITO_POOL_ID, Constants.AMAZON_S3_END_POINT);
        amazonS3.Upload_data(Constants.AMAZONE_BUCKET_NAME, file.getName(), file, new AmazonS3.Upload_CallBack() {
            @Override
            public void sucess(String s) {

                String new_url = Constants.AWS_URL + Constants.AMAZONE_BUCKET_NAME + "/" + file.getName();
                SharedPreference.getInstance().putString("attachment_to_s3", new_url);
                Log.e("ASSIGNMENT_ATTACHMENT", "" + new_url);


                iconAttachBtn.setText(R.string.icon_attached);
                deleteIV.setVisibility(View.VISIBLE);
                hideProgress();
            }

            @Override
            public void error(String errormsg) {
                Log.d("AMAZON_ERROR", "" + errormsg);
                hideProgress();
                Toast.makeText(AddUpdateBatchActivity.this, errormsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Category counterpart of uploadFileToAmazon. It stores the URL under "attachment_to_s3_cat"
     * for API_ADD_CATEGORY and updates the category dialog's views.
     */
    private void uploadFileToAmazonCat(File file) {
        showProgress();
        final AmazonS3 amazonS3 = AmazonS3.getInstance(this, Constants.CONGNITO_POOL_ID, Constants.AMAZON_S3_END_POINT);
        amazonS3.Upload_data(Constants.AMAZONE_BUCKET_NAME, file.getName(), file, new AmazonS3.Upload_CallBack() {
            @Override
            public void sucess(String s) {

                String new_url = Constants.AWS_URL + Constants.AMAZONE_BUCKET_NAME + "/" + file.getName();
                SharedPreference.getInstance().putString("attachment_to_s3_cat", new_url);
                Log.e("ASSIGNMENT_ATTACHMENT", "" + new_url);


                iconAttachBtnCat.setText(R.string.icon_attached);
                deleteIVCat.setVisibility(View.VISIBLE);
                hideProgress();
            }

            @Override
            public void error(String errormsg) {
                Log.d("AMAZON_ERROR", "" + errormsg);
                hideProgress();
                Toast.makeText(AddUpdateBatchActivity.this, errormsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Handles four results. 3331 from the timing screen finishes this screen. The two gallery
     * codes copy the picked content into a fresh temp file and start the matching crop. 3 wraps
     * the cropped temp file in an Image and passes it to setupImages. Results that are not OK or
     * carry no data are ignored, and any exception, such as an unreadable URI, is printed and
     * dropped.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if(requestCode==3331 && resultCode==RESULT_OK && data!=null){
                finish();
            }else
               if (requestCode == REQUEST_CODE_GALLERY && resultCode == RESULT_OK && data != null) {
                createTempImageFile();
                // try-with-resources closes both streams before the crop screen opens the file.
                try (InputStream inputStream = this.getContentResolver().openInputStream(data.getData());
                     FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp)) {
                    TakeImageClass.copyStream(inputStream, fileOutputStream);
                }
                startCropImage(0, mFileTemp.getAbsolutePath());
            } else if (requestCode == REQUEST_CODE_GALLERY_CAT && resultCode == RESULT_OK && data != null) {
                createTempImageFile();
                try (InputStream inputStream = this.getContentResolver().openInputStream(data.getData());
                     FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp)) {
                    TakeImageClass.copyStream(inputStream, fileOutputStream);
                }
                startCropImageCat(0, mFileTemp.getAbsolutePath());
            } else if (requestCode == 3 && resultCode == RESULT_OK && data != null) {
                // setupImages reads only the name and path of this Image.
                Image image = new Image(101L, mFileTemp.getName(), mFileTemp.getPath(), false);
                ArrayList<Image> imgList = new ArrayList<>();
                imgList.add(image);
                setupImages(imgList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



}
