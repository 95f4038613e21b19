/*
 * Binds one feed post to a card's views and turns taps on that card into navigation or server
 * calls. InitViews must run first: it finds the views and routes every click to onClick. SetFeed
 * then stores the post and row type, which onClick, the menu and the server helpers all read.
 * Every server call goes through send, which checks connectivity and runs a success action only
 * when the status is "true". Those actions capture the post they started for and update the card
 * only while it still shows that post, so a card rebound in the meantime is left alone.
 */
package com.cybevan.main.app.CustomViews;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;

import com.amulyakhare.textdrawable.TextDrawable;
import com.cybevan.main.app.DailyDose.Activity.DailyDose;
import com.cybevan.main.app.Feeds.Activity.FeedsActivity;
import com.cybevan.main.app.Feeds.Activity.PostActivity;
import com.cybevan.main.app.Model.User;
import com.cybevan.main.app.MyProfile.MyNotes;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Response.PostResponse;
import com.cybevan.main.app.Utils.AppPermissionsRunTime;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.RetrofitResponse;
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface;
import com.cybevan.main.app.Utils.SharedPreference;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One post card of the feed (layout single_row_feeds). SetFeed adapts the card to the row type
 * FeedRVAdapter worked out: 1 MCQ, 2 text or video post, 10 vocab, 11 current affair, 12 article,
 * 13 quiz, 14 concept, 16 doubt. The card offers the post's menu (save, hide, report, delete, pin,
 * edit, the author's profile), a like button, the like and comment lists, sharing, and saving the picture; the
 * last needs the storage permission, so it waits in pendingClick until handleClick runs it.
 */
public class SingleFeedView implements View.OnClickListener {

    /**
     * Request code passed to AppPermissionsRunTime.checkPermission when this class itself asks for
     * the storage permissions.
     */
    private static final int REQUEST_CODE_PERMISSION_MULTIPLE = 123;
    /** The action that waits for the storage permission; run once by handleClick. */
    private static Runnable pendingClick;

    /**
     * Host screen, used for strings, toasts, dialogs and starting activities. Its class also
     * decides the comment-screen checks, whether hide is offered and which permission path runs.
     */
    private final Activity activity;
    /**
     * Told when a post is hidden, deleted or reported, so the host can drop that post from what it
     * shows.
     */
    private final DeletePostCallback deletePostCallback;
    /**
     * The post bound now, null until SetFeed runs. Async callbacks compare against it by reference
     * to see whether the card has been rebound since they started.
     */
    private PostResponse feed;
    /**
     * Row type from the last SetFeed. It chooses the label, which text shows, what a tap opens and
     * whether edit is offered.
     */
    private int viewType;

    /**
     * The card's root view. It shares the click listener, so a tap that no child view handles
     * reaches onClick's last branch.
     */
    private View cardView;
    /**
     * profilepicIV and profilepicIVText take turns: setProfilePicture makes one visible and hides
     * the other.
     */
    private ImageView profilepicIV, profilepicIVText, optionIV, postImageIV, bookmarkIV, pinnedIV, downloadIV;
    private TextView nameTV, timeTV, postTypeTV, headlineTV, postTextTV, likesTV, likeTV, commentsTV, shareTV, coinsTV;

    /**
     * Implemented by the host to remove a post from its list after a hide, delete or report
     * succeeds.
     */
    public interface DeletePostCallback {
        void deletepost(PostResponse post);
    }

    /**
     * Only stores its arguments; InitViews and then SetFeed must follow before taps do anything.
     */
    public SingleFeedView(Activity activity, DeletePostCallback deletePostCallback) {
        this.activity = activity;
        this.deletePostCallback = deletePostCallback;
    }

    /** Runs the action that waited for the storage permission, once. */
    public static void handleClick() {
        // The field is cleared before the action runs, so a second call finds null and does
        // nothing. An action that sets a new pendingClick while running is therefore not wiped
        // out.
        Runnable click = pendingClick;
        pendingClick = null;
        if (click != null)
            click.run();
    }

