/*
 * Robolectric tests of the purchase check that runs when HomeActivity starts, and of
 * BillingHelper's product query. They use BillingClient's testing hook to fake a bought product.
 * The @After hook clears that hook so that later tests start unbought.
 */
package com.velmerel;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.velmerel.lyrics.R;
import com.velmerel.managers.BillingHelper;
import com.velmerel.managers.SettingsManager;
import com.velmerel.ui.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    @After
    public void unbuy() {
        BillingClient.setPurchasedSkuForTesting(null);
    }

    @Test
    public void setUpChecksThePurchaseHistoryOnceAndMarksPremium() throws Exception {
        Activity home = AppHost.home();
        assertTrue(SettingsManager.isBillingChecked());
        assertFalse(SettingsManager.isPremium());

        // Buying now changes nothing while the billing-checked flag is set, because a new
        // HomeActivity skips the history check.
        BillingClient.setPurchasedSkuForTesting(home.getString(R.string.product_premium_sku));
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertFalse(SettingsManager.isPremium());

        // Clearing the flag makes the next HomeActivity check again, find the purchase and set
        // premium.
        SettingsManager.setBillingChecked(false);
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertTrue(SettingsManager.isPremium());
    }

    @Test
    public void querySkuDetailsAnswersItsListener() throws Exception {
        Activity home = AppHost.home();
        BillingHelper billingHelper = new BillingHelper();
        billingHelper.init(home, (HomeActivity) home);
        // Holds -1 until the listener runs; the one-element array lets the anonymous listener
        // write to it. The assertion right after the call expects the answer to arrive on the same
        // thread before querySkuDetailsAsync returns.
        final int[] answer = {-1};
        billingHelper.querySkuDetailsAsync(BillingClient.SkuType.INAPP, Collections.singletonList(home.getString(R.string.product_premium_sku)),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
                        answer[0] = responseCode;
                    }
                });
        assertEquals(BillingClient.BillingResponse.OK, answer[0]);
    }
}
