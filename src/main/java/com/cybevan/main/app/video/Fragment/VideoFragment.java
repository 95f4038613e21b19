package com.cybevan.main.app.video.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cybevan.main.app.Common.MainFragment;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.SharedPreference;

/**
 * The "Videos" tab of FeedsActivity. It hosts the video home (Videos) as a child fragment, which
 * picks the user's category itself, and reloads it when a video page reported a like, view or
 * comment change (VideoFragmentViewPager flags) while the tab was in the background.
 */
public class VideoFragment extends MainFragment {

    public static VideoFragment newInstance() {
        return new VideoFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout frameLayout = new FrameLayout(inflater.getContext());
        frameLayout.setId(R.id.videoTabContainer);
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return frameLayout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After a configuration change the child manager restores the page itself.
        if (getChildFragmentManager().findFragmentById(R.id.videoTabContainer) == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.videoTabContainer, Videos.newInstance(SharedPreference.getInstance().getString("main_cat_id")))
                    .commit();
        }
        // Updates raised before this tab first showed are already part of the first load.
        VideoFragmentViewPager.takePendingUpdates();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (VideoFragmentViewPager.takePendingUpdates()) {
            Fragment page = getChildFragmentManager().findFragmentById(R.id.videoTabContainer);
            if (page instanceof Videos && page.getView() != null) {
                ((Videos) page).RefreshVideoList(false);
            }
        }
    }
}
