/*
 * Shows one row per main category, each with an image, a name and a comma-joined list of that
 * category's sub-streams that are marked true in the shared selection map. The adapter keeps the
 * caller's selection map by reference and reads it on every bind. Tapping a row asks the host
 * activity, which must be a ChooseCatToPost, to swap in a ChooseSubExamToPost for that category on
 * the back stack.
 */
package com.cybevan.main.app.Feeds.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.Feeds.Activity.ChooseCatToPost;
import com.cybevan.main.app.Feeds.Fragment.ChooseSubExamToPost;
import com.cybevan.main.app.Feeds.Fragment.CourseSelectionToPost;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Response.Registration.StreamResponse;
import com.cybevan.main.app.Response.Registration.SubStreamResponse;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ChooseExamToPostAdapter extends RecyclerView.Adapter<ChooseExamToPostAdapter.ViewHolder> {

    Context context;
    /**
     * Sets both the row count and the order of rows; position i binds mainCats.get(i).
     */
    ArrayList<StreamResponse> mainCats;
    /**
     * For each main category, maps each of its sub-streams to whether it is selected. Because it
     * is a LinkedHashMap, the subtitle lists names in insertion order.
     */
    private final LinkedHashMap<StreamResponse, LinkedHashMap<SubStreamResponse, Boolean>> selectedExams;
    CourseSelectionToPost fragment;

    public ChooseExamToPostAdapter(Context context, LinkedHashMap<StreamResponse, LinkedHashMap<SubStreamResponse, Boolean>> selectedExams, ArrayList<StreamResponse> mainCats, CourseSelectionToPost fragment) {
        this.context = context;
        this.selectedExams = selectedExams;
        this.mainCats = mainCats;
        this.fragment = fragment;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.ibt_course_selection_single_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder account, int i) {
        account.setData(mainCats.get(i), selectedExams);
    }

    private ArrayList<String> getSubCategoryString(ArrayList<SubStreamResponse> array, String categoryId) {
        ArrayList<String> arrayList = new ArrayList<>();
        for (SubStreamResponse response : array) {
            if (response.getParent_id().equals(categoryId)) {
                arrayList.add(response.getText_name());
            }
        }
        return arrayList;
    }

    @Override
    public int getItemCount() {
        return mainCats.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView title, subTitle;
        LinearLayout parent;
        View view;

        public ViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.examsCategoryIV);
            title = view.findViewById(R.id.examsCategoryTitleTV);
            subTitle = view.findViewById(R.id.examsCategorySubtitleTV);
            parent = view.findViewById(R.id.examsCategoryMainLL);
            this.view = view.findViewById(R.id.dividerV);
        }

        public void setData(StreamResponse response, LinkedHashMap<StreamResponse, LinkedHashMap<SubStreamResponse, Boolean>> subStreamResponseList) {
            Ion.with(imageView)
                    .placeholder(R.mipmap.thumbnail_placeholder)
                    .load(response.getImage());
            title.setText(response.getText_name());
            // Every category in mainCats needs an entry here: a missing key returns null and the
            // loop below then throws.
            LinkedHashMap<SubStreamResponse, Boolean> arrayList = subStreamResponseList.get(response);
            String liveSubCats = "";
            for (SubStreamResponse subStreamResponse : arrayList.keySet()) {
                // Unboxes the Boolean, so a null value would throw. For example, entries {A: true,
                // B: false, C: true} give the subtitle "A, C".
                if (arrayList.get(subStreamResponse)) {
                    // The separator is added only once the string already holds a name, so the
                    // result has no leading ", ".
                    if (!TextUtils.isEmpty(liveSubCats)) {
                        liveSubCats = liveSubCats + ", " + subStreamResponse.getText_name();
                    } else
                        liveSubCats = subStreamResponse.getText_name();
                }
            }

            // With nothing selected the subtitle is the empty string, and it stays visible.
            subTitle.setText(liveSubCats);
            subTitle.setVisibility(View.VISIBLE);

            // The cast assumes the adapter was built with a ChooseCatToPost context. The fragment
            // receives the same inner map object that the subtitle was built from, and the
            // "sub_cat" back-stack entry lets Back return to this list.
            parent.setOnClickListener(v -> {
                ((ChooseCatToPost) context).getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.container_fragment_FL, ChooseSubExamToPost.newInstance(response, response.getText_name(),
                                selectedExams.get(response)))
                        .addToBackStack("sub_cat")
                        .commit();
            });
        }
    }
}
