/*
 * Checks the live wallpaper engine by rendering it under Robolectric into a BitmapSurfaceHolder.
 * The tests then read back the holder's last frame bitmap, its count of frames and the texts it
 * recorded. Each test first writes settings through CommonPref, so the engine sees them when
 * startEngine builds it. The main looper is then idled or advanced to run the redraws the engine
 * schedules. The pixel at (1,1) is read as the background colour or picture.
 */
package evrevel.leddigiclock.livewp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.BatteryManager;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import evrevel.leddigiclock.livewp.util.CommonPref;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {BitmapSurfaceHolder.ShadowEngine.class, ShadowMediaImages.class})
public class MyWallpaperServiceTest {
    private Context context;
    private CommonPref pref;
    private BitmapSurfaceHolder surface;
    private WallpaperService.Engine engine;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        pref = new CommonPref(context);
    }

    private void startEngine() {
        // A new service and engine on every call, so calling startEngine again after changing
        // prefs, as drawsEachBackgroundChoice does, starts from the new settings and replaces both
        // fields.
        engine = Robolectric.buildService(MyWallpaperService.class).create().get().onCreateEngine();
        surface = new BitmapSurfaceHolder(540, 960);
        // Handing the engine a surface and idling the looper yields the first frame;
        // redrawsEvery500msOnlyWhileVisible counts this as frame 1.
        engine.onSurfaceChanged(surface, PixelFormat.RGBA_8888, 540, 960);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int corner() {
        return surface.frame.getPixel(1, 1);
    }

    private int picture(int index) throws Exception {
        // Reads asset bg(index+1).jpg, so picture(5) decodes bg6.jpg, and returns its pixel at
        // (1,1) for comparison with the frame's corner.
        return BitmapFactory.decodeStream(context.getAssets().open("evrevel/bg" + (index + 1) + ".jpg")).getPixel(1, 1);
    }

    /** Asserts that the frame shows the time in the given pattern, as read before or after it. */
    static void assertShows(List<String> texts, String pattern, Date before) {
        // The minute or second may tick over between taking before and drawing, e.g. 10:59 before
        // and 11:00 at draw time, so formatting either instant is accepted; the English locale
        // fixes the day names and AM/PM markers.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        assertTrue(texts + " lacks " + pattern, texts.contains(format.format(before)) || texts.contains(format.format(new Date())));
    }

    @Test
    public void drawsTheClockFromTheSavedSettings() {
        // Background choice 1 draws the saved colour. Date format 9 is checked below as
        // yyyy-MM-dd. The battery shadow's 57 should appear as the text 57%.
        pref.setBackgroundPref(1);
        pref.setBackgroundColorPref(Color.BLUE);
        pref.setClockColorPref(Color.RED);
        pref.setTimeFormatPref(true);
        pref.setDateFormatPref(9);
        shadowOf(context.getSystemService(BatteryManager.class)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 57);
        // Taken before the engine starts, so the drawn time is no earlier than this.
        Date before = new Date();
        startEngine();

        assertEquals(Color.BLUE, corner());
        List<String> texts = surface.frameTexts;
        assertShows(texts, "HH:mm", before);
        assertShows(texts, "yyyy-MM-dd", before);
        assertShows(texts, "EEEE", before);
        assertShows(texts, "ss", before);
        assertTrue(texts.contains("57%"));
        assertFalse(texts.contains("AM") || texts.contains("PM"));
        // Counts exact clock-colour pixels over the whole 540x960 frame; more than 500 shows that
        // the digits were painted red, not only recorded as text.
        int red = 0;
        for (int x = 0; x < 540; x++) {
            for (int y = 0; y < 960; y++) {
                red += surface.frame.getPixel(x, y) == Color.RED ? 1 : 0;
            }
        }
        assertTrue(red > 500);
    }

    @Test
    public void twelveHourClockShowsAmPmAndTheChosenDateFormat() {
        // 12-hour time with date format 11 (dd.MM.yyyy below) and seconds off; the exact count of
        // five texts catches any extra text such as seconds.
        pref.setTimeFormatPref(false);
        pref.setDateFormatPref(11);
        pref.setShowSecondsPref(false);
        Date before = new Date();
        startEngine();

        List<String> texts = surface.frameTexts;
        assertShows(texts, "hh:mm", before);
        assertShows(texts, "a", before);
        assertShows(texts, "dd.MM.yyyy", before);
        assertEquals(5, texts.size());
    }

    @Test
    public void drawsEachBackgroundChoice() throws Exception {
        startEngine();
        // With no prefs written, the background is black.
        assertEquals(Color.BLACK, corner());

        // Background choice 2 draws a bundled picture; index 5 is read from bg6.jpg.
        pref.setBackgroundPref(2);
        pref.setWallpaperBackgroundPref(5);
        startEngine();
        assertEquals(picture(5), corner());

        pref.setBackgroundPref(3);
        // Choice 3 draws the photo behind a Uri; ShadowMediaImages serves a one-colour magenta PNG
        // there.
        pref.setMyphotoBackgroundPref(ShadowMediaImages.photo(context.getContentResolver(), "content://media/external/images/media/7", Color.MAGENTA).toString());
        startEngine();
        assertEquals(Color.MAGENTA, corner());
    }

    @Test
    public void redrawsEvery500msOnlyWhileVisible() {
        startEngine();
        // 500 ms after the first frame one redraw has run, giving 2 frames.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(2, surface.frames);

        // While hidden, 2 seconds, four redraw periods, add no frames.
        engine.onVisibilityChanged(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(2, surface.frames);

        // Becoming visible draws at once, without waiting a period.
        engine.onVisibilityChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, surface.frames);
    }

    @Test
    public void reloadsThePicturesOnlyAfterTheSettingsScreenWasOpened() throws Exception {
        // No picture index saved, so choice 2 starts on picture 0, bg1.jpg.
        pref.setBackgroundPref(2);
        startEngine();
        assertEquals(picture(0), corner());

        // A new picture index alone is not seen at the next redraw.
        pref.setWallpaperBackgroundPref(7);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(picture(0), corner());

        // Raising the settings flag makes the next redraw reload the pictures, and the engine
        // lowers the flag again.
        pref.setSettingsPref(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(picture(7), corner());
        assertFalse(pref.getSettingsPref());
    }
}
