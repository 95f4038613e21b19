/*
 * Drives an expandable list whose rows are either units with chapter sub-lists or topics with
 * sub-topic sub-lists. getView builds a new row for each position, fills in its title and numbered
 * round badge, and attaches a RecyclerView of children through SubListCourseAdapter; that sub-list
 * is shown or hidden according to the item's expanded flag. Tapping a row header with children
 * toggles that flag and calls collapseList, which clears the flag on every other item and rebuilds
 * the list. A header without children opens CourseActivity instead: directly for a topic, or after
 * fetching the unit's topics over Retrofit for a unit. The last built sub-list, its adapter and
 * its scroll view are kept in fields that later clicks and animations read.
 */
package com.cybevan.main.app.Feeds.Adapter;

import android.content.Context;
import android.content.Intent;
import java.io.Serializable;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.cybevan.main.app.Courses.Activity.CourseActivity;
import com.cybevan.main.app.Courses.Adapter.SubListCourseAdapter;
import com.cybevan.main.app.CustomViews.Progress;
import com.cybevan.main.app.Practice.Modal.TopicData;
import com.cybevan.main.app.Practice.Modal.UnitData;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.Const;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.RetrofitResponse;
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface;
import com.cybevan.main.app.Utils.SharedPreference;
import com.cybevan.main.app.Utils.ViewAnimation;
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

/**
 * List adapter for an accordion of rows in one of two modes, fixed by the constructor used. Unit
 * mode fills unitData and topic mode fills topicData, and the other list stays null. Every method
 * must therefore branch on topicMode the same way.
 */
public class MyListAdapter extends BaseAdapter {

    private Context context;
    private List<UnitData> unitData;
    private List<TopicData> topicData;
    /**
     * Topics parsed from the last successful topic request in unit mode; a new list is built for
     * each response and passed to CourseActivity as an intent extra.
     */
    private List<TopicData> loadedTopics;
    /**
     * These two fields point at the sub-list and adapter of the most recently built row, because
     * each getView call overwrites them.
     */
    RecyclerView subRecyclerView;
    SubListAdapterNew sublistadapter;
    SubListCourseAdapter subListCourseAdapter;
    boolean isfeedsexpanded = true;
    boolean iscoursesexpanded = false;
    /**
     * The two-argument constructor leaves this false, and the three-argument constructor takes it
     * from its caller.
     */
    boolean topicMode = false;
    ArrayList<String> CoursesSubList;
    /**
     * Index of the unit whose header was tapped last in unit mode; the topic request reads the
     * unit from here both when sending and again in its callback.
     */
    int correntposition = 0;
    /**
     * Set from each row as it is built, so it refers to the last built row's scroll view, and
     * every expand animation scrolls that one.
     */
    NestedScrollView nested_scroll_view;
    public Progress mprogress;
    /**
     * Per-position store of row views, padded with nulls up to the highest position built so far.
     */
    private List<View> viewList;

    // Unit mode: rows are units with chapters
    public MyListAdapter(Context context, ArrayList<UnitData> menu_items) {
        this.context = context;
        this.unitData = menu_items;
        viewList = new ArrayList<>();

    }

    // Topic mode (topicMode true): rows are topics with subtopics
    public MyListAdapter(Context context,  ArrayList<TopicData> menu_items, boolean topicMode) {
        this.context = context;
        this.topicData = menu_items;
        this.topicMode = topicMode;
        viewList = new ArrayList<>();

    }

    @Override
    public int getCount() {
        if(topicMode){
            return topicData.size();
        }
        else {
            return unitData.size();
        }
    }

