/*
 * Lets the user set when daily reminder alarms fire: an on/off toggle, a repeat ratio from a seek
 * bar, and a start and end time picked in one shared time dialog. Every setting is stored as a
 * string through Pref, with times kept as "HH:mm". When the toggle is on, each accepted change
 * cancels the existing alarms and then schedules a fresh set through setAlarmOnTime, spread evenly
 * over today's start-to-end window. AlarmManager delivers each alarm to AlarmReceiver. The screen
 * also marks itself as seen, and SplashScreenActivity reads that mark on later launches.
 */
package com.velmerel.ui;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import com.flurry.android.FlurryAgent;
import com.velmerel.Quotes;
import com.velmerel.lyrics.R;
import com.velmerel.uc.Header;
import com.velmerel.util.AlarmReceiver;
import com.velmerel.util.Const;
import com.velmerel.util.Pref;
import com.velmerel.util.Utils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class ReminderActivity extends AppCompatActivity implements View.OnClickListener {
    private ToggleButton tbPushOn;
    private TextView tbPushStartTime, tbPushEndTime, txtRepeatRatio;
    private SeekBar sbRepeatTime;
    private Header ucHeader;
    private TimePickerDialog timePickdialog;
    private AlarmManager alarmMgr;
    private PendingIntent alarmIntent;
    /**
     * Copies of the saved start and end times, used only to open the time dialog at the current
     * value; onClick reloads them from Pref before each use.
     */
    private int mStartHour;
    private int mStartMinute;
    private int mEndHour;
    private int mEndMinute;
    /**
     * Set by onClick just before the dialog opens, so the shared myTimeListener knows which of the
     * two times was picked.
     */
    private boolean isFromStartTime = false;

    private FlurryAgent mFlurryAgent;
    private Map<String, String> articleParams;

    /**
     * First alarm request code; the slots use consecutive codes from here, and cancelAlarm walks
     * the same range.
     */
    static final int RQS_1 = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reminder_activity);

        mFlurryAgent = Quotes.getmFlurryAgent();

        ucHeader = findViewById(R.id.ucHeader);
        ucHeader.ivRefresh.setVisibility(View.INVISIBLE);
        ucHeader.ivReminder.setVisibility(View.INVISIBLE);
        ucHeader.ivMore.setImageResource(R.drawable.ico_arrow);
        ucHeader.ivMore.setColorFilter(ContextCompat.getColor(ReminderActivity.this, R.color.textcolor), PorterDuff.Mode.MULTIPLY);
        ucHeader.ivMore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                startActivity(new Intent(ReminderActivity.this, HomeActivity.class));
                finish();
            }
        });

        // After this screen has been shown once, SplashScreenActivity opens HomeActivity instead
        // of this screen.
        Pref.setValue(ReminderActivity.this, Const.PREF_IS_FIRST, "1");
        tbPushOn = findViewById(R.id.tbPushOn);
        txtRepeatRatio = findViewById(R.id.txtRepeatRatio);
        sbRepeatTime = findViewById(R.id.sbRepeatTime);
        tbPushStartTime = findViewById(R.id.tbPushStartTime);
        tbPushEndTime = findViewById(R.id.tbPushEndTime);

        // The ratio is stored as a decimal string with "3" as the default, so a fresh install
        // shows "3X" and the bar starts at 3.
        txtRepeatRatio.setText(Pref.getValue(ReminderActivity.this, Const.PREF_REPEAT_RATIO, "3") + "X");
        sbRepeatTime.setProgress(Integer.parseInt(Pref.getValue(ReminderActivity.this, Const.PREF_REPEAT_RATIO, "3")));

        sbRepeatTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                // Progress 0 is ignored, so the label and the stored ratio keep the last non-zero
                // value; setAlarmOnTime divides by this ratio.
                if (i != 0) {
                    txtRepeatRatio.setText(i + "X");
                    Pref.setValue(ReminderActivity.this, Const.PREF_REPEAT_RATIO, i + "");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The listener is attached before the initial setChecked at the end of onCreate, so
        // restoring the "on" state fires it and reschedules the alarms each time the screen opens.
        tbPushOn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if (b) {

                    Pref.setValue(ReminderActivity.this, Const.IS_SLIDER_ON, "1");

                    // Cancelling first clears every old slot even when the ratio has shrunk; going
                    // from 5 to 3 would otherwise leave request codes 4 and 5 still firing.
                    cancelAlarm();
                    setAlarmOnTime(Integer.parseInt(Pref.getValue(ReminderActivity.this, Const.NOTIFICATION_START_TIME, "09:00").split(":")[0]),
                            Integer.parseInt(Pref.getValue(ReminderActivity.this, Const.NOTIFICATION_START_TIME, "09:00").split(":")[1]),
                            Integer.parseInt(Pref.getValue(ReminderActivity.this, Const.NOTIFICATION_END_TIME, "22:00").split(":")[0]),
                            Integer.parseInt(Pref.getValue(ReminderActivity.this, Const.NOTIFICATION_END_TIME, "22:00").split(":")[1]),
                            Integer.parseInt(Pref.getValue(ReminderActivity.this, Const.PREF_REPEAT_RATIO, "3")));
                } else
                    Pref.setValue(ReminderActivity.this, Const.IS_SLIDER_ON, "0");
            }
        });

        // A missing flag counts as on, so reminders are enabled by default.
        if (Pref.getValue(ReminderActivity.this, Const.IS_SLIDER_ON, "1").equals("0"))
            tbPushOn.setChecked(false);
        else
            tbPushOn.setChecked(true);

        // On first run the defaults 09:00 and 22:00 are written. They are then read back and split
        // on ':' into hour and minute, the same way as an already stored value.
        if (Pref.getValue(ReminderActivity.this, Const.NOTIFICATION_START_TIME, "").equals("")) {
            Pref.setValue(ReminderActivity.this, Const.NOTIFICATION_START_TIME, "09:00");
            tbPushStartTime.setText(Pref.getValue(ReminderActivity.this, Const.NOTIFICATION_START_TIME, ""));
            mStartHour = Integer.parseInt(Pref.getValue(ReminderActivity.this, Const.NOTIFICATION_START_TIME, "").split(":")[0]);
            mStartMinute = Integer.parseInt(Pref.getValue(ReminderActivity.this, Const.NOTIFICATION_START_TIME, "").split(":")[1]);

        } else {
            tbPushStartTime.setText(Pref.getValue(ReminderActivity.this, Const.NOTIFICATION_START_TIME, ""));
            mStartHour = Integer.parseInt(Pref.getValue(ReminderActivity.this, Const.NOTIFICATION_START_TIME, "").split(":")[0]);
            mStartMinute = Integer.parseInt(Pref.getValue(ReminderActivity.this, Const.NOTIFICATION_START_TIME, "").split(":")[1]);
        }

        if (Pref.getValue(ReminderActivity.this, Const.NOTIFICATION_END_TIME, "").equals("")) {
            Pref.setValue(ReminderActivity.this, Const.NOTIFICATION_END_TIME, "22:00");
            tbPushEndTime.setText(Pref.getValue(ReminderActivity.this, Const.NOTIFICATION_END_TIME, ""));
            mEndHour = Integer.parseInt(Pref.getValue(ReminderActivity.this, Const.NOTIFICATION_END_TIME, "").split(":")[0]);
            mEndMinute = Integer.parseInt(Pref.getValue(ReminderActivity.this, Const.NOTIFICATION_END_TIME, "").split(":")[1]);

        } else {
            tbPushEndTime.setText(Pref.getValue(ReminderActivity.this, Const.NOTIFICATION_END_TIME, ""));
            mEndHour = Integer.parseInt(Pref.getValue(ReminderActivity.this, Const.NOTIFICATION_END_TIME, "").split(":")[0]);
            mEndMinute = Integer.parseInt(Pref.getValue(ReminderActivity.this, Const.NOTIFICATION_END_TIME, "").split(":")[1]);

        }

        tbPushStartTime.setOnClickListener(this);
        tbPushEndTime.setOnClickListener(this);
    }

    /**
     * Handles both time fields. isFromStartTime picks the field, and a new time is stored only if
     * it keeps the start hour strictly before the end hour.
     */
    private TimePickerDialog.OnTimeSetListener myTimeListener = new TimePickerDialog.OnTimeSetListener() {

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

            if (isFromStartTime) {

                // Only the hours are compared. With the end at 22:00, a start of 21:59 is accepted
                // but 22:00 or 22:30 is rejected with a toast.
                if (Integer.parseInt(Pref.getValue(ReminderActivity.this, Const.NOTIFICATION_END_TIME, "22:00").split(":")[0]) > hourOfDay) {
                    tbPushStartTime.setText(Utils.convertDateStringToString(hourOfDay + ":" + minute, "HH:mm", "HH:mm"));
                    Pref.setValue(ReminderActivity.this, Const.NOTIFICATION_START_TIME, Utils.convertDateStringToString(hourOfDay + ":" + minute, "HH:mm", "HH:mm"));

                    // The new time is saved either way, but alarms are rebuilt only while the
                    // toggle is on; otherwise the next switch-on reads the saved times.
                    if (Pref.getValue(ReminderActivity.this, Const.IS_SLIDER_ON, "0").equals("1")) {

                        cancelAlarm();

                        setAlarmOnTime(Integer.parseInt(Pref.getValue(ReminderActivity.this, Const.NOTIFICATION_START_TIME, "09:00").split(":")[0]),
                                Integer.parseInt(Pref.getValue(ReminderActivity.this, Const.NOTIFICATION_START_TIME, "09:00").split(":")[1]),
                                Integer.parseInt(Pref.getValue(ReminderActivity.this, Const.NOTIFICATION_END_TIME, "22:00").split(":")[0]),
                                Integer.parseInt(Pref.getValue(ReminderActivity.this, Const.NOTIFICATION_END_TIME, "22:00").split(":")[1]),
                                Integer.parseInt(Pref.getValue(ReminderActivity.this, Const.PREF_REPEAT_RATIO, "3")));

                    }

                } else {
                    Utils.showTost(ReminderActivity.this, ReminderActivity.this.getResources().getString(R.string.alert), ReminderActivity.this.getResources().getString(R.string.startValidMsg), R.drawable.info, 1000);
                }

            } else {

                // Mirror of the start check: with the start at 09:00, an end of 10:00 is accepted
                // and 09:45 is rejected, because 9 is not less than 9.
                if (Integer.parseInt(Pref.getValue(ReminderActivity.this, Const.NOTIFICATION_START_TIME, "09:00").split(":")[0]) < hourOfDay) {

                    tbPushEndTime.setText(Utils.convertDateStringToString(hourOfDay + ":" + minute, "HH:mm", "HH:mm"));
                    Pref.setValue(ReminderActivity.this, Const.NOTIFICATION_END_TIME, Utils.convertDateStringToString(hourOfDay + ":" + minute, "HH:mm", "HH:mm"));

                    if (Pref.getValue(ReminderActivity.this, Const.IS_SLIDER_ON, "0").equals("1")) {

                        cancelAlarm();

                        setAlarmOnTime(Integer.parseInt(Pref.getValue(ReminderActivity.this, Const.NOTIFICATION_START_TIME, "09:00").split(":")[0]),
                                Integer.parseInt(Pref.getValue(ReminderActivity.this, Const.NOTIFICATION_START_TIME, "09:00").split(":")[1]),
                                Integer.parseInt(Pref.getValue(ReminderActivity.this, Const.NOTIFICATION_END_TIME, "22:00").split(":")[0]),
                                Integer.parseInt(Pref.getValue(ReminderActivity.this, Const.NOTIFICATION_END_TIME, "22:00").split(":")[1]),
                                Integer.parseInt(Pref.getValue(ReminderActivity.this, Const.PREF_REPEAT_RATIO, "3")));

                    }

                } else {
                    Utils.showTost(ReminderActivity.this, ReminderActivity.this.getResources().getString(R.string.alert), ReminderActivity.this.getResources().getString(R.string.endValidMsg), R.drawable.info, 1000);
                }
            }
        }
    };

    /**
     * Schedules ratio daily alarms, spaced evenly from the start time toward the end time on
     * today's date. Callers cancel the old set first. The caller must pass a non-zero ratio
     * because the gap is computed by dividing by it.
     */
    private void setAlarmOnTime(int startHours, int startMinutes, int endHours, int endMinutes, int ratio) {

        System.out.println("=============START HOURS::::::::::::" + startHours);
        System.out.println("=============START MINUTES::::::::::::" + startMinutes);
        System.out.println("=============END HOURS::::::::::::" + endHours);
        System.out.println("=============END MINUTES::::::::::::" + endMinutes);

        // Only hour and minute are overwritten, so the date and the remaining fields come from the
        // current time; one Calendar is reused to get both instants.
        Calendar startDate = Calendar.getInstance();
        startDate.setTimeInMillis(System.currentTimeMillis());
        startDate.set(Calendar.HOUR_OF_DAY, startHours);
        startDate.set(Calendar.MINUTE, startMinutes);

        long startTimeMillis = startDate.getTimeInMillis();

        startDate.set(Calendar.HOUR_OF_DAY, endHours);
        startDate.set(Calendar.MINUTE, endMinutes);

        long endTimeMillis = startDate.getTimeInMillis();

        System.out.println("=============START MILLIS ::::::::::::" + startTimeMillis);
        System.out.println("=============End Millis::::::::::::" + endTimeMillis);

        long startTime = startTimeMillis;
        long endTime = endTimeMillis;

        // Example: start 09:00, end 22:00, ratio 3 gives 46,800,000 ms / 3 = 15,600,000 ms (4 h 20
        // min), so the alarms fall at 09:00, 13:20 and 17:40. The end time itself never gets an
        // alarm.
        long diff = endTime - startTime;
        diff = diff / ratio;

        alarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);

        // One daily repeating alarm per slot, ratio slots from start time on, each with its own
        // request code from RQS_1 up, so that none replaces another and cancelAlarm finds them
        int requestCode = RQS_1;
        while (requestCode < RQS_1 + ratio) {

            System.out.println("VALUE OF MILLI SECONDS" + startTime);

            Intent intent = new Intent(ReminderActivity.this, AlarmReceiver.class);
            alarmIntent = PendingIntent.getBroadcast(ReminderActivity.this, requestCode++, intent, 0);
            // Each slot repeats once a day and may be batched by the system; RTC_WAKEUP wakes the
            // device at wall-clock time.
            alarmMgr.setInexactRepeating(AlarmManager.RTC_WAKEUP, startTime, AlarmManager.INTERVAL_DAY, alarmIntent);

            // Each later slot starts one gap after the previous one.
            startTime = startTime + diff;
        }
    }

    /**
     * Removes all alarms setAlarmOnTime may have created. Each PendingIntent is rebuilt with the
     * same receiver intent and request code, so it matches a scheduled one and AlarmManager
     * cancels it. Any exception is only printed.
     */
    private void cancelAlarm() {
        try {
            alarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
            Intent intent = new Intent(getBaseContext(), AlarmReceiver.class);
            // A day has at most the seek bar's highest ratio of alarms
            for (int requestCode = RQS_1; requestCode < RQS_1 + sbRepeatTime.getMax(); requestCode++) {
                alarmIntent = PendingIntent.getBroadcast(getBaseContext(), requestCode, intent, 0);
                alarmMgr.cancel(alarmIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Back only closes this screen, whereas the header arrow also starts HomeActivity.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Reports the final toggle state and repeat ratio as one analytics event when the screen is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        articleParams = new HashMap<>();
        articleParams.put("Enabled", tbPushOn.isChecked() ? "Yes" : "No");
        articleParams.put("Repeat", Pref.getValue(ReminderActivity.this, Const.PREF_REPEAT_RATIO, "3"));
        FlurryAgent.logEvent("Reminders Saved", articleParams);
        super.onDestroy();
    }

    /**
     * Reloads the saved time before opening the dialog, so the picker starts at the stored value.
     * Both cases reuse myTimeListener, with isFromStartTime telling them apart.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.tbPushStartTime:
                isFromStartTime = true;
                mStartHour = Integer.parseInt(Pref.getValue(ReminderActivity.this, Const.NOTIFICATION_START_TIME, "").split(":")[0]);
                mStartMinute = Integer.parseInt(Pref.getValue(ReminderActivity.this, Const.NOTIFICATION_START_TIME, "").split(":")[1]);

                timePickdialog = new TimePickerDialog(ReminderActivity.this, myTimeListener, mStartHour, mStartMinute, true);

                timePickdialog.show();
                break;

            case R.id.tbPushEndTime:
                isFromStartTime = false;
                mEndHour = Integer.parseInt(Pref.getValue(ReminderActivity.this, Const.NOTIFICATION_END_TIME, "").split(":")[0]);
                mEndMinute = Integer.parseInt(Pref.getValue(ReminderActivity.this, Const.NOTIFICATION_END_TIME, "").split(":")[1]);

                timePickdialog = new TimePickerDialog(ReminderActivity.this, myTimeListener, mEndHour, mEndMinute, true);

                timePickdialog.show();
                break;
        }
    }
}
