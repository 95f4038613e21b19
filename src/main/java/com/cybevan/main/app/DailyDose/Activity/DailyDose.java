/*
 * Themes the screen, wires the toolbar's back arrow, then reads launch extras and shows one
 * daily-dose fragment in container_study, with a toolbar title that depends on the "frag_type"
 * extra. The extras also supply category, child type, dose id, an optional serialized post and an
 * optional title, and the chosen fragment gets the ones it needs. Titles are set on every
 * creation, but fragments are added only when there is no saved state.
 */
package com.cybevan.main.app.DailyDose.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cybevan.main.app.Common.SetThemeDynamic;
import com.cybevan.main.app.DailyDose.Fragment.CurrentAffairFragment;
import com.cybevan.main.app.DailyDose.Fragment.IBTArticleDetailFragment;
import com.cybevan.main.app.DailyDose.Fragment.QuizesFragment;
import com.cybevan.main.app.DailyDose.Fragment.VideoLectures;
import com.cybevan.main.app.DailyDose.Fragment.VocabDose;
import com.cybevan.main.app.Model.Video;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Response.PostResponse;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.SharedPreference;
import com.cybevan.main.app.video.Fragment.Videos;

import java.util.ArrayList;

public class DailyDose extends AppCompatActivity {

    public RelativeLayout toolbar;
    public TextView title;
    public TextView toolbarsubtitleTV;
    public ImageView downarrowIV;
    public ImageView back;
    public RelativeLayout titleRL;
    /**
     * Matched case-sensitively against the switch labels, so "Video" and "video_lecture" are
     * distinct cases.
     */
    public String frag_type;
    /**
     * Set only when the extras contain "post"; its only reader is the "article_detail" case, where
     * it may still be null.
     */
    private PostResponse postResponse;
    public ArrayList<Video> videoLectures = new ArrayList<>();
    /**
     * Used as the toolbar text only by the "quiz" and "user_post_type_article" cases; stays null
     * when no "title" extra was sent.
     */
    public String titleName;
    String child_type, main_cat,dose_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the inflated layout picks up its styles.
        SetThemeDynamic.setThemeDynamic(this, SharedPreference.getInstance().getString("app_theme"));
        setContentView(R.layout.activity_daily_dose);

        Helper.enableScreenShot(this);

        // getStringExtra returns null for a missing key, so these fields can be null when handed
        // to the fragments.
        child_type=getIntent().getStringExtra("child_type");
        main_cat=getIntent().getStringExtra("main_cat");
        toolbar = findViewById(R.id.activity_daily_dose_toolbar);
        title = toolbar.findViewById(R.id.title);
        toolbarsubtitleTV = toolbar.findViewById(R.id.toolbarsubtitleTV);
        downarrowIV = toolbar.findViewById(R.id.downarrowIV);
        titleRL = toolbar.findViewById(R.id.titleRL);
        back=toolbar.findViewById(R.id.ibt_toolbar_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if (getIntent().getExtras() != null) {
            frag_type = getIntent().getExtras().getString("frag_type");
            // dose_id is read only inside this block, so it stays null when the intent has no
            // extras; only the quiz fragment receives it.
            dose_id = getIntent().getStringExtra("dose_id");
            
            if(getIntent().getExtras().containsKey("post"))
                postResponse = (PostResponse)getIntent().getExtras().getSerializable("post");
            if(getIntent().getExtras().containsKey("title")){
                titleName=getIntent().getStringExtra("title");
            }
        }
        // A value with no matching case adds no fragment and leaves the layout's default title in
        // place.
        switch (frag_type) {
            case "quiz":
                title.setText(titleName);
                // On recreation the FragmentManager restores the fragment it already holds, so
                // adding again would put a second copy in container_study.
                if (savedInstanceState == null) getSupportFragmentManager().beginTransaction().add(R.id.container_study, QuizesFragment.newInstance(main_cat, child_type,dose_id)).commit();
                break;

            // Shares CurrentAffairFragment with "review_of_day"; the two differ only in the
            // post-type string passed in.
            case "current_affair":
                title.setText(getResources().getString(R.string.current_affairs));
                if (savedInstanceState == null) getSupportFragmentManager().beginTransaction()
                        .add(R.id.container_study, CurrentAffairFragment.newInstance("user_post_type_current_affair")).commit();
                break;

            case "video_lecture":
                title.setText(getResources().getString(R.string.video_lectures));
                if (savedInstanceState == null) getSupportFragmentManager().beginTransaction()
                        .add(R.id.container_study, VideoLectures.newInstance()).commit();
                break;


            case "review_of_day":
                title.setText(getResources().getString(R.string.review_of_the_day));
                if (savedInstanceState == null) getSupportFragmentManager().beginTransaction()
                        .add(R.id.container_study, CurrentAffairFragment.newInstance("user_post_type_review")).commit();
                break;


            // Shares VocabDose with "user_post_type_article", which reuses its own frag_type value
            // as the post type.
            case "vocab":
                title.setText(getResources().getString(R.string.vocab_dose));
                if (savedInstanceState == null) getSupportFragmentManager().beginTransaction()
                        .add(R.id.container_study, VocabDose.newInstance("user_post_type_vocab")).commit();
                break;

            case "user_post_type_article":
                title.setText(titleName);
                if (savedInstanceState == null) getSupportFragmentManager().beginTransaction()
                        .add(R.id.container_study, VocabDose.newInstance("user_post_type_article")).commit();
                break;

            // Passes postResponse as read above; nothing here checks that the "post" extra was
            // present.
            case "article_detail":
                title.setText(getResources().getString(R.string.articles));
                if (savedInstanceState == null) getSupportFragmentManager().beginTransaction()
                        .add(R.id.container_study, IBTArticleDetailFragment.newInstance(postResponse)).commit();
                break;

            // Uses the Videos fragment from the video package, scoped by main_cat.
            case "Video":
                title.setText(getResources().getString(R.string.video));
                if (savedInstanceState == null) getSupportFragmentManager().beginTransaction()
                        .add(R.id.container_study, Videos.newInstance(main_cat)).commit();
                break;
        }
    }

    /**
     * The toolbar back arrow routes here, which defers to the default back handling.
     */
    public void onBackPressed() {
        super.onBackPressed();
    }
}
