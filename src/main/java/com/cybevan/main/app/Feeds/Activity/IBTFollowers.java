/*
 * Shows one user's followers, the accounts they follow, or their posts in a single RecyclerView,
 * chosen by the AdapterType extra (1, 2 or 3). onCreate reads the extras, sets the title and
 * starts the first load through RefreshDataList. RefreshDataList either builds the adapter from
 * what is already known or calls one of the three list endpoints. Each endpoint callback parses
 * the JSON data array into the matching list and hands off to the matching Init...Adapter method.
 * Paging comes from the scroll listener, which copies the last loaded id into that type's cursor
 * field and forces another request; a non-empty cursor makes the callbacks append and the Init
 * methods only notify the existing adapter.
 */
package com.cybevan.main.app.Feeds.Activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.Common.SetThemeDynamic;
import com.cybevan.main.app.CustomContextWrapper;
import com.cybevan.main.app.CustomViews.Progress;
import com.cybevan.main.app.Feeds.Adapter.FeedRVAdapter;
import com.cybevan.main.app.Feeds.Adapter.PeopleFollowRVAdapter;
import com.cybevan.main.app.Model.User;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Response.FollowResponse;
import com.cybevan.main.app.Response.PostResponse;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.RetrofitResponse;
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface;
import com.cybevan.main.app.Utils.SharedPreference;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IBTFollowers extends AppCompatActivity {
    RecyclerView profileRV;
    public Progress mprogress;
    /**
     * id is the viewed user's id from the user_id extra and is sent with every list request;
     * apiType is only read by retryApiButton.
     */
    String id, apiType;
    /**
     * Logged-in user, read once in onCreate; its stored counts let RefreshDataList skip a request
     * when a list is known to be empty.
     */
    User user;
    RelativeLayout toolbar;
    TextView title,errorTV;
    String type;
    ImageView back;

    private LinearLayoutManager LM;
    int firstVisibleItem;
    /**
     * Item count seen when the last page arrived; the listener clears loading only once the
     * adapter's count grows past it.
     */
    public int previousTotalItemCount;
    /**
     * True while a page is pending; it starts true, so the first scroll event with any items only
     * records the count.
     */
    private boolean loading = true;
    /**
     * How close, in items, the first visible position may come to the end before the next page is
     * requested.
     */
    private int visibleThreshold = 5;
    int totalItemCount,visibleItemCount;
    /**
     * Paging cursors, one per list type; empty means the next response is a first page, so the
     * list is replaced and a fresh adapter is built.
     */
    public String last_post_id="",last_followers_id="",last_following_id="";
    private ArrayList<PostResponse> feedArrayList;


    /**
     * Stays 3 (posts) only when the activity starts with no extras at all.
     */
    int AdapterType=3;

    public FeedRVAdapter feedRVAdapter;

    private ArrayList<FollowResponse> followingArrayList;
    private ArrayList<FollowResponse> followersArrayList;
    /**
     * One adapter field serves both people lists, since only one list type is shown per activity.
     */
    private PeopleFollowRVAdapter peopleFollowRVAdapter;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SetThemeDynamic.setThemeDynamic(this, SharedPreference.getInstance().getString("app_theme"));
        setContentView(R.layout.activity_ibtfollowers);
        Helper.enableScreenShot(this);

        mprogress = new Progress(this);

        user=SharedPreference.getInstance().getLoggedInUser();


        if (getIntent().getExtras() != null) {
            Bundle data = getIntent().getExtras();
            // getInt returns 0 when the key is absent; with 0 no title is set and RefreshDataList
            // loads nothing.
            AdapterType = data.getInt("AdapterType");
            type = data.getString("type");
            id = data.getString("user_id");
            Log.d("WOW", id);

        }

        profileRV= findViewById(R.id.ibt_followers_RV);

        errorTV=findViewById(R.id.errorTV);

        toolbar=findViewById(R.id.ibt_followers_toolbar);
        title=toolbar.findViewById(R.id.title);
        if(AdapterType==1){
            title.setText(getResources().getString(R.string.followers));

        }else if(AdapterType==2){
            title.setText(getResources().getString(R.string.following));
        }else if(AdapterType==3){
            title.setText(getResources().getString(R.string.my_activity));
        }
        back=toolbar.findViewById(R.id.ibt_toolbar_back);

        feedArrayList = new ArrayList<>();
        followingArrayList = new ArrayList<>();
        followersArrayList = new ArrayList<>();

        LM = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        profileRV.setLayoutManager(LM);
        // Worked case: with 20 items loaded, 10 on screen and the first visible at position 6, 20
        // - 10 = 10 is at most 6 + 5 = 11, so the next page is requested.
        profileRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                visibleItemCount = LM.getChildCount();
                totalItemCount = LM.getItemCount();
                firstVisibleItem = LM.findFirstVisibleItemPosition();

                // A grown item count means the requested page arrived. If a page comes back empty
                // or fails, the count never grows, loading stays true and no further page is
                // requested.
                if (loading && (totalItemCount > previousTotalItemCount)) {
                    loading = false;
                    previousTotalItemCount = totalItemCount;
                }

                if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                    Log.i("Yaeye!", "end called");

                    if(AdapterType==3){
                        // The cursor becomes the id of the last item the adapter holds, so the
                        // index assumes the adapter shows exactly this list. Each list type moves
                        // its own cursor here.
                        last_post_id=feedArrayList.get(totalItemCount-1).getId();
                    }else if(AdapterType==1){
                        last_followers_id=followersArrayList.get(totalItemCount-1).getId();
                    }else if(AdapterType==2){
                        last_following_id=followingArrayList.get(totalItemCount-1).getId();
                    }
                    // callType 1 bypasses the shortcut in RefreshDataList, so the request is
                    // always sent with the new cursor.
                    RefreshDataList(false,1);
                    // Set after the call because the request is asynchronous; it blocks repeat
                    // requests until the item count grows.
                    loading = true;
                }
            }
        });

        // The lists are still empty here. For types 2 and 3, when the viewed user is the logged-in
        // user, a stored count of "0" therefore shows the empty-state text without any request;
        // type 1 always requests.
        RefreshDataList(true,AdapterType);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    // callType 1 always fetches from the server; otherwise already loaded data is shown when available
    public void RefreshDataList(boolean _call,int callType){
        // For followers the shortcut needs a callType other than 1 and either a followers_count of
        // "0" on the logged-in user, not compared with id, or followers already loaded.
        if(AdapterType==1){
            if(callType!=1&&(user.getFollowers_count().equals("0")||followersArrayList.size()!=0)){
                InitfollowersAdapter();
            }else{
                API_FOLLOWERS_LIST();
            }
        }else if(AdapterType==2){
            if(callType!=1&&((String.valueOf(user.getId()).equals(id)&&user.getFollowing_count().equals("0"))||followingArrayList.size()!=0)){
                InitfollowingAdapter();
            }else {
                API_FOLLOWING_LIST();
            }
        }else if(AdapterType==3){
            // For posts a null logged-in user also takes the shortcut, so InitfeedAdapter shows
            // the no-feeds text without a request.
            if(callType!=1&&(user==null||(String.valueOf(user.getId()).equals(id)&&user.getPost_count().equals("0"))||feedArrayList.size()!=0)){
                InitfeedAdapter();
            }else{
                API_GET_FEEDS_FOR_USER();
            }
        }
    }




    /**
     * Serves both first loads and paging. With an empty cursor it rebuilds the view from
     * followingArrayList, showing the list or the no-following text. With a cursor set it only
     * refreshes the adapter made by an earlier first-page call.
     */
    protected void InitfollowingAdapter() {

        if (TextUtils.isEmpty(last_following_id)) {

            profileRV.invalidate();
            if(followingArrayList.size()>0){
                profileRV.setVisibility(View.VISIBLE);
                errorTV.setVisibility(View.GONE);

                // When getDams_tokken is empty, the first entry whose user_id equals "72" is
                // dropped; setting f to the size ends the loop after that single removal.
                if(TextUtils.isEmpty(SharedPreference.getInstance().getLoggedInUser().getDams_tokken())) {
                    for (int f = 0; f < followingArrayList.size(); f++) {
                        if (followingArrayList.get(f).getUser_id().equals("72")) {
                            followingArrayList.remove(f);
                            f = followingArrayList.size();
                        }
                    }

                }
                 // Later pages append to this same list object and then only call
                 // notifyDataSetChanged.
                 peopleFollowRVAdapter = new PeopleFollowRVAdapter(followingArrayList, this);
                profileRV.setAdapter(peopleFollowRVAdapter);

            }else{
                errorTV.setText(R.string.no_following_found);
                errorTV.setVisibility(View.VISIBLE);
                profileRV.setVisibility(View.GONE);
            }
        } else {
            profileRV.setVisibility(View.VISIBLE);
            peopleFollowRVAdapter.notifyDataSetChanged();
        }

    }
    /**
     * Same two modes as InitfollowingAdapter, for followersArrayList and last_followers_id, with
     * the no-followers text.
     */
    protected void InitfollowersAdapter() {

        if (TextUtils.isEmpty(last_followers_id)) {

            profileRV.invalidate();
            if(followersArrayList.size()>0){
                errorTV.setVisibility(View.GONE);
                profileRV.setVisibility(View.VISIBLE);

                if(TextUtils.isEmpty(SharedPreference.getInstance().getLoggedInUser().getDams_tokken())) {
                    for (int f = 0; f < followersArrayList.size(); f++) {
                        if (followersArrayList.get(f).getUser_id().equals("72")) {
                            followersArrayList.remove(f);
                            f = followersArrayList.size();
                        }
                    }
                }

                peopleFollowRVAdapter = new PeopleFollowRVAdapter(followersArrayList, this);
                profileRV.setAdapter(peopleFollowRVAdapter);

            }else{
                errorTV.setText(R.string.no_followers_found);
                errorTV.setVisibility(View.VISIBLE);
                profileRV.setVisibility(View.GONE);
            }
        } else {
            profileRV.setVisibility(View.VISIBLE);
            peopleFollowRVAdapter.notifyDataSetChanged();
        }

    }


    /**
     * Requests one page of the viewed user's posts. The logged-in user's id goes in the is_watcher
     * query parameter, and id and last_post_id go as the other arguments; the cursor is empty for
     * the first page.
     */
    private void API_GET_FEEDS_FOR_USER() {
        // Offline, only a toast shows; if this was a paging call, loading stays true and no more
        // pages are requested.
        if (Helper.isNetworkConnected(this)) {
            mprogress.show();
            AppController.getRetrofitInstance()
                    .create(WebInterface.class)
                    .API_GET_FEEDS_FOR_USER_IS_WATCHER("https://admin.portal.example/index.php/data_model/fanwall/fan_wall/get_fan_wall_for_user" + "?is_watcher=" + SharedPreference.getInstance().getLoggedInUser().getId(),id,last_post_id)
                    .enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            // Dismissed first, so the progress dialog closes even when the body is
                            // null and nothing else happens.
                            mprogress.dismiss();
                            Gson gson = new Gson();

                            if (response.body() != null) {

                                JsonObject mainObject = response.body();
                                JSONObject response_Obj = null;
                                try {
                                    // The Gson tree is re-parsed as org.json so optString and
                                    // optJSONArray can be used; they return an empty string or
                                    // null for missing keys instead of throwing.
                                    response_Obj = new JSONObject(mainObject.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                if (response_Obj.optString("status").equals("true")) {
                                    JSONArray dataArray = response_Obj.optJSONArray("data");

                                    // A first page replaces the list object rather than clearing
                                    // the old one.
                                    if (TextUtils.isEmpty(last_post_id))  feedArrayList =new ArrayList<>();

                                    if (dataArray.length() > 0) {
                                        for (int i = 0; i < dataArray.length(); i++) {
                                            PostResponse post = gson.fromJson(dataArray.optJSONObject(i).toString(), PostResponse.class);
                                            feedArrayList.add(post);
                                        }
                                    }
                                    InitfeedAdapter();

                                } else {
                                    // Any status other than "true" passes auth_code to
                                    // RetrofitResponse.GetApiData. Only a first-page failure
                                    // changes the screen; a failed later page leaves the loaded
                                    // items in place.
                                    RetrofitResponse.GetApiData(IBTFollowers.this, response_Obj.optString("auth_code"));

                                    if(TextUtils.isEmpty(last_post_id)) {
                                        profileRV.setVisibility(View.GONE);
                                        // The endpoint string is also the key ErrorCallBack
                                        // switches on, so it must match that case label exactly.
                                        ErrorCallBack(response_Obj.optString("message"), "https://admin.portal.example/index.php/data_model/fanwall/fan_wall/get_fan_wall_for_user");
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            mprogress.dismiss();
                            // On a transport failure the list and cursor are left unchanged and
                            // only the throwable's message is shown.
                            Toast.makeText(IBTFollowers.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
        } else {
            Toast.makeText(this, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same flow as API_GET_FEEDS_FOR_USER for the accounts the viewed user follows, with
     * last_following_id as cursor and FollowResponse items.
     */
    private void API_FOLLOWING_LIST() {

        if (Helper.isNetworkConnected(this)) {
            mprogress.show();
            AppController.getRetrofitInstance()
                    .create(WebInterface.class)
                    .API_FOLLOWING_LIST("https://admin.portal.example/index.php/data_model/user/user_follow/following_list" + "?is_watcher=" + SharedPreference.getInstance().getLoggedInUser().getId(),id,last_following_id)
                    .enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            mprogress.dismiss();
                            Gson gson = new Gson();

                            if (response.body() != null) {

                                JsonObject mainObject = response.body();
                                JSONObject response_Obj = null;
                                try {
                                    response_Obj = new JSONObject(mainObject.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                if (response_Obj.optString("status").equals("true")) {
                                    JSONArray dataArray = response_Obj.optJSONArray("data");

                                    if (TextUtils.isEmpty(last_following_id))  followingArrayList =new ArrayList<>();

                                    if (dataArray.length() > 0) {
                                        for (int i = 0; i < dataArray.length(); i++) {
                                            FollowResponse follow = gson.fromJson(dataArray.optJSONObject(i).toString(), FollowResponse.class);
                                            followingArrayList.add(follow);
                                        }
                                    }
                                    InitfollowingAdapter();
                                } else {
                                    RetrofitResponse.GetApiData(IBTFollowers.this, response_Obj.optString("auth_code"));

                                    if(TextUtils.isEmpty(last_following_id)) {
                                        profileRV.setVisibility(View.GONE);
                                        ErrorCallBack(response_Obj.optString("message"), "https://admin.portal.example/index.php/data_model/user/user_follow/following_list");
                                    }

                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            mprogress.dismiss();
                            Toast.makeText(IBTFollowers.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
        } else {
            Toast.makeText(this, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same flow again for the viewed user's followers, with last_followers_id as cursor.
     */
    private void API_FOLLOWERS_LIST() {

        if (Helper.isNetworkConnected(this)) {
            mprogress.show();
            AppController.getRetrofitInstance()
                    .create(WebInterface.class)
                    .API_FOLLOWERS_LIST("https://admin.portal.example/index.php/data_model/user/user_follow/followers_list" + "?is_watcher=" + SharedPreference.getInstance().getLoggedInUser().getId(),id,last_followers_id)
                    .enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            mprogress.dismiss();

                            Gson gson = new Gson();


                            if (response.body() != null) {

                                JsonObject mainObject = response.body();
                                JSONObject response_Obj = null;
                                try {
                                    response_Obj = new JSONObject(mainObject.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                if (response_Obj.optString("status").equals("true")) {
                                    JSONArray dataArray = response_Obj.optJSONArray("data");

                                    if (TextUtils.isEmpty(last_followers_id))  followersArrayList =new ArrayList<>();

                                    if (dataArray.length() > 0) {
                                        for (int i = 0; i < dataArray.length(); i++) {
                                           // isNull is true both for a missing viewable_user key
                                           // and for a JSON null, so such entries never reach
                                           // followersArrayList; the paging cursor then comes from
                                           // the last kept entry.
                                           if(!dataArray.optJSONObject(i).isNull("viewable_user")) {
                                               FollowResponse follow = gson.fromJson(dataArray.optJSONObject(i).toString(), FollowResponse.class);
                                               followersArrayList.add(follow);
                                           }
                                        }
                                    }
                                    InitfollowersAdapter();
                                } else {
                                    RetrofitResponse.GetApiData(IBTFollowers.this, response_Obj.optString("auth_code"));
                                    if(TextUtils.isEmpty(last_followers_id)){
                                        profileRV.setVisibility(View.GONE);
                                        ErrorCallBack(response_Obj.optString("message"),"https://admin.portal.example/index.php/data_model/user/user_follow/followers_list");
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            mprogress.dismiss();
                            Toast.makeText(IBTFollowers.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
        } else {
            Toast.makeText(this, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }



    /**
     * Requests the active-user record for id with the same is_watcher parameter; the response only
     * closes the progress dialog and its body is not read.
     */
    private void API_GET_USER() {
        if (Helper.isNetworkConnected(this)) {
            mprogress.show();
            AppController.getRetrofitInstance()
                    .create(WebInterface.class)
                    .API_GET_USER("https://admin.portal.example/index.php/data_model/user/Registration/get_active_user/" + id + "?is_watcher=" + SharedPreference.getInstance().getLoggedInUser().getId())
                    .enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            mprogress.dismiss();
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            mprogress.dismiss();
                            Toast.makeText(IBTFollowers.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
        } else {
            Toast.makeText(this, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }


    public void retryApiButton() {
        if(!TextUtils.isEmpty(apiType)){

        }
    }

    private String errorMessage;
    /**
     * Logs and stores the message, then maps the endpoint string back to its Init...Adapter. The
     * cursor is empty on this path, so that method shows the list type's empty-state text when
     * nothing has been loaded. Any other string does nothing.
     */
    public void ErrorCallBack(String errorMessage, String type){
        Log.e("profile json", "Error "+errorMessage);

        this.errorMessage=errorMessage;

        switch (type){

            case "https://admin.portal.example/index.php/data_model/fanwall/fan_wall/get_fan_wall_for_user":
                InitfeedAdapter();
                break;
            case "https://admin.portal.example/index.php/data_model/user/user_follow/followers_list":
                InitfollowersAdapter();
                break;
            case "https://admin.portal.example/index.php/data_model/user/user_follow/following_list":
                InitfollowingAdapter();
                break;
            default:
        }
    }

    /**
     * Same two modes as InitfollowingAdapter, for posts: an empty last_post_id builds a
     * FeedRVAdapter over feedArrayList or shows the no-feeds text, otherwise only feedRVAdapter is
     * notified.
     */
    protected void InitfeedAdapter() {
        if (TextUtils.isEmpty(last_post_id)) {
            profileRV.invalidate();

            if(feedArrayList.size()>0){
                errorTV.setVisibility(View.GONE);
                profileRV.setVisibility(View.VISIBLE);
                feedRVAdapter = new FeedRVAdapter(this,feedArrayList, this);
                profileRV.setAdapter(feedRVAdapter);
            }else{
                errorTV.setText(R.string.no_feeds_found);
                errorTV.setVisibility(View.VISIBLE);
                profileRV.setVisibility(View.GONE);
            }

        } else {
            profileRV.setVisibility(View.VISIBLE);
            feedRVAdapter.notifyDataSetChanged();


        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        String lang="en";
        if(SharedPreference.getInstance().getInt("language")==2) lang="hi";


        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            super.attachBaseContext(CustomContextWrapper.wrap(base,lang ));
        } else {
            super.attachBaseContext(base);
        }
    }

}
