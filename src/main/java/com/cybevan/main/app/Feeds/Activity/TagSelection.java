/*
 * Lets the user pick people to tag from three server-side categories (expert, mentor and normal),
 * shown one category at a time in a paged RecyclerView, and returns the picked set as an activity
 * result. The caller's earlier picks arrive under "already_tagged_people". That list is kept in
 * step as rows are toggled and is sent back under the same key on Done. The checked radio button
 * sets userType (1, 2 or 3), which selects the category list, the request parameter and the
 * adapter. Each list is fetched when first shown and extended by the scroll listener, using the
 * last loaded id as the cursor. Loaded lists are also assigned to static fields of PostActivity.
 */
package com.cybevan.main.app.Feeds.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.Common.SetThemeDynamic;
import com.cybevan.main.app.CustomViews.Progress;
import com.cybevan.main.app.CustomViews.VerticalSpaceItemDecoration;
import com.cybevan.main.app.Model.People;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.RetrofitResponse;
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface;
import com.cybevan.main.app.Utils.SharedPreference;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TagSelection extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    int isalreadyconnected = 0;
    TextView errorTV;
    /**
     * One list per category, in server order, holding every page loaded so far.
     * alreadytaggedpeople is the running selection: the row click handler changes it and Done
     * returns it.
     */
    ArrayList<People> followResponseArrayList, mentorArrayList, mmeExpertArrayList, alreadytaggedpeople;
    RecyclerView userListRV;
    public Progress mprogress;
    PeopletagAdapter mAdapter;
    AppCompatRadioButton mmeExpertRB, mentorRB, followersRB;
    RadioGroup radioGroup;
    /**
     * Category currently on screen: 1 expert, 2 mentor, 3 normal. Responses compare their own
     * category with this before attaching an adapter.
     */
    int userType;
    public int visibleItemCount, totalItemCount, firstVisibleItem;
    LinearLayoutManager LM;
    TextView title, next;
    ImageView back;
    /**
     * Item count recorded when the last page arrived. loading stays true until the adapter's count
     * grows past this value.
     */
    public int previousTotalItemCount;
    /**
     * Rows that may remain below the viewport before the next page is requested. For example, with
     * total 20, visible 8 and first visible 10, 20 - 8 = 12 <= 10 + 2, so a request fires.
     */
    private int visibleThreshold = 2;
    private boolean loading = true;
    /**
     * Paging cursor sent with each request. Empty means first page, and the response then starts a
     * fresh category list instead of appending.
     */
    public String last_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the inflated layout picks it up.
        SetThemeDynamic.setThemeDynamic(this, SharedPreference.getInstance().getString("app_theme"));
        setContentView(R.layout.activity_tag_selection);
        Helper.enableScreenShot(this);
        mprogress = new Progress(this);
        followResponseArrayList = new ArrayList<>();
        mmeExpertArrayList = new ArrayList<>();
        mentorArrayList = new ArrayList<>();
        // Earlier selections come from the caller. Without the extra, the selection starts empty.
        if (getIntent() != null && getIntent().hasExtra("already_tagged_people"))
            alreadytaggedpeople = (ArrayList<People>) getIntent().getExtras().getSerializable("already_tagged_people");
        else
            alreadytaggedpeople = new ArrayList<>();
        initView();
        // Fetches the first expert page, because initView has just set userType to 1.
        RefreshList(true);
        //endless scroller
        userListRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                visibleItemCount = LM.getChildCount();
                totalItemCount = LM.getItemCount();
                firstVisibleItem = LM.findFirstVisibleItemPosition();
                // Paging only starts once more than 10 items are shown, so a first page of 10 or
                // fewer never leads to another request.
                if (totalItemCount > 10) {
                    if (loading) {
                        // loading clears only after the count has grown, which marks that the
                        // previous page has been added.
                        if (totalItemCount > previousTotalItemCount) {
                            loading = false;
                            previousTotalItemCount = totalItemCount;
                        }
                    }
                    if (!loading && (totalItemCount - visibleItemCount)
                            <= (firstVisibleItem + visibleThreshold)) {
                        //For load more
                        Log.i("Yaeye!", "end called");
                        // Indexes the category list with the adapter's count. This relies on the
                        // adapter showing that same list, which holds after a response because
                        // GetCustomFileterList makes the filtered copy the category field.
                        if (userType == 1)
                            last_id = mmeExpertArrayList.get(totalItemCount - 1).getId();
                        else if (userType == 2)
                            last_id = mentorArrayList.get(totalItemCount - 1).getId();
                        else if (userType == 3)
                            last_id = followResponseArrayList.get(totalItemCount - 1).getId();

                        // isalreadyconnected allows only one page request at a time. It is reset
                        // to 0 when a response arrives or the request fails, and in ErrorCallBack.
                        if (isalreadyconnected == 0) {
                            // Passing false keeps last_id, so the server returns the page after
                            // that id.
                            RefreshList(false);
                            loading = true;
                            isalreadyconnected = 1;
                        }
                    }
                }
            }
        });

    }

    /**
     * A refresh clears the cursor so the first page is fetched and the category list is rebuilt in
     * the response.
     */
    private void RefreshList(boolean is_refresh) {
        if (is_refresh)
            last_id = "";
        API_GET_USER_LIST_BASED_CATEGORY();
    }

    /**
     * Binds views and makes experts the initial category. setChecked runs before the listener is
     * attached, so it does not fire onCheckedChanged and start a second first-page request.
     */
    private void initView() {
        title = (TextView) findViewById(R.id.title);
        errorTV = (TextView) findViewById(R.id.errorTV);
        next = (TextView) findViewById(R.id.ibt_toolbar_next);
        mmeExpertRB = (AppCompatRadioButton) findViewById(R.id.mmeExpertRB);
        mentorRB = (AppCompatRadioButton) findViewById(R.id.mentorRB);
        followersRB = (AppCompatRadioButton) findViewById(R.id.followingRB);
        radioGroup = (RadioGroup) findViewById(R.id.usersCategoryRG);
        userListRV = (RecyclerView) findViewById(R.id.usersListRV);
        back = (ImageView) findViewById(R.id.ibt_toolbar_back);
        LM = new LinearLayoutManager(this);
        LM.setOrientation(LinearLayoutManager.VERTICAL);
        userListRV.setLayoutManager(LM);
        userListRV.addItemDecoration(new VerticalSpaceItemDecoration(2));
        title.setText(getString(R.string.tag_your_friends));
        mmeExpertRB.setChecked(true);
        userType = 1;
        radioGroup.setOnCheckedChangeListener(this);
        next.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    /**
     * Relabels the toolbar action to Done and reveals it if it was gone.
     */
    public void setVisibleNextBtn(boolean visibility) {
        next.setText(getString(R.string.done));
        if (next.getVisibility() == View.GONE)
            next.setVisibility(View.VISIBLE);
    }

    /**
     * Sends one page request for the current userType with the logged-in user's id, the category
     * string and last_id. The progress dialog is shown until the callback. With no network it only
     * shows a toast and sends nothing.
     */
    private void API_GET_USER_LIST_BASED_CATEGORY() {
        if (Helper.isNetworkConnected(this)) {
            mprogress.show();
            WebInterface wi = AppController.getRetrofitInstance().create(WebInterface.class);
            Call<JsonObject> mCall = null;
            if (userType == 1) {
                mCall = wi.API_GET_USER_LIST_BASED_CATEGORY("https://admin.school-portal.example/index.php/data_model/user/User_follow/users_list?allow_tag=0", SharedPreference.getInstance().getLoggedInUser().getId(), getString(R.string.expert), last_id);
            } else if (userType == 2) {
                mCall = wi.API_GET_USER_LIST_BASED_CATEGORY("https://admin.school-portal.example/index.php/data_model/user/User_follow/users_list?allow_tag=0", SharedPreference.getInstance().getLoggedInUser().getId(), getString(R.string.mentor), last_id);
            } else if (userType == 3) {
                mCall = wi.API_GET_USER_LIST_BASED_CATEGORY("https://admin.school-portal.example/index.php/data_model/user/User_follow/users_list?allow_tag=0", SharedPreference.getInstance().getLoggedInUser().getId(), "normal", last_id);
            }

            // The category and cursor are captured at send time. A response that arrives after a
            // tab switch is still filed under the category it was requested for: a mentor response
            // fills mentorArrayList even if experts are now shown.
            final int requestType = userType;
            final String requestLastId = last_id;
            mCall.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // The category this request was made for.
                    int userType = requestType;
                    mprogress.dismiss();
                    Gson mGson = new Gson();
                    if (response.body() != null) {
                        JsonObject jsonObject = response.body();
                        JSONObject mainJson = null;
                        try {
                            // Re-parses the Gson tree as org.json so optString and optJSONArray
                            // can read absent keys without throwing.
                            mainJson = new JSONObject(jsonObject.toString());
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                        // The guard is cleared before the status check, so the next scroll may
                        // request again whatever the status was.
                        isalreadyconnected = 0;
                        // status is compared as the string "true".
                        if (mainJson.optString("status").equals("true")) {
                            JSONArray user_list_array = mainJson.optJSONArray("data");
                            if (errorTV.getVisibility() == View.VISIBLE)
                                errorTV.setVisibility(View.GONE);
                            //checking this is refresh or call, if refresh then clear the old list
                            if (TextUtils.isEmpty(requestLastId)) {
                                if (userType == 1) {
                                    mmeExpertArrayList = new ArrayList<>();
                                } else if (userType == 2) {
                                    mentorArrayList = new ArrayList<>();
                                } else if (userType == 3) {
                                    followResponseArrayList = new ArrayList<>();
                                }
                            }

                            // An empty page adds nothing. The item count then never grows, so
                            // loading stays true and the scroll listener stops requesting: the end
                            // of the list.
                            if (user_list_array.length() > 0) {
                                for (int i = 0; i < user_list_array.length(); i++) {
                                    // Each element is mapped to People by Gson and stamped with
                                    // the category it was fetched for.
                                    People PeopleObj = mGson.fromJson(user_list_array.optJSONObject(i).toString(), People.class);
                                    PeopleObj.setCategory(userType);
                                    if (userType == 1) {
                                        mmeExpertArrayList.add(PeopleObj);
                                    } else if (userType == 2) {
                                        mentorArrayList.add(PeopleObj);
                                    } else if (userType == 3) {
                                        followResponseArrayList.add(PeopleObj);
                                    }
                                }
                                // PostActivity receives the list before filtering.
                                // GetCustomFileterList then replaces the category field with a
                                // filtered copy, so PostActivity keeps the unfiltered list object.
                                if (userType == 1) {
                                    PostActivity.mmeExpertArrayList = mmeExpertArrayList;
                                    ArrayList<People> tempPeopleArrayList = GetCustomFileterList(1);
                                    mAdapter = new PeopletagAdapter(TagSelection.this, tempPeopleArrayList, 1);
                                } else if (userType == 2) {
                                    PostActivity.mentorArrayList = mentorArrayList;
                                    ArrayList<People> tempPeopleArrayList = GetCustomFileterList(2);
                                    mAdapter = new PeopletagAdapter(TagSelection.this, tempPeopleArrayList, 1);
                                } else if (userType == 3) {
                                    PostActivity.followResponseArrayList = followResponseArrayList;
                                    ArrayList<People> tempPeopleArrayList = GetCustomFileterList(3);
                                    mAdapter = new PeopletagAdapter(TagSelection.this, tempPeopleArrayList, 1);
                                }
                                // The adapter is attached only if the category this response
                                // belongs to is still the one on screen.
                                if (userType == TagSelection.this.userType)
                                    userListRV.setAdapter(mAdapter);
                            }
                        } else {
                            // The auth_code is handed to RetrofitResponse.GetApiData, then the
                            // server message, or a string resource if absent, is shown in errorTV
                            // and as a toast.
                            RetrofitResponse.GetApiData(TagSelection.this, mainJson.optString("auth_code"));
                            ErrorCallBack(mainJson.optString("message", getString(R.string.exception_api_error_message)), "https://admin.school-portal.example/index.php/data_model/user/User_follow/users_list");
                        }
                    } else {
                        // An empty body resets the guard and loading so a later scroll can try
                        // again.
                        isalreadyconnected = 0;
                        loading = false;
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // A failed call resets the same paging state as an empty body and shows the
                    // throwable's message.
                    mprogress.dismiss();
                    isalreadyconnected = 0;
                    loading = false;
                    Toast.makeText(TagSelection.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            Toast.makeText(this, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    //get the tagged items removed list to show in selected user categories
    public ArrayList<People> GetCustomFileterList(int UserType) {
        // Each branch copies the category list, drops every untagged entry whose id matches an already
        // tagged person, and then makes the copy the category's list. Matching is by id, not by
        // object identity. A null tagged list returns the category list itself unfiltered. An
        // unknown category returns null.
        ArrayList<People> temparrayList = new ArrayList<>();
        if (UserType == 2) {
            if (alreadytaggedpeople == null)
                return mentorArrayList;

            temparrayList.addAll(mentorArrayList);
            // Example: list [A id 5, B id 7], untagged, and tagged [id 7]. B matches, so the copy
            // becomes [A]. An entry already marked tagged stays even when its id matches. The work
            // is tagged count times list size.
            for (People already_People : alreadytaggedpeople) {
                for (People newPeople : mentorArrayList) {
                    if (!newPeople.isTagged() && already_People.getId().equals(newPeople.getId())) {
                        temparrayList.remove(newPeople);
                    }
                }
            }
            // Replacing the field means later pages append to the filtered list, and the scroll
            // listener's index matches what the adapter shows.
            mentorArrayList = temparrayList;
            return temparrayList;
        } else if (UserType == 1) {
            if (alreadytaggedpeople == null)
                return mmeExpertArrayList;
            temparrayList.addAll(mmeExpertArrayList);
            for (People already_People : alreadytaggedpeople) {
                for (People newPeople : mmeExpertArrayList) {
                    if (!newPeople.isTagged() && already_People.getId().equals(newPeople.getId())) {
                        temparrayList.remove(newPeople);
                    }
                }
            }
            mmeExpertArrayList = temparrayList;
            return temparrayList;
        } else if (UserType == 3) {
            if (alreadytaggedpeople == null)
                return followResponseArrayList;
            temparrayList.addAll(followResponseArrayList);
            for (People already_People : alreadytaggedpeople) {
                for (People newPeople : followResponseArrayList) {
                    if (!newPeople.isTagged() && already_People.getId().equals(newPeople.getId())) {
                        temparrayList.remove(newPeople);
                    }
                }
            }
            followResponseArrayList = temparrayList;
            return temparrayList;
        } else
            return null;
    }

    /**
     * The tasks key chooses extra handling. Only the user-list key clears the request guard and
     * shows the message in errorTV. The toast is shown for any key.
     */
    public void ErrorCallBack(String error, String tasks) {
        switch (tasks) {
            case "https://admin.school-portal.example/index.php/data_model/user/User_follow/users_list":
                isalreadyconnected = 0;
                errorTV.setText(error);
                errorTV.setVisibility(View.VISIBLE);
                break;
        }
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.mmeExpertRB) {
            userType = 1;
            // A list that already has entries is reused without a new request, so pages loaded
            // earlier survive tab switches.
            if (mmeExpertArrayList != null && mmeExpertArrayList.size() == 0)
                RefreshList(true);
            mAdapter = new PeopletagAdapter(this, mmeExpertArrayList, 1);
            if (errorTV.getVisibility() == View.VISIBLE)
                errorTV.setVisibility(View.GONE);
            userListRV.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();

        } else if (checkedId == R.id.mentorRB) {
            userType = 2;
            if (mentorArrayList != null && mentorArrayList.size() == 0)
                RefreshList(true);
            mAdapter = new PeopletagAdapter(this, mentorArrayList, 1);
            if (errorTV.getVisibility() == View.VISIBLE)
                errorTV.setVisibility(View.GONE);
            userListRV.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();

        } else if (checkedId == R.id.followingRB) {
            userType = 3;
            if (followResponseArrayList != null && followResponseArrayList.size() == 0)
                RefreshList(true);
            mAdapter = new PeopletagAdapter(this, followResponseArrayList, 1);

            if (errorTV.getVisibility() == View.VISIBLE)
                errorTV.setVisibility(View.GONE);
            userListRV.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Called from a row click with the row's new tagged state. contains stops the same person from
     * being added twice, and both contains and remove match by the People type's equals.
     */
    public void onPeopleAdded(People people, boolean isAdded) {
        if (alreadytaggedpeople == null)
            alreadytaggedpeople = new ArrayList<>();

        if (isAdded) {
            if (!alreadytaggedpeople.contains(people))
                alreadytaggedpeople.add(people);
        } else {
            alreadytaggedpeople.remove(people);
        }
        // Done is revealed once the selection holds at least one person.
        if (alreadytaggedpeople.size() >= 1) {
            setVisibleNextBtn(true);
        } else {
            setVisibleNextBtn(false);
        }
    }

    /**
     * Contract for receiving one selected person.
     */
    public interface IPeopleSelectionListener {
        void onpeopletagSelected(People PeopleSelected);
    }

    /**
     * Shows one category list. It holds the activity's list object itself, so toggling a row
     * changes the People objects the activity keeps and returns.
     */
    private class PeopletagAdapter extends RecyclerView.Adapter<PeopletagAdapter.PeopleTagHolder> {
        int userType;
        ArrayList<People> showPeopleArrayList;
        Activity activity;

        public PeopletagAdapter(Activity activity, ArrayList<People> showPeopleArrayList, int UserType) {
            this.activity = activity;
            this.showPeopleArrayList = showPeopleArrayList;
            userType = UserType;
        }

        @Override
        public PeopleTagHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row is inflated from single_row_tag_list without attaching to the parent;
            // RecyclerView adds it.
            View mview = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_tag_list, parent, false);
            return new PeopleTagHolder(mview);
        }

        @Override
        public void onBindViewHolder(PeopleTagHolder holder, int position) {
            holder.setUsers(showPeopleArrayList.get(position));
        }

        @Override
        public int getItemCount() {
            // The count comes from the shared list, so it grows with pages appended to that list.
            return showPeopleArrayList.size();
        }

        public class PeopleTagHolder extends RecyclerView.ViewHolder {
            People people;
            AppCompatCheckedTextView NameTV;
            ImageView ImageIV, ImageIVText;

            public PeopleTagHolder(View itemView) {
                super(itemView);
                NameTV = (AppCompatCheckedTextView) itemView.findViewById(R.id.nameTV);
                ImageIV = (ImageView) itemView.findViewById(R.id.imageIV);
                ImageIVText = (ImageView) itemView.findViewById(R.id.imageIVText);
                // The listener is set once per holder and reads getAdapterPosition at click time,
                // so a recycled holder acts on the row it currently shows.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flips isTagged on the model, reports the new state to the activity, and
                        // updates this row's check mark directly without rebinding.
                        if (!showPeopleArrayList.get(getAdapterPosition()).isTagged()) {
                            showPeopleArrayList.get(getAdapterPosition()).setTagged(true);
                            ((TagSelection) activity).onPeopleAdded(showPeopleArrayList.get(getAdapterPosition()), showPeopleArrayList.get(getAdapterPosition()).isTagged());
                            NameTV.setCheckMarkDrawable(R.drawable.check_on);
                        } else {
                            showPeopleArrayList.get(getAdapterPosition()).setTagged(false);
                            ((TagSelection) activity).onPeopleAdded(showPeopleArrayList.get(getAdapterPosition()), showPeopleArrayList.get(getAdapterPosition()).isTagged());
                            NameTV.setCheckMarkDrawable(R.drawable.check_off);
                        }
                    }
                });
            }

            /**
             * Capitalizes the name in place on the model, so returned people carry the capitalized
             * name. A person with a picture URL gets an async Ion load; otherwise a drawable is
             * generated from the name and id.
             */
            public void setUsers(final People people) {
                this.people = people;
                people.setName(Helper.CapitalizeText(people.getName()));
                NameTV.setText(people.getName());
                if (!TextUtils.isEmpty(people.getProfile_picture())) {
                    ImageIV.setVisibility(View.VISIBLE);
                    ImageIVText.setVisibility(View.GONE);
                    Ion.with(ImageIV.getContext())
                            .load(people.getProfile_picture())
                            .asBitmap()
                            .setCallback(new FutureCallback<Bitmap>() {
                                @Override
                                public void onCompleted(Exception e, Bitmap result) {
                                    // The holder may have been rebound to another person before
                                    // the bitmap arrives. The identity check drops a stale image.
                                    if (PeopleTagHolder.this.people != people)
                                        return;
                                    // A null bitmap, as on a failed load, falls back to the
                                    // default picture.
                                    if (result != null)
                                        ImageIV.setImageBitmap(result);
                                    else
                                        ImageIV.setImageResource(R.mipmap.default_pic);
                                }
                            });
                } else {
                    ImageIV.setVisibility(View.GONE);
                    ImageIVText.setVisibility(View.VISIBLE);
                    ImageIVText.setImageDrawable(Helper.GetDrawable(people.getName(), TagSelection.this, people.getId()));
                }
                // The check mark is set on every bind so recycled rows never keep a previous
                // person's state.
                if (people.isTagged())
                    NameTV.setCheckMarkDrawable(R.drawable.check_on);
                else
                    NameTV.setCheckMarkDrawable(R.drawable.check_off);
            }

        }
    }

    @Override
    public void onBackPressed() {
        // Back is routed through the toolbar back button, so it also ends with RESULT_CANCELED.
        back.performClick();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibt_toolbar_back:
                // Cancels without returning the selection, so changes made in this screen are not
                // passed back.
                setResult(RESULT_CANCELED);
                finish();
                break;

            case R.id.ibt_toolbar_next:
                // The selection is returned under the same key the caller used to pass it in, so
                // it can be fed straight back on the next launch. An empty selection cancels
                // instead.
                if (alreadytaggedpeople != null && alreadytaggedpeople.size() > 0) {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("already_tagged_people", alreadytaggedpeople);
                    setResult(Activity.RESULT_OK, returnIntent);
                    finish();
                } else {
                    setResult(RESULT_CANCELED);
                    finish();
                }
                break;

        }
    }
}
