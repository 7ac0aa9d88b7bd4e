/*
 * Shows a full-screen NightClockView and keeps the display awake while the activity's window is
 * visible. onResume and onPause forward to the view's resume and pause, so the view's own work
 * follows the activity lifecycle.
 */
package evrevel.leddigiclock.livewp;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

import evrevel.leddigiclock.livewp.util.NightClockView;

public class NightClockActivity extends Activity {

    NightClockView nightClockView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keep the screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        nightClockView=new NightClockView(this);
        setContentView(nightClockView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(nightClockView!=null)
        {
            nightClockView.resume();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        if(nightClockView!=null)
        {
            nightClockView.pause();
        }
    }
}
