/*
 * Lets the user pick a main stream from a list taken from the cached master registration data or
 * fetched from the server, hands off to subStreamFragment for the next level, and then posts the
 * whole choice. Every step reads and writes one Registration object, the same instance the User
 * singleton holds, so picks made on either screen stay visible here. The path runs from onCreate,
 * which must attach that object first, to onViewCreated, which builds the list through
 * showStreams. Row taps update the object and restyle the rows. Submit sends it with the logged-in
 * user's details, saves it on that user and closes the activity.
 */
package com.cybevan.main.app.Feeds.Fragment;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cybevan.main.app.Common.MainFragment;
import com.cybevan.main.app.Model.Registration;
import com.cybevan.main.app.Model.User;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Response.MasterRegistrationResponse;
import com.cybevan.main.app.Response.Registration.StreamResponse;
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

/**
 * Professional stream registration: the user picks a stream here and its sub-stream in
 * subStreamFragment (which comes back to this screen), may add a note, then submits both. The
 * choice lives in the current user's registration info.
 */
public class RegistrationFragment extends MainFragment {

    /**
     * Read from the "type" argument and only passed on to subStreamFragment.newInstance.
     */
    private String regType;
    private User user;
    /**
     * Same instance as the User singleton's registration info, so setters called here change that
     * shared object directly.
     */
    private Registration registration;
    private LinearLayout streamLL;
    private TextView subStreamTV;
    private EditText optionalET;
    /**
     * One row view per stream, in list order, so a tap can restyle every row; showStreams rebuilds
     * it each time.
     */
    private final ArrayList<View> optionViews = new ArrayList<>();

