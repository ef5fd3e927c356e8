package com.velmerel.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * One QuoteFragment page per line of the quote file.
 */
public class ViewPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<String> mQuotes;

    public ViewPagerAdapter(FragmentManager fm, ArrayList<String> quotes) {
        super(fm);
        mQuotes = quotes;
    }

    @Override
    public Fragment getItem(int position) {
        return QuoteFragment.newInstance(mQuotes.get(position));
    }

    @Override
    public int getCount() {
        return mQuotes.size();
    }

    /**
     * Makes notifyDataSetChanged rebuild the pages already shown, so a new theme styles them too.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
