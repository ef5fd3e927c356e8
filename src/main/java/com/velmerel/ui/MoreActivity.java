/*
 * Builds a screen that lists other apps from the same publisher, plus links to rating, reminders
 * and the privacy policy. onCreate turns the shared header's arrow into a close button and hooks
 * up the three link rows. It then fills appList with AppBean entries in display order and calls
 * generateUi, which inflates one row per entry into llContainer. A row click goes through
 * sendActionMSession, which logs a Flurry event keyed by the display name, and then opens the
 * app's store page. The Flurry agent comes from Quotes, and its session is ended in onStop.
 */
package com.velmerel.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.velmerel.Quotes;
import com.velmerel.cheerleader.BuildConfig;
import com.velmerel.lyrics.R;
import com.velmerel.uc.AppBean;
import com.velmerel.uc.Header;
import com.velmerel.util.RateDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MoreActivity extends AppCompatActivity {

    /**
     * Shared analytics instance taken from Quotes in onCreate. sendActionMSession logs through it
     * and onStop ends its session, so it has to be set before either runs.
     */
    private FlurryAgent mFlurryAgent;
    private LinearLayout llContainer;
    private String flavor;
    /**
     * Entries in the order they are shown. generateUi reads it, so it has to be filled before that
     * call.
     */
    private ArrayList<AppBean> appList;
    /**
     * Scratch reference for the entry being built in onCreate. A fresh AppBean is created before
     * each entry because the list keeps references, and reusing one object would make every row
     * show the last app's values.
     */
    private AppBean appBean;
    /**
     * These view fields hold the row most recently built by generateUi and are overwritten on
     * every loop pass, so click handling reads the row's tag instead.
     */
    private ImageView ivOtherAppIcon;
    private RelativeLayout rlMain;
    private TextView txtAppTitle, txtAppDesc;
    /**
     * Parameters for the last logged event. sendActionMSession replaces it with a new map on each
     * call, so labels from earlier clicks are not carried over.
     */
    private Map<String, String> articleParams;
    private TextView review;
    private TextView txtReminders;

    private TextView privacyPolicy;
    private Header ucHeader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, which would otherwise return null.
        setContentView(R.layout.activity_more);

        mFlurryAgent = Quotes.getmFlurryAgent();

        ucHeader = findViewById(R.id.ucHeader);
        // INVISIBLE rather than GONE keeps the icons' space, so the header does not shift. The
        // More icon is reused as a back arrow that only finishes this activity.
        ucHeader.ivRefresh.setVisibility(View.INVISIBLE);
        ucHeader.ivReminder.setVisibility(View.INVISIBLE);
        ucHeader.ivMore.setImageResource(R.drawable.ico_arrow);
        ucHeader.ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        llContainer = findViewById(R.id.llContainer);
        flavor = BuildConfig.FLAVOR;

        if (flavor.contains("love")) {
            flavor = "dailylove";
        }

        review = findViewById(R.id.txtReviewApp);
        review.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Constructing RateDialog with this activity is the whole click action; no
                // reference to it is kept.
                new RateDialog(MoreActivity.this);
            }
        });
        txtReminders = findViewById(R.id.txtReminders);
        txtReminders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent reminders = new Intent(MoreActivity.this, ReminderActivity.class);
                startActivity(reminders);
            }
        });

        privacyPolicy = findViewById(R.id.txtPrivacyPolicy);
        privacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPrivacyPolicy();
            }
        });

        // Apps whose package is part of this app's id are left out of the list
        appList = new ArrayList<>();
        // Each block below fills one AppBean. appLogoName is a drawable resource id, appName is
        // both the row title and the key sendActionMSession matches on, and appPackageName builds
        // the store link.
        appBean = new AppBean();
        appBean.appLogoName = R.drawable.ic_motivation;
        appBean.appName = "Motivation";
        appBean.appDescr = "Hundreds of inspirational quotes";
        appBean.appPackageName = "com.velmerel.motivation";
        // The check drops an entry only when its package is a substring of "com.velmerel.lyrics". For
        // example, "com.velmerel.motivation" is not contained, so it is added. Entries written without
        // the check are always added.
        if (!BuildConfig.APPLICATION_ID.contains(appBean.appPackageName)) appList.add(appBean);


        appBean = new AppBean();
        appBean.appLogoName = R.drawable.ic_facts;
        appBean.appName = "Did you know?";
        appBean.appDescr = "interesting facts you didn't know";
        appBean.appPackageName = "com.velmerel.facts";
        if (!BuildConfig.APPLICATION_ID.contains(appBean.appPackageName)) appList.add(appBean);

        appBean = new AppBean();
        appBean.appLogoName = R.drawable.ic_jokes;
        appBean.appName = "Laugh My App off";
        appBean.appDescr = "Funny jokes every day";
        appBean.appPackageName = "com.velmerel.jokes";
        if (!BuildConfig.APPLICATION_ID.contains(appBean.appPackageName)) appList.add(appBean);

        appBean = new AppBean();
        appBean.appLogoName = R.drawable.ic_hacks;
        appBean.appName = "Life Hacks";
        appBean.appDescr = "Tips to make your life better";
        appBean.appPackageName = "com.velmerel.hacks";
        appList.add(appBean);

        appBean = new AppBean();
        appBean.appLogoName = R.drawable.ic_life;
        appBean.appName = "Life Quotes";
        appBean.appDescr = "Inspirational philosophy quotes";
        appBean.appPackageName = "com.velmerel.life";
        appList.add(appBean);

        appBean = new AppBean();
        appBean.appLogoName = R.drawable.ic_lyrics;
        appBean.appName = "Lyrics";
        appBean.appDescr = "Popular song lyrics";
        appBean.appPackageName = "com.velmerel.lyrics";
        // contains is a substring test, so an id such as com.velmerel.lyrics.free would also drop
        // this entry, while com.velmerel.lyric would not.
        if (!BuildConfig.APPLICATION_ID.contains(appBean.appPackageName)) appList.add(appBean);


        appBean = new AppBean();
        appBean.appLogoName = R.drawable.ic_observations;
        appBean.appName = "Observations";
        appBean.appDescr = "Funny shower thoughts";
        appBean.appPackageName = "com.velmerel.observations";
        appList.add(appBean);

        appBean = new AppBean();
        appBean.appLogoName = R.drawable.ic_questions;
        appBean.appName = "Questions";
        appBean.appDescr = "Know yourself better";
        appBean.appPackageName = "com.velmerel.questions";
        appList.add(appBean);

        appBean = new AppBean();
        appBean.appLogoName = R.drawable.ic_riddles;
        appBean.appName = "Riddles";
        appBean.appDescr = "Guess the answer";
        appBean.appPackageName = "com.velmerel.riddles";
        appList.add(appBean);

        appBean = new AppBean();
        appBean.appLogoName = R.drawable.ic_sport;
        appBean.appName = "Sport Quotes";
        appBean.appDescr = "Quotes from elite athletes";
        appBean.appPackageName = "com.velmerel.sport";
        appList.add(appBean);

        appBean = new AppBean();
        appBean.appLogoName = R.drawable.ic_history;
        appBean.appName = "History Events";
        appBean.appDescr = "Past events with their dates";
        appBean.appPackageName = "com.velmerel.history";
        if (!BuildConfig.APPLICATION_ID.contains(appBean.appPackageName)) appList.add(appBean);

        appBean = new AppBean();
        appBean.appLogoName = R.drawable.ic_bible;
        appBean.appName = "Bible Quotes";
        appBean.appDescr = "Quotes from the Bible";
        appBean.appPackageName = "com.velmerel.bible";
        if (!BuildConfig.APPLICATION_ID.contains(appBean.appPackageName)) appList.add(appBean);

        appBean = new AppBean();
        appBean.appLogoName = R.drawable.ic_mindful;
        appBean.appName = "Mindful Quotes";
        appBean.appDescr = "Mindfulness inspiration";
        appBean.appPackageName = "com.velmerel.mindfulness";
        if (!BuildConfig.APPLICATION_ID.contains(appBean.appPackageName)) appList.add(appBean);

        appBean = new AppBean();
        appBean.appLogoName = R.drawable.ic_trivia;
        appBean.appName = "Trivia Q&A";
        appBean.appDescr = "Questions and Answers for trivia";
        appBean.appPackageName = "com.velmerel.trivia";
        if (!BuildConfig.APPLICATION_ID.contains(appBean.appPackageName)) appList.add(appBean);

        appBean = new AppBean();
        appBean.appLogoName = R.drawable.ic_movie;
        appBean.appName = "Movie Quotes";
        appBean.appDescr = "The most memorable movie quotes";
        appBean.appPackageName = "com.velmerel.movie";
        if (!BuildConfig.APPLICATION_ID.contains(appBean.appPackageName)) appList.add(appBean);

        appBean = new AppBean();
        appBean.appLogoName = R.drawable.ic_pickup;
        appBean.appName = "Pickup";
        appBean.appPackageName = "com.velmerel.pickup";
        appBean.appDescr = "Pick up lines to impress and seduce";
        if (!BuildConfig.APPLICATION_ID.contains(appBean.appPackageName)) appList.add(appBean);

        appBean = new AppBean();
        appBean.appLogoName = R.drawable.ic_cheer;
        appBean.appName = "Pocket Cheerleader";
        appBean.appDescr = "Stay focused and motivated";
        appBean.appPackageName = "com.velmerel.cheerleader";
        if (!BuildConfig.APPLICATION_ID.contains(appBean.appPackageName)) appList.add(appBean);

        appBean = new AppBean();
        appBean.appLogoName = R.drawable.ic_women;
        appBean.appName = "Woman Empowerment";
        appBean.appDescr = "Motivational quotes for women";
        appBean.appPackageName = "com.velmerel.women";
        if (!BuildConfig.APPLICATION_ID.contains(appBean.appPackageName)) appList.add(appBean);

        appBean = new AppBean();
        appBean.appLogoName = R.drawable.ic_love;
        appBean.appName = "Daily Love";
        appBean.appDescr = "Love quotes everyday";
        appBean.appPackageName = "com.velmerel.dailylove";
        if (!BuildConfig.APPLICATION_ID.contains(appBean.appPackageName)) appList.add(appBean);

        appBean = new AppBean();
        appBean.appLogoName = R.drawable.ic_iam;
        appBean.appName = "I am";
        appBean.appDescr = "Personal affirmations";
        appBean.appPackageName = "com.velmerel.iam";
        if (!BuildConfig.APPLICATION_ID.contains(appBean.appPackageName)) appList.add(appBean);

        appBean = new AppBean();
        appBean.appLogoName = R.drawable.ic_thankful;
        appBean.appName = "Thankful";
        appBean.appDescr = "Personal affirmations";
        appBean.appPackageName = "com.velmerel.thankful";
        if (!BuildConfig.APPLICATION_ID.contains(appBean.appPackageName)) appList.add(appBean);

        appBean = new AppBean();
        appBean.appLogoName = R.drawable.ic_vocabulary;
        appBean.appName = "Vocabulary";
        appBean.appDescr = "Expand your vocabulary";
        appBean.appPackageName = "com.velmerel.vocabulary";
        if (!BuildConfig.APPLICATION_ID.contains(appBean.appPackageName)) appList.add(appBean);

        appBean = new AppBean();
        appBean.appLogoName = R.drawable.ic_palabras;
        appBean.appName = "Palabras";
        appBean.appDescr = "Learn Spanish word by word";
        appBean.appPackageName = "com.velmerel.palabras";
        if (!BuildConfig.APPLICATION_ID.contains(appBean.appPackageName)) appList.add(appBean);

        // Called once, after every entry has been added; rows appear in list order.
        generateUi();

    }

    /**
     * Rebuilds llContainer from appList. It clears existing children so that a repeated call does
     * not duplicate rows, then inflates row_apps for each entry, fills in the icon, title and
     * description, and stores the AppBean as the tag of the clickable rlMain view.
     */
    private void generateUi() {
        llContainer.removeAllViews();
        for (final AppBean appBean : appList) {
            // With a null parent, the row root's layout_ attributes are not applied; addView then
            // gives it the container's default layout params.
            View view = LayoutInflater.from(this).inflate(R.layout.row_apps, null);
            ivOtherAppIcon = view.findViewById(R.id.ivOtherAppIcon);
            txtAppTitle = view.findViewById(R.id.txtAppTitle);
            txtAppDesc = view.findViewById(R.id.txtAppDesc);
            rlMain = view.findViewById(R.id.rlMain);

            ivOtherAppIcon.setImageResource(appBean.appLogoName);
            txtAppTitle.setText(appBean.appName);
            txtAppDesc.setText(appBean.appDescr);
            // The tag carries the entry to the click logic, so the listener does not depend on the
            // loop fields that later passes overwrite.
            rlMain.setTag(appBean);
            rlMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppBean thisApp = (AppBean) v.getTag();
                    try {
                        // The event is logged before the store is opened, so a click is counted
                        // even when the fallback path runs.
                        sendActionMSession(thisApp.appName);
                        // The market scheme opens the installed store app on the entry's details
                        // page. If no activity handles it, ActivityNotFoundException switches to
                        // the same details page on the web store, opened by a browser.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + thisApp.appPackageName)));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + thisApp.appPackageName)));
                    }
                }
            });
            llContainer.addView(view);
        }
    }


    /**
     * Logs the "Quote apps selected" event with a single Selected parameter derived from the
     * display name, which is compared case-insensitively. Most labels equal the name, but some are
     * shortened: "Did you know?" becomes Facts, "Laugh My App off" becomes Jokes and "Daily Love"
     * becomes Love. Every name added in onCreate has a branch. A name that matches no branch logs
     * nothing, so renaming an entry in onCreate requires changing its branch here too.
     */
    private void sendActionMSession(String appName) {
        articleParams = new HashMap<>();
        if (BuildConfig.APPLICATION_ID == appName) {
            Toast.makeText(this, "ieeee", Toast.LENGTH_SHORT).show();
        }
        if (appName.equalsIgnoreCase("Did you know?")) {
            articleParams.put("Selected", "Facts");
            mFlurryAgent.logEvent("Quote apps selected", articleParams);
        } else if (appName.equalsIgnoreCase("Pickup")) {
            articleParams.put("Selected", "Pickup");
            mFlurryAgent.logEvent("Quote apps selected", articleParams);
        } else if (appName.equalsIgnoreCase("Pocket Cheerleader")) {
            articleParams.put("Selected", "Cheer");
            mFlurryAgent.logEvent("Quote apps selected", articleParams);
        } else if (appName.equalsIgnoreCase("Woman Empowerment")) {
            articleParams.put("Selected", "Woman");
            mFlurryAgent.logEvent("Quote apps selected", articleParams);
        } else if (appName.equalsIgnoreCase("Laugh My App off")) {
            articleParams.put("Selected", "Jokes");
            mFlurryAgent.logEvent("Quote apps selected", articleParams);
        } else if (appName.equalsIgnoreCase("Daily Love")) {
            articleParams.put("Selected", "Love");
            mFlurryAgent.logEvent("Quote apps selected", articleParams);
        } else if (appName.equalsIgnoreCase("I am")) {
            articleParams.put("Selected", "I am");
            mFlurryAgent.logEvent("Quote apps selected", articleParams);
        } else if (appName.equalsIgnoreCase("Palabras")) {
            articleParams.put("Selected", "Palabras");
            mFlurryAgent.logEvent("Quote apps selected", articleParams);
        } else if (appName.equalsIgnoreCase("Thankful")) {
            articleParams.put("Selected", "Thankful");
            mFlurryAgent.logEvent("Quote apps selected", articleParams);
        } else if (appName.equalsIgnoreCase("Vocabulary")) {
            articleParams.put("Selected", "Vocabulary");
            mFlurryAgent.logEvent("Quote apps selected", articleParams);
        } else if (appName.equalsIgnoreCase("Motivation")) {
            articleParams.put("Selected", "Motivation");
            mFlurryAgent.logEvent("Quote apps selected", articleParams);
        } else if (appName.equalsIgnoreCase("History Events")) {
            articleParams.put("Selected", "History Events");
            mFlurryAgent.logEvent("Quote apps selected", articleParams);
        } else if (appName.equalsIgnoreCase("Bible Quotes")) {
            articleParams.put("Selected", "Bible Quotes");
            mFlurryAgent.logEvent("Quote apps selected", articleParams);
        } else if (appName.equalsIgnoreCase("Mindful Quotes")) {
            articleParams.put("Selected", "Mindful Quotes");
            mFlurryAgent.logEvent("Quote apps selected", articleParams);
        } else if (appName.equalsIgnoreCase("Trivia Q&A")) {
            articleParams.put("Selected", "Trivia Q&A");
            mFlurryAgent.logEvent("Quote apps selected", articleParams);
        } else if (appName.equalsIgnoreCase("Movie Quotes")) {
            articleParams.put("Selected", "Movie Quotes");
            mFlurryAgent.logEvent("Quote apps selected", articleParams);
        } else if (appName.equalsIgnoreCase("Life Hacks")) {
            articleParams.put("Selected", "Life Hacks");
            mFlurryAgent.logEvent("Quote apps selected", articleParams);
        } else if (appName.equalsIgnoreCase("Life Quotes")) {
            articleParams.put("Selected", "Life Quotes");
            mFlurryAgent.logEvent("Quote apps selected", articleParams);
        } else if (appName.equalsIgnoreCase("Lyrics")) {
            articleParams.put("Selected", "Lyrics");
            mFlurryAgent.logEvent("Quote apps selected", articleParams);
        } else if (appName.equalsIgnoreCase("Observations")) {
            articleParams.put("Selected", "Observations");
            mFlurryAgent.logEvent("Quote apps selected", articleParams);
        } else if (appName.equalsIgnoreCase("Questions")) {
            articleParams.put("Selected", "Questions");
            mFlurryAgent.logEvent("Quote apps selected", articleParams);
        } else if (appName.equalsIgnoreCase("Riddles")) {
            articleParams.put("Selected", "Riddles");
            mFlurryAgent.logEvent("Quote apps selected", articleParams);
        } else if (appName.equalsIgnoreCase("Sport Quotes")) {
            articleParams.put("Selected", "Sport Quotes");
            mFlurryAgent.logEvent("Quote apps selected", articleParams);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Ends the analytics session whenever the activity stops. This also happens when it opens
        // a store page, the browser or the reminders screen on top of itself.
        mFlurryAgent.onEndSession(this);
    }

    /**
     * Turns a Unicode code point into a String. Code points above U+FFFF come back as a surrogate
     * pair, so 0x1F600 gives a string of length 2. An invalid code point makes Character.toChars
     * throw IllegalArgumentException.
     */
    public String getEmijoByUnicode(int unicode) {
        return new String(Character.toChars(unicode));
    }

    /**
     * Opens the privacy policy page with an ACTION_VIEW intent, so whichever browser the device
     * has handles it.
     */
    public void showPrivacyPolicy() {
        Intent policy = new Intent(Intent.ACTION_VIEW, Uri.parse("http://quoteapps.example/privacypolicy.htm"));
        startActivity(policy);
    }
}
