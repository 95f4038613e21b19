/*
 * Hosts the main feed screen and serves cached feed data to its fragments. getFragment picks the
 * visible fragment from the "type" extra that InitViews reads, and from the first discussion
 * permission in the cached app-permission response. The data getters reload the cached master
 * response from SharedPreference on every call and return a random subset or the full lists of
 * banners, people, experts, videos and courses. Other screens set the static IS_* flags, and
 * onResume reads and clears them to update the FeedsFragment list. The static follow helpers edit
 * follower state in the cached response and write it back.
 */
package com.cybevan.main.app.Feeds.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.cybevan.main.app.Common.BaseABNavActivity;
import com.cybevan.main.app.Common.Constants;
import com.cybevan.main.app.CustomContextWrapper;
import com.cybevan.main.app.CustomViews.SingleFeedView;
import com.cybevan.main.app.Feeds.Fragment.FeedsFragment;
import com.cybevan.main.app.Model.Banner;
import com.cybevan.main.app.Model.Courses.Course;
import com.cybevan.main.app.Model.People;
import com.cybevan.main.app.Model.Video;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Response.AppPermissionHitResponse;
import com.cybevan.main.app.Response.MasterFeedsHitResponse;
import com.cybevan.main.app.Utils.AppPermissionsRunTime;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.SharedPreference;
import com.cybevan.main.app.home.fragment.HomeFragment;
import com.cybevan.main.app.video.Fragment.VideoFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Random;

public class FeedsActivity extends BaseABNavActivity {
    final int REQUEST_READ_PHONE_STATE = 100;
    final int REQUEST_READ_PHONE_STATE1 = 101;
    /**
     * Set by other screens and read once in onResume, which clears each flag after acting on it so
     * a later resume does not repeat the update.
     */
    public static boolean IS_NEW_POST_ADDED = false;
    public static boolean IS_POST_DELETED = false;
    public static boolean IS_POST_UPDATED = false;
    public static boolean IS_COMMENT_REFRESHED = false;
    /**
     * Reassigned from SharedPreference by each data getter, so it holds whatever the most recent
     * getter loaded.
     */
    public MasterFeedsHitResponse masterFeedsHitResponse;
    String type;
    //setting permissions of app
    private final int REQUEST_CODE_PERMISSION_MULTIPLE = 123;
    /**
     * Storage read and write permissions, asked for again when a multiple-permission request is
     * denied fewer than two times.
     */
    private ArrayList<AppPermissionsRunTime.MyPermissionConstants> myPermissionConstantsArrayList = new ArrayList<>(Arrays.asList(
            AppPermissionsRunTime.MyPermissionConstants.PERMISSION_READ_EXTERNAL_STORAGE, AppPermissionsRunTime.MyPermissionConstants.PERMISSION_WRITE_EXTERNAL_STORAGE));
    /**
     * Filled by getFragment from the DISCUSSION permissions, and only its first entry decides
     * between FeedsFragment and HomeFragment. addAll appends, so if getFragment runs more than
     * once, the first entry stays the one from the first call.
     */
    public ArrayList<String> appPermissionArrayList = new ArrayList<>();
    /**
     * Counts denied rounds of the multiple-permission request; it is not reset when permissions
     * are later granted.
     */
    private int multiplePermissionCounter = 0;
    private int types;
    /**
     * Created in onResume and unregistered and set to null in onPause, so each resume registers
     * exactly one fresh receiver.
     */
    public BroadcastReceiver mReceiver;


    //update following in expert list
    public static void ChangeFollowingExpert(People people, int val) {
        MasterFeedsHitResponse masterFeedsHitResponse = SharedPreference.getInstance().getMasterHitResponse();
        if (masterFeedsHitResponse != null && masterFeedsHitResponse.getExpert_list() != null && masterFeedsHitResponse.getExpert_list().size() > 0) {
            for (People people1 : masterFeedsHitResponse.getExpert_list()) {
                if (people1.getId().equalsIgnoreCase(people.getId())) {
                    if (val == 0) {
                        people1.setWatcher_following(false);
                        people1.setFollowers_count(String.valueOf(Integer.parseInt(people1.getFollowers_count()) - 1));
                    } else {
                        people1.setWatcher_following(true);
                        people1.setFollowers_count(String.valueOf(Integer.parseInt(people1.getFollowers_count()) + 1));
                    }
                }

            }
        }
        SharedPreference.getInstance().setMasterHitData(masterFeedsHitResponse);
    }

