/*
 * Checks when SplashActivity moves on to MainActivity: with no ad, once a 5 s timeout passes, and
 * never twice. Robolectric's main looper does not advance on its own, so idleFor sets the time.
 * The second test swaps in ShadowLateAd so the test decides when the interstitial arrives.
 */
package evrevel.leddigiclock.livewp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void withNoAdTheSplashOpensHomeAfterFiveSeconds() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // At 4900 ms nothing has started; the next 100 ms reach the 5000 ms timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent home = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The splash finishes itself once it has started home.
        assertTrue(splash.get().isFinishing());
    }

    /** Holds the splash's load callback so that the test decides when its ad arrives. */
    @Implements(InterstitialAd.class)
    public static class ShadowLateAd {
        /**
         * The callback from the latest load, static so the test can reach it.
         */
        static InterstitialAdLoadCallback callback;

        @Implementation
        protected static void load(Context context, String adUnitId, AdRequest adRequest,
                                   InterstitialAdLoadCallback loadCallback) {
            // It never calls back, so no ad arrives until the test calls onAdLoaded.
            callback = loadCallback;
        }
    }

    @Test
    @Config(shadows = ShadowLateAd.class, instrumentedPackages = "com.google.android.gms.ads")
    public void anAdThatLoadsAfterTheTimeoutOpensNoSecondHome() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Exactly the timeout passes while the ad is still pending, so home opens without an ad.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(MainActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());

        int[] shown = {0};
        // The ad now arrives late, and its show calls are counted.
        ShadowLateAd.callback.onAdLoaded(new InterstitialAd() {
            @Override
            public void show(Activity activity) {
                shown[0]++;
            }
        });
        // The late ad starts no second MainActivity and is not shown.
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        assertEquals(0, shown[0]);
    }
}
