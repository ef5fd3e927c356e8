/*
 * Shows the intro layout for about a second while Utils.systemUpgrade runs off the main thread. It
 * then opens HomeActivity if ReminderActivity has already marked itself as seen, or
 * ReminderActivity otherwise, and closes itself.
 */
package com.velmerel.ui;

import android.content.Intent;
import android.os.Bundle;

import com.velmerel.lyrics.R;
import com.velmerel.util.Const;
import com.velmerel.util.Pref;
import com.velmerel.util.Utils;

public class SplashScreenActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_intro);

        // The upgrade call and the one-second sleep run on a plain thread so the UI thread stays
        // free; starting the next screen is posted back to the UI thread.
        Thread timerThread = new Thread() {
            public void run() {
                try {
                    Utils.systemUpgrade(SplashScreenActivity.this);
                    sleep(1000);
                    SplashScreenActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Left with back during the delay: nothing opens
                            if (isFinishing())
                                return;

                            // ReminderActivity writes "1" here in its onCreate; "0" is the default
                            // when nothing is stored yet.
                            if (Pref.getValue(SplashScreenActivity.this, Const.PREF_IS_FIRST, "0").equals("1")) {

                                Intent i = new Intent(SplashScreenActivity.this, HomeActivity.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                startActivity(i);
                                finish();

                            } else {

                                Intent i = new Intent(SplashScreenActivity.this, ReminderActivity.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                startActivity(i);
                                finish();
                            }
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        timerThread.start();
    }
}
