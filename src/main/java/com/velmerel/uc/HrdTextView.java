package com.velmerel.uc;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * The text view of the quote pages; QuoteFragment sets its size, colour, shadow and font.
 */
public class HrdTextView extends AppCompatTextView {

    public HrdTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
