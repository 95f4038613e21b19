/*
 * Lets the user pick teacher or student on a two-card screen and then continue to SignInActivity.
 * Card taps only restyle the two cards and set accountType. The continue button reads accountType,
 * saves 0 for student or 1 for teacher under login_type in SharedPreference, finishes the host
 * activity and starts sign-in. Pressing continue before any card is picked shows a snackbar
 * instead.
 */
package com.cybevan.main.app.Login.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cybevan.main.app.Login.Activity.SignInActivity;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.SharedPreference;

public class ChooseAccountTypeFragment extends Fragment implements View.OnClickListener {

    Activity activity;
    private TextView tv_1, tv_2;
    private ImageView teacherIv, studentIv;
    private RelativeLayout teacherRL, studentRL;
    private Button continue_btn;
    /**
     * accountType stays empty until a card is tapped, and the continue check depends on that.
     */
    private String frag_type = "", accountType = "";


    public ChooseAccountTypeFragment() {
        // Required empty public constructor
    }

    /**
     * The int is stored in the arguments under "type"; onCreate turns it into the string
     * frag_type, so 3 becomes "3".
     */
    public static ChooseAccountTypeFragment newInstance(int prodId) {
        ChooseAccountTypeFragment fragment = new ChooseAccountTypeFragment();
        Bundle args = new Bundle();
        args.putInt("type", prodId);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = getActivity();
        // Each time the view is created, the stored "category" record is removed through Helper's
        // storage.
        Helper.getStorageInstance(activity).deleteRecord("category");

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            frag_type = String.valueOf(getArguments().getInt("type"));
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_choose_account_type, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        tv_1 = view.findViewById(R.id.tv_1);
        tv_2 = view.findViewById(R.id.tv_2);
        teacherIv = view.findViewById(R.id.teacherIv);
        studentIv = view.findViewById(R.id.studentIv);
        teacherRL = view.findViewById(R.id.teacherRL);
        studentRL = view.findViewById(R.id.studentRL);
        continue_btn = view.findViewById(R.id.continue_btn);

        teacherRL.setOnClickListener(this);
        studentRL.setOnClickListener(this);
        continue_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.teacherRL:
                // Highlights the teacher card and resets the student card so that only one card
                // looks selected.
                teacherRL.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                studentRL.setBackgroundColor(getResources().getColor(R.color.white));
                studentIv.setImageResource(R.drawable.student_default);
                teacherIv.setImageResource(R.drawable.teacher_active_white);
                accountType = "teacher";
                break;


            case R.id.studentRL:
                studentRL.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                teacherRL.setBackgroundColor(getResources().getColor(R.color.white));
                studentIv.setImageResource(R.drawable.student_active_white);
                teacherIv.setImageResource(R.drawable.teacher_default);
                accountType = "student";
                break;


            case R.id.continue_btn:

                // Compares against the values set by the card taps; an empty accountType matches
                // neither and falls through to the snackbar.
                if (accountType.equalsIgnoreCase("student")) {
                    nextActivity(0, "student");
                } else if (accountType.equalsIgnoreCase("teacher")) {
                    nextActivity(1, "teacher");
                } else {
                    Helper.showSnackBar(getView(),"Please choose a account type");
                }
        }

    }


    /**
     * lang is saved as the login_type int (0 for student, 1 for teacher). The Intent opens
     * SignInActivity in "signin" mode with social_type "2".
     */
    private void nextActivity(int lang, String lang_code) {

        SharedPreference.getInstance().putInt("login_type", lang);

        Intent intent = new Intent(activity, SignInActivity.class);
        intent.putExtra("type", "signin");
        intent.putExtra("social_type", "2");
        // The host activity is finished before sign-in starts, so pressing back from sign-in does
        // not return to this screen.
        activity.finish();
        startActivity(intent);
        Helper.activityAnimation(activity);
    }


}
