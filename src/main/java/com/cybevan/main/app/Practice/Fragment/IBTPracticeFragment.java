/*
 * Builds a tabbed practice screen with one child page per course type, shown under the exam
 * category the user has picked. At view creation it reads the stored category preferences to pick
 * mainCatId. It then keeps only the master course types whose ids are listed for the section
 * chosen by the index argument, and each page asks its child fragment to load data for mainCatId
 * and that type. A toolbar popup either switches category and reloads the current page, or opens
 * preference selection, after which onResume rebuilds the categories and reloads. A search call
 * sends a query with a paging cursor and, when results come back, replaces the screen with a
 * results fragment.
 */
package com.cybevan.main.app.Practice.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cybevan.main.app.Common.BaseABNavActivity;
import com.cybevan.main.app.Common.Constants;
import com.cybevan.main.app.Common.MainFragment;
import com.cybevan.main.app.Login.Activity.ChooseCoursesActivity;
import com.cybevan.main.app.Model.Courselist;
import com.cybevan.main.app.Model.People;
import com.cybevan.main.app.Model.Video;
import com.cybevan.main.app.Practice.Adapter.IBTPracticeViewPagerAdapter;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Response.Registration.StreamResponse;
import com.cybevan.main.app.Response.Registration.SubStreamResponse;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.RetrofitResponse;
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface;
import com.cybevan.main.app.Utils.SharedPreference;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the listener for its own category popup, so onMenuItemClick handles both category
 * switches and the preferences entry.
 */
public class IBTPracticeFragment extends MainFragment implements PopupMenu.OnMenuItemClickListener {
    TabLayout tabLayout;
    public ViewPager viewPager;
    Activity activity;

    public IBTPracticeViewPagerAdapter pagerAdapter;

    /**
     * Categories taken from the keys of the stored preference map, in the map's order.
     */
    private ArrayList<StreamResponse> mainCategory;
    /**
     * All sub-streams of every stored category, flattened into one list.
     */
    public ArrayList<SubStreamResponse> subCategory;
    /**
     * Sub-streams of the category picked from the popup, rebuilt on each pick.
     */
    public ArrayList<SubStreamResponse> examSubCatList;
    /**
     * Course types shown as tabs; position i here is pager page i, so HitAPI calls index both by
     * the current item.
     */
    public ArrayList<People> coursesDataArrayList;
    public ArrayList<People> allCourseTypes;
    /**
     * Section selector: 1 uses course type ids, 2 test type ids, 3 notes type ids; any other value
     * yields no tabs.
     */
    private int index;
    public String mainCatId;
    public StreamResponse streamResponse;
    /**
     * Set when the preferences screen is opened so the next onResume reloads the categories.
     */
    boolean is_preferences = false;
    /**
     * Keys are categories and values their sub-streams; LinkedHashMap keeps insertion order, so
     * the first key is the default category.
     */
    public LinkedHashMap<StreamResponse, ArrayList<SubStreamResponse>> SelectedPrefs;
    LinkedHashMap<String, ArrayList<Video>> practiceTabsData;
    /**
     * Parallel to mFragmentList: entry i is the tab title of page i.
     */
    private final ArrayList<String> mFragmentTitleList = new ArrayList<>();
    private final ArrayList<Fragment> mFragmentList = new ArrayList<>();
    private final String title = "";
    private String searchContent;

    /**
     * Stores index in the arguments, where getBundleData reads it back; without arguments index
     * stays 0 and no section matches.
     */
    public static IBTPracticeFragment newInstance(int index) {
        Bundle args = new Bundle();
        IBTPracticeFragment fragment = new IBTPracticeFragment();
        args.putInt("index", index);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's XML layout parameters are not resolved
        // against the container.
        View rootView = inflater.inflate(R.layout.ibt_fragment_practice, null);

        activity = getActivity();
        getBundleData();
        // The lists must exist before getMainCategory fills them, and getMainCategory must run
        // before initView so that mainCatId is set for the first load.
        mainCategory = new ArrayList<>();
        subCategory = new ArrayList<>();
        coursesDataArrayList = new ArrayList<>();
        allCourseTypes = new ArrayList<>();

        getMainCategory();

        initView(rootView);
        return rootView;
    }

