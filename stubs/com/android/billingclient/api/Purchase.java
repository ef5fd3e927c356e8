// Stand-in for the Play Billing client (not served): a bought sku.
package com.android.billingclient.api;

public class Purchase {

    private final String mSku;

    Purchase(String sku) {
        mSku = sku;
    }

    public String getSku() {
        return mSku;
    }
}
