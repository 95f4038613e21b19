/*
 * Lets the user pick streams and, within each stream, the sub-categories (exams) to follow, then
 * saves that choice to the server. The master category data comes from the host
 * ChooseCoursesActivity when it already holds it, or from API_GET_MASTER_REGISTRATION_HIT. That
 * data is listed through CourseSelectionAdapter and can be filtered by stream name from the search
 * field. chooseSubCategory opens a checkbox dialog for one stream, and its Done button writes the
 * checked rows into the activity's selectedExams map, keyed by stream. The Next button joins every
 * selected id into the activity's subCatsPrefs, stores it, and calls SAVE_EXAM_PREFERENCE, which
 * either opens FeedsActivity (when savePref is set) or returns to the previous screen. All
 * selection state lives on the host activity, so onAttach must run before any view code.
 */
package com.cybevan.main.app.Login.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.Common.MainFragment;
import com.cybevan.main.app.Feeds.Activity.FeedsActivity;
import com.cybevan.main.app.Login.Activity.ChooseCoursesActivity;
import com.cybevan.main.app.Login.Adapter.CourseSelectionAdapter;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Response.MasterRegistrationResponse;
import com.cybevan.main.app.Response.Registration.StreamResponse;
import com.cybevan.main.app.Response.Registration.SubStreamResponse;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.RetrofitResponse;
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface;
import com.cybevan.main.app.Utils.SharedPreference;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Works only inside a ChooseCoursesActivity, because onAttach casts the context to it and every
 * handler reads or writes selectedExams, masterRegistrationResponse, subCatsPrefs and flag on that
 * activity.
 */
public class CourseSelectionFragmentIBT extends MainFragment {
    RecyclerView recyclerView;
    EditText editText;
    Button btnNext;
    /**
     * Reused across searches: each search that finds a match replaces both its stream list and its
     * sub-category list before a new adapter is bound to it.
     */
    MasterRegistrationResponse masterRegistrationResponseFiltered = new MasterRegistrationResponse();
    CourseSelectionAdapter adapter;
    public ImageView iv_cancel, closeSearch;
    TextView title, select_all_exams, helloTV, selectExam;
    ChooseCoursesActivity activity;
    String type;
    /**
     * Holds the full sub-category list of the master data, for all streams; getSubCategory refills
     * it.
     */
    ArrayList<SubStreamResponse> subCatList = new ArrayList<>();
    /**
     * Holds only the sub-categories of the stream whose dialog is open; its size is the target for
     * the "all selected" checks.
     */
    ArrayList<SubStreamResponse> selectedStreamSubCatList = new ArrayList<>();
    Button doneBtn;
    View view;
    Context context;
    StreamResponse streamResponses;
    LinearLayout linearLayout;
    /**
     * Maps each sub-category row of the open dialog to its checked state. setData recreates it for
     * every dialog. Unchecked rows are removed rather than stored as false, so its size equals the
     * number of checked rows.
     */
    LinkedHashMap<SubStreamResponse, Boolean> subCatselection;
    private static final String TAG = "CourseSelectionFragment";
    /**
     * Decides both the select-all label and the value that the select-all click applies to every
     * row.
     */
    private boolean allSelected;
    /**
     * Set before saving when the activity's flag is 1; a successful save reads it to open
     * FeedsActivity and then clears it.
     */
    boolean savePref = false;
    /**
     * Makes the single-stream suggestion dialog appear at most once per fragment instance, so a
     * second Next press with one stream goes on to save.
     */
    private boolean dialogDisplayed = false;
    /**
     * Set by the select-all click and cleared in the row listener once checkNum reaches its
     * threshold.
     */
    private boolean selectAllClicked = false;
    /**
     * Counts every checkbox change in every dialog. It only ever increases, so the threshold test
     * in the row listener compares a running total.
     */
    private int checkNum = 0;
    Button retry_btn;

