/*
 * Hosts the batch practice screen: a ViewPager of BatchCoursePracticeChildFragment tabs, one per
 * course type, under a main category the user can switch through a popup menu. onCreateView first
 * resolves the main category from stored preferences in getMainCategory. initView then picks the
 * course types named by the master response and builds the pager. The public coursesDataArrayList
 * and mainCatId are shared state: each child reads them by its tab index, and this fragment calls
 * the child's HitAPI to refetch when the page, the category or the saved preferences change.
 * Search requests page through results with a last-id cursor and open them in the host activity.
 */
package com.cybevan.main.app.Batches.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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

import com.cybevan.main.app.Batches.Activity.BatchDetailActivity;
import com.cybevan.main.app.Common.MainFragment;
import com.cybevan.main.app.Login.Activity.ChooseCoursesActivity;
import com.cybevan.main.app.Model.Courselist;
import com.cybevan.main.app.Model.People;
import com.cybevan.main.app.Model.Video;
import com.cybevan.main.app.Practice.Adapter.IBTPracticeViewPagerAdapter;
import com.cybevan.main.app.Practice.Fragment.PracticeSearchFragment;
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

public class BatchCoursePracticeFragment extends MainFragment implements PopupMenu.OnMenuItemClickListener {

    public IBTPracticeViewPagerAdapter pagerAdapter;
    /**
     * coursesDataArrayList holds the course types shown as tabs, in tab order. Children index it
     * by their position, so it must stay aligned with mFragmentList. courseTypeMaster is the full
     * list from the master response.
     */
    public ArrayList<People> coursesDataArrayList, courseTypeMaster;
    private String searchContent;
    Activity activity;
    TabLayout tabLayout;
    /**
     * Set when the preferences screen is opened from the menu, so that onResume reloads the
     * categories on return.
     */
    boolean is_preferences = false;
    public ViewPager viewPager;
    public StreamResponse streamResponse;
    /**
     * Category id that children send with each request. getMainCategory and a menu pick set it.
     */
    public String mainCatId;
    LinkedHashMap<String, ArrayList<Video>> practiceTabsData;
    public ArrayList<SubStreamResponse> subCategory;
    /**
     * Subcategories of the category last picked from the menu, rebuilt from subCategory on each
     * pick.
     */
    public ArrayList<SubStreamResponse> examSubCatList;
    private ArrayList<StreamResponse> mainCategory;
    /**
     * Stored category record, with main categories as keys and their subcategories as values.
     */
    public LinkedHashMap<StreamResponse, ArrayList<SubStreamResponse>> SelectedPrefs;
    /**
     * Tab index from the arguments. A value of 1 selects the course type ids, and any other value
     * selects the test type ids.
     */
    private int index;
    /**
     * Parallel lists: entry i of each is the child fragment and the title for
     * coursesDataArrayList.get(i).
     */
    private ArrayList<String> mFragmentTitleList = new ArrayList<>();
    private ArrayList<Fragment> mFragmentList = new ArrayList<>();

    private String last_course_id = "";
    private String title = "";

    public static BatchCoursePracticeFragment newInstance(int position) {
        Bundle bundle = new Bundle();
        BatchCoursePracticeFragment mFragment = new BatchCoursePracticeFragment();
        bundle.putInt("index", position);
        mFragment.setArguments(bundle);
        return mFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle bundle) {
        View view = inflater.inflate(R.layout.ibt_fragment_practice, null);
        activity = getActivity();
        GetBundleData();
        mainCategory = new ArrayList<>();
        subCategory = new ArrayList<>();
        coursesDataArrayList = new ArrayList<>();
        courseTypeMaster = new ArrayList<>();
        // getMainCategory must run before initView, which sends mainCatId with the first page's
        // request.
        getMainCategory();
        initView(view);
        return view;
    }

