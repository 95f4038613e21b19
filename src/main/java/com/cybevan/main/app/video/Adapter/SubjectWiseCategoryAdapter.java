/*
 * Shows one row per Course_Subject_Data with its display name and, on tap, opens the see-all video
 * screen for that subject. The name is picked once per bind by subjectName, and the same value
 * goes into the row label and the "video_category_name" extra, so the two always match. The list
 * and mainId are kept as passed in and never changed here, so whoever owns the list must call the
 * notify methods after changing it.
 */
package com.cybevan.main.app.video.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.DailyDose.Model.Course_Subject_Data;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.SharedPreference;
import com.cybevan.main.app.video.Activity.IBTVideooActivity;

import java.util.ArrayList;

/**
 * Subjects of the selected video category on the Videos home. A tap opens the see-all video list
 * for that subject; the category is stored as "main_cat_id", which that screen sends with its
 * requests. Subject names follow the app language (Hindi name for language 2 when there is one).
 */
public class SubjectWiseCategoryAdapter extends RecyclerView.Adapter<SubjectWiseCategoryAdapter.SubjectHolder> {

    private final Activity activity;
    private final ArrayList<Course_Subject_Data> subjects;
    /**
     * Written to "main_cat_id" on each tap. When it is null or empty, the stored value is left
     * alone, so the next screen reads whatever category was saved earlier.
     */
    private final String mainId;

    public SubjectWiseCategoryAdapter(Activity activity, ArrayList<Course_Subject_Data> subjects, String mainId) {
        this.activity = activity;
        this.subjects = subjects;
        this.mainId = mainId;
    }

    @NonNull
    @Override
    public SubjectHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subject_wise_category, parent, false);
        return new SubjectHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SubjectHolder holder, int position) {
        // Captured by the click lambda below. Rebinding a recycled holder replaces the listener,
        // so a tap always opens the subject the row currently shows.
        final Course_Subject_Data subject = subjects.get(position);
        final String name = subjectName(subject);
        holder.nameTV.setText(name);
        holder.itemView.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(mainId)) {
                SharedPreference.getInstance().putString("main_cat_id", mainId);
            }
            Intent intent = new Intent(activity, IBTVideooActivity.class);
            intent.putExtra("frag_type", "see_all_videos");
            intent.putExtra("sub_cat", subject.getId());
            intent.putExtra("video_category_name", name);
            activity.startActivity(intent);
        });
    }

    /**
     * The second name is used only when the language setting is 2 and that name is non-empty. For
     * example, language 2 with an empty second name falls back to getName, and so does any other
     * language value.
     */
    private static String subjectName(Course_Subject_Data subject) {
        if (SharedPreference.getInstance().getInt("language") == 2 && !TextUtils.isEmpty(subject.getName2())) {
            return subject.getName2();
        }
        return subject.getName();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing, so the adapter can be attached before
        // the subjects arrive.
        return subjects == null ? 0 : subjects.size();
    }

    static class SubjectHolder extends RecyclerView.ViewHolder {
        final TextView nameTV;

        SubjectHolder(@NonNull View itemView) {
            super(itemView);
            nameTV = itemView.findViewById(R.id.subjectNameTV);
        }
    }
}
