/*
 * RecyclerView adapter that draws each category row with its title, subtitle, a tinted icon and a
 * status icon, and forwards row taps with their position to the RecyclerViewClickListener. The
 * status icon is worked out on every bind from the saved category, the premium flag and the
 * billing resource flag, so calling notifyDataSetChanged after any of them changes is enough to
 * refresh it.
 */
package com.velmerel.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmerel.lyrics.R;
import com.velmerel.managers.CategoryManager;
import com.velmerel.managers.SettingsManager;
import com.velmerel.uc.Category;

import java.util.ArrayList;

public class CategoriesAdapter extends RecyclerView.Adapter {

    private Category mSelectedCategory;
    private ArrayList<Category> mCategoriesItems;
    private Context context;
    private RecyclerViewClickListener itemListener;

    public interface RecyclerViewClickListener {
        void recyclerViewListClicked(View v, int position);
    }

    public interface ThemeClickListener {
        void onThemeClickListener(View v);
    }

    public CategoriesAdapter(ArrayList<Category> categoriesItems, Context context, RecyclerViewClickListener itemListener) {
        mCategoriesItems = categoriesItems;
        this.context = context;
        this.itemListener = itemListener;
        mSelectedCategory = CategoryManager.getCategory();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_list_category, parent, false);
        return new CategoryItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Category category = mCategoriesItems.get(position);
        CategoryItemHolder categoryItemHolder = (CategoryItemHolder) holder;
        int color = ContextCompat.getColor(context, R.color.textcolor);
        categoryItemHolder.name.setText(category.getTitle());
        categoryItemHolder.subtitle.setText(category.getSubTitle());
        categoryItemHolder.name.setTextColor(color);
        categoryItemHolder.subtitle.setTextColor(color);

        // The icon is found by name, e.g. a category named "pop" needs a drawable called
        // category_pop; a missing one gives id 0, and getDrawable then throws
        // Resources.NotFoundException.
        String resName = "category_" + category.getName();
        int resourceId = context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
        Drawable image = context.getResources().getDrawable(resourceId);
        Drawable wrappedDrawable = DrawableCompat.wrap(image);
        // mutate keeps the tint from spreading to other rows or screens that share the same
        // drawable.
        wrappedDrawable.mutate();
        DrawableCompat.setTint(wrappedDrawable, color);
        categoryItemHolder.image.setImageDrawable(wrappedDrawable);

        // Read again on every bind, so a selection saved after the adapter was built is still
        // shown.
        Category cat = CategoryManager.getCategory();
        Drawable drawable = null;
        boolean hasBilling = context.getResources().getBoolean(R.bool.billing);
        // With no saved category the first row gets no icon at all. Otherwise: billing off gives
        // none; the saved row, or the default row when nothing is saved, gets a check; every other
        // row gets a lock for non-premium users and nothing for premium users.
        if (cat != null || position != 0) {
            if (!hasBilling)
                drawable = null;
            else if ((cat == null && category.getName().equalsIgnoreCase(context.getString(R.string.default_category))) || (cat != null && cat.getName().equalsIgnoreCase(category.getName())))
                drawable = ContextCompat.getDrawable(context, R.drawable.ic_check);
            else if (!SettingsManager.isPremium())
                drawable = ContextCompat.getDrawable(context, R.drawable.ic_lock);
        }

        // With no saved category the default one counts as selected
        String selectedName = cat != null ? cat.getName() : context.getString(R.string.default_category);
        // && binds before ||, so the slot is hidden whenever billing is off, and for premium users
        // on every row except the selected one; non-premium users see the slot on all rows.
        if (SettingsManager.isPremium() && !category.getName().equalsIgnoreCase(selectedName) || !hasBilling)
            categoryItemHolder.ivStatus.setVisibility(View.GONE);
        else {
            categoryItemHolder.ivStatus.setVisibility(View.VISIBLE);
            // With no chosen icon the image is cleared rather than left alone, because holders are
            // reused and could otherwise still show a previous row's check or lock.
            if (drawable != null) {
                Drawable statusdw = DrawableCompat.wrap(drawable);
                statusdw.mutate();
                DrawableCompat.setTint(statusdw, color);
                categoryItemHolder.ivStatus.setImageDrawable(statusdw);
            } else
                categoryItemHolder.ivStatus.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        return mCategoriesItems.size();
    }

    public class CategoryItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView name;
        TextView subtitle;
        ImageView image;
        ImageView ivStatus;

        public CategoryItemHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.txtName);
            subtitle = itemView.findViewById(R.id.txtSubtitle);
            image = itemView.findViewById(R.id.ivCategory);
            ivStatus = itemView.findViewById(R.id.ivStatus);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Reports the holder's current layout position, which the activity uses to index its
            // category list.
            itemListener.recyclerViewListClicked(v, this.getLayoutPosition());
        }
    }


    public void setCategories(ArrayList<Category> categories) {
        // The reference is replaced, not copied, and every row is rebound.
        this.mCategoriesItems = categories;
        notifyDataSetChanged();
    }
}
