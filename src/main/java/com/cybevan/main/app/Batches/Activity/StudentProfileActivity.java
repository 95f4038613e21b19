/*
 * Shows one student's profile inside the frame_profile container, handing the StudentModel from
 * the launching intent's "data" extra to a StudentProfileFragment. The toolbar menu button is
 * hidden. Back presses go through onBackPressed, so while StudentUpdateProfileFragment fills the
 * frame, back replaces it with a fresh profile fragment built from the same studentData instead of
 * closing the activity. showProgress and hideProgress are public so hosted fragments can drive the
 * activity's Progress dialog, which onDestroy dismisses if it is still showing.
 */
package com.cybevan.main.app.Batches.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cybevan.main.app.Batches.Fragment.StudentProfileFragment;
import com.cybevan.main.app.Batches.Fragment.StudentUpdateProfileFragment;
import com.cybevan.main.app.Batches.Model.StudentModel;
import com.cybevan.main.app.Common.SetThemeDynamic;
import com.cybevan.main.app.CustomViews.Progress;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.SharedPreference;

public class StudentProfileActivity extends AppCompatActivity {

    @BindView(R.id.toolbartitleTV)
    TextView toolbarTitle;
    @BindView(R.id.toolbarBackBtn)
    ImageView backBtn;
    @BindView(R.id.toolbarMenuBtn)
    public ImageView toolbarMenuBtn;

    StudentModel studentData;
    Progress mProgress;

    private FragmentManager fragmentManager;
    private Fragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so any theme it applies is in place when the layout is
        // inflated.
        SetThemeDynamic.setThemeDynamic(this, SharedPreference.getInstance().getString("app_theme"));
        setContentView(R.layout.activity_student_profile);
        Helper.enableScreenShot(this);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout, and must precede initViews, which uses toolbarMenuBtn.
        ButterKnife.bind(this);
        initViews();
    }

    /**
     * replace keeps a single fragment in the frame, and no back-stack entry is added, so system
     * back never pops fragments; onBackPressed handles that switch by hand.
     */
    private void loadFragment(Fragment fragment) {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.frame_profile, fragment)
                .commit();
    }

    private void initViews() {
        toolbarMenuBtn.setVisibility(View.GONE);
        mProgress = new Progress(this);
        // Kept in a field so onBackPressed can rebuild the profile fragment from the same model.
        studentData =  (StudentModel) getIntent().getSerializableExtra("data");
        loadFragment(new StudentProfileFragment(studentData));
    }

    @OnClick(R.id.toolbarBackBtn)
    public void OnBackClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        fragmentManager = getSupportFragmentManager();
        fragment = fragmentManager.findFragmentById(R.id.frame_profile);
        // From the edit screen, go back to the profile view instead of leaving
        if (fragment instanceof StudentUpdateProfileFragment){
            loadFragment(new StudentProfileFragment(studentData));
        } else {
            super.onBackPressed();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mProgress.isShowing()) {
            mProgress.dismiss();
        }
    }

    /**
     * mProgress is created in initViews, so calls made before that point do nothing.
     */
    public void showProgress() {
        if (mProgress != null) {
            mProgress.show();
        }
    }

    public void hideProgress() {
        if (mProgress != null) {
            if (mProgress.isShowing())
                mProgress.dismiss();
        }
    }
}
