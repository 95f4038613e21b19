/*
 * Renders comment rows and runs the edit and delete requests for the signed-in user's own
 * comments. CommentHolder.bind reads activity.type to decide whether a reply link appears. It also
 * compares the logged-in user id with the comment's user id to decide whether the row menu
 * appears. The menu leads to showEditDialog or a delete confirmation, which call the two Retrofit
 * methods. Their callbacks read the body through parse, then change the activity's shared list and
 * notify only the affected position. Offline checks, failures, empty bodies and false statuses all
 * leave the list untouched.
 */
package com.cybevan.main.app.video.Adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cybevan.main.app.Model.Comment;
import com.cybevan.main.app.Model.Video;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.RetrofitResponse;
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface;
import com.cybevan.main.app.Utils.SharedPreference;
import com.cybevan.main.app.video.Activity.Video_Detail_IBT;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Comments of a video on Video_Detail_IBT. The list is the activity's own (it appends pages to it
 * and calls notifyDataSetChanged). On the video page each comment offers "Reply", which opens the
 * same screen in "comment_list" mode for that thread; the user's own comments can be edited or
 * deleted from the row menu.
 */
public class Video_Comment_Adapter extends RecyclerView.Adapter<Video_Comment_Adapter.CommentHolder> {

    private final List<Comment> commentList;
    private final Video_Detail_IBT activity;
    /**
     * Its id goes with every edit and delete request, and the whole object is handed to the thread
     * screen opened from a reply link.
     */
    private final Video video;

    public Video_Comment_Adapter(List<Comment> commentList, Video_Detail_IBT activity, Video video) {
        this.commentList = commentList;
        this.activity = activity;
        this.video = video;
    }

