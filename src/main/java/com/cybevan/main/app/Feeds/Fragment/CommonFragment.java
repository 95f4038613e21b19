/*
 * The factories put the mode and its inputs into the arguments. onCreate reads them and derives
 * the post id and reply parent. onViewCreated wires paging, refresh and the comment composer,
 * picks one adapter per mode, then calls RefreshCommon(true). RefreshCommon sends each mode to its
 * server call. Every call goes through send, which owns the spinner, the loading and endReached
 * flags, and the error text. Handlers fill the fragment's lists in place and move the cursor that
 * loadNextPage relies on.
 */
package com.cybevan.main.app.Feeds.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cybevan.main.app.Common.MainFragment;
import com.cybevan.main.app.Feeds.Activity.FeedsActivity;
import com.cybevan.main.app.Feeds.Activity.PostActivity;
import com.cybevan.main.app.Feeds.Activity.TagSelection;
import com.cybevan.main.app.Feeds.Adapter.CommentRVAdapter;
import com.cybevan.main.app.Feeds.Adapter.NotificationRVAdapter;
import com.cybevan.main.app.Feeds.Adapter.PeopleRVAdapter;
import com.cybevan.main.app.Model.People;
import com.cybevan.main.app.Model.RewardTransaction;
import com.cybevan.main.app.R;
import com.cybevan.main.app.ReferAndEarn.Activity.adapter.ReferHistoryListAdapter;
import com.cybevan.main.app.Response.NotificationResponse;
import com.cybevan.main.app.Response.PostResponse;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.RetrofitResponse;
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface;
import com.cybevan.main.app.Utils.SharedPreference;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.nex3z.flowlayout.FlowLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The lists PostActivity shows, chosen by frag_type:
 * "comment" (a post with its comments and a box to add one, also reached by a comment id alone),
 * "comment_list" (the replies of one comment, or the comments of a post), "notification",
 * "like_list" (people who liked a post), "list_view_all" / "list_expert_view_all" /
 * "list_doubt_expert_view_all" (a given list of people to follow) and
 * "reward_transaction_fragment" (the user's reward history). Server lists are paged by the id of
 * their last item.
 */
public class CommonFragment extends MainFragment {

    /**
     * Passed as the first argument of API_LIKES_COUNT_LIST, together with the post id and cursor.
     */
    private static final String LIKES_URL = "https://admin.learning-portal.example/index.php/data_model/user/post_like/get_post_like_users";

    /** Paging cursor of the notification list (id of its last item, "" for the first page). */
    public String last_activity_id = "";
    /**
     * Set only in comment modes; it stays null otherwise, which onCommentCountChanged and
     * onActivityResult check.
     */
    public CommentRVAdapter commentRVAdapter;

    /**
     * An empty parentId selects top-level comments of the post; when set, the list and add calls
     * use the thread variants.
     */
    private String fragType, postId, commentId, parentId = "";
    private PostResponse post;
    /**
     * Comes from the people-list factory and may be null; showPeopleList treats null as empty.
     */
    private ArrayList<People> peopleList;
    /** Paging cursor of the comment, like and reward lists. */
    private String lastId = "";
    /**
     * True from sending a paged request until its callback, so scrolling cannot start a second
     * page while one is pending.
     */
    private boolean loading;
    /** Set when a later page came back empty; cleared by a refresh. */
    private boolean endReached;

    /**
     * People tagged in the comment being written; their ids go into the add-comment request, and
     * the list is cleared after success.
     */
    private final ArrayList<People> taggedPeople = new ArrayList<>();
    /**
     * These lists are owned here and handed to their adapters, which read them directly; handlers
     * change them in place and then notify.
     */
    private final ArrayList<CommentRVAdapter.PostComment> comments = new ArrayList<>();
    private final ArrayList<NotificationResponse> notifications = new ArrayList<>();
    private final ArrayList<People> likes = new ArrayList<>();
    private final ArrayList<RewardTransaction> rewards = new ArrayList<>();
    private NotificationRVAdapter notificationRVAdapter;
    private PeopleRVAdapter likesAdapter;
    private ReferHistoryListAdapter rewardAdapter;

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView commonRV;
    private LinearLayoutManager layoutManager;
    private TextView errorTV;
    private View composerLL;
    private FlowLayout tagFL;
    private EditText commentET;

    public CommonFragment() {
    }

    /** A post's list ("comment", "comment_list", "notification", "like_list") by post id. */
    public static CommonFragment newInstance(PostResponse post, String fragType, String postId) {
        CommonFragment fragment = new CommonFragment();
        Bundle args = new Bundle();
        args.putSerializable("post", post);
        args.putString("frag_type", fragType);
        args.putString("post_id", postId);
        fragment.setArguments(args);
        return fragment;
    }

    /** As above, keyed on a comment as well: its thread ("comment_list") or its post ("comment"). */
    public static CommonFragment newInstance(PostResponse post, String fragType, String commentId, String postId) {
        CommonFragment fragment = newInstance(post, fragType, postId);
        // Adds to the bundle the delegate already set, so post, type and post id stay alongside
        // the comment id.
        fragment.getArguments().putString("comment_id", commentId);
        return fragment;
    }

    /** A given list of people. */
    public static CommonFragment newInstance(String fragType, int commonPeopleType, ArrayList<People> peopleList) {
        CommonFragment fragment = new CommonFragment();
        Bundle args = new Bundle();
        args.putString("frag_type", fragType);
        args.putInt("common_people_type", commonPeopleType);
        args.putSerializable("people_list_common", peopleList);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only the type is stored; used by modes that need no post, such as notifications and rewards.
     */
    public static CommonFragment newInstance(String fragType) {
        CommonFragment fragment = new CommonFragment();
        Bundle args = new Bundle();
        args.putString("frag_type", fragType);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            fragType = args.getString("frag_type");
            post = (PostResponse) args.getSerializable("post");
            postId = args.getString("post_id");
            commentId = args.getString("comment_id");
            peopleList = (ArrayList<People>) args.getSerializable("people_list_common");
        }
        // When only the post was given, its own id becomes the key for the comment and like calls.
        if (TextUtils.isEmpty(postId) && post != null)
            postId = post.getId();
        // The comment id becomes the reply parent only in comment_list; in comment mode it serves
        // only to find the post.
        if ("comment_list".equals(fragType) && !TextUtils.isEmpty(commentId))
            parentId = commentId;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_common, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swipeRefreshLayout = view.findViewById(R.id.commonSRL);
        commonRV = view.findViewById(R.id.commonRV);
        errorTV = view.findViewById(R.id.commonErrorTV);
        composerLL = view.findViewById(R.id.commentComposerLL);
        tagFL = view.findViewById(R.id.commentTagFL);
        commentET = view.findViewById(R.id.commentET);
        ImageView tagIV = view.findViewById(R.id.commentTagIV);
        ImageView sendIV = view.findViewById(R.id.commentSendIV);

        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        commonRV.setLayoutManager(layoutManager);
        commonRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls count, and never while a page is loading.
                if (dy <= 0 || loading)
                    return;
                // Example: with 20 items, the next page is requested once position 18 is visible.
                if (layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 2)
                    loadNextPage();
            }
        });
        // Pull-to-refresh reloads from the first page and resets the cursors.
        swipeRefreshLayout.setOnRefreshListener(() -> RefreshCommon(true));

        boolean commentMode = isCommentMode();
        composerLL.setVisibility(commentMode ? View.VISIBLE : View.GONE);
        tagIV.setOnClickListener(v -> openTagSelection());
        // Empty text marks the field through Helper.DataNotValid instead of sending.
        sendIV.setOnClickListener(v -> {
            if (TextUtils.isEmpty(Helper.GetText(commentET)))
                Helper.DataNotValid(commentET);
            else
                API_ADD_COMMENT(Helper.GetText(commentET));
        });

        // People-list modes get no adapter here; showPeopleList attaches a new one on each
        // refresh.
        if (commentMode) {
            commentRVAdapter = new CommentRVAdapter(activity, this, post, comments, parentId);
            commonRV.setAdapter(commentRVAdapter);
        } else if ("notification".equals(fragType)) {
            notificationRVAdapter = new NotificationRVAdapter(notifications, activity, this);
            commonRV.setAdapter(notificationRVAdapter);
        } else if ("like_list".equals(fragType)) {
            likesAdapter = new PeopleRVAdapter(likes, activity, "people_list_feeds_common", fragType, 0);
            commonRV.setAdapter(likesAdapter);
        } else if ("reward_transaction_fragment".equals(fragType)) {
            rewardAdapter = new ReferHistoryListAdapter(activity, rewards);
            commonRV.setAdapter(rewardAdapter);
        }
        RefreshCommon(true);
    }

    private boolean isCommentMode() {
        return "comment".equals(fragType) || "comment_list".equals(fragType);
    }

    private boolean isPeopleList() {
        return "list_view_all".equals(fragType) || "list_expert_view_all".equals(fragType) || "list_doubt_expert_view_all".equals(fragType);
    }

    /** Reloads the list from its first page (refresh) or loads the page after the cursor. */
    public void RefreshCommon(boolean refresh) {
        // A refresh clears the cursors and endReached, so paging starts over.
        if (refresh) {
            lastId = "";
            endReached = false;
            if ("notification".equals(fragType))
                last_activity_id = "";
        }
        if (isCommentMode()) {
            // A comment reached by id alone has no post id yet; API_SINGLE_COMMENT_DATA finds it
            // and calls back in, this time taking the else branch.
            if (TextUtils.isEmpty(postId) && !TextUtils.isEmpty(commentId)) {
                API_SINGLE_COMMENT_DATA();
            } else {
                // The post header is reloaded only on a refresh; the comment page is loaded on
                // every call.
                if (refresh && !TextUtils.isEmpty(postId))
                    API_SINGLE_POST_FOR_USER();
                API_GET_COMMENT_LIST(refresh);
            }
        } else if ("notification".equals(fragType)) {
            API_GET_USER_NOTIFICATIONS(refresh);
        } else if ("like_list".equals(fragType)) {
            API_LIKES_COUNT_LIST(refresh);
        } else if ("reward_transaction_fragment".equals(fragType)) {
            API_GET_REWARD_TRANSACTION(refresh);
        } else if (isPeopleList()) {
            // People lists make no server call; the spinner is stopped and the given list is
            // shown.
            swipeRefreshLayout.setRefreshing(false);
            showPeopleList();
        }
    }

    private void loadNextPage() {
        // && binds tighter than ||, so this stops when endReached is set, or when a
        // non-notification list has an empty cursor. The cursor is empty when nothing has loaded
        // yet or the last page was empty.
        if (endReached || TextUtils.isEmpty(lastId) && !"notification".equals(fragType))
            return;
        if ("notification".equals(fragType)) {
            // Notifications page from the id of the last one held, so an empty list cannot page.
            if (notifications.isEmpty())
                return;
            last_activity_id = notifications.get(notifications.size() - 1).getId();
        }
        RefreshCommon(false);
    }

    private void showPeopleList() {
        // A null list shows as empty, with the no-data text.
        ArrayList<People> list = peopleList == null ? new ArrayList<>() : peopleList;
        showError(list.isEmpty(), getString(R.string.no_data_found));
        commonRV.setAdapter(new PeopleRVAdapter(list, activity, "people_list_feeds_common", fragType, 0));
    }

    private void showError(boolean show, String message) {
        errorTV.setVisibility(show ? View.VISIBLE : View.GONE);
        errorTV.setText(message);
    }

    // ------------------------------------------------------------------ people tagged in a comment

    private void openTagSelection() {
        // Tagging works only inside PostActivity, which holds the request code and the editing
        // flag.
        if (!(activity instanceof PostActivity))
            return;
        ((PostActivity) activity).is_user_editing_comment = false;
        Intent intent = new Intent(activity, TagSelection.class);
        // A copy of the current tags goes to the picker so it can show the existing selection.
        intent.putExtra("already_tagged_people", new ArrayList<>(taggedPeople));
        activity.startActivityForResult(intent, ((PostActivity) activity).TAG_USER);
    }

    /** Adds a person to the new comment, as a removable chip above the box. */
    public void AddViewToTagPeople(final People people) {
        // Duplicates are matched by id: adding a person whose id is already tagged does nothing.
        for (People tagged : taggedPeople)
            if (tagged.getId().equals(people.getId()))
                return;
        taggedPeople.add(people);
        final View chip = View.inflate(activity, R.layout.single_textview_people_tag, null);
        ((TextView) chip.findViewById(R.id.nameTV)).setText(people.getName());
        chip.findViewById(R.id.deleteIV).setOnClickListener(v -> {
            // Deleting a chip removes both the person and the chip view, so the request and the
            // screen stay in step.
            taggedPeople.remove(people);
            tagFL.removeView(chip);
        });
        tagFL.addView(chip);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only TAG_USER results inside PostActivity are handled.
        if (!(activity instanceof PostActivity) || requestCode != ((PostActivity) activity).TAG_USER)
            return;
        PostActivity postActivity = (PostActivity) activity;
        if (resultCode != Activity.RESULT_OK || data == null)
            return;
        // TagSelection returns the whole selection, earlier picks included.
        ArrayList<People> picked = (ArrayList<People>) data.getSerializableExtra("already_tagged_people");
        if (picked == null)
            return;
        // When editing a comment, its holder's tags are cleared; otherwise the composer's tags and
        // chips are. Either way the returned selection replaces the old one, so people removed in
        // the picker disappear.
        if (postActivity.is_user_editing_comment && commentRVAdapter != null && commentRVAdapter.holder != null) {
            commentRVAdapter.holder.ClearEditTagPeople();
        } else {
            postActivity.is_user_editing_comment = false;
            taggedPeople.clear();
            tagFL.removeAllViews();
        }
        // Each picked person is handed to PostActivity.onpeopletagSelected.
        for (People people : picked)
            postActivity.onpeopletagSelected(people);
    }

    // ------------------------------------------------------------------ post changes

    /** The post was deleted, hidden or reported from its card: the feed drops it. */
    public void onPostRemoved(PostResponse removed) {
        // The removed post is saved in SharedPreference and IS_POST_DELETED is raised before the
        // screen closes.
        SharedPreference.getInstance().setPost(removed);
        FeedsActivity.IS_POST_DELETED = true;
        activity.finish();
    }

    /** Keeps the post's comment count, and the feed's copy of the post, in step. */
    public void onCommentCountChanged(int change) {
        if (post == null)
            return;
        // A null or non-numeric count is taken as 0. Example: "3" with +1 becomes "4"; "0" with -1
        // stays "0".
        int count = 0;
        try {
            count = Integer.parseInt(post.getComments());
        } catch (NumberFormatException e) {
            count = 0;
        }
        post.setComments(String.valueOf(Math.max(0, count + change)));
        // The updated post is saved and IS_COMMENT_REFRESHED raised, then row 0 is redrawn so its
        // count updates.
        SharedPreference.getInstance().setPost(post);
        FeedsActivity.IS_COMMENT_REFRESHED = true;
        if (commentRVAdapter != null)
            commentRVAdapter.notifyItemChanged(0);
    }

    // ------------------------------------------------------------------ server calls

    private WebInterface api() {
        // A new WebInterface is created for each call.
        return AppController.getRetrofitInstance().create(WebInterface.class);
    }

    private String userId() {
        return SharedPreference.getInstance().getLoggedInUser().getId();
    }

    /**
     * Lets handlers throw JSONException, which send catches and logs.
     */
    private interface DataHandler {
        void handle(JSONObject response) throws JSONException;
    }

    /**
     * Sends call when online. A "true" status goes to onData. For a list page (paged), an empty
     * later page or any other status ends the paging, and a failed first page shows the message
     * in place of the list.
     */
    private void send(Call<JsonObject> call, final boolean firstPage, final boolean paged, final DataHandler onData) {
        // Offline: the spinner stops and a toast shows, but loading is not set, so a later scroll
        // can try again.
        if (!Helper.isNetworkConnected(activity)) {
            swipeRefreshLayout.setRefreshing(false);
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
            return;
        }
        if (paged)
            loading = true;
        // The spinner is forced only for first pages; later pages load without it.
        if (firstPage && !swipeRefreshLayout.isRefreshing())
            swipeRefreshLayout.setRefreshing(true);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // loading is cleared before the isAdded check, so it is reset even when the result
                // is dropped.
                if (paged)
                    loading = false;
                // Results that arrive after the fragment is detached are ignored, because the
                // views and getString need it attached.
                if (!isAdded())
                    return;
                swipeRefreshLayout.setRefreshing(false);
                if (response.body() == null)
                    return;
                try {
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    if (jsonObject.optString("status").equals("true")) {
                        JSONArray page = jsonObject.optJSONArray("data");
                        // Example: a second page with "data": [] sets endReached; the handler
                        // still runs and sets the cursor to "".
                        if (paged && !firstPage && (page == null || page.length() == 0))
                            endReached = true;
                        onData.handle(jsonObject);
                    } else {
                        // The auth_code goes to GetApiData. Any non-"true" status stops paging,
                        // and on a first page the server's message replaces the list.
                        RetrofitResponse.GetApiData(activity, jsonObject.optString("auth_code"));
                        if (paged)
                            endReached = true;
                        if (firstPage)
                            showError(true, jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (paged)
                    loading = false;
                if (!isAdded())
                    return;
                swipeRefreshLayout.setRefreshing(false);
                // A failed request only toasts; endReached stays clear, so paging can retry.
                Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** Resolves a comment to its post (and thread), then loads that post's comments. */
    private void API_SINGLE_COMMENT_DATA() {
        // Treated as a first page for the spinner and error text, but not paged.
        send(api().API_SINGLE_COMMENT_DATA(commentId), true, false, response -> {
            JSONObject data = response.optJSONObject("data");
            if (data == null)
                return;
            CommentRVAdapter.PostComment comment = new Gson().fromJson(data.toString(), CommentRVAdapter.PostComment.class);
            // The comment's post_id becomes the key; the refresh then loads the post and its
            // comments.
            postId = comment.post_id;
            RefreshCommon(true);
        });
    }

    private void API_SINGLE_POST_FOR_USER() {
        // Not a first page, so a failure here never replaces the list with an error.
        send(api().API_SINGLE_POST_FOR_USER(userId(), postId), false, false, response -> {
            JSONObject data = response.optJSONObject("data");
            if (data == null)
                return;
            post = new Gson().fromJson(data.toString(), PostResponse.class);
            // Only reached in comment modes, where commentRVAdapter is set.
            commentRVAdapter.setPost(post);
        });
    }

    private void API_GET_COMMENT_LIST(final boolean refresh) {
        Call<JsonObject> call = TextUtils.isEmpty(parentId)
                ? api().API_GET_COMMENT_LIST(postId, lastId)
                : api().API_GET_COMMENT_LIST(postId, parentId, lastId);
        send(call, refresh, true, response -> {
            // Clearing happens inside the handler, so the old list stays visible until the new
            // page arrives.
            if (refresh)
                comments.clear();
            JSONArray data = response.optJSONArray("data");
            Gson gson = new Gson();
            for (int i = 0; data != null && i < data.length(); i++)
                comments.add(gson.fromJson(data.getJSONObject(i).toString(), CommentRVAdapter.PostComment.class));
            // The cursor becomes the id of the last comment held; an empty page sets "", which
            // loadNextPage reads as no more pages.
            lastId = data != null && data.length() > 0 ? comments.get(comments.size() - 1).id : "";
            // The no-comments text shows only when there are neither comments nor a post to fill
            // the list.
            showError(comments.isEmpty() && post == null, getString(R.string.no_comments_yet));
            commentRVAdapter.notifyDataSetChanged();
        });
    }

    private void API_ADD_COMMENT(String text) {
        ArrayList<String> ids = new ArrayList<>();
        for (People people : taggedPeople)
            ids.add(people.getId());
        // Example: tagged ids "4" and "9" are sent as "4,9"; with no tags this is "".
        String tags = TextUtils.join(",", ids);
        Call<JsonObject> call = TextUtils.isEmpty(parentId)
                ? api().API_ADD_COMMENT(userId(), postId, text, tags, "")
                : api().API_ADD_COMMENT(parentId, userId(), postId, text, tags, "");
        // Not a first page, so a failure is only toasted. The composer is cleared only after a
        // "true" status, so the text survives a failed send.
        send(call, false, false, response -> {
            commentET.setText("");
            taggedPeople.clear();
            tagFL.removeAllViews();
            Helper.closeKeyboard(activity);
            // Only top-level comments change the post's comment count; replies do not.
            if (TextUtils.isEmpty(parentId))
                onCommentCountChanged(1);
            // The list is reloaded from the first page to show the new comment.
            RefreshCommon(true);
        });
    }

    private void API_GET_USER_NOTIFICATIONS(final boolean refresh) {
        // Pages by last_activity_id, which loadNextPage sets; this handler never touches lastId.
        send(api().API_GET_USER_NOTIFICATIONS(userId(), last_activity_id), refresh, true, response -> {
            if (refresh)
                notifications.clear();
            JSONArray data = response.optJSONArray("data");
            Gson gson = new Gson();
            for (int i = 0; data != null && i < data.length(); i++)
                notifications.add(gson.fromJson(data.getJSONObject(i).toString(), NotificationResponse.class));
            showError(notifications.isEmpty(), getString(R.string.no_notifications));
            notificationRVAdapter.notifyDataSetChanged();
        });
    }

    private void API_LIKES_COUNT_LIST(final boolean refresh) {
        // lastId here is the id of the last person in likes, set below.
        send(api().API_LIKES_COUNT_LIST(LIKES_URL, postId, lastId), refresh, true, response -> {
            if (refresh)
                likes.clear();
            JSONArray data = response.optJSONArray("data");
            Gson gson = new Gson();
            for (int i = 0; data != null && i < data.length(); i++)
                likes.add(gson.fromJson(data.getJSONObject(i).toString(), People.class));
            lastId = data != null && data.length() > 0 ? likes.get(likes.size() - 1).getId() : "";
            showError(likes.isEmpty(), getString(R.string.no_data_found));
            likesAdapter.notifyDataSetChanged();
        });
    }

    private void API_GET_REWARD_TRANSACTION(final boolean refresh) {
        send(api().API_GET_REWARD_TRANSACTION(userId(), lastId), refresh, true, response -> {
            if (refresh)
                rewards.clear();
            JSONArray data = response.optJSONArray("data");
            Gson gson = new Gson();
            for (int i = 0; data != null && i < data.length(); i++)
                rewards.add(gson.fromJson(data.getJSONObject(i).toString(), RewardTransaction.class));
            // Same cursor rule as the other lists: the last transaction's id, or "" after an empty
            // page.
            lastId = data != null && data.length() > 0 ? rewards.get(rewards.size() - 1).getId() : "";
            showError(rewards.isEmpty(), getString(R.string.no_data_found));
            rewardAdapter.notifyDataSetChanged();
        });
    }
}
