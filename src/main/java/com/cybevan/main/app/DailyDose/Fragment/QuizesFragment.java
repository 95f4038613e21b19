/*
 * Shows a date-grouped, paginated list of quiz posts from the user feed, with a toolbar popup that
 * filters the list by subject. When the view is created it reads its arguments, requests the
 * subject list for main_cat and the first feed page, and wires up the popup and a scroll listener.
 * Each feed response is parsed into PostResponse objects. Quiz posts are grouped under a formatted
 * creation date in listHashMap, and last_post_id advances so the next request continues after the
 * last post received. The shared appendToGroups flag decides whether a response replaces or
 * extends the groups, and a subject pick, reaching the list end and an onResume refresh flag each
 * start a new request.
 */
package com.cybevan.main.app.DailyDose.Fragment;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cybevan.main.app.Common.Constants;
import com.cybevan.main.app.Common.MainFragment;
import com.cybevan.main.app.DailyDose.Activity.DailyDose;
import com.cybevan.main.app.DailyDose.Adapter.QuizParentAdapter;
import com.cybevan.main.app.DailyDose.Model.Course_Subject;
import com.cybevan.main.app.DailyDose.Model.Course_Subject_Data;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Response.PostResponse;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.NimbusRetrofitApi;
import com.cybevan.main.app.Utils.Network.retrofit.RetrofitResponse;
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface;
import com.cybevan.main.app.Utils.SharedPreference;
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
 * The fragment is its own popup listener, so a choice in the subject popup built in onViewCreated
 * lands in onMenuItemClick.
 */
public class QuizesFragment extends MainFragment implements PopupMenu.OnMenuItemClickListener
{
    NimbusRetrofitApi mService;
    ImageView backIV;
    LinearLayout testSeriesLL;
    private RecyclerView study_quizRV;
    private QuizParentAdapter quizAdapter;
    /**
     * Maps a date label to the quiz posts created on that date. As a LinkedHashMap it keeps groups
     * in the order their first post arrived, so the list follows the feed's order. It is passed to
     * the adapter when the adapter is created, and later responses change this map and then call
     * notifyDataSetChanged.
     */
    private LinkedHashMap<String, ArrayList<PostResponse>> listHashMap = new LinkedHashMap<>();
    /**
     * last_post_id is the paging cursor sent with each feed request. It is null before the first
     * response, is set from the last element of each non-empty response, and is reset to an empty
     * string by a subject pick. dose_id chooses which request overload is used.
     */
    private String last_post_id, tag_id, searchedQuery, main_cat, child_type, dose_id;
    private LinearLayoutManager linearLayoutManager;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Decides how the next feed response is applied. It starts true. A subject pick sets it false
     * so the next response replaces the groups, and pagination and the onResume reload set it back
     * to true so responses append. It also decides how a failed status is handled: true only hides
     * the progress bar, while false shows the error text in place of the list.
     */
    private boolean appendToGroups = true;
    /**
     * currentItem, totalItem and scrollOutItem are refreshed on each downward scroll and compared
     * to detect the end of the list.
     */
    private int currentItem, totalItem, scrollOutItem, visibleItemCount, visibleThreshold, pastVisibleItems, totalItemCount;
    /**
     * Set when the user starts dragging and cleared when a page is requested, so one drag triggers
     * at most one pagination request.
     */
    private boolean isScrolling = false;
    private ProgressBar progressBar;
    private TextView errorTV;
    private ArrayList<PostResponse> quizList = new ArrayList<>();
    /**
     * Subjects offered in the popup, filled by API_COURSE_SUBJECT_DATA. Until that response
     * arrives, the popup offers only the "all" entry.
     */
    private ArrayList<Course_Subject_Data> course_subject_dataArrayList;
    /**
     * Subject id sent with every feed request; it stays empty until a subject is picked.
     */
    private String subjectid = "";
    private String urlKeyword = "?post_searching=user_post_type_quiz";
    private int page_number = 1, mPreviousTotal = 0, view_threshold = 10;
    Course_Subject course_subject;
    private String newurl;