    /**
     * SetFeed writes straight into these fields, so this must run on the inflated row before any
     * SetFeed.
     */
    public void InitViews(View view) {
        cardView = view;
        profilepicIV = view.findViewById(R.id.feedProfilePicIV);
        profilepicIVText = view.findViewById(R.id.feedProfilePicTextIV);
        nameTV = view.findViewById(R.id.feedNameTV);
        timeTV = view.findViewById(R.id.feedTimeTV);
        postTypeTV = view.findViewById(R.id.feedTypeTV);
        optionIV = view.findViewById(R.id.feedOptionIV);
        pinnedIV = view.findViewById(R.id.feedPinnedIV);
        headlineTV = view.findViewById(R.id.feedHeadlineTV);
        postTextTV = view.findViewById(R.id.feedTextTV);
        postImageIV = view.findViewById(R.id.feedImageIV);
        downloadIV = view.findViewById(R.id.feedDownloadIV);
        coinsTV = view.findViewById(R.id.feedCoinsTV);
        likesTV = view.findViewById(R.id.feedLikesTV);
        likeTV = view.findViewById(R.id.feedLikeTV);
        commentsTV = view.findViewById(R.id.feedCommentsTV);
        shareTV = view.findViewById(R.id.feedShareTV);
        bookmarkIV = view.findViewById(R.id.feedBookmarkIV);

        // Eleven views share this listener; onClick tells them apart by view id.
        cardView.setOnClickListener(this);
        nameTV.setOnClickListener(this);
        profilepicIV.setOnClickListener(this);
        profilepicIVText.setOnClickListener(this);
        optionIV.setOnClickListener(this);
        likesTV.setOnClickListener(this);
        likeTV.setOnClickListener(this);
        commentsTV.setOnClickListener(this);
        shareTV.setOnClickListener(this);
        bookmarkIV.setOnClickListener(this);
        downloadIV.setOnClickListener(this);
    }

    /**
     * Sets each view's visibility in both directions, so a recycled card keeps nothing from the
     * post it showed before.
     */
    public void SetFeed(PostResponse feed, int viewType) {
        this.feed = feed;
        this.viewType = viewType;

        // With no owner info the name is empty, and setProfilePicture gets that empty name too.
        String ownerName = feed.getPost_owner_info() != null ? Helper.CapitalizeText(feed.getPost_owner_info().getName()) : "";
        nameTV.setText(ownerName);
        setProfilePicture(ownerName);
        timeTV.setText(relativeTime(feed.getCreation_time()));
        postTypeTV.setText(typeLabel(viewType));
        // Same rule as pinned(): an empty value or "0" hides the pin icon, and any other value,
        // such as "1", shows it.
        pinnedIV.setVisibility(TextUtils.isEmpty(feed.getPinned_post()) || "0".equals(feed.getPinned_post()) ? View.GONE : View.VISIBLE);

        // Articles, vocab, current affairs, quizzes and concepts lead with a headline; posts with
        // their text.
        if (!TextUtils.isEmpty(feed.getPost_headline())) {
            headlineTV.setVisibility(View.VISIBLE);
            headlineTV.setText(feed.getPost_headline());
        } else {
            headlineTV.setVisibility(View.GONE);
        }
        // Text comes from post_data; concept rows (14) with no text fall back to the post's
        // question.
        String text = feed.getPost_data() != null ? feed.getPost_data().getText() : null;
        if (TextUtils.isEmpty(text) && viewType == 14)
            text = feed.getQuestion();
        // Vocab, current affair and article rows (10 to 12) never show body text here, even when
        // they have some.
        boolean isArticle = viewType == 10 || viewType == 11 || viewType == 12;
        if (!TextUtils.isEmpty(text) && !isArticle) {
            postTextTV.setVisibility(View.VISIBLE);
            postTextTV.setText(Html.fromHtml(text));
        } else {
            postTextTV.setVisibility(View.GONE);
        }

        // The download button shows only next to a picture, so a download tap normally carries a
        // URL.
        if (!TextUtils.isEmpty(feed.getDisplay_picture())) {
            postImageIV.setVisibility(View.VISIBLE);
            downloadIV.setVisibility(View.VISIBLE);
            Helper.displayImageOriginal(activity, postImageIV, feed.getDisplay_picture());
        } else {
            postImageIV.setVisibility(View.GONE);
            downloadIV.setVisibility(View.GONE);
        }

        // Coins show only on quiz rows (13) with a non-empty value; for example "5" reads "5 "
        // followed by the feed_coins string.
        if (viewType == 13 && !TextUtils.isEmpty(feed.getQuiz_coins())) {
            coinsTV.setVisibility(View.VISIBLE);
            coinsTV.setText(String.format("%s %s", feed.getQuiz_coins(), activity.getString(R.string.feed_coins)));
        } else {
            coinsTV.setVisibility(View.GONE);
        }

        // countOf turns a missing count into "0", so a post with no likes value reads "0" and then
        // the likes string.
        likesTV.setText(String.format("%s %s", countOf(feed.getLikes()), activity.getString(R.string.likes)));
        // Only an is_liked of "1" counts as liked, both here and when the like button is tapped.
        likeTV.setText(isLiked() ? R.string.feed_liked : R.string.like);
        commentsTV.setText(String.format("%s %s", countOf(feed.getComments()), activity.getString(R.string.comments)));
        bookmarkIV.setImageResource(feed.is_bookmarked() ? R.mipmap.yellowbookmarked : R.mipmap.bookmark_color);
    }

