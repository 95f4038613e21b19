/*
 * Builds the app's main shell around one content area. onCreate applies the stored theme, inflates
 * the layout and wires the toolbar, tabs, drawer and pull-to-refresh; then it lets the subclass
 * read its extras and supply the first page. Tab taps and CustomNavigationClick both go through
 * openTab: it clears the back stack, resets the toolbar, picks a page from the institute
 * permissions held in SharedPreference, and swaps the page in with showFragment. The field
 * fragment tracks the visible page; showFragment, a fragment lifecycle callback and onBackPressed
 * keep it current, so search and refresh reach the right page. The stored "searched_query" is
 * shared by the search box, the feed requests and the home tab, which clears it.
 */
package com.cybevan.main.app.Common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.util.Consumer;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.cybevan.main.app.Batches.Fragment.BatchesRootFragment;
import com.cybevan.main.app.CustomViews.Progress;
import com.cybevan.main.app.DailyDose.Fragment.DailyDoseFragment;
import com.cybevan.main.app.DailyDose.Fragment.ReviewOfTheDayFragment;
import com.cybevan.main.app.Enquiry.Activity.EnquiryMainActivity;
import com.cybevan.main.app.Feeds.Activity.AppSettingsActivity;
import com.cybevan.main.app.Feeds.Activity.ContactUsActivity;
import com.cybevan.main.app.Feeds.Activity.Help;
import com.cybevan.main.app.Feeds.Activity.HelpActivity;
import com.cybevan.main.app.Feeds.Activity.IBTFollowers;
import com.cybevan.main.app.Feeds.Activity.IBTPostIntro;
import com.cybevan.main.app.Feeds.Activity.ShareEarn;
import com.cybevan.main.app.Feeds.Fragment.AppSettingsFragment;
import com.cybevan.main.app.Feeds.Fragment.FeedsFragment;
import com.cybevan.main.app.Model.Institute.Permission;
import com.cybevan.main.app.Model.User;
import com.cybevan.main.app.MyProfile.MyNotes;
import com.cybevan.main.app.Practice.Fragment.IBTPracticeFragment;
import com.cybevan.main.app.Profile.ChatSupport.MainActivityStartChat;
import com.cybevan.main.app.Profile.RewardPoints.RewardPointsActivity;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Response.AppPermissionHitResponse;
import com.cybevan.main.app.Study.Activity.TotalCoinActivity;
import com.cybevan.main.app.Study.Fragment.StudyFragment;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.SharedPreference;
import com.cybevan.main.app.home.fragment.HomeFragment;
import com.cybevan.main.app.video.Fragment.VideoFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the main screen: a toolbar (profile picture that opens the side drawer, title block,
 * search, notifications), a content area R.id.fragment_container inside a pull-to-refresh layout,
 * a post button and a bottom tab bar. The subclass supplies the first fragment (getFragment) and
 * reads its extras in InitViews.
 *
 * Tabs (names used by ChangeTabColor and CustomNavigationClick): "Home" (feed or home page, by the
 * first DISCUSSION permission), "Courses" (practice course tabs, or the study page where only the
 * STUDY module is enabled), "Videos", "Daily Dose" and "Batches". A tab shows when the institute's
 * permission list for its module is not empty; Home and Videos always show, and without permission
 * data every tab shows. The drawer opens the account, community, help and settings screens.
 */
public abstract class BaseABNavActivity extends AppCompatActivity {

    /**
     * Canonical tab names; normalizeTab maps other spellings onto these, and the chosen one is
     * saved under "current_tab".
     */
    public static final String TAB_HOME = "Home";
    public static final String TAB_VIDEOS = "Videos";
    public static final String TAB_COURSES = "Courses";
    public static final String TAB_DAILY_DOSE = "Daily Dose";
    public static final String TAB_BATCHES = "Batches";

