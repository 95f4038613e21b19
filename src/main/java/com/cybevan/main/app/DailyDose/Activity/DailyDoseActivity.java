/*
 * Chooses between a study quiz and the current-affairs feed from the "frag_type" launch extra and
 * adds that fragment to container_study after applying the stored theme. It is built in the
 * PersistableBundle variant of onCreate, which the framework calls for activities declared with
 * persistableMode persistAcrossReboots.
 */
package com.cybevan.main.app.DailyDose.Activity;

import android.os.Bundle;
import android.os.PersistableBundle;

import androidx.appcompat.app.AppCompatActivity;

import com.cybevan.main.app.Common.SetThemeDynamic;
import com.cybevan.main.app.DailyDose.Fragment.CurrentAffairFragment;
import com.cybevan.main.app.DailyDose.Fragment.QuizesFragment;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.SharedPreference;

public class DailyDoseActivity extends AppCompatActivity {

    /**
     * Stays null when the intent carries no extras.
     */
    private String frag_type;

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        SetThemeDynamic.setThemeDynamic(this, SharedPreference.getInstance().getString("app_theme"));
        setContentView(R.layout.activity_study);

        Helper.enableScreenShot(this);

        if (getIntent().getExtras() != null) {
            frag_type = getIntent().getExtras().getString("frag_type");
        }
        // Only "study_quiz" and "current_affair" add a fragment; any other value leaves the
        // container empty. Neither branch checks savedInstanceState before adding.
        if (frag_type.equals("study_quiz")) {
            // Uses the no-argument QuizesFragment factory, unlike DailyDose, which passes
            // category, child type and dose id.
            getSupportFragmentManager().beginTransaction().add(R.id.container_study, QuizesFragment.newInstance()).commit();
        } else if (frag_type.equals("current_affair")) {
            getSupportFragmentManager().beginTransaction().add(R.id.container_study, CurrentAffairFragment.newInstance("user_post_type_current_affair")).commit();
        }
    }
}
