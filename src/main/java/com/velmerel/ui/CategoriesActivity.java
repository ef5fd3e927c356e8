/*
 * Screen that lists the categories read from the bundled categories.json asset and lets the user
 * pick one. Free picks (the default category, a premium user, or a build with billing turned off)
 * are saved through CategoryManager and returned to the caller as an activity result; any other
 * pick starts the premium purchase, whose outcome arrives in onPurchasesUpdated and updates the
 * premium flag and the list's lock icons.
 */
package com.velmerel.ui;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velmerel.lyrics.R;
import com.velmerel.managers.BillingHelper;
import com.velmerel.managers.CategoryManager;
import com.velmerel.managers.SettingsManager;
import com.velmerel.uc.Category;
import com.velmerel.util.DividerItemDecorationDrawable;
import com.velmerel.util.DrawableHelper;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CategoriesActivity extends BaseActivity implements CategoriesAdapter.RecyclerViewClickListener, PurchasesUpdatedListener {

    private ArrayList<Category> mCategories = new ArrayList<>();
    private CategoriesAdapter mCategoriesAdapter;
    private ImageView ivClose;
    private BillingClient mBillingClient;
    /**
     * Its init in onCreate registers this activity as the purchase listener, so purchase results
     * come back through onPurchasesUpdated.
     */
    private BillingHelper billingHelper = new BillingHelper();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_categories);
        billingHelper.init(this, this);
        // The adapter starts on the empty list; getCategories below swaps in the parsed list.
        mCategoriesAdapter = new CategoriesAdapter(mCategories, this, this);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecorationDrawable(DrawableHelper.getDrawable(this, R.drawable.divider), LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(mCategoriesAdapter);

        ivClose = findViewById(R.id.ivClose);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Must follow the findViewById above, because setTheme tints ivClose.
        setTheme();
        getCategories();
    }

    public void updateData(ArrayList<Category> categories) {
        // Replaces the reference instead of copying, so the activity and the adapter share the
        // list that click positions index into.
        this.mCategories = categories;
        if (mCategoriesAdapter != null)
            mCategoriesAdapter.setCategories(mCategories);
    }

    public void getCategories() {
        mCategories = categoriesToArrayList(getCategoriesJson());
        updateData(mCategories);
    }

    public String getCategoriesJson() {
        String json = null;
        try {
            InputStream is = getAssets().open("categories.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            // An open or read failure prints the trace and returns null instead of partial text.
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    public static ArrayList<Category> categoriesToArrayList(String json) {
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic type, so Gson builds Category
        // elements rather than untyped maps.
        Type listType = new TypeToken<ArrayList<Category>>() {
        }.getType();
        return gson.fromJson(json, listType);
    }

    @Override
    public void recyclerViewListClicked(View v, int position) {
        // position is the adapter row index and maps directly into mCategories, the same list the
        // adapter shows.
        Category cat = mCategories.get(position);
        boolean hasBilling = getResources().getBoolean(R.bool.billing);
        // Name comparison ignores case; R.bool.billing set to false unlocks every category.
        if (cat.getName().equalsIgnoreCase(getString(R.string.default_category)) || SettingsManager.isPremium() || !hasBilling) {
            goBackAndLoadCategory(cat);
        } else {
            // The category is not saved here; after a successful purchase the user has to tap it
            // again, and the premium check then lets it through.
            billingHelper.startPurchaseFlow(this, getString(R.string.product_premium_sku), BillingClient.SkuType.INAPP);
            mBillingClient = billingHelper.getBillingClient();
        }
    }

    public void goBackAndLoadCategory(Category cat) {
        CategoryManager.saveCategoryData(cat);
        Bundle bundle = new Bundle();
        // The category is both saved and sent back as a Serializable extra under "category", so
        // the caller can read it from the result or from CategoryManager.
        bundle.putSerializable("category", cat);
        Intent returnIntent = new Intent();
        returnIntent.putExtras(bundle);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    public void setTheme() {
        int color = ContextCompat.getColor(this, R.color.textcolor);

        Drawable close = DrawableCompat.wrap(VectorDrawableCompat.create(getResources(), R.drawable.ic_close, null));
        // mutate gives this drawable its own state, so the tint does not affect other users of
        // ic_close.
        close.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        DrawableCompat.setTint(close, color);
        ivClose.setImageDrawable(close);
    }

    @Override
    public void onPurchasesUpdated(@BillingClient.BillingResponse int responseCode, @Nullable List<Purchase> purchases) {
        // Failed or cancelled purchases, and a null list, leave everything unchanged.
        if (responseCode == BillingClient.BillingResponse.OK &&
                purchases != null) {
            for (Purchase purchase : purchases) {
                if (purchase.getSku().equalsIgnoreCase(getString(R.string.product_premium_sku))) {
                    SettingsManager.setPremium(true);
                    // Rebinding every row lets the adapter read the new premium flag and drop the
                    // lock icons.
                    mCategoriesAdapter.notifyDataSetChanged();
                    Toast.makeText(this, "Product has been purchased correctly", Toast.LENGTH_SHORT).show();
                    break;
                }
            }
        }
    }
}
