/*
 * An image view that keeps itself square by copying its measured width into its height. After the
 * normal measure pass, the height chosen by the layout is replaced, so a width of 320 px yields
 * 320 by 320.
 */
package com.velmerel.util;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class RectangularImageView extends AppCompatImageView {

    public RectangularImageView(Context context) {
        super(context);
    }

    public RectangularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RectangularImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Set a square layout.
        int w = getMeasuredWidth();
        setMeasuredDimension(w, w);
    }
}
