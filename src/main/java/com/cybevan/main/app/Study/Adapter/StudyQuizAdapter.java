/*
 * Lists a curriculum's quiz entries and opens the quiz screen for the row the user taps. Each row
 * shows the title, attempt count and coins, and a tap first stores that row's link in currentLink
 * and then asks the server for the full test-series info for the logged-in user and that link. A
 * reply whose status is "true" is parsed into a QuizModel and starts QuizWebView. Any other status
 * passes the auth code to RetrofitResponse.GetApiData and the message to ErrorCallBack. JSON
 * errors, request failures and a missing connection each end in a toast. showPopUp can show a
 * dialog of the quiz's basic info whose button starts QuizActivity.
 */
package com.cybevan.main.app.Study.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.Courses.Activity.QuizActivity;
import com.cybevan.main.app.CustomViews.QuizWebView;
import com.cybevan.main.app.Model.Courses.Curriculam;
import com.cybevan.main.app.Model.Courses.quiz.QuizModel;
import com.cybevan.main.app.Model.Courses.quiz.Quiz_Basic_Info;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.RetrofitResponse;
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface;
import com.cybevan.main.app.Utils.SharedPreference;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StudyQuizAdapter extends RecyclerView.Adapter<StudyQuizAdapter.StudyQuizVH> {

    Context context;
    /**
     * Kept as the reference passed in; getItemCount and binding read it live, so changes to it
     * reach the screen only after the adapter is notified.
     */
    ArrayList<Curriculam.File_meta> quizList;
    /**
     * Link of the most recently tapped row. The request method takes no argument and reads this
     * field, so it must be set before that method runs.
     */
    public String currentLink;

    public StudyQuizAdapter(Context context, ArrayList<Curriculam.File_meta> quizList) {
        this.context = context;
        this.quizList = quizList;
    }

    @Override
    public StudyQuizVH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StudyQuizVH(LayoutInflater.from(context).inflate(R.layout.ibt_single_item_quiz, parent, false));
    }

    @Override
    public void onBindViewHolder(StudyQuizVH holder, int position) {
        holder.setData(quizList.get(position));
    }

    @Override
    public int getItemCount() {
        return quizList.size();
    }


    public class StudyQuizVH extends RecyclerView.ViewHolder {
        TextView quiztitleTV, quizAttempts, quizCoins;
        RelativeLayout quizRL;
        LinearLayout quiz_startLL;

        public StudyQuizVH(View itemView) {
            super(itemView);
            quiztitleTV = itemView.findViewById(R.id.quiztitleTV);
            quizRL = itemView.findViewById(R.id.quizRL);
            quiz_startLL = itemView.findViewById(R.id.quiz_startLL);
            quizAttempts = itemView.findViewById(R.id.quizAttempts);
            quizCoins = itemView.findViewById(R.id.quizCoins);
        }

        public void setData(final Curriculam.File_meta data) {
            quiztitleTV.setText(data.getTitle());
            // Appends the literal text " + Attempts" to the count, so an attempt value of 3 shows
            // as "3 + Attempts".
            quizAttempts.setText(data.getQuiz_attempt() + " + Attempts");
            quizCoins.setText(data.getQuiz_coins());
            quizRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    currentLink = data.getLink();
                    // Issued again on every tap with no guard, so fast repeated taps send several
                    // requests and can open several screens.
                    API_GET_COMPLETE_INFO_TEST_SERIES();
                }
            });
        }
    }


    /*GET COMPLETE TEST SERIES*/
    private void API_GET_COMPLETE_INFO_TEST_SERIES() {
        // Without a connection no request is made and only the retry toast is shown.
        if (Helper.isNetworkConnected(context)) {
            WebInterface wi = AppController.getRetrofitInstance().create(WebInterface.class);
            // The user id comes from the logged-in user held in SharedPreference; the link is the
            // one saved by the row's click handler.
            Call<JsonObject> jsonObjectCall = wi.API_GET_COMPLETE_INFO_TEST_SERIES(SharedPreference.getInstance().getLoggedInUser().getId(), currentLink);
            jsonObjectCall.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    JSONObject jObj;
                    // Retrofit gives a null body for non-2xx replies, and in that case nothing
                    // happens at all, with no toast and no screen.
                    if (response.body() != null) {
                        JsonObject j = response.body();
                        try {
                            // Converts the Gson tree to an org.json object by round-tripping it
                            // through its string form, so optString and getJSONObject can be used.
                            jObj = new JSONObject(j.toString());
                            // optString gives "" for a missing status and "true" for a JSON
                            // boolean true, so only a true status reaches the success branch.
                            if (jObj.optString("status").equals("true")) {
                                // Throws JSONException if "data" is missing. The catch below then
                                // shows its message in a toast, and QuizWebView is not started.
                                JSONObject data_out = jObj.getJSONObject("data");
                                QuizModel quiz = new Gson().fromJson(data_out.toString(), QuizModel.class);
                                Intent inent = new Intent(context, QuizWebView.class);
                                // The extra named "quiz_status" carries the basic info id, not a
                                // status.
                                inent.putExtra("quiz_status", quiz.getBasic_info().getId());
                                inent.putExtra("status", false);
                                // The language preference is read as an int and sent under the key
                                // "id".
                                inent.putExtra("id", SharedPreference.getInstance().getInt("language"));
                                context.startActivity(inent);
                            } else {
                                // The server's auth_code goes to the shared response handler
                                // before the message is passed on.
                                RetrofitResponse.GetApiData(context, jObj.optString("auth_code"));
                                ErrorCallBack(jObj.optString("message"), "https://admin.learning-app.example/index.php/data_model/courses/test_series/get_test_series_with_id");

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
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
     * Builds the dialog and shows it before filling in its views, which works because the views
     * are looked up on the inflated layout v.
     */
    private void showPopUp(QuizModel quiz) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.popup_basicinfo_quiz, null, false);
        final Dialog quizBasicInfoDialog = new Dialog(context);
        quizBasicInfoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        quizBasicInfoDialog.setCanceledOnTouchOutside(true);
        quizBasicInfoDialog.setContentView(v);
        quizBasicInfoDialog.show();
        Quiz_Basic_Info basicInfo = quiz.getBasic_info();
        TextView quizTitleTV = v.findViewById(R.id.quizTitleTV);
        TextView marksCorrectValueTV = v.findViewById(R.id.marksCorrectValueTV);
        TextView marksWrongValueTV = v.findViewById(R.id.marksWrongValueTV);
        TextView marksTextValueTV = v.findViewById(R.id.marksTextValueTV);
        TextView numQuesValueTV = v.findViewById(R.id.numQuesValueTV);
        TextView quizTimeValueTV = v.findViewById(R.id.quizTimeValueTV);
        TextView remarksTV = v.findViewById(R.id.remarksTV);
        Button startQuizBtn = v.findViewById(R.id.startQuizBtn);

        // The remarks text is only made visible when the stored "re_attempt" flag is true;
        // otherwise it keeps its layout visibility.
        if (SharedPreference.getInstance().getBoolean("re_attempt")) {
            remarksTV.setVisibility(View.VISIBLE);
        }
        quizTitleTV.setText(basicInfo.getTest_series_name());
        marksCorrectValueTV.setText(basicInfo.getMarks_per_question());
        marksWrongValueTV.setText(basicInfo.getNegative_marking());
        numQuesValueTV.setText(basicInfo.getTotal_questions());
        marksTextValueTV.setText(basicInfo.getTotal_marks());
        quizTimeValueTV.setText(basicInfo.getTime_in_mins());


        startQuizBtn.setTag(quiz);
        startQuizBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, QuizActivity.class);
                intent.putExtra("frag_type", "test_series");
                // The whole QuizModel travels in the intent, which putExtra accepts only for a
                // Serializable or Parcelable type.
                intent.putExtra("test_series", quiz);
                intent.putExtra("Practice", "");
                context.startActivity(intent);

                // The dialog is dismissed after the activity is started so it is not left open
                // behind the quiz.
                quizBasicInfoDialog.dismiss();
            }
        });
    }

    /**
     * Called from the non-"true" branch with the server's message and an endpoint string.
     */
    public void ErrorCallBack(String message, String URL) {
    }


}
