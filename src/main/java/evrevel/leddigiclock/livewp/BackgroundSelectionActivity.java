/*
 * Offers four kinds of clock background (the default, a solid colour, a bundled image and the
 * user's own photo) and records the choice as a mode number in CommonPref, plus the data each mode
 * needs. Setup runs 100 ms after onCreate and fills each option's preview from the stored
 * preferences. A colour comes from a colour-picker dialog; a bundled image is chosen in
 * BackgroundActivity, and onResume refreshes its preview on return. A photo goes through the
 * inherited permission check, then ImagePickerActivity, and comes back as a Uri in
 * onActivityResult. An interstitial ad loaded during setup is shown on several of these paths.
 */
package evrevel.leddigiclock.livewp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import evrevel.leddigiclock.livewp.util.CommonPref;
import evrevel.leddigiclock.livewp.util.CommonUtility;
import evrevel.leddigiclock.livewp.util.blackConst;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;
import com.larswerkman.holocolorpicker.SVBar;

import java.io.IOException;

public class BackgroundSelectionActivity extends RuntimePermissionsActivity implements View.OnClickListener {

    /**
     * Used by both the camera and the gallery launch; onActivityResult handles only results
     * carrying this code.
     */
    public static final int REQUEST_IMAGE = 100;
    CommonPref commonPref;
    CommonUtility commonUtility;

    TextView txtActionBarTitle;
    RelativeLayout relDefBackground, relColorBackground, relOnAppBackground, relMyPhotoBackground;
    ImageView imgColorBackground, imgOnAppBackground, imgMyPhotoBackground;

