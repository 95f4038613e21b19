/*
 * Shows the sub streams that belong to the stream picked earlier in registration, lets the user
 * choose one, and records the choice in the shared Registration object. onCreate first filters the
 * cached registration response by the chosen stream's master id. onViewCreated builds one
 * selectable row per match, or fetches the master registration data when nothing matched. That
 * fetch caches a non-empty result before building the rows. Clicking a row moves the highlight and
 * writes the level-one id and name. Next pops back only once a level-one name is set.
 */
package com.cybevan.main.app.Feeds.Fragment;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cybevan.main.app.Common.MainFragment;
import com.cybevan.main.app.Model.PostMCQ;
import com.cybevan.main.app.Model.Registration;
import com.cybevan.main.app.Model.User;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Response.MasterRegistrationResponse;
import com.cybevan.main.app.Response.Registration.SubStreamResponse;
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
 * The three lists are kept in step by index: substreamResponseListfrag holds the filtered entries,
 * substreamList their names and substreamViewList their rows, so position i in each refers to the
 * same sub stream.
 */
public class subStreamFragment extends MainFragment {

    private static final String ARG_PARAM1 = "type";
    String regType;
    TextView streamTV;
    RelativeLayout substreamRL;
    LinearLayout substreamoptionLL;
    Button nextBtn;
    private Activity activity;
    User user;
    Registration registration;
    ArrayList<SubStreamResponse> substreamResponseListfrag;
    ArrayList<String> substreamList;
    ArrayList<View> substreamViewList;

