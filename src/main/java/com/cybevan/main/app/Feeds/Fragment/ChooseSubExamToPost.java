/*
 * Shows the sub-streams of one exam stream in one of two modes, chosen by the fragment arguments.
 * Given a map from sub-stream to checked flag, it lists checkboxes whose clicks write into the
 * host ChooseCatToPost's selectedExams entry for that stream. Its done button then appends the
 * checked ids to the host's subCatsSelected and goes back. Given a plain list, it shows tappable
 * tiles instead: a tap records the sub-stream on the host and pushes ChooseSubjectToPost.
 * onViewCreated calls getBundleData, initView, setData and setListeners in that order, because
 * setData needs both the arguments and the bound views.
 */
package com.cybevan.main.app.Feeds.Fragment;

import android.content.Context;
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cybevan.main.app.Feeds.Activity.ChooseCatToPost;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Response.Registration.StreamResponse;
import com.cybevan.main.app.Response.Registration.SubStreamResponse;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ChooseSubExamToPost extends Fragment {

    
    StreamResponse streamResponses;
    Button doneBtn;
    LinearLayout linearLayout;
    String mainCatName;
    /**
     * Set only in checkbox mode; the map keeps insertion order, so rows appear in the order the
     * map was built.
     */
    LinkedHashMap<SubStreamResponse, Boolean> subCatselection;
    /**
     * Set only in tile mode, that is, when no "sub_cat" argument was given.
     */
    ArrayList<SubStreamResponse> subStreamResponseArrayList;
    ImageView back;
    TextView title,select_all_exams;

    Context context;


    /**
     * Checkbox mode: the map goes under "sub_cat", and each value is the initial checked state of
     * its row.
     */
    public static ChooseSubExamToPost newInstance(StreamResponse catType, String catName,LinkedHashMap<SubStreamResponse, Boolean> linkedHashMap) {
        Bundle args = new Bundle();
        args.putSerializable("examcategory", catType);
        args.putString("exam_cat_name", catName);

        args.putSerializable("sub_cat", linkedHashMap);

        ChooseSubExamToPost fragment = new ChooseSubExamToPost();
        fragment.setArguments(args);
        return fragment;

    }

    /**
     * Tile mode: the list goes under "sub_cat_list" instead of a map.
     */
    public static ChooseSubExamToPost newInstance(StreamResponse catType, String catName,ArrayList<SubStreamResponse> linkedHashMap) {
        Bundle args = new Bundle();
        args.putSerializable("examcategory", catType);
        args.putString("exam_cat_name", catName);
        args.putSerializable("sub_cat_list", linkedHashMap);

        ChooseSubExamToPost fragment = new ChooseSubExamToPost();
        fragment.setArguments(args);
        return fragment;


    }





    /**
     * context is the host; the click handlers cast it to ChooseCatToPost, so the host must be that
     * class.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ibt_fragment_choose_sub_exam, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getBundleData();
        initView(view);
        setData();
        setListeners();
    }

    /**
     * When "sub_cat" is present the list key is never read, so at most one of subCatselection and
     * subStreamResponseArrayList is set. A bundle with neither key leaves both null, and no rows
     * are shown.
     */
    private void getBundleData() {
        Bundle bundle = getArguments();
        streamResponses = (StreamResponse) bundle.getSerializable("examcategory");
        mainCatName = bundle.getString("exam_cat_name");

        if(bundle.containsKey("sub_cat"))
        {
            this.subCatselection = (LinkedHashMap<SubStreamResponse, Boolean>) bundle.getSerializable("sub_cat");
        }
        else if(bundle.containsKey("sub_cat_list"))
        {
            this.subStreamResponseArrayList= (ArrayList<SubStreamResponse>) bundle.getSerializable("sub_cat_list");
        }
    }

    private void setData() {
        title.setText(getString(R.string.selectexam));
        showsubCat(getLayoutInflater());
    }

    /**
     * Adds one row per entry to linearLayout, using the map when it is non-empty. With empty or
     * null input in both modes, no rows are added and doneBtn keeps the visibility the layout
     * gives it.
     */
    private void showsubCat(LayoutInflater inflater) {


        if (subCatselection != null && subCatselection.size() > 0)

        {
            doneBtn.setVisibility(View.VISIBLE);


            for (SubStreamResponse subStreamResponse : subCatselection.keySet()) {
                final View view = inflater.inflate(R.layout.ibt_sub_cat_with_check_box, null);
                // The sub-stream is the tag of both the row and the checkbox; the click handler
                // reads it back from the checkbox.
                view.setTag(subStreamResponse);
                final CheckBox cb = view.findViewById(R.id.sub_cat_cb);
                cb.setText(subStreamResponse.getText_name());
                cb.setTag(subStreamResponse);
                // Unboxes the map's flag, so a null value throws here.
                if (subCatselection.get(subStreamResponse)) {
                    cb.setChecked(true);
                }


                // Writes the new state into the host's selectedExams entry for this stream, not
                // into subCatselection, and the done button reads that host map. put is called on
                // whatever get returns, so the host map must already hold an entry for
                // streamResponses.
                cb.setOnClickListener(new View.OnClickListener() {
                      @Override
                      public void onClick(View v) {

                          if (cb.isChecked()) {


                              ((ChooseCatToPost) context).selectedExams.
                                       get(streamResponses).put(((SubStreamResponse) cb.getTag()), true);

                          } else {

                              ((ChooseCatToPost) context).selectedExams.
                                      get(streamResponses).put(((SubStreamResponse) cb.getTag()), false);
                          }

                      }
                  }

                );

                linearLayout.addView(view);



            }


        } else if (subStreamResponseArrayList != null && subStreamResponseArrayList.size() > 0) {
            // Tile mode has no done button; tapping a tile is the selection.
            doneBtn.setVisibility(View.GONE);

            for (final SubStreamResponse subStreamResponse : subStreamResponseArrayList) {
                View view = inflater.inflate(R.layout.ibt_course_selection_single_item, null);
                view.setTag(subStreamResponse);

                final CircleImageView imageView = (CircleImageView) view.findViewById(R.id.profileImage);
                CircleImageView bgImageView = (CircleImageView) view.findViewById(R.id.profileImageBG);
                TextView titleTV = (TextView) view.findViewById(R.id.examsCategoryTitleTV);
                LinearLayout linearLayout1 = (LinearLayout) view.findViewById(R.id.examsCategoryMainLL);

                titleTV.setText(subStreamResponse.getText_name());

                // Ion shows the placeholder while loading and on error, and the callback sets the
                // loaded bitmap or falls back to the placeholder.
                if (!TextUtils.isEmpty(subStreamResponse.getImage()))
                {

                    Ion.with(context).load(subStreamResponse.getImage()).withBitmap()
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


                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // such as a colour without the leading #.
                if (!TextUtils.isEmpty(subStreamResponse.getColor()))

                    bgImageView.setImageDrawable(new ColorDrawable(Color.parseColor(subStreamResponse.getColor())));

                // A tap stores this sub-stream as the host's selectedSubExam, which
                // ChooseSubjectToPost later returns as "subCatsPrefs". It then swaps the subject
                // list into container_fragment_FL, and addToBackStack lets back return to these
                // tiles.
                linearLayout1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                       ((ChooseCatToPost)context).selectedSubExam=subStreamResponse;
                        Log.e("TAG", "onClick: "+subStreamResponse.getId() );
                                ((ChooseCatToPost)context).getSupportFragmentManager().beginTransaction().replace(R.id.container_fragment_FL,
                                ChooseSubjectToPost.newInstance(subStreamResponse,subStreamResponse.getText_name()))
                                .addToBackStack("subject").commit();

                    }
                });

                linearLayout.addView(view);
            }


        }
    }

    /**
     * back hands off to the activity's back handling, which pops this fragment when it is on the
     * back stack.
     */
    private void setListeners() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // Walks the host's map for this stream, so every sub-stream checked there counts,
        // including ones checked on an earlier visit. subCatsSelected is not cleared first, so
        // each tap on Done appends the checked ids again.
        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    //adding selected exams
                    for (SubStreamResponse subExam : ((ChooseCatToPost) context).selectedExams.get(streamResponses).keySet()) {

                        // Ids are appended comma-separated, after whatever subCatsSelected
                        // already held. Checked ids 3 and 7 add "3,7". A null flag would throw on
                        // unboxing.
                        if (((ChooseCatToPost) context).selectedExams.get(streamResponses).get(subExam)) {
                            if (!TextUtils.isEmpty(((ChooseCatToPost) context).subCatsSelected)) {
                                ((ChooseCatToPost) context).subCatsSelected = ((ChooseCatToPost) context).subCatsSelected + ",";
                            }
                            ((ChooseCatToPost) context).subCatsSelected = ((ChooseCatToPost) context).subCatsSelected + subExam.getId();
                        }
                    }
                    getActivity().onBackPressed();

            }
        });
    }

    /**
     * select_all_exams is hidden on this screen; ChooseSubjectToPost uses the same view in the
     * same layout as a visible skip link.
     */
    private void initView(View view) {
        doneBtn = view.findViewById(R.id.btn_done);
        linearLayout = view.findViewById(R.id.ibt_frag_choose_sub_exam_LL);
        back = view.findViewById(R.id.back);
        title = view.findViewById(R.id.title);
        select_all_exams = view.findViewById(R.id.select_all_exams);
        select_all_exams.setVisibility(View.GONE);
    }
}
