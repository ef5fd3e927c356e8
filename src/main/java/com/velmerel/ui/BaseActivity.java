/*
 * Activity base that CategoriesActivity extends; onCreate stores the activity itself as both its
 * Context and its Activity field, and setContentView only passes the layout through to the
 * superclass.
 */
package com.velmerel.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;

public class BaseActivity extends AppCompatActivity {
    private Activity mActivity;
    private BillingClient mBillingClient;
    private Context mContext;


    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;
        mActivity = this;
    }
}
