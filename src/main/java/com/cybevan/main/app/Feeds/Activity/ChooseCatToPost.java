/*
 * Reads the stored "category" map of streams to their chosen sub-streams and shows one of two
 * fragments in the container: a course picker when more than one stream is stored, otherwise the
 * sub-exam picker for the only stream. The selection fields are public and start empty or default.
 * Back presses on the first screen of either path end the activity with RESULT_CANCELED instead of
 * popping fragments.
 */
package com.cybevan.main.app.Feeds.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.cybevan.main.app.Common.SetThemeDynamic;
import com.cybevan.main.app.Feeds.Fragment.ChooseSubExamToPost;
import com.cybevan.main.app.Feeds.Fragment.CourseSelectionToPost;
import com.cybevan.main.app.Model.Course_subject_master;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Response.Registration.StreamResponse;
import com.cybevan.main.app.Response.Registration.SubStreamResponse;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.SharedPreference;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ChooseCatToPost extends AppCompatActivity {

    public LinkedHashMap<StreamResponse, ArrayList<SubStreamResponse>> SelectedPrefs;
    public String subCatsPrefs;
    public int flag = 0;
    public String subCatsSelected = "";
    public StreamResponse selectedMainExam = new StreamResponse();
    public SubStreamResponse selectedSubExam = new SubStreamResponse();
    public Course_subject_master selectedSubject;
    public LinkedHashMap<StreamResponse, LinkedHashMap<SubStreamResponse, Boolean>> selectedExams;
    public ArrayList<StreamResponse> mainCats;
    public ArrayList<SubStreamResponse> subCats;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetThemeDynamic.setThemeDynamic(ChooseCatToPost.this, SharedPreference.getInstance().getString("app_theme"));
        setContentView(R.layout.container_activity);
        Helper.enableScreenShot(ChooseCatToPost.this);

        // Unchecked cast: the stored record must be a LinkedHashMap or a ClassCastException is
        // thrown here; its element types are not checked.
        SelectedPrefs = (LinkedHashMap<StreamResponse, ArrayList<SubStreamResponse>>) Helper.getStorageInstance(this).getRecordObject("category");
        selectedExams = new LinkedHashMap<>();
        mainCats = new ArrayList<>();
        // Two or more keys add the course fragment with no back stack entry. One key goes to the
        // else branch, which calls mainCats.get(0) and so needs at least one stored stream.
        if (SelectedPrefs.keySet().size() > 1) {
            // add course fragment
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container_fragment_FL, CourseSelectionToPost.newInstance()).commit();
        } else {
            getMainCategory();
            // replace sub category fragment
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container_fragment_FL, ChooseSubExamToPost.newInstance(mainCats.get(0), mainCats.get(0).getText_name(), SelectedPrefs.get(mainCats.get(0))))
                    .addToBackStack("sub_cat")
                    .commit();
        }
    }

    /**
     * LinkedHashMap iterates in insertion order, so mainCats.get(0) is the first stream that was
     * stored.
     */
    private void getMainCategory() {
        for (StreamResponse streamResponse : SelectedPrefs.keySet()) {
            mainCats.add(streamResponse);
        }
    }

    @Override
    public void onBackPressed() {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.container_fragment_FL);
        if (currentFragment instanceof CourseSelectionToPost) {
            setResult(RESULT_CANCELED);
            finish();
        } else if ((currentFragment instanceof ChooseSubExamToPost) && (SelectedPrefs.keySet().size() == 1)) {
            setResult(RESULT_CANCELED);
            finish();
        } else {
            // Any other case uses default handling, which pops the fragment back stack when it has
            // entries.
            super.onBackPressed();
        }
    }

}
