/*
 * Lets the user choose categories for a post inside the ChooseCatToPost activity, reading and
 * rebuilding that activity's shared mainCats list and its SelectedPrefs map from main stream to
 * sub-streams. When the view is created, mainCats is refilled from the keys of SelectedPrefs and
 * shown through ChooseExamToPostNewAdapter. A search action on the text field swaps in an adapter
 * over a filtered copy, and the close-search button restores the full list. The next button,
 * hidden when the view is created, returns the activity's subCatsSelected string as the
 * "subCatsPrefs" result and finishes the activity, or shows a snackbar if that string is empty.
 */
package com.cybevan.main.app.Feeds.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.Feeds.Activity.ChooseCatToPost;
import com.cybevan.main.app.Feeds.Adapter.ChooseExamToPostNewAdapter;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Response.MasterRegistrationResponse;
import com.cybevan.main.app.Response.Registration.StreamResponse;
import com.cybevan.main.app.Response.Registration.SubStreamResponse;
import com.cybevan.main.app.Utils.Helper;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class CourseSelectionToPost extends Fragment {

    EditText editText;

    ImageView closeSearch, back;
    Button course_selection_btn_next;
    private ChooseExamToPostNewAdapter adapter;
    private MasterRegistrationResponse masterRegistrationResponse = new MasterRegistrationResponse();
    RecyclerView recyclerView;
    private ChooseCatToPost activity;
    Context context;

    RelativeLayout helloRl, searchRL;


    public static CourseSelectionToPost newInstance() {
        Bundle args = new Bundle();
        CourseSelectionToPost fragment = new CourseSelectionToPost();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The cast throws ClassCastException if the host is not a ChooseCatToPost. Afterwards, context
     * and activity refer to the same object.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        activity = (ChooseCatToPost) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ibt_fragment_course_selection_, null);
        // The views must be bound here, because onViewCreated uses them right after this returns.
        initView(view);
        return view;
    }

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.ibt_course_selection_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        course_selection_btn_next = view.findViewById(R.id.course_selection_btn_next);
        back = view.findViewById(R.id.back);
        helloRl = view.findViewById(R.id.helloRL);
        searchRL = view.findViewById(R.id.searchRL);
        editText = view.findViewById(R.id.ibt_course_selection_et);
        closeSearch = view.findViewById(R.id.close_search);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        course_selection_btn_next.setVisibility(View.GONE);
        // mainCats belongs to the activity and outlives this view, so it is cleared before
        // refilling. Without this, recreating the view would append every category again.
        activity.mainCats.clear();
        getMainCategory();

        // The adapter holds the activity's own list and map, not copies, so later changes to them
        // appear after notifyDataSetChanged.
        adapter = new ChooseExamToPostNewAdapter(activity, activity.mainCats, activity.SelectedPrefs);
        recyclerView.setAdapter(adapter);

        course_selection_btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty treats both null and "" as empty, so either one shows the
                // warning instead of returning a result.
                if (!TextUtils.isEmpty(((ChooseCatToPost) context).subCatsSelected)) {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("subCatsPrefs", ((ChooseCatToPost) context).subCatsSelected);
                    activity.setResult(Activity.RESULT_OK, returnIntent);
                    activity.finish();

                } else {
                    Snackbar.make(v, getString(R.string.select_cat_warn), Snackbar.LENGTH_SHORT).show();
                }
            }
        });

        closeSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.closeKeyboard(activity);
                // The query is cleared and a new adapter is built over the full data, which undoes
                // any search filter.
                editText.getText().clear();
                if (activity.mainCats != null) {
                    adapter = new ChooseExamToPostNewAdapter(activity, activity.mainCats, activity.SelectedPrefs);
                    recyclerView.setAdapter(adapter);
                } else {
                    getMainCategory();
                    adapter = new ChooseExamToPostNewAdapter(activity, activity.mainCats, activity.SelectedPrefs);
                    recyclerView.setAdapter(adapter);
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });


        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action filters. Returning true for every action consumes all
                // editor actions, so the default handling never runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    ArrayList<StreamResponse> mainCats = new ArrayList<>();
                    LinkedHashMap<StreamResponse, ArrayList<SubStreamResponse>> hashMap = new LinkedHashMap<>();
                    for (StreamResponse mainCat : activity.mainCats) {
                        // The match is a case-insensitive substring test; for example, the query
                        // "eng" matches "Engineering". An empty query matches every category,
                        // because any string contains "".
                        if (mainCat.getText_name().toLowerCase().contains(v.getText().toString().toLowerCase()) || mainCat.getText_name().equalsIgnoreCase(v.getText().toString())) {
                            mainCats.add(mainCat);
                            ArrayList<SubStreamResponse> subCats = new ArrayList<>();
                            // A matched category's sub-streams come from its entry in
                            // SelectedPrefs and are kept only when their parent_id equals the
                            // category's id.
                            for (SubStreamResponse subStreamResponse : activity.SelectedPrefs.get(mainCat)) {
                                if (subStreamResponse.getParent_id().equals(mainCat.getId())) {
                                    subCats.add(subStreamResponse);
                                }
                            }
                            // LinkedHashMap keeps the matched categories in the order they were
                            // found, which follows the order of mainCats.
                            hashMap.put(mainCat, subCats);
                        }
                    }

                    // When nothing matches, the previous adapter stays in place and the keyboard
                    // stays open.
                    if (!mainCats.isEmpty()) {
                        adapter = new ChooseExamToPostNewAdapter(activity, mainCats, hashMap);
                        recyclerView.setAdapter(adapter);

                        Helper.closeKeyboard(activity);
                    }
                }
                return true;
            }
        });
    }

    /**
     * This appends every key of SelectedPrefs to mainCats in the map's iteration order. It does
     * not clear the list first, so callers must do that, as onViewCreated does.
     */
    private void getMainCategory() {
        for (StreamResponse mainCat : activity.SelectedPrefs.keySet()) {
            activity.mainCats.add(mainCat);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On every resume, the rows are redrawn from the adapter's current data, which is the
        // activity's shared list and map.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }
}
