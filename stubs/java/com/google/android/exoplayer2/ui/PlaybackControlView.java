// Stand-in for ui.PlaybackControlView of ExoPlayer 2.8/2.9, a type the app's player screen names.
// The class was removed before 2.14.2, the only version the registry serves; this thin stand-in is
// the 2.14.2 PlayerControlView under the old name.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

public class PlaybackControlView extends PlayerControlView {

    public PlaybackControlView(Context context) {
        super(context);
    }

    public PlaybackControlView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PlaybackControlView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
