/*
 * Shows a list of topic cards, each able to expand into a nested list of content items fetched
 * from the server one page at a time. Tapping a card collapses every other topic, toggles its own
 * expanded flag, resets paging to page 1 and requests into a fresh list. The load-more row
 * requests the next page into the current list. Each reply is parsed with Gson into MetaData
 * items, which the nested ExamPrepLayerAllAdapter of each bound row shows, because every bind
 * hands it the adapter's current metaData list. The page counter and item list are shared by all
 * rows rather than kept per topic, and counting a reply's content types writes into the host
 * activity, so the context must be a CourseActivity.
 */
package com.cybevan.main.app.Practice.Adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.Courses.Activity.CourseActivity;
import com.cybevan.main.app.Model.Courses.SinglestudyModel;
import com.cybevan.main.app.Practice.Modal.MetaData;
import com.cybevan.main.app.Practice.Modal.TopicData;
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
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TopicListAdapter extends RecyclerView.Adapter<TopicListAdapter.ViewHolder> {
    SinglestudyModel singleStudy;
    List<TopicData> topicDataList;
    private final Activity context;
    /**
     * One list shared by every row; a card tap replaces it, and each bind passes whichever list is
     * current to the nested adapter.
     */
    List<MetaData> metaData;
    HashMap mMap;
    int positions;
    /**
     * Summary text built from the content-type counts of the latest reply; it starts as an empty
     * string.
     */
    String data="";
    /**
     * A single page counter for the whole adapter, reset to 1 on a card tap and raised by one on
     * each load-more tap.
     */
    int pageNumber = 1;

    public TopicListAdapter(SinglestudyModel singleStudy, Activity context, List<TopicData> topicDataList) {
        this.singleStudy = singleStudy;
        this.topicDataList = topicDataList;
        this.context = context;
        this.metaData = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_subject_group, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Each row is bound from the topic at its adapter position.
        final TopicData topicData = topicDataList.get(position);
        holder.listTitle.setText(topicData.getName());
        holder.iconAdd.setTag(position);

        // The topic object is stored as a tag so the image callback can tell whether this view has
        // since been rebound to another topic.
        holder.icon.setTag(topicData);
        if (!TextUtils.isEmpty(topicData.getImage())) {
            Ion.with(context).load(topicData.getImage()).withBitmap().placeholder(R.drawable.subject_arrow)
                    .error(R.drawable.subject_arrow).asBitmap().setCallback(new FutureCallback<Bitmap>() {
                @Override
                public void onCompleted(Exception e, Bitmap bitmap) {
                    // Compared by reference; if the recycled view now shows a different topic, the
                    // late bitmap is dropped.
                    if (holder.icon.getTag() != topicData) {
                        return;
                    }
                    // A load error or a null bitmap falls back to the arrow drawable.
                    if (e == null && bitmap != null)
                        holder.icon.setImageBitmap(bitmap);
                    else
                        holder.icon.setImageResource(R.drawable.subject_arrow);
                }
            });
        } else {
            holder.icon.setImageResource(R.drawable.subject_arrow);
        }
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        // Visibility comes from the stored expanded flag, so a recycled view shows the state of
        // the topic it now holds and not the state of the topic it held before.
        if (topicData.isExpanded()) {
            holder.recyclerView.setVisibility(View.VISIBLE);
            holder.loadMoreRL.setVisibility(View.VISIBLE);
            holder.iconAdd.setImageResource(R.drawable.up_arrow_new);
        } else {
            holder.recyclerView.setVisibility(View.GONE);
            holder.loadMoreRL.setVisibility(View.GONE);
            holder.iconAdd.setImageResource(R.drawable.down_arrow_new);
        }

        holder.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // A new nested adapter is made on every bind. After a card tap swaps metaData and calls
        // notifyDataSetChanged, the rebind gives the nested list the new, initially empty list.
        ExamPrepLayerAllAdapter examPrepLayerAllAdapter = new ExamPrepLayerAllAdapter(context, metaData, singleStudy);
        holder.recyclerView.setAdapter(examPrepLayerAllAdapter);

        holder.loadMoreRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The spinner stays visible until a reply or failure hides it.
                holder.loadMorePB.setVisibility(View.VISIBLE);
                pageNumber = pageNumber + 1;
                // This page's items are appended to the current metaData, so earlier pages stay on
                // screen.
                API_GET_ALL_DATA(topicData, holder, pageNumber);
                notifyDataSetChanged();
            }
        });

        holder.subjectCV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageNumber = 1;
                // The list is replaced before the request is sent because onResponse appends to
                // the list metaData pointed to when the request was sent. A new list keeps the
                // previously opened topic's items from mixing in.
                metaData = new ArrayList<>();
                // The request is sent whether this tap expands or collapses the topic.
                API_GET_ALL_DATA(topicData, holder, pageNumber);
                // Topics are matched by id. The tapped one is toggled and all others are
                // collapsed, so at most one stays expanded. Example: with A expanded, tapping B
                // sets A false and B true.
                for (int i = 0; i < topicDataList.size(); i++) {
                    TopicData tempTopicData = topicDataList.get(i);
                    if (tempTopicData.getId().equals(topicData.getId())) {
                        if (topicData.isExpanded()) {
                            topicData.setExpanded(false);
                            holder.recyclerView.setVisibility(View.GONE);
                            holder.loadMoreRL.setVisibility(View.GONE);
                            holder.iconAdd.setImageResource(R.drawable.down_arrow_new);
                        } else {
                            topicData.setExpanded(true);
                            holder.recyclerView.setVisibility(View.VISIBLE);
                            holder.loadMoreRL.setVisibility(View.VISIBLE);
                            holder.iconAdd.setImageResource(R.drawable.up_arrow_new);
                        }
                    } else {
                        topicDataList.get(i).setExpanded(false);
                    }
                    notifyDataSetChanged();
                }
            }
        });

        holder.listCountTV.setText(topicData.getTotal_content() + " Contents");
    }

    /**
     * Sends the logged-in user's id, the stored "id" preference, the topic id and the page number
     * as a string. When offline it only shows a toast and sends nothing.
     */
    private void API_GET_ALL_DATA(TopicData topicData, final ViewHolder holder, int pageNumber) {

        if (Helper.isNetworkConnected(context)){

            Call<JsonObject> apiMethod = AppController.getRetrofitInstance().create(WebInterface.class).API_GET_ALL_DATA_CONTENT(
                    SharedPreference.getInstance().getLoggedInUser().getId(),SharedPreference.getInstance().getString(
                            "id"),topicData.getId(),String.valueOf(pageNumber));
            final List<MetaData> requestList = metaData;

            apiMethod.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // A reply without a body only hides the load-more progress.
                    if (response.body() != null) {
                        JsonObject responce = response.body();
                        try {
                            JSONObject object = new JSONObject(responce.toString());
                            Gson gson = new Gson();
                            Log.e("JSON_RESPONSE", "" + response.body());
                            // Success is the string value "true" of the status field.
                            if (object.optString("status").equals("true")) {
                                // A successful reply without a "data" array throws JSONException,
                                // which is caught below.
                                JSONArray jsonArray = object.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // Each array element is turned back into JSON text and mapped
                                    // onto a MetaData.
                                    MetaData mData = gson.fromJson(jsonArray.get(i).toString(), MetaData.class);
                                    requestList.add(mData);
                                }
                                if (topicDataList != null && topicDataList.size() > 0){
                                    int videoCount = 0;int notesCount = 0;int testCount = 0;
                                    // Counts the items by type. The activity's contentType ends up
                                    // as the type of the last matching item. Example: Video,
                                    // Video, Test, Notes gives 2 videos, 1 test and 1 note, with
                                    // contentType "pdf".
                                    for (int i = 0;i<metaData.size();i++){
                                        if (metaData.get(i).getMetaType().equalsIgnoreCase("notes")){
                                            notesCount ++;
                                            ((CourseActivity)context).contentType = "pdf";
                                        }else if (metaData.get(i).getMetaType().equalsIgnoreCase("Video")){
                                            videoCount ++;
                                            ((CourseActivity)context).contentType = "video";
                                        }else if (metaData.get(i).getMetaType().equalsIgnoreCase("Test")) {
                                            testCount ++;
                                            ((CourseActivity)context).contentType = "test";
                                        }
                                    }

                                    // A video count replaces the summary text; the test and notes
                                    // counts are appended after it.
                                    if (videoCount > 0)
                                        data = videoCount + " "+context.getResources().getString(R.string.videos)+" ";

                                    if (testCount > 0){
                                        if (data != null){
                                            // The plural string is used only for more than one
                                            // test, so a single test gets the singular string.
                                            if (testCount >1)
                                                data = data + testCount + " "+context.getResources().getString(R.string.tests)+" ";
                                            else
                                                data = data + testCount + " "+context.getResources().getString(R.string.test)+" ";
                                        }else{
                                            if (testCount >1)
                                                data = testCount + " "+context.getResources().getString(R.string.tests)+" ";
                                            else
                                                data = testCount + " "+context.getResources().getString(R.string.test)+" ";
                                        }
                                    }

                                    if (notesCount > 0){
                                        if (data != null)
                                            data = data + notesCount + " Notes ";
                                        else
                                            data = notesCount + " Notes ";
                                    }

                                    // The spinner is hidden here only when the topic list is
                                    // non-empty.
                                    notifyDataSetChanged();
                                    holder.loadMorePB.setVisibility(View.GONE);
                                }
                            } else {
                                // On a non-true status, the load-more row is hidden along with the
                                // spinner. The auth code goes to RetrofitResponse.GetApiData, and
                                // then the message and API path go to ErrorCallBack.
                                Toast.makeText(holder.itemView.getContext(), "No Data Found.", Toast.LENGTH_LONG).show();
                                holder.loadMorePB.setVisibility(View.GONE);
                                holder.loadMoreRL.setVisibility(View.GONE);
                                RetrofitResponse.GetApiData(context,object.optString("auth_code"));
                                // getString throws if "message" is absent, and the catch below
                                // handles it.
                                ErrorCallBack(object.getString("message"),"data_model/courses/exam/get_course_raw_cotent");
                            }
                        }catch (JSONException e) {
                            // Parse errors are only printed through the stack trace.
                            e.printStackTrace();
                        }
                    } else {
                        holder.loadMorePB.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // A transport failure shows the exception's message and hides the spinner.
                    Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                    holder.loadMorePB.setVisibility(View.GONE);
                }
            });
        }else{
            Toast.makeText(context, R.string.internet_error_message, Toast.LENGTH_LONG).show();
        }
    }



    @Override
    public int getItemCount() {
        return topicDataList.size();
    }

    /**
     * Caches the views of one single_row_subject_group row; navRV holds the nested content list.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView listTitle;
        ImageView iconAdd;
        RecyclerView recyclerView;
        ImageView icon;
        CardView subjectCV;
        RelativeLayout loadMoreRL;
        ProgressBar loadMorePB;
        TextView listCountTV;

        public ViewHolder(View itemView) {
            super(itemView);
            listTitle = itemView.findViewById(R.id.listTitle);
            iconAdd = itemView.findViewById(R.id.iconadd);
            loadMoreRL = itemView.findViewById(R.id.loadMoreRL);
            loadMorePB = itemView.findViewById(R.id.loadMorePB);

            icon = itemView.findViewById(R.id.icon);
            recyclerView = itemView.findViewById(R.id.navRV);
            subjectCV = itemView.findViewById(R.id.subjectCV);
            listCountTV = itemView.findViewById(R.id.listCountTV);
        }
    }

    /**
     * Clears the expanded flag of every topic, then rebinds so every row shows collapsed.
     */
    public void clearallexpandflag() {
        for (int i = 0; i < topicDataList.size(); i++) {
            TopicData subject = topicDataList.get(i);
            subject.setExpanded(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Receives the server message and the API path when a reply reports failure; the body is
     * empty.
     */
    public void ErrorCallBack(String message, String path) {
    }
}