    //update following in master hit PYMK
    public static void ChangeFollowingPeople(People people, int val) {
        MasterFeedsHitResponse masterFeedsHitResponse = SharedPreference.getInstance().getMasterHitResponse();
        if (masterFeedsHitResponse != null && masterFeedsHitResponse.getPeople_you_may_know_list() != null && masterFeedsHitResponse.getPeople_you_may_know_list().size() > 0) {
            for (People people1 : masterFeedsHitResponse.getPeople_you_may_know_list()) {
                if (people1.getId().equalsIgnoreCase(people.getId())) {
                    if (val == 0) {
                        people1.setWatcher_following(false);
                        people1.setFollowers_count(String.valueOf(Integer.parseInt(people1.getFollowers_count()) - 1));
                    } else {
                        people1.setWatcher_following(true);
                        people1.setFollowers_count(String.valueOf(Integer.parseInt(people1.getFollowers_count()) + 1));
                    }
                }

            }
        }
        SharedPreference.getInstance().setMasterHitData(masterFeedsHitResponse);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("FeedsActivity", "destroyed");
    }

    /**
     * Returns the banner at index counter, and bumps the shared Constants.Banner counter, only
     * when counter is below the list size. Otherwise it returns null. A negative counter passes
     * the size check and makes get throw.
     */
    public Banner getBannerData(int counter) {
        masterFeedsHitResponse = SharedPreference.getInstance().getMasterHitResponse();
        if (masterFeedsHitResponse != null && masterFeedsHitResponse.getBanner_list() != null && masterFeedsHitResponse.getBanner_list().size() > 0) {
            if (masterFeedsHitResponse.getBanner_list().size() > counter) {
                Constants.Banner++;
                return masterFeedsHitResponse.getBanner_list().get(counter);
            }
        }
        return null;
    }

    /**
     * Returns null when there is no cached response or its banner list is empty.
     */
    public Banner getBannerData() {
        masterFeedsHitResponse = SharedPreference.getInstance().getMasterHitResponse();
        if (masterFeedsHitResponse != null && masterFeedsHitResponse.getBanner_list() != null && masterFeedsHitResponse.getBanner_list().size() > 0) {
            Random ran = new Random();
            // The index is drawn from the unseeded generator, so any banner in the list can be
            // chosen.
            return masterFeedsHitResponse.getBanner_list().get(ran.nextInt(masterFeedsHitResponse.getBanner_list().size()));
        }
        return null;
    }

    /**
     * A counter of 0 gives a random subset and 1 gives the whole list. Any other value, or a
     * missing or empty list, gives an empty list.
     */
    public ArrayList<People> getPeopleYMKData(int counter) {
        masterFeedsHitResponse = SharedPreference.getInstance().getMasterHitResponse();
        ArrayList<People> peopleArrayList = new ArrayList<>();
        if (masterFeedsHitResponse != null && masterFeedsHitResponse.getPeople_you_may_know_list() != null && masterFeedsHitResponse.getPeople_you_may_know_list().size() > 0) {
            if (counter == 0) {
                //to randomly get 30% of the list when it has more than 20 entries
                int round = masterFeedsHitResponse.getPeople_you_may_know_list().size() > 20 ? (30 * masterFeedsHitResponse.getPeople_you_may_know_list().size()) / 100 : masterFeedsHitResponse.getPeople_you_may_know_list().size();
                // Shuffles the response's own list in place, so taking the first round items picks
                // a random subset and also reorders that list in the loaded object.
                Collections.shuffle(masterFeedsHitResponse.getPeople_you_may_know_list());
                for (int i = 0; i < round; i++) {
                    peopleArrayList.add(masterFeedsHitResponse.getPeople_you_may_know_list().get(i));
                }
            } else if (counter == 1) {
                peopleArrayList.addAll(masterFeedsHitResponse.getPeople_you_may_know_list());
            }
        }
        return peopleArrayList;
    }

    /**
     * Picks experts the same way as getPeopleYMKData, using the same 30% rule above 20 entries and
     * the same in-place shuffle.
     */
    public ArrayList<People> getExpertPeopleData(int counter) {
        masterFeedsHitResponse = SharedPreference.getInstance().getMasterHitResponse();
        ArrayList<People> peopleArrayList = new ArrayList<>();
        if (masterFeedsHitResponse != null && masterFeedsHitResponse.getExpert_list() != null && masterFeedsHitResponse.getExpert_list().size() > 0) {
            if (counter == 0) {
                //to randomly get 30% of the list when it has more than 20 entries
                int round = masterFeedsHitResponse.getExpert_list().size() > 20 ? (30 * masterFeedsHitResponse.getExpert_list().size()) / 100 : masterFeedsHitResponse.getExpert_list().size();
                Collections.shuffle(masterFeedsHitResponse.getExpert_list());
                for (int i = 0; i < round; i++) {
                    peopleArrayList.add(masterFeedsHitResponse.getExpert_list().get(i));
                }
            } else if (counter == 1) {
                peopleArrayList.addAll(masterFeedsHitResponse.getExpert_list());
            }
            // When the logged-in user is an expert (is_expert "1"), a People entry built from that
            // user's profile is put at the front. This happens only when the cached expert list is
            // non-empty, and also for counters other than 0 and 1, where it becomes the only
            // entry.
            if (SharedPreference.getInstance().getLoggedInUser() != null && !TextUtils.isEmpty(SharedPreference.getInstance().getLoggedInUser().getIs_expert()) && SharedPreference.getInstance().getLoggedInUser().getIs_expert().equals("1")) {
                People people = new People();
                people.setId(SharedPreference.getInstance().getLoggedInUser().getId());
                people.setName(SharedPreference.getInstance().getLoggedInUser().getName());
                people.setProfile_picture(SharedPreference.getInstance().getLoggedInUser().getProfile_picture());
                people.setFollowers_count(SharedPreference.getInstance().getLoggedInUser().getFollowers_count());
                peopleArrayList.add(0, people);
            }
        }
        return peopleArrayList;
    }

