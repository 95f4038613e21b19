/*
 * Fetches the logged-in user's reward summary each time the view is created and fills four text
 * views from it, with no caching. Empty or missing fields show as "0". Two buttons open other
 * screens: PostActivity with the "frag_type" extra set to reward_transaction_fragment, and
 * ShareEarn.
 */
package com.cybevan.main.app.Feeds.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cybevan.main.app.Common.MainFragment;
import com.cybevan.main.app.Feeds.Activity.PostActivity;
import com.cybevan.main.app.Feeds.Activity.ShareEarn;
import com.cybevan.main.app.Model.MyRewardPoints;
import com.cybevan.main.app.R;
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

/**
 * The user's wallet: coins to spend, coins earned so far, their cash value and the cash balance.
 * Leads on to the reward history and to refer-and-earn.
 */
public class RewardPointsFragment extends MainFragment {

    /**
     * Filled only by showPoints once the server replies; until then they keep their layout text.
     */
    private TextView pointsTV, earnedTV, conversionTV, cashTV;

    public static RewardPointsFragment newInstance() {
        return new RewardPointsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_reward_points, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pointsTV = view.findViewById(R.id.rewardPointsTV);
        earnedTV = view.findViewById(R.id.rewardEarnedTV);
        conversionTV = view.findViewById(R.id.rewardConversionTV);
        cashTV = view.findViewById(R.id.rewardCashTV);
        // Opens PostActivity with the "frag_type" extra set to reward_transaction_fragment.
        view.findViewById(R.id.rewardTransactionsBtn).setOnClickListener(v -> {
            Intent intent = new Intent(activity, PostActivity.class);
            intent.putExtra("frag_type", "reward_transaction_fragment");
            startActivity(intent);
        });
        view.findViewById(R.id.rewardReferBtn).setOnClickListener(v -> startActivity(new Intent(activity, ShareEarn.class)));
        // Called on every onViewCreated, so coming back to this screen reloads the figures.
        API_GET_REWARD_POINTS();
    }

    /**
     * TextUtils.isEmpty treats null as empty, so both null and "" give "0" and "12" stays "12".
     */
    private static String orZero(String value) {
        return TextUtils.isEmpty(value) ? "0" : value;
    }

    private void showPoints(MyRewardPoints points) {
        pointsTV.setText(orZero(points.getReward_points()));
        earnedTV.setText(orZero(points.getTotal_earned_point()));
        // The rate, or "0", is inserted into the coin_conversion_rate format string.
        conversionTV.setText(getString(R.string.coin_conversion_rate, orZero(points.getConversion_rate())));
        // The cash-back object may be missing, and then the figure is "0". A balance of "150"
        // shows as the rupee symbol, a space and "150".
        cashTV.setText(getString(R.string.rs_symbol) + " " + (points.getCashBack() != null ? orZero(points.getCashBack().getCurrent_cash_bal()) : "0"));
    }

    /**
     * Offline, only a toast is shown and nothing is loaded.
     */
    private void API_GET_REWARD_POINTS() {
        if (!Helper.isNetworkConnected(activity)) {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
            return;
        }
        showProgress();
        AppController.getRetrofitInstance().create(WebInterface.class)
                .API_GET_REWARD_POINTS(SharedPreference.getInstance().getLoggedInUser().getId())
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        hideProgress();
                        // A reply that arrives after the fragment has left is dropped once the
                        // spinner is hidden.
                        if (response.body() == null || !isAdded())
                            return;
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            // Only a string status of "true" with a JSON object under "data" is
                            // drawn.
                            if (jsonObject.optString("status").equals("true") && jsonObject.optJSONObject("data") != null) {
                                showPoints(new Gson().fromJson(jsonObject.optJSONObject("data").toString(), MyRewardPoints.class));
                            } else {
                                // On failure the auth_code goes to RetrofitResponse.GetApiData,
                                // and the server message goes to ErrorCall with the endpoint
                                // address.
                                RetrofitResponse.GetApiData(activity, jsonObject.optString("auth_code"));
                                ErrorCall(jsonObject.optString("message"), "https://admin.learning-portal.example/index.php/data_model/user/user_reward/get_user_rewards");
                            }
                        } catch (JSONException e) {
                            // A parse error is only logged, leaving the text views unchanged.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        hideProgress();
                        // The network error message is shown as a short toast.
                        Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
