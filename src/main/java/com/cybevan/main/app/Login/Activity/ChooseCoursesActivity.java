/*
 * Hosts the course-selection fragment in a single container, after applying the stored theme and,
 * on newer API levels, the stored language. It loads any saved category selection from storage.
 * When both the category record and the sub-category record are missing, it starts with an empty
 * map and sets flag to 1. The "frag_type" extra chooses which argument the fragment is created
 * with. Back closes the whole activity while the course-selection fragment is on screen.
 */
package com.cybevan.main.app.Login.Activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.cybevan.main.app.Common.SetThemeDynamic;
import com.cybevan.main.app.CustomContextWrapper;
import com.cybevan.main.app.Login.Fragment.CourseSelectionFragmentIBT;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Response.MasterRegistrationResponse;
import com.cybevan.main.app.Response.Registration.StreamResponse;
import com.cybevan.main.app.Response.Registration.SubStreamResponse;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.SharedPreference;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ChooseCoursesActivity extends AppCompatActivity {

    public MasterRegistrationResponse masterRegistrationResponse;
    /**
     * Becomes 1 only when both stored records, "category" and "subCatsPrefs", are absent at
     * creation.
     */
    public int flag = 0;
    public String subCatsPrefs;
    public LinkedHashMap<StreamResponse, ArrayList<SubStreamResponse>> selectedExams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetThemeDynamic.setThemeDynamic(this, SharedPreference.getInstance().getString("app_theme"));
        setContentView(R.layout.container_activity);
        Helper.enableScreenShot(this);

        selectedExams = new LinkedHashMap<>();
        // Replaces the map created just above. If storage returns null, the field stays null
        // unless the "subCatsPrefs" record is also missing.
        selectedExams = (LinkedHashMap) Helper.getStorageInstance(this).getRecordObject("category");
        if (selectedExams == null) {
            if (Helper.getStorageInstance(this).getRecordObject("subCatsPrefs") == null) {
                selectedExams = new LinkedHashMap<StreamResponse, ArrayList<SubStreamResponse>>();
                flag = 1;
            }
        }

        // After a re-creation the fragment manager has already restored the fragment added below.
        if (savedInstanceState != null) return;
        if (getIntent() != null && getIntent().hasExtra("frag_type")) {
            // With the extra, the fragment is created with the int 0. Without it, it gets the
            // string "examcategory".
            getSupportFragmentManager().beginTransaction().add(
                    R.id.container_fragment_FL, CourseSelectionFragmentIBT.newInstance(0)).commit();

        } else {
            getSupportFragmentManager().beginTransaction().add(
                    R.id.container_fragment_FL, CourseSelectionFragmentIBT.newInstance("examcategory")).commit();
        }

    }

    @Override
    public void onBackPressed() {
        Fragment curFrag = getSupportFragmentManager().findFragmentById(R.id.container_fragment_FL);
        // When the selection fragment is on top, back finishes the activity instead of popping a
        // fragment back stack entry.
        if (curFrag instanceof CourseSelectionFragmentIBT) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        int language = SharedPreference.getInstance().getInt("language");
        // A stored value of 2 gives "hi". Any other value gives "en".
        String languageMode = language == 2 ? "hi" : "en";

        // Only API levels above N_MR1 get the locale wrapper. Older devices keep the plain
        // context, so the stored language does not apply there.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            super.attachBaseContext(CustomContextWrapper.wrap(newBase, languageMode));

        } else {
            super.attachBaseContext(newBase);
        }
    }
}
