/*
 * Stores the user's chosen category in default shared preferences as a single Gson JSON string and
 * reads it back into a Category, using the application context from Quotes.
 */
package com.velmerel.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.velmerel.Quotes;
import com.velmerel.uc.Category;

/**
 * Manages the category data.
 */
public class CategoryManager {
    private static final String PREF_CATEGORY = "pref_category_com.velmerel.lyrics";

    public static void saveCategoryData(Category category) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
        // A null category writes nothing, so any previously saved category stays in place after
        // the commit.
        if (category != null) {
            String catString = new Gson().toJson(category);
            editor.putString(PREF_CATEGORY, catString);
        }
        editor.commit();
    }

    public static Category getCategory() {
        Category category = null;
        String catString = PreferenceManager.getDefaultSharedPreferences(getContext()).getString(PREF_CATEGORY, null);
        // Without a saved value the method returns null; the categories adapter then treats the
        // default category as the selected one.
        if (catString != null)
            category = new Gson().fromJson(catString, Category.class);

        return category;
    }

    public static void removeCategory() {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
        editor.remove(PREF_CATEGORY);
        editor.apply();
    }

    private static Context getContext() {
        return Quotes.getInstance();
    }
}