    /**
     * Has no counter: videos are always cut to a random 30% when there are more than 20 of them.
     * For example, 40 videos give 12, and 20 or fewer are all returned in shuffled order.
     */
    public ArrayList<Video> getVideoData() {
        masterFeedsHitResponse = SharedPreference.getInstance().getMasterHitResponse();
        ArrayList<Video> videos = new ArrayList<>();
        if (masterFeedsHitResponse != null && masterFeedsHitResponse.getSuggested_videos() != null && masterFeedsHitResponse.getSuggested_videos().size() > 0) {
            //to randomly get 30% feeds from Master hit
            int round = masterFeedsHitResponse.getSuggested_videos().size() > 20 ? (30 * masterFeedsHitResponse.getSuggested_videos().size()) / 100 : masterFeedsHitResponse.getSuggested_videos().size();
            Collections.shuffle(masterFeedsHitResponse.getSuggested_videos());
            for (int i = 0; i < round; i++) {
                videos.add(masterFeedsHitResponse.getSuggested_videos().get(i));
            }
        }
        return videos;
    }

    /**
     * Same selection as getVideoData, applied to the suggested courses.
     */
    public ArrayList<Course> getCourseData() {
        masterFeedsHitResponse = SharedPreference.getInstance().getMasterHitResponse();
        ArrayList<Course> courses = new ArrayList<>();
        if (masterFeedsHitResponse != null && masterFeedsHitResponse.getSuggested_course() != null && masterFeedsHitResponse.getSuggested_course().size() > 0) {
            //to randomly get 30% feeds from Master hit
            int round = masterFeedsHitResponse.getSuggested_course().size() > 20 ? (30 * masterFeedsHitResponse.getSuggested_course().size()) / 100 : masterFeedsHitResponse.getSuggested_course().size();
            Collections.shuffle(masterFeedsHitResponse.getSuggested_course());
            for (int i = 0; i < round; i++) {
                courses.add(masterFeedsHitResponse.getSuggested_course().get(i));
            }
        }
        return courses;
    }

    @Override
    protected void InitViews() {
        // With no extras, type stays null, which getFragment treats the same as an empty type.
        if (getIntent().getExtras() != null) {
            type = getIntent().getExtras().getString("type");
        }

    }

