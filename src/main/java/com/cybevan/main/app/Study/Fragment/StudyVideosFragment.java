/*
 * Shows a fragment's video files as a two-column grid inside StudyActivtiy, under a heading with
 * the video count and a topic title. newInstance places the list under "Videos" and the title
 * under "title"; onCreateView reads both back and then builds the views and adapter, and
 * onViewCreated hides the activity toolbar and fills the two headings. The back icon calls the
 * activity's onBackPressed.
 */
package com.cybevan.main.app.Study.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.Model.Courses.Curriculam;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Study.Activity.StudyActivtiy;
import com.cybevan.main.app.Study.Adapter.StudyVideosAdapter;

import java.util.ArrayList;

public class StudyVideosFragment extends Fragment {

    RecyclerView recyclerView;
    StudyVideosAdapter adapter;
    Context context;
    /**
     * Must be non-null: initView hands it to the adapter and onViewCreated calls size() on it.
     */
    ArrayList<Curriculam.File_meta> videoArrayList;
    TextView study_videos_videoNum,study_videos_topicName;
    ImageView backIV;
    private String title;

    public static StudyVideosFragment newInstance(ArrayList<Curriculam.File_meta> videoArrayList, String name) {
        Bundle bundle=new Bundle();
        bundle.putSerializable("Videos",videoArrayList);
        bundle.putSerializable("title",name);
        StudyVideosFragment studyVideosFragment=new StudyVideosFragment();
        studyVideosFragment.setArguments(bundle);
        return studyVideosFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the StudyActivtiy casts and resource lookups that follow.
        this.context=context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //inflate the view
        View view=inflater.inflate(R.layout.ibt_fragment_study_videos,null);

        //get the data from the bundle
        getBundleData();

        //initialize the Views
        initView(view);

        return view;
    }

    /**
     * Runs before initView, which needs videoArrayList to build the adapter.
     */
    private void getBundleData() {

        videoArrayList=(ArrayList<Curriculam.File_meta>) getArguments().getSerializable("Videos");
        title=getArguments().getString("title");

    }

    private void initView(View view) {

        recyclerView=view.findViewById(R.id.frag_study_video_RL);
        backIV=view.findViewById(R.id.backIV);
        study_videos_videoNum=view.findViewById(R.id.study_videos_videoNum);
        study_videos_topicName=view.findViewById(R.id.study_videos_topic_name);

        // Two columns, so for example six videos fill three rows.
        recyclerView.setLayoutManager(new GridLayoutManager(context,2));
        adapter=new StudyVideosAdapter(getActivity(),videoArrayList);
        recyclerView.setAdapter(adapter);

        backIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((StudyActivtiy) context).onBackPressed();
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((StudyActivtiy)context).toolbar.setVisibility(View.GONE);

        // The count is the list size followed by a localized word, for example six items give "6 "
        // plus the R.string.videos text.
        study_videos_videoNum.setText(videoArrayList.size() + " " + context.getResources().getString(R.string.videos));
        study_videos_topicName.setText(title);
    }

}
