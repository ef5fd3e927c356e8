/*
 * Shows one quote in a fragment, with its author when one is present. newInstance stores the raw
 * string in the arguments bundle, and onCreate reads it back. onCreateView inflates a layout
 * chosen by API level and screen density, then setData fills the text views. setData splits the
 * string with StringUtils.getQuote and applies the default size and colour, then lets setTextStyle
 * override them from ThemeManager's current theme, so theme values take precedence whenever they
 * are set.
 */
package com.velmerel.ui;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velmerel.lyrics.R;
import com.velmerel.managers.ThemeManager;
import com.velmerel.uc.HrdTextView;
import com.velmerel.uc.Quote;
import com.velmerel.uc.Theme;
import com.velmerel.util.StringUtils;

public class QuoteFragment extends Fragment {

    public static final String QUOTE = "quote";
    /**
     * Display density of xxhdpi screens, 3 pixels per dp; onCreateView compares against it.
     */
    public static final float XXHDPI = 3.0f;
    /**
     * Length threshold the big-font theme option uses to choose between its two scale factors.
     */
    public static final float QUOTE_MAX_LENGTH = 150;

    private String quote;

    private HrdTextView txtQuote;
    private HrdTextView txtAuthor;

    /**
     * Factory to use instead of the constructor. The quote goes into the arguments bundle, which
     * the framework keeps when it recreates the fragment, so onCreate can read it back.
     */
    public static QuoteFragment newInstance(String quote) {
        QuoteFragment fragment = new QuoteFragment();
        Bundle bundle = new Bundle();
        bundle.putString(QUOTE, quote);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            quote = getArguments().getString(QUOTE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup rootView;
        float density = getResources().getDisplayMetrics().density;
        // Pre-O devices below xxhdpi use the compat layout
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && density < XXHDPI) {
            rootView = (ViewGroup) inflater.inflate(R.layout.fragment_quote_compat, container, false);
        } else {
            rootView = (ViewGroup) inflater.inflate(R.layout.fragment_quote, container, false);
        }

        txtQuote = rootView.findViewById(R.id.txtQuote);
        txtAuthor = rootView.findViewById(R.id.txtAuthor);

        // Must run after both text views are looked up, since setData writes to them.
        setData(quote);

        return rootView;
    }


    private void setData(String quote) {
        Log.i("QUOTE", quote);
        Quote theQuote = StringUtils.getQuote(quote);
        // getDimension returns pixels already scaled for the screen, so the size is set in PX;
        // using SP here would scale it a second time.
        txtQuote.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.quoteSize));
        txtQuote.setText(theQuote.getText());
        txtQuote.setTextColor(ContextCompat.getColor(getActivity(), R.color.textcolor));
        txtQuote.setVisibility(View.VISIBLE);
        // Without an author, the author view is removed from the layout (GONE) rather than left as
        // empty space.
        if (theQuote.getAuthor() != null) {
            txtAuthor.setVisibility(View.VISIBLE);
            txtAuthor.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.authorSize));
            txtAuthor.setText(theQuote.getAuthor());
            txtAuthor.setTextColor(ContextCompat.getColor(getActivity(), R.color.textcolor));
        } else
            txtAuthor.setVisibility(View.GONE);

        Theme theme = ThemeManager.getTheme();
        if (theme != null) {
            setTextStyle(theQuote, theme);
        }
    }

    /**
     * Each theme property is applied only when set, so unset properties keep the defaults from
     * setData. Colours are stored without the leading '#', so FF0000 becomes #FF0000 for
     * Color.parseColor, which throws IllegalArgumentException on text it cannot read.
     */
    public void setTextStyle(Quote theQuote, Theme theme) {

        if (theme.getColor() != null) { //Text color
            int color = Color.parseColor("#" + theme.getColor());
            txtQuote.setTextColor(color);
            txtAuthor.setTextColor(color);
        }
        // Left alignment is a flag: any non-zero value applies it, and zero keeps the layout's
        // gravity.
        if (theme.getLeftAligned() != 0) {
            txtQuote.setGravity(Gravity.LEFT);
            txtAuthor.setGravity(Gravity.LEFT);
        }
        if (theme.getShadowColor() != null) {
            int shadowColor = Color.parseColor("#" + theme.getShadowColor());
            // Only the quote gets a shadow, with radius 1 and a 1px offset right and down.
            txtQuote.setShadowLayer(1, 1, 1, shadowColor);
        }
        if (theme.getBigfont() != 0) {
            float quoteSize = getResources().getDimension(R.dimen.quoteSize);
            float authorSize = getResources().getDimension(R.dimen.authorSize);

            // Sizes shrink from the dimension defaults. A 30px quote size becomes 25.5px for text
            // under 150 characters and 21px at 150 or more.
            if (theQuote.getText().length() < QUOTE_MAX_LENGTH) {
                quoteSize = quoteSize * .85f;
                authorSize = authorSize * .85f;
            } else {
                quoteSize = quoteSize * .7f;
                authorSize = authorSize * .7f;
            }

            txtQuote.setTextSize(TypedValue.COMPLEX_UNIT_PX, quoteSize);
            txtAuthor.setTextSize(TypedValue.COMPLEX_UNIT_PX, authorSize);
        }

        // The font name maps to a .ttf file at the root of the assets folder. A theme without a
        // font keeps the default typeface.
        if (theme.getFont() != null) {
            txtQuote.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), theme.getFont() + ".ttf"));
            txtAuthor.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), theme.getFont() + ".ttf"));
        }
    }
}
