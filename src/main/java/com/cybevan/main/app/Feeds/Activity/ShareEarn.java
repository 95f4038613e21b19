/*
 * Shows the user's referral reward balances and lets them share the app, claim cash or coins, and
 * open their referral history. onCreate applies the theme, binds the views, starts an asynchronous
 * reward-points request and attaches the click handlers. When the request succeeds, its callback
 * fills the rewardPoints field and the balance labels. The cash-claim and share handlers read that
 * field and do nothing while it is still null. Claim taps either open the claim screen or show an
 * image dialog chosen by type.
 */
package com.cybevan.main.app.Feeds.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.cybevan.main.app.Common.SetThemeDynamic;
import com.cybevan.main.app.CustomViews.Progress;
import com.cybevan.main.app.Model.MyRewardPoints;
import com.cybevan.main.app.R;
import com.cybevan.main.app.ReferAndEarn.Activity.ClaimActivity;
import com.cybevan.main.app.ReferAndEarn.Activity.ReferalHistoryActivity;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.RetrofitResponse;
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface;
import com.cybevan.main.app.Utils.SharedPreference;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShareEarn extends AppCompatActivity {
    public  Progress mprogress;
    TextView referEarnTV, tvcash, tvcoin, claimTextView1, claimTextView2, toolbarTitle, rewardCoins;
    Button referalHistoryBtn;
    ImageView back;
    RelativeLayout walletRL;
    /**
     * Null until the reward request succeeds. It is set in the Retrofit callback and read by the
     * cash-claim and share click handlers.
     */
    MyRewardPoints rewardPoints;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is applied before setContentView so the inflated layout picks it up.
        SetThemeDynamic.setThemeDynamic(ShareEarn.this, SharedPreference.getInstance().getString("app_theme"));
        setContentView(R.layout.activity_share_earn);
        Helper.enableScreenShot(ShareEarn.this);

        mprogress = new Progress(this);
        referEarnTV = (TextView) findViewById(R.id.referEarnTV);
        referalHistoryBtn = (Button) findViewById(R.id.referalHistoryBtn);
        claimTextView1 = (TextView) findViewById(R.id.claimTV1);
        claimTextView2 = (TextView) findViewById(R.id.claimTV2);
        tvcash = (TextView) findViewById(R.id.tvcash);
        tvcoin = (TextView) findViewById(R.id.tvcoin);
        toolbarTitle = (TextView) findViewById(R.id.title);
        rewardCoins = (TextView) findViewById(R.id.rewardCoins);
        back = (ImageView) findViewById(R.id.ibt_toolbar_back);
        walletRL = (RelativeLayout) findViewById(R.id.walletRL);



        // The wallet block and history button are made visible only when the stored app id is
        // "39". Otherwise they keep the visibility set in the layout.
        if (SharedPreference.getInstance().getString("app_id").equals("39")) {
            walletRL.setVisibility(View.VISIBLE);
            referalHistoryBtn.setVisibility(View.VISIBLE);
        }


        // The request finishes asynchronously and may complete after the listeners below are
        // attached, so the handlers that need rewardPoints check it for null.
        API_GET_REWARD_POINTS();

        claimTextView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reward points are not loaded yet
                if (rewardPoints == null) {
                    return;
                }
                // Both values are parsed from strings, so a non-numeric or empty value throws. The
                // comparison is inclusive: a balance equal to the minimum opens the claim
                // screen.
                if (Integer.parseInt(rewardPoints.getCashBack().getCurrent_cash_bal()) >= Integer.parseInt(rewardPoints.getCashBack().getMin_cash_for_redeem())) {
                    Intent intent = new Intent(ShareEarn.this, ClaimActivity.class);
                    startActivity(intent);
                } else {
                    // For example, a balance of 40 with a minimum of 50 shows the cash image
                    // dialog instead of opening the claim screen.
                    withImageView(1);
                }
            }
        });

        claimTextView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Coin claims skip any balance check and always show the coin dialog.
                withImageView(2);

            }
        });

        referalHistoryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShareEarn.this, ReferalHistoryActivity.class);
                startActivity(intent);
            }
        });

        // Action bar customization
        toolbarTitle.setText(getString(R.string.referEarn));
        // Add back button feature to action bar
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();


            }
        });

        referEarnTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rewardPoints!=null)
                {
                    // Taps made before the points have loaded are ignored without any message.
                    Helper.shareApp(ShareEarn.this,rewardPoints);
                }

            }
        });

    }

    /**
     * Type 1 selects the cash image, and any other value selects the coin image. Each call builds
     * and shows a new dialog, so repeated taps open separate dialogs.
     */
    public void withImageView(int type) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = this.getLayoutInflater();
        int dialogLayout = R.layout.alert_dialog_with_imageview;
        View dialogView = inflater.inflate(dialogLayout, null);
        ImageView imageView = dialogView.findViewById(R.id.imageView);
        if (type == 1) {
            imageView.setImageResource(R.drawable.popupcash);
        } else {
            imageView.setImageResource(R.drawable.popupcoin);

        }
        dialogBuilder.setView(dialogView);
        dialogBuilder.show();
    }


    public void ErrorCallBack(String message,String url) {


    }

    /*
     * API CALLING
     *
     */
    private void API_GET_REWARD_POINTS() {
        // When offline, only the toast is shown and no request is sent, so rewardPoints stays null
        // and the cash-claim and share taps keep doing nothing.
        if (Helper.isNetworkConnected(ShareEarn.this)) {
            mprogress.show();
            WebInterface errorApi = AppController.getRetrofitInstance().create(WebInterface.class);
            // Points are requested for the id of the logged-in user stored in shared preferences.
            Call<JsonObject> pointsCall = errorApi.API_GET_REWARD_POINTS(SharedPreference.getInstance().getLoggedInUser().getId());
            pointsCall.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // The progress indicator is dismissed first, so it closes whatever the
                    // response contains.
                    mprogress.dismiss();
                    
                    Gson gson = new Gson();
                    // Retrofit gives a null body for unsuccessful HTTP responses, and in that case
                    // the screen is left unchanged.
                    if (response.body() != null) {
                        JsonObject object = response.body();
                        JSONObject jsonObject = null;
                        try {
                            // The Gson tree is converted to org.json through its string form so
                            // that the opt accessors can be used, since they return defaults
                            // instead of throwing on missing keys.
                            jsonObject = new JSONObject(object.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // optString turns both a boolean true and the string "true" into "true".
                        // Any other status passes the server message and auth_code to the error
                        // handlers.
                        if (!jsonObject.optString("status").equals("true")) {
                            ErrorCallBack(jsonObject.optString("message"),"https://admin.learning-app.example/index.php/data_model/user/user_reward/get_user_rewards");
                            RetrofitResponse.GetApiData(ShareEarn.this, jsonObject.optString("auth_code"));
                        } else {


                            // optBoolean also accepts a boolean or a case-insensitive "true"
                            // string, so it is true whenever the check above passed.
                            if (jsonObject.optBoolean("status")) {

                                    // The "data" object is mapped onto MyRewardPoints, and later
                                    // reads go through its getters.
                                    rewardPoints = gson.fromJson(jsonObject.optJSONObject("data").toString(), MyRewardPoints.class);
                                    // The referral points are inserted into the both_of_you_will
                                    // format string.
                                    rewardCoins.setText(getResources().getString(R.string.both_of_you_will,rewardPoints.getRefer_points()));
                                    tvcoin.setText(rewardPoints.getTotal_earned_point());
                                    // For example, a current cash balance of "120" is shown as the
                                    // currency symbol followed by " 120".
                                    tvcash.setText(getString(R.string.rs_symbol)+" "+rewardPoints.getCashBack().getCurrent_cash_bal());


                                }

                        }


                    }


                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // On a transport failure, the indicator is closed and the throwable's message
                    // is toasted, while rewardPoints keeps its previous value.
                    mprogress.dismiss();
                    
                    Toast.makeText(ShareEarn.this, t.getMessage(), Toast.LENGTH_SHORT).show();

                }
            });
        } else {
            Toast.makeText(ShareEarn.this, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }


}
