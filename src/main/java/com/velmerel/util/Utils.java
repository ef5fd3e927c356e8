/*
 * Static helpers for network checks, bundled fonts, a one-time settings step, a custom toast
 * layout and date formatting. Each method stands alone except two: systemUpgrade reads and writes
 * through Pref, and convertDateStringToString chains the parse and format helpers.
 */
package com.velmerel.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velmerel.lyrics.R;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class Utils {


    public interface OnAlertClickEvent {
        void onButtonClick(int id);
    }

    public static final String SIM_ABSENT = "Absent";
    public static final String SIM_READY = "Ready";
    public static final String SIM_UNKNOWN = "Unknown";

    /**
     * Returns false when there is no connectivity service or no active network; in the second case
     * getActiveNetworkInfo returns null and the resulting exception is caught.
     */
    public static boolean isOnline(Context context) {

        boolean mIsOnline;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            if (cm != null) {
                mIsOnline = cm.getActiveNetworkInfo().isConnected();
            } else {
                mIsOnline = false;
            }

            return mIsOnline;

        } catch (Exception e) {
            return false;
        }

    }

    /**
     * Codes 100, 200 and 300 each load a font file from assets, and any other code keeps
     * Typeface.DEFAULT. A new Typeface is built on every call.
     */
    public static Typeface getFont(Context context, int type) {

        Typeface tp = Typeface.DEFAULT;

        if (type == 100) {
            tp = Typeface.createFromAsset(context.getAssets(), "Chunkfive.otf");
        } else if (type == 200) {
            tp = Typeface.createFromAsset(context.getAssets(), "NotoSans-Regular.ttf");
        } else if (type == 300) {
            tp = Typeface.createFromAsset(context.getAssets(), "Helvetica.otf");
        } else {
            tp = Typeface.DEFAULT;
        }

        return tp;
    }

    /**
     * The level is stored as a string under "LEVEL". On a first run it reads "0", turns the slider
     * setting on and saves "1"; later runs read "1" and write it back unchanged.
     */
    public static void systemUpgrade(Context context) {
        int currentVersion = Integer.parseInt(Pref.getValue(context, "LEVEL", "0"));
        if (currentVersion == 0) {
            Pref.setValue(context, Const.IS_SLIDER_ON, "1");
            currentVersion++;
        }
        Pref.setValue(context, "LEVEL", "" + currentVersion);
    }


    public static void showTost(Context contex, String field, String msg,
                                int drawable, int duration) {

        // Nothing is shown unless the context is an Activity, since the layout is inflated with
        // the activity's inflater.
        if (contex instanceof Activity) {

            LayoutInflater inflater = ((Activity) contex).getLayoutInflater();
            View layout = inflater.inflate(R.layout.cust_toast, null);
            ((ImageView) layout.findViewById(R.id.imgIcone))
                    .setImageResource(drawable);
            TextView fieldName = layout
                    .findViewById(R.id.txtFeildName);
            fieldName.setText(field);
            TextView message = layout
                    .findViewById(R.id.txtMessage);
            message.setText(msg);
            Toast toast = new Toast(contex.getApplicationContext());
            // Pins the toast to the top edge and stretches it across the full width.
            toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(layout);
            toast.show();

        }


    }

    /**
     * An invalid pattern or failed format is caught and yields the empty string.
     */
    public static String convertDateToString(Date date, String pattern) {
        String strDate = "";
        SimpleDateFormat sdf;
        try {

            sdf = new SimpleDateFormat(pattern);
            strDate = sdf.format(date);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return strDate;
    }

    /**
     * Returns null when the pattern is invalid or the text cannot be parsed.
     */
    public static Date convertStringToDate(String date, String pattern) {

        SimpleDateFormat sdf;
        Date _date = null;
        try {

            sdf = new SimpleDateFormat(pattern);
            _date = sdf.parse(date);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return _date;
    }

    /**
     * Parses with pattern_from and reformats with pattern_to. An unparsable input reaches
     * convertDateToString as null, and its catch block then returns the empty string.
     */
    public static String convertDateStringToString(String date, String pattern_from, String pattern_to) {

        String dateString = null;
        Date d = null;

        try {

            d = convertStringToDate(date, pattern_from);
            dateString = convertDateToString(d, pattern_to);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return dateString;
    }

    /**
     * Formats epoch milliseconds in the default time zone; unlike the helpers above, an invalid
     * pattern throws here.
     */
    public static String millisToDate(long millis ,String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        Date resultdate = new Date(millis);
        return sdf.format(resultdate);
    }


}
