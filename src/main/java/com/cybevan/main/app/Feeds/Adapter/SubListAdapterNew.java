/*
 * Lists a unit's chapters with 1-based numbers and a live mark, and routes taps on the chapter
 * name to an overridable hook.
 */
package com.cybevan.main.app.Feeds.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.Practice.Modal.Chapter;
import com.cybevan.main.app.R;

import java.util.List;

/**
 * Numbered chapter names of a unit, with the live mark for live chapters. A tap reports the
 * chapter through OnsubTextClick, which the creator overrides.
 */
public class SubListAdapterNew extends RecyclerView.Adapter<SubListAdapterNew.ViewHolder> {

    private final List<Chapter> chapters;
    private final Context context;

    public SubListAdapterNew(List<Chapter> chapters, Context context) {
        this.chapters = chapters;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.single_row_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Chapter chapter = chapters.get(position);
        // Numbering is position plus one, so row 0 reads "1.".
        holder.countText.setText((position + 1) + ".");
        holder.listTV.setText(chapter.getName());
        // The mark shows only when is_live is exactly "1"; any other value, null included, hides
        // it.
        holder.liveIv.setVisibility("1".equals(chapter.getIs_live()) ? View.VISIBLE : View.GONE);
        // Only the name text is clickable, not the whole row; the listener is replaced on each
        // bind.
        holder.listTV.setOnClickListener(v -> OnsubTextClick(chapter.getName(), chapter.getId()));
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
        return chapters == null ? 0 : chapters.size();
    }

    /**
     * Empty here, so taps do nothing unless it is overridden; the name comes first, then the id.
     */
    public void OnsubTextClick(String chapterName, String chapterId) {
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView listTV, countText;
        final ImageView liveIv;

        ViewHolder(View itemView) {
            super(itemView);
            listTV = itemView.findViewById(R.id.listItem);
            countText = itemView.findViewById(R.id.countText);
            liveIv = itemView.findViewById(R.id.liveIV);
        }
    }
}
