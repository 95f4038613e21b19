/*
 * Shows a list of quiz posts, one row each, with the headline, relative creation time, coins,
 * attempt count and a bookmark icon. Each row has three taps: open the quiz, toggle the bookmark,
 * or share the post. Opening a quiz stores the quiz id and result_view, fetches the quiz over
 * Retrofit and starts QuizWebView with the quiz's basic-info id. A bookmark tap sends an add or
 * remove request, chosen by the post's flag, and applyBookmark updates the flag and the icon on
 * success. As a NetworkCall callback, getAPIB builds Ion multipart requests from the click fields,
 * and SuccessCallBack and ErrorCallBack handle their replies.
 */
package com.cybevan.main.app.DailyDose.Adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.CustomViews.Progress;
import com.cybevan.main.app.CustomViews.QuizWebView;
import com.cybevan.main.app.Model.Courses.quiz.QuizModel;
import com.cybevan.main.app.Model.Courses.quiz.Quiz_Basic_Info;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Response.PostResponse;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.NetworkCall;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.RetrofitResponse;
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface;
import com.cybevan.main.app.Utils.SharedPreference;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adapter for one day's quiz posts. It also answers NetworkCall callbacks. The fields currentPost,
 * currentPosition, mainHolder, quiz_id and result_view hold the state of the most recent click,
 * and the request code and callbacks read them later. A click must set them before its request
 * starts, and a later click overwrites them. The Retrofit bookmark requests keep their own post
 * and holder.
 */
public class QuizAdapter extends RecyclerView.Adapter<QuizAdapter.QuizVH> implements NetworkCall.MyNetworkCallBack {
    Context context;
    ArrayList<PostResponse> quizList;
    /**
     * Holds "1" when the tapped post's state is "1", which is also when its row label reads view
     * results, and "0" otherwise. It is sent as the result_view extra to QuizWebView.
     */
    String result_view;
    PostResponse currentPost;
    int currentPosition;
    QuizVH mainHolder;
    private String quiz_id;
    /**
     * One Progress shared by every row. It is created with the adapter's context and shown only
     * around the Retrofit test-series lookup.
     */
    private Progress progress;

    public QuizAdapter(Context context, ArrayList<PostResponse> quizList) {
        this.context = context;
        this.quizList = quizList;
        progress = new Progress(context);
    }

