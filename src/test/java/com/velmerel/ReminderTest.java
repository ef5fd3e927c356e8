/*
 * Tests the reminder screen that AppHost.launch opens in a fresh Robolectric run: its defaults,
 * how the repeat count and the start and end times shape the alarms it schedules, the refusal of a
 * start or end on the wrong side of the other, and the notification an alarm posts. Alarms are
 * read back from Robolectric's shadow AlarmManager, and each one is checked to target
 * AlarmReceiver. Times are compared as minutes after midnight in the device's time zone.
 */
package com.velmerel;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.velmerel.lyrics.R;
import com.velmerel.ui.SplashScreenActivity;
import com.velmerel.util.AlarmReceiver;
import com.velmerel.util.Const;
import com.velmerel.util.Pref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    /**
     * Lists every alarm scheduled with the system AlarmManager so far, as Robolectric's shadow
     * records them.
     */
    static List<ScheduledAlarm> alarms(Activity activity) {
        return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    /** The count alarms are all for AlarmReceiver, today, the first at start, one count-th of the span apart. */
    static void assertAlarms(Activity reminder, int count, int startHour, int startMinute, int endHour, int endMinute) {
        List<Long> times = new ArrayList<>();
        for (ScheduledAlarm alarm : alarms(reminder)) {
            assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
            times.add(alarm.triggerAtTime);
        }
        assertEquals(count, times.size());
        // Only the earliest and latest trigger times are compared; the alarms between them are
        // only counted.
        Calendar first = Calendar.getInstance(), last = Calendar.getInstance();
        first.setTimeInMillis(java.util.Collections.min(times));
        last.setTimeInMillis(java.util.Collections.max(times));
        assertEquals(startHour * 60 + startMinute, first.get(Calendar.HOUR_OF_DAY) * 60 + first.get(Calendar.MINUTE));
        // The last alarm is expected (count-1)/count of the span after the start, with integer
        // division. Default case: 3 alarms from 9:00 (540) to 22:00 (1320) give a span of 780, so
        // 540 + 2*780/3 = 1060, that is 17:40.
        int start = startHour * 60 + startMinute, span = endHour * 60 + endMinute - start;
        assertEquals(start + (count - 1) * span / count, last.get(Calendar.HOUR_OF_DAY) * 60 + last.get(Calendar.MINUTE));
    }

    /**
     * Opens the time picker behind viewId, sets the time and presses OK as a user would; idling
     * afterwards lets the screen handle the new time before the caller's asserts run.
     */
    static void pickTime(Activity reminder, int viewId, int hour, int minute) {
        reminder.findViewById(viewId).performClick();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theScreenSetsRatioAlarmsFromStartOnAndSavesTheChoices() throws Exception {
        Activity reminder = AppHost.launch();
        assertTrue(((ToggleButton) reminder.findViewById(R.id.tbPushOn)).isChecked());
        assertEquals("3X", text(reminder, R.id.txtRepeatRatio));
        assertEquals("09:00", text(reminder, R.id.tbPushStartTime));
        assertEquals("22:00", text(reminder, R.id.tbPushEndTime));
        assertAlarms(reminder, 3, 9, 0, 22, 0);

        ((SeekBar) reminder.findViewById(R.id.sbRepeatTime)).setProgress(5);
        assertEquals("5X", text(reminder, R.id.txtRepeatRatio));
        pickTime(reminder, R.id.tbPushStartTime, 10, 30);
        assertEquals("10:30", text(reminder, R.id.tbPushStartTime));
        // The chosen start is saved as HH:mm text under NOTIFICATION_START_TIME.
        assertEquals("10:30", Pref.getValue(reminder, Const.NOTIFICATION_START_TIME, ""));
        // With 5 alarms from 10:30 (630) to 22:00 (1320) the span is 690, so the last is at 630 +
        // 4*690/5 = 1182, that is 19:42.
        assertAlarms(reminder, 5, 10, 30, 22, 0);

        ((SeekBar) reminder.findViewById(R.id.sbRepeatTime)).setProgress(2);
        // With 2 alarms from 10:30 to 20:00 the span is 570, so the second is at 630 + 285 = 915,
        // that is 15:15.
        pickTime(reminder, R.id.tbPushEndTime, 20, 0);
        assertAlarms(reminder, 2, 10, 30, 20, 0);

        ((ToggleButton) reminder.findViewById(R.id.tbPushOn)).setChecked(false);
        // Turning the toggle off stores IS_SLIDER_ON as "0"; StartTest shows that a first run
        // stores "1".
        assertEquals("0", Pref.getValue(reminder, Const.IS_SLIDER_ON, ""));
    }

    @Test
    public void aStartNotBeforeTheEndOrAnEndNotAfterTheStartIsRefused() throws Exception {
        Activity reminder = AppHost.launch();
        // A start of 22:00 is not before the default 22:00 end, so it is refused with the
        // startValidMsg toast and the shown start stays 09:00.
        pickTime(reminder, R.id.tbPushStartTime, 22, 0);
        assertEquals(reminder.getString(R.string.startValidMsg), HomeTest.toastMessage());
        assertEquals("09:00", text(reminder, R.id.tbPushStartTime));
        pickTime(reminder, R.id.tbPushEndTime, 9, 30);
        assertEquals(reminder.getString(R.string.endValidMsg), HomeTest.toastMessage());
        // The refused end leaves the saved end at the default 22:00.
        assertEquals("22:00", Pref.getValue(reminder, Const.NOTIFICATION_END_TIME, ""));
    }

    @Test
    public void anAlarmPostsAQuoteThatOpensTheAppWhileRemindersAreOn() throws Exception {
        Activity reminder = AppHost.launch();
        NotificationManager manager = (NotificationManager) reminder.getSystemService(Context.NOTIFICATION_SERVICE);
        AlarmManager alarmManager = (AlarmManager) reminder.getSystemService(Context.ALARM_SERVICE);
        // Firing the first scheduled alarm runs AlarmReceiver; idling lets its work finish before
        // the notifications are read.
        shadowOf(alarmManager).fireAlarm(alarms(reminder).get(0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // Every line of raw/top has an author, which is the title
        String line = notification.extras.getCharSequence(Notification.EXTRA_TEXT) + " @ " + notification.extras.getCharSequence(Notification.EXTRA_TITLE);
        // The quote text and its author title, joined with " @ ", must equal one line of raw/top
        // as HomeTest.lines reads it.
        assertTrue(line, HomeTest.lines(reminder, R.raw.top).contains(line));
        // Tapping the notification must start SplashScreenActivity.
        assertEquals(SplashScreenActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // Clearing the first notification means the count after the next firing shows only what
        // that alarm posted.
        manager.cancelAll();
        ((ToggleButton) reminder.findViewById(R.id.tbPushOn)).setChecked(false);
        // The alarm is fired straight from the shadow list even with reminders off; the receiver
        // is then expected to post nothing.
        shadowOf(alarmManager).fireAlarm(alarms(reminder).get(0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
    }
}
