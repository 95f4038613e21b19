/*
 * newInstance puts the id or link into the arguments, onCreate turns it into youtubeId, and
 * onCreateView adds a player view to the layout whose ready callback loads that id. With a null or
 * empty id the player is created but stays idle.
 */
package com.cybevan.main.app.Feeds.Fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.Helper;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

/**
 * Plays one YouTube video, given by id or by link, from the start. The player follows the
 * lifecycle of the fragment's view, which also releases it.
 */
public class YouTubeFragment extends Fragment {

    /**
     * Set in onCreate, before any view exists, so the ready callback always reads the final value;
     * it may be null.
     */
    private String youtubeId;

    /**
     * The id travels in the arguments, so it is still there when the system re-creates the
     * fragment.
     */
    public static YouTubeFragment newInstance(String youtubeId) {
        YouTubeFragment fragment = new YouTubeFragment();
        Bundle args = new Bundle();
        args.putString("youtube_id", youtubeId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String given = getArguments() != null ? getArguments().getString("youtube_id") : null;
        // A full link is reduced to the video id.
        youtubeId = given != null && given.contains("/") ? Helper.extractYTId(given) : given;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_youtube, container, false);
        FrameLayout playerFL = view.findViewById(R.id.youtubePlayerFL);
        // Built in code with the fragment's context and added to the frame at full width, its
        // height set by its content.
        YouTubePlayerView youTubePlayerView = new YouTubePlayerView(requireContext());
        playerFL.addView(youTubePlayerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Observing the view's lifecycle, not the fragment's, ties the player to each view, so it
        // is released when the view is destroyed even if the fragment stays.
        getViewLifecycleOwner().getLifecycle().addObserver(youTubePlayerView);
        youTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(@NonNull YouTubePlayer youTubePlayer) {
                // TextUtils.isEmpty also covers null, so a missing id never reaches loadVideo.
                if (!TextUtils.isEmpty(youtubeId))
                    youTubePlayer.loadVideo(youtubeId, 0f);
            }
        });
        return view;
    }
}
