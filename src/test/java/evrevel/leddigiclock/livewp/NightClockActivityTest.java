/*
 * Checks NightClockActivity, which keeps the screen on and draws the clock; the tests read its
 * frames from a BitmapSurfaceHolder made before the activity starts. One test follows the drawing
 * from resume until pause. The other taps the NightClockView to find its settings icon, then
 * builds the SettingsActivity from the intent that tap sent.
 */
package evrevel.leddigiclock.livewp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.Date;

import evrevel.leddigiclock.livewp.util.CommonPref;
import evrevel.leddigiclock.livewp.util.NightClockView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = BitmapSurfaceHolder.ShadowSurfaceView.class)
public class NightClockActivityTest {

    @Test
    public void drawsTheClockOverTheBackgroundColourBetweenResumeAndPause() throws Exception {
        CommonPref pref = new CommonPref(RuntimeEnvironment.getApplication());
        pref.setBackgroundColorPref(Color.DKGRAY);
        pref.setTimeFormatPref(true);
        // Made before setup so the activity's first frames are caught.
        BitmapSurfaceHolder surface = new BitmapSurfaceHolder(320, 470);
        Date before = new Date();
        ActivityController<NightClockActivity> clock = Robolectric.buildActivity(NightClockActivity.class).setup();
        assertTrue((clock.get().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        // awaitFrame waits for a drawn frame; the pause check below waits in real time with
        // Thread.sleep, not on the looper.
        assertEquals(Color.DKGRAY, surface.awaitFrame().getPixel(1, 1));
        MyWallpaperServiceTest.assertShows(surface.frameTexts, "HH:mm", before);
        // The night clock's date is expected in the long form, e.g. 5 March 2024.
        MyWallpaperServiceTest.assertShows(surface.frameTexts, "d MMMM yyyy", before);

        // After pause the frame count must stay the same over 100 ms of real time.
        clock.pause();
        int frames = surface.frames;
        Thread.sleep(100);
        assertEquals(frames, surface.frames);
    }

    @Test
    public void aTapOnTheSettingsIconOpensSettingsWithoutTheBackgroundRow() throws Exception {
        BitmapSurfaceHolder surface = new BitmapSurfaceHolder(320, 470);
        ActivityController<NightClockActivity> clock = Robolectric.buildActivity(NightClockActivity.class).setup();
        surface.awaitFrame();
        // Paused so no drawing runs during the taps.
        clock.pause();
        NightClockView view = clock.get().nightClockView;

        // A tap at (5,5), away from the icon, starts nothing.
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(null, shadowOf(clock.get()).getNextStartedActivity());
        // The icon's top left corner, as drawn: half the width less a twentieth, 1/12 above the bottom.
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 160 - 16 + 2, 470 - 470 / 12f + 2, 0));
        Intent settings = shadowOf(clock.get()).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        // The extra isNightClock=1 tells the settings screen that the night clock opened it.
        assertEquals(1, settings.getIntExtra("isNightClock", 0));

        // Built from the captured intent so that its extra reaches the screen; the 100 ms idle
        // lets the screen's posted setup run before its rows are checked.
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class, settings).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.GONE, screen.findViewById(R.id.layoutClockBackground).getVisibility());
        assertNotEquals(View.GONE, screen.findViewById(R.id.layoutClock).getVisibility());
    }
}