    /**
     * Chooses between three avatars: the picture URL loaded by Ion, a letter drawable from
     * Helper.GetDrawable, or the default picture.
     */
    private void setProfilePicture(String ownerName) {
        String picture = feed.getPost_owner_info() != null ? feed.getPost_owner_info().getProfile_picture() : null;
        if (!TextUtils.isEmpty(picture)) {
            profilepicIV.setVisibility(View.VISIBLE);
            profilepicIVText.setVisibility(View.GONE);
            // The Ion load finishes later, possibly after the card is rebound to another post.
            // Keeping the post shown at request time lets the callback drop a bitmap that no
            // longer belongs to the card.
            final PostResponse shown = feed;
            Ion.with(profilepicIV.getContext()).load(picture).asBitmap().setCallback(new FutureCallback<Bitmap>() {
                @Override
                public void onCompleted(Exception e, Bitmap result) {
                    if (feed != shown)
                        return;
                    // A failed load gives a null result, and the default picture shows instead.
                    if (result != null)
                        profilepicIV.setImageBitmap(result);
                    else
                        profilepicIV.setImageResource(R.mipmap.default_pic);
                }
            });
        } else {
            // With no owner info, or when GetDrawable gives null, the else branch shows the
            // default picture.
            TextDrawable drawable = feed.getPost_owner_info() != null
                    ? Helper.GetDrawable(ownerName, activity, feed.getPost_owner_info().getId()) : null;
            if (drawable != null) {
                profilepicIV.setVisibility(View.GONE);
                profilepicIVText.setVisibility(View.VISIBLE);
                profilepicIVText.setImageDrawable(drawable);
            } else {
                profilepicIV.setVisibility(View.VISIBLE);
                profilepicIVText.setVisibility(View.GONE);
                profilepicIV.setImageResource(R.mipmap.default_pic);
            }
        }
    }

    /**
     * Row types not listed, including 2, fall to default. There only a post_type of
     * "user_post_type_video" gets a label, so a plain text post shows an empty label.
     */
    private String typeLabel(int viewType) {
        switch (viewType) {
            case 1:
                return activity.getString(R.string.mcq);
            case 10:
                return activity.getString(R.string.vocab_dose);
            case 11:
                return activity.getString(R.string.current_affairs);
            case 12:
                return activity.getString(R.string.articles);
            case 13:
                return activity.getString(R.string.quiz);
            case 14:
                return activity.getString(R.string.concepts);
            case 16:
                return activity.getString(R.string.feed_doubt);
            default:
                return "user_post_type_video".equals(feed.getPost_type()) ? activity.getString(R.string.videos) : "";
        }
    }

    /**
     * Null and "" both read as "0"; any other text, even a non-number, is shown unchanged.
     */
    private static String countOf(String value) {
        return TextUtils.isEmpty(value) ? "0" : value;
    }

