// Stand-in for the Play Billing client (not served): the app reads nothing from it.
package com.android.billingclient.api;

public class SkuDetails {
}
