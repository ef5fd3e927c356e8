/*
 * Binds Theme entries to item_grid_theme cells and passes each tap's cell position to the listener
 * given at construction. setThemes swaps the whole list and rebinds every cell. Premium state is
 * read from SettingsManager on each bind, so a purchase shows once the cells are bound again.
 */
package com.velmerel.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmerel.lyrics.R;
import com.velmerel.managers.SettingsManager;
import com.velmerel.uc.Theme;

import java.util.ArrayList;

/**
 * Grid of square theme cells: the theme's background colour or thumbnail, a sample in its colour
 * and font, and a lock on a premium theme while the user is not premium.
 */
public class ThemesAdapter extends RecyclerView.Adapter {

    private ArrayList<Theme> mThemes;
    private Context context;
    private RecyclerViewClickListener itemListener;

    public interface RecyclerViewClickListener {
        void recyclerViewListClicked(View v, int position);
    }

    public ThemesAdapter(ArrayList<Theme> themes, Context context, RecyclerViewClickListener itemListener) {
        mThemes = themes;
        this.context = context;
        this.itemListener = itemListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_grid_theme, parent, false);
        return new ThemeItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Theme theme = mThemes.get(position);
        ThemeItemHolder themeItemHolder = (ThemeItemHolder) holder;
        // A premium thumbnail is found by name plus "_thumbnail", e.g. "wood" looks up drawable
        // "wood_thumbnail"; getIdentifier gives 0 when no such drawable exists.
        if (theme.getBackgroundImageName() != null) {
            int id = context.getResources().getIdentifier(theme.getBackgroundImageName() + "_thumbnail", "drawable", context.getPackageName());
            themeItemHolder.background.setImageResource(id);
        } else {
            // Holders are reused, so the image is cleared first; otherwise a cell that showed a
            // thumbnail would keep it over the colour.
            themeItemHolder.background.setImageDrawable(null);
            themeItemHolder.background.setBackgroundColor(Color.parseColor("#" + theme.getBackground()));
        }
        // Colours are stored without "#", so it is prepended; parseColor throws on a malformed hex
        // string.
        themeItemHolder.sample.setTextColor(Color.parseColor("#" + theme.getColor()));
        // The font name gets ".ttf" and is loaded from assets on every bind, e.g. "serif" opens
        // "serif.ttf".
        if (theme.getFont() != null)
            themeItemHolder.sample.setTypeface(Typeface.createFromAsset(context.getAssets(), theme.getFont() + ".ttf"));

        // Only themes with a background image can be locked, and only while the user is not
        // premium.
        boolean locked = theme.getBackgroundImageName() != null && !SettingsManager.isPremium();
        themeItemHolder.ivStatus.setVisibility(locked ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return mThemes.size();
    }

    public class ThemeItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView background;
        TextView sample;
        ImageView ivStatus;

        public ThemeItemHolder(View itemView) {
            super(itemView);
            background = itemView.findViewById(R.id.ivBackground);
            sample = itemView.findViewById(R.id.txtSample);
            ivStatus = itemView.findViewById(R.id.ivStatus);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Reports the cell's layout position, an index into the current theme list.
            itemListener.recyclerViewListClicked(v, this.getLayoutPosition());
        }
    }

    public void setThemes(ArrayList<Theme> themes) {
        this.mThemes = themes;
        // Rebinding every cell makes the colours and lock icons follow the new list.
        notifyDataSetChanged();
    }
}
