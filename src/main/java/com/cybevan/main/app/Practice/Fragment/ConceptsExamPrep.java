/*
 * Shows a list of concept files in a RecyclerView and lets the user go back. newInstance stores
 * the list in the arguments under "study_concept". onCreateView inflates the layout, reads the
 * list and finds the views. onViewCreated then hides the host's toolbar and attaches a
 * ConceptsAdapter built from that list.
 */
package com.cybevan.main.app.Practice.Fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.Courses.Activity.CourseActivity;
import com.cybevan.main.app.Model.FileMeta;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Study.Adapter.ConceptsAdapter;

import java.util.ArrayList;

public class ConceptsExamPrep extends Fragment {
    ImageView backIV;
    RecyclerView conceptsRV;
    /**
     * Filled from the arguments in onCreateView and handed to the adapter in onViewCreated.
     */
    ArrayList<FileMeta> conceptsList;
    ConceptsAdapter conceptsAdapter;
    /**
     * Captured in onCreate. It is used for the toolbar cast, the layout manager, the adapter and
     * the back action.
     */
    Activity activity;

    public ConceptsExamPrep() {
        // Required empty public constructor
    }

    /**
     * Use this factory rather than the bare constructor. getBundleData calls getArguments()
     * without a null check, so a fragment made without arguments fails in onCreateView.
     */
    public static ConceptsExamPrep newInstance(ArrayList<FileMeta> data) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("study_concept", data);
        ConceptsExamPrep conceptsFragment = new ConceptsExamPrep();
        conceptsFragment.setArguments(bundle);
        return conceptsFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.ibt_fragment_study_concept, container, false);
        // Must run before onViewCreated, which builds the adapter from conceptsList.
        getBundleData();
        initView(v);

        return v;
    }

    private void getBundleData() {
        conceptsList = (ArrayList<FileMeta>) getArguments().getSerializable("study_concept");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((CourseActivity) activity).toolbar.setVisibility(View.GONE);
        conceptsRV.setLayoutManager(new LinearLayoutManager(activity));
        conceptsAdapter = new ConceptsAdapter(activity, conceptsList);
        conceptsRV.setAdapter(conceptsAdapter);

        backIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegates to the activity's back handling, so the icon acts like the system back
                // button.
                activity.onBackPressed();
            }
        });
    }

    private void initView(View v) {
        conceptsRV = v.findViewById(R.id.conceptsRV);
        backIV = v.findViewById(R.id.backIV);

    }
}
