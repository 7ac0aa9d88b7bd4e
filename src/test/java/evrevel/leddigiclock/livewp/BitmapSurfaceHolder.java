/*
 * Gives tests a SurfaceHolder backed by one ARGB bitmap. lockCanvas hands out a Canvas on that
 * bitmap which records each drawText string, and unlockCanvasAndPost snapshots the bitmap and
 * those strings and wakes awaitFrame. The latest holder built is kept in the static current, which
 * both shadows return, so a test must build the holder before the engine or view asks for it.
 * Callback registration and the size, type, format and keep-screen-on setters do nothing.
 */
package evrevel.leddigiclock.livewp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * The surface that the host would attach: each frame is drawn into a bitmap, and a posted frame
 * is kept with the texts drawn on it. The two shadows hand it to the wallpaper engine and to
 * SurfaceViews.
 */
public class BitmapSurfaceHolder implements SurfaceHolder {
    /**
     * Replaced by each new holder; the shadows return null until one has been built.
     */
    public static BitmapSurfaceHolder current;

    private final Bitmap bitmap;
    /**
     * Texts of the frame being drawn. Each lockCanvas makes a new list, so a frame's list holds
     * only its own texts.
     */
    private List<String> drawing = new ArrayList<>();
    /**
     * Immutable copy of the bitmap at the last post, so drawing that comes later cannot change it.
     */
    public Bitmap frame;
    public List<String> frameTexts;
    /**
     * Number of posts; awaitFrame waits for this count to change.
     */
    public int frames;

    public BitmapSurfaceHolder(int width, int height) {
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        current = this;
    }

    @Override
    public Canvas lockCanvas() {
        drawing = new ArrayList<>();
        // Only the drawText(String, float, float, Paint) overload is recorded; the other drawText
        // overloads draw without being recorded.
        return new Canvas(bitmap) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawing.add(text);
                super.drawText(text, x, y, paint);
            }
        };
    }

    @Override
    public synchronized void unlockCanvasAndPost(Canvas canvas) {
        frame = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        // The list itself is handed over. Because the next lockCanvas makes a new list instead of
        // clearing this one, frameTexts stays as it was posted.
        frameTexts = drawing;
        frames++;
        // Wakes an awaitFrame that is blocked on this same monitor.
        notifyAll();
    }

    /** Waits for the next posted frame, as long as a drawing thread takes to post it. */
    public synchronized Bitmap awaitFrame() throws InterruptedException {
        int seen = frames;
        // Gives up after 10 s of wall time and returns the last frame, which is null if none was
        // ever posted. wait(1000) releases the monitor so the drawing thread can post, and checks
        // the clock again at least once a second.
        long end = System.currentTimeMillis() + 10000;
        while (frames == seen && System.currentTimeMillis() < end) {
            wait(1000);
        }
        return frame;
    }

    @Override
    public Canvas lockCanvas(Rect dirty) {
        return lockCanvas();
    }

    @Override
    public Surface getSurface() {
        return new Surface() {
            @Override
            public boolean isValid() {
                // Always valid, so code that checks isValid before locking goes on to draw.
                return true;
            }
        };
    }

    @Override
    public Rect getSurfaceFrame() {
        // Reports the bitmap's own size; a 1080 by 1920 holder gives 0, 0, 1080, 1920.
        return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    @Override
    public void addCallback(Callback callback) {
    }

    @Override
    public void removeCallback(Callback callback) {
    }

    @Override
    public boolean isCreating() {
        return false;
    }

    @Override
    public void setType(int type) {
    }

    @Override
    public void setFixedSize(int width, int height) {
    }

    @Override
    public void setSizeFromLayout() {
    }

    @Override
    public void setFormat(int format) {
    }

    @Override
    public void setKeepScreenOn(boolean screenOn) {
    }

    @Implements(WallpaperService.Engine.class)
    public static class ShadowEngine {
        @Implementation
        protected SurfaceHolder getSurfaceHolder() {
            // Replaces Engine.getSurfaceHolder, so a wallpaper engine under test draws into
            // current.
            return current;
        }
    }

    @Implements(SurfaceView.class)
    public static class ShadowSurfaceView extends org.robolectric.shadows.ShadowSurfaceView {
        @Implementation
        @Override
        protected SurfaceHolder getHolder() {
            // Replaces SurfaceView.getHolder, so a SurfaceView under test draws into current as
            // well.
            return current;
        }
    }
}
