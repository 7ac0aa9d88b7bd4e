/*
 * Checks that MyApplication's AppOpenManager shows a loaded app-open ad over the activity that
 * brings the app to the foreground, then drops it. The lifecycle initializer is set up first so
 * foreground events reach the manager. The anonymous AppOpenAd records the activity it was shown
 * over.
 */
package evrevel.leddigiclock.livewp.util;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.google.android.gms.ads.appopen.AppOpenAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import evrevel.leddigiclock.livewp.MyApplication;

@RunWith(RobolectricTestRunner.class)
public class AppOpenManagerTest {
    private Activity shownOver;

    @Test
    public void comingToTheForegroundShowsTheLoadedAdOverTheCurrentActivity() {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        AppOpenManager manager = ((MyApplication) RuntimeEnvironment.getApplication()).appOpenManager;
        // Set before any activity starts, so the first foreground event finds a loaded ad.
        manager.appOpenAd = new AppOpenAd() {
            @Override
            public void show(Activity activity) {
                shownOver = activity;
            }
        };

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertSame(activity, shownOver);
        // After showing, the manager holds no ad.
        assertNull(manager.appOpenAd);
    }
}
