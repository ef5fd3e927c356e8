/*
 * Drives the More screen under Robolectric: it opens it from home through AppHost, clicks its rows
 * and buttons, and checks the intents it starts, the Flurry event it logs, its dialogs and the
 * rated flag it saves. Both tests share the helpers openMore, started and dialog. Started and
 * dialog first idle the main looper, so posted clicks and dialog shows have run before the shadows
 * are read. Each call to started takes one started intent off the shadow's queue, so the asserts
 * must follow the clicks in the same order.
 */
package com.velmerel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmerel.lyrics.R;
import com.velmerel.ui.MoreActivity;
import com.velmerel.ui.ReminderActivity;
import com.velmerel.uc.Header;
import com.velmerel.util.SharedPrefsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MoreTest {

    /**
     * Fails the test unless tapping ivMore on the home screen yields a MoreActivity.
     */
    static Activity openMore() throws Exception {
        Activity more = AppHost.tap(AppHost.home(), R.id.ivMore);
        assertTrue(more instanceof MoreActivity);
        return more;
    }

    /**
     * Idling first runs any posted work that starts an activity. The call then returns and removes
     * the oldest started intent not read yet, or null if there is none.
     */
    static Intent started(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void theListOpensEachAppsStorePageAndTheOtherRowsTheirScreens() throws Exception {
        Activity more = openMore();
        LinearLayout rows = more.findViewById(R.id.llContainer);
        // This app's own entry is left out
        assertEquals(22, rows.getChildCount());
        // Row 0 and row 21 are the first and last of the 22 rows.
        assertEquals("Motivation", ((TextView) rows.getChildAt(0).findViewById(R.id.txtAppTitle)).getText().toString());
        assertEquals("Learn Spanish word by word", ((TextView) rows.getChildAt(21).findViewById(R.id.txtAppDesc)).getText().toString());

        rows.getChildAt(1).findViewById(R.id.rlMain).performClick();
        // The FlurryAgent stub logs each event as its id, a space and the parameter map, so the
        // last item under that tag is this click's event.
        List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("FlurryAgent");
        assertEquals("Quote apps selected {Selected=Facts}", events.get(events.size() - 1).msg);
        assertEquals("market://details?id=com.velmerel.facts", started(more).getDataString());

        // Without a store app the web page opens
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Activity checks are on from here, so a fake browser that answers https VIEW intents is
        // registered; the market: intent has no handler, and the test expects the click to fall
        // back to the store web page.
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addDataScheme("https");
        web.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        shadowOf(more.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(more.getPackageManager()).addIntentFilterForActivity(browser, web);
        rows.getChildAt(1).findViewById(R.id.rlMain).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.velmerel.facts", started(more).getDataString());
        // Checks are turned off again, so the later clicks start their activities without needing
        // a handler.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        // Each remaining control is checked through the next intent it starts; the header's ivMore
        // is expected to close the screen instead.
        more.findViewById(R.id.txtReminders).performClick();
        assertEquals(ReminderActivity.class.getName(), started(more).getComponent().getClassName());
        more.findViewById(R.id.txtPrivacyPolicy).performClick();
        assertEquals(Intent.ACTION_VIEW, started(more).getAction());
        ((Header) more.findViewById(R.id.ucHeader)).ivMore.performClick();
        assertTrue(more.isFinishing());
    }

    /**
     * Idles the looper so the dialog is shown, asserts that the newest dialog's message begins
     * with the given text, and returns that dialog so a button can be clicked.
     */
    static AlertDialog dialog(String message) {
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith(message));
        return dialog;
    }

    /**
     * Positive then positive is the rate path: it opens the app's store page and sets HAS_RATED.
     * Negative then positive is the feedback path: a chooser wrapping a SENDTO intent whose data
     * ends with the feedback subject.
     */
    @Test
    public void theRateDialogLeadsToTheStoreOrToTheMail() throws Exception {
        Activity more = openMore();
        more.findViewById(R.id.txtReviewApp).performClick();
        dialog("Enjoying Lyrics?").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        dialog(more.getString(R.string.rate_title_1)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("market://details?id=com.velmerel.lyrics", started(more).getDataString());
        // HAS_RATED is read with false as its default, so this proves the rate click stored true.
        assertTrue(SharedPrefsManager.getSharedPrefers(SharedPrefsManager.HAS_RATED, false));

        more.findViewById(R.id.txtReviewApp).performClick();
        dialog("Enjoying Lyrics?").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        dialog(more.getString(R.string.improve_title)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent chooser = started(more);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getData().getSchemeSpecificPart().endsWith("?subject=Feedback for Lyrics (Android app)"));
    }
}