    /** creation_time is epoch milliseconds as text; "0 minutes ago" reads "Just Now". */
    public static CharSequence relativeTime(String creationTime) {
        try {
            // The time is parsed as milliseconds since the epoch and shown relative to now.
            CharSequence time = DateUtils.getRelativeTimeSpanString(Long.parseLong(creationTime));
            return time.toString().equals("0 minutes ago") ? "Just Now" : time;
        } catch (NumberFormatException | NullPointerException e) {
            return "";
        }
    }

    /**
     * Comments are already open on the post screen, so the comments link and the card tap do not
     * open it again there.
     */
    private boolean isCommentScreen() {
        return activity instanceof PostActivity;
    }

    @Override
    public void onClick(View view) {
        // Taps that arrive before SetFeed has bound a post are ignored.
        if (feed == null)
            return;
        int id = view.getId();
        // The name and both avatar views lead to the owner's profile; nothing happens when owner
        // info is missing.
        if (id == R.id.feedNameTV || id == R.id.feedProfilePicIV || id == R.id.feedProfilePicTextIV) {
            if (feed.getPost_owner_info() != null)
                Helper.GoToProfileActivity(activity, feed.getPost_owner_info().getId(), false);
        } else if (id == R.id.feedOptionIV) {
            showPopMenu(view);
        } else if (id == R.id.feedLikesTV) {
            Helper.GoToPostActivity(activity, feed, "like_list");
        } else if (id == R.id.feedLikeTV) {
            // The label flips only after the server confirms, through API_LIKE's success action.
            API_LIKE(!isLiked());
        } else if (id == R.id.feedCommentsTV) {
            if (!isCommentScreen())
                Helper.GoToPostActivity(activity, feed, "comment");
        } else if (id == R.id.feedShareTV) {
            // Sharing sends plain text, with the HTML removed; missing post data or null text
            // becomes "".
            String text = feed.getPost_data() != null ? feed.getPost_data().getText() : "";
            Helper.shareContentExternally(feed.getId(), activity, feed.getPost_headline(),
                    text == null ? "" : Html.fromHtml(text).toString(), feed.getDisplay_picture());
        } else if (id == R.id.feedBookmarkIV) {
            if (feed.is_bookmarked())
                API_REMOVE_BOOKMARK();
            else
                API_ADD_BOOKMARK();
        } else if (id == R.id.feedDownloadIV) {
            // The URL is captured at tap time, so the waiting action saves this post's picture
            // even if the card is rebound before permission arrives.
            final String pictureUrl = feed.getDisplay_picture();
            pendingClick = new Runnable() {
                @Override
                public void run() {
                    downloadPicture(pictureUrl);
                }
            };
            // The action stays in pendingClick until some path calls handleClick; if permission is
            // refused, it is never run.
            askStoragePermission();
        } else {
            openPost();
        }
    }

    /** What a tap on the card opens, by row type. */
    private void openPost() {
        // Article-like rows open DailyDose's detail page with the whole post as an extra.
        if (viewType == 10 || viewType == 11 || viewType == 12) {
            Intent intent = new Intent(activity, DailyDose.class);
            intent.putExtra("frag_type", "article_detail");
            intent.putExtra("post", feed);
            activity.startActivity(intent);
        } else if (viewType == 13 && !TextUtils.isEmpty(feed.getQuiz_id())) {
            Intent intent = new Intent(activity, QuizWebView.class);
            intent.putExtra("quiz_status", feed.getQuiz_id());
            // QuizWebView opens the result when result_view is "1", only when quiz_attempt is "1".
            // In that mode it leaves without asking for confirmation.
            intent.putExtra("result_view", "1".equals(feed.getQuiz_attempt()) ? "1" : "0");
            intent.putExtra("status", false);
            // QuizWebView reads "id" as an Integer language for tests, so the stored language int
            // is passed as is.
            intent.putExtra("id", SharedPreference.getInstance().getInt("language"));
            activity.startActivity(intent);
        } else if (!isCommentScreen()) {
            Helper.GoToPostActivity(activity, feed, "comment");
        }
    }

