/*
 * Shows the concept files handed over by the study detail screen. newInstance puts the list into
 * the arguments, onCreateView reads it back and finds the views, and onViewCreated hides the
 * activity toolbar, builds ConceptsAdapter over the list and wires the back image. No network call
 * is made here; everything displayed comes from the argument list.
 */
package com.cybevan.main.app.Study.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.Model.Courses.Curriculam;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Study.Activity.StudyActivtiy;
import com.cybevan.main.app.Study.Adapter.ConceptsAdapter;

import java.util.ArrayList;

public class ConceptsFragment extends Fragment {
    Context context;
    ConceptsAdapter conceptsAdapter;
    RecyclerView conceptsRV;
    TextView leaneresTV;
    ArrayList<Curriculam.File_meta> conceptsList;
    ImageView backIV;
    ArrayList<Integer> numbers;
    /**
     * The list is stored as a Serializable under "study_concept"; getBundleData casts it back
     * unchecked, so callers must pass File_meta items.
     */
    public static ConceptsFragment newInstance(ArrayList<Curriculam.File_meta> conceptsList) {
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("study_concept", conceptsList);
        ConceptsFragment mFrag = new ConceptsFragment();
        mFrag.setArguments(mBundle);
        return mFrag;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept because the host is cast to StudyActivtiy for the toolbar, the adapter and back
        // navigation.
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.ibt_fragment_study_concept, null);
        // getBundleData has to run before onViewCreated, which hands conceptsList to the adapter.
        getBundleData();
        initView(mView);
        return mView;
    }

    private void getBundleData() {
        numbers=new ArrayList<>();
        numbers.add(0,1);
        conceptsList = (ArrayList<Curriculam.File_meta>) getArguments().getSerializable("study_concept");
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The shared toolbar is hidden while this screen shows its own back image; nothing in this
        // fragment makes the toolbar visible again.
        super.onViewCreated(view, savedInstanceState);
        ((StudyActivtiy)context).toolbar.setVisibility(View.GONE);
        conceptsRV.setLayoutManager(new LinearLayoutManager(context));

        conceptsAdapter = new ConceptsAdapter((StudyActivtiy) context,conceptsList,true);
        leaneresTV.setText("");
        conceptsRV.setAdapter(conceptsAdapter);

        // The back image behaves like the system back key: the activity pops the back stack
        // transaction that opened this fragment, returning to the previous screen.
        backIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((StudyActivtiy)context).onBackPressed();
            }
        });
    }

    private void initView(View mView) {
        conceptsRV = mView.findViewById(R.id.conceptsRV);
        leaneresTV = mView.findViewById(R.id.leaneresTV);
        backIV = mView.findViewById(R.id.backIV);
    }
}