    /**
     * The type goes into the arguments Bundle rather than a field, so onCreate can read it back
     * through getArguments when the framework recreates the fragment.
     */
    public static subStreamFragment newInstance(String regType) {

        subStreamFragment frag = new subStreamFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, regType);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment built without newInstance has no arguments, and regType then stays null.
        if (getArguments() != null) {
            regType = getArguments().getString(ARG_PARAM1);
        }
        // registration comes from the user singleton and must be set before getsubStreamList runs,
        // because the filter reads its master id.
        user = User.getInstance();
        registration = user.getUser_registration_info();
        activity = getActivity();
        substreamResponseListfrag = new ArrayList<>();
        // Cached data is tried first, so onViewCreated calls the server only when no cached sub
        // stream matches the chosen stream.
        substreamResponseListfrag = getsubStreamList(SharedPreference.getInstance().getRegistrationResponse().getMain_sub_category());


    }

    /**
     * Keeps, in their original order, the entries whose parent id equals the registration's master
     * id, ignoring case. For example, with master id "5" and parent ids "5", "7", "5", the first
     * and third entries are returned.
     */
    public ArrayList<SubStreamResponse> getsubStreamList(ArrayList<SubStreamResponse> streamList) {
        ArrayList<SubStreamResponse> subStreamResponseList = new ArrayList<>();
        for (SubStreamResponse subStreamResponse : streamList) {
            if (subStreamResponse.getParent_id().equalsIgnoreCase(registration.getMaster_id())) {
                subStreamResponseList.add(subStreamResponse);
            }
        }
        return subStreamResponseList;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resetting the list here has no effect on the next start, since onCreate rebuilds it from
        // the cache.
        substreamResponseListfrag = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_sub_stream, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        activity.setTitle("Sub Stream");
        streamTV = view.findViewById(R.id.mainstreamTV);
        substreamRL = view.findViewById(R.id.substreamRL);
        substreamoptionLL = view.findViewById(R.id.substreamoptionLL);
        nextBtn = view.findViewById(R.id.nextBtn);
        streamTV.setText(registration.getMaster_id_name() + " > ");

        // A non-empty filtered list goes straight to row building; an empty one triggers the
        // server request, which builds the rows itself on success.
        if (substreamResponseListfrag.size() > 0) {
            InitSubstreamOptions();
        } else {
            API_GET_MASTER_REGISTRATION_HIT();
        }

        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Next is accepted only when a level-one name has been recorded, either restored
                // at build time or set by a row click.
                if (!registration.getMaster_id_level_one_name().equals("") && !registration.getMaster_id_level_one_name().equals(null)) {
                    user.setUser_registration_info(registration);
                    // Pops the "RegistrationFragment" entry that opened this screen, back to the
                    // stream choice.
                    getFragmentManager().popBackStack("RegistrationFragment", androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);

                }else{
                    Toast.makeText(activity,"Kindly select any Option first",Toast.LENGTH_SHORT).show();

                }
            }
        });
    }

    /**
     * Copies the display names in the same order as the responses, so addViewtoSubStreamOpt can
     * use one index for both lists.
     */
    public void InitSubstreamOptions() {
        substreamList = new ArrayList<>();
        for (SubStreamResponse sub_capList : substreamResponseListfrag) {
            substreamList.add(sub_capList.getText_name());
        }
        addViewtoSubStreamOpt();
    }

    public void addViewtoSubStreamOpt() {
        substreamRL.setVisibility(View.VISIBLE);
        substreamViewList = new ArrayList<>();
        for (int i = 0; i < substreamList.size(); i++) {
            View view = View.inflate(activity, R.layout.single_row_reg_option, null);
            TextView optionTV = view.findViewById(R.id.optionTextTV);

            // Every row starts unhighlighted. The row whose name equals the stored level-one name
            // is then highlighted, which restores an earlier choice when the screen is shown
            // again.
            view = changeBackgroundColor(view, 2);
            view.findViewById(R.id.optioniconIBtn).setVisibility(View.GONE);
            optionTV.setText(substreamList.get(i));
            // The row's tag is its displayed text, which the click listener uses to find the
            // clicked row among all rows.
            view.setTag(optionTV.getText());
            view.setOnClickListener(onOptionClick);
            if (substreamList.get(i).equals(registration.getMaster_id_level_one_name())) {
                view = changeBackgroundColor(view, 1);
                view.findViewById(R.id.optioniconIBtn).setVisibility(View.VISIBLE);
                // The id and name are rewritten from the response at the same index, so the stored
                // id matches the restored name.
                registration.setMaster_id_level_one(substreamResponseListfrag.get(i).getId());
                registration.setMaster_id_level_one_name(substreamResponseListfrag.get(i).getText_name());
            }
            substreamoptionLL.addView(view);
            substreamViewList.add(view);
        }
    }

    /**
     * Handles a row click. Any level-two choice is cleared first, since it depended on the
     * previous level-one pick. The clicked row is then highlighted and all others cleared, and the
     * response with the clicked name supplies the new id and name.
     */
    protected View.OnClickListener onOptionClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String optionSource = "";
            registration.setMaster_id_level_two("");
            registration.setMaster_id_level_two_name("");

            for (int x = 0; x < substreamViewList.size(); x++) {
                View view = substreamViewList.get(x);
                if (v.getTag() == view.getTag()) {
                    view.findViewById(R.id.optioniconIBtn).setVisibility(View.VISIBLE);
                    view = changeBackgroundColor(view, 1);
                    optionSource = String.valueOf(view.getTag());
                } else {
                    view.findViewById(R.id.optioniconIBtn).setVisibility(View.GONE);
                    view = changeBackgroundColor(view, 2);
                }

            }

            // The loop does not stop at a match, so if two entries share a name, the later entry's
            // id and name are the ones kept.
            int i = 0;
            while (i < substreamResponseListfrag.size()) {
                SubStreamResponse sub_subCategory = substreamResponseListfrag.get(i);
                if (sub_subCategory.getText_name().equals(optionSource)) {
                    registration.setMaster_id_level_one(sub_subCategory.getId());
                    registration.setMaster_id_level_one_name(sub_subCategory.getText_name());
                }
                i++;
            }
        }
    };

    /**
     * Gives the row a fresh bg_refcode_et background with a white fill and a 3-pixel stroke. The
     * stroke is blue when clicked is 1 and transparent for any other value. The cast requires that
     * drawable to be a GradientDrawable. The same view is returned so callers can reassign it.
     */
    public View changeBackgroundColor(View view, int clicked) {
        view.setBackgroundResource(R.drawable.bg_refcode_et);
        GradientDrawable d = (GradientDrawable) view.getBackground();
        d.setColor(getResources().getColor(R.color.white));
        if (clicked == 1) {
            d.setStroke(3, getResources().getColor(R.color.blue));

        } else {
            d.setStroke(3, getResources().getColor(R.color.transparent));

        }
        return view;
    }

    // Loads the master registration data and keeps the sub streams of the selected stream
    private void API_GET_MASTER_REGISTRATION_HIT() {
        // Without a connection, no request is made and only a retry message is shown.
        if (Helper.isNetworkConnected(getActivity())) {
            showProgress();

            PostMCQ.getInstance();
            // The request is keyed by the app_id and franchise_id strings stored in
            // SharedPreference.
            Call<JsonObject> callExamList = AppController.getRetrofitInstance().create(WebInterface.class).API_GET_MASTER_REGISTRATION_HIT(SharedPreference.getInstance().getString("app_id"),
                    SharedPreference.getInstance().getString("franchise_id"));
            callExamList.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // The progress is hidden before the body check, so it also closes when the
                    // body is null; in that case no rows and no message are shown. A screen left
                    // meanwhile builds nothing.
                    hideProgress();
                    if (!isAdded()) return;
                    if (response.body() != null) {
                        JsonObject resource = response.body();
                        try {
                            JSONObject jsonObjectData = new JSONObject(resource.toString());
                            Gson gson = new Gson();
                            Log.e("TAG", jsonObjectData.toString());
                            // A true status means data was returned. It is filtered by the same
                            // master-id rule as the cached path.
                            if (jsonObjectData.optBoolean("status")) {
                                Helper.showErrorLayoutForNoNav("https://admin.sample.example/index.php/data_model/user/registration/get_all_category_db", activity, 0, 0);
                                MasterRegistrationResponse masterRegistrationResponse = gson.fromJson(jsonObjectData.getJSONObject("data").toString(), MasterRegistrationResponse.class);
                                substreamResponseListfrag = getsubStreamList(masterRegistrationResponse.getMain_sub_category());
                                if (substreamResponseListfrag.size() > 0) {
                                    // The response is cached only when it holds sub streams for
                                    // this stream, so a later visit can build rows without a
                                    // request.
                                    SharedPreference.getInstance().setMasterRegistrationData(masterRegistrationResponse);
                                    InitSubstreamOptions();
                                    Log.e("substream", "post count " + substreamResponseListfrag.size());
                                } else {

                                    // An empty result after a successful status is passed to
                                    // ErrorCallBack with the server message, which picks the error
                                    // layout, if any.
                                    ErrorCallBack(jsonObjectData.getString("message"), "https://admin.sample.example/index.php/data_model/user/registration/get_all_category_db");
                                }
                            } else {
                                // A false status shows the message-based error layout, and the
                                // response's auth_code is then handed to
                                // RetrofitResponse.GetApiData.
                                ErrorCallBack(jsonObjectData.getString("message"), "https://admin.sample.example/index.php/data_model/user/registration/get_all_category_db");

                                RetrofitResponse.GetApiData(activity, jsonObjectData.optString("auth_code"));
                            }
                        } catch (JSONException e) {
                            // A missing "data" or "message" key lands here and is only printed.
                            // The progress is already hidden and no rows are built.
                            e.printStackTrace();
                        }

                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // Something went wrong
                    hideProgress();
                    // The failure's own message is shown. The progress is hidden first so it never
                    // stays on screen after a failed call.
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            Toast.makeText(getActivity(), R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The key compared here is the same endpoint string passed to ErrorCallBack, so a retry from
     * the error layout re-sends the master registration request. Any other string does nothing.
     */
    public void retryApis(String api) {
        switch (api) {
            case "https://admin.sample.example/index.php/data_model/user/registration/get_all_category_db":
                API_GET_MASTER_REGISTRATION_HIT();
                break;
        }
    }

    /**
     * The two checks are independent. An exact, case-insensitive match with the internet error
     * text shows the layout with 1, 1, and text containing "Something went wrong" shows it with 1,
     * 2. Text matching neither shows nothing.
     */
    public void ErrorCallBack(String message, String api) {
        if (message.equalsIgnoreCase(getResources().getString(R.string.internet_error_message))) {
            Helper.showErrorLayoutForNoNav(api, activity, 1, 1);
        }
        if (message.contains("Something went wrong")) {
            Helper.showErrorLayoutForNoNav(api, activity, 1, 2);
        }
    }
}
