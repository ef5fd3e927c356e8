/*
 * Tests the theme picker opened from home. A free theme is applied and survives into a newly built
 * HomeActivity. A premium theme does nothing until the billing stub reports the premium sku as
 * bought. Purchases go through the stub's static test hook, so unbuy clears it after each test and
 * later tests start unbought. Themes are picked by clicking the list items AppHost.item returns,
 * and the choice reaches home through AppHost.returnResult.
 */
package com.velmerel;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.velmerel.lyrics.R;
import com.velmerel.managers.SettingsManager;
import com.velmerel.ui.HomeActivity;
import com.velmerel.ui.ThemeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ThemeTest {

    // assets/themes.json: 1 is free with shadow, left alignment and big font; 3 is premium
    static final int FREE = 1, PREMIUM = 3;

    @After
    public void unbuy() {
        BillingClient.setPurchasedSkuForTesting(null);
    }

    static void assertStyledByTheFreeTheme(Activity home) {
        assertEquals(Color.parseColor("#1A237E"), ((ColorDrawable) home.findViewById(R.id.bg).getBackground()).getColor());
        assertEquals(new PorterDuffColorFilter(Color.parseColor("#FFEB3B"), PorterDuff.Mode.MULTIPLY), ((ImageView) home.findViewById(R.id.ivNext)).getColorFilter());
        TextView quote = AppHost.page(home).findViewById(R.id.txtQuote);
        assertEquals(Color.parseColor("#FFEB3B"), quote.getCurrentTextColor());
        assertEquals(Color.parseColor("#000000"), quote.getShadowColor());
        assertEquals(Gravity.LEFT, quote.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        // The big font is 85% of the quoteSize dimension; the 0.5 tolerance absorbs float rounding
        // of pixel sizes.
        assertEquals(home.getResources().getDimension(R.dimen.quoteSize) * .85f, quote.getTextSize(), 0.5f);
    }

    @Test
    public void aFreeThemePickedStylesHomeAndStaysAfterARestart() throws Exception {
        Activity home = AppHost.home();
        Activity themes = AppHost.tap(home, R.id.ivThemes);
        assertTrue(themes instanceof ThemeActivity);
        assertEquals(4, ((RecyclerView) themes.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        // A GONE status icon marks a theme that can be used without buying.
        assertEquals(View.GONE, AppHost.item(themes, FREE).findViewById(R.id.ivStatus).getVisibility());
        AppHost.item(themes, FREE).performClick();
        // Picking a usable theme finishes the picker; home only restyles once the result is passed
        // back and the looper idles.
        assertTrue(themes.isFinishing());
        AppHost.returnResult(home, themes);
        shadowOf(Looper.getMainLooper()).idle();
        assertStyledByTheFreeTheme(home);

        // A HomeActivity built from scratch must show the same style, so the choice has to be
        // stored and not only held by the first activity.
        Activity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertStyledByTheFreeTheme(again);
    }

    @Test
    public void aPremiumThemeNeedsThePurchaseFirst() throws Exception {
        Activity home = AppHost.home();
        Activity themes = AppHost.tap(home, R.id.ivThemes);
        assertTrue(themes instanceof ThemeActivity);
        // The status icon is shown while the premium theme is locked.
        assertEquals(View.VISIBLE, AppHost.item(themes, PREMIUM).findViewById(R.id.ivStatus).getVisibility());
        AppHost.item(themes, PREMIUM).performClick();
        // Without a purchase the billing stub cancels the flow, so the picker stays open,
        // isPremium stays false and home's bg has no image.
        assertFalse(themes.isFinishing());
        assertFalse(SettingsManager.isPremium());
        assertNull(((ImageView) home.findViewById(R.id.bg)).getDrawable());

        // From here the stub reports the premium sku as bought, so the next click's billing flow
        // succeeds and unlocks the item.
        BillingClient.setPurchasedSkuForTesting(themes.getString(R.string.product_premium_sku));
        AppHost.item(themes, PREMIUM).performClick();
        assertTrue(SettingsManager.isPremium());
        assertEquals(View.GONE, AppHost.item(themes, PREMIUM).findViewById(R.id.ivStatus).getVisibility());

        // A third click, now on an unlocked theme, applies it; this theme is expected to set an
        // image on bg rather than only a color.
        AppHost.item(themes, PREMIUM).performClick();
        AppHost.returnResult(home, themes);
        assertNotNull(((ImageView) home.findViewById(R.id.bg)).getDrawable());
    }
}
