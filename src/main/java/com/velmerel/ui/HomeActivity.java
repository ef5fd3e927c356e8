/*
 * Shows quotes one per page in a swipeable pager, read line by line from a raw resource chosen by
 * feature flag and category, and styled by the saved theme. onCreate binds the views, and that
 * step reads the quote file and builds the pager adapter; it then sets up billing, analytics,
 * remote config and the interstitial ad. Each page selection runs showAds, which counts pages
 * against a limit that fetchConfig may replace, and then counts toward the rate dialog. Reaching
 * the last page reloads and reshuffles the file. The theme and category pickers report back
 * through onActivityResult, and sharing renders the quote view to a PNG, sends it and registers it
 * with the media store.
 */
package com.velmerel.ui;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.flurry.android.FlurryAdListener;
import com.flurry.android.FlurryAdType;
import com.flurry.android.FlurryAds;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.velmerel.Quotes;
import com.velmerel.cheerleader.BuildConfig;
import com.velmerel.lyrics.R;
import com.velmerel.managers.BillingHelper;
import com.velmerel.managers.CategoryManager;
import com.velmerel.managers.SettingsManager;
import com.velmerel.managers.ThemeManager;
import com.velmerel.uc.Category;
import com.velmerel.uc.Theme;
import com.velmerel.util.Const;
import com.velmerel.util.RateDialog;
import com.velmerel.util.SharedPrefsManager;
import com.velmerel.util.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered as the Flurry ad listener in onCreate and as the purchase listener through
 * billingHelper.init; most of these callbacks are empty, and only spaceDidReceiveAd changes state.
 */
