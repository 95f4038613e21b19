/*
 * Shows a dialog listing the course subjects from the cached master feed response, where the user
 * can tick subjects or pick them all at once. The list is read from SharedPreference when the view
 * is created and handed to SubjectAdapter. A select-all box toggles a static flag and calls the
 * adapter once per row. Done collects the ticked ids into the static arrPath and writes them to
 * the logged-in user as one comma-separated string. When the view is destroyed, the same string
 * goes to the target fragment through DialogListener, so the target fragment has to implement it.
 */
package com.cybevan.main.app.Feeds.Fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.Feeds.Adapter.SubjectAdapter;
import com.cybevan.main.app.Model.Course_subject_master;
import com.cybevan.main.app.Practice.Modal.UnitData;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Response.MasterFeedsHitResponse;
import com.cybevan.main.app.Utils.SharedPreference;

import java.util.ArrayList;

public class SubjectFilterFragment extends DialogFragment {

    RecyclerView rvSubject;
    MasterFeedsHitResponse masterFeedsHitResponse;
    SubjectAdapter subjectAdapter;
    UnitData unitData;
    ArrayList<Course_subject_master> course_subject_masters;
    LinearLayoutManager linearLayoutManager;
    /**
     * Static, so it outlives each dialog instance; onDestroyView reports whatever it last held,
     * even if Done was never pressed in this instance.
     */
    static ArrayList<String> arrPath = new ArrayList<>();
    /**
     * Static and public; set in onViewCreated and cleared in onDestroyView, while selectAll
     * mirrors the box's selected state.
     */
    public static CheckBox ch_select_all;
    public static boolean selectAll;

    Button btnDone;
    String subjectId;
    DialogListener dialogListener, callback;


    public SubjectFilterFragment() {
        // Required empty public constructor
    }

    /**
     * Receives the selected ids joined as in onDestroyView, e.g. "12, 15", or "" when nothing was
     * selected.
     */
    public interface DialogListener {
        void onFinishEditDialog(String inputText);
    }

    /**
     * Sets "notAlertDialog", so the dialog shows the subject list; "fullScreen" is not set and
     * defaults to false.
     */
    public static SubjectFilterFragment newInstance() {
        SubjectFilterFragment fragment = new SubjectFilterFragment();
        Bundle args = new Bundle();
        args.putBoolean("notAlertDialog", true);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle mArgs = getArguments();
        boolean notAlertDialog = false;

        if(mArgs!=null){
            notAlertDialog=mArgs.getBoolean("notAlertDialog");
        }
        if(notAlertDialog){
            //this is a normal DialogFragment
            return super.onCreateDialog(savedInstanceState);
        }else{
            //return AlertDialog
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Alert Dialog");
            builder.setMessage("Alert Dialog inside DialogFragment");
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dismiss();
                }
            });

            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dismiss();
                }
            });
            return builder.create();
        }
    }




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_subject_filter, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rvSubject = view.findViewById(R.id.rv_subject);
        btnDone = view.findViewById(R.id.btnDone);
        ch_select_all = view.findViewById(R.id.ch_select_all);
        linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        rvSubject.setLayoutManager(linearLayoutManager);

        // When no master response is cached, no adapter is created, so the select-all handler
        // returns early and Done finds an empty selection.
        if (SharedPreference.getInstance().getMasterHitResponse() != null) {
            masterFeedsHitResponse = SharedPreference.getInstance().getMasterHitResponse();
            course_subject_masters = masterFeedsHitResponse.getCourse_subject_master();
            InitSubjectAdapter(course_subject_masters,"video");
        }

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSelectedItem();
                if (arrPath != null) {
                    if (arrPath.size() > 0) {
                        // ArrayList.toString gives "[12, 15]", and stripping the brackets leaves
                        // "12, 15"; the user's subject id is only overwritten when at least one
                        // subject is ticked.
                        subjectId = arrPath.toString().replaceAll("\\[|\\]", "");
                        SharedPreference.getInstance().getLoggedInUser().setSubject_id(subjectId);

                    }
                }
                dismiss();

            }
        });

        ch_select_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if (subjectAdapter == null) {
                    return;
                }
                // The view's selected state, not its checked state, decides the direction; both
                // branches call selectAll for every index and differ only in the static flag and
                // the selected state they set.
                if (!ch_select_all.isSelected()) {
                    SubjectFilterFragment.ch_select_all.setSelected(true);
                    selectAll = true;
                    if (course_subject_masters.size() != 0) {
                        for (int i = 0; i < course_subject_masters.size(); i++) {
                            subjectAdapter.selectAll(i);
                        }

                    }
                } else {

                    SubjectFilterFragment.ch_select_all.setSelected(false);
                    selectAll = false;
                    for (int i = 0; i < course_subject_masters.size(); i++) {
                        subjectAdapter.selectAll(i);
                    }

                }
                subjectAdapter.notifyDataSetChanged();
            }
        });
        // The cast throws ClassCastException if the target fragment does not implement
        // DialogListener.
        dialogListener = (DialogListener) getTargetFragment();

    }

    private void InitSubjectAdapter(ArrayList<Course_subject_master> course_subject_masters, String bookmark) {
        subjectAdapter = new SubjectAdapter(getActivity(), course_subject_masters, this);
        rvSubject.setAdapter(subjectAdapter);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Leaves unitData unchanged when no unit data is cached.
     */
    public void setUnitData() {
        if (SharedPreference.getInstance().getUnitData() != null) {
            unitData = SharedPreference.getInstance().getUnitData();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("API123", "onCreate");
        boolean fullScreen = false;
        // newInstance never sets "fullScreen", so dialogs it creates keep the default style.
        fullScreen = getArguments() != null ? getArguments().getBoolean("fullScreen") : false;
        if (fullScreen) {
            setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ch_select_all = null;
        // Runs on every teardown, including the one after Done, so the target fragment hears once
        // per close; closing without Done sends what arrPath last held, possibly from an earlier
        // dialog.
        subjectId = arrPath.toString().replaceAll("\\[|\\]", "");
        DialogListener listener = (DialogListener) getTargetFragment();
        listener.onFinishEditDialog(subjectId);
    }


    /**
     * Replaces arrPath with a fresh list of the ids whose item isSelected is true, in adapter
     * order; with no adapter, the result is an empty list.
     */
    public ArrayList<String> getSelectedItem() {
        if (subjectAdapter == null) {
            arrPath = new ArrayList<>();
            return arrPath;
        }
        ArrayList<Course_subject_master> arrayList = subjectAdapter.getids();
        arrPath = new ArrayList<>();

        for (int i = 0; i < arrayList.size(); i++) {
            if (arrayList.get(i).isSelected()) {
                arrPath.add(arrayList.get(i).getId());

            }
        }
        return arrPath;
    }
}
