/*
 * Drives SettingsActivity by clicking its rows, moving its seek bars and answering its colour
 * dialog. It then checks what CommonPref saved, which checkbox icon each row shows and which
 * activity or link each row starts. openSettings opens a fresh activity for every test. Each tap
 * idles the main looper for 100 ms so posted work ends before the asserts.
 */
package evrevel.leddigiclock.livewp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.larswerkman.holocolorpicker.ColorPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import evrevel.leddigiclock.livewp.util.CommonPref;
import evrevel.leddigiclock.livewp.util.blackConst;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private SettingsActivity settings;
    private CommonPref pref;

    @Before
    public void openSettings() {
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        pref = new CommonPref(settings);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private void tap(int id) {
        settings.findViewById(id).performClick();
        idle();
    }

    /**
     * The resource id Robolectric recorded when the ImageView's drawable was made.
     */
    private int icon(int id) {
        return shadowOf(((ImageView) settings.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Taps the row twice: after the first tap the pref is the opposite of before, after the second
     * it is back; e.g. before=true expects false, then true, with the icon matching each time.
     */
    private void assertToggles(int row, int image, BooleanSupplier saved) {
        boolean before = saved.getAsBoolean();
        for (int i = 0; i < 2; i++) {
            tap(row);
            assertEquals(before == (i == 1), saved.getAsBoolean());
            assertEquals(saved.getAsBoolean() ? R.mipmap.ic_checkbox_checked : R.mipmap.ic_checkbox, icon(image));
        }
    }

    @Test
    public void eachToggleFlipsItsPrefAndIconBothWays() {
        // Opening the screen raises the settings flag, the one the wallpaper engine checks before
        // reloading its pictures.
        assertTrue(pref.getSettingsPref());
        TextView sample = settings.findViewById(R.id.txtTimeformat1);
        // The sample line shows the 12-hour form, and each tap on the time-format row swaps it to
        // the 24-hour form and back.
        assertEquals("1:00 AM", sample.getText().toString());
        tap(R.id.layoutTimeformat);
        assertEquals("13:00", sample.getText().toString());
        tap(R.id.layoutTimeformat);
        assertEquals("1:00 AM", sample.getText().toString());

        assertToggles(R.id.layoutTimeformat, R.id.imgTimeformat, pref::getTimeFormatPref);
        assertToggles(R.id.layoutShowSeconds, R.id.imgShowSeconds, pref::getShowSecondsPref);
        assertToggles(R.id.layoutDate, R.id.imgDate, pref::getShowDatePref);
        assertToggles(R.id.layoutDayofweek, R.id.imgDayofweek, pref::getShowDayofweekPref);
        assertToggles(R.id.layoutBatteryInfo, R.id.imgBatteryInfo, pref::getShowBatteryInfoPref);
        assertToggles(R.id.layoutGlow, R.id.imgGlow, pref::getGlowPref);
    }

    @Test
    public void slidersWriteSizeAndPosition() {
        ((SeekBar) settings.findViewById(R.id.seekBar1)).setProgress(45);
        ((SeekBar) settings.findViewById(R.id.seekVertical)).setProgress(20);
        ((SeekBar) settings.findViewById(R.id.seekHorizontal)).setProgress(80);
        // Progress values are saved as they stand, with no scaling.
        assertEquals(45, pref.getClockSizePref());
        assertEquals(20, pref.getClockPosVerPref());
        assertEquals(80, pref.getClockPosHorPref());
    }

    @Test
    public void rowsOpenTheirScreensAndThePrivacyLink() {
        // Each tap starts its screen, read back in the order it was started.
        tap(R.id.layoutClock);
        assertEquals(ClockSelectionActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        tap(R.id.layoutDateformat);
        assertEquals(DateformateSelectionActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        tap(R.id.layoutClockBackground);
        assertEquals(BackgroundSelectionActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        tap(R.id.txtPrivacyPolicy);
        Intent privacy = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        // The privacy row opens the link with ACTION_VIEW and the link as data.
        assertEquals(blackConst.PRIVACY_POLICY_LINK, privacy.getDataString());
    }

    /**
     * Opens the dialog and sets the picker without pressing a button, so the caller decides
     * between OK and Cancel.
     */
    private AlertDialog pickColour(int colour) {
        tap(R.id.layoutColor);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((ColorPicker) dialog.findViewById(R.id.picker)).setColor(colour);
        return dialog;
    }

    @Test
    public void theColourDialogSavesOnOkAndLeavesOnCancel() {
        // Cancel keeps the default green clock colour.
        pickColour(Color.BLUE).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(Color.GREEN, pref.getClockColorPref());

        // OK saves the colour the picker shows.
        pickColour(Color.BLUE).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Color.BLUE, pref.getClockColorPref());

        // OK with the picker untouched keeps the saved colour.
        tap(R.id.layoutColor);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Color.BLUE, pref.getClockColorPref());
    }
}
