/*
 * Hosts one of many feed screens, picked by the "frag_type" intent extra. initViews copies the
 * intent extras into fields, and getFragment switches on frag_type to build the matching fragment
 * and set the toolbar's title and visibility, so frag_type must be set before getFragment runs.
 * After that, the activity passes tag picks, people-tag picks, permission results and activity
 * results on to the current mFragment, depending on its type. Screen-wide state such as the media
 * flags, deleted_meta_ids and the people lists is kept in public and static fields.
 */
package com.cybevan.main.app.Feeds.Activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.cybevan.main.app.Common.BaseABNoNavActivity;
import com.cybevan.main.app.Feeds.Fragment.CommonFragment;
import com.cybevan.main.app.Feeds.Fragment.CongratulationScreen;
import com.cybevan.main.app.Feeds.Fragment.FollowAnExpertFragment;
import com.cybevan.main.app.Feeds.Fragment.MentorEligibility;
import com.cybevan.main.app.Feeds.Fragment.NewPostFragment;
import com.cybevan.main.app.Feeds.Fragment.RegistrationFragment;
import com.cybevan.main.app.Feeds.Fragment.SuggestedPost;
import com.cybevan.main.app.Feeds.Fragment.TagSelectionFragment;
import com.cybevan.main.app.Feeds.Fragment.YouTubeFragment;
import com.cybevan.main.app.Model.Course_subject_master;
import com.cybevan.main.app.Model.MediaFile;
import com.cybevan.main.app.Model.People;
import com.cybevan.main.app.Model.Tags;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Response.PostResponse;
import com.cybevan.main.app.Response.Registration.StreamResponse;
import com.cybevan.main.app.Response.Registration.SubStreamResponse;
import com.cybevan.main.app.Utils.SharedPreference;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Both listener callbacks end in the current mFragment: tag picks reach only the post composer,
 * and people-tag picks reach the composer or the comment screen.
 */
