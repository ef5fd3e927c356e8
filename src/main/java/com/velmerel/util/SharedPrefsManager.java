/*
 * Keeps a few app-wide settings in static fields and mirrors them to the private "myPrefs" file.
 * setContext must run before any other call, because every read and write goes through the stored
 * context. loadSettings copies stored values into the g_ fields and saveSettings writes them back.
 * Each typed saveSharedPrefers or getSharedPrefers overload opens the file for one committed write
 * or one read.
 */
package com.velmerel.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.velmerel.cheerleader.BuildConfig;

public class SharedPrefsManager {
	
	/**
	 * Set by setContext to the application context and null until then, so any earlier read or
	 * write fails when it dereferences it.
	 */
	static Context mContext;
		
    // shared prefs:
    public static final String HAS_RATED = "has_rated";
    public static final String SPINS = "spins";
    public static final String LAST_QUOTES = "version";
    public static final String VERSION = "version";
    
    // global vars:
    public static boolean g_has_rated = false;
    public static int g_spins = 0;
    /**
     * Starts as the build's version name, but loadSettings replaces it with "" when no version has
     * been stored.
     */
    public static String g_version = BuildConfig.VERSION_NAME;
        
    public static void loadSettings() {
    	
		// Missing keys fall back to false, 0 and the empty string respectively.
		g_has_rated = getSharedPrefers(HAS_RATED, false);
		g_spins = getSharedPrefers(SPINS, 0);
        g_version = getSharedPrefers(VERSION, "");

	}
    
    public static void saveSettings() {
		
    	saveSharedPrefers(HAS_RATED, g_has_rated);
    	saveSharedPrefers(SPINS, g_spins);
    	saveSharedPrefers(VERSION, g_version);

	}
      
    /**
     * Each overload uses the matching typed put call; reading a key back needs the same type,
     * since SharedPreferences throws ClassCastException when the stored type differs.
     */
    public static void saveSharedPrefers(String PREF_ITEM, boolean PREF_VALUE) {
	  SharedPreferences.Editor ed=null;
	  SharedPreferences prefs = mContext.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
	  ed = prefs.edit();
	  ed.putBoolean(PREF_ITEM, PREF_VALUE);
	  // commit writes synchronously, so the value is stored before the method returns.
	  ed.commit();	  	  
	}
    
    public static void saveSharedPrefers(String PREF_ITEM, long PREF_VALUE) {
  	  SharedPreferences.Editor ed=null;
  	  SharedPreferences prefs = mContext.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
  	  ed = prefs.edit();
  	  ed.putLong(PREF_ITEM, PREF_VALUE);
  	  ed.commit();	  	  
  	}
    
    public static void saveSharedPrefers(String PREF_ITEM, int PREF_VALUE) {
    	  SharedPreferences.Editor ed=null;
    	  SharedPreferences prefs = mContext.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
    	  ed = prefs.edit();
    	  ed.putInt(PREF_ITEM, PREF_VALUE);
    	  ed.commit();	  	  
    	}
    
    public static void saveSharedPrefers(String PREF_ITEM, float PREF_VALUE) {
    	  SharedPreferences.Editor ed=null;
    	  SharedPreferences prefs = mContext.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
    	  ed = prefs.edit();
    	  ed.putFloat(PREF_ITEM, PREF_VALUE);
    	  ed.commit();	  	  
    	}
    
    public static void saveSharedPrefers(String PREF_ITEM, String PREF_VALUE) {
    	  SharedPreferences.Editor ed=null;
    	  SharedPreferences prefs = mContext.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
    	  ed = prefs.edit();
    	  ed.putString(PREF_ITEM, PREF_VALUE);
    	  ed.commit();	  	  
    	}
	
	/**
	 * The file is opened again on every read; the default comes back when the key is absent.
	 */
	public static boolean getSharedPrefers(String PREF_ITEM, boolean DEF_VALUE){

		SharedPreferences prefs = mContext.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        return prefs.getBoolean(PREF_ITEM, DEF_VALUE);
	}
	
	public static String getSharedPrefers(String PREF_ITEM, String DEF_VALUE){

		SharedPreferences prefs = mContext.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        return prefs.getString(PREF_ITEM, DEF_VALUE);

	}
	
	public static long getSharedPrefers(String PREF_ITEM, long DEF_VALUE){

		SharedPreferences prefs = mContext.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        return prefs.getLong(PREF_ITEM, DEF_VALUE);
	}
	
	public static int getSharedPrefers(String PREF_ITEM, int DEF_VALUE){

		SharedPreferences prefs = mContext.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        return prefs.getInt(PREF_ITEM, DEF_VALUE);
	}
	
	public static float getSharedPrefers(String PREF_ITEM, float DEF_VALUE){

		SharedPreferences prefs = mContext.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        return prefs.getFloat(PREF_ITEM, DEF_VALUE);
	}

	public static void setContext(Context context) {
		// Holding the application context rather than the caller's keeps an activity from being
		// retained by the static field.
		mContext = context.getApplicationContext();
	}

}
