/*
 * Lets the user add one faculty member by typing a name and a mobile number. The button label is
 * set to the add-faculty text in onViewCreated, which runs after onCreateView has bound the views.
 * A tap on the button validates both fields. When they pass, the values are wrapped in a single
 * MobileContactsModel and a one-item list goes to callAddFacultyApi on the hosting
 * AddFacultyActivity.
 */
package com.cybevan.main.app.Batches.Fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cybevan.main.app.Batches.Activity.AddFacultyActivity;
import com.cybevan.main.app.Batches.Model.MobileContactsModel;
import com.cybevan.main.app.Common.MainFragment;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.Helper;

import java.util.ArrayList;
import java.util.List;

public class ManauallyAddFacultyFragment extends MainFragment {

    @BindView(R.id.nameET)
    EditText nameET;

    @BindView(R.id.mobileET)
    EditText mobileET;

    @BindView(R.id.addStudentsBtn)
    TextView addStudentsBtn;


    public static ManauallyAddFacultyFragment newInstance() {

        return new ManauallyAddFacultyFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_manaully_add, container, false);
        ButterKnife.bind(this, view);

        // activity is not declared in this class, so it is inherited from MainFragment. addStudent
        // later casts it to AddFacultyActivity, so the host must be of that type or the cast
        // fails.
        activity = getActivity();

        return view;
    }


    private void initView(View view) {

        addStudentsBtn.setText(R.string.addfaculty);

    }


    @OnClick(R.id.addStudentsBtn)
    public void addStudent() {

        String name = nameET.getText().toString();
        String mobile = mobileET.getText().toString();

        boolean isValid;

        // Checks run in order and stop at the first failure: a blank or whitespace-only name, then
        // an empty mobile, then the number's format. For example, 9876543210 passes, while 98765
        // fails on length whatever the pattern says, so Helper.DataNotValid is called with code 2
        // and its result becomes isValid.
        if (TextUtils.isEmpty(name.trim()) && name.trim().length() == 0) {
            isValid = Helper.DataNotValid(nameET);
        } else if (TextUtils.isEmpty(mobile)) {
            isValid = Helper.DataNotValid(mobileET);
        } else if (Patterns.PHONE.matcher(mobile).matches() && mobile.length() == 10) {
            isValid = true;
        } else {
            isValid = Helper.DataNotValid(mobileET, 2);
        }

        if (isValid) {

            // The name is stored trimmed but the mobile as typed. Every manual entry gets the same
            // 0L id.
            MobileContactsModel mobileContactsModel = new MobileContactsModel(0L);
            List<MobileContactsModel> selectedContactList = new ArrayList<>();

            mobileContactsModel.setName(name.trim());
            mobileContactsModel.setPhoneNumber(mobile);
            selectedContactList.add(mobileContactsModel);

            ((AddFacultyActivity) activity).callAddFacultyApi(selectedContactList);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView(view);
    }

    @Override
    public void onStop() {
        super.onStop();
    }


}
