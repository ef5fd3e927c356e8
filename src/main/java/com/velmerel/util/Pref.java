/*
 * Stores string and int settings in a private shared-preferences file, one key per call. Each
 * getter and setter opens the file through openPref, does a single read or write, then clears the
 * static field. No handle is kept between calls, so every call needs a Context.
 */
package com.velmerel.util;

import android.content.Context;
import android.content.SharedPreferences;

public class Pref {
	private static SharedPreferences sharedPreferences;

	public static void openPref(Context context){
		sharedPreferences = context.getSharedPreferences("QuoteDaily_PREF", Context.MODE_PRIVATE);
	}

	public static String getValue(Context context, String key, String def){
		openPref(context);
		String value = sharedPreferences.getString(key, def);
		sharedPreferences = null;
		return value;
	}
	
	public static int getValue(Context context, String key, int def){
		openPref(context);
		int value = sharedPreferences.getInt(key, def);
		sharedPreferences = null;
		return value;
	}
	
	public static void setValue(Context context, String key, String value){
		openPref(context);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		// commit writes synchronously, so the value is stored by the time setValue returns.
		editor.commit();
		sharedPreferences = null;
	}
	
	public static void setValue(Context context, String key, int value){
		openPref(context);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(key, value);
		editor.commit();
		sharedPreferences = null;
	}
}
