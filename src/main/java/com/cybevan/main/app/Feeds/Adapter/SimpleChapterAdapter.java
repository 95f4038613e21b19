/*
 * Shows a list of chapters as numbered rows, and tapping a row loads that chapter's topics from
 * the server and opens CourseActivity with them. getView builds each row and attaches a click
 * listener that stores the row's index in correntposition. API_GET_TOPIC_DATA_FIRST then reads
 * that index and sends the chapter id together with the user id kept in SharedPreference. Its
 * callback parses the reply into TopicData objects and starts the activity. The mprogress field is
 * shown before each request and dismissed in both the success and failure callbacks.
 */
package com.cybevan.main.app.Feeds.Adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.cybevan.main.app.Courses.Activity.CourseActivity;
import com.cybevan.main.app.CustomViews.Progress;
import com.cybevan.main.app.Practice.Modal.Chapter;
import com.cybevan.main.app.Practice.Modal.TopicData;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.Const;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.RetrofitResponse;
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface;
import com.cybevan.main.app.Utils.SharedPreference;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SimpleChapterAdapter extends BaseAdapter {
    private Context context;
    NestedScrollView nested_scroll_view;
    public Progress mprogress;
    boolean status=false;
    private List<Chapter> chapter;
    /**
     * Index of the most recently tapped row. It is written by the click listener and read when the
     * request is built.
     */
    int correntposition = 0;

    private List<TopicData> topicData;
    private ArrayList<TopicData> loadedTopics;


    public SimpleChapterAdapter(Context context,ArrayList<Chapter> chapter){
        this.context = context;
        this.chapter = chapter;
    }

    @Override
    public int getCount() {
        return chapter.size();
    }

    @Override
    public Object getItem(int i) {
        return chapter.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Returns 0 for every row, so item ids cannot tell the rows apart.
        return 0;
    }



    private List<View> viewList;

    /**
     * Posting the Runnable delays the scroll until the view's pending layout has run, so
     * getBottom() returns a laid-out value. It scrolls horizontally to 500 and vertically to the
     * target's bottom edge.
     */
    public static void nestedScrollTo(final NestedScrollView nested, final View targetView) {
        nested.post(new Runnable() {
            @Override
            public void run() {
                nested.scrollTo(500, targetView.getBottom());
            }
        });
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.d("VIEW", "Call " + position);
        final int pos = position;
        final String title = chapter.get(position).getName();

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates a new row on every call, so each row gets its own listener and captured
        // position.
        final View rowView = inflater.inflate(R.layout.single_row_list_group, null);

        RelativeLayout titlerelativelayout = (RelativeLayout) rowView.findViewById(R.id.RL1);
        TextView tvHeading = (TextView) rowView.findViewById(R.id.listTitle);
        ImageView ivAdd = (ImageView) rowView.findViewById(R.id.iconadd);
        ImageView iv_logo = (ImageView) rowView.findViewById(R.id.study_item_logoIV);
        // Overwritten on each call, so it holds the scroll view of whichever row was built last.
        nested_scroll_view = (NestedScrollView) rowView.findViewById(R.id.nested_scroll_view);
        ivAdd.setVisibility(View.GONE);
        // The badge shows the 1-based number and cycles through colour indices 0 to 4. For
        // example, position 7 shows "8" in colour studyColor[2], so studyColor needs at least five
        // entries.
        iv_logo.setImageDrawable(TextDrawable.builder().beginConfig()
                .textColor(context.getResources().getColor(R.color.white))

                .endConfig()
                .buildRound(String.valueOf(pos+1), Const.studyColor[pos % 5]));

        tvHeading.setText(title);
        // Stores the whole row on its title area so code that only has the clicked view can reach
        // the row.
        titlerelativelayout.setTag(rowView);

        titlerelativelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position =pos;
                // The request reads this field once when sent, so each reply uses the chapter it
                // was requested for.
                correntposition = position;

                API_GET_TOPIC_DATA_FIRST();

            }
        });

        return rowView;
    }
    public void ErrorCallBack(String errormsg, String API_name) {

    }
    public void OnTextClick(String text, int position) {

    }



    /**
     * If the device is offline, only a toast is shown and no request or progress dialog is
     * created.
     */
    private void API_GET_TOPIC_DATA_FIRST() {
        if (Helper.isNetworkConnected(context)) {
            mprogress = new Progress(context);
            mprogress.show();


            WebInterface request = AppController.getRetrofitInstance().create(WebInterface.class);

            // Keeping the chapter in a final local lets the callback use this chapter's id and
            // name for the extras and the stored "chapter_id".
            final Chapter selected = chapter.get(correntposition);
            Call<JsonObject> listCall = request.API_GET_TOPIC_DATA_FIRST(selected.getId(),SharedPreference.getInstance().getString("id"));

            listCall.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // Dismissed before any parsing, so the dialog closes even when the body is
                    // null and nothing else happens.
                    mprogress.dismiss();

                    final Gson gson = new Gson();
                    if (response.body() != null) {
                        try {
                            JsonObject responseResult = response.body();
                            JSONObject responseObject = new JSONObject(responseResult.toString());

                            // The server's status is compared as the string "true". A missing
                            // status gives "", which takes the error branch.
                            if (responseObject.optString("status").equals("true")) {

                                try {
                                    // A new list is built for each successful reply, so topics
                                    // from an earlier chapter never carry over.
                                    loadedTopics = new ArrayList<>();

                                    JSONArray topic_data = responseObject.getJSONArray("data");
                                    for (int i = 0; i < topic_data.length(); i++) {
                                        // Each array element is turned back into a JSON string so
                                        // Gson can map it to TopicData.
                                        TopicData topicData = gson.fromJson(topic_data.get(i).toString(),
                                                TopicData.class);
                                        loadedTopics.add(topicData);
                                    }

                                    Intent i = new Intent(context, CourseActivity.class);
                                    // The ArrayList goes into the Intent as a Serializable extra
                                    // under "topic_data", which CourseActivity reads along with
                                    // "title" and "frag_type".
                                    i.putExtra("topic_data", loadedTopics);
                                    i.putExtra("title", selected.getName());
                                    i.putExtra("frag_type", "topic_subtopic");
                                    // The chapter id is saved before the activity starts, so it is
                                    // already stored when CourseActivity opens.
                                    SharedPreference.getInstance().putString("chapter_id", selected.getId());
                                    context.startActivity(i);
                                } catch (Exception e) {
                                    Log.e("Exception", "" + e);
                                }
                            } else {
                                String array = responseObject.optString("message");
                                String failedformatapi = "https://api.example/index.php/data_model/hierarchy/get_topic_subtopic";
                                // ErrorCallBack receives the server's message and the endpoint
                                // name, and its body is empty.
                                ErrorCallBack(array, failedformatapi);

                                // The reply's "auth_code" is handed to RetrofitResponse.GetApiData
                                // for handling.
                                RetrofitResponse.GetApiData(context, responseObject.optString("auth_code"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, final Throwable t) {
                    mprogress.dismiss();
                    // Shows the throwable's message for network or conversion failures, after the
                    // progress dialog has closed.
                    Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(context, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }


}