    public QuizesFragment()
    {
    }

    /**
     * Builds the fragment with an empty bundle, so onViewCreated reads dose_id as an empty string
     * and main_cat and child_type as null.
     */
    public static QuizesFragment newInstance()
    {
        final Bundle bundle = new Bundle();
        final QuizesFragment fragment = new QuizesFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Stores the three values under the same keys that onViewCreated reads back.
     */
    public static QuizesFragment newInstance(final String main_cat, final String child_type, final String dose_id)
    {
        final Bundle bundle = new Bundle();
        final QuizesFragment fragment = new QuizesFragment();
        bundle.putString("main_cat", main_cat);
        bundle.putString("child_type", child_type);
        bundle.putString("dose_id", dose_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        final View view = inflater.inflate(R.layout.ibt_fragment_quiz, null);
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(final View v, final Bundle savedInstanceState)
    {
        super.onViewCreated(v, savedInstanceState);
        // Clears the shared Constants.DOSE_ID each time the view is created, before this
        // fragment's own dose_id is read.
        Constants.DOSE_ID = "";
        if (getArguments() != null)
        {
            main_cat = getArguments().getString("main_cat");
            child_type = getArguments().getString("child_type");
            // The empty-string default means a missing dose_id selects the request overload that
            // sends no dose or category.
            dose_id = getArguments().getString("dose_id", "");
        }
        course_subject_dataArrayList = new ArrayList<>();
        // The subject list and the first feed page are both enqueued without waiting for each
        // other, so their responses can arrive in either order.
        getCourseSubjectData();
        API_GET_FEEDS_FOR_USER(true);
        ((DailyDose) activity).downarrowIV.setVisibility(View.VISIBLE);
        ((DailyDose) activity).toolbarsubtitleTV.setVisibility(View.VISIBLE);
        // The stored language decides both the subtitle and the popup titles. A value of 1 uses
        // R.string.all and getName, and 2 uses R.string.all_hindi and getName2. Any other value
        // leaves the subtitle unchanged and adds no popup items.
        int check = SharedPreference.getInstance().getInt("language");
        if (check == 1)
        {
            ((DailyDose) activity).toolbarsubtitleTV.setText(R.string.all);
        } else if (check == 2)
        {
            ((DailyDose) activity).toolbarsubtitleTV.setText(R.string.all_hindi);
        }
        ((DailyDose) activity).titleRL.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The popup is rebuilt on every click, so it includes subjects that were loaded
                // after the view was created. Its first item is the "all" entry, followed by the
                // subjects in list order.
                PopupMenu popupMenu = new PopupMenu(activity, ((DailyDose) activity).toolbarsubtitleTV, Gravity.LEFT);
                if (check == 1)
                {
                    popupMenu.getMenu().add(getResources().getString(R.string.all));
                } else if (check == 2)
                {
                    popupMenu.getMenu().add(getResources().getString(R.string.all_hindi));
                }
                for (int i = 0; i < course_subject_dataArrayList.size(); i++)
                {
                    if (check == 1)
                    {
                        popupMenu.getMenu().add(course_subject_dataArrayList.get(i).getName());
                    } else if (check == 2)
                    {
                        popupMenu.getMenu().add(course_subject_dataArrayList.get(i).getName2());
                    }
                }
                popupMenu.setOnMenuItemClickListener(QuizesFragment.this);
                popupMenu.show();
            }
        });
        study_quizRV.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, final int newState)
            {
                super.onScrollStateChanged(recyclerView, newState);
                // Only a drag by the user sets the flag, so scrolling that never passes through a
                // drag cannot start pagination.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING)
                {
                    isScrolling = true;
                }
            }