    public Toolbar toolbar;
    public TextView toolbartitleTV, toolbarsubtitleTV, notifyTV;
    public ImageView downarrowIV, notificationiconIV, postFABIV;
    public View titleRL, profileLL, PostFAB, filter_circle, bottomPanelRL, videosLL;
    public SearchView searchView;
    /**
     * Inflated around the content area but enabled only while a feed list is shown; see
     * updateRefreshEnabled.
     */
    public SwipeRefreshLayout swipeRefreshLayout;
    /** The fragment currently shown in R.id.fragment_container. */
    public Fragment fragment;
    /** Scroll position of the feed list, kept while the feed tab is away. */
    public int feedsRvPos;
    /** Set when the videos tab is opened from a feed card's suggested videos. */
    public boolean isSuggestedVideo;

    private DrawerLayout drawerLayout;
    private View homeLL, coursesLL, dailyDoseLL, batchesLL;
    private ImageView toolbarProfileIV, navProfileIV;
    private TextView navNameTV, navEmailTV;
    private Progress progress;
    /**
     * Written only by ChangeTabColor. It decides the search box visibility in onCreate and whether
     * back returns to Home.
     */
    private String currentTab = TAB_HOME;
    /**
     * Parallel to the drawer adapter's items: the list row at position i opens navKeys.get(i).
     * addNavItem is the only place that appends, so the positions stay aligned.
     */
    private final List<String> navKeys = new ArrayList<>();

    /**
     * Called in onCreate after views, tabs and drawer are wired and Home is marked, and before
     * getFragment.
     */
    protected abstract void InitViews();

    /**
     * Called once in every onCreate. On a fresh start its result becomes the first page, and null
     * shows no page. On restore the result is unused, because the FragmentManager recreates the
     * saved page.
     */
    protected abstract Fragment getFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView, so every view inflated
        // afterwards uses it.
        SetThemeDynamic.setThemeDynamic(this, SharedPreference.getInstance().getString("app_theme"));
        super.onCreate(savedInstanceState);
        // This screen brings its own toolbar, so a theme's window action bar is switched off.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_base_ab_nav);
        Helper.enableScreenShot(this);
        // Not cancelable, so back does not dismiss it; only hideProgress does.
        progress = new Progress(this);
        progress.setCancelable(false);