    /**
     * Inflates without a parent, so the layout_ attributes on the item layout's root are not
     * applied.
     */
    @NonNull
    @Override
    public QuizVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // inflate the layout
        View view = LayoutInflater.from(context).inflate(R.layout.ibt_single_item_quiz, null);
        return new QuizVH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull QuizVH holder, int position) {
        // Rebinding a recycled holder replaces its post and all three click listeners, so each
        // listener closes over the post that the row currently shows.
        holder.setData(position, quizList.get(position));
        // The bookmark click handler recovers this holder through view.getTag() and stores it in
        // mainHolder, so a successful reply can update the icon of the row that was tapped.
        holder.bookmark.setTag(holder);
    }

    @Override
    public int getItemCount() {
        return quizList.size();
    }

    /**
     * Returns an Ion multipart builder for the given endpoint string, or null when the string
     * matches no case exactly. The parameters are read when this is called, from quiz_id or
     * currentPost, so a click must have set them first. The test-series lookup gets a 12000 ms
     * timeout and both bookmark endpoints 5000 ms. Both bookmark builders send area "1".
     */
    @Override
    public Builders.Any.B getAPIB(String url) {
        switch (url) {
            case "https://admin.example/index.php/data_model/courses/test_series/get_test_series_with_id":
                return (Builders.Any.B) Ion.with(context)
                        .load("https://admin.example/index.php/data_model/courses/test_series/get_test_series_with_id").setTimeout(12000)
                        .setMultipartParameter("user_id", SharedPreference.getInstance().getLoggedInUser().getId())
                        .setMultipartParameter("test_series_id", quiz_id);
            case "https://admin.example/index.php/data_model/user/post_bookmarks/add_to_bookmarks":
                return (Builders.Any.B) ((Builders.Any.B) Ion.with(context)
                        .load("https://admin.example/index.php/data_model/user/post_bookmarks/add_to_bookmarks").setTimeout(5000)
                        .setMultipartParameter("user_id", SharedPreference.getInstance().getLoggedInUser().getId()))
                        .setMultipartParameter("post_id", currentPost.getId()).setMultipartParameter("area", String.valueOf(1));
            case "https://admin.example/index.php/data_model/user/post_bookmarks/remove_from_bookmarks":
                return (Builders.Any.B) ((Builders.Any.B) Ion.with(context)
                        .load("https://admin.example/index.php/data_model/user/post_bookmarks/remove_from_bookmarks").setTimeout(5000)
                        .setMultipartParameter("user_id", SharedPreference.getInstance().getLoggedInUser().getId()))
                        .setMultipartParameter("post_id", currentPost.getId()).setMultipartParameter("area", String.valueOf(1));
        }
        return null;
    }

    /**
     * Looks up the quiz in quiz_id for the logged-in user. On status "true" it parses "data" into
     * a QuizModel and opens QuizWebView with these extras: quiz_status set to the basic-info id,
     * result_view, status false, and the stored "language" int as id. Any other status shows the
     * reply's message through ErrorCallBack. A null body only hides the progress. Without a
     * network connection only the retry toast appears and no request is made.
     */
    public void API_GET_COMPLETE_INFO_TEST_SERIES() {
        if (Helper.isNetworkConnected(context)) {
            WebInterface apiService = AppController.getRetrofitInstance().create(WebInterface.class);
            Call<JsonObject> call = apiService.API_GET_COMPLETE_INFO_TEST_SERIES(SharedPreference.getInstance().getLoggedInUser().getId(), quiz_id);
            // Shown before enqueue. It is hidden on any response and on failure.
            progress.show();
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    progress.hide();
                    if (response.body() != null) {
                        Gson gson = new Gson();
                        JsonObject object = response.body();
                        try {
                            JSONObject jsonResponse = new JSONObject(object.toString());
                            Log.e("TAG", jsonResponse.toString());
                            if (jsonResponse.optString("status").equals("true")) {
                                // getJSONObject throws JSONException when "data" is absent, and
                                // that lands in the catch below, so no activity starts.
                                QuizModel model = gson.fromJson(jsonResponse.getJSONObject("data").toString(), QuizModel.class);
                                Intent in = new Intent(context, QuizWebView.class);
                                in.putExtra("quiz_status", model.getBasic_info().getId());
                                in.putExtra("result_view", result_view);
                                in.putExtra("status", false);
                                in.putExtra("id", SharedPreference.getInstance().getInt("language"));
                                context.startActivity(in);
                            } else {
                                progress.hide();
                                ErrorCallBack(jsonResponse.optString("message"), "https://admin.example/index.php/data_model/courses/test_series/get_test_series_with_id");
                            }
                        } catch (JSONException jex) {
                            // Malformed JSON or a missing "data" object is logged and shown in a toast.
                            jex.printStackTrace();
                            Toast.makeText(context, jex.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    progress.hide();
                    Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(context, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Adds a bookmark for the post with area "1". On success the post is flagged, and the row
     * recorded at its bookmark click updated if it still shows that post.
     */
    private void API_ADD_BOOKMARK(final PostResponse post) {
        // The holder is captured now because another bookmark tap can overwrite mainHolder before
        // this reply arrives. The callback works only with this captured holder and the post
        // argument.
        final QuizVH holder = mainHolder;
        if (Helper.isNetworkConnected(context)) {
            WebInterface apiService = AppController.getRetrofitInstance().create(WebInterface.class);
            // The area argument is always "1" for adds, whatever the post's segment type.
            Call<JsonObject> call = apiService.API_ADD_BOOKMARK(SharedPreference.getInstance().getLoggedInUser().getId(),
                    post.getId(), String.valueOf(1));
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (response.body() != null) {
                        JsonObject object = response.body();
                        try {
                            JSONObject jsonResponse = new JSONObject(object.toString());
                            if (jsonResponse.optString("status").equals("true")) {
                                applyBookmark(post, holder, true);
                                Toast.makeText(context, jsonResponse.optString("message"), Toast.LENGTH_SHORT).show();
                            } else {
                                Log.e("API_ADD_BOOKMARK ", "API_ADD_BOOKMARK false");
                                // optString gives "" when auth_code is absent.
                                // RetrofitResponse.GetApiData gets that value before the error
                                // toast.
                                RetrofitResponse.GetApiData(context, jsonResponse.optString("auth_code"));
                                // A missing message falls back to the something_went_wrong text.
                                ErrorCallBack(jsonResponse.optString("message", context.getString(R.string.something_went_wrong)), "activity");
                            }
                        } catch (JSONException jex) {
                            // A parse failure is only printed. The post's flag and the icon keep
                            // their old state, so the next tap sends the same request again.
                            jex.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(context, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Removes the post's bookmark. Area is "2" when segment_type equals "concept" and "1"
     * otherwise, so getSegment_type must not return null here. On status "true" applyBookmark
     * clears the flag and resets the icon.
     */
    private void API_REMOVE_BOOKMARK(final PostResponse post) {
        // Captured for the same reason as in API_ADD_BOOKMARK: mainHolder may change before the
        // reply.
        final QuizVH holder = mainHolder;
        if (Helper.isNetworkConnected(context)) {
            WebInterface apiService = AppController.getRetrofitInstance().create(WebInterface.class);
            Call<JsonObject> call = apiService.API_REMOVE_BOOKMARK(SharedPreference.getInstance().getLoggedInUser().getId(),
                    post.getId(),
                    post.getSegment_type().equals("concept") ?
                            String.valueOf(2) : String.valueOf(1));
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (response.body() != null) {
                        JsonObject object = response.body();
                        try {
                            JSONObject jsonResponse = new JSONObject(object.toString());
                            if (jsonResponse.optString("status").equals("true")) {
                                applyBookmark(post, holder, false);
                                Toast.makeText(context, jsonResponse.optString("message"), Toast.LENGTH_SHORT).show();
                                Log.e("API_REMOVE_BOOKMARK ", "API_REMOVE_BOOKMARK true");
                            } else {
                                RetrofitResponse.GetApiData(context, jsonResponse.optString("auth_code"));
                                // A missing message falls back to the something_went_wrong text.
                                ErrorCallBack(jsonResponse.optString("message", context.getString(R.string.something_went_wrong)), "https://admin.example/index.php/data_model/user/post_bookmarks/remove_from_bookmarks");
                            }
                        } catch (JSONException jex) {
                            jex.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(context, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Handles replies to the requests that getAPIB builds, keyed by the endpoint string; any other
     * string is ignored. The test-series case does the same as API_GET_COMPLETE_INFO_TEST_SERIES
     * but touches no progress dialog. The bookmark cases update through InitBookmark, which acts
     * on mainHolder and currentPosition, that is, on the row of the most recent bookmark tap.
     */
    @Override
    public void SuccessCallBack(JSONObject response, String api) throws JSONException {
        Gson gson = new Gson();
        switch (api) {
            case "https://admin.example/index.php/data_model/courses/test_series/get_test_series_with_id":
                if (response.optString("status").equals("true")) {
                    // A missing "data" makes getJSONObject throw, and the exception goes to the
                    // caller because this method declares JSONException.
                    QuizModel model = gson.fromJson(response.getJSONObject("data").toString(), QuizModel.class);
                    Intent in = new Intent(context, QuizWebView.class);
                    in.putExtra("quiz_status", model.getBasic_info().getId());
                    in.putExtra("result_view", result_view);
                    in.putExtra("status", false);
                    in.putExtra("id", SharedPreference.getInstance().getInt("language"));
                    context.startActivity(in);
                } else {
                    ErrorCallBack(response.optString("message"), api);
                }
                break;
            case "https://admin.example/index.php/data_model/user/post_bookmarks/add_to_bookmarks":
                if (response.optString("status").equals("true")) {
                    // Only a "true" status acts here. Any other add reply produces no toast and no
                    // change.
                    InitBookmark(1);
                    Toast.makeText(context, response.optString("message"), Toast.LENGTH_SHORT).show();
                }
                break;
            case "https://admin.example/index.php/data_model/user/post_bookmarks/remove_from_bookmarks":
                if (response.optString("status").equals("true")) {
                    quizList.get(currentPosition).setIs_bookmarked(false);
                    PostResponse post = gson.fromJson(response.getJSONObject("data").toString(), PostResponse.class);
                    InitBookmark(0);
                    Toast.makeText(context, response.optString("message"), Toast.LENGTH_SHORT).show();
                    Log.e("API_REMOVE_BOOKMARK ", "API_REMOVE_BOOKMARK true");
                } else {
                    // getString throws JSONException if "message" is missing, unlike the optString
                    // reads elsewhere.
                    ErrorCallBack(response.getString("message"), api);
                }
                break;
        }
    }

    /**
     * State 1 sets the bookmarked icon and the flag; any other value, for example 0, resets both.
     * It needs mainHolder and a currentPosition inside quizList, both set by a bookmark tap.
     * getAdapterPosition gives -1 for a detached holder, and the list lookup would then throw.
     */
    public void InitBookmark(int state) {
        if (state == 1) {
            mainHolder.bookmark.setImageResource(R.mipmap.yellowbookmarked);
            quizList.get(currentPosition).setIs_bookmarked(true);
        } else {
            mainHolder.bookmark.setImageResource(R.drawable.ibt_bookmark);
            quizList.get(currentPosition).setIs_bookmarked(false);
        }
    }

    /**
     * The post's flag is always updated, so the next bind of that post shows the right icon. The
     * icon changes now only when the holder still holds this same post instance, compared by
     * reference, because a recycled holder may show another post by the time the reply comes.
     */
    private void applyBookmark(PostResponse post, QuizVH holder, boolean bookmarked) {
        post.setIs_bookmarked(bookmarked);
        if (holder != null && holder.quizResponse == post) {
            holder.bookmark.setImageResource(bookmarked ? R.mipmap.yellowbookmarked : R.drawable.ibt_bookmark);
        }
    }

    /**
     * The api argument is not used; every error becomes a short toast of the message.
     */
    @Override
    public void ErrorCallBack(String message, String api) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a title-less dialog that closes on an outside touch, filled from the quiz's basic
     * info. remarksTV becomes visible when the "re_attempt" preference is true. The start button
     * opens QuizWebView with the quiz_status, status and id extras, but no result_view extra, and
     * then dismisses the dialog.
     */
    private void showPopUp(QuizModel quiz) {
        final Dialog dialog;
        View showsubcoursejson = null;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        showsubcoursejson = inflater.inflate(R.layout.popup_basicinfo_quiz, null, false);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(showsubcoursejson);
        dialog.show();

        Quiz_Basic_Info info = quiz.getBasic_info();

        TextView quizTitleTV;
        TextView marksCorrectValueTV;
        TextView marksWrongValueTV;
        TextView marksTextValueTV;
        TextView numQuesValueTV;
        TextView quizTimeValueTV;
        TextView remarksTV;
        Button startQuizBtn;


        quizTitleTV = showsubcoursejson.findViewById(R.id.quizTitleTV);

        marksCorrectValueTV = showsubcoursejson.findViewById(R.id.marksCorrectValueTV);
        marksWrongValueTV = showsubcoursejson.findViewById(R.id.marksWrongValueTV);
        marksTextValueTV = showsubcoursejson.findViewById(R.id.marksTextValueTV);

        numQuesValueTV = showsubcoursejson.findViewById(R.id.numQuesValueTV);
        quizTimeValueTV = showsubcoursejson.findViewById(R.id.quizTimeValueTV);

        remarksTV = showsubcoursejson.findViewById(R.id.remarksTV);
        startQuizBtn = showsubcoursejson.findViewById(R.id.startQuizBtn);

        if (SharedPreference.getInstance().getBoolean("re_attempt"))
            remarksTV.setVisibility(View.VISIBLE);

        // marks
        quizTitleTV.setText(info.getTest_series_name());
        marksCorrectValueTV.setText(info.getMarks_per_question());
        marksWrongValueTV.setText(info.getNegative_marking());
        numQuesValueTV.setText(info.getTotal_questions());
        marksTextValueTV.setText(info.getTotal_marks());
        quizTimeValueTV.setText(info.getTime_in_mins());

        startQuizBtn.setTag(quiz);

        startQuizBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(context, QuizWebView.class);
                in.putExtra("quiz_status", quiz.getBasic_info().getId());
                in.putExtra("status", false);
                in.putExtra("id", SharedPreference.getInstance().getInt("language"));
                context.startActivity(in);
                dialog.dismiss();
            }
        });
    }

    /**
     * Holds the row's views and the post bound last. applyBookmark compares its quizResponse with
     * the post a reply belongs to.
     */
    public class QuizVH extends RecyclerView.ViewHolder {
        TextView quiztitleTV, quizDate, quiz_start_TV;
        RelativeLayout quizRL;
        LinearLayout quiz_startLL;
        ImageView quiz_start_IV, share, bookmark;
        private final TextView quizAttempts, quizCoins;
        PostResponse quizResponse;

        public QuizVH(@NonNull View itemView) {
            super(itemView);
            quiztitleTV = itemView.findViewById(R.id.quiztitleTV);

            quizDate = itemView.findViewById(R.id.ibt_single_vd_tv_day);

            quizRL = itemView.findViewById(R.id.mainParentLL);

            quiz_startLL = itemView.findViewById(R.id.quiz_startLL);
            quiz_start_IV = itemView.findViewById(R.id.quiz_start_IV);
            bookmark = itemView.findViewById(R.id.ibt_single_vd_iv_bookmark);
            share = itemView.findViewById(R.id.ibt_single_vd_iv_share);
            quiz_start_TV = itemView.findViewById(R.id.quiz_start_TV);
            quizAttempts = itemView.findViewById(R.id.quizAttempts);
            quizCoins = itemView.findViewById(R.id.quizCoins);
        }

        public void setData(final int position, PostResponse quizResponse) {
            this.quizResponse = quizResponse;
            quiztitleTV.setText(quizResponse.getPost_headline());
            // getCreation_time must be a decimal string of epoch milliseconds; otherwise
            // Long.parseLong throws NumberFormatException. The text is relative to now, for
            // example "2 hours ago".
            quizDate.setText(DateUtils.getRelativeTimeSpanString(Long.parseLong(quizResponse.getCreation_time())));
            quizCoins.setText(quizResponse.getQuiz_coins());
            // The word is singular when the count string is "0" or "1" and plural otherwise. So
            // "1" gives "1 Attempt", "3" gives "3 Attempts", and "0" gives "0 Attempt".
            // getQuiz_attempt must not be null.
            quizAttempts.setText(String.format("%s %s", quizResponse.getQuiz_attempt(),
                    quizResponse.getQuiz_attempt().equals("0") || quizResponse.getQuiz_attempt().equals("1") ? "Attempt" : "Attempts"));

            if (quizResponse.is_bookmarked() == true) {
                bookmark.setImageResource(R.mipmap.yellowbookmarked);
            } else {
                bookmark.setImageResource(R.drawable.ibt_bookmark);
            }
            // Only states "1" and "0" set the label. Any other state keeps the label from this
            // holder's previous bind. The result_view written here changes with every bind, which
            // is why the row click works it out again.
            if (quizResponse.getState().equals("1")) {
                result_view = "1";
                quiz_start_TV.setText(context.getResources().getString(R.string.view_results));
            } else if (quizResponse.getState().equals("0")) {
                result_view = "0";
                quiz_start_TV.setText(context.getResources().getString(R.string.resume_quiz));
            }
            quizRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Worked out at tap time because binding other rows overwrites the shared
                    // result_view. Here any state other than "1", even an unknown one, maps to
                    // "0".
                    quiz_id = quizResponse.getQuiz_id();
                    if (quizResponse.getState().equals("1")) {
                        result_view = "1";
                    } else {
                        result_view = "0";
                    }
                    API_GET_COMPLETE_INFO_TEST_SERIES();
                }
            });

            bookmark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    currentPost = quizResponse;
                    // Read at tap time rather than from the bound position, so InitBookmark
                    // targets the row's current index if items have moved since binding.
                    currentPosition = getAdapterPosition();
                    mainHolder = (QuizVH) view.getTag();
                    // A NetworkCall is built with this adapter as its callback and the adapter's
                    // context. The bookmark request itself goes through the Retrofit methods
                    // below.
                    new NetworkCall(QuizAdapter.this, context);
                    // The branch follows the post's bookmark flag, which applyBookmark keeps in
                    // step after each successful call.
                    if (quizResponse.is_bookmarked() == true) {
                        API_REMOVE_BOOKMARK(quizResponse);
                    } else {
                        API_ADD_BOOKMARK(quizResponse);
                    }

                }
            });
            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The context must be an Activity, or the cast throws ClassCastException. The
                    // share passes the post id, the headline, an empty string and a fixed image
                    // address.
                    Helper.shareContentExternally(quizResponse.getId(), (Activity) context,
                            quizResponse.getPost_headline(), "",
                            "https://assets.example/course_file_meta/image_1793081781921383111.jpeg");
                }
            });

        }
    }

}
