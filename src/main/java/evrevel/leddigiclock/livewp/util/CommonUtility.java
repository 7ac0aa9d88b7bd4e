/*
 * Supplies bitmaps sized to the device screen: bundled background images from the app's assets, a
 * user-chosen photo and a scaled settings icon, plus a battery-level reader. The screen size is
 * captured once at construction. It feeds the sampling math, which decodes large assets at a
 * smaller power-of-two scale to save memory.
 */
package evrevel.leddigiclock.livewp.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.BatteryManager;
import android.provider.MediaStore;

import evrevel.leddigiclock.livewp.R;

import java.io.IOException;
import java.io.InputStream;

public class CommonUtility {
    private final Context mContext;
    CommonPref commonPref;
    int width, height;
    public String bg_drawable[] = {"bg1.jpg", "bg2.jpg", "bg3.jpg", "bg4.jpg", "bg5.jpg",
            "bg6.jpg", "bg7.jpg", "bg8.jpg", "bg9.jpg",
            "bg10.jpg", "bg11.jpg", "bg12.jpg",
            "bg13.jpg", "bg14.jpg", "bg15.jpg", "bg16.jpg", "bg17.jpg",
            "bg18.jpg", "bg19.jpg", "bg20.jpg",
            "bg21.jpg", "bg22.jpg", "bg23.jpg", "bg24.jpg"};

    public CommonUtility(Context context) {
        mContext = context;
        commonPref = new CommonPref(mContext);
        width = Resources.getSystem().getDisplayMetrics().widthPixels;
        height = Resources.getSystem().getDisplayMetrics().heightPixels;
        // Falls back to 1080x1920 if either metric reads zero, so scaled bitmaps never get a zero
        // size.
        if (width == 0 || height == 0) {
            width = 1080;
            height = 1920;
        }
    }
    /**
     * Reads the metrics again rather than using the cached fields; for example, a width of 1080
     * gives (int)(1080/2.2) = 490.
     */
    public int getBitmapWidth(){
        int width = Resources.getSystem().getDisplayMetrics().widthPixels;
        return (int) (width / 2.2);
    }
    public int getBitmapHeight(){
        int height = Resources.getSystem().getDisplayMetrics().heightPixels;
        return (int) (height / 2.2);
    }

    public Bitmap getSettingsIcon(){
        int icon_size;
        // Portrait screens use a tenth of the width and landscape screens a twelfth of the height,
        // so 1080x1920 gives a 108-pixel square icon.
        if (width < height) icon_size = width / 10;
        else icon_size = height / 12;
        Bitmap originalBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_settings1);
        return Bitmap.createScaledBitmap(originalBitmap, icon_size, icon_size, true);
    }
    public Bitmap getWallpaperBackground(){
        // The stored index must lie within 0..23, or the array lookup throws.
        return decodeSampledBitmapFromResource("evrevel/" + bg_drawable[commonPref.getWallpaperBackgroundPref()], width, height);
    }
    public Bitmap getMyPhotoBackground(){
        Bitmap bitmap=null;
        String my_photo_uri = commonPref.getMyphotoBackgroundPref();
        if (my_photo_uri.equals("")) {
            bitmap = decodeSampledBitmapFromResource("evrevel/" + bg_drawable[0], width, height);
        } else {
            try {
                Bitmap sample = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), Uri.parse(my_photo_uri));
                // The photo is scaled straight to the screen size, so its aspect ratio is not
                // kept; if loading throws an IOException, the method returns null.
                bitmap = Bitmap.createScaledBitmap(sample, width, height, true);
            } catch (IOException io) {
                io.printStackTrace();
            }
        }
        return bitmap;
    }
    /**
     * Doubles the factor while half the image, divided by it, still covers the request in both
     * dimensions. For example, a 4320x7680 image with a 1080x1920 request gives halves of 2160 and
     * 3840, so the factor goes 1, 2, 4 and stops when 3840/4 = 960 < 1920, decoding at 1080x1920.
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
    public Bitmap decodeSampledBitmapFromResource(String url, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only reads the image's dimensions into options; the stream is then opened
        // again because the first one has been used up.
        options.inJustDecodeBounds = true;
        Bitmap resource = null;
        try (InputStream is = mContext.getAssets().open(url)) {
            BitmapFactory.decodeStream(is, null, options);
        } catch (IOException io) {
        }
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;

        try (InputStream is = mContext.getAssets().open(url)) {
            resource = BitmapFactory.decodeStream(is, null, options);
        } catch (IOException io) {
        }
        // Returns null if the asset cannot be opened or decoded.
        return resource;
    }
    public static int getBatteryPercentage(Context context) {
        try {
            BatteryManager bm = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
            // Any exception, such as a missing service, yields 0 instead of an error.
            return bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        } catch (Exception exception) {
            return 0;
        }
    }
}
