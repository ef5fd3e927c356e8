/*
 * Shows a two-column grid of themes read from the bundled asset themes.json and returns the chosen
 * theme to the calling activity. Gson turns the JSON into a list of Theme objects, which is handed
 * to ThemesAdapter; taps come back through recyclerViewListClicked. A theme with a background
 * image needs premium. Without premium, a tap starts the in-app purchase through BillingHelper.
 * onPurchasesUpdated then sets the premium flag and redraws the grid, and a later tap returns that
 * theme.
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
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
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
import com.velmerel.managers.SettingsManager;
import com.velmerel.uc.Theme;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ThemeActivity extends AppCompatActivity implements ThemesAdapter.RecyclerViewClickListener, PurchasesUpdatedListener {

    /**
     * Request-code style constant with value 1.
     */
    public static final int THEMES = 1;
    private ImageView ivClose;
    private ArrayList<Theme> mThemes = new ArrayList<>();
    private ThemesAdapter mThemesAdapter;
    private BillingHelper billingHelper = new BillingHelper();
    private BillingClient mBillingClient;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_themes);

        billingHelper.init(this, this);

        mThemesAdapter = new ThemesAdapter(mThemes, this, this);
        RecyclerView mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mRecyclerView.setAdapter(mThemesAdapter);
        ivClose = findViewById(R.id.ivClose);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // setTheme must run after ivClose has been looked up, because it sets the tinted icon on
        // that view.
        setTheme();
        getThemes();
    }

    /**
     * Replaces the backing list and pushes it into the adapter. The null check lets this be called
     * before onCreate has created the adapter.
     */
    public void updateData(ArrayList<Theme> themes) {
        mThemes = themes;

        if (mThemesAdapter != null) {
            mThemesAdapter.setThemes(mThemes);
        }
    }

    public void getThemes() {
        String json = getThemesJson();
        mThemes = themesToArraylist(json);
        updateData(mThemes);
    }

    /**
     * Reads the whole asset in one go, using available() as the buffer size, and decodes it as
     * UTF-8. It returns null if opening or reading fails.
     */
    public String getThemesJson() {
        String json = null;
        try {
            InputStream is = getAssets().open("themes.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * The TypeToken keeps the generic element type, so Gson builds Theme objects rather than
     * untyped maps.
     */
    public static ArrayList<Theme> themesToArraylist(String themesJson) {
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<Theme>>() {
        }.getType();
        return gson.fromJson(themesJson, type);
    }

    @Override
    public void recyclerViewListClicked(View v, int position) {
        // position indexes mThemes, the same list that was given to the adapter.
        Theme theme = mThemes.get(position);
        // Only themes with a background image are locked; without premium, a tap starts the
        // purchase instead of returning the theme.
        if (!SettingsManager.isPremium() && theme.getBackgroundImageName() != null) {
            billingHelper.startPurchaseFlow(this, getString(R.string.product_premium_sku), BillingClient.SkuType.INAPP);
            mBillingClient = billingHelper.getBillingClient();
        } else {
            goBackAndLoadTheme(theme);
        }
    }

    /**
     * Sends the theme back under the key "theme" with RESULT_OK and closes; putSerializable means
     * Theme must be Serializable.
     */
    public void goBackAndLoadTheme(Theme theme) {
        Bundle data = new Bundle();
        data.putSerializable("theme", theme);
        Intent intent = new Intent();
        intent.putExtras(data);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Tints the vector close icon with the app text colour. mutate() keeps the colour filter from
     * changing the shared drawable state used elsewhere.
     */
    public void setTheme() {
        int textColor = ContextCompat.getColor(ThemeActivity.this, R.color.textcolor);
        Drawable imgDrawable = DrawableCompat.wrap(VectorDrawableCompat.create(getResources(), R.drawable.ic_close, null));
        imgDrawable.mutate().setColorFilter(textColor, PorterDuff.Mode.SRC_IN);
        DrawableCompat.setTint(imgDrawable, textColor);
        ivClose.setImageDrawable(imgDrawable);
    }

    /**
     * Acts only on a successful update with a non-null purchase list. The first purchase whose SKU
     * matches the premium product, ignoring case, sets premium, redraws every grid row and shows a
     * confirmation toast.
     */
    @Override
    public void onPurchasesUpdated(int responseCode, @Nullable List<Purchase> purchases) {
        if (responseCode == BillingClient.BillingResponse.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                if (purchase.getSku().equalsIgnoreCase(getString(R.string.product_premium_sku))) {
                    SettingsManager.setPremium(true);
                    mThemesAdapter.notifyDataSetChanged();
                    Toast.makeText(this, "Product has been purchased correctly", Toast.LENGTH_SHORT).show();
                    break;
                }
            }
        }
    }
}
