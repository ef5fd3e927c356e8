package com.velmerel.util;

import android.os.Environment;

import java.io.File;

/**
 * Keys of the values kept through Pref, and the folder where shared quote images are saved.
 */
public class Const {

    public static final String PREF_IS_FIRST = "PREF_IS_FIRST";
    public static final String IS_SLIDER_ON = "IS_SLIDER_ON";
    public static final String PREF_REPEAT_RATIO = "PREF_REPEAT_RATIO";
    public static final String NOTIFICATION_START_TIME = "NOTIFICATION_START_TIME";
    public static final String NOTIFICATION_END_TIME = "NOTIFICATION_END_TIME";

    public static final String DIR_DATA = Environment.getExternalStorageDirectory() + File.separator + "Lyrics";
}
