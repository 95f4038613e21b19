/*
 * Lists the comments of a post, or the replies to one comment. When a post is set, its card is an
 * extra first row, and offset shifts every comment position by that row. Each CommentHolder binds
 * one PostComment and handles its own taps: edit and delete for the signed-in user's comments,
 * reply to open the reply list, and the name to open the profile. Edits and deletes go through
 * send, which checks the network, shows the server's message and runs the success step only when
 * status is "true". While a comment is being edited, the public holder points at its row, so
 * people picked in TagSelection land in that row's editor.
 */
package com.cybevan.main.app.Feeds.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.cybevan.main.app.CustomViews.SingleFeedView;
import com.cybevan.main.app.Feeds.Activity.PostActivity;
import com.cybevan.main.app.Feeds.Activity.TagSelection;
import com.cybevan.main.app.Feeds.Fragment.CommonFragment;
import com.cybevan.main.app.Model.People;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Response.PostResponse;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.RetrofitResponse;
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface;
import com.cybevan.main.app.Utils.SharedPreference;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.nex3z.flowlayout.FlowLayout;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Comments of one post, under the post's own card (row 0 when the post is known). A comment of
 * the signed-in user can be edited in place (text and tagged people) or deleted; a top-level
 * comment opens its replies. holder is the row being edited, which receives the people picked in
 * TagSelection (PostActivity routes them while is_user_editing_comment is set).
 */
