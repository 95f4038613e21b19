/*
 * Shows posts grouped under string keys as a vertical list of sections, one section per key. Each
 * section shows a relative-time heading and a nested vertical RecyclerView holding that key's
 * posts. Binding a row walks the map's keys in insertion order to find the one at that position.
 * The nested adapter is chosen by FRAG_TYPE.
 */
package com.cybevan.main.app.DailyDose.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.R;
import com.cybevan.main.app.Response.PostResponse;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class NewVocabDoseAdapter extends RecyclerView.Adapter<NewVocabDoseAdapter.NewVocabDoseHolder> {

    /**
     * The constructor replaces this empty map; the supplied map's insertion order decides the
     * order of the sections.
     */
    LinkedHashMap<String, ArrayList<PostResponse>> listHashMap = new LinkedHashMap<>();
    Activity context;
    /**
     * Set from the constructor's third argument. A null value makes the switch in setAdapter
     * throw, and a value outside the four listed cases leaves the nested list with no adapter.
     */
    String FRAG_TYPE;

    public NewVocabDoseAdapter(Activity context, LinkedHashMap<String, ArrayList<PostResponse>> listHashMap, String quiz) {
        this.context = context;
        this.listHashMap = listHashMap;
        this.FRAG_TYPE = quiz;
    }


    @NonNull
    @Override
    public NewVocabDoseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NewVocabDoseHolder(LayoutInflater.from(context).inflate(R.layout.daily_quiz_day_wise_single_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull NewVocabDoseHolder holder, int position) {
        holder.setData(position, listHashMap);
    }

    @Override
    public int getItemCount() {
        // One section row per key, not per post.
        return listHashMap.size();
    }

    public class NewVocabDoseHolder extends RecyclerView.ViewHolder {
        TextView day;
        RecyclerView listRV;

        public NewVocabDoseHolder(@NonNull View itemView) {
            super(itemView);
            day = itemView.findViewById(R.id.quiz_day_tv);
            listRV = itemView.findViewById(R.id.quizRV);
            // Each holder creates its layout manager once, and it is kept when the holder is
            // recycled.
            listRV.setLayoutManager(new LinearLayoutManager(context));
        }

        @SuppressLint("SetTextI18n")
        public void setData(int position, LinkedHashMap<String, ArrayList<PostResponse>> listHashMap) {
            // A linear scan over the keys: position 2 matches the third key. The loop keeps going
            // past the match to the end of the key set.
            int j = 0;
            for (String key : listHashMap.keySet()) {
                if (j == position) {
                    ArrayList<PostResponse> listRes = listHashMap.get(key);

                    // The heading comes from the first post's creation_time, read as epoch
                    // milliseconds. An empty list for a key throws, as does a non-numeric time.
                    // Relative text containing "hour", "minute" or "Just Now" becomes "Today";
                    // otherwise the relative span, such as "2 days ago", is shown.
                    if (DateUtils.getRelativeTimeSpanString(Long.parseLong(listHashMap.get(key).get(0).getCreation_time())).toString().contains("hour")
                            || DateUtils.getRelativeTimeSpanString(Long.parseLong(listHashMap.get(key).get(0).getCreation_time())).toString().contains("minute")
                            || DateUtils.getRelativeTimeSpanString(Long.parseLong(listHashMap.get(key).get(0).getCreation_time())).toString().contains("Just Now")) {
                        day.setText("Today");
                    } else {
                        day.setText(DateUtils.getRelativeTimeSpanString(Long.parseLong(listHashMap.get(key).get(0).getCreation_time())));
                    }
                    // A new nested adapter is built from this key's list on every bind, replacing
                    // whatever the recycled row held before.
                    setAdapter(listRes, listRV);
                }
                j++;
            }
        }
    }

    private void setAdapter(ArrayList<PostResponse> listRes, RecyclerView listRV) {
        // current_affair and review_of_day use CurrentAffairAdapter, which also receives the type.
        // vocab and user_post_type_article use VocabDoseAdapter.
        switch (FRAG_TYPE) {
            case "current_affair":
            case "review_of_day":
                listRV.setAdapter(new CurrentAffairAdapter(context, listRes, FRAG_TYPE));
                break;
            case "vocab":
            case "user_post_type_article":
                listRV.setAdapter(new VocabDoseAdapter(listRes, context));
                break;
        }
    }
}
