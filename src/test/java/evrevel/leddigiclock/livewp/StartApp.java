/*
 * Walks the app from the launcher intent through every activity that starts another, then saves
 * the last screen and one wallpaper frame as PNG files. Each activity gets 6 s of main-looper
 * time, more than the splash's 5 s timeout, so a timed move onward happens within it. The loop
 * stops at the first activity that starts nothing.
 */
package evrevel.leddigiclock.livewp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.BatteryManager;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.View;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app under Robolectric as Android would: the providers of the manifest, the
 * launcher's intent, the main looper run past the splash; the screen it reaches goes to
 * target/home.png. Then the wallpaper picker's part: the manifest's wallpaper service, its engine
 * on a 1080x1920 surface, one frame to target/wallpaper.png.
 * Run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = BitmapSurfaceHolder.ShadowEngine.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both providers are set up before any activity, as Android starts providers before the
        // first activity; the lifecycle initializer is what lets foreground events reach the app.
        Robolectric.setupContentProvider(PicassoProvider.class);
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        // The device's battery, which the clock shows.
        shadowOf(app.getSystemService(BatteryManager.class)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 80);

        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        while (intent != null) {
            // The next activity class is taken from the intent's component; asSubclass throws
            // ClassCastException if that class is not an Activity.
            Class<? extends Activity> next = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // Built with the intent itself, so its extras reach the activity.
            activity = Robolectric.buildActivity(next, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            // Null when the activity started nothing, which ends the loop.
            intent = shadowOf(activity).getNextStartedActivity();
        }
        // The decor view is drawn at its laid-out size into an ARGB bitmap.
        View screen = activity.getWindow().getDecorView();
        Bitmap home = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(home));
        write(home, "target/home.png");

        // The first service in this package that answers the wallpaper interface; get(0) throws if
        // there is none.
        String service = app.getPackageManager().queryIntentServices(
                new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(app.getPackageName()),
                PackageManager.GET_META_DATA).get(0).serviceInfo.name;
        WallpaperService wallpaper = Robolectric.buildService(
                Class.forName(service).asSubclass(WallpaperService.class)).create().get();
        WallpaperService.Engine engine = wallpaper.onCreateEngine();
        BitmapSurfaceHolder surface = new BitmapSurfaceHolder(1080, 1920);
        // Frames the engine as the wallpaper picker would, as startEngine in
        // MyWallpaperServiceTest does.
        engine.onSurfaceChanged(surface, PixelFormat.RGBA_8888, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
        write(surface.frame, "target/wallpaper.png");
        System.out.println("Reached " + activity.getClass().getSimpleName()
                + "; wrote target/home.png and target/wallpaper.png");
    }

    /**
     * PNG is lossless, so the quality value 100 has no effect; an existing file is overwritten,
     * and the target directory must already exist.
     */
    private static void write(Bitmap bitmap, String path) throws Exception {
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
