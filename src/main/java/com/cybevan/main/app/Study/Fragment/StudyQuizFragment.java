/*
 * Lists a fragment's quiz files in a vertical RecyclerView within StudyActivtiy: newInstance puts
 * the list in the arguments under "quiz", onCreateView reads it back and finds the views, and
 * onViewCreated hides the activity toolbar and binds a StudyQuizAdapter. The back icon hands
 * control to the activity's onBackPressed.
 */
package com.cybevan.main.app.Study.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.Model.Courses.Curriculam;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Study.Activity.StudyActivtiy;
import com.cybevan.main.app.Study.Adapter.StudyQuizAdapter;

import java.util.ArrayList;

public class StudyQuizFragment extends Fragment {

    RecyclerView study_quizRV;
    private Context context;
    ImageView backIV;

    StudyQuizAdapter studyQuizAdapter;
    ArrayList<Curriculam.File_meta> quizList=new ArrayList<>();

    public static StudyQuizFragment newInstance(ArrayList<Curriculam.File_meta> quizList) {

        // getBundleData reads this same key, so the two must stay in step; a fragment built
        // without newInstance has no arguments and fails there.
        Bundle bundle=new Bundle();
        bundle.putSerializable("quiz",quizList);
        StudyQuizFragment studyQuizFragment=new StudyQuizFragment();
        studyQuizFragment.setArguments(bundle);
        return studyQuizFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Stored for the StudyActivtiy casts; hosting this fragment in any other activity makes
        // them throw.
        this.context=context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.ibt_fragment_quiz,null);

        getBundleData();
        initView(view);
        return view;
    }

    private void getBundleData() {

        quizList=(ArrayList<Curriculam.File_meta>) getArguments().getSerializable("quiz");
    }

    private void initView(View view) {

        study_quizRV=view.findViewById(R.id.study_quizRV);
        backIV=view.findViewById(R.id.backIV);

        backIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((StudyActivtiy)context).onBackPressed();
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((StudyActivtiy)context).toolbar.setVisibility(View.GONE);

        // Binding happens here rather than in initView, after getBundleData has replaced the
        // initial empty quizList with the passed list.
        studyQuizAdapter=new StudyQuizAdapter(context,quizList);
        study_quizRV.setLayoutManager(new LinearLayoutManager(context));
        study_quizRV.setAdapter(studyQuizAdapter);
    }
}
