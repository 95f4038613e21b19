// Stand-in for ui.DebugTextViewHelper of ExoPlayer 2.8, which the app's player screen uses. In
// 2.14.2, the only version the registry serves, the class lives in the util package; this thin
// stand-in keeps the old name and hands on to it.
package com.google.android.exoplayer2.ui;

import android.widget.TextView;

import com.google.android.exoplayer2.SimpleExoPlayer;

/** Writes the player's state and formats into the text view while started. */
public class DebugTextViewHelper extends com.google.android.exoplayer2.util.DebugTextViewHelper {

    public DebugTextViewHelper(SimpleExoPlayer player, TextView textView) {
        super(player, textView);
    }
}