public class HomeActivity extends AppCompatActivity implements FlurryAdListener, PurchasesUpdatedListener {

    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult.
     */
    public static final int THEMES = 1;
    public static final int CATEGORIES = 2;
    public static final String QUOTES = "quotes";
    public static final String POSITION = "position";
    public ImageView ivMore;
    public ImageView ivNext;
    public ImageView ivThemes;
    public ImageView ivCategories;
    public ImageView ivReminder;
    public ImageView ivShare;
    FrameLayout adLayout;
    /**
     * Read from a boolean resource; false hides the top bar and always loads the general quote
     * file.
     */
    boolean hasFeatures;
    private ImageView ivInsta;
    private ImageView ivTwitter;
    private ImageView ivFace;
    private FirebaseAnalytics mFirebaseAnalytics;
    private FlurryAgent mFlurryAgent;
    private FlurryAds mFlurryAds;
    private ImageView ivWallpaper;
    private InterstitialAd mInterstitialAd;
    private View adLoader;
    private RelativeLayout llQuoteView;
    private ViewPagerAdapter mPagerAdapter;
    private ViewPager mPager;
    /**
     * Ad space name used when onStop removes the Flurry ad from adLayout.
     */
    private String adSpaceName = "Reload";
    private Boolean isFlurryReady = false;
    private Map<String, String> articleParams;
    /**
     * Page-change counter; when it is an exact multiple of the current limit, an interstitial is
     * due.
     */
    private int quotes = 0;
    private ArrayList<String> quoteList;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    /**
     * Match the remote config defaults set in onCreate, and a successful fetch overwrites them;
     * with 25 for a user who has not rated, ads fall due on the 25th, 50th and 75th counted page.
     */
    private int ratioAppRated = 15;
    private int ratioAppNoRated = 25;
    /**
     * Gets the first quote of each freshly shuffled list appended; showRandomQuote derives
     * currentPosition from its size.
     */
    private ArrayList<String> lastQuotes = new ArrayList<>();
    private View topbar;
    private String appName;
    /**
     * Static, so the last selected page index is shared by every instance of this activity.
     */
    static int currentPosition;
    private ImageView bg;
    private View viewPagerview;
    private BillingHelper billingHelper = new BillingHelper();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity);
        hasFeatures = getResources().getBoolean(R.bool.has_features);
        // Passes this activity as both the context and the purchase listener, so purchase updates
        // arrive in onPurchasesUpdated.
        billingHelper.init(this, this);
        // Binding also reads the quote file and creates mPagerAdapter, which loadTheme needs
        // before it can call notifyDataSetChanged.
        bindUI();
        // Gives the static preference helper its context before any read or write through it
        // below.
        SharedPrefsManager.setContext(this);
        SharedPrefsManager.loadSettings();
        // Empty container, used only as the layout argument when onStop removes the Flurry ad.
        adLayout = new FrameLayout(this);
        mFlurryAgent = Quotes.getmFlurryAgent();
        mFlurryAds = Quotes.getmFlurryAds();
        mFlurryAds.setAdListener(this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // Developer mode makes fetchConfig use a cache expiration of 0, so every fetch goes to the
        // service.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setDeveloperModeEnabled(true).build();
        appName = getApplicationContext().getPackageName();
        // Drops the first thirteen characters ("com.velmerel.") of the package name and turns dots
        // into underscores, giving the prefix of the remote config keys. A package name of
        // com.velmerel.lyrics gives "lyrics" and the key "lyrics_app_rated". A name shorter than
        // thirteen characters makes substring throw.
        appName = appName.substring(13).replace('.', '_');
        // Keys carry the package-derived prefix, and the values match the field initializers, so
        // getLong returns 15 and 25 until a fetch supplies other values.
        final Map<String, Object> defaultConfigMap = new HashMap<>();
        defaultConfigMap.put(appName + "_app_rated", 15L);
        defaultConfigMap.put(appName + "_app_no_rated", 25L);
        mFirebaseRemoteConfig.setConfigSettings(configSettings);
        mFirebaseRemoteConfig.setDefaults(defaultConfigMap);
        // The fetch is asynchronous; the ad ratios change only later, when it succeeds.
        fetchConfig();
        mInterstitialAd = Quotes.getmInterstitialAd();
        // Loads a new ad after each one is closed, so the next due showAd has one ready.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();
        // An empty default means a first run never matches the build version, so it takes the
        // reset path too.
        SharedPrefsManager.g_version = SharedPrefsManager.getSharedPrefers(SharedPrefsManager.VERSION, "");
        if (!BuildConfig.VERSION_NAME.equalsIgnoreCase(SharedPrefsManager.g_version)) {
            SharedPrefsManager.saveSharedPrefers(SharedPrefsManager.VERSION, BuildConfig.VERSION_NAME);
            // A new version name clears the rated flag and the spin count, so the rate dialog can
            // come up again; the spin count is reset only in memory here and is written by the
            // next showRateDialog.
            SharedPrefsManager.g_has_rated = false;
            SharedPrefsManager.g_spins = 0;
            SharedPrefsManager.saveSharedPrefers(SharedPrefsManager.HAS_RATED, SharedPrefsManager.g_has_rated);
        }
    }

    /**
     * Finds the views, wires each toolbar button, picks the raw quote resource, reads it into the
     * pager and applies the saved theme.
     */
    public void bindUI() {
        llQuoteView = findViewById(R.id.llQuoteView);
        ivMore = findViewById(R.id.ivMore);
        ivNext = findViewById(R.id.ivNext);
        ivThemes = findViewById(R.id.ivThemes);
        ivCategories = findViewById(R.id.ivCategories);
        ivReminder = findViewById(R.id.ivReminder);
        ivShare = findViewById(R.id.ivShare);
        adLoader = findViewById(R.id.ad_loader);
        mPager = findViewById(R.id.viewpager);
        topbar = findViewById(R.id.topbar);
        bg = findViewById(R.id.bg);

        ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFlurryAgent.logEvent("More Touched");
                Intent intent = new Intent(HomeActivity.this, MoreActivity.class);
                startActivity(intent);
            }
        });

        ivReminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFlurryAgent.logEvent("Reminder Touched");
                Intent intent = new Intent(HomeActivity.this, ReminderActivity.class);
                startActivity(intent);
            }
        });
        // The share button is shown and wired only below Android M (API 23); on newer versions it
        // stays hidden and has no listener.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            ivShare.setVisibility(View.VISIBLE);
            ivShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFlurryAgent.logEvent("Share Touched");
                    showShareDialog();

                }
            });
        } else {
            ivShare.setVisibility(View.GONE);
        }

        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves forward one page while the index is below the list size; selecting the
                // last page makes onPageSelected reload the file.
                int pos = mPager.getCurrentItem();
                if (pos < quoteList.size()) {
                    ++pos;
                    mPager.setCurrentItem(pos);
                }
            }
        });


        ivThemes.setClickable(true);
        ivThemes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this, ThemeActivity.class);
                startActivityForResult(intent, THEMES);
            }
        });

        ivCategories.setClickable(true);
        ivCategories.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this, CategoriesActivity.class);
                startActivityForResult(intent, CATEGORIES);
            }
        });
        // Without features the general file is used; with features and no saved category the top
        // file is used; otherwise a raw resource named after the category is looked up.
        int localQuotes;
        if (!hasFeatures) {
            topbar.setVisibility(View.GONE);
            localQuotes = R.raw.quotes;
        } else {
            topbar.setVisibility(View.VISIBLE);
            Category category = CategoryManager.getCategory();
            if (category == null) {
                localQuotes = R.raw.top;
                readFile(R.raw.top);
            } else {
                // getIdentifier returns 0 when no raw resource has that name; openRawResource then
                // throws, and the catch in readFile keeps the previous list and adapter.
                localQuotes = getResources().getIdentifier(category.getName(), "raw", getPackageName());
            }
        }
        readFile(localQuotes);
        Theme theme = ThemeManager.getTheme();
        loadTheme(theme, 2000);
    }

    /**
     * Only RESULT_OK results are handled, and the extras are expected to carry a serialized Theme
     * or Category under the keys read here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == THEMES) {
                Bundle bundle = data.getExtras();
                Theme selectedTheme = (Theme) bundle.getSerializable("theme");
                // The theme is saved before it is applied, so bindUI and shareIntent read the new
                // one through ThemeManager.getTheme.
                ThemeManager.saveThemeData(selectedTheme);
                loadTheme(selectedTheme, 0);
            } else if (requestCode == CATEGORIES) {
                Bundle bundle = data.getExtras();
                Category category = (Category) bundle.getSerializable("category");
                // Resolves the category's raw file by name, as bindUI does, and rereads it, which
                // gives the pager a new adapter.
                int id = getResources().getIdentifier(category.getName(), "raw", getPackageName());
                readFile(id);
            }
        }
    }


    /**
     * A null theme uses the resource colors; otherwise the theme's hex strings are parsed after a
     * '#' is prefixed, and Color.parseColor throws IllegalArgumentException on a malformed value.
     */
    public void loadTheme(Theme theme, int delay) {
        int txtColor;
        if (theme == null) {
            int background = ContextCompat.getColor(this, R.color.background_1);
            txtColor = ContextCompat.getColor(this, R.color.textcolor);
            bg.setBackgroundColor(background);
        } else {
            int background = Color.parseColor("#" + theme.getBackground());
            txtColor = Color.parseColor("#" + theme.getColor());
            // A named background image is looked up as a drawable and center-cropped; without one,
            // the image is cleared so that the parsed background color shows.
            if (theme.getBackgroundImageName() != null) {
                int id = getResources().getIdentifier(theme.getBackgroundImageName(), "drawable", getPackageName());
                bg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                bg.setImageResource(id);
            } else {
                bg.setImageResource(0);
                bg.setBackgroundColor(background);
            }
        }

        tintIcons(txtColor);
        // Needs an adapter already built by readFile; it makes the pager rebuild its pages after
        // the colors change.
        mPagerAdapter.notifyDataSetChanged();
    }


    /**
     * MULTIPLY scales each icon pixel by the color, so white areas take the color and black areas
     * stay black; the hidden share icon is tinted too.
     */
    public void tintIcons(int color) {
        ivNext.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        ivShare.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        ivCategories.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        ivThemes.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        ivReminder.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        ivMore.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Saves an incremented spin count on every call, even after the user has rated; the dialog
     * opens only when the count is exactly 98, so it appears on the 98th call after a reset and
     * not again until the count is reset.
     */
    public void showRateDialog() {

        SharedPrefsManager.saveSharedPrefers(SharedPrefsManager.SPINS, ++SharedPrefsManager.g_spins);
        if (!SharedPrefsManager.g_has_rated) {
            if (SharedPrefsManager.g_spins == 98) {

                new RateDialog(this);
            }
        }
    }

    /**
     * Each line of the UTF-8 resource is one quote; the list is replaced, shuffled, optionally
     * given a hint page, and then bound to a new adapter.
     */
    private void readFile(int localQuotes) {
        try {
            InputStream inputStream = getResources().openRawResource(localQuotes);
            BufferedReader in = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
            String line;

            // A new list is created for each read, so earlier quotes are dropped rather than
            // appended to.
            quoteList = new ArrayList<>();

            while ((line = in.readLine()) != null) {
                quoteList.add(line);
            }
            in.close();

            if (quoteList != null) {
                if (quoteList.size() > 0) {
                    // The list is shuffled before the hint is inserted, so on a first run the hint
                    // always stays on page 0.
                    Collections.shuffle(quoteList);
                    if (SettingsManager.isFirstTime()) {
                        // On a first run the hint takes page 0, and sharing is hidden until the
                        // user reaches page 1.
                        quoteList.add(0, getString(R.string.swipe_or_click));
                        ivShare.setVisibility(View.GONE);
                    } else {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                            ivShare.setVisibility(View.VISIBLE);
                        }
                    }
                    lastQuotes.add(quoteList.get(0));
                    // Setting a new adapter puts the pager back on its first page.
                    mPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), quoteList);
                    mPager.setAdapter(mPagerAdapter);

                    // One listener at a time, so each page change is counted once.
                    mPager.clearOnPageChangeListeners();
                    mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int i) {
                            currentPosition = i;
                            // Selecting the last index reloads and reshuffles the file; with 200
                            // lines, reaching index 199 starts a new pass at page 0. With no
                            // category the general file is used here, not the top file.
                            if (i == quoteList.size() - 1) {
                                Category category = CategoryManager.getCategory();
                                int localQuotes;
                                if (category == null) {
                                    localQuotes = R.raw.quotes;
                                } else {
                                    localQuotes = getResources().getIdentifier(category.getName(), "raw", getPackageName());
                                }
                                readFile(localQuotes);
                            }
                            // The first-run flag is cleared once the user reaches page 1, the
                            // first real quote after the hint.
                            if (SettingsManager.isFirstTime()) {
                                if (i == 1) {
                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                                        ivShare.setVisibility(View.VISIBLE);
                                    }
                                    SettingsManager.setFirstTime(false);
                                }
                            }
                            // Every selected page counts toward both the interstitial limit and
                            // the rate dialog.
                            showAds();
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });
                }
            }
        } catch (Exception e) {
            // A missing resource or a read failure is only printed.
            e.printStackTrace();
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
        // Removes the Flurry ad held for adSpaceName from adLayout and ends the Flurry session for
        // this activity.
        mFlurryAds.removeAd(this, adSpaceName, adLayout);
        FlurryAgent.onEndSession(this);
    }

    /**
     * Temporarily gives the view the theme's backdrop, captures its drawing cache to a PNG named
     * by the current millis in Const.DIR_DATA, then clears the backdrop and hands the file to the
     * chosen share targets and the media store.
     */
    private void shareIntent(RelativeLayout v, boolean shareType, boolean insta) {
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache(true);

        Theme theme = ThemeManager.getTheme();

        if (theme != null) {
            if (theme.getBackgroundImageName() != null) {
                // Uses a smaller thumbnail drawable named after the background image; if none
                // exists (id 0), the error is logged and a fixed fallback thumbnail is used.
                int id = getResources().getIdentifier(theme.getBackgroundImageName() + "_thumbnail", "drawable",
                        getPackageName());
                if (id == 0) {
                    Log.e("ERROR BACKGROUND", theme.getBackgroundImageName());
                    id = getResources().getIdentifier("girl_thumbnail", "drawable", getPackageName());
                }
                v.setBackgroundResource(id);
            } else {
                v.setBackgroundColor(Color.parseColor("#" + theme.getBackground()));
            }
        } else {
            v.setBackgroundColor(ContextCompat.getColor(this, R.color.background_1));
        }
        Bitmap bm = v.getDrawingCache();
        File path = new File(Const.DIR_DATA);
        if (!path.exists()) {
            path.mkdirs();
        }
        File file;
        String n = Const.DIR_DATA + File.separator
                + System.currentTimeMillis() + ".png";
        file = new File(n);
        try {
            FileOutputStream fout = new FileOutputStream(file);
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bm.compress(Bitmap.CompressFormat.PNG, 100, fout);
            fout.flush();
            fout.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        v.setDrawingCacheEnabled(false);
        // The on-screen view is left with no background of its own; the visible backdrop comes
        // from the bg image view.
        v.setBackgroundResource(0);
        // The pager's current index matches quoteList because the adapter was built from this same
        // list.
        String shareText = quoteList.get(mPager.getCurrentItem());

        if (shareType) {
            shareNative(n, shareText + getString(R.string.hashTag));
        }

        if (insta) {
            shareInstagrame(n, shareText + getString(R.string.hashTag));
        }
        // Runs for every menu option, so each share also adds the image to the gallery.
        addImageToGallery(n, this);
    }


    /**
     * Inserts a media store row that points at the existing file through the DATA column, with the
     * current time as the date taken.
     */
    public static void addImageToGallery(final String filePath, final Context context) {

        ContentValues values = new ContentValues();

        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.MediaColumns.DATA, filePath);

        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Draws the view's background, or white when it has none, and then the view itself into a new
     * ARGB_8888 bitmap of the view's size; a view of zero width or height makes createBitmap
     * throw.
     */
    private Bitmap getBitmapFromView(View view) {
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return returnedBitmap;
    }

    /**
     * Premium users skip the counter and ads entirely but still count toward the rate dialog. When
     * an ad is due but not loaded, a load is requested instead and no ad shows until the next
     * multiple.
     */
    private void showAds() {
        int limit;
        if (!SettingsManager.isPremium()) {
            quotes++;

            // The limit is read on each call, so a completed fetchConfig takes effect at once; for
            // example, going from 25 to 15 makes the 30th page due.
            limit = SharedPrefsManager.g_has_rated ? ratioAppRated : ratioAppNoRated;
            if (quotes % limit == 0) {
                if (mInterstitialAd.isLoaded()) {
                    showAd();
                } else {
                    requestNewInterstitial();
                }
            }
        }
        showRateDialog();
    }

    /**
     * Reshuffles the current list into a new adapter and applies the same ad and rate counting as
     * showAds, but without the premium check.
     */
    private void showRandomQuote() {

        quotes++;
        if (quoteList != null) {
            if (quoteList.size() > 0) {
                Collections.shuffle(quoteList);
                mPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), quoteList);
                mPager.setAdapter(mPagerAdapter);
                lastQuotes.add(quoteList.get(0));
                currentPosition = lastQuotes.size() - 1;
                int limit = SharedPrefsManager.g_has_rated ? ratioAppRated : ratioAppNoRated;
                if (quotes % limit == 0) {
                    if (mInterstitialAd.isLoaded()) {
                        showAd();

                    } else {
                        requestNewInterstitial();
                    }
                }
                showRateDialog();
            }
        }


    }


    /**
     * Fades in the loader overlay, then shows the interstitial 200 ms later on the UI thread's
     * looper and hides the overlay.
     */
    public void showAd() {
        Animation slideAnim = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        adLoader.setVisibility(View.VISIBLE);
        adLoader.startAnimation(slideAnim);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mInterstitialAd.show();
                adLoader.setVisibility(View.GONE);
            }
        }, 200);
    }

    /**
     * Offers the image as a file URI, together with the quote text, to any app that accepts
     * images; any failure is only printed.
     */
    public void shareNative(String filename, String quote) {
        try {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/*");
            share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + filename));
            share.putExtra(Intent.EXTRA_TEXT, quote);
            startActivity(share);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restricted to one package, so startActivity throws when that app is not installed; the catch
     * then shows a toast.
     */
    public void shareInstagrame(String filename, String quote) {
        try {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/*");
            share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + filename));
            share.putExtra(Intent.EXTRA_TEXT, quote);
            share.setPackage("com.instagram.android");
            startActivity(share);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.showTost(this, "Error", "Instagram App is not installed in your device", R.drawable.info, 1000);
        }
    }

    /**
     * Called at startup, after each ad is closed, and whenever an ad falls due before one has
     * loaded.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("39B6E42EE9D4C298163F2451531F8B2A").addTestDevice("C9D007EA0AFA383908D9C9BBA04E43F2").addTestDevice("52601FD6BE166B24181656D25098AA8B").build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Option 0 only saves the image, since shareIntent always adds it to the gallery; option 1
     * logs a typed share event and uses the single-package share; any other index opens the
     * general share.
     */
    public void showShareDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(R.array.options, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The 'which' argument contains the index position
                // of the selected item
                if (which == 0) {
                    Utils.showTost(HomeActivity.this, "Alert", "saved to camera roll", R.drawable.info, 1000);
                    shareIntent(llQuoteView, false, false);
                } else if (which == 1) {
                    articleParams = new HashMap<>();
                    articleParams.put("Type", "Instagram");
                    mFlurryAgent.logEvent("Shared", articleParams);
                    shareIntent(llQuoteView, false, true);
                } else {
                    articleParams = new HashMap<>();
                    shareIntent(llQuoteView, true, false);
                }
            }
        });
        builder.create().show();
    }

    /**
     * On success, the fetched values are activated and both ratios are read, and absent keys fall
     * back to the defaults of 15 and 25; on failure the current ratios stay.
     */
    public void fetchConfig() {
        long cacheExpiration = 3600; // 1 hour in seconds
        // If your app is using developer mode, cacheExpiration is set to 0, so each fetch will
        // retrieve values from the service.
        if (mFirebaseRemoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
            cacheExpiration = 0;
        }

        mFirebaseRemoteConfig.fetch(cacheExpiration)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        // Make the fetched config available via FirebaseRemoteConfig get<type> calls.
                        mFirebaseRemoteConfig.activateFetched();
                        // The long values are narrowed to int for the modulo in showAds.
                        ratioAppRated = (int) mFirebaseRemoteConfig.getLong(appName + "_app_rated");
                        ratioAppNoRated = (int) mFirebaseRemoteConfig.getLong(appName + "_app_no_rated");
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // There has been an error fetching the config
                        Log.w("TAG", "Error fetching config: " +
                                e.getMessage());
                    }
                });
    }

    /**
     * These Flurry callbacks have no effect on this activity.
     */
    @Override
    public void onAdClicked(String arg0) {
    }

    @Override
    public void onAdClosed(String arg0) {
    }

    @Override
    public void onAdOpened(String arg0) {
    }

    @Override
    public void onApplicationExit(String arg0) {
    }

    @Override
    public void onRenderFailed(String arg0) {
    }

    @Override
    public void onRendered(String arg0) {
    }

    @Override
    public void spaceDidFailToReceiveAd(String arg0) {
    }

    @Override
    public void onVideoCompleted(String arg0) {
    }

    /**
     * Approves every ad for every space and ad type.
     */
    @Override
    public boolean shouldDisplayAd(String arg0, FlurryAdType arg1) {
        return true;
    }

    @Override
    public void spaceDidReceiveAd(String adSpace) {
        // Records that Flurry delivered an ad to a space.
        isFlurryReady = true;
    }

    /**
     * Purchase updates are ignored here; premium status is read through SettingsManager.isPremium.
     */
    @Override
    public void onPurchasesUpdated(int responseCode, @Nullable List<Purchase> purchases) {
    }
}