    private void getBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            index = bundle.getInt("index");
        }
    }

    /**
     * Everything runs inside one try, so an exception such as a failed cast of the activity is
     * printed and the remaining setup is skipped.
     */
    private void initView(View rootView) {
        try {
            tabLayout = rootView.findViewById(R.id.tab_layout_practice);
            viewPager = rootView.findViewById(R.id.view_pager_videos_parent);
            examSubCatList = new ArrayList<>();
            ((BaseABNavActivity) activity).toolbar.setTitle("Practice");
            ((BaseABNavActivity) activity).toolbar.setVisibility(View.VISIBLE);
            if (((BaseABNavActivity) activity).notificationiconIV.getVisibility() == View.GONE) {
                ((BaseABNavActivity) activity).notificationiconIV.setVisibility(View.VISIBLE);
            }
            if (((BaseABNavActivity) activity).bottomPanelRL.getVisibility() == View.GONE) {
                ((BaseABNavActivity) activity).bottomPanelRL.setVisibility(View.VISIBLE);
            }
            if (SharedPreference.getInstance().getMasterHitResponse().getCourse_type_master() != null) {
                allCourseTypes = SharedPreference.getInstance().getMasterHitResponse().getCourse_type_master();
            }
            // Empty by default, so the filter below adds nothing when there is no section divider
            // or the index is unknown.
            String[] courseids = new String[0];
            if (index == 1) {
                if (SharedPreference.getInstance().getMasterHitResponse().getSectionDivider() != null) {
                    // Each branch also writes the static Constants.ISCONCEPT ("" for courses and
                    // tests, "2" for notes) before splitting.
                    Constants.ISCONCEPT = "";
                    courseids = SharedPreference.getInstance().getMasterHitResponse().getSectionDivider().getCourseTypeIds().split(",");
                }
            } else if (index == 2) {
                if (SharedPreference.getInstance().getMasterHitResponse().getSectionDivider() != null) {
                    Constants.ISCONCEPT = "";
                    courseids = SharedPreference.getInstance().getMasterHitResponse().getSectionDivider().getTestTypeIds().split(",");
                }
            } else if (index == 3) {
                if (SharedPreference.getInstance().getMasterHitResponse().getSectionDivider() != null) {
                    Constants.ISCONCEPT = "2";
                    courseids = SharedPreference.getInstance().getMasterHitResponse().getSectionDivider().getNotes_type_ids().split(",");
                }
            }

            // Output order follows the id string, not the master list: ids "5,2" against master
            // types [2,5] give tabs [5,2]. Repeated ids add a type twice, and ids are compared
            // without trimming, so " 2" matches nothing.
            for (int i = 0; i < courseids.length; i++) {
                for (int j = 0; j < allCourseTypes.size(); j++) {
                    if (allCourseTypes.get(j).getId().equals(courseids[i])) {
                        coursesDataArrayList.add(allCourseTypes.get(j));
                    }
                }
            }

            // One child page per course type, with its title added at the same index.
            for (int i = 0; i < coursesDataArrayList.size(); i++) {
                addFragment(i);
            }
            viewPager.setCurrentItem(0);
            pagerAdapter = new IBTPracticeViewPagerAdapter(getChildFragmentManager(), activity, mFragmentList, mFragmentTitleList, coursesDataArrayList.size());
            viewPager.setAdapter(pagerAdapter);
            // The page listener is added only afterwards, so the first page gets its load here;
            // this is the one HitAPI call that passes true.
            if (coursesDataArrayList.size() > 0) {
                ((IBTPracticeChildFragment) pagerAdapter.getItem(viewPager.getCurrentItem())).HitAPI(mainCatId, coursesDataArrayList.get(viewPager.getCurrentItem()).getId(), true, activity);
            } else {
                Toast.makeText(activity, "No Data Found.", Toast.LENGTH_LONG).show();
            }
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // Position is already current here, so this call is redundant with the one the
                    // pager made; every selection reloads that page with false.
                    viewPager.setCurrentItem(position);
                    if (pagerAdapter.getItem(position) instanceof IBTPracticeChildFragment)
                        if (viewPager.getCurrentItem() == position) {
                            Log.e("mainCatid & maindId", mainCatId + "&&" + coursesDataArrayList.get(position).getId());
                            ((IBTPracticeChildFragment) pagerAdapter.getItem(position)).HitAPI(mainCatId, coursesDataArrayList.get(position).getId(), false, activity);
                        }
                }
            });
            // Tabs are built from the adapter's titles; the tab listener only moves the pager, and
            // the page listener then does the loading.
            tabLayout.setupWithViewPager(viewPager);
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    viewPager.setCurrentItem(tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The child receives its position, and the title is taken from the same index so that both
     * lists stay aligned.
     */
    private void addFragment(int i) {
        mFragmentList.add(IBTPracticeChildFragment.newInstance(i));
        mFragmentTitleList.add(coursesDataArrayList.get(i).getName());
    }

    /**
     * Inflates the custom tab view, sets its text to the course name and appends it as a new tab.
     */
    private void addTabLayout(People coursesData) {
        View view = getLayoutInflater().inflate(R.layout.ibt_custom_tab_layout, null);
        TextView textView = view.findViewById(R.id.ibt_custom_tab_TV);
        textView.setText(coursesData.getName());
        tabLayout.addTab(tabLayout.newTab().setCustomView(view));
    }


    /**
     * Chooses the category. If a subtitle was saved, it starts from the stored exam_pref_title id
     * and then prefers the category whose display name equals that subtitle; otherwise it takes
     * the first category. An empty id also falls back to the first category, and finally a
     * non-null streamResponse supplies both mainCatId and the saved subtitle.
     */
    private void getMainCategory() {
        // Unchecked cast; the "category" record must hold this map, because a null result makes
        // keySet() below throw.
        SelectedPrefs = (LinkedHashMap<StreamResponse, ArrayList<SubStreamResponse>>) Helper.getStorageInstance(activity).getRecordObject("category");
        for (Object o : SelectedPrefs.keySet()) {
            StreamResponse examCat = (StreamResponse) o;
            mainCategory.add(examCat);
            subCategory.addAll(SelectedPrefs.get(examCat));
        }


        if (!SharedPreference.getInstance().getString("sub_title1").isEmpty()) {
            streamResponse = (StreamResponse) Helper.getStorageInstance(activity).getRecordObject("exam_pref_title");
            if (streamResponse != null) {
                mainCatId = streamResponse.getId();
            }
            for (int i = 0; i < mainCategory.size(); i++) {
                if (SharedPreference.getInstance().getString("sub_title1").equals(mainCategory.get(i).getText_name())) {
                    mainCatId = mainCategory.get(i).getId();
                    break;
                }
            }
        } else {
            // Like the other get(0) calls, this needs at least one stored category, or it throws
            // IndexOutOfBoundsException.
            streamResponse = mainCategory.get(0);
        }
        // TextUtils.isEmpty treats both null and "" as empty.
        if (android.text.TextUtils.isEmpty(mainCatId)) {
            mainCatId = mainCategory.get(0).getId();
            streamResponse = mainCategory.get(0);
        }
        if (streamResponse != null) {
            ((BaseABNavActivity) activity).toolbarsubtitleTV.setText(streamResponse.getText_name());
            // String.format with "%s" writes "null" when the name is null.
            SharedPreference.getInstance().putString("sub_title1", String.format("%s", streamResponse.getText_name()));
            mainCatId = streamResponse.getId();
        } else {
            ((BaseABNavActivity) activity).toolbarsubtitleTV.setText(mainCategory.get(0).getText_name());
            SharedPreference.getInstance().putString("sub_title1", String.format("%s", mainCategory.get(0).getText_name()));
            mainCatId = mainCategory.get(0).getId();
        }
    }

    /**
     * Runs after onCreateView, so the pagerAdapter created in initView is expected here; if
     * initView failed before creating it, notifyDataSetChanged throws.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (!mainCategory.isEmpty()) {
            ((BaseABNavActivity) activity).downarrowIV.setVisibility(View.VISIBLE);
            ((BaseABNavActivity) activity).toolbarsubtitleTV.setVisibility(View.VISIBLE);
            if (SharedPreference.getInstance().getString("sub_title1").isEmpty()) {
                ((BaseABNavActivity) activity).toolbarsubtitleTV.setText(mainCategory.get(0).getText_name());
            } else {
                ((BaseABNavActivity) activity).toolbarsubtitleTV.setText(SharedPreference.getInstance().getString("sub_title1"));
            }
            ((BaseABNavActivity) activity).titleRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // No popup is shown when the EDUSQUAD_ID resource equals "26", ignoring case.
                    if (!activity.getResources().getString(R.string.EDUSQUAD_ID).equalsIgnoreCase("26")) {
                        PopupMenu popup = new PopupMenu(activity, ((BaseABNavActivity) activity).toolbarsubtitleTV, Gravity.LEFT);
                        for (int i = 0; i < mainCategory.size(); i++) {
                            popup.getMenu().add(mainCategory.get(i).getText_name());
                        }
                        // The preferences entry comes last, and onMenuItemClick tells it apart
                        // only by its title text.
                        popup.getMenu().add(getResources().getString(R.string.my_preferences));
                        popup.setOnMenuItemClickListener(IBTPracticeFragment.this);
                        popup.show();
                    }
                }
            });
        }
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Resets the cursor so that a new query starts from the first page of results.
     */
    public void SearchCourse(String contents) {
        searchContent = contents;
        last_course_id = "";
        API_SEARCH_COURSE_EXAM();
    }

    /**
     * Paging cursor. A new query starts it afresh; it is sent with the search and then advanced to
     * the id of the last course returned.
     */
    private String last_course_id = "";

    /**
     * Sends nothing when offline and only shows the retry toast.
     */
    private void API_SEARCH_COURSE_EXAM() {
        if (Helper.isNetworkConnected(activity)) {
            showProgress();


                Call<com.google.gson.JsonObject> call  = AppController.getRetrofitInstance()
                        .create(WebInterface.class)
                        .API_SEARCH_COURSE_EXAM(SharedPreference.getInstance().getLoggedInUser().getId(), searchContent,last_course_id);


            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    hideProgress();
                    // A null body, such as Retrofit gives for a non-2xx reply, only hides the
                    // progress indicator.
                    if (response.body() != null) {
                        com.google.gson.JsonObject gsonObject = response.body();
                        try {
                            // Converts the Gson tree to org.json by way of its string form; a
                            // JSONException is only printed.
                            JSONObject jsonObject = new JSONObject(gsonObject.toString());
                            Log.e("TAG", jsonObject.toString());
                            // optString turns a JSON boolean true into "true", so both string and
                            // boolean status values pass.
                            if (jsonObject.optString("status").equals("true")) {
                                JSONArray data = jsonObject.optJSONArray("data");
                                if (data != null && data.length() > 0) {
                                    ArrayList<Courselist> courselistResponses = new ArrayList<>();
                                    for (int i = 0; i < data.length(); i++) {
                                        Courselist courselistResponse = new Gson().fromJson(data.get(i).toString(), Courselist.class);
                                        courselistResponses.add(courselistResponse);
                                    }
                                    // The cursor moves to the id of the last course returned, and
                                    // only when data was non-empty.
                                    last_course_id = courselistResponses.get(courselistResponses.size() - 1).getId();
                                    ((BaseABNavActivity) activity).getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, PracticeSearchFragment.newInstance(courselistResponses)).addToBackStack("course_searched_query").commit();
                                } else {
                                    ErrorCallBack(jsonObject.getString("message"), "https://api.example/index.php/data_model/courses/Course/search_course_exam");
                                }
                            } else {
                                // On a failed status the auth_code goes to
                                // RetrofitResponse.GetApiData before the message is shown;
                                // getString throws if "message" is missing.
                                RetrofitResponse.GetApiData(activity, jsonObject.optString("auth_code"));
                                ErrorCallBack(jsonObject.getString("message"), "https://api.example/index.php/data_model/courses/Course/search_course_exam");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    hideProgress();
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows msg as a short toast.
     */
    public void ErrorCallBack(String msg, String apiName) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        try {
            // Matching is by title text. The loop does not break, so if two categories share a
            // name each one is applied in turn and the later one ends as the selection.
            if (!item.getTitle().equals(getResources().getString(R.string.my_preferences))) {
                if (!mainCategory.isEmpty()) {
                    for (int i = 0; i < mainCategory.size(); i++) {
                        if (item.getTitle().equals(mainCategory.get(i).getText_name())) {
                            ((BaseABNavActivity) activity).toolbarsubtitleTV.setText(item.getTitle().toString());
                            // Rebuilds the sub-stream list to hold only entries whose parent_id
                            // equals the chosen category's id.
                            if (!examSubCatList.isEmpty()) {
                                examSubCatList.clear();
                            }
                            for (SubStreamResponse subStream : subCategory) {
                                if (subStream.getParent_id().equals(mainCategory.get(i).getId())) {
                                    examSubCatList.add(subStream);
                                }
                            }
                            mainCatId = mainCategory.get(i).getId();
                            streamResponse = mainCategory.get(i);
                            ((IBTPracticeChildFragment) pagerAdapter.getItem(viewPager.getCurrentItem())).HitAPI(mainCatId, coursesDataArrayList.get(viewPager.getCurrentItem()).getId(), false, activity);
                            // Saved as exam_pref_title, which getMainCategory reads when it next
                            // chooses.
                            Helper.getStorageInstance(activity).addRecordStore("exam_pref_title", streamResponse);
                        }
                    }
                }
            } else {
                // Set before leaving, so that onResume reloads once the user returns.
                is_preferences = true;
                startActivity(new Intent(activity, ChooseCoursesActivity.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((BaseABNavActivity) activity).toolbar.setTitle("Study");
        ((BaseABNavActivity) activity).toolbar.setVisibility(View.VISIBLE);
        // Also runs on first display, when both flags are normally false. The stored "is_pref"
        // flag is cleared at once so the reload happens only once.
        if (is_preferences || SharedPreference.getInstance().getBoolean("is_pref")) {
            SharedPreference.getInstance().putBoolean("is_pref", false);
            mainCatId = "";
            streamResponse = null;
            is_preferences = false;

            if (mainCategory.size() > 0) {
                mainCategory.clear();
            }
            subCategory.clear();
            // With the stored pick removed, getMainCategory chooses by the saved subtitle or falls
            // back to the first category.
            Helper.getStorageInstance(activity).deleteRecord("exam_pref_title");

            getMainCategory();

            // Only the categories are rebuilt; the course-type tabs stay as they are, and the
            // current page reloads with the new mainCatId.
            if (coursesDataArrayList.size() > 0 && pagerAdapter.getItem(viewPager.getCurrentItem()) != null) {
                ((IBTPracticeChildFragment) pagerAdapter.getItem(viewPager.getCurrentItem())).HitAPI(mainCatId, coursesDataArrayList.get(viewPager.getCurrentItem()).getId(), false, activity);
            }
        }
    }
}
