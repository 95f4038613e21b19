/*
 * Maps a theme code string to one of six style resources and applies it to the given Context.
 * Context.setTheme affects only views inflated after the call.
 */
package com.cybevan.main.app.Common;

import android.content.Context;

import com.cybevan.main.app.R;

/**
 *
 * Sets App theme dynamically based on the user preference.
 *
 */
public class SetThemeDynamic
{
    /**
     * theme_code must be non-null, because a switch on a null String throws NullPointerException.
     * A code that matches none of the six cases leaves the context's theme unchanged.
     */
    public static void setThemeDynamic(Context context, String theme_code)
    {
        // These are final locals set from literals, which makes them compile-time constants and
        // lets them serve as case labels.
        final String TRUE_CALLER = "truecaller";
        final String DARK = "dark";
        final String COFFEE = "coffee";
        final String ROYAL = "royal";
        final String PITCH_BLACK = "pitch_black";
        final String LIGHT_GRAY = "light_gray";

        switch(theme_code)
        {
            case TRUE_CALLER:
                {
                    context.setTheme(R.style.Theme1);
                }
                break;
            case DARK:
                    {
                        context.setTheme(R.style.Theme2);
                    }
                    break;
            case COFFEE:
                    {
                        context.setTheme(R.style.Theme3);
                    }
                    break;
            case ROYAL:
                    {
                        context.setTheme(R.style.Theme4);
                    }
                    break;
            case PITCH_BLACK:
                {
                    context.setTheme(R.style.Theme5);
                }
                break;
            case LIGHT_GRAY:
                {
                    context.setTheme(R.style.Theme6);
                }
                break;
        }
    }
}