    /**
     * Stores an int under "type". onCreateView reads only "examcategory", so with this factory
     * type stays null and the stream-selection labels are shown.
     */
    public static CourseSelectionFragmentIBT newInstance(int type) {
        CourseSelectionFragmentIBT frag = new CourseSelectionFragmentIBT();
        Bundle args = new Bundle();
        args.putInt("type", type);
        frag.setArguments(args);
        return frag;
    }

    /**
     * Stores the string under "examcategory". When that value is exactly "examcategory", initView
     * shows the exam-preferences labels and hides selectExam.
     */
    public static CourseSelectionFragmentIBT newInstance(String type) {
        CourseSelectionFragmentIBT frag = new CourseSelectionFragmentIBT();
        Bundle args = new Bundle();
        args.putString("examcategory", type);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        // Throws ClassCastException if the host is any other activity; later code relies on this
        // typed reference.
        activity = (ChooseCoursesActivity) context;

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ibt_fragment_course_selection, null);
        // Only the "examcategory" key is read here. Any other argument leaves type null.
        if (getArguments() != null && getArguments().containsKey("examcategory")) {
            type = getArguments().getString("examcategory");
        }
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps the soft keyboard hidden when the window takes focus, so the search field does not
        // open it on entry.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.ibt_course_selection_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        editText = view.findViewById(R.id.ibt_course_selection_et);
        btnNext = view.findViewById(R.id.course_selection_btn_next);
        helloTV = view.findViewById(R.id.helloTV);
        selectExam = view.findViewById(R.id.selectExam);
        closeSearch = view.findViewById(R.id.close_search);
        retry_btn = view.findViewById(R.id.retry_btn);
        // TextUtils.isEmpty guards the null type left by the int factory before equals is called.
        if (!TextUtils.isEmpty(type) && type.equals("examcategory")) {
            btnNext.setText(getString(R.string.done));
            helloTV.setText(getString(R.string.my_exam_preferences));
            selectExam.setVisibility(View.GONE);
        } else {
            btnNext.setText(getString(R.string.Done));
            helloTV.setText(getString(R.string.select_stream));
            selectExam.setVisibility(View.VISIBLE);
        }

