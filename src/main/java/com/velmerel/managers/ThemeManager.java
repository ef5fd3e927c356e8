/*
 * Keeps one Theme as Gson JSON under a single key of the default shared preferences, using the
 * Quotes instance as context; getTheme returns what saveThemeData last stored, or null before any
 * save.
 */
package com.velmerel.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.velmerel.Quotes;
import com.velmerel.uc.Theme;

/**
 * Manages the theme data.
 */
public class ThemeManager {
    private static final String PREF_THEME = "pref_theme_com.velmerel.lyrics";

    public static void saveThemeData(Theme theme) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
        // A null theme leaves the stored one in place, and only the empty commit runs.
        if (theme != null) {
            String themeString = new Gson().toJson(theme);
            editor.putString(PREF_THEME, themeString);
        }
        editor.commit();
    }

    public static Theme getTheme() {
        Theme theme = null;
        String themeString = PreferenceManager.getDefaultSharedPreferences(getContext()).getString(PREF_THEME, null);
        if (themeString != null)
            theme = new Gson().fromJson(themeString, Theme.class);

        return theme;
    }

    private static Context getContext() {
        return Quotes.getInstance();
    }
}
