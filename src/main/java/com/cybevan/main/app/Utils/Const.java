package com.cybevan.main.app.Utils;

/** Colours of the round number and letter badges. */
public class Const {

    /** Index 0 is the default; the lists pick 1..6 at random. */
    public static int[] color = {
            0xFF607D8B, 0xFFE57373, 0xFF64B5F6, 0xFF81C784, 0xFFFFB74D, 0xFFBA68C8, 0xFF4DB6AC
    };

    /** Cycled by position (position % 5). */
    public static int[] studyColor = {
            0xFF3F51B5, 0xFFE91E63, 0xFF009688, 0xFFFF9800, 0xFF9C27B0
    };
}
