package evrevel.leddigiclock.livewp;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Bundle;

/**
 * Used where the device has no live-wallpaper preview: opens the system's live-wallpaper chooser,
 * where this clock can be picked.
 */
public class SetWallpaperActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER));
        // Finishes at once, so leaving the chooser does not land on this empty screen.
        finish();
    }
}
