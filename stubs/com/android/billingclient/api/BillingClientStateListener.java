// Stand-in for the Play Billing client (not served): connection callbacks.
package com.android.billingclient.api;

public interface BillingClientStateListener {

    void onBillingSetupFinished(@BillingClient.BillingResponse int responseCode);
    void onBillingServiceDisconnected();
}
