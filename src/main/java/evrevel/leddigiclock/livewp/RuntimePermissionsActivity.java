package evrevel.leddigiclock.livewp;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Asks for the permissions that a picture from the camera or gallery needs, and reports the
 * outcome to the subclass under the request code.
 */
public abstract class RuntimePermissionsActivity extends AppCompatActivity {
    public static final int REQUEST_GALLERY = 200;

    public abstract void onPermissionsGranted(int requestCode);

    public abstract void onPermissionsDenied(int requestCode);

    private static String[] galleryPermissions() {
        // From API 33 the gallery needs READ_MEDIA_IMAGES; older versions use
        // READ_EXTERNAL_STORAGE.
        String readImages = Build.VERSION.SDK_INT >= 33
                ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        return new String[]{Manifest.permission.CAMERA, readImages};
    }

    /**
     * Calls onPermissionsGranted(200) at once when both permissions are held, else after the
     * user has answered the request.
     */
    public void startGalleryCheck() {
        String[] permissions = galleryPermissions();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                // If any permission is missing, the whole set is requested together, so one result
                // covers both.
                ActivityCompat.requestPermissions(this, permissions, REQUEST_GALLERY);
                return;
            }
        }
        onPermissionsGranted(REQUEST_GALLERY);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result means the request was interrupted, which is no grant.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            // Every entry must be granted; a single denial makes the whole request denied.
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            onPermissionsGranted(requestCode);
        } else {
            onPermissionsDenied(requestCode);
        }
    }
}