    /**
     * Stores regType under "type", the key onCreate reads back.
     */
    public static RegistrationFragment newInstance(String regType) {
        RegistrationFragment fragment = new RegistrationFragment();
        Bundle args = new Bundle();
        args.putString("type", regType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
            regType = getArguments().getString("type");
        user = User.getInstance();
        registration = user.getUser_registration_info();
        // A user with no registration info gets a fresh one attached, so the getters below never
        // run on null and every later edit lands on the object User holds.
        if (registration == null) {
            registration = new Registration();
            user.setUser_registration_info(registration);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_registration, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        streamLL = view.findViewById(R.id.registrationStreamLL);
        subStreamTV = view.findViewById(R.id.registrationSubStreamTV);
        optionalET = view.findViewById(R.id.registrationOptionalET);
        Button nextBtn = view.findViewById(R.id.registrationNextBtn);
        Button submitBtn = view.findViewById(R.id.registrationSubmitBtn);

        nextBtn.setOnClickListener(v -> {
            // Next needs only a main stream; the sub-stream is chosen on the next screen.
            if (TextUtils.isEmpty(registration.getMaster_id())) {
                Toast.makeText(activity, R.string.select_stream_first, Toast.LENGTH_SHORT).show();
                return;
            }
            // subStreamFragment pops this entry when its choice is made.
            getParentFragmentManager().beginTransaction()
                    .replace(((ViewGroup) requireView().getParent()).getId(), subStreamFragment.newInstance(regType))
                    .addToBackStack("RegistrationFragment")
                    .commit();
        });
        submitBtn.setOnClickListener(v -> {
            // Submit needs both the stream and its level-one sub-stream; level two is sent even
            // when empty.
            if (TextUtils.isEmpty(registration.getMaster_id()) || TextUtils.isEmpty(registration.getMaster_id_level_one())) {
                Toast.makeText(activity, R.string.select_stream_first, Toast.LENGTH_SHORT).show();
                return;
            }
            API_STREAM_REGISTRATION();
        });

        // Hidden until a sub-stream exists, then shown from the shared registration, so it
        // reflects a pick made on the sub-stream screen.
        showSubStream();
        // Cached master data is reused when it has a category list; otherwise the list is fetched
        // and cached by API_GET_MASTER_REGISTRATION_HIT.
        MasterRegistrationResponse master = SharedPreference.getInstance().getRegistrationResponse();
        if (master != null && master.getMain_category() != null)
            showStreams(master.getMain_category());
        else
            API_GET_MASTER_REGISTRATION_HIT();
    }

    private void showSubStream() {
        // Keyed on the level-one name, not its id. For example, names "Arts" and "History" show
        // "Arts > History".
        boolean chosen = !TextUtils.isEmpty(registration.getMaster_id_level_one_name());
        subStreamTV.setVisibility(chosen ? View.VISIBLE : View.GONE);
        if (chosen)
            subStreamTV.setText(String.format("%s > %s", registration.getMaster_id_name(), registration.getMaster_id_level_one_name()));
    }

    private void showStreams(ArrayList<StreamResponse> streams) {
        // Both are cleared together so the row list and optionViews stay in step and no row
        // appears twice.
        streamLL.removeAllViews();
        optionViews.clear();
        for (final StreamResponse stream : streams) {
            final View option = View.inflate(activity, R.layout.single_row_reg_option, null);
            ((TextView) option.findViewById(R.id.optionTextTV)).setText(stream.getText_name());
            // The row whose id matches the stored master_id starts selected, so returning to the
            // screen shows the earlier pick.
            setChosen(option, stream.getId().equals(registration.getMaster_id()));
            option.setOnClickListener(v -> {
                // Tapping the stream already chosen keeps its sub-stream; only a different stream
                // resets it.
                if (!stream.getId().equals(registration.getMaster_id())) {
                    registration.setMaster_id(stream.getId());
                    registration.setMaster_id_name(stream.getText_name());
                    // A new stream clears the sub-stream picked for the old one.
                    registration.setMaster_id_level_one("");
                    registration.setMaster_id_level_one_name("");
                    registration.setMaster_id_level_two("");
                    registration.setMaster_id_level_two_name("");
                }
                // Every row is restyled: the tapped one gets the icon and blue border, and all
                // others lose them.
                for (View other : optionViews)
                    setChosen(other, other == option);
                showSubStream();
            });
            optionViews.add(option);
            streamLL.addView(option);
        }
    }

    private void setChosen(View option, boolean chosen) {
        option.findViewById(R.id.optioniconIBtn).setVisibility(chosen ? View.VISIBLE : View.GONE);
        option.setBackgroundResource(R.drawable.bg_refcode_et);
        // mutate() gives this row its own drawable state, so changing its color and stroke does
        // not spill onto other views that use the same resource. The cast requires bg_refcode_et
        // to inflate as a GradientDrawable.
        GradientDrawable background = (GradientDrawable) option.getBackground().mutate();
        background.setColor(getResources().getColor(R.color.white));
        // Unchosen rows get a transparent stroke of the same width, so selecting a row changes its
        // color but not its size.
        background.setStroke(3, getResources().getColor(chosen ? R.color.blue : R.color.transparent));
    }

    /**
     * Fetches the stream list using app_id and franchise_id from preferences; it does nothing but
     * show a toast when offline.
     */
    private void API_GET_MASTER_REGISTRATION_HIT() {
        if (!Helper.isNetworkConnected(activity)) {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
            return;
        }
        showProgress();
        AppController.getRetrofitInstance().create(WebInterface.class).API_GET_MASTER_REGISTRATION_HIT(
                SharedPreference.getInstance().getString("app_id"), SharedPreference.getInstance().getString("franchise_id"))
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        hideProgress();
                        // hideProgress runs first on every reply; UI work is skipped if the
                        // fragment has left its activity.
                        if (response.body() == null || !isAdded())
                            return;
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            // Success means the string status "true" plus a JSON object under
                            // "data".
                            if (jsonObject.optString("status").equals("true") && jsonObject.optJSONObject("data") != null) {
                                MasterRegistrationResponse master = new Gson().fromJson(jsonObject.optJSONObject("data").toString(), MasterRegistrationResponse.class);
                                // Cached so later openings skip the network.
                                SharedPreference.getInstance().setMasterRegistrationData(master);
                                if (master.getMain_category() != null)
                                    showStreams(master.getMain_category());
                            } else {
                                // On failure the auth_code goes to RetrofitResponse.GetApiData,
                                // and the server message goes to ErrorCall along with the endpoint
                                // address.
                                RetrofitResponse.GetApiData(activity, jsonObject.optString("auth_code"));
                                ErrorCall(jsonObject.optString("message"), "https://admin.learning-portal.example/index.php/data_model/user/registration/get_all_category_db");
                            }
                        } catch (JSONException e) {
                            // A reply that cannot be parsed is only logged; the spinner is already
                            // gone.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        hideProgress();
                        Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Sends the stream ids, the optional note from optionalET, an empty string and the logged-in
     * user's id, name, email and picture.
     */
    private void API_STREAM_REGISTRATION() {
        if (!Helper.isNetworkConnected(activity)) {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
            return;
        }
        // Captured before the call so the success path updates and saves this same user object.
        final User loggedIn = SharedPreference.getInstance().getLoggedInUser();
        showProgress();
        AppController.getRetrofitInstance().create(WebInterface.class).API_STREAM_REGISTRATION(loggedIn.getId(),
                registration.getMaster_id(), registration.getMaster_id_level_one(), registration.getMaster_id_level_two(),
                Helper.GetText(optionalET), "", loggedIn.getName(), loggedIn.getEmail(), loggedIn.getProfile_picture())
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        hideProgress();
                        if (response.body() == null || !isAdded())
                            return;
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            // The server message is shown whether or not the call succeeded.
                            Toast.makeText(activity, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                            if (jsonObject.optString("status").equals("true")) {
                                // Order matters: the registration is attached and the user saved
                                // before finish() closes the screen.
                                loggedIn.setUser_registration_info(registration);
                                SharedPreference.getInstance().setLoggedInUser(loggedIn);
                                activity.finish();
                            } else {
                                RetrofitResponse.GetApiData(activity, jsonObject.optString("auth_code"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        hideProgress();
                        Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