    Button btnBack;
    /**
     * Null until the load callback delivers an ad, and cleared on failure or after the
     * bundled-image path shows it.
     */
    InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.bgselectionactivity);

        // Deferred setup: the views and preferences fields stay null for these 100 ms.
        new Handler().postDelayed(this::setContent, 100);
    }

    private void setContent() {
        commonPref = new CommonPref(this);
        commonUtility = new CommonUtility(this);

        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(this);

        txtActionBarTitle = findViewById(R.id.txtActionBarTitle);
        relDefBackground = findViewById(R.id.rel_defBackground);
        relColorBackground = findViewById(R.id.rel_colorBackground);
        relOnAppBackground = findViewById(R.id.rel_onappBackground);
        relMyPhotoBackground = findViewById(R.id.rel_myphotoBackground);

        imgColorBackground = findViewById(R.id.img_colorbackground);
        imgOnAppBackground = findViewById(R.id.img_onappbackground);
        imgMyPhotoBackground = findViewById(R.id.img_myhpotobackground);

        relDefBackground.setOnClickListener(this);
        relColorBackground.setOnClickListener(this);
        relOnAppBackground.setOnClickListener(this);
        relMyPhotoBackground.setOnClickListener(this);

        // Previews show stored state: the saved colour, the selected bundled image and the saved
        // photo.
        imgColorBackground.setBackgroundColor(commonPref.getBackgroundColorPref());
        imgOnAppBackground.setImageBitmap(commonUtility.getWallpaperBackground());
        imgMyPhotoBackground.setImageBitmap(commonUtility.getMyPhotoBackground());

        loadInter(this);
    }

    public void loadInter(Context context) {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(context, blackConst.INTER_AD_PUB_ID, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        interstitialAd = null;
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Returning from BackgroundActivity lands here, so the bundled-image preview is reloaded
        // to show a new pick. On the first resume this runs after setContent, which was posted
        // earlier with the same delay and assigns imgOnAppBackground.
        new Handler().postDelayed(() ->
                imgOnAppBackground.setImageBitmap(commonUtility.getWallpaperBackground()), 100);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (interstitialAd != null) {
            interstitialAd.show(this);
        }
    }

    /**
     * Opens the bundled-image grid; that screen writes its own choice to preferences.
     */
    private void gotoBackgrounds() {
        Intent i = new Intent(this, BackgroundActivity.class);
        startActivity(i);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                if (interstitialAd != null) {
                    interstitialAd.show(this);
                }
                break;
            // Mode 0 is written alone; the stored colour, image index and photo stay for later
            // use.
            case R.id.rel_defBackground:
                commonPref.setBackgroundPref(0);
                finish();
                if (interstitialAd != null) {
                    interstitialAd.show(this);
                }
                break;
            // Opening the dialog changes nothing; preferences change only when its OK button is
            // pressed.
            case R.id.rel_colorBackground:
                new Handler().postDelayed(() -> {
                    openColorPickerDialog();
                }, 100);
                break;
            // The ad is shown at once while the grid screen opens 100 ms later.
            case R.id.rel_onappBackground:
                new Handler().postDelayed(() -> {
                    gotoBackgrounds();
                }, 100);
                if (interstitialAd != null) {
                    interstitialAd.show(this);
                    // A shown ad can't be shown again, so back and default don't reuse it.
                    interstitialAd = null;
                }
                break;
            // The picker opens only after the permission check grants REQUEST_GALLERY.
            case R.id.rel_myphotoBackground:
                new Handler().postDelayed(() -> {
                    startGalleryCheck();
                }, 100);
                break;
            default:
                break;
        }
    }

    /**
     * Each option starts ImagePickerActivity for a result under REQUEST_IMAGE; the two launches
     * differ only in the option extra.
     */
    private void showImagePickerOptions() {
        ImagePickerActivity.showImagePickerOptions(this, new ImagePickerActivity.PickerOptionListener() {
            @Override
            public void onTakeCameraSelected() {
                launchCameraIntent();
            }

            @Override
            public void onChooseGallerySelected() {
                launchGalleryIntent();
            }
        });
    }

    private void launchCameraIntent() {
        Intent intent = new Intent(this, ImagePickerActivity.class);
        intent.putExtra("image_picker_option", ImagePickerActivity.REQUEST_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    private void launchGalleryIntent() {
        Intent intent = new Intent(this, ImagePickerActivity.class);
        intent.putExtra("image_picker_option", ImagePickerActivity.REQUEST_GALLERY_IMAGE);
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results for other request codes are ignored.
        if (requestCode == REQUEST_IMAGE && resultCode == Activity.RESULT_OK) {
            // The picked image's Uri comes back under the "path" extra.
            Uri uri = data.getParcelableExtra("path");
            try {
                // Decodes the whole image for the preview; if this throws IOException, the two
                // preference writes below are skipped and the stored choice is unchanged.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                imgMyPhotoBackground.setImageBitmap(bitmap);
                // Mode 3 goes with the Uri kept as a string, so the photo can be loaded again
                // later.
                commonPref.setBackgroundPref(3);
                commonPref.setMyphotoBackgroundPref(uri.toString());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode) {
        // Only the gallery check's request code opens the camera/gallery choice; grants for other
        // codes do nothing here.
        if (requestCode == REQUEST_GALLERY) {
            showImagePickerOptions();
        }
    }

    private void openColorPickerDialog() {

        // Inflated without a parent because the AlertDialog hosts the view.
        View viewInflated = getLayoutInflater().inflate(R.layout.color_picker_dialog, null);
        if (viewInflated == null)
            return;
        final ColorPicker picker = viewInflated.findViewById(R.id.picker);
        SVBar svBar = viewInflated.findViewById(R.id.svbar);
        OpacityBar opacityBar = viewInflated.findViewById(R.id.opacitybar);
        final TextView textView = viewInflated.findViewById(R.id.hex_code);
        // Linking the bars makes their saturation, value and opacity changes adjust the picker's
        // colour.
        picker.addSVBar(svBar);
        picker.addOpacityBar(opacityBar);

        // The old centre colour comes from the clock colour preference, and the current colour
        // starts at the saved background colour.
        picker.setOldCenterColor(commonPref.getClockColorPref());
        picker.setColor(commonPref.getBackgroundColorPref());
        // The label has no zero padding: opaque red 0xFFFF0000 shows #FFFF0000, but 0x0AFF0000
        // shows #AFF0000.
        picker.setOnColorChangedListener((int color) -> textView.setText("#" + Integer.toHexString(color).toUpperCase()));

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(viewInflated);
        builder.setTitle("Choose your color");
        builder.setCancelable(true);
        // Cancel, or dismissing the dialog, closes it without writing anything.
        builder.setNegativeButton("Cancel", null);
        // OK sets mode 1, saves the colour the picker shows at that moment and updates the preview
        // to match.
        builder.setPositiveButton("OK", (dialogInterface, i) -> {
            commonPref.setBackgroundPref(1);
            commonPref.setBackgroundColorPref(picker.getColor());
            imgColorBackground.setBackgroundColor(picker.getColor());
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * A denial leaves every option and preference unchanged.
     */
    @Override
    public void onPermissionsDenied(int requestCode) {

    }
}