    private void GetBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            index = bundle.getInt("index");
        }
    }

    private void initView(View view) {
        // Any exception during this setup is printed and the steps after it are skipped. So the
        // page and tab listeners are added only if everything before them succeeds.
        try {
            tabLayout = view.findViewById(R.id.tab_layout_practice);
            viewPager = view.findViewById(R.id.view_pager_videos_parent);
            examSubCatList = new ArrayList<>();
            // Without a master course type list, courseTypeMaster stays empty and no tabs are
            // built.
            if (SharedPreference.getInstance().getMasterHitResponse().getCourse_type_master() != null)
                courseTypeMaster = SharedPreference.getInstance().getMasterHitResponse().getCourse_type_master();
            // Course type ids for index 1, test type ids otherwise
            String[] typeIds = new String[0];
            // split(",") keeps any spaces around an id, so " 2" does not match "2". Without a
            // section divider, typeIds stays empty and no tabs are added.
            if (index == 1) {
                if (SharedPreference.getInstance().getMasterHitResponse().getSectionDivider() != null)
                    typeIds = SharedPreference.getInstance().getMasterHitResponse().getSectionDivider().getCourseTypeIds().split(",");
            } else if (SharedPreference.getInstance().getMasterHitResponse().getSectionDivider() != null)
                typeIds = SharedPreference.getInstance().getMasterHitResponse().getSectionDivider().getTestTypeIds().split(",");
            // Tab order follows the id list, not the master list: ids "3,1" against master ids 1,
            // 2, 3 give tab 3, then tab 1. An id listed twice yields two tabs, and an id not in
            // the master list yields none.
            for (String typeId : typeIds) {
                for (People course : courseTypeMaster) {
                    if (course.getId().equals(typeId)) {
                        coursesDataArrayList.add(course);
                    }
                }
            }
            for (int i = 0; i < coursesDataArrayList.size(); i++) {
                addFragment(i);
            }
            viewPager.setCurrentItem(0);
            // The adapter receives the fragment and title lists that addFragment filled, along
            // with the tab count.
            pagerAdapter = new IBTPracticeViewPagerAdapter(getChildFragmentManager(), activity, mFragmentList, mFragmentTitleList, coursesDataArrayList.size());
            // Once the adapter is set, the page it returns for the current item is asked to fetch
            // with progress shown. The cast requires each page to be a
            // BatchCoursePracticeChildFragment.
            viewPager.setAdapter(pagerAdapter);
            ((BatchCoursePracticeChildFragment) pagerAdapter.getItem(viewPager.getCurrentItem())).
                    HitAPI(mainCatId, coursesDataArrayList.get(viewPager.getCurrentItem()).getId(), true, activity);
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int i) {
                    viewPager.setCurrentItem(i);
                    // Each page selection refetches that tab without progress, using the current
                    // mainCatId and the tab's course-type id.
                    if (pagerAdapter.getItem(i) instanceof BatchCoursePracticeChildFragment) {
                        if (viewPager.getCurrentItem() == i) {
                            Log.e("mainCatid & maindId", mainCatId + "&&" + coursesDataArrayList.get(i).getId());
                            ((BatchCoursePracticeChildFragment) pagerAdapter.getItem(i))
                                    .HitAPI(mainCatId, coursesDataArrayList.get(i).getId(), false, activity);
                        }
                    }

                }
            });
            // setupWithViewPager creates the tabs from the adapter's titles. The extra listener
            // also moves the pager when a tab is selected.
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
     * The same position is the child's argument and the index for the title, so children and
     * titles line up by index.
     */
    private void addFragment(int position) {
        mFragmentList.add(BatchCoursePracticeChildFragment.newInstance(position));
        mFragmentTitleList.add(coursesDataArrayList.get(position).getName());
    }

    /**
     * Inflates ibt_custom_tab_layout, sets the course type name as its text and appends it as a
     * new tab.
     */
    private void addTabLayout(People data) {
        View view = getLayoutInflater().inflate(R.layout.ibt_custom_tab_layout, null);
        ((TextView)view.findViewById(R.id.ibt_custom_tab_TV)).setText(data.getName());
        tabLayout.addTab(tabLayout.newTab().setCustomView(view));

    }

    private void getMainCategory() {
        // The stored "category" record is cast without a check, and if it is absent the keySet
        // loop throws. A LinkedHashMap iterates in insertion order, so mainCategory keeps the
        // stored order and subCategory collects every subcategory in that order.
        SelectedPrefs = (LinkedHashMap<StreamResponse, ArrayList<SubStreamResponse>>) Helper.getStorageInstance(activity).getRecordObject("category");
        for (StreamResponse streamResponse : SelectedPrefs.keySet()) {
            mainCategory.add(streamResponse);
            subCategory.addAll(SelectedPrefs.get(streamResponse));
        }

        // Example with categories A (id 1) and B (id 2) and sub_title1 "B": with no
        // exam_pref_title stored, the name match sets mainCatId 2 and streamResponse B. With
        // exam_pref_title A stored, the match still sets 2 but streamResponse stays A, so the last
        // block resets mainCatId to 1 and sub_title1 to A's name.
        if (!SharedPreference.getInstance().getString("sub_title1").isEmpty()) {
            streamResponse = (StreamResponse) Helper.getStorageInstance(activity).getRecordObject("exam_pref_title");
            if (streamResponse != null)
                mainCatId = streamResponse.getId();

            for (int i = 0; i < mainCategory.size(); i++) {
                if (SharedPreference.getInstance().getString("sub_title1").equals(mainCategory.get(i).getText_name())) {
                    mainCatId = mainCategory.get(i).getId();
                    if (streamResponse == null)
                        streamResponse = mainCategory.get(i);
                    break;
                }
            }
        } else
            streamResponse = mainCategory.get(0);
        // TextUtils.isEmpty also covers the null mainCatId of the first run. mainCategory.get(0)
        // here and below needs at least one stored category, and an empty list throws
        // IndexOutOfBoundsException.
        if (TextUtils.isEmpty(mainCatId)) {
            mainCatId = mainCategory.get(0).getId();
            streamResponse = mainCategory.get(0);
        }
        // This block has the last word. mainCatId and sub_title1 end up taken from streamResponse,
        // or from the first category when streamResponse is null. When exam_pref_title is stored,
        // that replaces the id found by the name match above.
        if (streamResponse != null) {
            // String.format("%s", ...) writes the text "null" when the name is null.
            SharedPreference.getInstance().putString("sub_title1", String.format("%s",
                    streamResponse.getText_name()));
            mainCatId = streamResponse.getId();
        } else {
            SharedPreference.getInstance().putString("sub_title1", String.format("%s",
                    mainCategory.get(0).getText_name()));
            mainCatId = mainCategory.get(0).getId();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!mainCategory.isEmpty()) {
            SharedPreference.getInstance().getString("sub_title1").isEmpty();
        }
    }

    public void SearchCourse(String d) {
        // TextUtils.equals accepts null, so the first search with any text resets the cursor.
        // Repeating the same text keeps the previous cursor.
        if (!TextUtils.equals(d, searchContent))
            last_course_id = "";
        searchContent = d;
        API_SEARCH_COURSE_EXAM();
    }

    /**
     * Only shows a toast when offline. The request carries the user id, the search text and the
     * cursor.
     */
    private void API_SEARCH_COURSE_EXAM() {
        if (Helper.isNetworkConnected(activity)) {
            showProgress();
            Call<JsonObject> call;
            WebInterface apiServices = AppController.getRetrofitInstance().create(WebInterface.class);
            call = apiServices.API_SEARCH_COURSE_EXAM(SharedPreference.getInstance().getLoggedInUser().getId(),
                    searchContent, last_course_id);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    hideProgress();
                    if (response.body() != null) {
                        JsonObject dataStingGson = response.body();
                        try {
                            JSONObject jObject = new JSONObject(dataStingGson.toString());
                            Log.e("TAG", jObject.toString());
                            String status = jObject.optString("status");
                            if (status.equals("true")) {
                                JSONArray jsonArray = jObject.optJSONArray("data");
                                // A missing or empty data array is reported through ErrorCallBack
                                // with the server message instead of opening the results screen.
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    ArrayList<Courselist> course = new ArrayList<>();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        Courselist courseData = new Gson().fromJson(jsonArray.get(i).toString(), Courselist.class);
                                        course.add(courseData);
                                    }
                                    // The last result's id is sent as the cursor on the next
                                    // search. It is reset when the search text changes.
                                    // Results open in fragment_container of the host, which must
                                    // be a BatchDetailActivity.
                                    last_course_id = course.get(course.size() - 1).getId();
                                    ((BatchDetailActivity) activity).getSupportFragmentManager()
                                            .beginTransaction()
                                            .replace(R.id.fragment_container, PracticeSearchFragment.newInstance(course))
                                            .addToBackStack("course_searched_query")
                                            .commit();
                                } else {
                                    ErrorCallBack(jObject.getString("message"), "https://admin.learning-portal.example/index.php/data_model/courses/Course/search_course_exam");
                                }
                            } else {
                                // Any status other than "true" first passes auth_code to
                                // RetrofitResponse.GetApiData, then shows the message. If message
                                // is absent, getString throws and the catch prints the stack trace
                                // without a toast.
                                RetrofitResponse.GetApiData(activity, jObject.optString("auth_code"));
                                ErrorCallBack(jObject.getString("message"), "https://admin.learning-portal.example/index.php/data_model/courses/Course/search_course_exam");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // A transport failure hides the progress and shows the exception message.
                    hideProgress();
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows the message as a short toast. The url argument does not change what is shown.
     */
    public void ErrorCallBack(String error_message, String url) {
        Toast.makeText(activity, error_message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The preferences item opens ChooseCoursesActivity and sets is_preferences, so onResume
        // rebuilds the categories on return. Titles are compared with equals against Strings.
        if (item.getTitle().equals(getResources().getString(R.string.my_preferences))) {
            is_preferences = true;
            startActivity(new Intent(activity, ChooseCoursesActivity.class));
        } else if (!mainCategory.isEmpty()) {
            // Other items are matched to category names. The loop does not stop at a match, so if
            // two categories share a name, each runs in turn and the last one's id stays.
            for (int i = 0; i < mainCategory.size(); i++) {
                if (item.getTitle().equals(mainCategory.get(i).getText_name())) {
                    if (!examSubCatList.isEmpty())
                        examSubCatList.clear();
                    // examSubCatList keeps only the subcategories whose parent id is the picked
                    // category's id.
                    for (SubStreamResponse exam : subCategory) {
                        if (exam.getParent_id().equals(mainCategory.get(i).getId())) {
                            examSubCatList.add(exam);
                        }
                    }
                    mainCatId = mainCategory.get(i).getId();
                    streamResponse = mainCategory.get(i);
                    ((BatchCoursePracticeChildFragment) pagerAdapter.getItem(viewPager.getCurrentItem())).
                            HitAPI(mainCatId, coursesDataArrayList.get(viewPager.getCurrentItem()).getId(), false, activity);
                    // Storing the pick as exam_pref_title makes getMainCategory prefer it on later
                    // runs, until onResume deletes it after a preferences change. sub_title1 is
                    // not written here; getMainCategory rewrites it from this record.
                    Helper.getStorageInstance(activity).addRecordStore("exam_pref_title", streamResponse);
                }
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs when returning from the preferences screen opened here, or when is_pref was set in
        // SharedPreference. Both flags are cleared so the reload happens once.
        if (is_preferences || SharedPreference.getInstance().getBoolean("is_pref")) {
            is_preferences = false;
            SharedPreference.getInstance().putBoolean("is_pref", false);
            // Clearing mainCatId and streamResponse and deleting exam_pref_title lets
            // getMainCategory choose again from the reloaded record and sub_title1 rather than the
            // old pick. Only the categories are rebuilt; the tabs from initView stay as they were.
            mainCatId = "";
            streamResponse = null;
            if (mainCategory.size() > 0)
                mainCategory.clear();
            subCategory.clear();
            Helper.getStorageInstance(activity).deleteRecord("exam_pref_title");
            getMainCategory();
            // Skipped when initView never built the adapter or found no course types. Otherwise
            // the current tab refetches with the new mainCatId.
            if (pagerAdapter != null && !coursesDataArrayList.isEmpty())
                ((BatchCoursePracticeChildFragment) pagerAdapter.getItem(viewPager.getCurrentItem())).
                        HitAPI(mainCatId, coursesDataArrayList.get(viewPager.getCurrentItem()).getId(), false, activity);
        }
    }
}
