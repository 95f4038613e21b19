// Stand-in for ui.SimpleExoPlayerView of ExoPlayer 2.8/2.9 (the player view that the app's layouts
// and player screen use). The class was removed before 2.14.2, the only version the registry
// serves; this thin stand-in is the 2.14.2 PlayerView under the old name.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

public class SimpleExoPlayerView extends PlayerView {

    public SimpleExoPlayerView(Context context) {
        super(context);
    }

    public SimpleExoPlayerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleExoPlayerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