    /** The notes screen asks through its own check; any other host asks here (request 123). */
    private void askStoragePermission() {
        // The notes screen gets the row type and runs its own check; here the waiting action is
        // left in pendingClick and not run.
        if (activity instanceof MyNotes) {
            ((MyNotes) activity).checkStoragePermission(viewType);
            return;
        }
        // Before Android 6.0, permissions are granted at install, so the download runs at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            handleClick();
            return;
        }
        ArrayList<AppPermissionsRunTime.MyPermissionConstants> permissions = new ArrayList<>();
        permissions.add(AppPermissionsRunTime.MyPermissionConstants.PERMISSION_READ_EXTERNAL_STORAGE);
        permissions.add(AppPermissionsRunTime.MyPermissionConstants.PERMISSION_WRITE_EXTERNAL_STORAGE);
        // When checkPermission reports both permissions held, the download runs now; otherwise it
        // stays waiting.
        if (AppPermissionsRunTime.checkPermission(activity, permissions, REQUEST_CODE_PERMISSION_MULTIPLE))
            handleClick();
    }

    /** Saves the post's picture into Downloads through the system download manager. */
    private void downloadPicture(String url) {
        // With no picture URL, nothing is queued.
        if (TextUtils.isEmpty(url))
            return;
        DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        if (downloadManager == null)
            return;
        // The file name is the URL's last path segment, so ".../img/photo.jpg" gives "photo.jpg".
        // With no segment, the title falls back to the app name and the file to "post_" plus the
        // id, such as "post_42".
        String fileName = Uri.parse(url).getLastPathSegment();
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setTitle(TextUtils.isEmpty(fileName) ? activity.getString(R.string.app_name) : fileName)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, TextUtils.isEmpty(fileName) ? "post_" + feed.getId() : fileName);
        downloadManager.enqueue(request);
        Toast.makeText(activity, R.string.feed_downloading, Toast.LENGTH_SHORT).show();
    }

    /**
     * Menu rules as in the feed's question rows: bit flags 1 own post, 2 mentor, 4 expert decide
     * report, delete and hide; edit and pin belong to one's own posts.
     */
    private void showPopMenu(View anchor) {
        // Bits add up: the owner who is also a mentor gives 1 + 2 = 3. An expert viewing someone
        // else's post gives 4, which offers delete, report and hide.
        User user = SharedPreference.getInstance().getLoggedInUser();
        int mode = 0;
        // A post counts as one's own when either its user_id or its owner info id equals the
        // logged-in user's id.
        boolean ownPost = feed.getUser_id() != null && feed.getUser_id().equals(user.getId())
                || feed.getPost_owner_info() != null && user.getId().equals(feed.getPost_owner_info().getId());
        if (ownPost)
            mode += 1;
        if ("1".equals(user.getIs_mentor()))
            mode += 2;
        if ("1".equals(user.getIs_expert()))
            mode += 4;

        PopupMenu popup = new PopupMenu(activity, anchor);
        popup.inflate(R.menu.feed_menu);
        Menu menu = popup.getMenu();
        // Asking a question is never offered from this card.
        menu.findItem(R.id.askquery).setVisible(false);
        menu.findItem(R.id.reportIM).setVisible(!ownPost);
        menu.findItem(R.id.deleteIM).setVisible((mode & 1) != 0 || (mode & 4) != 0);
        // Hide appears only on the feeds screen, and not for mode 1 exactly, a plain user's own
        // post. An owner who is also a mentor (mode 3) still sees it.
        menu.findItem(R.id.hidepost).setVisible(activity instanceof FeedsActivity && mode != 1);
        // Only plain text posts can be edited in the composer.
        menu.findItem(R.id.editIM).setVisible(ownPost && viewType == 2);
        menu.findItem(R.id.pinIM).setVisible(ownPost);
        // The title follows the current pin state, and choosing it sends the opposite state.
        menu.findItem(R.id.pinIM).setTitle(pinned() ? "Unpin" : "Pin");
        menu.findItem(R.id.follow).setVisible(!ownPost);
        menu.findItem(R.id.saveToNotes).setTitle(activity.getString(feed.is_bookmarked() ? R.string.unsavednotes : R.string.savetomynotes));

        // Returning false for ids not handled here leaves those items to the menu's default
        // handling.
        popup.setOnMenuItemClickListener(item -> {
            int itemId = item.getItemId();
            if (itemId == R.id.saveToNotes) {
                if (feed.is_bookmarked())
                    API_REMOVE_BOOKMARK();
                else
                    API_ADD_BOOKMARK();
            } else if (itemId == R.id.hidepost) {
                API_HIDE_POST();
            } else if (itemId == R.id.reportIM) {
                API_GET_REPORT_ABUSE_LIST();
            } else if (itemId == R.id.deleteIM) {
                // Deleting asks first; the server call runs only after the delete button.
                new AlertDialog.Builder(activity)
                        .setTitle(activity.getString(R.string.app_name))
                        .setMessage(activity.getString(R.string.deleteMessage))
                        .setCancelable(true)
                        .setPositiveButton(R.string.delete, (dialog, which) -> {
                            dialog.dismiss();
                            API_DELETE_POST();
                        })
                        .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                        .create().show();
            } else if (itemId == R.id.pinIM) {
                API_PIN_POST(!pinned());
            } else if (itemId == R.id.editIM) {
                Helper.GoToPostActivity(activity, feed, "post_frag");
            } else if (itemId == R.id.follow) {
                Helper.GoToProfileActivity(activity, feed.getPost_owner_info() != null ? feed.getPost_owner_info().getId() : feed.getUser_id(), false);
            } else {
                return false;
            }
            return true;
        });
        popup.show();
    }

    /**
     * Shared by the menu title and the pin action: empty or "0" means not pinned.
     */
    private boolean pinned() {
        return !TextUtils.isEmpty(feed.getPinned_post()) && !"0".equals(feed.getPinned_post());
    }

    /**
     * Builds the Retrofit service on each call, from the app's shared Retrofit instance.
     */
    private WebInterface api() {
        return AppController.getRetrofitInstance().create(WebInterface.class);
    }

    private String userId() {
        return SharedPreference.getInstance().getLoggedInUser().getId();
    }

    /**
     * Sends call when online; a "true" status runs onSuccess with the answer, any other shows the
     * message.
     */
    private void send(Call<JsonObject> call, final SuccessAction onSuccess) {
        // When offline, a toast shows and the call is never enqueued, so no callback runs.
        if (!Helper.isNetworkConnected(activity)) {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
            return;
        }
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // An empty body ends the exchange silently, with no toast.
                if (response.body() == null)
                    return;
                try {
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    if (jsonObject.optString("status").equals("true")) {
                        onSuccess.run(jsonObject);
                    } else {
                        // Any status other than "true" passes auth_code to
                        // RetrofitResponse.GetApiData and shows the server's message.
                        RetrofitResponse.GetApiData(activity, jsonObject.optString("auth_code"));
                        Toast.makeText(activity, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A body that does not parse, or a JSONException thrown inside a success
                    // action, is only logged. For example, a report list entry that is not an
                    // object stops the dialog from showing.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A failed network request shows the error's own message.
                Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * May throw JSONException, so actions can use strict getters; send catches the exception.
     */
    private interface SuccessAction {
        void run(JSONObject response) throws JSONException;
    }

    private boolean isLiked() {
        return "1".equals(feed.getIs_liked());
    }

    /** Likes or unlikes the post; the card shows the count the server now holds. */
    private void API_LIKE(final boolean like) {
        // The post is captured so the answer updates that post, even if the card now shows
        // another.
        final PostResponse liked = feed;
        send(like ? api().API_LIKE_POST(userId(), liked.getId()) : api().API_DISLIKE_POST(userId(), liked.getId()), response -> {
            // The like state is stored on the post. The count takes data.likes and keeps the old
            // count when the server omits it.
            liked.setIs_liked(like ? "1" : "0");
            JSONObject data = response.optJSONObject("data");
            if (data != null)
                liked.setLikes(data.optString("likes", liked.getLikes()));
            // Rebinds only when the card still shows this post, so the label and count refresh
            // together.
            if (feed == liked)
                SetFeed(liked, viewType);
        });
    }

    private void API_ADD_BOOKMARK() {
        final PostResponse saved = feed;
        send(api().API_ADD_BOOKMARK(userId(), saved.getId(), "1"), response -> {
            // The flag is kept on the post object, so SetFeed shows the same icon when this post
            // is bound again.
            saved.setIs_bookmarked(true);
            if (feed == saved)
                bookmarkIV.setImageResource(R.mipmap.yellowbookmarked);
            Toast.makeText(activity, response.optString("message"), Toast.LENGTH_SHORT).show();
        });
    }

    private void API_REMOVE_BOOKMARK() {
        final PostResponse removed = feed;
        send(api().API_REMOVE_BOOKMARK(userId(), removed.getId(), "1"), response -> {
            removed.setIs_bookmarked(false);
            if (feed == removed)
                bookmarkIV.setImageResource(R.mipmap.bookmark_color);
            Toast.makeText(activity, response.optString("message"), Toast.LENGTH_SHORT).show();
            // After a removal on the notes screen, that screen's list is refreshed so the unsaved
            // post disappears.
            if (activity instanceof MyNotes)
                ((MyNotes) activity).RefreshFeedList(false);
        });
    }

    private void API_HIDE_POST() {
        final PostResponse hidden = feed;
        send(api().API_HIDE_POST(userId(), hidden.getId()), response -> {
            Toast.makeText(activity, response.optString("message"), Toast.LENGTH_SHORT).show();
            // The host receives the hidden post so it can take it out of its list.
            deletePostCallback.deletepost(hidden);
        });
    }

    private void API_DELETE_POST() {
        final PostResponse deleted = feed;
        send(api().API_DELETE_POST(userId(), deleted.getId()), response -> {
            Toast.makeText(activity, response.optString("message"), Toast.LENGTH_SHORT).show();
            deletePostCallback.deletepost(deleted);
        });
    }

    private void API_PIN_POST(final boolean pin) {
        // Unlike the other actions, this reads feed again when the answer arrives.
        Call<JsonObject> call = pin ? api().API_SET_POST_AS_PINNED(userId(), feed.getId()) : api().API_SET_POST_AS_UNPINNED(userId(), feed.getId());
        send(call, response -> {
            // Unpinning stores "", which pinned() and SetFeed read as not pinned.
            feed.setPinned_post(pin ? "1" : "");
            pinnedIV.setVisibility(pin ? View.VISIBLE : View.GONE);
            Toast.makeText(activity, response.optString("message"), Toast.LENGTH_SHORT).show();
        });
    }

    /** Fetches the report reasons, lets the user pick one and add a note, then reports. */
    private void API_GET_REPORT_ABUSE_LIST() {
        send(api().API_GET_REPORT_ABUSE_LIST(), response -> {
            JSONArray data = response.optJSONArray("data");
            // An empty or missing reason list ends here, with no dialog.
            if (data == null || data.length() == 0)
                return;
            final ArrayList<String> reasonIds = new ArrayList<>();
            ArrayList<String> reasons = new ArrayList<>();
            for (int i = 0; i < data.length(); i++) {
                JSONObject reason = data.getJSONObject(i);
                reasonIds.add(reason.optString("id"));
                reasons.add(reason.optString("reason"));
            }
            // Kept in an array so the click lambda can change it. It starts at 0, the item
            // preselected below, so OK without a tap reports the first reason.
            final int[] chosen = {0};
            final EditText commentET = new EditText(activity);
            commentET.setHint(R.string.comment_optional);
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.report_post)
                    .setSingleChoiceItems(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_single_choice, reasons), 0,
                            (dialog, which) -> chosen[0] = which)
                    .setView(commentET)
                    .setPositiveButton(R.string.OK, (DialogInterface dialog, int which) ->
                            send(api().API_REPORT_POST(userId(), feed.getId(), reasonIds.get(chosen[0]), Helper.GetText(commentET)), answer -> {
                                // After a successful report, the post is passed to the host
                                // through deletepost, as after hiding.
                                Toast.makeText(activity, answer.optString("message"), Toast.LENGTH_SHORT).show();
                                deletePostCallback.deletepost(feed);
                            }))
                    .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                    .show();
        });
    }
}
