/*
 * Shows a course's content as a vertical list of tiles, each with a title and its own nested list.
 * onBindViewHolder reads the tile at the bound position and uses its type to choose the nested
 * adapter. Video tiles get a DetailVideoListAdapter over the video list plus the course model, and
 * every other tile gets a DetailRvListAdapter over the quiz list. The same complete video and quiz
 * lists go to every tile of the matching type. The tile list alone sets the row count.
 */
package com.cybevan.main.app.Practice.Adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.Model.Courses.Cards;
import com.cybevan.main.app.Model.Courses.SinglestudyModel;
import com.cybevan.main.app.Model.Courses.quiz.Quiz_Basic_Info;
import com.cybevan.main.app.Model.Video;
import com.cybevan.main.app.Practice.Fragment.CourseDetailFragment;
import com.cybevan.main.app.Practice.Modal.TopicData;
import com.cybevan.main.app.R;

import java.util.ArrayList;
import java.util.List;

public class CourseDetailAdapter extends RecyclerView.Adapter<CourseDetailAdapter.ViewHolder> {
    /**
     * Drives the row count and each row's title, count and type, so it must be non-null before the
     * first layout pass.
     */
    ArrayList<Cards> tiles ;
    ArrayList<Video> videoArrayList = new ArrayList<>();
    ArrayList<Quiz_Basic_Info> quizBasicInfoArrayList = new ArrayList<>();
    SinglestudyModel singlestudyModel;
   NestedScrollView nested_scroll_view;
    private List<TopicData> topicData;
    private ArrayList<TopicData> topicData1;
    private List<View> viewList;
    private Activity activity;
    onButtonClicked buttonClicked;
    public String contentType;
    boolean status = false;
    int correntposition =0;

    public interface onButtonClicked {
        public void onTitleClicked(String titleclicked);
    }

    public CourseDetailAdapter(Activity activity, ArrayList<Cards> tiles, ArrayList<Video> videoArrayList, ArrayList<Quiz_Basic_Info> quizBasicInfoArrayList, CourseDetailFragment landingFragment) {

        this.activity = activity;
        this.tiles = tiles;
        this.buttonClicked=buttonClicked;
        this.videoArrayList=videoArrayList;
        this.quizBasicInfoArrayList=quizBasicInfoArrayList;
        // The course the fragment loaded, for the invoice a locked video leads to.
        this.singlestudyModel = landingFragment.singleStudy;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.course_detail_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Log.d("VIEW", "Call " + position);
        String title = tiles.get(position).getTile_name();
        holder.textView.setText(title);
        // A count of exactly "0" collapses the row's inner layout. Any other string, such as "3",
        // shows it.
        if(tiles.get(position).getCount().equalsIgnoreCase("0")){
            holder.ibt_single_item_RL.setVisibility(View.GONE);
        } else {
            holder.ibt_single_item_RL.setVisibility(View.VISIBLE);
        }

        holder.listView.setFastScrollEnabled(true);

        // The type is matched ignoring case, so "Video" also picks the video list. Any other
        // value, including an unknown one, falls through to the quiz list.
        if (tiles.get(position).getType().equalsIgnoreCase("video")) {
            // A new adapter and layout manager are set on every bind, so a recycled holder never
            // keeps the nested list of the tile it showed before.
            DetailVideoListAdapter detailListAdapter = new DetailVideoListAdapter(activity, videoArrayList, singlestudyModel);
            holder.examPrepLayerRV.setLayoutManager(new LinearLayoutManager(activity));
            holder.examPrepLayerRV.setAdapter(detailListAdapter);
        } else {
            DetailRvListAdapter detailListAdapter = new DetailRvListAdapter(activity, quizBasicInfoArrayList);
            holder.examPrepLayerRV.setLayoutManager(new LinearLayoutManager(activity));
            holder.examPrepLayerRV.setAdapter(detailListAdapter);
        }
    }

    /**
     * Tints the drawable with the given colour, or black when the colour is null or empty.
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as
     * "blue-ish".
     */
    private Drawable changeBgColor(Drawable drawable, String color) {
        if(!TextUtils.isEmpty(color)){
            // mutate() gives this drawable its own state, so the colour filter does not spread to
            // other drawables loaded from the same resource.
            drawable.mutate();
            drawable.setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_IN);
        }else {
            drawable.mutate();
            drawable.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
        }
        return drawable;
    }

    @Override
    public int getItemCount() {
        // Only the tiles count, so a row exists per tile however many videos or quizzes there are.
        return tiles.size();
    }

    /**
     * Looks up the row's views once when the row is inflated, so each bind only fills them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        ListView listView;
        RecyclerView examPrepLayerRV;
        RelativeLayout ibt_single_item_RL;

        public ViewHolder(View itemView) {
            super(itemView);

            textView = itemView.findViewById(R.id.practiceNameTV);
            listView = itemView.findViewById(R.id.navLV);
            examPrepLayerRV = itemView.findViewById(R.id.examPrepLayerRV);
            ibt_single_item_RL = itemView.findViewById(R.id.ibt_single_item_RL);


        }

    }
}
