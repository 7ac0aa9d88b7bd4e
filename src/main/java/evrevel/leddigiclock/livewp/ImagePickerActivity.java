/*
 * Starts the camera or the gallery for a result, hands the resulting Uri back to its caller and
 * finishes, so it shows no screen of its own. The static showImagePickerOptions is separate from
 * that flow: it only shows a two-item dialog and passes the choice to a PickerOptionListener. For
 * the camera, the output Uri is created before the capture, because the camera's result is not
 * read for it. cameraUri is saved with the instance state so that a recreated activity can still
 * return it.
 */
package evrevel.leddigiclock.livewp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

/**
 * Takes a picture with the system camera (extra image_picker_option 0) or picks one from the
 * gallery (1), and returns its Uri under "path".
 */
public class ImagePickerActivity extends Activity {
    /**
     * These request codes are also the values compared against the image_picker_option extra.
     */
    public static final int REQUEST_IMAGE_CAPTURE = 0;
    public static final int REQUEST_GALLERY_IMAGE = 1;

    public interface PickerOptionListener {
        void onTakeCameraSelected();

        void onChooseGallerySelected();
    }

    /**
     * Set in onCreate for the camera path and restored after recreation. It is read in
     * onActivityResult for the camera request only.
     */
    Uri cameraUri;

    public static void showImagePickerOptions(Context context, PickerOptionListener listener) {
        String[] options = {context.getString(R.string.camera), context.getString(R.string.gallery)};
        new AlertDialog.Builder(context)
                .setTitle(R.string.choose_picture)
                .setItems(options, (dialog, which) -> {
                    // which is the index into options, so 0 is the camera and any other index is
                    // the gallery.
                    if (which == 0) {
                        listener.onTakeCameraSelected();
                    } else {
                        listener.onChooseGallerySelected();
                    }
                })
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the outside request is still pending, so only the Uri is restored and no
        // second camera or gallery activity is started.
        if (savedInstanceState != null) {
            cameraUri = savedInstanceState.getParcelable("camera_uri");
            return;
        }
        // Only option 0 takes the camera branch; 1, any other value, and a missing extra (read as
        // -1) all open the gallery.
        if (getIntent().getIntExtra("image_picker_option", -1) == REQUEST_IMAGE_CAPTURE) {
            // The camera writes the picture to a new entry of the media store.
            cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, REQUEST_GALLERY_IMAGE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Without this, a camera result that arrives after recreation would find cameraUri null
        // and report a cancel.
        outState.putParcelable("camera_uri", cameraUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera request ignores data and uses the Uri made in onCreate. The gallery request
        // uses data's Uri, or null when data is null. Any result other than RESULT_OK, or a null
        // Uri, is reported as RESULT_CANCELED.
        Uri picture = requestCode == REQUEST_IMAGE_CAPTURE ? cameraUri : data == null ? null : data.getData();
        if (resultCode == RESULT_OK && picture != null) {
            setResult(RESULT_OK, new Intent().putExtra("path", picture));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
