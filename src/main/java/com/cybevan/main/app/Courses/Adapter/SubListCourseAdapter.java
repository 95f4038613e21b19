/*
 * Lists either chapters or sub topics, chosen by which constructor is used, and each row shows a
 * live icon, a name and a 1-based number. A sub topic click stores the sub topic id in shared
 * preferences, opens CourseActivity for course details and then calls the OnsubTextClick hook. A
 * chapter click records the row and asks the server for that chapter's topic data. A successful
 * reply is parsed into TopicData and passed to CourseActivity. An error reply goes to the
 * ErrorCallBack hook and to RetrofitResponse.
 */
package com.cybevan.main.app.Courses.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.Courses.Activity.CourseActivity;
import com.cybevan.main.app.Practice.Modal.Chapter;
import com.cybevan.main.app.Practice.Modal.SubTopic;
import com.cybevan.main.app.Practice.Modal.TopicData;
import com.cybevan.main.app.R;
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

public class  SubListCourseAdapter extends RecyclerView.Adapter<SubListCourseAdapter.ViewHolder> {

    /**
     * Rows for chapter mode; only the two-argument constructor sets this list.
     */
    private List<Chapter> ListTitle;
    /**
     * Rows for sub topic mode; only the constructor that takes status sets this list.
     */
    private List<SubTopic> subTopics;
    Context context;
    /**
     * Selects the mode: true reads subTopics and false reads ListTitle, in binding, counting and
     * clicks alike.
     */
    boolean status=false;
    /**
     * Rebuilt from each successful topic reply and sent to CourseActivity as an intent extra.
     */
    ArrayList<TopicData> topicData;
    /**
     * Index into ListTitle of the chapter clicked last, read when the topic request is built.
     */
    int corrent_position=0;

    public SubListCourseAdapter(List<Chapter> listTitle, Context context) {
        ListTitle = listTitle;
        this.context = context;
    }

