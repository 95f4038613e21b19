package com.cybevan.main.app.Practice.Fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.Common.MainFragment;
import com.cybevan.main.app.Courses.Activity.CourseActivity;
import com.cybevan.main.app.Model.Courses.ExamPrepItem;
import com.cybevan.main.app.Model.Courses.Lists;
import com.cybevan.main.app.Model.Courses.SinglestudyModel;
import com.cybevan.main.app.Practice.Adapter.ExamPrepLayer2Adapter;
import com.cybevan.main.app.R;
import com.google.gson.Gson;

/**
 * First exam-prep level ("examprep"): for a test/video/practice/pdf section it lists the kinds
 * (Totals) of the chosen entry with their counts, each opening the last level (ExamPrepLayer2);
 * for concepts it lists every entry, each opening its notes. The rows and their clicks are
 * ExamPrepLayer2Adapter's, which reads the content type and entry from the hosting CourseActivity.
 */
public class ExamPrepLayer1 extends MainFragment {

    private ExamPrepItem examPrepItem;
    private Lists lists;
    private String contentType;
    private String title;
    private SinglestudyModel singleStudy;

    public static ExamPrepLayer1 newInstance(ExamPrepItem examPrepItem, Lists list, String contentType, String title, SinglestudyModel singlestudyModel) {
        ExamPrepLayer1 fragment = new ExamPrepLayer1();
        Bundle args = new Bundle();
        args.putSerializable("examprep", examPrepItem);
        args.putSerializable("list", list);
        args.putString("content_type", contentType);
        args.putString("title", title);
        args.putSerializable("single_study", singlestudyModel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            examPrepItem = (ExamPrepItem) getArguments().getSerializable("examprep");
            lists = (Lists) getArguments().getSerializable("list");
            contentType = getArguments().getString("content_type");
            title = getArguments().getString("title");
            singleStudy = (SinglestudyModel) getArguments().getSerializable("single_study");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_exam_prep_layer2, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!TextUtils.isEmpty(title) && activity instanceof CourseActivity) {
            ((CourseActivity) activity).setToolbarTitle(title);
        }
        TextView titleExamPrep = view.findViewById(R.id.titleExamPrep);
        RecyclerView examPrepLayerRV = view.findViewById(R.id.examPrepLayerRV);
        if (lists != null) {
            titleExamPrep.setText(lists.getTitle());
        }
        examPrepLayerRV.setLayoutManager(new LinearLayoutManager(activity));
        if (examPrepItem != null && examPrepItem.getList() != null && !examPrepItem.getList().isEmpty()) {
            examPrepLayerRV.setAdapter(new ExamPrepLayer2Adapter(activity, itemForAdapter(), this, singleStudy));
        }
    }

    /**
     * Outside concept mode the adapter shows the Totals of the item's first entry, so it gets a
     * copy of the item holding only the entry the user opened.
     */
    private ExamPrepItem itemForAdapter() {
        if ("concept".equals(contentType) || lists == null) {
            return examPrepItem;
        }
        Gson gson = new Gson();
        ExamPrepItem copy = gson.fromJson(gson.toJson(examPrepItem), ExamPrepItem.class);
        copy.getList().clear();
        copy.getList().add(lists);
        return copy;
    }
}
