/*
 * Binds a list of Comment records into rows of item_video_comment, showing each comment's name,
 * text and relative time while hiding the reply and menu controls. Rows are created from that
 * layout and their views cached in CommentVH; binding reads the comment at the row's position from
 * the shared list.
 */
package com.cybevan.main.app.Study.Adapter;

import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.Model.Comment;
import com.cybevan.main.app.R;

import java.util.List;

/**
 * The comments under a study video (Study_Video_Detail): who wrote each, when, and the text, in the
 * row layout of the video screens' comments.
 */
public class StudyCommentAdapter extends RecyclerView.Adapter<StudyCommentAdapter.CommentVH> {

    /**
     * Held by reference, so the caller's later changes to this list reach the adapter, which still
     * has to be told through the RecyclerView notify calls.
     */
    private final List<Comment> commentList;

    public StudyCommentAdapter(List<Comment> commentList) {
        this.commentList = commentList;
    }

    @NonNull
    @Override
    public CommentVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CommentVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CommentVH holder, int position) {
        Comment comment = commentList.get(position);
        holder.nameTV.setText(comment.getName());
        holder.commentTV.setText(comment.getComment());
        String time = comment.getCreation_time();
        // Only an all-digit value is parsed, as milliseconds for getRelativeTimeSpanString; empty
        // or non-numeric values such as "12:30" leave the time blank.
        holder.timeTV.setText(TextUtils.isEmpty(time) || !TextUtils.isDigitsOnly(time) ? ""
                : DateUtils.getRelativeTimeSpanString(Long.parseLong(time)));
        // Hidden on every bind because rows are recycled and this list offers no reply or menu
        // actions.
        holder.replyTV.setVisibility(View.GONE);
        holder.menuIV.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return commentList.size();
    }

    /**
     * Looks up the row's views once per created row, so binding does not search the view tree
     * again.
     */
    static class CommentVH extends RecyclerView.ViewHolder {
        final TextView nameTV, commentTV, timeTV, replyTV;
        final View menuIV;

        CommentVH(View itemView) {
            super(itemView);
            nameTV = itemView.findViewById(R.id.commentNameTV);
            commentTV = itemView.findViewById(R.id.commentTextTV);
            timeTV = itemView.findViewById(R.id.commentTimeTV);
            replyTV = itemView.findViewById(R.id.commentReplyTV);
            menuIV = itemView.findViewById(R.id.commentMenuIV);
        }
    }
}
