/*
 * Exercises ImagePickerActivity for both options. Each test builds it with the option extra,
 * answers the activity it started for a result, and reads the result code and the path extra it
 * set.
 */
package evrevel.leddigiclock.livewp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerActivityTest {

    private static ImagePickerActivity open(int option) {
        Intent intent = new Intent().putExtra("image_picker_option", option);
        // Setup runs onCreate with no saved state, so the camera or gallery request starts at
        // once.
        return Robolectric.buildActivity(ImagePickerActivity.class, intent).setup().get();
    }

    @Test
    public void theCameraWritesToAnOutputUriThatIsReturned() {
        ImagePickerActivity picker = open(0);
        ShadowActivity.IntentForResult camera = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertNotNull(output);

        // The camera answers with a null data intent, so the path returned must be the
        // EXTRA_OUTPUT Uri that was created before the capture.
        shadowOf(picker).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(output, shadowOf(picker).getResultIntent().getParcelableExtra("path"));
    }

    @Test
    public void theGalleryReturnsThePickedUriOrCancels() {
        ImagePickerActivity picker = open(1);
        Intent gallery = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/3");
        // The gallery's data Uri is passed into path unchanged.
        shadowOf(picker).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, shadowOf(picker).getResultIntent().getParcelableExtra("path"));

        // A second instance is built, because the first one has already finished.
        ImagePickerActivity cancelled = open(1);
        // A cancel with null data gives RESULT_CANCELED.
        shadowOf(cancelled).receiveResult(shadowOf(cancelled).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
    }
}
