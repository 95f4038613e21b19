/*
 * Shows one batch, read from SharedPreference, as a set of tabs. On API 23 and up it first asks
 * for storage permissions and builds the tabs when the result arrives, granted or not. Admins and
 * experts get an extra attendance tab at index 3 and a visible settings button, which moves the
 * later tabs one place to the right. The first tab shown depends on whether an announcement_id or
 * assignment_id is stored.
 */
package com.cybevan.main.app.Batches.Activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cybevan.main.app.Batches.Adapter.BatchTabsAdapter;
import com.cybevan.main.app.Batches.Fragment.AnnounceFragment;
import com.cybevan.main.app.Batches.Fragment.AssignmentsFragment;
import com.cybevan.main.app.Batches.Fragment.AttendanceFragment;
import com.cybevan.main.app.Batches.Fragment.BatchCourseFragment;
import com.cybevan.main.app.Batches.Fragment.BatchOverViewFragment;
import com.cybevan.main.app.Batches.Fragment.FacultyListFragment;
import com.cybevan.main.app.Batches.Fragment.StudentsFragment;
import com.cybevan.main.app.Batches.Model.BatchListModel;
import com.cybevan.main.app.Common.SetThemeDynamic;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.SharedPreference;
import com.google.android.material.tabs.TabLayout;

public class BatchDetailActivity extends AppCompatActivity {

    BatchTabsAdapter batchTabsAdapter;
    /**
     * Set in initViews to the same stored batch used for the toolbar title.
     */
    BatchListModel batchData;
    @BindView(R.id.toolbarBackBtn)
    ImageView backBtn;
    @BindView(R.id.toolbartitleTV)
    TextView toolbarTitle;
    @BindView(R.id.toolbarSetting)
    ImageView toolbarSettingBtn;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetThemeDynamic.setThemeDynamic(this, SharedPreference.getInstance().getString("app_theme"));
        setContentView(R.layout.activity_batch_detail);
        Helper.enableScreenShot(this);

        ButterKnife.bind(this);

        // If the request throws, the error is only logged and the tabs are not built.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 111);
            } else {
                initViews();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Any result with code 111 builds the tabs, whether or not access was granted; results
        // with other codes are dropped without calling super.
        if (requestCode == 111) {
            initViews();
        }
    }


    private void initViews() {
        // The stored batch must be non-null, because its name is read straight away.
        BatchListModel batchListModel = batchData = SharedPreference.getInstance().getBatchDetailData();
        toolbarTitle.setText(batchListModel.getName());
        batchTabsAdapter = new BatchTabsAdapter(getSupportFragmentManager());
        batchTabsAdapter.addFragment(new BatchOverViewFragment(), getString(R.string.batch_overview));
        batchTabsAdapter.addFragment(new StudentsFragment(), getString(R.string.batch_students));
        batchTabsAdapter.addFragment(new FacultyListFragment(), getString(R.string.faculties));
        // Becomes 1 when the attendance tab takes index 3, so the fixed indexes used below still
        // point at the right tabs.
        int shift = 0;
        // admins and experts also get batch settings and the attendance tab
        if (SharedPreference.getInstance().getString("is_admin").equals("1") || (!TextUtils.isEmpty(SharedPreference.getInstance().getLoggedInUser().getIs_expert()) &&
                SharedPreference.getInstance().getLoggedInUser().getIs_expert().equals("1"))) {
            toolbarSettingBtn.setVisibility(View.VISIBLE);
            batchTabsAdapter.addFragment(new AttendanceFragment(), getString(R.string.batch_attendance));
            shift = 1;
        }
        // Indexes are assignments 3, announcements 4 and course 5, or 4, 5 and 6 when the
        // attendance tab was added.
        batchTabsAdapter.addFragment(new AssignmentsFragment(), getString(R.string.assignments));
        batchTabsAdapter.addFragment(new AnnounceFragment(), getString(R.string.announcements));
        batchTabsAdapter.addFragment(new BatchCourseFragment(), getString(R.string.course));
        viewPager.setAdapter(batchTabsAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // With six tabs every page stays in memory; with seven, the first and last tabs are six
        // apart, so one of them can be destroyed and created again.
        viewPager.setOffscreenPageLimit(5);
        // An announcement id wins over an assignment id; for example, an admin with an
        // announcement_id opens on tab 4 + 1 = 5, the announcements tab.
        if (!TextUtils.isEmpty(SharedPreference.getInstance().getString("announcement_id"))) {
            tabLayout.setScrollPosition(4 + shift, 0f, true);
            viewPager.setCurrentItem(4 + shift);
        } else if (!TextUtils.isEmpty(SharedPreference.getInstance().getString("assignment_id"))) {
            tabLayout.setScrollPosition(3 + shift, 0f, true);
            viewPager.setCurrentItem(3 + shift);
        } else {
            // With neither id stored, the screen opens on the overview tab.
            tabLayout.setScrollPosition(0, 0f, true);
            viewPager.setCurrentItem(0);
        }
    }

    @OnClick(R.id.toolbarSetting)
    public void OnSettingClick() {
        // The click stays bound even when the button is hidden for users who are neither admins
        // nor experts.
        startActivity(new Intent(BatchDetailActivity.this, BatchSettingActivity.class));
    }

    @OnClick(R.id.toolbarBackBtn)
    public void OnBackClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