public class CommentRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types: 0 is the post card, which can only be at position 0; 1 is a comment row.
     */
    private static final int TYPE_POST = 0;
    private static final int TYPE_COMMENT = 1;

    private final Activity activity;
    private final CommonFragment commonFragment;
    private final ArrayList<PostComment> comments;
    /**
     * May be null, and then there is no card row and positions map straight onto comments.
     */
    private PostResponse post;
    /** Parent comment id when the list holds replies, else empty. */
    private final String parentId;
    /**
     * Set when editing starts or the tag picker opens, and reset to null by stopEditing. It holds
     * one row at a time.
     */
    public CommentHolder holder;

    public CommentRVAdapter(Activity activity, CommonFragment commonFragment, PostResponse post, ArrayList<PostComment> comments, String parentId) {
        this.activity = activity;
        this.commonFragment = commonFragment;
        this.post = post;
        this.comments = comments;
        // A null parent is turned into an empty string, so the isEmpty checks treat both the same
        // way, as a top-level list.
        this.parentId = parentId == null ? "" : parentId;
    }

    public void setPost(PostResponse post) {
        this.post = post;
        // A full refresh is needed, because setting or clearing the post changes offset and so
        // shifts every row by one.
        notifyDataSetChanged();
    }

    /**
     * Example: with a post and 5 comments, the count is 6, and position 3 binds comments.get(2).
     */
    private int offset() {
        return post != null ? 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return position < offset() ? TYPE_POST : TYPE_COMMENT;
    }

    @Override
    public int getItemCount() {
        return comments.size() + offset();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_POST) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_feeds, parent, false);
            return new PostHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_post_comment, parent, false);
        return new CommentHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof PostHolder) {
            // The card type follows the feed's own rule.
            ArrayList<PostResponse> single = new ArrayList<>();
            single.add(post);
            // A throwaway FeedRVAdapter over a one-item list is built only to ask which view type
            // it gives this post at position 0.
            int type = new FeedRVAdapter(activity, single, activity).getItemViewType(0);
            ((PostHolder) viewHolder).singleFeedView.SetFeed(post, type);
        } else {
            ((CommentHolder) viewHolder).bind(comments.get(position - offset()));
        }
    }

    private class PostHolder extends RecyclerView.ViewHolder implements SingleFeedView.DeletePostCallback {
        final SingleFeedView singleFeedView;

        PostHolder(View itemView) {
            super(itemView);
            singleFeedView = new SingleFeedView(activity, this);
            singleFeedView.InitViews(itemView);
        }

        @Override
        public void deletepost(PostResponse deleted) {
            // A post deleted from its card is reported to the fragment, which owns what happens to
            // the screen next.
            commonFragment.onPostRemoved(deleted);
        }
    }

    public class CommentHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView profileIV, optionIV, commentIV;
        TextView nameTV, timeTV, commentTV, replyTV;
        LinearLayout editLL;
        EditText editET;
        FlowLayout editTagFL;
        ImageView editTagIV;
        Button saveBtn, cancelBtn;
        PostComment comment;
        /** People tagged while editing; compared with the comment's tags on save. */
        ArrayList<People> editTags = new ArrayList<>();

        CommentHolder(View itemView) {
            super(itemView);
            profileIV = itemView.findViewById(R.id.commentProfileIV);
            nameTV = itemView.findViewById(R.id.commentNameTV);
            timeTV = itemView.findViewById(R.id.commentTimeTV);
            commentTV = itemView.findViewById(R.id.commentTextTV);
            commentIV = itemView.findViewById(R.id.commentImageIV);
            optionIV = itemView.findViewById(R.id.commentOptionIV);
            replyTV = itemView.findViewById(R.id.commentReplyTV);
            editLL = itemView.findViewById(R.id.commentEditLL);
            editET = itemView.findViewById(R.id.commentEditET);
            editTagFL = itemView.findViewById(R.id.commentEditTagFL);
            editTagIV = itemView.findViewById(R.id.commentEditTagIV);
            saveBtn = itemView.findViewById(R.id.commentEditSaveBtn);
            cancelBtn = itemView.findViewById(R.id.commentEditCancelBtn);
            optionIV.setOnClickListener(this);
            replyTV.setOnClickListener(this);
            editTagIV.setOnClickListener(this);
            saveBtn.setOnClickListener(this);
            cancelBtn.setOnClickListener(this);
            nameTV.setOnClickListener(this);
        }

        void bind(PostComment comment) {
            this.comment = comment;
            String name = Helper.CapitalizeText(comment.name);
            nameTV.setText(name);
            timeTV.setText(SingleFeedView.relativeTime(comment.creation_time));
            commentTV.setText(commentText(comment));
            // Every bind closes the editor, so a recycled row that was mid-edit shows plain text
            // for its new comment.
            editLL.setVisibility(View.GONE);
            commentTV.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(comment.image)) {
                commentIV.setVisibility(View.VISIBLE);
                Helper.displayImageOriginal(activity, commentIV, comment.image);
            } else {
                commentIV.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(comment.profile_picture)) {
                Ion.with(profileIV.getContext()).load(comment.profile_picture).asBitmap().setCallback(new FutureCallback<Bitmap>() {
                    @Override
                    public void onCompleted(Exception e, Bitmap result) {
                        // Ion finishes later. If the row has been rebound to another comment by
                        // then, the references differ and the bitmap is dropped instead of landing
                        // on the wrong row.
                        if (CommentHolder.this.comment != comment)
                            return;
                        if (result != null)
                            profileIV.setImageBitmap(result);
                        else
                            profileIV.setImageResource(R.mipmap.default_pic);
                    }
                });
            } else {
                TextDrawable drawable = Helper.GetDrawable(name, activity, comment.user_id);
                if (drawable != null)
                    profileIV.setImageDrawable(drawable);
                else
                    profileIV.setImageResource(R.mipmap.default_pic);
            }
            // Only the signed-in user's own comments get the edit and delete menu.
            optionIV.setVisibility(isOwn(comment) ? View.VISIBLE : View.GONE);
            // Replies have no replies of their own.
            replyTV.setVisibility(TextUtils.isEmpty(parentId) ? View.VISIBLE : View.GONE);
            // A null, empty or "0" reply count shows the bare label; a count of "3" shows the
            // label followed by "(3)".
            replyTV.setText(TextUtils.isEmpty(comment.reply_count) || "0".equals(comment.reply_count)
                    ? activity.getString(R.string.comment_reply)
                    : String.format("%s (%s)", activity.getString(R.string.comment_reply), comment.reply_count));
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.commentOptionIV) {
                PopupMenu popup = new PopupMenu(activity, v);
                popup.getMenu().add(0, 1, 0, R.string.comment_edit);
                popup.getMenu().add(0, 2, 1, R.string.delete);
                popup.setOnMenuItemClickListener(item -> {
                    // Item 1 edits; any other id, which here can only be 2, deletes.
                    if (item.getItemId() == 1)
                        startEditing();
                    else
                        confirmDelete();
                    return true;
                });
                popup.show();
            } else if (id == R.id.commentReplyTV) {
                Intent intent = new Intent(activity, PostActivity.class);
                intent.putExtra("frag_type", "comment_list");
                intent.putExtra("comment_id", comment.id);
                intent.putExtra("post_id", comment.post_id);
                // Passes the post along so the reply screen can show its card too.
                intent.putExtra("post", post);
                activity.startActivity(intent);
            } else if (id == R.id.commentEditTagIV) {
                // holder is set before the picker opens so its result comes back to this row. The
                // flag on PostActivity tells PostActivity to route it here. In any other host
                // activity, the tap only sets holder.
                holder = this;
                if (activity instanceof PostActivity) {
                    ((PostActivity) activity).is_user_editing_comment = true;
                    Intent intent = new Intent(activity, TagSelection.class);
                    // The current picks are sent so the picker starts from them.
                    intent.putExtra("already_tagged_people", editTags);
                    activity.startActivityForResult(intent, ((PostActivity) activity).TAG_USER);
                }
            } else if (id == R.id.commentEditSaveBtn) {
                // An empty edit is flagged on the field and never sent.
                if (TextUtils.isEmpty(Helper.GetText(editET))) {
                    Helper.DataNotValid(editET);
                } else {
                    API_EDIT_COMMENT();
                }
            } else if (id == R.id.commentEditCancelBtn) {
                stopEditing();
            } else if (id == R.id.commentNameTV) {
                Helper.GoToProfileActivity(activity, comment.user_id, false);
            }
        }

        private void startEditing() {
            holder = this;
            editLL.setVisibility(View.VISIBLE);
            commentTV.setVisibility(View.GONE);
            editET.setText(comment.comment);
            // editTags is rebuilt from the comment's saved tags, which drops any unsaved picks
            // from an earlier edit; AddViewToEditTagPeople refills the list along with the chips.
            editTags = new ArrayList<>();
            editTagFL.removeAllViews();
            if (comment.tag_people != null)
                for (People people : comment.tag_people)
                    AddViewToEditTagPeople(people);
        }

        private void stopEditing() {
            if (activity instanceof PostActivity)
                ((PostActivity) activity).is_user_editing_comment = false;
            editLL.setVisibility(View.GONE);
            commentTV.setVisibility(View.VISIBLE);
            // Clearing holder means tag results no longer target this row.
            holder = null;
        }

        /** Clears the people tagged in the edit, before TagSelection's full list comes back. */
        public void ClearEditTagPeople() {
            editTags.clear();
            editTagFL.removeAllViews();
        }

        /** Adds a person to the comment being edited, as a removable chip. */
        public void AddViewToEditTagPeople(final People people) {
            // People are compared by id, so a person is added only once; every tagged person must
            // have a non-null id.
            for (People tagged : editTags)
                if (tagged.getId().equals(people.getId()))
                    return;
            editTags.add(people);
            final View chip = View.inflate(activity, R.layout.single_textview_people_tag, null);
            ((TextView) chip.findViewById(R.id.nameTV)).setText(people.getName());
            // The chip's delete icon drops this person from the pending tags and removes the chip.
            chip.findViewById(R.id.deleteIV).setOnClickListener(v -> {
                editTags.remove(people);
                editTagFL.removeView(chip);
            });
            editTagFL.addView(chip);
        }

        private void confirmDelete() {
            new AlertDialog.Builder(activity)
                    .setTitle(activity.getString(R.string.app_name))
                    .setMessage(activity.getString(R.string.delete_comment_message))
                    .setPositiveButton(R.string.delete, (dialog, which) -> API_DELETE_COMMENT())
                    .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                    .show();
        }

        private void API_EDIT_COMMENT() {
            final String text = Helper.GetText(editET);
            ArrayList<String> oldIds = new ArrayList<>();
            if (comment.tag_people != null)
                for (People people : comment.tag_people)
                    oldIds.add(people.getId());
            ArrayList<String> newIds = new ArrayList<>();
            for (People people : editTags)
                newIds.add(people.getId());
            // The tags are compared as id sets. Example: old ids a and b, new ids b and c give
            // added "c" and removed "a"; an empty list joins to "".
            ArrayList<String> added = new ArrayList<>(newIds);
            added.removeAll(oldIds);
            ArrayList<String> removed = new ArrayList<>(oldIds);
            removed.removeAll(newIds);
            send(api().API_EDIT_COMMENT(comment.id, userId(), comment.post_id, text, TextUtils.join(",", added), TextUtils.join(",", removed)), response -> {
                // The local copy is updated only after the server accepts the edit.
                // notifyItemChanged then rebinds the row, which closes the editor and shows the
                // new text with its tags.
                comment.comment = text;
                comment.tag_people = new ArrayList<>(editTags);
                stopEditing();
                notifyItemChanged(getAdapterPosition());
            });
        }

        private void API_DELETE_COMMENT() {
            send(api().API_DELETE_COMMENT(comment.id, userId(), comment.post_id), response -> {
                // The position is read before removal, since afterwards the holder no longer maps
                // to the removed item.
                int position = getAdapterPosition();
                comments.remove(comment);
                notifyItemRemoved(position);
                // The fragment is told there is one comment fewer, so it can update the count it
                // shows.
                commonFragment.onCommentCountChanged(-1);
            });
        }
    }

    /** Comment text followed by the tagged names. */
    private static String commentText(PostComment comment) {
        // Example: the text "Nice" tagged with X and Y gives "Nice @X @Y"; a null text gives just
        // the tags.
        StringBuilder text = new StringBuilder(comment.comment == null ? "" : comment.comment);
        if (comment.tag_people != null)
            for (People people : comment.tag_people)
                text.append(" @").append(people.getName());
        return text.toString();
    }

    private boolean isOwn(PostComment comment) {
        // A comment with no user_id never counts as the signed-in user's own.
        return comment.user_id != null && comment.user_id.equals(userId());
    }

    private WebInterface api() {
        // Builds the service from the shared Retrofit instance each time it is called.
        return AppController.getRetrofitInstance().create(WebInterface.class);
    }

    /**
     * Requires a stored signed-in user; it is read fresh on every call.
     */
    private static String userId() {
        return SharedPreference.getInstance().getLoggedInUser().getId();
    }

    private interface SuccessAction {
        void run(JSONObject response);
    }

    private void send(Call<JsonObject> call, final SuccessAction onSuccess) {
        // With no network, the call is never enqueued and the success step never runs.
        if (!Helper.isNetworkConnected(activity)) {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
            return;
        }
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.body() == null)
                    return;
                try {
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    // The server's message is shown on success as well as on failure.
                    Toast.makeText(activity, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                    // Only the string "true" counts as success. Any other status sends auth_code
                    // to the shared handler, and the success step is skipped.
                    if (jsonObject.optString("status").equals("true"))
                        onSuccess.run(jsonObject);
                    else
                        RetrofitResponse.GetApiData(activity, jsonObject.optString("auth_code"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** One item of get_post_comment's data (Gson). */
    public static class PostComment implements Serializable {
        public String id;
        public String user_id;
        public String post_id;
        public String parent_id;
        public String comment;
        public String image;
        public String creation_time;
        public String name;
        public String profile_picture;
        public String reply_count;
        public ArrayList<People> tag_people;
    }
}
