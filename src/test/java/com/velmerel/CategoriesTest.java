/*
 * Robolectric tests of the category screen opened from Home: its rows, choosing the free default,
 * and how a purchase unlocks a paid category. Each test drives the app through AppHost from
 * launch. It passes CategoriesActivity's result back to Home by hand and then checks that the
 * pager's pages come from the chosen raw file. The @After hook clears the faked purchase.
 */
package com.velmerel;

import android.app.Activity;
import android.os.Looper;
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

    /** Every page of the pager holds a line of the raw file (page 0 may be the first-run hint). */
    static void assertPagesFrom(Activity home, int raw) throws Exception {
        // Lines are read from the raw file one per line as UTF-8, the same way AlarmReceiver reads
        // them.
        List<String> lines = HomeTest.lines(home, raw);
        assertEquals(lines.size(), ((android.support.v4.view.ViewPager) home.findViewById(R.id.viewpager)).getAdapter().getCount());
        assertTrue(lines.contains(HomeTest.shownLine(home)));
    }

    @Test
    public void theListShowsEveryCategoryAndTheDefaultOneGoesBackToHome() throws Exception {
        Activity home = AppHost.home();
        // One page change ends the first run, as HomeTest checks, before the category screen
        // opens.
        HomeTest.next(home);
        Activity categories = AppHost.tap(home, R.id.ivCategories);
        assertTrue(categories instanceof CategoriesActivity);
        String[] titles = {"Top lyrics", "Love songs", "Folk songs"};
        for (int i = 0; i < titles.length; i++) {
            View row = AppHost.item(categories, i);
            assertEquals(titles[i], ((TextView) row.findViewById(R.id.txtName)).getText().toString());
            assertTrue(((TextView) row.findViewById(R.id.txtSubtitle)).getText().length() > 0);
            assertNotNull(((ImageView) row.findViewById(R.id.ivCategory)).getDrawable());
        }
        // Choosing the free default finishes the screen at once; Robolectric does not deliver the
        // result by itself, so returnResult hands it to Home.
        AppHost.item(categories, TOP).performClick();
        assertTrue(categories.isFinishing());
        AppHost.returnResult(home, categories);
        // Idling the main looper lets Home handle the result and reload its pager.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("top", CategoryManager.getCategory().getName());
        assertPagesFrom(home, R.raw.top);

        categories = AppHost.tap(home, R.id.ivCategories);
        // The chosen category shows the check icon and the unbought one shows the lock.
        assertEquals(R.drawable.ic_check, status(categories, TOP));
        assertEquals(R.drawable.ic_lock, status(categories, LOVE));
    }

    /**
     * getCreatedFromResId gives the resource id the row's status drawable was loaded from.
     */
    static int status(Activity categories, int position) {
        return shadowOf(((ImageView) AppHost.item(categories, position).findViewById(R.id.ivStatus)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aLockedCategoryNeedsThePurchaseThenHomeShowsAndKeepsIt() throws Exception {
        Activity home = AppHost.home();
        HomeTest.next(home);
        Activity categories = AppHost.tap(home, R.id.ivCategories);
        assertTrue(categories instanceof CategoriesActivity);
        // Without a purchase, tapping the locked row keeps the screen open and saves no category.
        AppHost.item(categories, LOVE).performClick();
        assertFalse(categories.isFinishing());
        assertNull(CategoryManager.getCategory());

        BillingClient.setPurchasedSkuForTesting(categories.getString(R.string.product_premium_sku));
        // After the faked purchase, the first tap unlocks the row and hides its lock, and the
        // second tap chooses it.
        AppHost.item(categories, LOVE).performClick();
        assertEquals(View.GONE, AppHost.item(categories, LOVE).findViewById(R.id.ivStatus).getVisibility());
        AppHost.item(categories, LOVE).performClick();
        AppHost.returnResult(home, categories);
        shadowOf(Looper.getMainLooper()).idle();
        assertPagesFrom(home, R.raw.love);

        // A fresh HomeActivity builds its pages from storage, so the chosen category outlives the
        // screen.
        Activity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertPagesFrom(again, R.raw.love);
    }
}