        // The retry button becomes visible only after a failed or empty category load. It repeats
        // the same request, which rebinds the list on success.
        retry_btn.setOnClickListener(view12 -> {
            API_GET_MASTER_REGISTRATION_HIT();
        });
        btnNext.setOnClickListener(view1 -> {
            // When the EDUSQUAD_ID resource equals "26", the selection is saved with no minimum
            // count. Otherwise at least one stream is required, and exactly one stream first
            // triggers a one-time suggestion dialog.
            if (activity.getResources().getString(R.string.EDUSQUAD_ID).equalsIgnoreCase("26")) {
                ArrayList<SubStreamResponse> saveExams = new ArrayList<>();
                ArrayList<StreamResponse> keys = new ArrayList<>();
                // Builds a comma-joined list of sub-category ids in selectedExams key order. It
                // replaces whatever subCatsPrefs held before. Example: streams A {3, 7} and B
                // {12} give "3,7,12".
                ((ChooseCoursesActivity) context).subCatsPrefs = "";
                for (StreamResponse key : activity.selectedExams.keySet()) {
                    keys.add(key);
                    saveExams.addAll(activity.selectedExams.get(key));
                    for (SubStreamResponse subStreamResponse : activity.selectedExams.get(key)) {
                        if (TextUtils.isEmpty(((ChooseCoursesActivity) context).subCatsPrefs)) {
                            ((ChooseCoursesActivity) context).subCatsPrefs = subStreamResponse.getId();
                        } else {
                            ((ChooseCoursesActivity) context).subCatsPrefs = ((ChooseCoursesActivity) context).subCatsPrefs + "," + subStreamResponse.getId();
                        }
                    }
                }
                // The whole selectedExams map is stored under "category". "subCatsPrefs" is
                // deleted and rewritten before SAVE_EXAM_PREFERENCE, because that method reads the
                // ids back from this storage rather than from the activity.
                Helper.getStorageInstance(getActivity()).addRecordStore("category", ((ChooseCoursesActivity) getActivity()).selectedExams);
                Helper.getStorageInstance(getActivity()).deleteRecord("subCatsPrefs");
                Helper.getStorageInstance(getActivity()).addRecordStore("subCatsPrefs", ((ChooseCoursesActivity) getActivity()).subCatsPrefs);
                // Both branches save. Only flag 1 also sets savePref, so that a successful save
                // opens FeedsActivity instead of going back.
                if (((ChooseCoursesActivity) getActivity()).flag == 1) {
                    savePref = true;
                    SAVE_EXAM_PREFERENCE();
                } else {
                    SAVE_EXAM_PREFERENCE();
                }
            } else {
                // An empty selection shows a snackbar and sends nothing.
                if (activity.selectedExams.isEmpty()) {
                    Snackbar.make(view1, getResources().getString(R.string.select_cat_warn), Snackbar.LENGTH_SHORT).show();
                } else if (activity.selectedExams.size() == 1 && !dialogDisplayed) {
                    dialogDisplayed = true;
                    View dialogView = getLayoutInflater().inflate(R.layout.ibt_select_more_exam_dialog, null);
                    Dialog dialog = new Dialog(activity);
                    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    dialog.setContentView(dialogView);
                    TextView skip = dialogView.findViewById(R.id.skip);
                    skip.setOnClickListener(view12 -> {
                        dialog.dismiss();
                    });
                    dialog.show();
                } else {
                    // Repeats the id joining and storage of the "26" branch. A change to either
                    // branch has to be mirrored in the other to keep both save paths consistent.
                    ArrayList<SubStreamResponse> saveExams = new ArrayList<>();
                    ArrayList<StreamResponse> keys = new ArrayList<>();
                    ((ChooseCoursesActivity) context).subCatsPrefs = "";
                    for (StreamResponse key : activity.selectedExams.keySet()) {
                        keys.add(key);
                        saveExams.addAll(activity.selectedExams.get(key));
                        for (SubStreamResponse subStreamResponse : activity.selectedExams.get(key)) {
                            if (TextUtils.isEmpty(((ChooseCoursesActivity) context).subCatsPrefs)) {
                                ((ChooseCoursesActivity) context).subCatsPrefs = subStreamResponse.getId();
                            } else {
                                ((ChooseCoursesActivity) context).subCatsPrefs = ((ChooseCoursesActivity) context).subCatsPrefs + "," + subStreamResponse.getId();
                            }
                        }
                    }
                    Helper.getStorageInstance(getActivity()).addRecordStore("category", ((ChooseCoursesActivity) getActivity()).selectedExams);
                    Helper.getStorageInstance(getActivity()).deleteRecord("subCatsPrefs");
                    Helper.getStorageInstance(getActivity()).addRecordStore("subCatsPrefs", ((ChooseCoursesActivity) getActivity()).subCatsPrefs);
                    if (((ChooseCoursesActivity) getActivity()).flag == 1) {
                        savePref = true;
                        SAVE_EXAM_PREFERENCE();
                    } else {
                        SAVE_EXAM_PREFERENCE();
                    }
                }
            }
        });

