/*
 * A relative layout forced square: super measures the children and this view, then the height is
 * overwritten with the measured width. The children were measured against the original height
 * spec, so only this view's own height changes.
 */
package com.velmerel.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RectangularView extends RelativeLayout{
	public RectangularView(Context context) {
        super(context);
    }

    public RectangularView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RectangularView(Context context, AttributeSet attrs, int defStyle) {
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
