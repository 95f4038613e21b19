/*
 * Binds exam-prep rows into a RecyclerView whose shape depends on the hosting CourseActivity's
 * contentType field. In "concept" mode each row is one entry of examPrepItem's list, showing its
 * title and the count and text of its first total. In any other mode each row is one total of the
 * list's first entry. Tapping a concept row records its adapter position in currentPosition, then
 * requests that entry's file list from the server and opens a new CourseActivity with the parsed
 * items. Tapping any other row opens CourseActivity directly, with the selected total and the
 * first list entry as extras. The activity must be a CourseActivity, since every mode check casts
 * to it.
 */
package com.cybevan.main.app.Practice.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.cybevan.main.app.Courses.Activity.CourseActivity;
import com.cybevan.main.app.Model.Courses.ExamPrepItem;
import com.cybevan.main.app.Model.Courses.Lists;
import com.cybevan.main.app.Model.Courses.SinglestudyModel;
import com.cybevan.main.app.Model.Courses.Total;
import com.cybevan.main.app.Model.FileMeta;
import com.cybevan.main.app.Model.PostMCQ;
import com.cybevan.main.app.Practice.Fragment.ExamPrepLayer1;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.Const;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.RetrofitResponse;
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface;
import com.cybevan.main.app.Utils.SharedPreference;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExamPrepLayer2Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Activity activity;
    ExamPrepItem examPrepItem;
    /**
     * Replaced with a fresh list on each successful concept response, so items from an earlier tap
     * are not carried into the next screen.
     */
    ArrayList<FileMeta> fileMetaArrayList;
    /**
     * Written by a concept row's click just before the request is built and read while building
     * it, as an index into examPrepItem's list.
     */
    int currentPosition ;
    ExamPrepLayer1 examPrepLayer1;
    private SinglestudyModel singlestudyModel;

    /**
     * Only stores references and fetches nothing. In non-concept mode the list must hold at least
     * one entry, because getItemCount reads its first element.
     */
    public ExamPrepLayer2Adapter (Activity activity , ExamPrepItem examPrepItem  ,
                               ExamPrepLayer1  examPrepLayer1 , SinglestudyModel singlestudyModel){
        this.examPrepItem=examPrepItem;
        this.activity=activity;
        this.examPrepLayer1=examPrepLayer1;
        this.singlestudyModel = singlestudyModel;
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // With a null parent, layout parameters from the row layout's root are not resolved
        // against the RecyclerView, so the row gets default parameters when attached.
        view=LayoutInflater.from(activity).inflate(R.layout.study_single_item,null);
        return new ExamPrepLayer2Adapter.SingleStudyListHolder(view);
    }

    /**
     * The first entry's totals are passed in both modes; setData ignores them in concept mode and
     * reads the entry at position instead.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ((ExamPrepLayer2Adapter.SingleStudyListHolder)holder).setData(
                examPrepItem.getList().get(0).getTotal(),position);

    }

    @Override
    public int getItemCount() {
        // Concept mode lists every entry; otherwise the totals of the first entry
        if(((CourseActivity)activity).contentType.equals("concept")){
            return examPrepItem.getList().size();
        }else{
            // For example, a first entry with three totals gives three rows even when the list
            // holds five entries.
            return examPrepItem.getList().get(0).getTotal().size();
        }
    }

    public class SingleStudyListHolder  extends RecyclerView.ViewHolder{

        LinearLayout study_single_itemLL;
        ImageView forward ,  textDrawable ;
        TextView counter,title , subtitleTV ;
        CircleImageView logo;

        public SingleStudyListHolder(@NonNull final View itemView) {
            super(itemView);

            textDrawable = itemView.findViewById(R.id.study_item_logoIV);
            forward = itemView.findViewById(R.id.forwardIV);
            title = itemView.findViewById(R.id.study_item_titleTV);
            counter = itemView.findViewById(R.id.countTextTV);
            study_single_itemLL = itemView.findViewById(R.id.study_single_itemLL);

            // Every row shows its counter and hides the forward arrow, so this is set once per
            // holder rather than on each bind.
            counter.setVisibility(View.VISIBLE);
            forward.setVisibility(View.GONE);


        }
        /**
         * position indexes list entries in concept mode and totals otherwise, matching
         * getItemCount. In concept mode each entry needs at least one total, because element 0 is
         * read.
         */
        public void setData(ArrayList<Total> total, final int position){

            if(((CourseActivity)activity).contentType.equals("concept")){
                title.setText(examPrepItem.getList().get(position).getTitle());
                // A first total with count 12 and text "Tests" shows "12 Tests".
                counter.setText(String.format("%s %s",examPrepItem.getList().get(position).getTotal().get(0).getCount(), examPrepItem.getList().get(position).getTotal().get(0).getText()));
            }else{
                title.setText(total.get(position).getText());
                counter.setText(total.get(position).getCount()); }

            // nextInt(6) + 1 picks an index from 1 to 6, so Const.color needs at least seven
            // entries and index 0 is never used. The badge reads position + 1, so row 0 shows "1",
            // and its color can change on every rebind.
            TextDrawable firstlatter = TextDrawable.builder().beginConfig().textColor(activity.getResources().getColor(R.color.white)).endConfig()
                    .buildRound(String.valueOf(position + 1), Const.color[new Random().nextInt(6) + 1]);
            textDrawable.setImageDrawable(firstlatter);

            // The concept branch reads getAdapterPosition when the click happens, while the other
            // branch uses the position and totals captured when this row was last bound.
            study_single_itemLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((CourseActivity)activity).contentType.equals("concept")){

                        // Kept in the adapter field rather than passed as an argument, because
                        // API_GET_CONCEPT_DATA_FIRST reads it from there.
                        currentPosition = getAdapterPosition();
                        API_GET_CONCEPT_DATA_FIRST();
                    }else{
                        Intent intent = new Intent(activity, CourseActivity.class);
                        // ExamPrepItem, the tapped Total and the first list entry travel as
                        // extras, so these model types must be accepted by a putExtra overload.
                        intent.putExtra("examprep", examPrepItem);
                        intent.putExtra("frag_type", "exampreplast");
                        intent.putExtra("title", ((CourseActivity) activity).lists.getTitle());
                        intent.putExtra("content_type", ((CourseActivity) activity).contentType);
                        intent.putExtra("test_type", total.get(position));
                        intent.putExtra("list", examPrepItem.getList().get(0));
                        activity.startActivity(intent);
                    }
                }
            });

        }

    }

    private void API_GET_CONCEPT_DATA_FIRST () {

        // Without a connection, no request is sent and only a long toast appears.
        if (Helper.isNetworkConnected(activity)){

            PostMCQ.getInstance();
            WebInterface webInterface = AppController.getRetrofitInstance().create(WebInterface.class);
            // The request carries the logged-in user's id, the stored "id" preference, the fixed
            // value "3" and the id of the list entry at currentPosition.
            Call<JsonObject> call = webInterface.API_GET_CONCEPT_DATA_FIRST(
                    SharedPreference.getInstance().getLoggedInUser().getId(),
                    SharedPreference.getInstance().getString("id"),
                    "3",
                    examPrepItem.getList().get(currentPosition).getId()
            );

            // Retrofit on Android delivers these callbacks on the main thread, which lets them
            // show toasts and start activities directly.
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {


                    // A response with no body, such as a non-2xx reply, shows the app's
                    // something-went-wrong message to the user.
                    if (response.body() != null) {
                        JsonObject jsonObject = response.body();
                        try {
                            // The Gson JsonObject is serialized and reparsed as an org.json
                            // JSONObject, so status, data and list can be read with the org.json
                            // accessors.
                            JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
                            Gson gson = new Gson();
                            Log.e("TAG",jsonObject1.toString());
                            // Only the string "true" counts as success; a missing status gives an
                            // empty string and takes the error branch.
                            if (jsonObject1.optString("status").equals("true")) {

                                fileMetaArrayList = new ArrayList<>();
                                JSONObject jsonObject2 = jsonObject1.getJSONObject("data");

                                // Each array element is turned back into JSON text and mapped by
                                // Gson onto FileMeta. A missing "list" makes getJSONArray throw in
                                // the loop condition, which lands in the catch below.
                                for (int i = 0; i < jsonObject2.getJSONArray("list").length(); i++) {
                                    com.cybevan.main.app.Model.FileMeta fileMeta =
                                            gson.fromJson(jsonObject2.optJSONArray("list").get(i).toString(), com.cybevan.main.app.Model.FileMeta.class);
                                    fileMetaArrayList.add(fileMeta);
                                }

                                Intent intent2 = new Intent(activity, CourseActivity.class);
                                // The ArrayList goes through the Serializable overload of
                                // putExtra, so each FileMeta must serialize for the intent to be
                                // delivered.
                                intent2.putExtra("study_concept", fileMetaArrayList);
                                intent2.putExtra("frag_type", "concepts");
                                activity.startActivity(intent2);

                            } else {

                                // The response's auth_code is handed to
                                // RetrofitResponse.GetApiData before the message is read.
                                RetrofitResponse.GetApiData( activity,jsonObject1.optString("auth_code"));
                                // getString throws if "message" is absent. That exception is
                                // caught below, logged and shown to the user.
                                ErrorCallBack(jsonObject1.getString("message"),
                                        "https://admin.example/index.php/data_model/courses/exam/get_concept");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(activity, R.string.exception_api_error_message, Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(activity, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // Transport or conversion failures show the throwable's own message as a short
                    // toast.
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
    }


    public void ErrorCallBack(String message , String url){

    }

}