        // Must run first, because every setUp method below uses the fields it fills.
        findViews();
        // The title is drawn by toolbartitleTV instead, so the action bar's own title is switched
        // off.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        ((NavToolbar) toolbar).titleView = toolbartitleTV;
        // Starts blank; a restored title or the page's own title fills it later.
        toolbartitleTV.setText("");
        setUpToolbar();
        setUpTabs();
        setUpDrawer();
        setUpRefresh();
        // Keeps fragment in step whenever a page's view is created in the container, including
        // pages brought back by back-stack pops or state restore. false means child fragments are
        // not reported, so a page's inner fragments never replace fragment.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, @Nullable Bundle savedInstanceState) {
                if (f.getId() == R.id.fragment_container) {
                    fragment = f;
                    updateRefreshEnabled();
                }
            }
        }, false);

        // Marks Home as the starting tab; a saved tab below overrides it.
        ChangeTabColor(TAB_HOME);
        InitViews();
        Fragment first = getFragment();
        // Restores the tab highlight and title saved by onSaveInstanceState. An empty saved title
        // is skipped, so the blank set above stays.
        if (savedInstanceState != null) {
            ChangeTabColor(savedInstanceState.getString("current_tab"));
            CharSequence savedTitle = savedInstanceState.getCharSequence("toolbar_title");
            if (!TextUtils.isEmpty(savedTitle)) {
                showTitle(savedTitle.toString());
            }
        }
        // Search works on the feed and on the course pages only.
        searchView.setVisibility(TAB_HOME.equals(currentTab) || TAB_COURSES.equals(currentTab) ? View.VISIBLE : View.GONE);
        // Only a fresh start adds the first page. After recreation the FragmentManager has already
        // restored the page, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            if (first != null) {
                showFragment(first);
            }
        } else {
            // Picks up the restored page so search and refresh target it.
            fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        }
    }

    private void findViews() {
        drawerLayout = findViewById(R.id.drawerLayout);
        toolbar = findViewById(R.id.toolbar);
        toolbartitleTV = findViewById(R.id.toolbartitleTV);
        toolbarsubtitleTV = findViewById(R.id.toolbarsubtitleTV);
        downarrowIV = findViewById(R.id.downarrowIV);
        titleRL = findViewById(R.id.titleRL);
        profileLL = findViewById(R.id.profileLL);
        toolbarProfileIV = findViewById(R.id.toolbarProfileIV);
        notificationiconIV = findViewById(R.id.notificationiconIV);
        notifyTV = findViewById(R.id.notifyTV);
        searchView = findViewById(R.id.searchView);
        filter_circle = findViewById(R.id.filter_circle);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        PostFAB = findViewById(R.id.PostFAB);
        postFABIV = findViewById(R.id.postFABIV);
        bottomPanelRL = findViewById(R.id.bottomPanelRL);
        homeLL = findViewById(R.id.homeLL);
        coursesLL = findViewById(R.id.coursesLL);
        videosLL = findViewById(R.id.videosLL);
        dailyDoseLL = findViewById(R.id.dailyDoseLL);
        batchesLL = findViewById(R.id.batchesLL);
        navProfileIV = findViewById(R.id.navProfileIV);
        navNameTV = findViewById(R.id.navNameTV);
        navEmailTV = findViewById(R.id.navEmailTV);
    }

    /**
     * The post button and its icon share one listener, so a tap on either opens the same post
     * screen.
     */
    private void setUpToolbar() {
        profileLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });
        notificationiconIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.GoToPostActivity(BaseABNavActivity.this, null, "notification");
            }
        });
        View.OnClickListener postListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BaseABNavActivity.this, IBTPostIntro.class));
            }
        };
        PostFAB.setOnClickListener(postListener);
        postFABIV.setOnClickListener(postListener);
        // Submitting the toolbar's search box calls runSearch with the trimmed query.
        listenForSearch(searchView, this::runSearch);
    }

    /**
     * Submitting the search box runs search with the trimmed query; closing it brings back the
     * unfiltered list when a query was searched.
     */
    static void listenForSearch(SearchView searchView, Consumer<String> search) {
        // A query of "  maths " reaches search as "maths". clearFocus hides the keyboard after
        // submit.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchView.clearFocus();
                search.accept(query.trim());
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves typing to SearchView; a search runs only on submit.
                return false;
            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // The list is reset only when a search was stored, so closing an unused box
                // triggers no reload. Returning false keeps SearchView's default close behaviour
                // of clearing the text.
                if (!TextUtils.isEmpty(SharedPreference.getInstance().getString("searched_query"))) {
                    search.accept("");
                }
                return false;
            }
        });
    }

    /**
     * The query is stored as "searched_query", which the feed requests send. The feed reloads from
     * its first page; the practice page searches its courses.
     */
    private void runSearch(String query) {
        SharedPreference.getInstance().putString("searched_query", query);
        // The query is stored first, so the feed reload below sends it. The practice page is
        // searched only for a non-empty query; an empty one there only clears the stored value.
        if (!reloadFeedList(fragment) && fragment instanceof IBTPracticeFragment && !TextUtils.isEmpty(query)) {
            ((IBTPracticeFragment) fragment).SearchCourse(query);
        }
    }

    /**
     * The two pages that pull-to-refresh and search reload act on; updateRefreshEnabled uses this
     * test.
     */
    static boolean isFeedList(Fragment page) {
        return page instanceof FeedsFragment || page instanceof ReviewOfTheDayFragment;
    }

    /**
     * Reloads a feed list from its first page (it stops the refresh spinner when the response
     * arrives). Returns false, doing nothing, for any other page.
     */
    static boolean reloadFeedList(Fragment page) {
        // last_post_id is cleared before RefreshFeedList so that the request pages from the start
        // instead of appending after the last loaded post.
        if (page instanceof FeedsFragment) {
            ((FeedsFragment) page).last_post_id = "";
            ((FeedsFragment) page).RefreshFeedList(true);
        } else if (page instanceof ReviewOfTheDayFragment) {
            ((ReviewOfTheDayFragment) page).last_post_id = "";
            ((ReviewOfTheDayFragment) page).RefreshFeedList(true);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Wires the five tab buttons, sets the first tab's label, and hides tabs whose modules are not
     * granted.
     */
    private void setUpTabs() {
        homeLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTab(TAB_HOME);
            }
        });
        coursesLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTab(TAB_COURSES);
            }
        });
        videosLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTab(TAB_VIDEOS);
            }
        });
        dailyDoseLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTab(TAB_DAILY_DOSE);
            }
        });
        batchesLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTab(TAB_BATCHES);
            }
        });

        // Permissions are read once, in onCreate. A change in the stored permission data shows in
        // the bottom bar only after the activity is created again.
        Permission permission = getPermission();
        ((TextView) findViewById(R.id.homeTabTV)).setText(isFeedHome() ? R.string.nav_tab_feeds : R.string.nav_tab_home);
        // Courses needs either module. For example, an empty EXAMPREPARATION list with a non-empty
        // STUDY list keeps the tab, and openTab then picks StudyFragment. Home and Videos are
        // never hidden here.
        coursesLL.setVisibility(permission == null || isGranted(permission.getEXAMPREPARATION()) || isGranted(permission.getSTUDY()) ? View.VISIBLE : View.GONE);
        dailyDoseLL.setVisibility(permission == null || isGranted(permission.getDAILYDOSE()) ? View.VISIBLE : View.GONE);
        batchesLL.setVisibility(permission == null || isGranted(permission.getBATCHMANAGEMENT()) ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds the drawer list in a fixed order. The refer, enquiry and feedback entries are added
     * only when permission data is missing or their module list is non-empty.
     */
    private void setUpDrawer() {
        Permission permission = getPermission();
        List<HomeNavItem> navItems = new ArrayList<>();
        List<String> headings = new ArrayList<>();
        // Clearing first keeps navKeys the same length as the items, even if the drawer is built
        // again.
        navKeys.clear();
        addNavItem(navItems, headings, "profile", R.string.nav_profile, android.R.drawable.ic_menu_myplaces);
        addNavItem(navItems, headings, "notes", R.string.nav_my_notes, android.R.drawable.ic_menu_save);
        addNavItem(navItems, headings, "followers", R.string.nav_followers, android.R.drawable.ic_menu_view);
        addNavItem(navItems, headings, "following", R.string.nav_following, android.R.drawable.ic_menu_view);
        addNavItem(navItems, headings, "coins", R.string.nav_coins, android.R.drawable.star_on);
        addNavItem(navItems, headings, "reward", R.string.nav_reward_points, android.R.drawable.star_on);
        if (permission == null || isGranted(permission.getREFEREARN())) {
            addNavItem(navItems, headings, "refer", R.string.nav_refer_earn, android.R.drawable.ic_menu_share);
        }
        if (permission == null || isGranted(permission.getCRM())) {
            addNavItem(navItems, headings, "enquiry", R.string.nav_enquiries, android.R.drawable.ic_menu_call);
        }
        addNavItem(navItems, headings, "faq", R.string.nav_faq, android.R.drawable.ic_menu_help);
        if (permission == null || isGranted(permission.getFEEDBACK())) {
            addNavItem(navItems, headings, "feedback", R.string.nav_help_feedback, android.R.drawable.ic_menu_send);
        }
        addNavItem(navItems, headings, "chat", R.string.nav_chat_support, android.R.drawable.sym_action_chat);
        addNavItem(navItems, headings, "contact", R.string.nav_contact_us, android.R.drawable.ic_dialog_email);
        addNavItem(navItems, headings, "settings", R.string.nav_settings, android.R.drawable.ic_menu_preferences);
        addNavItem(navItems, headings, "notification_settings", R.string.nav_notification_settings, android.R.drawable.ic_popup_reminder);

        ListView navDrawerLV = findViewById(R.id.navDrawerLV);
        // The adapter gets labels and icons. A row's click is resolved through navKeys, not
        // through its label text.
        navDrawerLV.setAdapter(new HomeNavItemAdapter(this, navItems, headings));
        navDrawerLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The drawer is closed before the target opens.
                drawerLayout.closeDrawer(GravityCompat.START);
                openNavItem(navKeys.get(position));
            }
        });
        findViewById(R.id.navHeaderLL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(GravityCompat.START);
                openNavItem("profile");
            }
        });
    }

    /**
     * One call adds one entry to each of the three lists, which keeps a row's position, label and
     * key in step.
     */
    private void addNavItem(List<HomeNavItem> items, List<String> headings, String key, int label, int icon) {
        String heading = getString(label);
        items.add(new HomeNavItem(heading, icon));
        headings.add(heading);
        navKeys.add(key);
    }

    /**
     * With no signed-in user, an empty user id is passed to the profile and follower screens.
     */
    private void openNavItem(String key) {
        User user = SharedPreference.getInstance().getLoggedInUser();
        String userId = user != null ? user.getId() : "";
        Intent intent = null;
        switch (key) {
            case "profile":
                // The profile is opened through Helper instead of an Intent, so this case returns
                // before startActivity.
                Helper.GoToProfileActivity(this, userId, true);
                return;
            case "notes":
                intent = new Intent(this, MyNotes.class);
                break;
            case "followers":
            case "following":
                intent = new Intent(this, IBTFollowers.class);
                // The same screen serves both lists: AdapterType 1 for followers, 2 for following.
                intent.putExtra("AdapterType", key.equals("followers") ? 1 : 2);
                intent.putExtra("user_id", userId);
                break;
            case "coins":
                intent = new Intent(this, TotalCoinActivity.class);
                break;
            case "reward":
                intent = new Intent(this, RewardPointsActivity.class);
                break;
            case "refer":
                intent = new Intent(this, ShareEarn.class);
                break;
            case "enquiry":
                intent = new Intent(this, EnquiryMainActivity.class);
                break;
            case "faq":
                intent = new Intent(this, HelpActivity.class);
                break;
            case "feedback":
                intent = new Intent(this, Help.class);
                break;
            case "contact":
                intent = new Intent(this, ContactUsActivity.class);
                break;
            case "chat":
                intent = new Intent(this, MainActivityStartChat.class);
                break;
            case "notification_settings":
                // A page of this screen, left with back like the other pages opened inside a tab.
                getSupportFragmentManager().beginTransaction().addToBackStack("app_settings")
                        .replace(R.id.fragment_container, AppSettingsFragment.newInstance()).commit();
                // fragment is updated by the lifecycle callback once this page's view exists; the
                // tab highlight and toolbar are not changed.
                return;
            case "settings":
                intent = new Intent(this, AppSettingsActivity.class);
                break;
            // An unknown key leaves intent null, so nothing opens.
            default:
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * Pulling down on a feed reloads it, and the feed stops the spinner when its response arrives.
     */
    private void setUpRefresh() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only the feed lists use this layout.
                if (!reloadFeedList(fragment)) {
                    // On any other page nobody would stop the spinner, so it is stopped here at
                    // once.
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        // Sets the starting state for whatever page is current at this point.
        updateRefreshEnabled();
    }

    /**
     * Pull-to-refresh is on only for the feed lists; the other pages have their own refresh
     * layouts or none.
     */
    private void updateRefreshEnabled() {
        boolean feedList = isFeedList(fragment);
        swipeRefreshLayout.setEnabled(feedList);
        // Leaving a feed list mid-refresh would otherwise leave the spinner showing on the new
        // page.
        if (!feedList) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * The user and the notification count can change on other screens, so both are bound again on
     * every resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        bindUser();
        int count = SharedPreference.getInstance().getInt("notification_count");
        // Examples: 150 shows "99+", 7 shows "7", and 0 hides the badge. With a positive count and
        // a hidden bell icon, the text is updated but the badge's visibility is left as it was.
        if (count > 0) {
            notifyTV.setText(count > 99 ? "99+" : String.valueOf(count));
            if (notificationiconIV.getVisibility() == View.VISIBLE) {
                notifyTV.setVisibility(View.VISIBLE);
            }
        } else {
            notifyTV.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the signed-in user's name, e-mail (or mobile) and picture in the drawer header and the
     * toolbar.
     */
    private void bindUser() {
        // With no stored user the header and toolbar keep whatever they already show.
        User user = SharedPreference.getInstance().getLoggedInUser();
        if (user == null) {
            return;
        }
        navNameTV.setText(user.getName());
        // Falls back to the mobile number when the e-mail is null or empty.
        navEmailTV.setText(!TextUtils.isEmpty(user.getEmail()) ? user.getEmail() : user.getMobile());
        // Without a picture URL, both image views keep their current image.
        if (!TextUtils.isEmpty(user.getProfile_picture())) {
            Glide.with(this).load(user.getProfile_picture()).into(navProfileIV);
            Glide.with(this).load(user.getProfile_picture()).into(toolbarProfileIV);
        }
    }

    /**
     * Switches to the named tab, as if its button were tapped.
     */
    public void CustomNavigationClick(String tabName) {
        // Because it goes through openTab, it also clears any pages stacked inside the current
        // tab.
        openTab(tabName);
    }

    /**
     * Marks the named tab as the selected one in the bottom bar.
     */
    public void ChangeTabColor(String tabName) {
        // Only changes the highlight and currentTab; it shows no page. For example, "study"
        // becomes "Courses" through normalizeTab.
        currentTab = normalizeTab(tabName);
        int selected = ContextCompat.getColor(this, R.color.base_nav_tab_selected);
        int unselected = ContextCompat.getColor(this, R.color.base_nav_tab_unselected);
        colorTab(R.id.homeTabIV, R.id.homeTabTV, TAB_HOME.equals(currentTab) ? selected : unselected);
        colorTab(R.id.coursesTabIV, R.id.coursesTabTV, TAB_COURSES.equals(currentTab) ? selected : unselected);
        colorTab(R.id.videosTabIV, R.id.videosTabTV, TAB_VIDEOS.equals(currentTab) ? selected : unselected);
        colorTab(R.id.dailyDoseTabIV, R.id.dailyDoseTabTV, TAB_DAILY_DOSE.equals(currentTab) ? selected : unselected);
        colorTab(R.id.batchesTabIV, R.id.batchesTabTV, TAB_BATCHES.equals(currentTab) ? selected : unselected);
    }

    /**
     * The ids are looked up under bottomPanelRL, so they must belong to the bottom bar's layout.
     */
    private void colorTab(int iconId, int textId, int color) {
        ((ImageView) bottomPanelRL.findViewById(iconId)).setColorFilter(color);
        ((TextView) bottomPanelRL.findViewById(textId)).setTextColor(color);
    }

    /**
     * Matching ignores case: "videos" gives Videos, "Practice" or "Study" gives Courses,
     * "DailyDose" gives Daily Dose. Null, "Home" and any unknown name give Home.
     */
    private static String normalizeTab(String tabName) {
        if (tabName == null) {
            return TAB_HOME;
        }
        for (String tab : new String[]{TAB_VIDEOS, TAB_COURSES, TAB_DAILY_DOSE, TAB_BATCHES}) {
            if (tab.equalsIgnoreCase(tabName)) {
                return tab;
            }
        }
        if (tabName.equalsIgnoreCase("Study") || tabName.equalsIgnoreCase("Practice")) {
            return TAB_COURSES;
        }
        if (tabName.equalsIgnoreCase("DailyDose")) {
            return TAB_DAILY_DOSE;
        }
        return TAB_HOME;
    }

    /**
     * Shows the tab's page in place of whatever the content area holds, with the toolbar reset to
     * the tab's title; the page then sets its own subtitle, menus and buttons.
     */
    private void openTab(String tabName) {
        String tab = normalizeTab(tabName);
        // Runs before the page is chosen, so every tab starts from a plain toolbar with no
        // sub-pages left on the back stack.
        resetChrome();
        Fragment page;
        switch (tab) {
            case TAB_VIDEOS:
                searchView.setVisibility(View.GONE);
                // Only this case and the feed home set PostFAB visible; the other cases change
                // only postFABIV and leave PostFAB as it was.
                PostFAB.setVisibility(View.VISIBLE);
                postFABIV.setVisibility(View.VISIBLE);
                showTitle(getString(R.string.nav_tab_videos));
                page = VideoFragment.newInstance();
                break;
            case TAB_COURSES:
                searchView.setVisibility(View.VISIBLE);
                postFABIV.setVisibility(View.GONE);
                showTitle(getString(R.string.nav_tab_courses));
                Permission permission = getPermission();
                // StudyFragment is chosen only when permission data exists, EXAMPREPARATION is
                // null or empty, and STUDY is non-empty. Every other case, including missing data,
                // opens the practice page with argument 1.
                if (permission != null && !isGranted(permission.getEXAMPREPARATION()) && isGranted(permission.getSTUDY())) {
                    page = StudyFragment.newInstance();
                } else {
                    page = IBTPracticeFragment.newInstance(1);
                }
                break;
            case TAB_DAILY_DOSE:
                searchView.setVisibility(View.GONE);
                postFABIV.setVisibility(View.GONE);
                showTitle(getString(R.string.nav_tab_daily_dose));
                page = DailyDoseFragment.newInstance();
                break;
            case TAB_BATCHES:
                searchView.setVisibility(View.GONE);
                postFABIV.setVisibility(View.GONE);
                showTitle(getString(R.string.nav_tab_batches));
                page = BatchesRootFragment.newInstance();
                break;
            default:
                searchView.setVisibility(View.VISIBLE);
                page = homeFragment();
                break;
        }
        // The highlight is set before the swap, so currentTab already names the new tab when the
        // page's view is created.
        ChangeTabColor(tab);
        showFragment(page);
    }

    /**
     * The home tab: the feed when the institute's first DISCUSSION module is "Feeds", otherwise the
     * home page. Any stored search is cleared.
     */
    private Fragment homeFragment() {
        // Clearing here means the new home page starts unfiltered, and closing the search box
        // later triggers no reset.
        SharedPreference.getInstance().putString("searched_query", "");
        if (isFeedHome()) {
            PostFAB.setVisibility(View.VISIBLE);
            postFABIV.setVisibility(View.VISIBLE);
            return FeedsFragment.newInstance();
        }
        postFABIV.setVisibility(View.GONE);
        return HomeFragment.newInstance();
    }

    /**
     * The first entry must equal "Feeds" exactly, with matching case. A null or empty DISCUSSION
     * list, any other first value, or missing permission data gives the home page.
     */
    private boolean isFeedHome() {
        Permission permission = getPermission();
        return permission != null && permission.getDISCUSSION() != null && !permission.getDISCUSSION().isEmpty()
                && "Feeds".equals(permission.getDISCUSSION().get(0));
    }

    /**
     * The title line is also made visible, because a page or resetChrome may have hidden it.
     */
    private void showTitle(String title) {
        toolbartitleTV.setText(title);
        toolbartitleTV.setVisibility(View.VISIBLE);
    }

    /**
     * Back to the plain toolbar and bottom bar of a tab's first page.
     */
    private void resetChrome() {
        // A null name with INCLUSIVE pops every back-stack entry. The pop runs immediately, so the
        // replace that follows acts on the tab's root page rather than on a stacked page.
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setNavigationIcon(null);
        toolbar.setNavigationOnClickListener(null);
        profileLL.setVisibility(View.VISIBLE);
        bottomPanelRL.setVisibility(View.VISIBLE);
        notificationiconIV.setVisibility(View.VISIBLE);
        toolbarsubtitleTV.setVisibility(View.GONE);
        downarrowIV.setVisibility(View.GONE);
        filter_circle.setVisibility(View.GONE);
        titleRL.setOnClickListener(null);
    }

    /**
     * fragment is set before the commit, which runs later, so updateRefreshEnabled and search see
     * the new page at once. The replace adds no back-stack entry, so back from a tab goes through
     * onBackPressed's Home rule.
     */
    private void showFragment(Fragment page) {
        fragment = page;
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, page).commit();
        updateRefreshEnabled();
    }

    /**
     * Hides the toolbar's navigation (back) button.
     */
    public void hideBackbtn() {
        // Clears the toolbar's own navigation button as well as the action bar's up flag.
        toolbar.setNavigationIcon(null);
        toolbar.setNavigationOnClickListener(null);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
    }

    public void showProgress() {
        // Skipped while the activity is finishing, because the dialog's window could no longer be
        // attached.
        if (progress != null && !isFinishing()) {
            progress.show();
        }
    }

    public void hideProgress() {
        // Guarded by isShowing, so calling it with no dialog on screen is harmless.
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
    }

    /**
     * Closes the drawer, then leaves a page opened inside a tab (restoring the tab's toolbar and
     * bottom bar), then goes back to the home tab, and only then leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            // Pops the top page. The toolbar and bottom bar are restored afterwards because a
            // stacked page may have hidden them or set a back button.
            super.onBackPressed();
            toolbar.setVisibility(View.VISIBLE);
            toolbar.setNavigationIcon(null);
            toolbar.setNavigationOnClickListener(null);
            profileLL.setVisibility(View.VISIBLE);
            bottomPanelRL.setVisibility(View.VISIBLE);
            // The page under the popped one becomes fragment, and refresh is re-enabled or
            // disabled for it.
            fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            updateRefreshEnabled();
        } else if (!TAB_HOME.equals(currentTab) && findViewById(R.id.homeLL) != null) {
            // Any tab other than Home goes back to Home first, so a second back press is needed to
            // leave.
            openTab(TAB_HOME);
        } else {
            // Only on Home, with no drawer or stacked page open, does back leave the activity.
            super.onBackPressed();
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // Saves the two values that onCreate reads back on restore: the tab name and the visible
        // title text.
        super.onSaveInstanceState(outState);
        outState.putString("current_tab", currentTab);
        outState.putCharSequence("toolbar_title", toolbartitleTV.getText());
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the activity goes, so its window does not outlive the
        // activity.
        hideProgress();
        super.onDestroy();
    }

    /**
     * Returns null when no permission response is stored or it carries no permission. Callers
     * treat null as "show everything".
     */
    private static Permission getPermission() {
        AppPermissionHitResponse response = SharedPreference.getInstance().getAppPermissionHitData();
        return response != null ? response.getPermission() : null;
    }

    /**
     * A module counts as granted when its list is non-null and non-empty; the list's contents are
     * not checked.
     */
    private static boolean isGranted(List<String> modules) {
        return modules != null && !modules.isEmpty();
    }

    /**
     * The main toolbar. Its own title is not drawn: a title set on it (fragments call
     * toolbar.setTitle) is shown in toolbartitleTV, the toolbar's single title line.
     */
    public static class NavToolbar extends Toolbar {
        /**
         * Set in onCreate after inflation. While it is null, including during the Toolbar
         * constructors, any title set is dropped.
         */
        TextView titleView;

        public NavToolbar(Context context) {
            super(context);
        }

        public NavToolbar(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
        }

        public NavToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        @Override
        public void setTitle(CharSequence title) {
            // An empty title clears the text but leaves the line's visibility unchanged, so a
            // visible line stays visible with no text.
            if (titleView != null) {
                titleView.setText(title);
                if (!TextUtils.isEmpty(title)) {
                    titleView.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
