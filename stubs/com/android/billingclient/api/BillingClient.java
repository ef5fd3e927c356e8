// Stand-in for the Play Billing client (not served): connects at once, nothing is bought and
// flows are cancelled. Only tests call setPurchasedSkuForTesting (the app never does): the
// set sku is then in the purchase history and a billing flow buys it.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    public @interface BillingResponse {
        int OK = 0;
        int USER_CANCELED = 1;
    }

    public @interface SkuType {
        String INAPP = "inapp";
    }

    private static String sPurchasedSku;

    private final PurchasesUpdatedListener mListener;

    private BillingClient(PurchasesUpdatedListener listener) {
        mListener = listener;
    }

    // Test-only: makes the given sku bought; null clears it.
    public static void setPurchasedSkuForTesting(String sku) {
        sPurchasedSku = sku;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener listener) {
        listener.onBillingSetupFinished(BillingResponse.OK);
    }

    public void endConnection() {
    }

    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (sPurchasedSku == null) {
            mListener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null);
        } else {
            mListener.onPurchasesUpdated(BillingResponse.OK, purchases());
        }
        return BillingResponse.OK;
    }

    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener listener) {
        listener.onPurchaseHistoryResponse(BillingResponse.OK, purchases());
    }

    private static List<Purchase> purchases() {
        List<Purchase> list = new ArrayList<>();
        if (sPurchasedSku != null) {
            list.add(new Purchase(sPurchasedSku));
        }
        return list;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        listener.onSkuDetailsResponse(BillingResponse.OK, new ArrayList<SkuDetails>());
    }

    public static class Builder {

        private PurchasesUpdatedListener mListener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(mListener);
        }
    }
}
