/*
 * Home screen that wires six image buttons to actions: the live wallpaper picker, a night clock
 * screen, store links and a share sheet. onCreate posts setContent to run 100 ms later. That call
 * starts the user consent flow, attaches the click handlers, loads a banner, sets up Remote Config
 * and starts one interstitial load. Remote Config supplies the list of package names that the
 * trending button picks from at random. The interstitial is shown after the wallpaper or
 * night-clock action and then dropped. Because it is loaded only once here, at most one such click
 * per activity instance shows an ad.
 */
package evrevel.leddigiclock.livewp;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import evrevel.leddigiclock.livewp.util.AdManagerBanner;
import evrevel.leddigiclock.livewp.util.blackConst;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.Random;

public class MainActivity extends Activity implements View.OnClickListener {
    ImageView txtTrendingApp, txtMoreApp, txtSetWallpaper, txtSettings, txtRateApp, txtShareApp;
    Random random = new Random();
    /**
     * Assigned in setUpFireBaseRemoteConfig; getTrending reads it, and only a click reaches
     * getTrending after setContent has run.
     */
    FirebaseRemoteConfig mFirebaseRemoteConfig;
    InterstitialAd interstitialAd;
    private ConsentInformation consentInformation;
    private ConsentForm consentForm;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mainactivity);
        Handler handler = new Handler();
        handler.postDelayed(this::setContent, 100);
    }

    /**
     * Registers defaults from the XML resource, limits fetching to once per hour, then fetches and
     * activates. The empty listener means nothing waits for the result, so until activation
     * getString returns the default or a previously activated value.
     */
    private void setUpFireBaseRemoteConfig() {
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

        long cacheExpiration = 3600; // 1 hour in seconds.

        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(cacheExpiration)
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);

        mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(this, task -> {
        });
    }

    private void setContent() {
        // Runs before the views are wired; the consent request is asynchronous, so the rest of
        // setContent does not wait for it.
        openConcentForm();
        txtTrendingApp = findViewById(R.id.txtTrendingApp);
        txtMoreApp = findViewById(R.id.txtMoreApp);
        txtSetWallpaper = findViewById(R.id.txtSetWallpaper);
        txtSettings = findViewById(R.id.txtSettings);
        txtRateApp = findViewById(R.id.txtRateApp);
        txtShareApp = findViewById(R.id.txtShareApp);
        txtTrendingApp.setOnClickListener(this);
        txtMoreApp.setOnClickListener(this);
        txtSetWallpaper.setOnClickListener(this);
        txtSettings.setOnClickListener(this);
        txtRateApp.setOnClickListener(this);
        txtShareApp.setOnClickListener(this);


        AdManagerBanner adManagerBanner = new AdManagerBanner();
        adManagerBanner.loadRectBanner(findViewById(R.id.ad_view_container), this);

        setUpFireBaseRemoteConfig();
        loadInter(this);
    }

    /**
     * Requests updated consent information and goes on to loadForm only on success with a form
     * available; failures are only logged.
     */
    private void openConcentForm() {
        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        consentInformation = UserMessagingPlatform.getConsentInformation(this);

        consentInformation.requestConsentInfoUpdate(
                this,
                params,
                () -> {
                    if (consentInformation.isConsentFormAvailable()) {
                        Log.e("============", "onConsentInfoUpdateSuccess: " );
                        loadForm();
                    } else {
                        Log.e("============", "onConsentInfoUpdateSuccessopooppopopo: " );
                    }
                },
                requestConsentError -> {
                    Log.e("=============", "onConsentInfoUpdateFailure: "+requestConsentError.getMessage() );
                });

    }

    /**
     * Loads the consent form and shows it only while the consent status is REQUIRED. On dismissal,
     * Mobile Ads is initialized if consent is now OBTAINED, and loadForm runs again. That repeat
     * shows the form again only while consent is still REQUIRED, so the chain stops otherwise.
     * Load errors are ignored.
     */
    public void loadForm() {
        UserMessagingPlatform.loadConsentForm(
                this,
                form -> {
                    this.consentForm = form;
                    if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                        consentForm.show(
                                this,
                                formError -> {
                                    // Handle dismissal by reloading form.
                                    if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED) {
                                        MobileAds.initialize(getApplicationContext(), initializationStatus -> {
                                        });
                                    }

                                    loadForm();
                                });
                    }
                },
                formError -> {
                }
        );
    }

    /**
     * Returns one package name chosen uniformly at random. It picks from the "trending" Remote
     * Config value split on "&&" when that value is non-empty, or from the built-in five
     * otherwise.
     */
    private String getTrending() {
        String[] stockArr = {"evrevel.mynameddd.livewp", "evrevel.neondigiclock.livewp", "evrevel.dddclock.livewp", "evrevel.multicolor.livewp", "evrevel.superclock.livewp"};
        String value = mFirebaseRemoteConfig.getString("trending");

        if (!value.isEmpty()) {
            stockArr = value.split("&&");
            // An empty array occurs when the value holds only separators: "&&" splits to length 0,
            // and nextInt(0) would throw IllegalArgumentException without this fallback.
            if (stockArr.length == 0) {
                stockArr = new String[]{"evrevel.mynameddd.livewp", "evrevel.neondigiclock.livewp", "evrevel.dddclock.livewp", "evrevel.multicolor.livewp", "evrevel.superclock.livewp"};
            }
        }

        // Example: "a&&b" gives two entries, and nextInt(2) picks index 0 or 1.
        return stockArr[random.nextInt(stockArr.length)];
    }

    /**
     * Opens the system live wallpaper picker preselected on MyWallpaperService; if no activity
     * handles that intent, SetWallpaperActivity opens instead.
     */
    private void setWallpaper() {
        try {
            Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(this, MyWallpaperService.class));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(this, SetWallpaperActivity.class));
        }

    }

    private void gotoSettings() {
        startActivity(new Intent(this, SettingsActivity.class));
    }

    private void gotoNightClock() {
        startActivity(new Intent(this, NightClockActivity.class));
    }

    private void openTrendingApps() {
        // Appends the random package name from getTrending to TREND_APP_LINK.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(blackConst.TREND_APP_LINK + getTrending())));

    }

    private void openRateApp() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(blackConst.RATE_APP_LINK)));
    }

    /**
     * Sends the RATE_APP_LINK text to any app that accepts plain-text ACTION_SEND.
     */
    private void openShareApp() {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, blackConst.RATE_APP_LINK);
        shareIntent.setType("text/plain");
        startActivity(shareIntent);
    }

    private void openMoreApp() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(blackConst.MORE_APP_LINK)));
    }

    /**
     * Loads the interstitial that the set-wallpaper and night-clock clicks show; it stays null
     * until a load succeeds.
     */
    public void loadInter(Context context) {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(context, blackConst.INTER_AD_PUB_ID, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                interstitialAd = null;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Branches on the view id; ids not listed do nothing.
        switch (v.getId()) {
            case R.id.txtTrendingApp:
                openTrendingApps();
                break;
            case R.id.txtMoreApp:
                openMoreApp();
                break;
            case R.id.txtSetWallpaper:
                // The ad is shown after the next activity is started, then cleared so the same ad
                // is never shown twice; no new load follows.
                setWallpaper();
                if (interstitialAd != null) {
                    interstitialAd.show(this);
                    interstitialAd = null;
                }
                break;
            case R.id.txtSettings:
                // The txtSettings button starts NightClockActivity through gotoNightClock, with
                // the same ad handling as the wallpaper case.
                gotoNightClock();
                if (interstitialAd != null) {
                    interstitialAd.show(this);
                    interstitialAd = null;
                }
                break;
            case R.id.txtRateApp:
                openRateApp();
                break;
            case R.id.txtShareApp:
                openShareApp();
                break;
        }
    }

}
