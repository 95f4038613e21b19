/*
 * Shows a searchable dialog list of tags, lets the user pick one, and hands the pick to the
 * hosting activity. onAttach requires the host to implement ITagSelectionListener and reads the
 * cached master response from SharedPreference. fetchList fills the list from that cache when it
 * holds tags, or else calls API_GET_MASTER_HIT, which saves a fresh response and then fills the
 * list the same way. Both paths narrow the tags through getUserTagAsPerProfile before passing them
 * to TagAdapter. TagAdapter's rows highlight the typed query, and a tap reports the tag and closes
 * the dialog.
 */
package com.cybevan.main.app.Feeds.Fragment;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.CustomViews.CustomSearchListAdapter;
import com.cybevan.main.app.CustomViews.Progress;
import com.cybevan.main.app.Model.PostMCQ;
import com.cybevan.main.app.Model.Tags;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Response.MasterFeedsHitResponse;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.RetrofitResponse;
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface;
import com.cybevan.main.app.Utils.SharedPreference;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TagSelectionFragment extends AbsSearchListViewFragment {

    /**
     * Set from the host activity in onAttach, so every row click can report back without a
     * separate setter.
     */
    private ITagSelectionListener selectionListener;
    private TagAdapter mAdapter;
    Progress mprgress;
    MasterFeedsHitResponse masterFeedsHitResponse;
    /**
     * Holds the tags already handed to the adapter; both fill paths append to it and then pass the
     * whole list to mAdapter.
     */
    ArrayList<Tags> tagsArrayList;
    public interface ITagSelectionListener {
        void ontagSelected(Tags tag);
    }

    @Override
    public void onAttach(Activity activity) {
        // Created before anything else in onAttach so the list exists before any fill path can
        // append to it.
        tagsArrayList = new ArrayList<>();
        super.onAttach(activity);
        // Fails fast at attach time instead of failing later with a ClassCastException on the
        // first click.
        if ( ! (activity instanceof ITagSelectionListener) )
            throw new IllegalArgumentException(activity.getLocalClassName() + " must implement ITagSelectionListener");
        this.selectionListener = (ITagSelectionListener)activity;
        // May be null when nothing is cached; fetchList then falls back to the network call.
        masterFeedsHitResponse= SharedPreference.getInstance().getMasterHitResponse();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDialog().setTitle("Choose Tags");
    }

    @Override
    protected void fetchList() {
        // Uses the cache only when it has at least one tag; a null response, a null tag list or an
        // empty one all trigger a fresh request.
        if (masterFeedsHitResponse!=null &&  masterFeedsHitResponse.getAll_tags()!=null && masterFeedsHitResponse.getAll_tags().size()>0 ){
            tagsArrayList.addAll(getUserTagAsPerProfile());
            // mAdapter is assigned only inside getListAdapter, so this relies on the base class
            // having built the adapter before fetching.
            mAdapter.addAllItems(tagsArrayList);
        }else {
            API_GET_MASTER_HIT();
        }

    }
    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_tag_selection;
    }
    @Override
    protected RecyclerView.Adapter getListAdapter() {
        // Stores the adapter while returning it, so fetchList and the network callback can push
        // items into the same instance.
        return mAdapter = new TagAdapter();
    }

    private void API_GET_MASTER_HIT() {
        // Without a connection, only a toast is shown and the list stays empty.
        if (!Helper.isNetworkConnected(getActivity())) {
            Toast.makeText(getActivity(), R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
            return;
        }
        PostMCQ.getInstance();
        AppController.getRetrofitInstance().create(WebInterface.class).API_GET_MASTER_HIT(SharedPreference.getInstance().getLoggedInUser().getId(),SharedPreference.getInstance().getString("app_id")).enqueue(new Callback<JsonObject>() {

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A null body produces no message and no list update.
                if (response.body()!=null){
                    JsonObject jsonObject=response.body();

                    JSONObject jobj = null;
                    try {
                        jobj = new JSONObject(jsonObject.toString());
                        Gson mGson=new Gson();
                        Log.e("TAG", jobj.toString());
                        // Only a status field equal to the string "true" counts as success; a
                        // missing status gives an empty string and takes the error branch.
                        if (jobj.optString("status").equals("true")){
                            masterFeedsHitResponse = mGson.fromJson(jobj.getJSONObject("data").toString(), MasterFeedsHitResponse.class);
                            // Caches the fresh response so later openings of this fragment can
                            // fill from it without a request.
                            SharedPreference.getInstance().setMasterHitData(masterFeedsHitResponse);
                            // A successful reply with no tags leaves the list empty and shows
                            // nothing to the user.
                            if (masterFeedsHitResponse.getAll_tags()!=null && masterFeedsHitResponse.getAll_tags().size()>0){
                                tagsArrayList.addAll(getUserTagAsPerProfile());
                                mAdapter.addAllItems(tagsArrayList);
                            }
                        }else {
                            ErrorCallBack( jobj.getString("message"),"https://admin.example/index.php/data_model/user/registration/get_all_category_db");
                            // Passes the reply's auth_code to the shared response handler.
                            RetrofitResponse.GetApiData(getActivity(),jobj.optString("auth_code"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Shows the throwable's message as the only feedback for network or conversion
                // failures.
                Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();

            }
        });
    }
    /**
     * Shows only the message text; apiName is not used in this method.
     */
    public void ErrorCallBack(String message,String apiName) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    private class TagAdapter extends CustomSearchListAdapter<Tags> {

        @Override
        protected List<Tags> getFilteredList(String query) {
            ArrayList<Tags> filteredList = new ArrayList<>();
            if (query != null && query.trim().length() != 0) {
                int length = masterItems.size();
                for (int index = 0; index < length; index++) {
                    // Matching ignores case and accepts a match anywhere, so the query "ys"
                    // matches the tag "Physics".
                    if (masterItems.get(index).getText().toLowerCase().contains(query.toLowerCase())) {
                        filteredList.add(masterItems.get(index));
                    }
                }
            } else {
                // A blank or null query returns masterItems itself rather than a copy, so every
                // tag is shown.
                filteredList = masterItems;
            }
            return filteredList;
        }

        private class ViewHolder extends RecyclerView.ViewHolder {

            private TextView nameTV;

            private Tags tag;

            public ViewHolder(View itemView) {
                super(itemView);

                nameTV = (TextView) itemView.findViewById(R.id.nameTV);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The click is reported only after settag has bound a tag, but the dialog
                        // closes either way.
                        if(selectionListener != null && tag != null) {
                            selectionListener.ontagSelected(tag);
                        }

                        TagSelectionFragment.this.dismiss();
                    }
                });
            }

            public void settag(Tags tag) {
                this.tag = tag;
                // The query's own length sets the span size, so for the tag "Physics" and the
                // query "ys", index 1 gives a highlight over characters 1 to 3.
                if (query != null && query.trim().length() > 0) {
                    Spannable spannableStr = new SpannableString(tag.getText());

                    // Highlight the first match of the search query in blue and bold
                    int index = tag.getText().toLowerCase().indexOf(query.toLowerCase());
                    // A negative index means the query is absent from this tag, so the text is
                    // shown without styling.
                    if (index >= 0) {
                        spannableStr.setSpan(new ForegroundColorSpan(Color.BLUE), index, index + query.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableStr.setSpan(new StyleSpan(Typeface.BOLD), index, index + query.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    nameTV.setText(spannableStr);
                } else {
                    nameTV.setText(tag.getText());
                }
            }

        }

        @Override
        protected RecyclerView.ViewHolder createViewholder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_tag, parent, false);

            return new ViewHolder(v);
        }

        @Override
        protected void bindViewholder(RecyclerView.ViewHolder holder, int pos) {

            ViewHolder hold = (ViewHolder) holder;
            // Each bind replaces the holder's tag, so a recycled row reports the tag it now shows.
            hold.settag(getItem(pos));
        }

    }
    // Keeps only the tags belonging to the logged-in user's master id
    public ArrayList<Tags> getUserTagAsPerProfile(){
        // Collects the matches in a new list, so filtering never changes the cached response's own
        // tag list.
        ArrayList<Tags> masterHitTags=new ArrayList<>();
        // A profile without registration info (exams chosen after sign-in) keeps every tag.
        if (SharedPreference.getInstance().getLoggedInUser().getUser_registration_info() == null)
            return new ArrayList<>(masterFeedsHitResponse.getAll_tags());
        // Keeps a tag only when its master id equals the user's; with tag master ids 3, 5 and 3
        // and a user id of 3, two tags are returned.
        for (Tags tags:masterFeedsHitResponse.getAll_tags()){
            if (tags.getMaster_id().equals(SharedPreference.getInstance().getLoggedInUser().getUser_registration_info().getMaster_id())){
                masterHitTags.add(tags);
            }
        }
        // May be empty when no tag shares the user's master id, which leaves the dialog with no
        // rows.
        return masterHitTags;
    }}
