/*
 * On each broadcast it checks the reminder switch stored through Pref. It then reads every line of
 * the saved category's raw file, or the top file when none is saved, and picks one at random.
 * StringUtils turns that line into a Quote before it is posted. Every post uses the same
 * notification id, so a new reminder replaces the one before.
 */
package com.velmerel.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.velmerel.lyrics.R;
import com.velmerel.managers.CategoryManager;
import com.velmerel.uc.Category;
import com.velmerel.uc.Quote;
import com.velmerel.ui.SplashScreenActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

/**
 * Receives the reminder alarms set by ReminderActivity and, while reminders are on, posts a
 * notification with a random quote of the saved category. Tapping it opens the app.
 */
public class AlarmReceiver extends BroadcastReceiver {

    /**
     * From Android O on, the channel is created on every broadcast; creating it again with the
     * same id does no harm.
     */
    private static final String CHANNEL_ID = "reminders";
    private static final int NOTIFICATION_ID = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Reminders count as on only when the stored string is "1"; the default "0" covers a value
        // never saved.
        if (!Pref.getValue(context, Const.IS_SLIDER_ON, "0").equals("1"))
            return;

        Category category = CategoryManager.getCategory();
        // The saved category's name is looked up as a raw resource, e.g. "love" resolves to
        // R.raw.love.
        int localQuotes = category == null ? R.raw.top
                : context.getResources().getIdentifier(category.getName(), "raw", context.getPackageName());
        ArrayList<String> lines = new ArrayList<>();
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(localQuotes), "utf-8"));
            String line;
            while ((line = in.readLine()) != null)
                lines.add(line);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // An empty file, or a read that failed before the first line, stops here with no
        // notification; nextInt would throw on a size of 0.
        if (lines.isEmpty())
            return;
        Quote quote = StringUtils.getQuote(lines.get(new Random().nextInt(lines.size())));

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent open = new Intent(context, SplashScreenActivity.class);
        // NEW_TASK is needed to start an activity from a receiver's context; CLEAR_TOP closes
        // anything above an existing splash screen.
        open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, open, 0);

        // Without an author, the app name becomes the title; the big text style shows the whole
        // quote when the notification is expanded.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_lyrics)
                .setContentTitle(quote.getAuthor() != null ? quote.getAuthor() : context.getString(R.string.app_name))
                .setContentText(quote.getText())
                .setStyle(new NotificationCompat.BigTextStyle().bigText(quote.getText()))
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
