package com.cybevan.main.app.Common;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.AppPermissionsRunTime;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.SharedPreference;

import java.util.ArrayList;

/**
 * Base of the single-page screens: a toolbar with a title (and a back button when addBackButton
 * says so), an optional search box, and one fragment, from getFragment, in R.id.fragment_container.
 * The subclass reads its extras in initViews, which runs before getFragment.
 *
 * Fragments that ask for runtime permissions through this activity put them in
 * myPermissionConstantsArrayList and use REQUEST_CODE_PERMISSION_MULTIPLE; the result is passed on
 * to the fragment shown.
 */
public abstract class BaseABNoNavActivity extends AppCompatActivity {

    public final int REQUEST_CODE_PERMISSION_MULTIPLE = 123;

    public Toolbar toolbar;
    public SearchView searchView;
    public SwipeRefreshLayout swipeRefreshLayout;
    /** The fragment getFragment supplied (the one shown, unless it replaced itself). */
    public Fragment mFragment;
    /** Free for the subclass: the kind of page it shows (for example the "type" extra). */
    public String type;
    public ArrayList<AppPermissionsRunTime.MyPermissionConstants> myPermissionConstantsArrayList;

    private TextView toolbarTitleTV;

    protected abstract boolean addBackButton();

    protected abstract void initViews();

    protected abstract Fragment getFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SetThemeDynamic.setThemeDynamic(this, SharedPreference.getInstance().getString("app_theme"));
        super.onCreate(savedInstanceState);
        // This screen brings its own toolbar, so a theme's window action bar is switched off.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_base_ab_no_nav);
        Helper.enableScreenShot(this);

        toolbar = findViewById(R.id.toolbar);
        toolbarTitleTV = findViewById(R.id.toolbarTitleTV);
        searchView = findViewById(R.id.searchView);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);

        if (addBackButton()) {
            toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        BaseABNavActivity.listenForSearch(searchView, this::search);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!BaseABNavActivity.reloadFeedList(getSupportFragmentManager().findFragmentById(R.id.fragment_container))) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        // Pull-to-refresh belongs to the feed lists only; other pages have their own.
        swipeRefreshLayout.setEnabled(false);
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, @Nullable Bundle savedInstanceState) {
                if (f.getId() == R.id.fragment_container) {
                    swipeRefreshLayout.setEnabled(BaseABNavActivity.isFeedList(f));
                }
            }
        }, false);

        initViews();
        Fragment fragment = getFragment();
        if (savedInstanceState == null) {
            mFragment = fragment;
            if (mFragment != null) {
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, mFragment).commit();
            }
        } else {
            mFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        }
    }

    /**
     * Stores the query as "searched_query" and shows the page again, built afresh by getFragment,
     * so it loads with the query.
     */
    private void search(String query) {
        SharedPreference.getInstance().putString("searched_query", query);
        Fragment fragment = getFragment();
        if (fragment != null && !isFinishing()) {
            mFragment = fragment;
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, mFragment).commit();
        }
    }

    public void setToolbarTitle(String title) {
        toolbarTitleTV.setText(title);
    }

    /**
     * Colours the status bar: "red" or "gray"; any other name leaves it as the theme sets it.
     */
    public void changeStatusBarColor(String color) {
        int colorRes;
        if ("red".equalsIgnoreCase(color)) {
            colorRes = R.color.base_status_bar_red;
        } else if ("gray".equalsIgnoreCase(color) || "grey".equalsIgnoreCase(color)) {
            colorRes = R.color.base_status_bar_gray;
        } else {
            return;
        }
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, colorRes));
    }

    /**
     * Results of requests made with REQUEST_CODE_PERMISSION_MULTIPLE and the shared permission list
     * go to the fragment shown, which asked for them.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_PERMISSION_MULTIPLE && myPermissionConstantsArrayList != null) {
            Fragment shown = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            if (shown != null) {
                shown.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }
}
