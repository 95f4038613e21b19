/*
 * Lets the user pick exam streams and their sub-streams from a list and, on Next, saves the host
 * ChooseCoursesActivity's selectedExams. onViewCreated builds the list adapter from the host's
 * masterRegistrationResponse, which it also writes to SharedPreference, and onResume refreshes the
 * list. The Next handler merges the selected sub-stream ids into the host's subCatsPrefs string
 * and saves it and selectedExams under "exam_to_post" and "sub_exam_to_post". When the host flag
 * is 1, it then clears the task and opens LoginCatActivity. initView uses context and activity,
 * which onAttach sets before onCreateView runs.
 */
package com.cybevan.main.app.Feeds.Fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.Login.Activity.ChooseCoursesActivity;
import com.cybevan.main.app.Login.Activity.LoginCatActivity;
import com.cybevan.main.app.Login.Adapter.CourseSelectionAdapter;
import com.cybevan.main.app.Login.Fragment.CourseSelectionFragmentIBT;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Response.MasterRegistrationResponse;
import com.cybevan.main.app.Response.Registration.StreamResponse;
import com.cybevan.main.app.Response.Registration.SubStreamResponse;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.SharedPreference;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Arrays;

public class ChooseExamToPost extends Fragment {

    Context context;
    Activity activitys;
    RelativeLayout helloRL, searchRL;
    ChooseCoursesActivity activity;
    Button btnNext;
    CourseSelectionAdapter adapter;
    RecyclerView recyclerView;
    MasterRegistrationResponse masterRegistrationResponseFiltered = new MasterRegistrationResponse();

    /**
     * Set on the first Next tap made with exactly one exam selected, so the prompt to add more
     * exams appears once and a later tap with one exam goes on to save. Nothing shown here resets
     * it, so the prompt never returns for this fragment instance.
     */
    private boolean dialogDisplayed = false;

    /**
     * Builds a CourseSelectionFragmentIBT whose argument bundle holds the given type under "type".
     */
    public static CourseSelectionFragmentIBT newInstance(int type) {
        CourseSelectionFragmentIBT fragment = new CourseSelectionFragmentIBT();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);

        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * Same as the other factory, but the argument bundle is empty, so no "type" key is present.
     */
    public static CourseSelectionFragmentIBT newInstance() {
        CourseSelectionFragmentIBT fragment = new CourseSelectionFragmentIBT();
        Bundle bundle = new Bundle();

        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ibt_fragment_course_selection, null);
        initView(view);
        return view;
    }

    /**
     * Keeps the host both as a plain context and cast to ChooseCoursesActivity; any other host
     * type throws ClassCastException here.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        activity = (ChooseCoursesActivity) context;
    }

    /**
     * Binds the views and wires the Next handler; it runs from onCreateView, so context is already
     * set for the layout manager.
     */
    private void initView(View view) {
        helloRL = view.findViewById(R.id.helloRL);
        searchRL = view.findViewById(R.id.searchRL);
        recyclerView = view.findViewById(R.id.ibt_course_selection_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        btnNext = view.findViewById(R.id.course_selection_btn_next);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no exam selected, a warning is shown and nothing is saved.
                if (activity.selectedExams.isEmpty()) {
                    Snackbar.make(v, getResources().getString(R.string.select_cat_warn), Snackbar.LENGTH_SHORT).show();
                } else {
                    // With exactly one exam, the first tap only shows a dialog whose skip link
                    // dismisses it, and the next tap falls through to saving. With two or more
                    // exams, the first tap saves.
                    if (activity.selectedExams.size() == 1 && !dialogDisplayed) {
                        dialogDisplayed = true;
                        View dialogView = getLayoutInflater().inflate(R.layout.ibt_select_more_exam_dialog, null);
                        final Dialog dialog = new Dialog(activity);
                        dialog.setContentView(dialogView);
                        TextView skip = dialogView.findViewById(R.id.skip);
                        skip.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    } else {
                        // list gathers every sub-stream of the selected streams, and
                        // streamResponses keeps the streams in the map's iteration order; index 0
                        // supplies the name sent below.
                        ArrayList<SubStreamResponse> list = new ArrayList<>();
                        ArrayList<StreamResponse> streamResponses = new ArrayList<>();
                        // Appends each selected sub-stream id not already present to subCatsPrefs,
                        // comma-joined, after any value already there. Ids 4 and 9 on an empty
                        // value give "4,9".
                        for (StreamResponse response : activity.selectedExams.keySet()) {
                            streamResponses.add(response);
                            list.addAll(activity.selectedExams.get(response));
                            for (SubStreamResponse subStreamResponse : activity.selectedExams.get(response)) {
                                if (TextUtils.isEmpty(((ChooseCoursesActivity) context).subCatsPrefs))
                                    ((ChooseCoursesActivity) context).subCatsPrefs = subStreamResponse.getId();
                                else if (!Arrays.asList(((ChooseCoursesActivity) context).subCatsPrefs.split(",")).contains(subStreamResponse.getId()))
                                    ((ChooseCoursesActivity) context).subCatsPrefs = ((ChooseCoursesActivity) context).subCatsPrefs + "," + subStreamResponse.getId();
                            }
                        }
                        // Both records are written before any navigation, so they are stored
                        // whatever the flag is. getActivity() and the attached host are the same
                        // ChooseCoursesActivity here.
                        Helper.getStorageInstance(getActivity()).addRecordStore("exam_to_post", (((ChooseCoursesActivity) getActivity()).selectedExams));
                        Helper.getStorageInstance(getActivity()).addRecordStore("sub_exam_to_post", (((ChooseCoursesActivity) getActivity()).subCatsPrefs));

                        // Only flag 1 navigates; for any other flag the records are saved and the
                        // screen stays.
                        if (((ChooseCoursesActivity)getActivity()).flag==1)
                        {
                            Intent intent = new Intent(context, LoginCatActivity.class);
                            intent.putExtra("frag_type", "intro");

                            // Each pass writes the same value, the first collected stream's name,
                            // so "sub_cat" ends up holding that name.
                            for (StreamResponse cat : activity.selectedExams.keySet()) {
                                intent.putExtra("sub_cat", streamResponses.get(0).getText_name());
                            }

                            // finishAffinity closes this task's activities, and the saved context
                            // then starts LoginCatActivity with frag_type "intro".
                            activity.finishAffinity();
                            context.startActivity(intent);

                        }

                    }

                }
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Puts the host's masterRegistrationResponse into SharedPreference and then hands the same
        // object to the adapter.
        SharedPreference.getInstance().setMasterRegistrationData(activity.masterRegistrationResponse);
        adapter = new CourseSelectionAdapter(activity, activity.masterRegistrationResponse);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // adapter stays null only if onViewCreated never ran; otherwise the list is redrawn on
        // each resume.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }
}