            @Override
            public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy)
            {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls, with a positive dy, are checked for the end of the list.
                if (dy > 0)
                {
                    currentItem = linearLayoutManager.getChildCount();
                    totalItem = linearLayoutManager.getItemCount();
                    scrollOutItem = linearLayoutManager.findFirstVisibleItemPosition();
                    // The end is reached when the visible children plus the first visible position
                    // equal the item count. For example, 5 visible children starting at position
                    // 15 of 20 items give 5 + 15 = 20, which loads the next page.
                    if (isScrolling && (currentItem + scrollOutItem == totalItem))
                    {
                        page_number++;
                        isScrolling = false;
                        performPagination();
                    }
                }
            }
        });
    }


    private void getCourseSubjectData()
    {
        API_COURSE_SUBJECT_DATA();
    }

    /**
     * Finds the views and attaches the layout manager that the scroll listener later queries. The
     * test series row and the back icon are hidden on this screen.
     */
    private void initView(final View view)
    {
        linearLayoutManager = new LinearLayoutManager(activity);
        study_quizRV = view.findViewById(R.id.study_quizRV);
        errorTV = view.findViewById(R.id.errorTV);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        study_quizRV.setLayoutManager(linearLayoutManager);
        progressBar = (ProgressBar) view.findViewById(R.id.progressR);
        testSeriesLL =  view.findViewById(R.id.testSeriesLL);
        backIV =  view.findViewById(R.id.backIV);
        testSeriesLL.setVisibility(View.GONE);
        backIV.setVisibility(View.GONE);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // REFRESHPAGE is a string flag shared through Constants. It is reset before the request so
        // the reload happens once each time it is set. The reload keeps last_post_id and sets appendToGroups,
        // so it asks for the page after the last loaded post and appends it.
        if (Constants.REFRESHPAGE.equals("true"))
        {
            Constants.REFRESHPAGE = "false";
            appendToGroups = true;
            API_GET_FEEDS_FOR_USER();
        }
    }

    /**
     * Feed request that does not call showProgress; pagination and the onResume refresh use it.
     * The progress bar that performPagination shows is hidden again by the response handlers
     * below.
     */
    private void API_GET_FEEDS_FOR_USER()
    {
        if (Helper.isNetworkConnected(activity))
        {
            final WebInterface wi = AppController.getRetrofitInstance().create(WebInterface.class);
            Call<JsonObject> call;
            // A non-empty dose_id adds dose_id and main_cat to the request. Otherwise the shorter
            // overload sends only the user id, cursor, tag, subject and search values.
            if (!dose_id.equalsIgnoreCase(""))
            {
                call = wi.API_GET_FEEDS_FOR_USER_POSTSEARCHING_POSTQUIZ(dose_id, main_cat, SharedPreference.getInstance().getLoggedInUser().getId(), last_post_id, tag_id, subjectid, searchedQuery);
            } else
            {
                call = wi.API_GET_FEEDS_FOR_USER_POSTSEARCHING_POSTQUIZ(SharedPreference.getInstance().getLoggedInUser().getId(), last_post_id, tag_id, subjectid, searchedQuery);
            }
            call.enqueue(new Callback<JsonObject>()
            {
                @Override
                public void onResponse(final Call<JsonObject> call, final Response<JsonObject> response)
                {
                    final Gson gson = new Gson();
                    if (response.body() != null)
                    {
                        final JsonObject result_lead = response.body();
                        try
                        {
                            // The Gson body is re-parsed as an org.json object, and any parse or
                            // missing-key error falls into the JSONException catch.
                            final JSONObject jsonObject = new JSONObject(result_lead.toString());
                            // optBoolean treats a missing status as false, so such a response
                            // takes the failure branch.
                            if (jsonObject.optBoolean("status"))
                            {
                                final JSONArray jsonArray = jsonObject.getJSONArray("data");
                                // An empty data array leaves the groups and the adapter as they
                                // were; the progress bar is hidden.
                                progressBar.setVisibility(View.GONE);
                                if (jsonArray.length() > 0)
                                {
                                    // Only a response after a subject pick clears the groups, and
                                    // only when it has at least one element. An empty response
                                    // after a pick leaves the old groups on screen.
                                    if (!appendToGroups)
                                    {
                                        listHashMap.clear();
                                    }
                                    visibleThreshold = jsonArray.length() - view_threshold;
                                    for (int i = 0; i < jsonArray.length(); i++)
                                    {
                                        if (jsonArray.get(i) != null)
                                        {
                                            final PostResponse feedData = gson.fromJson(jsonArray.getJSONObject(i).toString(), PostResponse.class);
                                            // Posts of other types are parsed but never added to a
                                            // group.
                                            if (feedData.getPost_type().equalsIgnoreCase("user_post_type_quiz"))
                                            {
                                                // creation_time is parsed as epoch milliseconds and
                                                // formatted as a date only, so quiz posts from the
                                                // same day share one key. For example, two posts
                                                // from one day and one from the next give two
                                                // groups, holding two posts and one post.
                                                String dateTime = DateUtils.formatDateTime(activity, Long.parseLong(feedData.getCreation_time()), DateUtils.FORMAT_SHOW_DATE);
                                                if (listHashMap.containsKey(dateTime))
                                                {
                                                    listHashMap.get(dateTime).add(feedData);
                                                } else
                                                {
                                                    ArrayList<PostResponse> postResponseArrayList = new ArrayList<>();
                                                    postResponseArrayList.add(feedData);
                                                    listHashMap.put(dateTime, postResponseArrayList);
                                                }
                                            }
                                            // The cursor advances on every non-null element, quiz
                                            // or not, so the next page starts after the last
                                            // element of this response.
                                            last_post_id = feedData.post_data.getPost_id();
                                        }
                                    }
                                    // The first non-empty response creates and attaches the
                                    // adapter, and later ones only notify it. Both branches show
                                    // the list again if an earlier error had hidden it.
                                    if (quizAdapter == null)
                                    {
                                        quizAdapter = new QuizParentAdapter(activity, listHashMap, QuizesFragment.this);
                                        if (study_quizRV.getVisibility() == View.GONE)
                                        {
                                            study_quizRV.setVisibility(View.VISIBLE);
                                            errorTV.setVisibility(View.GONE);
                                        }
                                        study_quizRV.setAdapter(quizAdapter);
                                        progressBar.setVisibility(View.GONE);
                                    } else
                                    {
                                        if (study_quizRV.getVisibility() == View.GONE)
                                        {
                                            study_quizRV.setVisibility(View.VISIBLE);
                                            errorTV.setVisibility(View.GONE);
                                        }
                                        quizAdapter.notifyDataSetChanged();
                                        progressBar.setVisibility(View.GONE);
                                    }
                                }
                            } else
                            {
                                // The auth_code is handed to RetrofitResponse.GetApiData before
                                // the list state is decided.
                                RetrofitResponse.GetApiData(activity, jsonObject.optString("auth_code"));
                                if (appendToGroups)
                                {
                                    progressBar.setVisibility(View.GONE);
                                } else
                                {
                                    ErrorCallBack(jsonObject.optString("message"), "https://admin.example/index.php/data_model/fanwall/fan_wall/get_fan_wall_for_user");
                                }
                            }
                        } catch (final JSONException e)
                        {
                            // A JSONException is only logged, so the groups, cursor and list
                            // visibility stay as they were.
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(final Call<JsonObject> call, final Throwable t)
                {
                    // On a network failure the groups and cursor are unchanged, so a later drag to
                    // the end requests the same page again.
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else
        {
            // Without a connection no request is sent and only a toast is shown.
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends the same request and parses it the same way as the no-argument method. It also calls
     * showProgress before sending and hideProgress on any response or failure. The first load and
     * subject picks use it.
     */
    private void API_GET_FEEDS_FOR_USER(boolean isShowProgress)
    {
        if (Helper.isNetworkConnected(activity))
        {
            showProgress();
            final WebInterface wi = AppController.getRetrofitInstance().create(WebInterface.class);
            Call<JsonObject> call;
            if (!dose_id.equalsIgnoreCase(""))
            {
                call = wi.API_GET_FEEDS_FOR_USER_POSTSEARCHING_POSTQUIZ(dose_id, main_cat, SharedPreference.getInstance().getLoggedInUser().getId(), last_post_id, tag_id, subjectid, searchedQuery);
            } else
            {
                call = wi.API_GET_FEEDS_FOR_USER_POSTSEARCHING_POSTQUIZ(SharedPreference.getInstance().getLoggedInUser().getId(), last_post_id, tag_id, subjectid, searchedQuery);
            }
            call.enqueue(new Callback<JsonObject>()
            {
                @Override
                public void onResponse(final Call<JsonObject> call, final Response<JsonObject> response)
                {
                    // Hidden before the body is checked, so a null body or a JSON error still ends
                    // the loading state.
                    hideProgress();
                    final Gson gson = new Gson();
                    if (response.body() != null)
                    {
                        final JsonObject result_lead = response.body();
                        try
                        {
                            final JSONObject jsonObject = new JSONObject(result_lead.toString());
                            if (jsonObject.optBoolean("status"))
                            {
                                final JSONArray jsonArray = jsonObject.getJSONArray("data");
                                if (jsonArray.length() > 0)
                                {
                                    if (!appendToGroups)
                                    {
                                        listHashMap.clear();
                                    }
                                    visibleThreshold = jsonArray.length() - view_threshold;
                                    for (int i = 0; i < jsonArray.length(); i++)
                                    {
                                        if (jsonArray.get(i) != null)
                                        {
                                            final PostResponse feedData = gson.fromJson(jsonArray.getJSONObject(i).toString(), PostResponse.class);
                                            if (feedData.getPost_type().equalsIgnoreCase("user_post_type_quiz"))
                                            {
                                                String dateTime = DateUtils.formatDateTime(activity, Long.parseLong(feedData.getCreation_time()), DateUtils.FORMAT_SHOW_DATE);
                                                if (listHashMap.containsKey(dateTime))
                                                {
                                                    listHashMap.get(dateTime).add(feedData);
                                                } else
                                                {
                                                    ArrayList<PostResponse> postResponseArrayList = new ArrayList<>();
                                                    postResponseArrayList.add(feedData);
                                                    listHashMap.put(dateTime, postResponseArrayList);
                                                }
                                            }
                                            last_post_id = feedData.post_data.getPost_id();
                                        }
                                    }
                                    if (quizAdapter == null)
                                    {
                                        quizAdapter = new QuizParentAdapter(activity, listHashMap, QuizesFragment.this);
                                        if (study_quizRV.getVisibility() == View.GONE)
                                        {
                                            study_quizRV.setVisibility(View.VISIBLE);
                                            errorTV.setVisibility(View.GONE);
                                        }
                                        study_quizRV.setAdapter(quizAdapter);
                                        progressBar.setVisibility(View.GONE);
                                    } else
                                    {
                                        if (study_quizRV.getVisibility() == View.GONE)
                                        {
                                            study_quizRV.setVisibility(View.VISIBLE);
                                            errorTV.setVisibility(View.GONE);
                                        }
                                        quizAdapter.notifyDataSetChanged();
                                        progressBar.setVisibility(View.GONE);
                                    }
                                }
                            } else
                            {
                                RetrofitResponse.GetApiData(activity, jsonObject.optString("auth_code"));
                                if (appendToGroups)
                                {
                                    progressBar.setVisibility(View.GONE);
                                } else
                                {
                                    ErrorCallBack(jsonObject.optString("message"), "https://admin.example/index.php/data_model/fanwall/fan_wall/get_fan_wall_for_user");
                                }
                            }
                        } catch (final JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(final Call<JsonObject> call, final Throwable t)
                {
                    hideProgress();
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else
        {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Requests the subjects for main_cat and, like the first feed request, calls showProgress and
     * hideProgress around it.
     */
    private void API_COURSE_SUBJECT_DATA()
    {
        if (Helper.isNetworkConnected(activity))
        {
            showProgress();
            final WebInterface wi = AppController.getRetrofitInstance().create(WebInterface.class);
            Call<JsonObject> call = wi.API_COURSE_SUBJECT_DATA(main_cat);
            call.enqueue(new Callback<JsonObject>()
            {
                @Override
                public void onResponse(final Call<JsonObject> call, final Response<JsonObject> response)
                {
                    hideProgress();
                    final Gson gson = new Gson();
                    if (response.body() != null)
                    {
                        final JsonObject result_lead = response.body();
                        try
                        {
                            final JSONObject jsonObject = new JSONObject(result_lead.toString());
                            if (jsonObject.optBoolean("status"))
                            {
                                final JSONArray jsonArray = jsonObject.getJSONArray("data");
                                // The list is created empty in onViewCreated just before this
                                // request, so the first successful response takes the else branch
                                // and adds each element as a Course_Subject_Data.
                                if (course_subject_dataArrayList.size() > 0)
                                {
                                    course_subject_dataArrayList.clear();
                                } else
                                {
                                    for (int i = 0; i < jsonArray.length(); i++)
                                    {
                                        final Course_Subject_Data exam_list_data = gson.fromJson(jsonArray.opt(i).toString(), Course_Subject_Data.class);
                                        course_subject_dataArrayList.add(exam_list_data);
                                    }
                                }
                            } else
                            {
                                // On a false status the list stays empty, and the popup offers
                                // only the "all" entry.
                                RetrofitResponse.GetApiData(activity, jsonObject.optString("auth_code"));
                            }
                        } catch (final JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(final Call<JsonObject> call, final Throwable t)
                {
                    hideProgress();
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else
        {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Shows the message in place of the list. The exact, case-sensitive server text "No Feeds
     * found." is replaced by "No Quiz Found". The next feed response that has data hides errorTV
     * and shows the list again.
     */
    public void ErrorCallBack(final String message, final String from)
    {
        errorTV.setVisibility(View.VISIBLE);
        if (message.equals("No Feeds found."))
        {
            errorTV.setText("No Quiz Found");
        } else
        {
            errorTV.setText(message);
        }
        study_quizRV.setVisibility(View.GONE);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item)
    {
        // A subject pick always leaves appendToGroups false, so the response it triggers replaces the
        // current groups instead of appending.
        if (appendToGroups)
        {
            appendToGroups = false;
        }
        // Clearing the cursor makes the next request start from the first page of the new filter.
        last_post_id = "";
        // course_subject_dataArrayList is created in onViewCreated, so once the view exists this
        // branch runs and the feed is always reloaded.
        if (course_subject_dataArrayList != null)
        {
            for (int i = 0; i < course_subject_dataArrayList.size(); i++)
            {
                // Titles are matched against getName or getName2 and the English or Hindi "all"
                // string, and an empty subjectid requests every subject. If no entry matches,
                // subjectid keeps its previous value and the feed is still reloaded.
                if (item.getTitle().equals(course_subject_dataArrayList.get(i).getName()) || item.getTitle().equals(course_subject_dataArrayList.get(i).getName2()))
                {
                    ((DailyDose) activity).toolbarsubtitleTV.setText(String.format("%s", item.getTitle()));
                    subjectid = course_subject_dataArrayList.get(i).getId();
                    Log.d("SUB_ID", course_subject_dataArrayList.get(i).getName() + ": " + subjectid);
                    // The loop stops at the first subject whose title matches, so if two subjects
                    // share a title the earlier one wins.
                    break;
                } else if (item.getTitle().equals(getString(R.string.all)) || item.getTitle().equals(getString(R.string.all_hindi)))
                {
                    ((DailyDose) activity).toolbarsubtitleTV.setText(String.format("%s", item.getTitle()));
                    subjectid = "";
                    break;
                }
            }
            // Uses the request that shows progress. Because appendToGroups is false, a non-empty
            // response replaces the groups and a failed status shows the error text.
            API_GET_FEEDS_FOR_USER(true);
            return false;
        }
        return false;
    }

    /**
     * Sets appendToGroups so the response appends to the loaded groups. It shows progressBar itself because
     * the no-argument request does not call showProgress.
     */
    private void performPagination()
    {
        // The progress bar shown here is hidden by the feed response handlers or by onFailure.
        progressBar.setVisibility(View.VISIBLE);
        if (!appendToGroups)
        {
            appendToGroups = true;
        }
        API_GET_FEEDS_FOR_USER();
    }


}
