package com.velmerel;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.velmerel.lyrics.R;
import com.velmerel.managers.CategoryManager;
import com.velmerel.ui.CategoriesActivity;
import com.velmerel.ui.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CategoriesTest {

    // assets/categories.json: top (the default), love, folk
    static final int TOP = 0, LOVE = 1;

    @After
    public void unbuy() {
        BillingClient.setPurchasedSkuForTesting(null);
    }

    static Activity openCategories(Activity home) {
        home.findViewById(R.id.ivCategories).performClick();
        Activity categories = AppHost.next(home);
        assertTrue(categories instanceof CategoriesActivity);
        return categories;
    }

    static View row(Activity categories, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((RecyclerView) categories.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Every page of the pager holds a line of the raw file (page 0 may be the first-run hint). */
    static void assertPagesFrom(Activity home, int raw) throws Exception {
        List<String> lines = HomeTest.lines(home, raw);
        assertEquals(lines.size(), ((android.support.v4.view.ViewPager) home.findViewById(R.id.viewpager)).getAdapter().getCount());
        assertTrue(lines.contains(HomeTest.shownLine(home)));
    }

    @Test
    public void theListShowsEveryCategoryAndTheDefaultOneGoesBackToHome() throws Exception {
        Activity home = AppHost.home();
        HomeTest.next(home);
        Activity categories = openCategories(home);
        String[] titles = {"Top lyrics", "Love songs", "Folk songs"};
        for (int i = 0; i < titles.length; i++) {
            View row = row(categories, i);
            assertEquals(titles[i], ((TextView) row.findViewById(R.id.txtName)).getText().toString());
            assertTrue(((TextView) row.findViewById(R.id.txtSubtitle)).getText().length() > 0);
            assertNotNull(((ImageView) row.findViewById(R.id.ivCategory)).getDrawable());
        }
        row(categories, TOP).performClick();
        assertTrue(categories.isFinishing());
        AppHost.returnResult(home, categories);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("top", CategoryManager.getCategory().getName());
        assertPagesFrom(home, R.raw.top);

        categories = openCategories(home);
        assertEquals(R.drawable.ic_check, status(categories, TOP));
        assertEquals(R.drawable.ic_lock, status(categories, LOVE));
    }

    static int status(Activity categories, int position) {
        return shadowOf(((ImageView) row(categories, position).findViewById(R.id.ivStatus)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aLockedCategoryNeedsThePurchaseThenHomeShowsAndKeepsIt() throws Exception {
        Activity home = AppHost.home();
        HomeTest.next(home);
        Activity categories = openCategories(home);
        row(categories, LOVE).performClick();
        assertFalse(categories.isFinishing());
        assertNull(CategoryManager.getCategory());

        BillingClient.setPurchasedSkuForTesting(categories.getString(R.string.product_premium_sku));
        row(categories, LOVE).performClick();
        assertEquals(View.GONE, row(categories, LOVE).findViewById(R.id.ivStatus).getVisibility());
        row(categories, LOVE).performClick();
        AppHost.returnResult(home, categories);
        shadowOf(Looper.getMainLooper()).idle();
        assertPagesFrom(home, R.raw.love);

        Activity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertPagesFrom(again, R.raw.love);
    }
}
