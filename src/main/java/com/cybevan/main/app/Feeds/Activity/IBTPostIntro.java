/*
 * Walks the user through three intro images, then opens a bottom sheet of post types and hands the
 * chosen type to Helper.GoToPostActivity. The tap counter step indexes both the image and the
 * button-background arrays. The "first_post" preference decides in onCreate whether the sheet
 * opens at once. The shared row listener dismisses dialog, which showPostTypes has always set by
 * then, because the rows exist only inside that sheet.
 */
package com.cybevan.main.app.Feeds.Activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cybevan.main.app.Common.SetThemeDynamic;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.SharedPreference;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Step-by-step intro before posting: each tap on tv shows the next image, and the tap after the
 * last image records "first_post" and offers the post types; once seen, the types come at once.
 */
public class IBTPostIntro extends AppCompatActivity {


    Context context;
    ImageView iv;
    TextView tv;
    BottomSheetDialog dialog;
    /**
     * Intro images in order; their count of 3 matches the step < 3 check in the tap handler.
     */
    int[] bg = {R.mipmap.share_mcq, R.mipmap.share_info, R.mipmap.upload_videos};
    /**
     * Button backgrounds, read with the same step index as bg after each tap.
     */
    int[] btnbg = {R.drawable.post_query_btn_bg, R.drawable.post_query_btn_bg, R.drawable.post_query_btn_bg, R.drawable.post_query_btn_bg, R.drawable.post_query_btn_filled_bg};

    /**
     * Starts at 0, so the first image shows before any tap.
     */
    int step = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SetThemeDynamic.setThemeDynamic(this, SharedPreference.getInstance().getString("app_theme"));
        setContentView(R.layout.ibt_fragment_post_query_info);

        Helper.enableScreenShot(this);

        iv = findViewById(R.id.ibt_post_query_info_iv);
        tv = findViewById(R.id.ibt_post_query_info_tv);
        iv.setImageResource(bg[step]);
        // Shared by all five rows. The MCQ and video rows pass an extra 1 or 2; the other three
        // open the post screen without it. Every row then dismisses the sheet and closes the
        // intro.
        final View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int viewId = view.getId();
                if (viewId == R.id.bs_post_a_query_LL) {
                    Helper.GoToPostActivity(IBTPostIntro.this, null, "post_frag");
                } else if (viewId == R.id.bs_share_mcq_LL) {
                    Helper.GoToPostActivity(IBTPostIntro.this, null, "post_frag", 1);
                } else if (viewId == R.id.bs_share_info_LL) {
                    Helper.GoToPostActivity(IBTPostIntro.this, null, "post_frag");
                } else if (viewId == R.id.bs_share_exam_exp_LL) {
                    Helper.GoToPostActivity(IBTPostIntro.this, null, "post_frag");
                } else if (viewId == R.id.bs_upload_videos_LL) {
                    Helper.GoToPostActivity(IBTPostIntro.this, null, "post_frag", 2);
                }
                dialog.dismiss();
                finish();

            }
        };
        // After the intro has been seen once, the post types are offered straight away.
        if (SharedPreference.getInstance().getBoolean("first_post")) {
            showPostTypes(listener);
        }


        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps trace as step 1 for the second image, step 2 for the third image with the
                // pink "Start Posting" text, and step 3 for the post types.
                step++;
                if (step < 3) {
                    iv.setImageResource(bg[step]);
                    tv.setBackground(getResources().getDrawable(btnbg[step]));
                    if (step == bg.length - 1) {
                        tv.setTextColor(getResources().getColor(R.color.pink));
                        tv.setText("Start Posting");
                    }

                } else {

                    // The flag is stored before the post types show, so the intro is seen once.
                    SharedPreference.getInstance().putBoolean("first_post", true);
                    showPostTypes(listener);

                }
            }
        });
    }

    /**
     * The post types (feed_bottom_sheet rows); backing out of the sheet closes the intro.
     */
    private void showPostTypes(View.OnClickListener listener) {
        dialog = new BottomSheetDialog(this);
        dialog.setContentView(R.layout.feed_bottom_sheet);
        // Every row gets the same listener, which tells the rows apart by view id.
        for (int id : new int[]{R.id.bs_post_a_query_LL, R.id.bs_share_mcq_LL, R.id.bs_share_info_LL, R.id.bs_share_exam_exp_LL, R.id.bs_upload_videos_LL}) {
            dialog.findViewById(id).setOnClickListener(listener);
        }
        dialog.setOnCancelListener(d -> finish());
        dialog.show();
    }
}