    @Override
    public Object getItem(int position) {
        if(topicMode) {
            return topicData.get(position);
        }
        else
        {
            return unitData.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        // Returns 0 for every position; the code here looks rows up only by position.
        return 0;
    }



    /**
     * Posts the scroll to the view's message queue so it runs on a later UI-thread pass, after the
     * current callback returns. It scrolls vertically to targetView's bottom edge, with a fixed
     * horizontal value of 500.
     */
    public static void nestedScrollTo(final NestedScrollView nested, final View targetView) {
        nested.post(new Runnable() {
            @Override
            public void run() {
                nested.scrollTo(500, targetView.getBottom());
            }
        });
    }

    //close all opened accordion
    public void collapseList(int position) {
        // The item at position keeps its flag, so a row that has just expanded stays open, and the
        // refresh rebuilds every row through getView, which re-applies each flag. Example: with
        // four topics and position 2, items 0, 1 and 3 are set to collapsed.
        if (topicMode) {
            for (int i = 0; i < topicData.size(); i++) {
                if (i != position) {
                    topicData.get(i).setSetExpanded(false);
                }
            }
            notifyDataSetChanged();
            return;
        }
        for (int i = 0; i < unitData.size(); i++) {
            if (i!=position){

                unitData.get(i).setSetExpanded(false);
            }
        }
        notifyDataSetChanged();
    }

    //animates the expand/collapse arrow indicator of a row
    public void OnIndicatorClick(boolean isExpand, View view) {

        // The view passed in must carry its row's root view as its tag, as RL1 and iconadd do in
        // getView; the sub-list is looked up from that root.
        View rowView = (View) view.getTag();

        // isExpand means the row is open now, so true collapses it and shows the down arrow, and
        // false expands it. The arrow is looked up on view itself, and findViewById returns the
        // view itself when its own id is iconadd.
        if (isExpand) {
            ViewAnimation.collapse(rowView.findViewById(R.id.navRV));

            ImageView imageView = view.findViewById(R.id.iconadd);
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.down_arrow));
        } else {
            // The sub-list is made visible before it expands, and when the animation ends the
            // scroll view moves to the sub-list's bottom.
            rowView.findViewById(R.id.navRV).setVisibility(View.VISIBLE);
            ViewAnimation.expand(rowView.findViewById(R.id.navRV), new ViewAnimation.AnimListener() {

                @Override
                public void onFinish() {
                    nestedScrollTo(nested_scroll_view, rowView.findViewById(R.id.navRV));
                }
            });
            ImageView imageView = view.findViewById(R.id.iconadd);
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.up_arrow));
            // Refreshes the adapter held in the field, which belongs to the last built row.
            subListCourseAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Log.d("VIEW","Call "+position);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and the passed-in convertView is not reused, so
        // nothing carries over from a recycled view.
        convertView = inflater.inflate(R.layout.single_row_list_group, null);
        if(topicMode)
        {
            ImageView liveIV = convertView.findViewById(R.id.liveIV);

            // The live badge shows only when is_live equals exactly "1"; null or any other value
            // hides it.
            if(topicData.get(position).getIs_live()!=null) {
                if (topicData.get(position).getIs_live().equals("1")) {
                    liveIV.setVisibility(View.VISIBLE);
                } else {
                    liveIV.setVisibility(View.GONE);

                }
            }
            else
            {
                liveIV.setVisibility(View.GONE);

            }

            String header = topicData.get(position).getName();
            RelativeLayout RL1 = convertView.findViewById(R.id.RL1);
            TextView listTitle = convertView.findViewById(R.id.listTitle);
            ImageView iconadd = convertView.findViewById(R.id.iconadd);
            ImageView imageView = convertView.findViewById(R.id.study_item_logoIV);

            nested_scroll_view = convertView.findViewById(R.id.nested_scroll_view);
            // Round badge showing the one-based position, colored by cycling through the first
            // five studyColor entries. For position 7 it reads 8 and uses entry 2.
            TextDrawable drawable = TextDrawable.builder()
                    .beginConfig()
                    .textColor(context.getResources().getColor(R.color.white))
                    .endConfig()
                    .buildRound(String.valueOf(position + 1), Const.studyColor[position % 5]);
            imageView.setImageDrawable(drawable);
            listTitle.setText(header);

            // The header arrow is shown only when there are sub-topics to expand.
            if(topicData.get(position).getSubTopic().size()>0){
                iconadd.setVisibility(View.VISIBLE);
            }

            else{
                iconadd.setVisibility(View.GONE);
            }

            subRecyclerView = convertView.findViewById(R.id.navRV);
            subRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            // The sub-list starts hidden; the expanded-flag check at the end of this branch
            // decides its final state.
            subRecyclerView.setVisibility(View.GONE);
            if (CoursesSubList == null) {
                CoursesSubList = new ArrayList<>();
            }

            // An anonymous subclass sends a sub-topic tap to OnTextClick after storing the
            // sub-topic name under subtitlecourse.
            subListCourseAdapter = new SubListCourseAdapter(topicData.get(position).getSubTopic(),context,true) {
                @Override
                public void OnsubTextClick(String itemid, String unitName) {
                    SharedPreference.getInstance().putString("subtitlecourse",unitName);
                    OnTextClick(unitName,0);
                }
            };

            // Disabling nested scrolling keeps the sub-list from scrolling by itself inside the
            // outer scroll view.
            subRecyclerView.setNestedScrollingEnabled(false);
            subRecyclerView.setAdapter(subListCourseAdapter);

            // When iscoursesexpanded is set, the sub-list and up arrow are shown here. The flag
            // check below still runs afterwards and collapses any row not marked expanded.
            if (iscoursesexpanded) {
                subRecyclerView.setVisibility(View.VISIBLE);
                ImageView arrowImage = convertView.findViewById(R.id.iconadd);
                arrowImage.setImageDrawable(context.getResources().getDrawable(R.drawable.up_arrow));
            }

            // Both views carry the row root, so click handlers can find this row's sub-list and
            // title from the clicked view.
            RL1.setTag(convertView);
            iconadd.setTag(convertView);

            RL1.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    // The sub-list is looked up from the tag at click time rather than taken from
                    // the field, because by then the field belongs to whichever row was built
                    // last.
                    RecyclerView subRecyclerView = ((View) v.getTag()).findViewById(R.id.navRV);
                    if(topicData.get(position).getSubTopic().size()>0){

                        // The item's flag is toggled together with the animation and arrow.
                        // collapseList then resets every other item and refreshes, so at most one
                        // item stays flagged as expanded.
                        if (topicData.get(position).isSetExpanded()){
                            ViewAnimation.collapse(subRecyclerView);

                            iconadd.setImageDrawable(context.getResources().getDrawable(R.drawable.down_arrow));
                            topicData.get(position).setSetExpanded(false);
                        } else {
                            topicData.get(position).setSetExpanded(true);
                            subRecyclerView.setVisibility(View.VISIBLE);

                            subRecyclerView.setVisibility(View.VISIBLE);
                            ViewAnimation.expand(subRecyclerView, new ViewAnimation.AnimListener() {

                                @Override
                                public void onFinish() {
                                    nestedScrollTo(nested_scroll_view, subRecyclerView);
                                }
                            });
                            iconadd.setImageDrawable(context.getResources().getDrawable(R.drawable.up_arrow));
                        }
                        collapseList(position);

                    }
                    else{
                        // Rows without children act as links. A title of Specialities (ignoring
                        // case) clears the stored subtitle before CourseActivity is started.
                        TextView txt_title = ((View)v.getTag()).findViewById(R.id.listTitle);
                        if(txt_title.getText().toString().equalsIgnoreCase("Specialities")) {
                            SharedPreference.getInstance().putString("subtitle", null);
                        }
                        Intent intent = new Intent(context, CourseActivity.class);
                        intent.putExtra("title", topicData.get(position).getName());
                        intent.putExtra("frag_type", "course_detail");
                        // The topic id is written to preferences before the activity is started; a
                        // topic opened itself has no sub-topic, so an earlier one's id is cleared.
                        SharedPreference.getInstance().putString("topic_id",topicData.get(position).getId());
                        SharedPreference.getInstance().putString("sub_topic_id", "");
                        context.startActivity(intent);
                        OnTextClick(txt_title.getText().toString(),0);
                    }
                }
            });

            // Holds the latest row view for each position; a rebuild replaces the entry for its
            // position.
            while (viewList.size() <= position) viewList.add(null);
            viewList.set(position, convertView);

            // The stored flag is re-applied on every rebuild, which is how collapseList's refresh
            // closes the other rows and keeps the tapped one open. An expanded row also scrolls
            // the outer view when its animation ends.
            if (topicData.get(position).isSetExpanded()) {
                subRecyclerView.setVisibility(View.VISIBLE);
                ViewAnimation.expand(subRecyclerView, new ViewAnimation.AnimListener() {

                    @Override
                    public void onFinish() {
                        nestedScrollTo(nested_scroll_view, subRecyclerView);
                    }
                });
                ImageView arrowImage = convertView.findViewById(R.id.iconadd);
                arrowImage.setImageDrawable(context.getResources().getDrawable(R.drawable.up_arrow));
            } else {
                ViewAnimation.collapse(subRecyclerView);
                ImageView arrowImage = convertView.findViewById(R.id.iconadd);
                arrowImage.setImageDrawable(context.getResources().getDrawable(R.drawable.down_arrow));
            }
        }
        else {
            // Unit mode follows the same steps as topic mode, with chapters as the children.
            ImageView liveIV = convertView.findViewById(R.id.liveIV);

            if (unitData.get(position).getIs_live() != null) {
                if (unitData.get(position).getIs_live().equals("1")) {
                    liveIV.setVisibility(View.VISIBLE);
                } else {
                    liveIV.setVisibility(View.GONE);

                }
            } else {
                liveIV.setVisibility(View.GONE);

            }

            String header = unitData.get(position).getName();
            RelativeLayout RL1 = convertView.findViewById(R.id.RL1);
            TextView listTitle = convertView.findViewById(R.id.listTitle);
            ImageView iconadd = convertView.findViewById(R.id.iconadd);
            ImageView imageView = convertView.findViewById(R.id.study_item_logoIV);

            nested_scroll_view = convertView.findViewById(R.id.nested_scroll_view);
            TextDrawable drawable = TextDrawable.builder()
                    .beginConfig()
                    .textColor(context.getResources().getColor(R.color.white))
                    .endConfig()
                    .buildRound(String.valueOf(position + 1), Const.studyColor[position % 5]);
            imageView.setImageDrawable(drawable);
            listTitle.setText(header);

            if (unitData.get(position).getChapter().size() > 0) {
                iconadd.setVisibility(View.VISIBLE);
            } else {
                iconadd.setVisibility(View.GONE);
            }

            subRecyclerView = convertView.findViewById(R.id.navRV);
            subRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            subRecyclerView.setVisibility(View.GONE);
            if (CoursesSubList == null) {
                CoursesSubList = new ArrayList<>();
            }

            // Built through the two-argument constructor, with no OnsubTextClick override, unlike
            // topic mode.
            subListCourseAdapter = new SubListCourseAdapter(unitData.get(position).getChapter(), context) {
            };

            subRecyclerView.setNestedScrollingEnabled(false);
            subRecyclerView.setAdapter(subListCourseAdapter);

            if (iscoursesexpanded) {
                subRecyclerView.setVisibility(View.VISIBLE);
                ImageView arrowImage = convertView.findViewById(R.id.iconadd);
                arrowImage.setImageDrawable(context.getResources().getDrawable(R.drawable.up_arrow));
            }

            RL1.setTag(convertView);
            iconadd.setTag(convertView);

            RL1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    RecyclerView subRecyclerView = ((View) v.getTag()).findViewById(R.id.navRV);
                    if (unitData.get(position).getChapter().size() > 0) {

                        if (unitData.get(position).isSetExpanded()) {
                            ViewAnimation.collapse(subRecyclerView);

                            iconadd.setImageDrawable(context.getResources().getDrawable(R.drawable.down_arrow));
                            unitData.get(position).setSetExpanded(false);
                        } else {
                            unitData.get(position).setSetExpanded(true);
                            subRecyclerView.setVisibility(View.VISIBLE);

                            subRecyclerView.setVisibility(View.VISIBLE);
                            ViewAnimation.expand(subRecyclerView, new ViewAnimation.AnimListener() {

                                @Override
                                public void onFinish() {
                                    nestedScrollTo(nested_scroll_view, subRecyclerView);
                                }
                            });
                            iconadd.setImageDrawable(context.getResources().getDrawable(R.drawable.up_arrow));
                        }
                        collapseList(position);

                    } else {
                        TextView txt_title = ((View) v.getTag()).findViewById(R.id.listTitle);
                        if (txt_title.getText().toString().equalsIgnoreCase("Specialities")) {
                            SharedPreference.getInstance().putString("subtitle", null);
                        }
                        // The tapped index is stored before the request, because the request and
                        // its callback read the unit from correntposition rather than from a
                        // parameter.
                        correntposition = position;
                        API_GET_TOPIC_DATA_FIRST();
                    }
                }

            });

            while (viewList.size() <= position) viewList.add(null);
            viewList.set(position, convertView);

            if (unitData.get(position).isSetExpanded()) {
                subRecyclerView.setVisibility(View.VISIBLE);
                ViewAnimation.expand(subRecyclerView, new ViewAnimation.AnimListener() {

                    @Override
                    public void onFinish() {
                        nestedScrollTo(nested_scroll_view, subRecyclerView);
                    }
                });
                ImageView arrowImage = convertView.findViewById(R.id.iconadd);
                arrowImage.setImageDrawable(context.getResources().getDrawable(R.drawable.up_arrow));
            } else {
                ViewAnimation.collapse(subRecyclerView);
                ImageView arrowImage = convertView.findViewById(R.id.iconadd);
                arrowImage.setImageDrawable(context.getResources().getDrawable(R.drawable.down_arrow));
            }
        }

        return convertView;
    }

    /**
     * Empty hook, called with type 0 after a topic is launched or a sub-topic is tapped; a
     * subclass of this adapter can override it to react.
     */
    public void OnTextClick(String text,int type){

	}

    /**
     * Empty hook that receives the server message and endpoint when the topic request reports a
     * status other than true.
     */
    public void ErrorCallBack(String message,String api){

    }

    // Loads the topics of the selected unit and opens them in CourseActivity
    private void API_GET_TOPIC_DATA_FIRST() {
        // Without a connection only a long toast is shown; no request is sent and no progress
        // dialog appears.
        if(Helper.isNetworkConnected(context))
        {
            // A new Progress dialog is created for each request and dismissed in both callbacks;
            // the field then refers to the newest one.
            mprogress = new Progress(context);
            mprogress.show();
            WebInterface webInterface = AppController.getRetrofitInstance().create(WebInterface.class);

            // Sends the unit id and the user id stored in preferences. The callbacks run later, so
            // the unit is read again from correntposition when the response arrives.
            webInterface.API_GET_TOPIC_DATA_FIRST(unitData.get(correntposition).getId(), SharedPreference.getInstance().getString("id")).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    // The dialog is dismissed first so that every outcome clears it, including a
                    // null body, in which case nothing else happens.
                    mprogress.dismiss();

                    Gson gson = new Gson();

                    JsonObject jsonObjectData = null;
                    if (response.body() != null) {
                        jsonObjectData = response.body();

                        JSONObject jObject = null;
                        try {
                            // The Gson tree is turned into org.json text so the status, data and
                            // message fields can be read.
                            jObject = new JSONObject(jsonObjectData.toString());
                            Log.e("response", jObject.toString());


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        String statusSt = jObject.optString("status");

                        // status must be the string true; any other value, including a missing
                        // field, goes to the error branch.
                        if (statusSt.equals("true")) {
                            try {

                                loadedTopics = new ArrayList<>();

                                JSONArray jsonArrayData = jObject.getJSONArray("data");

                                // Each element of data is serialized again and mapped to a
                                // TopicData by Gson; an empty array still opens the activity with
                                // an empty list.
                                for (int j = 0; j < jsonArrayData.length(); j++) {

                                    TopicData dataModal = gson.fromJson(jsonArrayData.get(j).toString(), TopicData.class);
                                    loadedTopics.add(dataModal);

                                }

                                Intent intent = new Intent(context, CourseActivity.class);
                                // ArrayList is Serializable, so the cast lets the whole list
                                // travel as one intent extra. unit_id is written to preferences
                                // before startActivity.
                                intent.putExtra("topic_data", (Serializable) loadedTopics);
                                intent.putExtra("title", unitData.get(correntposition).getName());
                                intent.putExtra("frag_type", "topic_subtopic");
                                SharedPreference.getInstance().putString("unit_id", unitData.get(correntposition).getId());
                                context.startActivity(intent);


                            } catch (Exception e) {
                                // A failure here is only logged, and the activity is not started
                                // if it happens before startActivity.
                                Log.e("Exception", "" + e);
                            }

                        } else {

                            // Passes the server message and the request's endpoint to the hook,
                            // then hands the response's auth_code to RetrofitResponse.GetApiData.
                            ErrorCallBack(jObject.optString("message"), "https://admin.learnhub.example/index.php/data_model/hierarchy/get_topic_subtopic");
                            RetrofitResponse.GetApiData(context, jObject.optString("auth_code"));
                        }

                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    mprogress.dismiss();
                    // Shows the throwable's message as a short toast after the dialog is
                    // dismissed.
                    Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
        else {
            Toast.makeText(context,R.string.Retry_with_Internet_connection,Toast.LENGTH_LONG).show();
        }
    }

}