    public SubListCourseAdapter(List<SubTopic> subTopics, Context context,boolean status) {
        this.subTopics = subTopics;
        this.context = context;
        this.status=status;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_list_item, parent, false);
        return new SubListCourseAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        // Each branch reads only its own list, so the list the other constructor would set is
        // never touched.
        if (status) {
            // A missing is_live flag is treated like any value other than "1" and hides the icon.
            // Both outcomes set visibility explicitly, so a recycled holder does not keep a stale
            // icon.
            if(subTopics.get(position).getIs_live()!=null) {
                if (subTopics.get(position).getIs_live().equals("1")) {
                    holder.liveIv.setVisibility(View.VISIBLE);
                } else {
                    holder.liveIv.setVisibility(View.GONE);
                }
            }else{
                holder.liveIv.setVisibility(View.GONE);
            }
            String lable = subTopics.get(position).getName();
            // The name is also stored as the view tag, which the click handler reads back for the
            // hook.
            holder.listTV.setTag(lable);
            holder.listTV.setVisibility(View.VISIBLE);
            holder.listTV.setText(lable);
            // Numbering is 1-based: position 0 shows "1." and position 4 shows "5.".
            holder.countText.setText((position + 1) + ".");

            // The listener captures the position from this bind and is replaced whenever the
            // holder is bound again.
            holder.listTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, CourseActivity.class);
                    intent.putExtra("title", subTopics.get(position).getName());
                    intent.putExtra("frag_type", "course_detail");
                    // The sub topic id goes to shared preferences, while only the title and
                    // fragment type travel as intent extras.
                    SharedPreference.getInstance().putString("sub_topic_id", subTopics.get(position).getId());
                    context.startActivity(intent);
                    // The hook runs after startActivity is called and receives the tag text and
                    // the sub topic id. It does nothing unless overridden.
                    OnsubTextClick((String) v.getTag(),subTopics.get(position).getId());
                }
            });
        }else{
            if(ListTitle.get(position).getIs_live()!=null) {
                if (ListTitle.get(position).getIs_live().equals("1")) {
                    holder.liveIv.setVisibility(View.VISIBLE);
                } else {
                    holder.liveIv.setVisibility(View.GONE);
                }
            }else{
                holder.liveIv.setVisibility(View.GONE);
            }
            String lable = ListTitle.get(position).getName();
            holder.listTV.setTag(lable);
            holder.listTV.setVisibility(View.VISIBLE);
            holder.listTV.setText(lable);
            holder.countText.setText((position + 1) + ".");

            holder.listTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click only records the position. The request reads this field once
                    // when sent, so each reply uses the chapter it was requested for.
                    corrent_position=position;
                    API_GET_TOPIC_DATA_FIRST();
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        // The count comes from the list the current mode uses, since the other list is left unset
        // by that constructor.
        if (status){
            return subTopics.size();
        }else{
            return ListTitle.size();
        }
    }

    // Hook called after a sub topic is clicked; empty by default
    public void OnsubTextClick(String sessionName,String subtopicID) {

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView listTV;
        TextView countText;
        ImageView liveIv;
        public ViewHolder(View itemView) {
            super(itemView);
            listTV = (TextView) itemView.findViewById(R.id.listItem);
            countText = (TextView) itemView.findViewById(R.id.countText);
            liveIv = (ImageView) itemView.findViewById(R.id.liveIV);
        }
    }

    private void API_GET_TOPIC_DATA_FIRST() {
        // Without a connection, no request is made and a long toast asks the user to retry.
        if (Helper.isNetworkConnected(context)) {
            final Chapter chapter = ListTitle.get(corrent_position);
            // The request sends the chapter id and the user id stored under "id" in shared
            // preferences. On Android, Retrofit runs enqueue off the main thread and delivers the
            // callbacks back on it.
            Call<JsonObject> call = AppController.getRetrofitInstance().create(WebInterface.class).API_GET_TOPIC_DATA_FIRST(chapter.getId(),SharedPreference.getInstance().getString("id"));
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    Gson gson= new Gson();
                    // A null body, as Retrofit gives for an HTTP error status, ends the handler
                    // without telling the user anything.
                    if (response.body() != null) {
                        JsonObject response1 = response.body();
                        JSONObject job = null;
                        try {
                            // The Gson tree is turned back into text and parsed as an org.json
                            // object, so its fields can be read with optString and getJSONArray.
                            job = new JSONObject(response1.toString());
                            Log.e("response",job.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The status field is compared with the string "true". If the field is
                        // missing, optString yields an empty string and the error branch runs.
                        if (job.optString("status").equals("true")) {
                            try{
                                // A new list is made on each reply, so topics from an earlier
                                // reply do not carry over.
                                topicData=new ArrayList<>();
                                JSONArray jsonArray = job.getJSONArray("data");
                                for(int i=0;i<jsonArray.length();i++) {
                                    // Each array element is serialized back to text and mapped by
                                    // Gson onto TopicData.
                                    TopicData topic  = gson.fromJson(jsonArray.get(i).toString(),TopicData.class);
                                    topicData.add(topic);
                                }
                                // Any exception thrown while reading the array, parsing topics or
                                // starting the activity is caught below and only logged, so
                                // nothing opens.
                                Intent intent = new Intent(context, CourseActivity.class);
                                intent.putExtra("topic_data", topicData);
                                intent.putExtra("title", chapter.getName());
                                intent.putExtra("frag_type", "topic_subtopic");
                                // The chapter id goes to shared preferences under "chapter_id".
                                // The intent carries the topics, the chapter name and the fragment
                                // type.
                                SharedPreference.getInstance().putString("chapter_id", chapter.getId());
                                context.startActivity(intent);
                            }catch(Exception e){
                                Log.e("Exception",e+"");
                            }
                        } else {
                            // The server message and the endpoint address are passed to the
                            // ErrorCallBack hook, and then the reply's auth_code is handed to
                            // RetrofitResponse.GetApiData.
                            ErrorCallBack(job.optString("message"),"https://admin.app.example/index.php/data_model/hierarchy/get_topic_subtopic");
                            RetrofitResponse.GetApiData(context,job.optString("auth_code"));
                        }
                    }

                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // Transport or conversion failures show the throwable's message in a short
                    // toast.
                    Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }else{
            Toast.makeText(context, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }
    // Hook called when the topic request reports an error; empty by default
    public void ErrorCallBack(String message,String url) {

    }
}
