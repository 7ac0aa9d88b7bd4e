/*
 * Drives BackgroundSelectionActivity through its options and checks the background kind stored in
 * CommonPref: 0 for default, 1 for a colour and 3 for the user's own photo. The in-app option is
 * checked only for the activity it opens. For the own photo, the tests cover both the permission
 * check and the ImagePickerActivity round trip. ShadowMediaImages is used to give a content Uri
 * whose picture is cyan.
 */
package evrevel.leddigiclock.livewp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import com.larswerkman.holocolorpicker.ColorPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import evrevel.leddigiclock.livewp.util.CommonPref;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowMediaImages.class)
public class BackgroundSelectionActivityTest {
    /**
     * The two permissions the gallery check asks for on SDK 33 and later, in the order they are
     * requested.
     */
    private static final String[] GALLERY = {Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES};
    private BackgroundSelectionActivity screen;
    private CommonPref pref;

    @Before
    public void openScreen() {
        screen = Robolectric.buildActivity(BackgroundSelectionActivity.class).setup().get();
        pref = new CommonPref(screen);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private void tap(int id) {
        screen.findViewById(id).performClick();
        idle();
    }

    @Test
    public void defaultStoresZeroAndCloses() {
        // Stores a non-zero kind first, so that the 0 asserted below can only come from the tap.
        pref.setBackgroundPref(2);
        tap(R.id.rel_defBackground);
        assertEquals(0, pref.getBackgroundPref());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void colourStoresOneAndTheColourOnOk() {
        tap(R.id.rel_colorBackground);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((ColorPicker) dialog.findViewById(R.id.picker)).setColor(Color.BLUE);
        // The picker inside the dialog is set to blue before OK, so the stored colour comes from
        // the picker's current value.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, pref.getBackgroundPref());
        assertEquals(Color.BLUE, pref.getBackgroundColorPref());

        // OK with the picker untouched keeps the saved colour.
        tap(R.id.rel_colorBackground);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Color.BLUE, pref.getBackgroundColorPref());
    }

    @Test
    public void inAppPictureOpensTheGrid() {
        tap(R.id.rel_onappBackground);
        assertEquals(BackgroundActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    private Intent chooseGallery() {
        AlertDialog choice = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 of the option dialog is the gallery. The picker is started for a result, so it is
        // read with getNextStartedActivityForResult.
        shadowOf(choice).clickOnItem(1);
        return shadowOf(screen).getNextStartedActivityForResult().intent;
    }

    @Test
    public void ownPhotoWithPermissionsHeldPicksAndStoresThePhoto() {
        // Granting both permissions first means the tap shows the option dialog directly, with no
        // permission request.
        shadowOf(screen.getApplication()).grantPermissions(GALLERY);
        tap(R.id.rel_myphotoBackground);
        Intent picker = chooseGallery();
        assertEquals(ImagePickerActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(1, picker.getIntExtra("image_picker_option", -1));

        // A cancelled pick stores nothing, so the kind stays 0.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertEquals(0, pref.getBackgroundPref());

        Uri uri = ShadowMediaImages.photo(screen.getContentResolver(), "content://media/external/images/media/9", Color.CYAN);
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("path", uri));
        // An OK result with a Uri under path stores kind 3 and the Uri as a string. The preview
        // already shows the cyan picture, without any looper idle.
        assertEquals(3, pref.getBackgroundPref());
        assertEquals(uri.toString(), pref.getMyphotoBackgroundPref());
        ImageView preview = screen.findViewById(R.id.img_myhpotobackground);
        assertEquals(Color.CYAN, ((BitmapDrawable) preview.getDrawable()).getBitmap().getPixel(1, 1));
    }

    @Test
    public void ownPhotoAsksForPermissionsAndOnlyAGrantLeadsToTheChoice() {
        // Nothing is granted here, so the tap requests both permissions under code 200.
        tap(R.id.rel_myphotoBackground);
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertEquals(200, request.requestCode);
        assertEquals(2, request.requestedPermissions.length);

        // One denial out of two answers counts as a denial, so no option dialog appears.
        screen.onRequestPermissionsResult(200, GALLERY, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        screen.onRequestPermissionsResult(200, GALLERY, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // With both granted the option dialog appears. Item 0 starts the picker with option 0, the
        // camera.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(0, shadowOf(screen).getNextStartedActivityForResult().intent.getIntExtra("image_picker_option", -1));
    }
}
