/*
 * Checks how AdManager counts showInter calls, kept in CommonPref's inter count, and that it shows
 * an ad only on its turn. The ad is an anonymous InterstitialAd that counts its show calls. It is
 * set only after the constructor's load has been answered on the looper.
 */
package evrevel.leddigiclock.livewp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private int shown;

    @Test
    public void everySecondCallIsAnAdTurnThatShowsALoadedAdAndLoadsAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager adManager = new AdManager(activity);
        // Lets any answer to the constructor's load land first; otherwise it would overwrite the
        // ad set below.
        shadowOf(Looper.getMainLooper()).idle();
        adManager.interstitialAd = new InterstitialAd() {
            @Override
            public void show(Activity over) {
                shown++;
            }
        };

        // Trace: the first call stores count 2 and shows nothing; the second, an ad turn, shows
        // the ad and stores 1.
        adManager.showInter(activity);
        assertEquals(0, shown);
        assertEquals(2, new CommonPref(activity).getInterCountPref());

        adManager.showInter(activity);
        assertEquals(1, shown);
        assertEquals(1, new CommonPref(activity).getInterCountPref());
        // The new load's answer, no ad, replaces the shown one.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(adManager.interstitialAd);

        // Two more calls include one ad turn, but with no ad loaded nothing is shown.
        adManager.showInter(activity);
        adManager.showInter(activity);
        assertEquals(1, shown);
    }
}