public class PostActivity extends BaseABNoNavActivity implements
        TagSelectionFragment.ITagSelectionListener, TagSelection.IPeopleSelectionListener {
    /**
     * frag_type selects the screen in getFragment, and the other strings are copied from the
     * intent extras with the same meaning.
     */
    String frag_type, postid, commentid, youtubeid, subCat,RegType;
    PostResponse post;
    StreamResponse streamResponse;
    Course_subject_master selectedPrefs;
    public String deleted_meta_ids;

    public ArrayList<People> peopleArrayList;
    /**
     * Static, so one list is shared by every PostActivity instance, and each call to initViews
     * replaces it with a new empty list.
     */
    public static ArrayList<People> followResponseArrayList;
    ArrayList<PostResponse> suggestedPostModelArrayList;
    int postType;
    private String title;
    public boolean isimageadded = false;
    public boolean isvideoadded = false;
    public boolean isyoutubevideoattached = false;
    public boolean isattachmentadded = false;
    /**
     * Selects where onpeopletagSelected sends a tagged person on the comment screen: true targets
     * the comment being edited, and false targets the new comment.
     */
    public boolean is_user_editing_comment=false;

    public int common_people_type = 0;
    public int CHOOSE_SUB_EXAM = 2928;
    public int TAG_USER = 2929;
    public int CHECK_SUGGESTED_POST = 311;
    public static ArrayList<People> mmeExpertArrayList, mentorArrayList;
    public LinkedHashMap<StreamResponse, ArrayList<SubStreamResponse>> selectedExams;
    /**
     * Read once when the activity object is built, from the logged-in user's expert-following
     * count, and not refreshed anywhere in this class.
     */
    public int followexpertcounter = SharedPreference.getInstance().getLoggedInUser().getExpert_following();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("PostActivity", "destroyed");
    }

    @Override
    protected void initViews() {

        // Without extras every field keeps its default, so frag_type stays null and getFragment
        // cannot pick a screen.
        if (getIntent().getExtras() != null) {
            post = null;
            frag_type = getIntent().getExtras().getString("frag_type");
            postid = getIntent().getExtras().getString("post_id");
            post = (PostResponse) getIntent().getExtras().getSerializable("post");
            RegType = getIntent().getExtras().getString("type");
            youtubeid = getIntent().getExtras().getString("youtube_id");
            peopleArrayList = (ArrayList<People>) getIntent().getExtras().getSerializable("people_list_common");
            suggestedPostModelArrayList = (ArrayList<PostResponse>) getIntent().getExtras().getSerializable("suggested_arraylist");
            // getInt returns 0 when the key is absent, which is the same as the field's default.
            common_people_type = getIntent().getExtras().getInt("common_people_type");
            commentid=getIntent().getExtras().getString("comment_id");
            // postType is read only when the key is present; getFragment checks the same key to
            // choose between the two NewPostFragment overloads.
            if(getIntent().getExtras().containsKey("new_post_type")){
                postType = getIntent().getExtras().getInt("new_post_type");
            }
            // title is read only together with sub_cat, and the "sub_cat" screen uses it as the
            // toolbar title.
            if(getIntent().getExtras().containsKey("sub_cat")) {
                subCat = getIntent().getExtras().getString("sub_cat");
                title = getIntent().getExtras().getString("title");
            }
            // The "subject" key controls whether both stream and subject are read; only the
            // "congratulations" screen uses them.
            if (getIntent().getExtras().containsKey("subject")) {
                streamResponse = (StreamResponse) getIntent().getExtras().getSerializable("stream");
                selectedPrefs = (Course_subject_master) getIntent().getExtras().getSerializable("subject");
            }
        }
        followResponseArrayList = new ArrayList<>();
    }

    @Override
    protected Fragment getFragment() {
        // Switching on a null String throws NullPointerException, so frag_type must be non-null. A
        // non-null frag_type also means the extras existed, which the getIntent().getExtras() call
        // further down depends on.
        switch (frag_type) {
            case "post_frag":
                // The composer hides the toolbar but still sets its title.
                toolbar.setVisibility(View.GONE);
                setToolbarTitle(getString(R.string.new_post));
                if(getIntent().getExtras().containsKey("new_post_type")) {
                    return NewPostFragment.newInstance(post, postType);
                }else{
                    return NewPostFragment.newInstance(post);
                }
            case "comment":

                // With a comment id the comment screen is opened by that id alone, with no post;
                // otherwise it is opened from the post object and postid.
                if (!TextUtils.isEmpty(commentid)) {
                    return CommonFragment.newInstance(null, "comment", commentid, null);
                } else {
                    return CommonFragment.newInstance(post, "comment", postid);
                }
            case "comment_list":
                // With a comment id both the comment id and postid are passed; without one, the
                // list is opened by post and the toolbar shows the notifications title.
                if (!TextUtils.isEmpty(commentid)) {
                    return CommonFragment.newInstance(post, "comment_list", commentid, postid);
                } else{
                    setToolbarTitle(getString(R.string.notifications));
                    return CommonFragment.newInstance(post, "comment_list", postid);
                }

            case "notification":
                setToolbarTitle(getString(R.string.notifications));
                return CommonFragment.newInstance(post, "notification", postid);
            case "registration":
                setToolbarTitle(getString(R.string.professional_stream));
                return RegistrationFragment.newInstance(RegType);
            case "youtube":
                return YouTubeFragment.newInstance(youtubeid);

            case "like_list":
                setToolbarTitle(getString(R.string.likes));
                return CommonFragment.newInstance(post, "like_list",postid);

            case "list_view_all":
                setToolbarTitle(getString(R.string.people_you_may_know));
                return CommonFragment.newInstance("list_view_all", common_people_type, peopleArrayList);

            case "list_expert_view_all":
                setToolbarTitle(getString(R.string.follow_experts));
                return CommonFragment.newInstance("list_expert_view_all", common_people_type, peopleArrayList);


            // Returns the same fragment as "sub_cat"; this case hides the toolbar, while "sub_cat"
            // shows it with the title extra.
            case "follow_the_expert_first":
                toolbar.setVisibility(View.GONE);
                return FollowAnExpertFragment.newInstance();

           case "sub_cat":
                toolbar.setVisibility(View.VISIBLE);
                setToolbarTitle(title);
                return FollowAnExpertFragment.newInstance();


            case "suggested_post":
                toolbar.setVisibility(View.VISIBLE);
                setToolbarTitle(getString(R.string.suggested_post));
                return SuggestedPost.newInstance("suggested_post",
                         suggestedPostModelArrayList);

            case "congratulations":
                toolbar.setVisibility(View.VISIBLE);
                // The title is the logged-in user's name followed by "'s Post", formatted through
                // %s.
                setToolbarTitle(String.format("%s's Post", SharedPreference.getInstance().getLoggedInUser().getName()));
                return CongratulationScreen.newInstance(streamResponse, selectedPrefs, postType, post);

            case "post_mentor":
                toolbar.setVisibility(View.VISIBLE);
                setToolbarTitle(getString(R.string.mentor_eligibility));
                return MentorEligibility.newInstance();

            case "list_doubt_expert_view_all":
                setToolbarTitle(getString(R.string.doubt_expert));
                return CommonFragment.newInstance("list_doubt_expert_view_all",
                        common_people_type, peopleArrayList);

            case "reward_transaction_fragment":
                setToolbarTitle(getString(R.string.reward_transaction));
                return CommonFragment.newInstance("reward_transaction_fragment");

        }
        // Any frag_type that matches no case reaches this line and returns null.
        return null;
    }

    @Override
    protected boolean addBackButton() {
        return true;
    }

    @Override
    public void ontagSelected(Tags tags) {
        // Only the post composer reacts: the tag's text is shown and its id is stored in
        // post_tag_id. Other fragments ignore the pick.
        if (mFragment instanceof NewPostFragment) {
            ((NewPostFragment) mFragment).tagTV.setVisibility(View.VISIBLE);
            ((NewPostFragment) mFragment).tagTV.setText(tags.getText());
            ((NewPostFragment) mFragment).post_tag_id = tags.getId();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        // Returning false leaves the item unconsumed by this activity.
        return false;
    }

    public void selectMultipleImages(ArrayList<MediaFile> imageArrayList) {
        // The picker limit is 1 minus the number of images already attached: 0 attached gives 1,
        // and 1 attached gives 0. The pick returns through onActivityResult with request code
        // 2222, which passes it to NewPostFragment.
        int limt = 1;
        Intent intent = new Intent(PostActivity.this, AlbumSelectActivity.class);
        //set limit on number of images that can be selected
        limt = limt - imageArrayList.size();
        intent.putExtra("limit", limt);
        startActivityForResult(intent, 2222);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // The fragment's activity field is set to this before the result is handed on, and super
        // runs afterwards for every fragment type.
        if (mFragment instanceof NewPostFragment) {
            ((NewPostFragment) mFragment).activity = this;
            mFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only these fragment types get the result directly from here (the composer gets the
        // picture picked by selectMultipleImages). super runs afterwards in every case.
        if (mFragment instanceof RegistrationFragment) {
            mFragment.onActivityResult(requestCode, resultCode, data);
        } else if (mFragment instanceof CommonFragment || mFragment instanceof NewPostFragment) {
            mFragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds a comma-separated id list: the first id "12" gives "12", and a later "15" gives
     * "12,15". A null or empty value counts as the start, and repeated ids are not filtered.
     */
    public void addDeletedIdToMeta(String tag_meta_id) {
        if (TextUtils.isEmpty(deleted_meta_ids)) {
            deleted_meta_ids = tag_meta_id;
        } else {
            deleted_meta_ids = deleted_meta_ids + "," + tag_meta_id;
        }
    }

    @Override
    public void onpeopletagSelected(People people) {
        // The order of checks matters: the composer is tested first, and on the comment screen the
        // editing flag is tested before the plain CommonFragment case. Without that, an edit would
        // go to the new-comment tag view.
        if (mFragment instanceof NewPostFragment) {
            ((NewPostFragment) mFragment).AddViewToTagPeople(people);
        }  else if ((mFragment instanceof CommonFragment)&&(is_user_editing_comment)) {
            ((CommonFragment) mFragment).commentRVAdapter.holder.AddViewToEditTagPeople(people);
        } else if (mFragment instanceof CommonFragment) {
            ((CommonFragment) mFragment).AddViewToTagPeople(people);
        }
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
