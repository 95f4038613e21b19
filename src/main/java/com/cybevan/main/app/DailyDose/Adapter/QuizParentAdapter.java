/*
 * Groups quiz posts by the keys of a LinkedHashMap and shows one outer row per key, in insertion
 * order. Each outer row has a day label and a nested vertical list. Binding walks the key set to
 * the key at that position and labels the day from the first post's creation time. When the
 * hosting fragment is a QuizesFragment, it then attaches a new QuizAdapter for that key's posts.
 */
package com.cybevan.main.app.DailyDose.Adapter;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.DailyDose.Fragment.QuizesFragment;
import com.cybevan.main.app.DailyDose.Fragment.VocabDose;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Response.PostResponse;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class QuizParentAdapter extends RecyclerView.Adapter<QuizParentAdapter.QuizParentVH> {
    Context context;
    LinkedHashMap<String, ArrayList<PostResponse>> listHashMap;
    Fragment currentFragment;

    public QuizParentAdapter(Context context, LinkedHashMap<String, ArrayList<PostResponse>> listHashMap, Fragment currentFragment) {
        this.context = context;
        this.listHashMap = listHashMap;
        this.currentFragment = currentFragment;
    }

    @NonNull
    @Override
    public QuizParentVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // inflate the layout
        View view = LayoutInflater.from(context).inflate(R.layout.daily_quiz_day_wise_single_item, parent, false);
        return new QuizParentVH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull QuizParentVH holder, int position) {
        holder.setData(position, listHashMap);
    }

    @Override
    public int getItemCount() {
        return listHashMap.size();
    }

    public class QuizParentVH extends RecyclerView.ViewHolder {
        TextView day;
        RecyclerView listRV;

        public QuizParentVH(@NonNull View itemView) {
            super(itemView);
            day = itemView.findViewById(R.id.quiz_day_tv);
            listRV = itemView.findViewById(R.id.quizRV);
            // The layout manager is set once per holder; the nested adapter is replaced on every
            // bind.
            listRV.setLayoutManager(new LinearLayoutManager(context));
        }

        /**
         * Each bind walks the keys one by one and keeps counting after the match. Each key's list
         * must be non-empty, because its first post is read, and that post's creation time must
         * parse as a long.
         */
        public void setData(int position, LinkedHashMap<String, ArrayList<PostResponse>> listHashMap) {
            int count = 0;
            for (String date : listHashMap.keySet()) {
                if (count == position) {
                    ArrayList<PostResponse> dataList = listHashMap.get(date);
                    // A relative text that mentions "hour" or "minute", or contains "Just Now", is
                    // shown as "Today"; for example "3 hours ago" becomes "Today". Other texts,
                    // such as "2 days ago", are shown as they are.
                    if (  //If hours, minutes or "Just Now" are there as substring of it
                            DateUtils.getRelativeTimeSpanString(Long.parseLong(listHashMap.get(date).get(0).getCreation_time())).
                                    toString().contains("hour") ||
                                    DateUtils.getRelativeTimeSpanString(Long.parseLong(listHashMap.get(date).get(0).getCreation_time())).
                                            toString().contains("minute") ||
                                    DateUtils.getRelativeTimeSpanString(Long.parseLong(listHashMap.get(date).get(0).getCreation_time())).
                                            toString().contains("Just Now")
                    ) {
                        day.setText("Today");
                    } else {
                        day.setText(DateUtils.getRelativeTimeSpanString(Long.parseLong(listHashMap.get(date).get(0).getCreation_time())));
                    }
                    if (currentFragment instanceof QuizesFragment) {
                        // A new QuizAdapter on each bind means bookmark state survives rebinds
                        // only through the PostResponse objects held in the map.
                        QuizAdapter adapter = new QuizAdapter(context, dataList);
                        listRV.setAdapter(adapter);
                    } else if (currentFragment instanceof VocabDose) {
                    }
                }
                count = count + 1;
            }
        }
    }
}
