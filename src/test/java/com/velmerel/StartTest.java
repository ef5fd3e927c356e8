/*
 * Checks launch routing across two launches in one test. The first launch goes to the reminder
 * screen and stores IS_SLIDER_ON and LEVEL as "1". The second launch, in the same run, opens home
 * and shows a non-empty quote on its current page.
 */
package com.velmerel;

import android.app.Activity;
import android.widget.TextView;

import com.velmerel.lyrics.R;
import com.velmerel.ui.HomeActivity;
import com.velmerel.ui.ReminderActivity;
import com.velmerel.util.Const;
import com.velmerel.util.Pref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstRunOpensRemindersAndLaterRunsOpenHomeWithAQuote() throws Exception {
        Activity first = AppHost.launch();
        assertTrue(first instanceof ReminderActivity);
        assertEquals("1", Pref.getValue(first, Const.IS_SLIDER_ON, "0"));
        // Both values are read with a default of "0", so "1" proves the first run wrote them.
        assertEquals("1", Pref.getValue(first, "LEVEL", "0"));

        Activity later = AppHost.launch();
        assertTrue(later instanceof HomeActivity);
        TextView quote = AppHost.page(later).findViewById(R.id.txtQuote);
        assertTrue(quote.getText().length() > 0);
    }
}
