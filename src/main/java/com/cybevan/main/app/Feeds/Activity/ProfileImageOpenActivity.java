/*
 * Shows a single image full screen, loaded from the URL in the "profile_image" intent extra.
 * onCreate applies the stored "app_theme", sets the layout, calls Helper.enableScreenShot, binds
 * the views with ButterKnife, tints the back button black, then loads the trimmed URL with Ion.
 * The back button just calls onBackPressed.
 */
package com.cybevan.main.app.Feeds.Activity;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cybevan.main.app.Common.SetThemeDynamic;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.SharedPreference;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;

import java.util.Objects;

public class ProfileImageOpenActivity extends AppCompatActivity {
    @BindView(R.id.imageFile)
    ImageView imageFile;

    @BindView(R.id.toolbarBackBtn)
    ImageView toolbarBackBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the layout is inflated with it.
        SetThemeDynamic.setThemeDynamic(this, SharedPreference.getInstance().getString("app_theme"));
        setContentView(R.layout.activity_profile_image_open);
        Helper.enableScreenShot(this);
        ButterKnife.bind(this);

        toolbarBackBtn.setColorFilter(getResources().getColor(R.color.black));

        // Throws NullPointerException if the "profile_image" extra or the extras bundle is
        // missing. Surrounding whitespace is trimmed before the URL is loaded.
        String profile_lindk = Objects.requireNonNull(getIntent().getExtras().getString("profile_image")).trim();

        // Ion loads the image in the background and places it in imageFile when ready.
        Ion.with(this)
                .load(profile_lindk)
                .intoImageView(imageFile);

    }

    @OnClick(R.id.toolbarBackBtn)
    public void OnClickToolBarBackBtn() {
        onBackPressed();
    }


}
