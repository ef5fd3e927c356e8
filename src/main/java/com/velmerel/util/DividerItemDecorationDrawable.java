/*
 * getItemOffsets reserves room for the divider and onDraw paints it on the same edge, so both
 * methods must agree on side and size. Orientation is compared only with
 * LinearLayoutManager.VERTICAL, and any other value is treated as horizontal.
 */
package com.velmerel.util;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the given drawable between the items of a list: under each row of a vertical list, or
 * right of each column of a horizontal one. The last item gets none.
 */
public class DividerItemDecorationDrawable extends RecyclerView.ItemDecoration {

    private Drawable mDivider;
    private int mOrientation;

    public DividerItemDecorationDrawable(Drawable divider, int orientation) {
        mDivider = divider;
        mOrientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The last adapter position gets no space, e.g. position 4 when the list has 5 items.
        if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1)
            outRect.setEmpty();
        else if (mOrientation == LinearLayoutManager.VERTICAL)
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        else
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) == state.getItemCount() - 1)
                continue;
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                int top = child.getBottom();
                // The divider spans the parent's width inside its padding and starts at the
                // child's bottom, e.g. a child ending at 200 with a 2 px divider gives bounds 200
                // to 202.
                mDivider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + mDivider.getIntrinsicHeight());
            } else {
                int left = child.getRight();
                mDivider.setBounds(left, parent.getPaddingTop(), left + mDivider.getIntrinsicWidth(), parent.getHeight() - parent.getPaddingBottom());
            }
            // One drawable is shared by every row, and its bounds are reset before each draw.
            mDivider.draw(c);
        }
    }
}
