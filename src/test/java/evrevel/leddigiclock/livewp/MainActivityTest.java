/*
 * Tests the home screen by clicking each button and reading the next started intent. It covers
 * setting the wallpaper with and without a live-wallpaper preview activity, the settings button,
 * and the trending link taken from a remote list or a built-in one. It also covers the store
 * links, plus the banner and remote-config default that setup leaves in place.
 */
package evrevel.leddigiclock.livewp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import evrevel.leddigiclock.livewp.util.blackConst;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Package names the trending link may point to when no remote list is set, or when the remote
     * list yields no names.
     */
    private static final List<String> BUILT_IN = Arrays.asList("evrevel.mynameddd.livewp",
            "evrevel.neondigiclock.livewp", "evrevel.dddclock.livewp", "evrevel.multicolor.livewp",
            "evrevel.superclock.livewp");
    private MainActivity home;

    @Before
    public void openHome() {
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private Intent click(int id) {
        home.findViewById(id).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    private String trendingPackage() {
        // Strips the link prefix and returns the rest, so TREND_APP_LINK followed by a.one gives
        // a.one.
        String link = click(R.id.txtTrendingApp).getDataString();
        assertTrue(link.startsWith(blackConst.TREND_APP_LINK));
        return link.substring(blackConst.TREND_APP_LINK.length());
    }

    @Test
    public void setWallpaperOpensThePreviewWithThisClockChosen() {
        // checkActivities(true) makes startActivity fail for an intent that no activity resolves,
        // so the preview path works only if a matching activity is registered.
        shadowOf(home.getApplication()).checkActivities(true);
        ComponentName preview = new ComponentName("android.wallpaper", "LivePreview");
        shadowOf(home.getPackageManager()).addActivityIfNotPresent(preview);
        IntentFilter filter = new IntentFilter(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // Registers an activity under an arbitrary component that answers
        // ACTION_CHANGE_LIVE_WALLPAPER with the default category.
        shadowOf(home.getPackageManager()).addIntentFilterForActivity(preview, filter);

        Intent intent = click(R.id.txtSetWallpaper);
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
        // The extra names this app's MyWallpaperService as the live wallpaper to show.
        assertEquals(new ComponentName(home, MyWallpaperService.class),
                intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
    }

    @Test
    public void withoutAPreviewSetWallpaperLeadsToTheChooser() {
        shadowOf(home.getApplication()).checkActivities(true);
        // With checks on and no preview activity registered, the click falls back to
        // SetWallpaperActivity.
        Intent fallback = click(R.id.txtSetWallpaper);
        assertEquals(SetWallpaperActivity.class.getName(), fallback.getComponent().getClassName());
        // Checks are turned off again so that SetWallpaperActivity's start of the chooser, which
        // nothing here resolves, does not fail.
        shadowOf(home.getApplication()).checkActivities(false);

        SetWallpaperActivity screen = Robolectric.buildActivity(SetWallpaperActivity.class, fallback).setup().get();
        assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, shadowOf(screen).getNextStartedActivity().getAction());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theSettingsButtonOpensTheNightClock() {
        assertEquals(NightClockActivity.class.getName(), click(R.id.txtSettings).getComponent().getClassName());
    }

    @Test
    public void trendingTakesTheRemoteListElseTheBuiltInOne() {
        assertTrue(BUILT_IN.contains(trendingPackage()));

        // Remote entries are separated by &&, so this list gives the two names a.one and b.two.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.singletonMap("trending", "a.one&&b.two"));
        // The pick may differ from click to click, so twenty clicks check that every pick comes
        // from the remote list.
        for (int i = 0; i < 20; i++) {
            assertTrue(Arrays.asList("a.one", "b.two").contains(trendingPackage()));
        }

        // A value made only of separators yields no names, so the link falls back to the built-in
        // list.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.singletonMap("trending", "&&&&"));
        assertTrue(BUILT_IN.contains(trendingPackage()));
    }

    @Test
    public void moreAppsRateAndShareOpenTheStoreLinks() {
        Intent more = click(R.id.txtMoreApp);
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals(blackConst.MORE_APP_LINK, more.getDataString());

        Intent rate = click(R.id.txtRateApp);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(blackConst.RATE_APP_LINK, rate.getDataString());

        Intent share = click(R.id.txtShareApp);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Sharing sends the rate link as plain text.
        assertEquals(blackConst.RATE_APP_LINK, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void setUpRunsTheConsentBannerAndRemoteDefaults() {
        // Runs every pending main-looper task with no time limit, so any work posted during setup
        // has run before the banner is read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup banner = home.findViewById(R.id.ad_view_container);
        assertTrue(banner.getChildAt(0) instanceof AdView);
        // The remote default for trending is the empty string until a test sets another value.
        assertEquals("", FirebaseRemoteConfig.getInstance().getString("trending"));
    }
}
