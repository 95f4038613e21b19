/*
 * Lists the subjects allowed for one sub-stream and returns the user's choice to the host
 * ChooseCatToPost as an activity result. Subjects come from the master response kept in
 * SharedPreference, filtered by the sub-stream's comma-separated subject ids. A tap on a subject,
 * or on the skip link, sets the host's selectedSubject and puts it under "subject", with the
 * host's selectedSubExam under "subCatsPrefs". The host then finishes with RESULT_OK. The
 * sub-stream comes from the "SubStream" argument that newInstance sets.
 */
package com.cybevan.main.app.Feeds.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cybevan.main.app.Common.MainFragment;
import com.cybevan.main.app.Feeds.Activity.ChooseCatToPost;
import com.cybevan.main.app.Model.Course_subject_master;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Response.Registration.SubStreamResponse;
import com.cybevan.main.app.Utils.SharedPreference;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;

public class ChooseSubjectToPost extends MainFragment {

    /**
     * Read from the arguments in onViewCreated; its subject ids decide which subjects are listed.
     */
    SubStreamResponse substreamResponses;

    Button  btn_done;
    LinearLayout linearLayout;
    TextView select_all_exams;
    ImageView back;
    TextView title;
    Button doneBtn;



    /**
     * Stores the sub-stream under "SubStream" and the title string under "Title".
     */
    public static ChooseSubjectToPost newInstance(SubStreamResponse subStreamResponse,String title)
    {

        Bundle bundle=new Bundle();
        ChooseSubjectToPost subjectToPost=new ChooseSubjectToPost();
        bundle.putSerializable("SubStream",subStreamResponse);
        bundle.putSerializable("Title",title);
        subjectToPost.setArguments(bundle);
        return subjectToPost;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view=inflater.inflate(R.layout.ibt_fragment_choose_sub_exam,null);

        initView(view);

        return view;
    }

    /**
     * Reuses the sub-exam layout: the done button is hidden and the select-all text becomes a
     * visible skip link.
     */
    private void initView(View view) {
        linearLayout = view.findViewById(R.id.ibt_frag_choose_sub_exam_LL);
        select_all_exams = view.findViewById(R.id.select_all_exams);
        btn_done = view.findViewById(R.id.btn_done);
        title = view.findViewById(R.id.title);
        select_all_exams.setText(getString(R.string.skip));
        select_all_exams.setVisibility(View.VISIBLE);
        btn_done.setVisibility(View.GONE);
        back = view.findViewById(R.id.back);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // The arguments must hold "SubStream"; with no sub-stream there, the getParent_id call
        // below throws NullPointerException.
        substreamResponses=(SubStreamResponse) getArguments().getSerializable("SubStream");
        title.setText(getString(R.string.selectsub));


        // When no master response is stored, no subjects are listed, but back and skip still work.
        if (SharedPreference.getInstance().getMasterHitResponse() != null) {

            ArrayList<Course_subject_master> course_subject_masters = SharedPreference.getInstance().getMasterHitResponse().getCourse_subject_master();
            Log.e("PARENT_ID",""+substreamResponses.getParent_id());

            Log.e("SUBJECT_ID",""+substreamResponses.getSubject_ids());
            for (final Course_subject_master course_subject_master : course_subject_masters) {

                Log.e("SUBJECT_ID_NEW",""+course_subject_master.getId());

                // A row is inflated for every subject, but only rows that pass the id filter are
                // added to the list.
                View linearLayout = View.inflate(activity, R.layout.ibt_course_selection_single_item, null);


                // only subjects listed in the sub stream's subject ids are shown
                if(!TextUtils.isEmpty(substreamResponses.getSubject_ids())) {
                    // Matching is by whole id in the comma-separated id string, so ids "12,30"
                    // do not match a subject id "2". Empty subject ids show no subjects.
                    if(Arrays.asList(substreamResponses.getSubject_ids().trim().split("\\s*,\\s*")).contains(course_subject_master.getId())){


                        // The subject is set as the row's tag, while the click handler uses the
                        // captured subject directly.
                        linearLayout.setTag(course_subject_master);
                        final CircleImageView imageView = (CircleImageView) linearLayout.findViewById(R.id.profileImage);
                        CircleImageView bgImageView = (CircleImageView) linearLayout.findViewById(R.id.profileImageBG);
                        TextView titleTV = (TextView) linearLayout.findViewById(R.id.examsCategoryTitleTV);
                        LinearLayout linearLayout1 = (LinearLayout) linearLayout.findViewById(R.id.examsCategoryMainLL);

                        titleTV.setText(course_subject_master.getName());

                        // Same loading rule as the sub-stream tiles: the placeholder shows while
                        // loading and after a failure.
                        if (!TextUtils.isEmpty(course_subject_master.getImage())) {

                            Ion.with(activity).load(course_subject_master.getImage()).withBitmap()
                                    .placeholder(R.mipmap.thumbnail_placeholder)
                                    .error(R.mipmap.thumbnail_placeholder)
                                    .asBitmap()
                                    .setCallback(new FutureCallback<Bitmap>() {
                                        @Override
                                        public void onCompleted(Exception e, Bitmap result) {
                                            if (e == null && result != null)
                                                imageView.setImageBitmap(result);
                                            else
                                                imageView.setImageResource(R.mipmap.thumbnail_placeholder);
                                        }
                                    });
                        } else {
                            imageView.setImageResource(R.mipmap.thumbnail_placeholder);
                        }


                        if (!TextUtils.isEmpty(course_subject_master.getColor())) {


                            // Color.parseColor throws IllegalArgumentException on a colour string
                            // it cannot parse.
                            bgImageView.setImageDrawable(new ColorDrawable(Color.parseColor(course_subject_master.getColor())));
                        }



                        linearLayout1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {


                                  ((ChooseCatToPost) activity).selectedSubject= course_subject_master;

                                 // The host's selectedSubExam, set when a sub-stream tile was
                                 // tapped, goes out as "subCatsPrefs" together with the chosen
                                 // subject. The activity that started the host for a result
                                 // receives both with RESULT_OK.
                                 Intent intent=new Intent();
                                 intent.putExtra("subCatsPrefs",((ChooseCatToPost) activity).selectedSubExam);
                                 intent.putExtra("subject",((ChooseCatToPost) activity).selectedSubject);
                                 activity.setResult(Activity.RESULT_OK,intent);
                                 activity.finish();

                            }
                        });

                        // this.linearLayout is the list container; the local linearLayout is the
                        // inflated row.
                        this.linearLayout.addView(linearLayout);


                    }
                }


            }

        }




        // Back leaves this list through the activity's back handling and does not set a result.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });



        // Skip sends a new Course_subject_master built with no arguments as the subject, alongside
        // the same selectedSubExam, and finishes with RESULT_OK just like a subject tap.
        select_all_exams.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ChooseCatToPost) activity).selectedSubject=new Course_subject_master();
                Intent intent=new Intent();
                intent.putExtra("subCatsPrefs",((ChooseCatToPost) activity).selectedSubExam);
                intent.putExtra("subject",((ChooseCatToPost) activity).selectedSubject);
                activity.setResult(Activity.RESULT_OK,intent);
                activity.finish();

            }
        });

    }
}
