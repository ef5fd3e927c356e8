/*
 * Robolectric tests of the Home screen: the quote pager and its first-run hint, how a line splits
 * into quote and author, how often ads and the rate prompt appear, and the three share choices.
 * Tests open Home through AppHost and move pages with next. next taps the arrow and lets 300 ms of
 * main-looper time pass. Shown pages are checked against the raw files through lines and
 * shownLine.
 */
package com.velmerel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.velmerel.lyrics.R;
import com.velmerel.managers.SettingsManager;
import com.velmerel.managers.ThemeManager;
import com.velmerel.uc.Theme;
import com.velmerel.ui.HomeActivity;
import com.velmerel.ui.QuoteFragment;
import com.velmerel.util.Const;
import com.velmerel.util.SharedPrefsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Returns every line of the raw resource in file order, read as UTF-8, including empty lines.
     */
    static List<String> lines(Activity activity, int raw) throws Exception {
        BufferedReader in = new BufferedReader(new InputStreamReader(activity.getResources().openRawResource(raw), "utf-8"));
        List<String> lines = new ArrayList<>();
        for (String line; (line = in.readLine()) != null; )
            lines.add(line);
        return lines;
    }

    /** The line of the page on screen, joined back as "text @ author" when it shows an author. */
    static String shownLine(Activity home) {
        View page = AppHost.page(home);
        TextView author = page.findViewById(R.id.txtAuthor);
        String text = ((TextView) page.findViewById(R.id.txtQuote)).getText().toString();
        // Only " @ " with spaces marks an author, so the line "A @ B" shows text "A" with author
        // "B" and joins back to the same string.
        return author.getVisibility() == View.VISIBLE ? text + " @ " + author.getText() : text;
    }

    static void next(Activity home) {
        home.findViewById(R.id.ivNext).performClick();
        // idleFor moves the looper clock on by 300 ms so that delayed work from the page change
        // runs; idle alone would run only tasks that are already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void pagerShowsTheHintThenShuffledQuotesAndReloadsAtTheLastPage() throws Exception {
        Activity home = AppHost.home();
        ViewPager pager = home.findViewById(R.id.viewpager);
        List<String> top = lines(home, R.raw.top);
        // On a first run the pager holds one page per line of the top file, plus the hint page
        // shown first.
        assertEquals(top.size() + 1, pager.getAdapter().getCount());
        assertEquals(home.getString(R.string.swipe_or_click), shownLine(home));

        next(home);
        assertEquals(1, pager.getCurrentItem());
        assertFalse(SettingsManager.isFirstTime());
        assertTrue(top.contains(shownLine(home)));

        // Reaching the last page makes Home switch to the quotes file and go back to page 0, so
        // the count then matches that file.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> quotes = lines(home, R.raw.quotes);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(quotes.size(), pager.getAdapter().getCount());
        assertTrue(quotes.contains(shownLine(home)));
    }

    @Test
    public void aLineShowsItsAuthorUnderItOrNoneWithoutASpacedAt() throws Exception {
        Activity home = AppHost.home();
        // A saved theme without a font keeps the default typeface
        ThemeManager.saveThemeData(new Gson().fromJson("{\"color\": \"FFFFFF\", \"background\": \"263238\"}", Theme.class));
        for (String line : new String[]{"Sing it loud @ Someone", "Sing it alone", "Write to me@home"}) {
            // Each line gets its own page, attached with commitNow so that its view exists right
            // away.
            QuoteFragment page = QuoteFragment.newInstance(line);
            ((HomeActivity) home).getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
            TextView quote = page.getView().findViewById(R.id.txtQuote);
            TextView author = page.getView().findViewById(R.id.txtAuthor);
            // "Write to me@home" has no spaced "@", so it stays whole and the author view is
            // hidden.
            assertEquals(line.split(" @ ")[0], quote.getText().toString());
            if (line.contains(" @ "))
                assertEquals("Someone", author.getText().toString());
            else
                assertEquals(View.GONE, author.getVisibility());
        }
    }

    @Test
    public void anAdComesEvery25thPageChangeAndTheRatePromptAtThe98th() throws Exception {
        Activity home = AppHost.home();
        // Ads are counted by the "InterstitialAd" log tag; after change c the count is c / 25 in
        // integer division, e.g. 24 gives 0, 25 gives 1 and 98 gives 3.
        for (int change = 1; change <= 98; change++) {
            // No dialog may show before change 98, and after the loop the latest dialog must be
            // the rate prompt.
            assertNull("rate prompt before change " + change, ShadowDialog.getLatestDialog());
            next(home);
            assertEquals("ads after change " + change, change / 25, ShadowLog.getLogsForTag("InterstitialAd").size());
        }
        assertTrue(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString().startsWith("Enjoying Lyrics?"));
    }

    @Test
    public void ratedUsersSeeAnAdEvery15thPageChangeAndPremiumUsersNone() throws Exception {
        Activity home = AppHost.home();
        // The ratios' remote config keys take the package's last part as prefix
        assertEquals(15, FirebaseRemoteConfig.getInstance().getLong("lyrics_app_rated"));
        assertEquals(25, FirebaseRemoteConfig.getInstance().getLong("lyrics_app_no_rated"));
        // With the rated flag set, the ratio becomes 15, so 15 changes give exactly one ad.
        SharedPrefsManager.g_has_rated = true;
        for (int change = 1; change <= 15; change++)
            next(home);
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());

        // Once premium, 30 more changes, two rated periods, add no ad, and the count stays at 1.
        SettingsManager.setPremium(true);
        for (int change = 1; change <= 30; change++)
            next(home);
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
    }

    @Test
    public void shareSavesThePngToTheGalleryThenSendsItToInstagramOrTheShareSheet() throws Exception {
        // Registers MediaStoreBelowApi23 so the gallery insert of the saved file is accepted and
        // recorded.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MediaStoreBelowApi23());
        HomeActivity home = (HomeActivity) AppHost.home();
        home.showShareDialog();
        // Item 0 saves the rendered page as a PNG in Const.DIR_DATA and adds it to the gallery
        // with its path in "_data".
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        assertEquals("saved to camera roll", toastMessage());
        File[] saved = new File(Const.DIR_DATA).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".png") && saved[0].length() > 0);
        assertEquals(saved[0].getPath(), shadowOf(home.getContentResolver()).getInsertStatements().get(0).getContentValues().getAsString("_data"));

        // With activity checks on, an intent that no activity resolves fails, so the Instagram
        // choice finds no app and Home shows the toast checked below.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        home.showShareDialog();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        assertEquals("Instagram App is not installed in your device", toastMessage());

        // With the check off, any intent counts as started, so the share intent can be read back.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        home.showShareDialog();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is the page on screen, here the first-run hint, followed by the hashTag
        // string.
        assertEquals(home.getString(R.string.swipe_or_click) + home.getString(R.string.hashTag), share.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith(".png"));
    }

    static String toastMessage() {
        // Toasts use a custom view, so the message is read from its txtMessage view.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.txtMessage)).getText().toString();
    }

    /**
     * The share button shows only below API 23, whose MediaStore took a file path in "_data";
     * Robolectric's API 35 one refuses it. The inserts are read from ShadowContentResolver.
     */
    static class MediaStoreBelowApi23 extends ContentProvider {
        /**
         * insert returns the uri it was given, so the caller gets a non-null result; the other
         * methods return empty answers.
         */
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) { return null; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return uri; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
