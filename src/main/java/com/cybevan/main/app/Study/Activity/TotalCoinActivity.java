/*
 * Shows the total-coins screen. After applying the saved theme and inflating the layout, it finds
 * the back icon inside that layout's own toolbar and makes it finish the activity.
 */
package com.cybevan.main.app.Study.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.cybevan.main.app.Common.SetThemeDynamic;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.SharedPreference;

public class TotalCoinActivity extends AppCompatActivity {
    RelativeLayout toolbar;
    ImageView back;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetThemeDynamic.setThemeDynamic(this, SharedPreference.getInstance().getString("app_theme"));
        setContentView(R.layout.ibt_fragment_total_coins);
        Helper.enableScreenShot(TotalCoinActivity.this);
        toolbar = findViewById(R.id.ibt_fragment_total_coins_toolbar);
        // The icon is looked up within the toolbar layout only. finish() closes the screen
        // directly and does not pass through onBackPressed.
        back = (ImageView) toolbar.findViewById(R.id.ibt_toolbar_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