    @NonNull
    @Override
    public CommentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_comment, parent, false);
        return new CommentHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CommentHolder holder, int position) {
        holder.bind(commentList.get(position));
    }

    @Override
    public int getItemCount() {
        return commentList == null ? 0 : commentList.size();
    }

    /** "1699999999000" (ms) or "1699999999" (s) become "5 minutes ago"; other text is shown as is. */
    static String formatTime(String time) {
        // Null becomes an empty string. Non-numeric text, such as an already formatted date, is
        // returned untouched, so parseLong below only ever sees digits.
        if (TextUtils.isEmpty(time) || !TextUtils.isDigitsOnly(time)) {
            return time == null ? "" : time;
        }
        long value = Long.parseLong(time);
        // Values under 100,000,000,000 are taken as seconds. For example, 1699999999 becomes
        // 1699999999000 ms, while a 13-digit millisecond value is already above the cut-off and
        // kept as is.
        if (value < 100000000000L) {
            value *= 1000;
        }
        // With a minute as the minimum resolution, the text is never given in seconds.
        return DateUtils.getRelativeTimeSpanString(value, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
    }

    /**
     * Not static, so each holder can reach the adapter's activity, video, list and request
     * methods.
     */
    class CommentHolder extends RecyclerView.ViewHolder {
        final ImageView profileIV, menuIV;
        final TextView nameTV, timeTV, commentTV, replyTV;

        CommentHolder(@NonNull View itemView) {
            super(itemView);
            profileIV = itemView.findViewById(R.id.commentProfileIV);
            menuIV = itemView.findViewById(R.id.commentMenuIV);
            nameTV = itemView.findViewById(R.id.commentNameTV);
            timeTV = itemView.findViewById(R.id.commentTimeTV);
            commentTV = itemView.findViewById(R.id.commentTextTV);
            replyTV = itemView.findViewById(R.id.commentReplyTV);
        }

        void bind(final Comment comment) {
            nameTV.setText(comment.getName());
            commentTV.setText(comment.getComment());
            timeTV.setText(formatTime(comment.getCreation_time()));
            // An empty picture sets the grey image directly instead of calling Glide, which also
            // clears any avatar left over from a recycled row. Glide's placeholder and error
            // images keep a failed load looking the same.
            if (TextUtils.isEmpty(comment.getProfile_picture())) {
                profileIV.setImageResource(R.drawable.profile_grey);
            } else {
                Glide.with(activity).load(comment.getProfile_picture())
                        .placeholder(R.drawable.profile_grey).error(R.drawable.profile_grey).into(profileIV);
            }

            // Replies have no replies of their own, so the thread screen shows no reply link.
            if ("comment_list".equalsIgnoreCase(activity.type)) {
                replyTV.setVisibility(View.GONE);
            } else {
                replyTV.setVisibility(View.VISIBLE);
                String count = comment.getSub_comment_count();
                // A missing or "0" count shows "Reply", while "3" shows "Replies (3)". The count
                // is shown as given, never parsed.
                replyTV.setText(TextUtils.isEmpty(count) || count.equals("0") ? "Reply" : "Replies (" + count + ")");
                // Opens a fresh Video_Detail_IBT in "comment_list" mode. It passes the video both
                // whole and by id, plus this comment's id as "parent_id".
                replyTV.setOnClickListener(v -> {
                    Intent intent = new Intent(activity, Video_Detail_IBT.class);
                    intent.putExtra("type", "comment_list");
                    intent.putExtra("data", video);
                    intent.putExtra("video_id", video.getId());
                    intent.putExtra("parent_id", comment.getId());
                    activity.startActivity(intent);
                });
            }

            // The logged-in id is the receiver of equals, so a comment with a null user_id simply
            // counts as not the user's own.
            boolean own = SharedPreference.getInstance().getLoggedInUser().getId().equals(comment.getUser_id());
            menuIV.setVisibility(own ? View.VISIBLE : View.GONE);
            menuIV.setOnClickListener(v -> {
                PopupMenu popupMenu = new PopupMenu(activity, menuIV);
                // Ids 1 and 2 are what the click handler tells apart. Any id other than 1 takes
                // the delete branch.
                popupMenu.getMenu().add(0, 1, 0, "Edit");
                popupMenu.getMenu().add(0, 2, 1, "Delete");
                popupMenu.setOnMenuItemClickListener(item -> {
                    if (item.getItemId() == 1) {
                        showEditDialog(comment);
                    } else {
                        // Delete waits for confirmation, and only "Yes" sends the request. "No"
                        // just closes the dialog.
                        new AlertDialog.Builder(activity)
                                .setTitle("Delete Comment")
                                .setMessage("Are you sure you want to delete this comment?")
                                .setPositiveButton("Yes", (dialog, which) -> API_DELETE_VIDEO_COMMENT(comment))
                                .setNegativeButton("No", (dialog, which) -> dialog.dismiss())
                                .show();
                    }
                    // Returning true marks the menu click as handled.
                    return true;
                });
                popupMenu.show();
            });
        }
    }

    private void showEditDialog(final Comment comment) {
        final EditText editText = new EditText(activity);
        editText.setText(comment.getComment());
        // Puts the cursor after the existing text so the user can keep typing at the end.
        editText.setSelection(editText.getText().length());
        new AlertDialog.Builder(activity)
                .setTitle("Edit Comment")
                .setView(editText)
                .setPositiveButton("Update", (dialog, which) -> {
                    // The trimmed text is both checked and sent, so "  hi " is saved as "hi".
                    // Whitespace-only input shows a toast, the dialog closes without a request,
                    // and the user must reopen the editor.
                    String text = editText.getText().toString().trim();
                    if (TextUtils.isEmpty(text)) {
                        Toast.makeText(activity, "Comment cannot be empty", Toast.LENGTH_SHORT).show();
                    } else {
                        API_EDIT_VIDEO_COMMENT(comment, text);
                    }
                })
                .setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss())
                .show();
    }

    private void API_EDIT_VIDEO_COMMENT(final Comment comment, final String text) {
        // Checked before building the call, so nothing is queued offline and the comment keeps its
        // old text.
        if (!Helper.isNetworkConnected(activity)) {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
            return;
        }
        AppController.getRetrofitInstance().create(WebInterface.class)
                .API_EDIT_VIDEO_COMMENT(comment.getId(), SharedPreference.getInstance().getLoggedInUser().getId(), video.getId(), text)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // An empty body or unparseable JSON gives null, and such responses are
                        // dropped without a message.
                        JSONObject json = parse(response);
                        if (json == null) return;
                        // optString turns a JSON boolean true into "true" as well. A missing
                        // status gives an empty string and takes the error branch.
                        if (json.optString("status").equals("true")) {
                            // The local Comment is changed only after the server accepts the edit.
                            // indexOf gives -1 when the comment is no longer in the list, and then
                            // no row is refreshed.
                            comment.setComment(text);
                            int index = commentList.indexOf(comment);
                            if (index >= 0) notifyItemChanged(index);
                        } else {
                            // The auth_code is handed to RetrofitResponse.GetApiData before the
                            // server's message is shown.
                            RetrofitResponse.GetApiData(activity, json.optString("auth_code"));
                            Toast.makeText(activity, json.optString("message"), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // A network or conversion failure shows the throwable's message and leaves
                        // the comment as it was.
                        Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /** Removes the comment and tells the video lists the comment count changed. */
    private void API_DELETE_VIDEO_COMMENT(final Comment comment) {
        if (!Helper.isNetworkConnected(activity)) {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
            return;
        }
        AppController.getRetrofitInstance().create(WebInterface.class)
                .API_DELETE_VIDEO_COMMENT(comment.getId(), SharedPreference.getInstance().getLoggedInUser().getId(), video.getId())
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        JSONObject json = parse(response);
                        if (json == null) return;
                        if (json.optString("status").equals("true")) {
                            // Removing by index and then calling notifyItemRemoved with the same
                            // index keeps the list and the adapter's positions in step, so only
                            // that row animates out.
                            int index = commentList.indexOf(comment);
                            if (index >= 0) {
                                commentList.remove(index);
                                notifyItemRemoved(index);
                            }
                            // Runs on every successful delete, even when the comment was no longer
                            // found in the list.
                            activity.Comment_Update();
                        } else {
                            RetrofitResponse.GetApiData(activity, json.optString("auth_code"));
                            Toast.makeText(activity, json.optString("message"), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private static JSONObject parse(Response<JsonObject> response) {
        // Retrofit leaves body null for non-2xx responses, so server errors end here without a
        // message.
        if (response.body() == null) return null;
        try {
            // Converts Gson's JsonObject to an org.json JSONObject through its JSON text, so
            // callers can use optString with its empty-string default for missing keys.
            return new JSONObject(response.body().toString());
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
