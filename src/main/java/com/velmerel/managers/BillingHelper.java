/*
 * Wraps a Play Billing client. init builds it with the caller's purchase listener and connects
 * asynchronously; once connected, and only if the stored flag says the purchase history has not
 * been checked, the in-app purchase history is scanned for the premium product id, and a match
 * marks the user premium in SettingsManager. The other methods query product details, launch a
 * purchase and close the connection, all through the client built by init, so init must be called
 * first.
 */
package com.velmerel.managers;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.velmerel.Quotes;
import com.velmerel.lyrics.R;

import java.util.List;

public class BillingHelper {

    /**
     * Null until init runs; startPurchaseFlow, querySkuDetailsAsync, checkPurchasedProducts and
     * destroy all dereference it.
     */
    public BillingClient mBillingClient;

    private static final String TAG = "BillingHelper";
    private static Context context;

    public void init(Activity activity, PurchasesUpdatedListener purchasesUpdatedListener) {

        mBillingClient = BillingClient.newBuilder(activity)
                .setListener(purchasesUpdatedListener)
                .build();

        // Start the setup. This is asynchronous and the listener will be notified when it is done
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@BillingClient.BillingResponse int billingResponseCode) {
                // Any other setup result is ignored, so on failure there is neither a history
                // check nor a retry.
                if (billingResponseCode == BillingClient.BillingResponse.OK) {
                    Log.d(TAG, "onBillingSetupFinished: Done");

                    // The flag makes the history check a one-time step: once a successful query
                    // has been recorded, later connections skip it.
                    if (!SettingsManager.isBillingChecked()) {
                        checkPurchasedProducts(BillingClient.SkuType.INAPP);
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.d(TAG, "onBillingServiceDisconnected: Done");
            }
        });
    }

    public void querySkuDetailsAsync(@BillingClient.SkuType final String itemType, final List<String> skuList, final SkuDetailsResponseListener listener) {
        // Wraps the request in a runnable, run at once below
        Runnable queryRequest = new Runnable() {
            @Override
            public void run() {
                // Query the purchase async

                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                params.setSkusList(skuList).setType(itemType);
                mBillingClient.querySkuDetailsAsync(params.build(),
                        new SkuDetailsResponseListener() {
                            @Override
                            public void onSkuDetailsResponse(@BillingClient.BillingResponse int responseCode,
                                                             List<SkuDetails> skuDetailsList) {
                                listener.onSkuDetailsResponse(responseCode, skuDetailsList);
                            }
                        });
            }
        };
        // Runs synchronously on the caller's thread, so only the query itself is asynchronous; the
        // listener receives the response code and details list exactly as the client's callback
        // delivers them.
        queryRequest.run();
    }


    public void startPurchaseFlow(Activity activity, String skuId, String billingType) {
        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setType(billingType)
                .setSku(skuId)
                .build();
        // The outcome is delivered to the PurchasesUpdatedListener passed to init, not returned
        // here.
        mBillingClient.launchBillingFlow(activity, flowParams);
    }

    //check purchases
    public void checkPurchasedProducts(@BillingClient.SkuType String type) {
        final String productID = getContext().getString(R.string.product_premium_sku);

        mBillingClient.queryPurchaseHistoryAsync(type, new PurchaseHistoryResponseListener() {
            @Override
            public void onPurchaseHistoryResponse(@BillingClient.BillingResponse int responseCode, List<Purchase> purchasesList) {
                // responseCode can be OK, SERVICE_DISCONNECTED etc ...
                if (responseCode == BillingClient.BillingResponse.OK &&
                        purchasesList != null) {
                    // Set before the scan, so a successful query that finds no premium purchase
                    // still counts as checked and is not repeated on later launches.
                    SettingsManager.setBillingChecked(true);
                    for (Purchase purchase : purchasesList) {
                        // Matching ignores case; the first match sets premium and ends the
                        // callback. This class never sets premium back to false.
                        if (purchase.getSku().equalsIgnoreCase(productID)) {
                            SettingsManager.setPremium(true);
                            return;
                        }
                    }
                }
            }
        });
    }

    public void destroy(){
        mBillingClient.endConnection();
    }

    public BillingClient getBillingClient() {
        return mBillingClient;
    }

    /**
     * Uses the application instance, so it returns null before Quotes.onCreate has run.
     */
    public static Context getContext() {
        return Quotes.getInstance();
    }
}
