/*
 * Reads and writes three boolean flags in default shared preferences: first launch, premium
 * status, and whether the purchase history has been checked. Setters use commit, so the value is
 * written before they return; BillingHelper and the categories screen use the premium and
 * billing-checked flags to decide what the user may pick.
 */
package com.velmerel.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.velmerel.Quotes;

public class SettingsManager {
    private static final String PREF_FIRST_TIME = "pref_first_time_com.velmerel.lyrics";
    private static final String PREMIUM = "premium_com.velmerel.lyrics";
    private static final String PREF_HAS_CHECKED_BILLING = "pref_has_checked_billing_com.velmerel.lyrics";

    public static void setFirstTime(boolean value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
        editor.putBoolean(PREF_FIRST_TIME, value);
        editor.commit();
    }

    public static boolean isPremium() {
        // Defaults to false, so a fresh install is not premium until a purchase is found.
        return PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean(PREMIUM, false);
    }

    public static void setPremium(boolean value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
        editor.putBoolean(PREMIUM, value);
        editor.commit();
    }

    public static boolean isBillingChecked() {
        return PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean(PREF_HAS_CHECKED_BILLING, false);
    }

    public static void setBillingChecked(boolean value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
        editor.putBoolean(PREF_HAS_CHECKED_BILLING, value);
        editor.commit();
    }

    public static boolean isFirstTime() {
        // Unlike the other flags this one defaults to true, so it reads as a first launch until
        // setFirstTime(false) is stored.
        return PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean(PREF_FIRST_TIME, true);
    }

    public static void removeSettings() {
        // Only the first-time flag is removed; premium status and the billing check survive this
        // call.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
        editor.remove(PREF_FIRST_TIME);
        editor.apply();
    }

    public static Context getContext() {
        return Quotes.getInstance();
    }
}
