/*
 * Header bar view that inflates the header layout into itself, keeps its three icon views in
 * public fields and tints them with the current theme color; setTheme can be called again after a
 * theme change to re-tint them.
 */
package com.velmerel.uc;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velmerel.lyrics.R;
import com.velmerel.managers.ThemeManager;

public class Header extends RelativeLayout {
	
	private Context mContext;
	public ImageView ivMore, ivRefresh, ivReminder;
	
	public Header(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		View rootView = LayoutInflater.from(context).inflate(R.layout.header, this);
		ivMore = rootView.findViewById(R.id.ivMore);
		ivRefresh = rootView.findViewById(R.id.ivRefresh);
		ivReminder = rootView.findViewById(R.id.ivReminder);

		setTheme();
	}

	public void setTheme() {
		int color;
		Theme theme = ThemeManager.getTheme();
		// With no stored theme the default text color is used; otherwise the theme color is read
		// as hex digits without the '#', e.g. "FF8800" becomes "#FF8800", and a malformed value
		// makes parseColor throw IllegalArgumentException.
		if (theme == null)
			color =  ContextCompat.getColor(mContext, R.color.textcolor);
		else
			color = Color.parseColor("#" + theme.getColor());

			ivMore.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
			ivRefresh.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
			ivReminder.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
	}
}
