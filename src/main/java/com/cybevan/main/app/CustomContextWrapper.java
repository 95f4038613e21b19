/*
 * Returns a context whose resources and layout direction follow the given language; an empty or
 * null language returns the context unchanged, in a wrapper.
 */
package com.cybevan.main.app;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.text.TextUtils;

import java.util.Locale;

/** A context whose resources use the given language ("en", "hi"); for attachBaseContext. */
public class CustomContextWrapper extends ContextWrapper {

    public CustomContextWrapper(Context base) {
        super(base);
    }

    public static ContextWrapper wrap(Context context, String lang) {
        if (TextUtils.isEmpty(lang)) {
            return new CustomContextWrapper(context);
        }
        Locale locale = new Locale(lang);
        // Also changes the process-wide default locale, which String.format and similar calls use.
        Locale.setDefault(locale);
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        config.setLayoutDirection(locale);
        return new CustomContextWrapper(context.createConfigurationContext(config));
    }
}
