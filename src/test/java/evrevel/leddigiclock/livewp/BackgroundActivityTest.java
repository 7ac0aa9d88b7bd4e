/*
 * Runs the in-app picture path from start to end under Robolectric. It taps the selection screen's
 * in-app option, opens BackgroundActivity with the intent that tap started, and waits until
 * Picasso has filled a thumbnail. Then it taps that thumbnail, checks the stored preferences, and
 * checks the preview after the selection screen comes back. NATIVE graphics mode gives decoded
 * bitmaps real pixels, so pixel (1,1) of the thumbnail can be compared with pixel (1,1) of the
 * asset.
 */
package evrevel.leddigiclock.livewp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import evrevel.leddigiclock.livewp.util.CommonPref;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackgroundActivityTest {

    private static void idle() {
        // Runs main-looper tasks due within 100 ms of simulated time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static int pixel(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(1, 1);
    }

    @Test
    public void aPickedPictureIsStoredAndShownOnTheSelectionScreen() throws Exception {
        // Registers Picasso's content provider so that Picasso has a context to load from.
        Robolectric.setupContentProvider(PicassoProvider.class);
        ActivityController<BackgroundSelectionActivity> selection = Robolectric.buildActivity(BackgroundSelectionActivity.class).setup();
        idle();
        selection.get().findViewById(R.id.rel_onappBackground).performClick();
        idle();
        Intent open = shadowOf(selection.get()).getNextStartedActivity();
        // Pauses and stops the selection screen while the grid is in front, so that restart and
        // resume later run its refresh as they would on a device.
        selection.pause().stop();

        BackgroundActivity grid = Robolectric.buildActivity(BackgroundActivity.class, open).setup().get();
        idle();
        RecyclerView pictures = grid.findViewById(R.id.clock);
        assertEquals(24, pictures.getAdapter().getItemCount());
        // Adapter position 4 is the fifth cell, and its asset is evrevel/bg5.jpg, so positions
        // start at 0 while the file numbers start at 1.
        RecyclerView.ViewHolder cell = pictures.findViewHolderForAdapterPosition(4);
        ImageView thumbnail = cell.itemView.findViewById(R.id.imageView);
        int picture = BitmapFactory.decodeStream(grid.getAssets().open("evrevel/bg5.jpg")).getPixel(1, 1);
        // Picasso decodes on its own threads and hands the thumbnail over on the main looper.
        for (int i = 0; i < 50 && pixel(thumbnail) != picture; i++) {
            Thread.sleep(100);
            idle();
        }
        assertEquals(picture, pixel(thumbnail));

        cell.itemView.performClick();
        CommonPref pref = new CommonPref(grid);
        // Tapping a grid picture stores background kind 2 and the position 4 as its index, then
        // closes the grid.
        assertEquals(2, pref.getBackgroundPref());
        assertEquals(4, pref.getWallpaperBackgroundPref());
        assertTrue(grid.isFinishing());

        selection.restart().resume();
        idle();
        // The preview on the selection screen is checked only after restart and resume, which is
        // when it shows the stored picture.
        assertEquals(picture, pixel(selection.get().findViewById(R.id.img_onappbackground)));
    }
}
