/*
 * Hosts the study screens in one fragment container, starting with ChooseChapterFragment for the
 * Course passed as the course_data extra; later screens replace that container and go on the back
 * stack. Before going back it makes a hidden toolbar visible again. Runtime permission results are
 * forwarded to the fragment in the container when that fragment is a StudyQuestionsFragment. The
 * public permission list, request code, counter and types fields are not read anywhere in this
 * class.
 */
package com.cybevan.main.app.Study.Activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.cybevan.main.app.Common.SetThemeDynamic;
import com.cybevan.main.app.Model.Courses.Course;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Study.Fragment.ChooseChapterFragment;
import com.cybevan.main.app.Study.Fragment.StudyQuestionsFragment;
import com.cybevan.main.app.Utils.AppPermissionsRunTime;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.SharedPreference;

import java.util.ArrayList;

public class StudyActivtiy extends AppCompatActivity {


    public Toolbar toolbar;
    public Course course;

    public int types;

    public ArrayList<AppPermissionsRunTime.MyPermissionConstants> myPermissionConstantsArrayList;

    public final int REQUEST_CODE_PERMISSION_MULTIPLE = 123;

    public int multiplePermissionCounter = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetThemeDynamic.setThemeDynamic(this, SharedPreference.getInstance().getString("app_theme"));
        setContentView(R.layout.activity_study);
        Helper.enableScreenShot(StudyActivtiy.this);
        toolbar = findViewById(R.id.study_activity_toolbar);
        course = (Course) getIntent().getSerializableExtra("course_data");
        // Runs only on a fresh start; after recreation the fragment manager restores the existing
        // fragment, and adding again would stack a second ChooseChapterFragment in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container_study, ChooseChapterFragment.newInstance(course)).commit();
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // If the toolbar was set to GONE, it is shown again before the back step pops the top
        // fragment or finishes the activity.
        if (toolbar.getVisibility() == View.GONE) {
            toolbar.setVisibility(View.VISIBLE);
        }
        super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Forward permission results to the questions fragment when it is showing
        if (getSupportFragmentManager().findFragmentById(R.id.container_study) instanceof StudyQuestionsFragment) {
            // Only a StudyQuestionsFragment gets the results through this call; any other fragment
            // in the container is skipped here.
            getSupportFragmentManager().findFragmentById(R.id.container_study).onRequestPermissionsResult(requestCode
                    , permissions
                    , grantResults);
        }


        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
