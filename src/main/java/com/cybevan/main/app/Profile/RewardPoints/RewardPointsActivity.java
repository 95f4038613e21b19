/*
 * Hosts the reward points fragment in a themed container screen titled with the wallet string, and
 * applies the app language saved in preferences before any view is inflated.
 */
package com.cybevan.main.app.Profile.RewardPoints;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.cybevan.main.app.Common.SetThemeDynamic;
import com.cybevan.main.app.CustomContextWrapper;
import com.cybevan.main.app.Feeds.Fragment.RewardPointsFragment;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.SharedPreference;

/**
 * To show Reward Point
 */
public class RewardPointsActivity extends AppCompatActivity {

    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the layout inflates with it.
        SetThemeDynamic.setThemeDynamic(this, SharedPreference.getInstance().getString("app_theme"));
        setContentView(R.layout.activity_study);
        Helper.enableScreenShot(this);

        toolbar = findViewById(R.id.study_activity_toolbar);
        toolbar.setTitle(R.string.my_wallet);
        // The toolbar's navigation arrow simply closes this screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The fragment is added only on first creation; after a configuration change the fragment
        // manager restores the existing one, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.container_study, RewardPointsFragment.newInstance())
                    .commit();
        }

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // A saved language value of 2 selects Hindi; any other value gives English.
        String language = (SharedPreference.getInstance().getInt("language") == 2 ? "hi" : "en");
        // Only API levels above 25 get the wrapped, language-specific context; older devices keep
        // the base context unchanged.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            super.attachBaseContext(CustomContextWrapper.wrap(newBase, language));
        } else {
            super.attachBaseContext(newBase);
        }
    }
}
