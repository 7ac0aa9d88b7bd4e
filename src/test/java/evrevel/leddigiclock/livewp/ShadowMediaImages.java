package evrevel.leddigiclock.livewp;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Decodes the picture behind a Uri for real, as the device does, where Robolectric fakes it. */
@Implements(MediaStore.Images.Media.class)
public class ShadowMediaImages {
    /**
     * Decodes whatever stream the resolver gives for the Uri; BitmapFactory returns null for data
     * it cannot decode.
     */
    @Implementation
    protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
        try (InputStream in = resolver.openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /** Puts a photo of one colour behind the Uri, as the camera or gallery would. */
    public static Uri photo(ContentResolver resolver, String uri, int colour) {
        // Every pixel has the colour, so the one at (1, 1) read by the tests does too.
        Bitmap photo = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(colour);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the colour survives decoding exactly, unlike with JPEG.
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri photoUri = Uri.parse(uri);
        // The supplier makes a new stream for each open, so the Uri can be read more than once.
        shadowOf(resolver).registerInputStreamSupplier(photoUri, () -> new ByteArrayInputStream(png.toByteArray()));
        return photoUri;
    }
}
