/*
 * Lists practice courses in a RecyclerView, fetched from one of two server requests chosen by the
 * "type" argument. Type 0 sends the logged-in user id, position, category and subcategory; any
 * other value sends only parent_id. Each successful reply turns its "data" array into Courselist
 * entries and appends them to one shared list, then sets a fresh adapter. The fragment also sets
 * up the host's toolbar (back arrow, title, hidden filter and profile views). It casts the
 * activity to BaseABNavActivity, so it must be hosted by that activity.
 */
package com.cybevan.main.app.Practice.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.Common.BaseABNavActivity;
import com.cybevan.main.app.Common.MainFragment;
import com.cybevan.main.app.Model.Course_Data;
import com.cybevan.main.app.Model.Courselist;
import com.cybevan.main.app.Practice.Adapter.IBTPracticeViewAllAdapter;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.RetrofitResponse;
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface;
import com.cybevan.main.app.Utils.SharedPreference;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IBTViewAllPractice extends MainFragment {
    /**
     * Read from the arguments with getString; position is sent as a string to the category
     * request.
     */
    String cat, subCat, position;
    RecyclerView recyclerView;
    /**
     * A null value makes the toolbar show the popularcourse string instead of a category name.
     */
    private Course_Data courseData;
    /**
     * Recreated in every onViewCreated, so a rebuilt view starts empty; whichever request runs
     * appends to it.
     */
    private ArrayList<Courselist> courseDataArrayList;
    IBTPracticeViewAllAdapter adapter;
    /**
     * Filled by getInt, which yields 0 when the key is absent, so a missing type selects the
     * category request.
     */
    private int type;
    private String parent_id;

    /**
     * Every value goes in with putSerializable, and getBundleData reads them back with getString
     * and getInt, which works because the stored objects are a String and an Integer.
     */
    public static IBTViewAllPractice newInstance(String position, String category, String subcat, Course_Data courseData, int type, String ParentSlug) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("category", category);
        bundle.putSerializable("position", position);
        bundle.putSerializable("sub_cat", subcat);
        bundle.putSerializable("type", type);
        bundle.putSerializable("parent_id", ParentSlug);
        bundle.putSerializable("course_data", courseData);
        IBTViewAllPractice practice = new IBTViewAllPractice();
        practice.setArguments(bundle);
        return practice;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ibt_fragment_view_all_practice_test, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Each of these casts throws ClassCastException if the host is not a BaseABNavActivity.
        super.onViewCreated(view, savedInstanceState);
        ((BaseABNavActivity) activity).filter_circle.setVisibility(View.GONE);
        ((BaseABNavActivity) activity).toolbar.setNavigationIcon(R.drawable.back);
        ((BaseABNavActivity) activity).toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        // Must exist before the request below starts, because its callback appends to this list.
        courseDataArrayList = new ArrayList<>();
        recyclerView = view.findViewById(R.id.courseListRV);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        if (getArguments() != null) {
            getBundleData(getArguments());
        }
        ((BaseABNavActivity) activity).toolbartitleTV.setVisibility(View.VISIBLE);
        ((BaseABNavActivity) activity).profileLL.setVisibility(View.GONE);
        // Must come after getBundleData, because it depends on courseData read from the arguments.
        if (courseData == null) {
            ((BaseABNavActivity) activity).toolbartitleTV.setText(activity.getResources().getString(R.string.popularcourse));
        } else {
            ((BaseABNavActivity) activity).toolbartitleTV.setText(courseData.getCategory_info().getName());
        }
        // For example, newInstance with type 0 runs the category request, while type 1 or -1 runs
        // the suggested-course request.
        if (type == 0) {
            API_GET_ALL_CATEGORY_DATA_EXAM();
        } else {
            API_GET_ALL_SUGGESTEDCOURSE();
        }
    }

    /**
     * Takes only parent_id, with no user id, and otherwise follows the same progress, parse and
     * toast steps as the category request.
     */
    private void API_GET_ALL_SUGGESTEDCOURSE() {
        if (Helper.isNetworkConnected(activity)) {
            showProgress();
            WebInterface apiInterface = AppController.getRetrofitInstance().create(WebInterface.class);
            Call<JsonObject> call = apiInterface.API_GET_ALL_SUGGESTEDCOURSE(parent_id);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    hideProgress();
                    Gson gson = new Gson();
                    // A null body, as Retrofit returns for unsuccessful HTTP responses, leaves the
                    // list without an adapter.
                    if (response.body() != null) {
                        JsonObject jsonObject = response.body();
                        try {
                            JSONObject jsonresponse = new JSONObject(jsonObject.toString());
                            // optString turns a boolean true into "true"; a missing status gives
                            // "" and takes the error branch.
                            if (jsonresponse.optString("status").equals("true")) {
                                Courselist course;
                                JSONArray courseArray = jsonresponse.optJSONArray("data");
                                // A missing or non-array "data" yields no iterations, and an
                                // adapter over the empty or existing list is still set.
                                for (int i = 0; courseArray != null && i < courseArray.length(); i++) {
                                    // Each element is turned back into a string and parsed
                                    // separately by Gson into a Courselist.
                                    course = gson.fromJson(courseArray.get(i).toString(), Courselist.class);
                                    courseDataArrayList.add(course);
                                }
                                // A new adapter replaces any earlier one; it wraps the shared
                                // list, so earlier entries stay.
                                adapter = new IBTPracticeViewAllAdapter(activity, courseDataArrayList, true);
                                recyclerView.setAdapter(adapter);

                            } else {
                                RetrofitResponse.GetApiData(activity, jsonresponse.optString("auth_code"));
                                ErrorCallBack(jsonresponse.optString("message"), "https://admin.learning.example/index.php/data_model/courses/course/get_all_category_data_exam");
                            }
                        } catch (JSONException jsonException) {
                            jsonException.printStackTrace();
                        }
                    }
                }

                public void onFailure(Call<JsonObject> call, Throwable t) {
                    hideProgress();
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            hideProgress();
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * getString returns null for missing keys, so cat, subCat, position and parent_id may reach
     * the request as null.
     */
    private void getBundleData(Bundle arguments) {
        cat = arguments.getString("category");
        subCat = arguments.getString("sub_cat");
        position = arguments.getString("position");
        type = arguments.getInt("type");
        parent_id = arguments.getString("parent_id");
        // A null courseData passed to newInstance still creates this key, so courseData can be
        // null here; the title logic covers that case.
        if (arguments.containsKey("course_data")) {
            courseData = (Course_Data) arguments.getSerializable("course_data");
        }
    }

    /**
     * Needs a logged-in user for the id and sends position, cat and subCat exactly as read from
     * the arguments.
     */
    private void API_GET_ALL_CATEGORY_DATA_EXAM() {
        if (Helper.isNetworkConnected(activity)) {
            showProgress();
            WebInterface apiInterface = AppController.getRetrofitInstance().create(WebInterface.class);
            Call<JsonObject> call = apiInterface.API_GET_ALL_CATEGORY_DATA_EXAM(SharedPreference.getInstance().getLoggedInUser().getId(), position, cat, subCat);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    hideProgress();
                    Gson gson = new Gson();
                    if (response.body() != null) {
                        JsonObject jsonObject = response.body();
                        try {
                            JSONObject jsonresponse = new JSONObject(jsonObject.toString());
                            if (jsonresponse.optString("status").equals("true")) {

                                Courselist course;
                                JSONArray courseArray = jsonresponse.optJSONArray("data");
                                // Same parsing as the suggested-course path: each array element
                                // becomes one appended Courselist.
                                for (int i = 0; courseArray != null && i < courseArray.length(); i++) {
                                    course = gson.fromJson(courseArray.get(i).toString(), Courselist.class);
                                    courseDataArrayList.add(course);
                                }
                                adapter = new IBTPracticeViewAllAdapter(activity, courseDataArrayList, true);
                                recyclerView.setAdapter(adapter);


                            } else {
                                // Passes auth_code to RetrofitResponse.GetApiData and the message
                                // to ErrorCallBack, which is empty in this class.
                                RetrofitResponse.GetApiData(activity, jsonresponse.optString("auth_code"));
                                ErrorCallBack(jsonresponse.optString("message"), "https://admin.learning.example/index.php/data_model/courses/course/get_all_category_data_exam");
                            }
                        } catch (JSONException jsonException) {
                            jsonException.printStackTrace();
                        }
                    }
                }

                public void onFailure(Call<JsonObject> call, Throwable t) {
                    hideProgress();
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // Progress was never shown on this path; this call and the long toast are the only
            // feedback when offline.
            hideProgress();
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onDestroy() {
        // Makes the toolbar title visible again on the host activity, which is cast the same way
        // as in onViewCreated.
        super.onDestroy();
        ((BaseABNavActivity) activity).toolbartitleTV.setVisibility(View.VISIBLE);
    }
    public void ErrorCallBack(String Message, String URL) { }

}
