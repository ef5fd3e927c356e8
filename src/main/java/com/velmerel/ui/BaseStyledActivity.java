/*
 * Activity base offering a public applyStyle method that takes a Theme; onCreate only defers to
 * AppCompatActivity.
 */
package com.velmerel.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.velmerel.uc.Theme;

public class BaseStyledActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void applyStyle(Theme theme) {
    }
}