    @Override
    protected Fragment getFragment() {
        // These permissions are appended before the branch below, because the Feeds-or-Home choice
        // reads their first entry.
        AppPermissionHitResponse appPermissionHitResponse = SharedPreference.getInstance().getAppPermissionHitData();
        if (appPermissionHitResponse != null && appPermissionHitResponse.getPermission() != null && appPermissionHitResponse.getPermission().getDISCUSSION() != null) {
            appPermissionArrayList.addAll(appPermissionHitResponse.getPermission().getDISCUSSION());
        }
        // The "Videos" match ignores case and always shows the video fragment with the post
        // buttons, whatever the permissions say.
        if (!TextUtils.isEmpty(type) && type.equalsIgnoreCase("Videos")) {
            PostFAB.setVisibility(View.VISIBLE);
            postFABIV.setVisibility(View.VISIBLE);
            toolbartitleTV.setText(FeedsActivity.this.getString(R.string.video));
            ChangeTabColor("Videos");
            toolbartitleTV.setVisibility(View.VISIBLE);
            return VideoFragment.newInstance();
        } else if (TextUtils.isEmpty(type)) {
            toolbartitleTV.setVisibility(View.GONE);
            SharedPreference.getInstance().putString("searched_query", "");
            if(appPermissionArrayList.size()!=0){
                if(appPermissionArrayList.get(0).equals("Feeds")){
                    postFABIV.setVisibility(View.VISIBLE);
                    return FeedsFragment.newInstance();

                }else {
                    postFABIV.setVisibility(View.GONE);
                    return HomeFragment.newInstance();
                }
            }else {
                postFABIV.setVisibility(View.GONE);
                return HomeFragment.newInstance();
            }

        } else {
            // Any other non-empty type shows the app name as the title. After that it chooses
            // between Feeds and Home by the same permission rule as the empty-type branch.
            toolbartitleTV.setText(getString(R.string.app_name));
            SharedPreference.getInstance().putString("searched_query", "");
            toolbartitleTV.setVisibility(View.VISIBLE);
            if(appPermissionArrayList.size()!=0){
                if(appPermissionArrayList.get(0).equals("Feeds")){
                    postFABIV.setVisibility(View.VISIBLE);
                    return FeedsFragment.newInstance();

                }else {
                    postFABIV.setVisibility(View.GONE);
                    return HomeFragment.newInstance();
                }
            }else {
                postFABIV.setVisibility(View.GONE);
                return HomeFragment.newInstance();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The null check and reset pair with onResume, so a receiver is never unregistered twice.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResults) {
        if (requestCode == REQUEST_CODE_PERMISSION_MULTIPLE) {
            // An empty result array, which Android returns when the request is interrupted, counts
            // as a denied round.
            boolean somePermissionsForMultiplePermissionRequestDenied = grantResults.length == 0;
            if (somePermissionsForMultiplePermissionRequestDenied) multiplePermissionCounter++;
            // Only the first non-granted entry is counted, so each response adds at most one to
            // the counter.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    somePermissionsForMultiplePermissionRequestDenied = true;
                    multiplePermissionCounter++;
                    break;
                }
            }
            if (somePermissionsForMultiplePermissionRequestDenied) {
                // First denial: the counter is 1, so the storage permissions are requested again.
                // Second denial: the counter reaches 2 and a denial dialog is shown instead.
                if (multiplePermissionCounter >= 2) {
                    Helper.aDialogOnPermissionDenied(this);
                } else {
                    AppPermissionsRunTime.checkPermission(this, myPermissionConstantsArrayList, REQUEST_CODE_PERMISSION_MULTIPLE);
                }
            } else {
                // All permissions were granted, so the click that was waiting for them is carried
                // out.
                SingleFeedView.handleClick();
            }
        } else {
            // Other request codes, including the two unused phone-state codes, go to the base
            // class.
            super.onRequestPermissionsResult(requestCode, permission, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver's onReceive is empty, so registering it has no effect on the screen's
        // state.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_MAIN);
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

            }
        };
        this.registerReceiver(mReceiver, intentFilter);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Flag updates apply only when FeedsFragment is the visible fragment. Otherwise the flags
        // stay set until a resume that finds it.
        if (fragment instanceof FeedsFragment) {
            if (IS_NEW_POST_ADDED) {
                FeedsFragment feedsFragment = (FeedsFragment) fragment;
                // Clearing last_post_id before RefreshFeedList(true) makes the list reload from
                // the start, so the new post can appear.
                feedsFragment.last_post_id = "";
                feedsFragment.RefreshFeedList(true);
                IS_NEW_POST_ADDED = false;
            }
            if (IS_COMMENT_REFRESHED) {
                FeedsFragment feedsFragment = ((FeedsFragment) fragment);
                // A mode of 0 refreshes the stored post in place (comment or edit), while 1 is
                // used for a deleted post. The adapter may be null before the list loads, and in
                // that case the flag is still cleared.
                if (feedsFragment.feedRVAdapter != null)
                    feedsFragment.feedRVAdapter.ItemChangedatPostId(SharedPreference.getInstance().getPost(), 0);
                IS_COMMENT_REFRESHED = false;
            }
            if (IS_POST_DELETED) {
                FeedsFragment feedsFragment = ((FeedsFragment) fragment);
                if (feedsFragment.feedRVAdapter != null)
                    feedsFragment.feedRVAdapter.ItemChangedatPostId(SharedPreference.getInstance().getPost(), 1);
                IS_POST_DELETED = false;
            }
            if (IS_POST_UPDATED) {
                FeedsFragment feedsFragment = ((FeedsFragment) fragment);
                if (feedsFragment.feedRVAdapter != null)
                    feedsFragment.feedRVAdapter.ItemChangedatPostId(SharedPreference.getInstance().getPost(), 0);
                IS_POST_UPDATED = false;
            }


        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // A stored language value of 2 selects "hi", and any other value, including unset, selects
        // "en".
        String lang = "en";
        if (SharedPreference.getInstance().getInt("language") == 2) {
            lang = "hi";
        } else lang = "en";
        // Only on API 26 and above (greater than N_MR1, API 25) is the base context passed through
        // CustomContextWrapper.wrap with the chosen language. Older versions get the base context
        // unchanged.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            super.attachBaseContext(CustomContextWrapper.wrap(base, lang));
        } else {
            super.attachBaseContext(base);
        }
    }
}