        // Resets the search: clears the query and rebinds the full master data. Clearing the text
        // also fires onTextChanged with an empty string, which rebinds a second time.
        closeSearch.setOnClickListener(view13 -> {
            Helper.closeKeyboard(activity);
            editText.getText().clear();
            if (activity.masterRegistrationResponse != null) {
                SharedPreference.getInstance().setMasterRegistrationData(activity.masterRegistrationResponse);
                adapter = new CourseSelectionAdapter(activity, activity.masterRegistrationResponse);
                recyclerView.setAdapter(adapter);
            }
        });
    }


    /**
     * Lets the host trigger the same reset as tapping the close icon.
     */
    public void closeSearchClickHandle() {
        closeSearch.performClick();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after initView has found recyclerView, which it needs to bind the adapter.
        initCoursePrefrenceData();
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Typing does not filter live. Only an emptied field restores the full list here;
                // filtering happens on the search action below. The size check keeps an empty
                // category list from being rebound.
                if (activity.masterRegistrationResponse != null && activity.masterRegistrationResponse.getMain_category().size() > 0 && TextUtils.isEmpty(s.toString())) {
                    adapter = new CourseSelectionAdapter(activity, activity.masterRegistrationResponse);
                    recyclerView.setAdapter(adapter);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Consumes every editor action by returning true, but filters only on IME_ACTION_SEARCH
        // and only once master data is loaded.
        editText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH && activity.masterRegistrationResponse != null) {

                ArrayList<StreamResponse> streamResponses = new ArrayList<>();
                ArrayList<SubStreamResponse> subStreamResponses = new ArrayList<>();

                for (StreamResponse streamResponse : activity.masterRegistrationResponse.getMain_category()) {
                    // Matches streams by case-insensitive substring. For example, the query "eng"
                    // matches both "Engineering" and "Bioengineering", and each matched stream
                    // brings along its sub-categories.
                    if (streamResponse.getText_name().toLowerCase().contains(v.getText().toString().toLowerCase()) || streamResponse.getText_name().equalsIgnoreCase(v.getText().toString())) {
                        streamResponses.add(streamResponse);
                        // Sub-categories are attached by exact parent_id equality, in the order
                        // they appear in main_sub_category.
                        for (SubStreamResponse subStreamResponse : activity.masterRegistrationResponse.getMain_sub_category()) {
                            if (subStreamResponse.getParent_id().equals(streamResponse.getId())) {
                                subStreamResponses.add(subStreamResponse);
                            }
                        }
                    }
                }

                // A query with no match leaves the current list bound and the keyboard open.
                if (!streamResponses.isEmpty()) {
                    masterRegistrationResponseFiltered.setMain_category(streamResponses);
                    masterRegistrationResponseFiltered.setMain_sub_category(subStreamResponses);
                    adapter = new CourseSelectionAdapter(activity, masterRegistrationResponseFiltered);
                    recyclerView.setAdapter(adapter);
                    Helper.closeKeyboard(activity);
                }
            }
            return true;
        });
    }

    /**
     * Uses the activity's cached master data when it is present, and also saves that data to
     * SharedPreference. Otherwise it starts a network load, which binds the adapter later in the
     * callback.
     */
    public void initCoursePrefrenceData() {
        if (activity.masterRegistrationResponse == null) {
            API_GET_MASTER_REGISTRATION_HIT();
        } else {
            SharedPreference.getInstance().setMasterRegistrationData(activity.masterRegistrationResponse);
            adapter = new CourseSelectionAdapter(activity, activity.masterRegistrationResponse);
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the rows on return, because selectedExams may have changed while the fragment
        // was paused.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Only a failure on the category endpoint swaps the list for the retry button. Toasts appear
     * only for the internet message (exact match, ignoring case) or text that contains the
     * something-went-wrong string; any other message shows nothing.
     */
    public void ErrorCallBack(String message, String url) {
        if (url.equalsIgnoreCase("https://api.example/index.php/data_model/user/registration/get_all_category_db")) {
            retry_btn.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        if (message.equalsIgnoreCase(getResources().getString(R.string.internet_error_message))) {
            Toast.makeText(activity, getResources().getString(R.string.internet_error_message), Toast.LENGTH_SHORT).show();
        }
        if (message.contains(getResources().getString(R.string.something_went_wrong))) {
            Toast.makeText(activity, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * pos indexes main_category. The dialog's views must be found before getSubCategory sets the
     * title, and getSubCategory must run before setData, because showsubCat filters rows by the
     * streamResponses it sets.
     */
    public void chooseSubCategory(int pos) {
        Dialog dialog = new Dialog(context);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = dialog.getWindow().getAttributes();
        wlp.gravity = Gravity.CENTER;
        // Clears FLAG_DIM_BEHIND so the screen behind the dialog is not darkened.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
        dialog.setContentView(R.layout.ibt_fragment_choose_sub_exam);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        doneBtn = dialog.findViewById(R.id.btn_done);
        linearLayout = dialog.findViewById(R.id.ibt_frag_choose_sub_exam_LL);
        iv_cancel = dialog.findViewById(R.id.back);
        title = dialog.findViewById(R.id.title);
        select_all_exams = dialog.findViewById(R.id.select_all_exams);

        getSubCategory(pos);
        setListeners(dialog);
        setData();
        dialog.show();
    }

    /**
     * Resets the stream's list before filtering, so rows from a previously opened stream never
     * carry over. For example, with stream id "4" and sub-categories whose parents are "4", "4"
     * and "9", this list has 2 entries while subCatList keeps all 3.
     */
    private void getSubCategory(int pos) {
        selectedStreamSubCatList.clear();
        title.setText(activity.masterRegistrationResponse.getMain_category().get(pos).getText_name());
        streamResponses = activity.masterRegistrationResponse.getMain_category().get(pos);
        subCatList = activity.masterRegistrationResponse.getMain_sub_category();
        for (SubStreamResponse subStreamResponse1 : subCatList) {
            if (subStreamResponse1.getParent_id().equalsIgnoreCase(streamResponses.getId())) {
                selectedStreamSubCatList.add(subStreamResponse1);
            }
        }

        Log.e(TAG, "getSubCategory: subCatList " + subCatList.size());
        Log.e(TAG, "getSubCategory: selectedStreamSubCatList " + selectedStreamSubCatList.size());
    }

    private void setData() {
        // Resets the dialog's selection state before building rows, so each dialog starts only
        // from what selectedExams already holds.
        allSelected = false;
        subCatselection = new LinkedHashMap<>();
        showsubCat(getLayoutInflater());       //show subcat in current dialog
    }

    /**
     * Adds one checkbox row per sub-category of the current stream and tags each row view with its
     * SubStreamResponse. Rows already saved for this stream (matched by id) are checked before the
     * change listener is attached, so restoring them does not run the listener logic.
     */
    private void showsubCat(LayoutInflater inflater) {
        if (!subCatList.isEmpty()) {
            for (SubStreamResponse subStreamResponse : subCatList) {
                if (subStreamResponse.getParent_id().equalsIgnoreCase(streamResponses.getId())) {
                    view = inflater.inflate(R.layout.ibt_sub_cat_with_check_box, null);
                    view.setTag(subStreamResponse);
                    CheckBox checkBox = view.findViewById(R.id.sub_cat_cb);
                    CircleImageView imageView = view.findViewById(R.id.profileImage);
                    CircleImageView imageViewBg = view.findViewById(R.id.profileImageBG);

                    try {
                        for (StreamResponse key : ((ChooseCoursesActivity) getActivity()).selectedExams.keySet()) {
                            // Streams are matched by id, not by reference, so a saved key still
                            // matches after the master data has been reloaded.
                            if (key.getId().equals(streamResponses.getId())) {
                                if ((((ChooseCoursesActivity) getActivity()).selectedExams.get(key)) != null && !(((ChooseCoursesActivity) getActivity()).selectedExams.get(key).isEmpty())) {
                                    for (SubStreamResponse subStreamResponse2 : ((ChooseCoursesActivity) getActivity()).selectedExams.get(key)) {
                                        if (subStreamResponse.getId().equals(subStreamResponse2.getId())) {
                                            subCatselection.put(subStreamResponse, true);
                                            checkBox.setChecked(true);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        // This runs once per row, so the label reflects the full count only after
                        // the last row. For example, 3 sub-categories with 3 saved ones give
                        // allSelected true and the unselect-all label.
                        if (subCatselection.size() == selectedStreamSubCatList.size()) {
                            allSelected = true;
                            select_all_exams.setText(getResources().getString(R.string.unselect_all));
                        } else {
                            select_all_exams.setText(getResources().getString(R.string.selectAll));
                        }
                    } catch (Exception e) {
                    }

                    // Loads the image asynchronously with Ion, showing the placeholder while
                    // loading, on error, or when no URL is given.
                    if (!TextUtils.isEmpty(subStreamResponse.getImage())) {
                        Ion.with(getActivity())
                                .load(subStreamResponse.getImage())
                                .withBitmap()
                                .placeholder(R.mipmap.thumbnail_placeholder)
                                .error(R.mipmap.thumbnail_placeholder)
                                .asBitmap()
                                // load image as Bitmap
                                .setCallback(new FutureCallback<Bitmap>() { // return bitmap onto callback
                                    @Override
                                    public void onCompleted(Exception e, Bitmap result) {
                                        // Set the bitmap into ImageView
                                        if (e == null && result != null) {
                                            imageView.setImageBitmap(result);
                                        } else {
                                            imageView.setImageResource(R.mipmap.thumbnail_placeholder);
                                        }
                                    }
                                });
                    } else {
                        imageView.setImageResource(R.mipmap.thumbnail_placeholder);
                    }

                    if (!TextUtils.isEmpty(subStreamResponse.getColor())) {
                        // The color string must be a format that Color.parseColor accepts, such as
                        // "#RRGGBB".
                        imageViewBg.setImageDrawable(new ColorDrawable(Color.parseColor(subStreamResponse.getColor())));
                    }
                    // With the "26" resource value, select-all is hidden and the checkbox
                    // drawables are removed, so choices go one at a time through the confirmation
                    // alert below.
                    if (activity.getResources().getString(R.string.EDUSQUAD_ID).equalsIgnoreCase("26")) {
                        select_all_exams.setVisibility(View.GONE);
                        checkBox.setCompoundDrawables(null, null, null, null);
                    }
                    checkBox.setText(subStreamResponse.getText_name());
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                            checkNum++;
                            // Outside the "26" case the map changes at once: a check stores true,
                            // and an uncheck removes the entry and clears allSelected. With "26",
                            // the update waits for the alert's confirmation.
                            if (!activity.getResources().getString(R.string.EDUSQUAD_ID).equalsIgnoreCase("26")) {
                                subCatselection.put(subStreamResponse, isChecked);
                                if (isChecked) {
                                    subCatselection.put(subStreamResponse, isChecked);
                                } else {
                                    allSelected = false;
                                    subCatselection.remove(subStreamResponse);
                                }
                            }

                            // Compares checked rows with the stream's size. For example, 2 of 3
                            // checked shows "Select all" and 3 of 3 shows "Unselect all".
                            if (subCatselection.size() == selectedStreamSubCatList.size()) {
                                allSelected = true;
                                select_all_exams.setText(getResources().getString(R.string.unselect_all));
                            } else {
                                select_all_exams.setText(getResources().getString(R.string.selectAll));
                            }

                            // Once enough changes have accumulated, this counts the leading
                            // checked rows up to the first unchecked one. After a select-all click
                            // it resets the label from allSelected. For example, selecting all 3
                            // rows makes the second row's change set the label back to "Unselect
                            // all" even though the map holds only 2 rows at that point.
                            if (checkNum >= ((selectedStreamSubCatList.size()) - 1)) {
                                int selector = 0;
                                if (selector != linearLayout.getChildCount()) {
                                    for (int i = 0; i < linearLayout.getChildCount(); i++) {
                                        View child = linearLayout.getChildAt(i);
                                        CheckBox check = child.findViewById(R.id.sub_cat_cb);
                                        if (check.isChecked()) {
                                            selector++;
                                        } else {
                                            break;
                                        }
                                    }
                                }
                                if (selectAllClicked) {
                                    if (selector == selectedStreamSubCatList.size() - 1 || selectedStreamSubCatList.size() == 1) {
                                        if (allSelected) {
                                            select_all_exams.setText(getResources().getString(R.string.unselect_all));
                                        } else {
                                            select_all_exams.setText(getResources().getString(R.string.selectAll));
                                        }
                                    }
                                }
                                selectAllClicked = false;
                            }
                            // Asks for confirmation on every change. OK records the change, then
                            // clicks Done to commit and close the dialog, then clicks Next to save
                            // straight away. Cancel closes only the alert, so the checkbox stays
                            // toggled while the map is left unchanged.
                            if (activity.getResources().getString(R.string.EDUSQUAD_ID).equalsIgnoreCase("26")) {
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
                                alertDialog.setTitle("Alert");
                                alertDialog.setMessage("Please Confirm Your Choice");
                                alertDialog.setPositiveButton(activity.getResources().getString(R.string.okgotit), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        subCatselection.put(subStreamResponse, isChecked);
                                        if (isChecked) {
                                            subCatselection.put(subStreamResponse, isChecked);
                                        } else {
                                            allSelected = false;
                                            subCatselection.remove(subStreamResponse);
                                        }
                                        doneBtn.performClick();
                                        btnNext.performClick();
                                    }
                                });
                                alertDialog.setNegativeButton(activity.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });

                                AlertDialog alertDialog1 = alertDialog.create();
                                alertDialog1.show();
                            }
                        }
                    });
                    linearLayout.addView(view);
                }
            }
        }
    }

    private void setListeners(Dialog dialog) {
        // Closing with the back icon discards this dialog's changes, because only Done writes to
        // selectedExams.
        iv_cancel.setOnClickListener(view -> dialog.dismiss());

        // Collects the entries marked true, in row insertion order. A non-empty result replaces
        // the list of the stream whose id matches, or adds the stream if none does. An empty
        // result removes that stream from selectedExams entirely.
        doneBtn.setOnClickListener(view -> {
            ArrayList<SubStreamResponse> exam_subCatList = new ArrayList<>();
            for (SubStreamResponse subStreamResponse : subCatselection.keySet()) {
                if (subCatselection.get(subStreamResponse)) {
                    exam_subCatList.add(subStreamResponse);
                }
            }
            boolean keyExists = false;

            if (!exam_subCatList.isEmpty()) {
                for (StreamResponse key : ((ChooseCoursesActivity) getActivity()).selectedExams.keySet()) {
                    if (key.getId().equals(streamResponses.getId())) {
                        keyExists = true;
                        ((ChooseCoursesActivity) getActivity()).selectedExams.put(key, exam_subCatList);
                        break;
                    }
                }
                if (!keyExists) {
                    ((ChooseCoursesActivity) getActivity()).selectedExams.put(streamResponses, exam_subCatList);
                }
            } else {
                for (StreamResponse key : ((ChooseCoursesActivity) getActivity()).selectedExams.keySet()) {
                    if (key.getId().equals(streamResponses.getId())) {
                        ((ChooseCoursesActivity) getActivity()).selectedExams.remove(key);
                        break;
                    }
                }
            }

            // Rebinds the list from cached data, or starts a reload if none is cached, so the
            // stream rows show the new selection.
            initCoursePrefrenceData();
            adapter.notifyDataSetChanged();
            dialog.dismiss();
        });

        // Toggles allSelected first, then sets every row to match. Each row's change listener then
        // updates subCatselection.
        select_all_exams.setOnClickListener(view -> {
            selectAllClicked = true;
            if (allSelected) {
                allSelected = false;
                select_all_exams.setText(getResources().getString(R.string.selectAll));
            } else {
                allSelected = true;
                select_all_exams.setText(getResources().getString(R.string.unselect_all));
            }
            for (int i = 0; i < linearLayout.getChildCount(); i++) {
                View child = linearLayout.getChildAt(i);
                CheckBox check = child.findViewById(R.id.sub_cat_cb);
                check.setChecked(allSelected);
            }
        });
    }


    /**
     * Sends the stored app_id and franchise_id. A status of "true" with data replaces the
     * activity's master data, persists it and binds the list. Any other status passes auth_code to
     * RetrofitResponse.GetApiData. Without a network only a toast is shown, and the retry button
     * keeps its current visibility.
     */
    private void API_GET_MASTER_REGISTRATION_HIT() {
        if (Helper.isNetworkConnected(getActivity())) {
            showProgress();
            AppController.getRetrofitInstance().create(WebInterface.class)
                    .API_GET_MASTER_REGISTRATION_HIT(SharedPreference.getInstance().getString("app_id"), SharedPreference.getInstance().getString("franchise_id"))
                    .enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            hideProgress();
                            JSONObject jsonObject = null;
                            if (response.body() != null) {
                                JsonObject jsonObjectString = response.body();
                                try {
                                    jsonObject = new JSONObject(jsonObjectString.toString());
                                    Log.e("response", jsonObject.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // The status is compared as the string "true", so a JSON boolean
                                // true also passes through optString.
                                if (jsonObject.optString("status").equals("true")) {
                                    // Parses only the "data" object into
                                    // MasterRegistrationResponse with Gson.
                                    activity.masterRegistrationResponse = new Gson().fromJson(jsonObject.optJSONObject("data").toString(), MasterRegistrationResponse.class);
                                    if (activity.masterRegistrationResponse != null) {
                                        retry_btn.setVisibility(View.GONE);
                                        recyclerView.setVisibility(View.VISIBLE);
                                        // Persisting here lets other screens read the category
                                        // data without requesting it again.
                                        SharedPreference.getInstance().setMasterRegistrationData(activity.masterRegistrationResponse);
                                        adapter = new CourseSelectionAdapter(activity, activity.masterRegistrationResponse);
                                        SharedPreference.getInstance().setMasterRegistrationData(activity.masterRegistrationResponse);
                                        recyclerView.setAdapter(adapter);
                                    } else {
                                        ErrorCallBack(jsonObject.optString("message"), "https://api.example/index.php/data_model/user/registration/get_all_category_db");
                                    }

                                } else {
                                    RetrofitResponse.GetApiData(activity, jsonObject.optString("auth_code"));
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            hideProgress();
                            // A transport failure shows the retry button in place of the list,
                            // along with the Throwable's message.
                            retry_btn.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
        } else {
            hideProgress();
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends the logged-in user's id together with the comma-joined ids that Next stored under
     * "subCatsPrefs". Success either opens FeedsActivity or shows a toast and goes back, depending
     * on savePref.
     */
    private void SAVE_EXAM_PREFERENCE() {
        if (Helper.isNetworkConnected(getActivity())) {
            showProgress();
            String subCat = (String) Helper.getStorageInstance(activity).getRecordObject("subCatsPrefs");
            AppController.getRetrofitInstance().create(WebInterface.class)
                    .SAVE_EXAM_PREFERENCE(SharedPreference.getInstance().getLoggedInUser().getId(), subCat)
                    .enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            hideProgress();
                            JSONObject jsonObject = null;
                            if (response.body() != null) {
                                JsonObject jsonObjectString = response.body();
                                try {
                                    jsonObject = new JSONObject(jsonObjectString.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (jsonObject.optString("status").equals("true")) {
                                    if (savePref) {
                                        savePref = false;
                                        Intent intent = new Intent(context, FeedsActivity.class);
                                        // NEW_TASK with CLEAR_TASK, together with finishAffinity,
                                        // leaves FeedsActivity as the only screen, so back cannot
                                        // return to course selection.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        activity.finishAffinity();
                                        context.startActivity(intent);
                                        Helper.activityAnimation(activity);
                                    } else {
                                        Toast.makeText(context, activity.getString(R.string.saveExam), Toast.LENGTH_SHORT).show();
                                        getActivity().onBackPressed();
                                    }
                                } else {
                                    // Any non-"true" status goes to RetrofitResponse.GetApiData
                                    // with the returned auth_code; the selection stays in local
                                    // storage.
                                    RetrofitResponse.GetApiData(activity, jsonObject.optString("auth_code"));
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            // On a transport failure the stored preferences are kept, and pressing
                            // Next again resends them.
                            hideProgress();
                            Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
        } else {
            hideProgress();
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }
}
