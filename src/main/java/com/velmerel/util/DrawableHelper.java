/*
 * Thin wrapper over ContextCompat.getDrawable, which resolves drawables the same way across API
 * levels.
 */
package com.velmerel.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

public class DrawableHelper {

    public static Drawable getDrawable(Context context, int id) {
        return ContextCompat.getDrawable(context, id);
    }
}
