/*
 * Draws a full-screen digital night clock on a SurfaceView from a background thread. resume()
 * starts the thread and pause() stops it and waits for it. On each pass, run() reads the current
 * time and the CommonPref settings, then draws the time, date, weekday, seconds, AM/PM, battery
 * level and a settings icon. The render thread stores the icon's position in
 * leftSettings/topSettings. onTouchEvent reads that position on the UI thread to open
 * SettingsActivity.
 */
package evrevel.leddigiclock.livewp.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import evrevel.leddigiclock.livewp.SettingsActivity;

import java.util.Calendar;

public class NightClockView extends SurfaceView implements Runnable {

    Context mContext;
    CommonPref commonPref;
    CommonUtility commonUtility;

    private int width, height;
    /**
     * Unscaled base text size. Each frame recomputes it from the size preference, so 120 only
     * holds until the first frame is drawn.
     */
    int clocksize=120;

    /**
     * Top-left corner of the settings icon in pixels. The render thread writes these and the touch
     * handler reads them, and both stay 0 until a frame is drawn.
     */
    float leftSettings, topSettings;

    Thread renderThread = null;
    SurfaceHolder holder;
    /**
     * Volatile so the render loop sees the false written by pause() on another thread and exits.
     */
    volatile boolean running = false;

    /**
     * Single Paint reused for every element. Its size, alignment, shadow and color filter are
     * reset before each element that needs them.
     */
    private final Paint paint2 = new Paint();

    /**
     * Indexed by the clock style preference, so that preference must be 0..19. For example, size
     * preference 60 with style 4 gives (60+60)*0.7 = 84.
     */
    float[] listSizeFactor = { 1.0f, 0.95f, 1.0f, 1.0f, 0.7f, 0.95f, 0.75f, 0.75f, 0.85f, 0.95f,
            1.05f, 0.7f, 0.65f, 0.8f, 1.15f, 0.9f, 0.6f, 0.9f, 0.95f, 0.9f };
    /**
     * Indexed directly by Calendar.MONTH, which runs 0..11.
     */
    String[] months = { "January", "February", "March", "April", "May", "June", "July", "August",
            "September", "October", "November", "December" };
    String[] shortMonths = { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sept", "Oct",
            "Nov", "Dec" };
    /**
     * Calendar.DAY_OF_WEEK starts at 1 for Sunday, hence the -1 when indexing.
     */
    String[] daysofweek = { "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday" };
    /**
     * Indexed by Calendar.AM_PM, which is 0 or 1.
     */
    String[] ampmNames = { "AM", "PM" };

    public NightClockView(Context context) {
        super(context);
        mContext=context;
        // Initialize member variables
        holder = getHolder();
        commonPref=new CommonPref(mContext);
        commonUtility=new CommonUtility(mContext);
        width=commonUtility.width;
        height=commonUtility.height;
        paint2.setAntiAlias(true);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Re-reads the size from commonUtility whenever visibility changes, so later layout uses
        // its current values.
        width=commonUtility.width;
        height=commonUtility.height;
    }

    /**
     * Starts a new render thread on every call, so each resume() must be paired with a pause() to
     * avoid two loops drawing.
     */
    public void resume() {
        // This method contains code needed when the activity is viewable to the user
        running = true;
        renderThread = new Thread(this);
        renderThread.start();
    }

    public void run() {
        // Specify what should run if there is a render thread
        while (running) {
            // Make sure surface is valid before you draw on it
            if (!holder.getSurface().isValid())
                continue;

            // Ready the canvas and set the background
            Canvas canvas = null;
            try{
                // lockCanvas can return null, so drawing is guarded and unlock happens only for a
                // non-null canvas.
                canvas = holder.lockCanvas();

                if (canvas != null) {
                    canvas.drawColor(commonPref.getBackgroundColorPref());
                    //Get Time and Common Preferences
                    Calendar cal = Calendar.getInstance();
                    // Calendar.HOUR runs 0..11, so noon and midnight give "00", which the 12-hour
                    // branch below turns into "12".
                    String hr = utilTime(cal.get(Calendar.HOUR));
                    String hr24 = utilTime(cal.get(Calendar.HOUR_OF_DAY));
                    String min = utilTime(cal.get(Calendar.MINUTE));
                    String sec = utilTime(cal.get(Calendar.SECOND));

                    int year = cal.get(Calendar.YEAR);
                    int month = cal.get(Calendar.MONTH);
                    int date = cal.get(Calendar.DAY_OF_MONTH);
                    String dow = daysofweek[cal.get(Calendar.DAY_OF_WEEK) - 1];
                    String ap = ampmNames[cal.get(Calendar.AM_PM)];
                    String bat = CommonUtility.getBatteryPercentage(mContext) + "%";

                    //Set fonts
                    Typeface font = Typeface.createFromAsset(mContext.getAssets(), "style/style"
                            + (commonPref.getClockStylePref() + 1) + ".ttf");
                    paint2.setTypeface(font);

                    clocksize = (int) ((commonPref.getClockSizePref() + 60) * listSizeFactor[commonPref.getClockStylePref()]);
                    paint2.setTextSize(getScaledTextSize(clocksize));
                    paint2.setTextAlign(Paint.Align.LEFT);
                    paint2.setColor(commonPref.getClockColorPref());

                    if (commonPref.getGlowPref()) {
                        // Glow radius is a tenth of the clock size: clocksize 120 at density 2
                        // gives (12*2+0.5) = 24 pixels.
                        paint2.setShadowLayer(getScaledTextSize(clocksize / 10f), 0, 0, commonPref.getClockColorPref());
                    }
                    else {
                        // A radius of 0 clears any glow left from an earlier frame.
                        paint2.setShadowLayer(0, 0, 0, commonPref.getClockColorPref());
                    }

                    String time = "";
                    // True selects 24-hour display; false uses the 12-hour hour plus an AM/PM
                    // label.
                    if (commonPref.getTimeFormatPref()) {
                        time = hr24 + ":" + min;
                    }
                    else {
                        if (hr.equals("00"))
                            hr = "12";
                        time = hr + ":" + min;
                    }
                    String datestr = getDateForDisplay(date, month, year);

                    //Measure Text Position
                    Rect bounds = new Rect();
                    // The time is measured at full clock size before the paint is resized for the
                    // smaller labels.
                    paint2.getTextBounds(time, 0, time.length(), bounds);


                    //Measure Day Position
                    paint2.setTextSize(getScaledTextSize(clocksize / 4f));
                    Rect dayBounds = new Rect();
                    paint2.getTextBounds(dow, 0, dow.length(), dayBounds);
                    // Height reserved for the date below and weekday above: date offset plus
                    // weekday height, doubled.
                    int removeH = (getScaledTextSize((int) (clocksize / 2.2)) + Math.abs(dayBounds.height())) * 2;

                    paint2.setTextSize(getScaledTextSize(clocksize / 5f));
                    Rect ampmBounds = new Rect();
                    paint2.getTextBounds(ap, 0, ap.length(), ampmBounds);

                    // Width reserved for the seconds/AM-PM column to the right of the time,
                    // doubled.
                    int removeW = (getScaledTextSize(clocksize / 5f + 5f) - 20 + Math
                            .abs(ampmBounds.width())) * 2;

                    int cx = Math.abs(bounds.width()) / 2;
                    int cy = Math.abs(bounds.height()) / 2;

                    // Pixels per position-preference point. For example, width 1080, time width
                    // 500 and removeW 280 give 3, so preference 30 moves left by 3*20.
                    int x_factor = (this.width - Math.abs(bounds.width()) - removeW)/100;
                    int y_factor = (this.height - Math.abs(bounds.height()) - removeH)/100;

                    int x;
                    // x is the time's horizontal center. Left of center it also shifts by the
                    // AM/PM width.
                    if (commonPref.getClockPosHorPref() < 50)
                        x = this.width / 2
                                - (x_factor * (50 - commonPref.getClockPosHorPref()))
                                - Math.abs(ampmBounds.width());
                    else if (commonPref.getClockPosHorPref() > 50)
                        x = this.width / 2 + (x_factor * (commonPref.getClockPosHorPref() - 50));
                    else
                        x = this.width / 2;

                    int y;
                    if (commonPref.getClockPosVerPref() < 50)
                        y = this.height / 2 - (y_factor * (50 - commonPref.getClockPosVerPref()));
                    else if (commonPref.getClockPosVerPref() > 50)
                        y = this.height / 2 + (y_factor * (commonPref.getClockPosVerPref() - 50));
                    else
                        y = this.height / 2;

                    // Restores the full size, because measuring the weekday and AM/PM changed it.
                    paint2.setTextSize(getScaledTextSize(clocksize));
                    //time
                    canvas.drawText(time, x - cx - 20, y + cy, paint2);

                    //date
                    paint2.setTextSize(getScaledTextSize(clocksize / 4f));
                    // Centre alignment applies to every remaining label: date, weekday, seconds,
                    // AM/PM and battery.
                    paint2.setTextAlign(Paint.Align.CENTER);

                    paint2.setColor(commonPref.getClockColorPref());
                    // Turns the glow off so only the time text has it.
                    paint2.setShadowLayer(0, 0, 0, commonPref.getClockColorPref());

                    if (commonPref.getShowDatePref()) {
                        canvas.drawText(datestr, x, y + cy + getScaledTextSize((int) (clocksize / 2.2)),
                                paint2);
                    }
                    //dow
                    if (commonPref.getShowDayofweekPref()) {
                        canvas.drawText(dow, x, y - cy - getScaledTextSize(clocksize / 4f), paint2);
                    }

                    //sec or amp
                    paint2.setTextSize(getScaledTextSize(clocksize / 5f));

                    //sec
                    if (commonPref.getShowSecondsPref()) {
                        // Seconds sit right of the time on the same baseline.
                        canvas.drawText(sec, x + cx - 20 + getScaledTextSize(clocksize / 5f + 5f), y
                                + cy, paint2);
                    }

                    //ap
                    if (!commonPref.getTimeFormatPref()) {
                        // AM/PM appears only in 12-hour mode, in the upper part of the same column
                        // as the seconds.
                        canvas.drawText(ap, x + cx - 20 + getScaledTextSize(clocksize / 5f + 5f), y
                                - cy + getScaledTextSize(clocksize / 6f), paint2);

                    }

                    //battery
                    if (commonPref.getShowBatteryInfoPref()) {
                        canvas.drawText(bat, x + cx - 40 + getScaledTextSize(clocksize / 5f + 5f), y
                                - cy - getScaledTextSize(clocksize / 4f), paint2);
                    }

                    //Settings
                    leftSettings = this.width / 2.0f - (this.width<this.height?this.width:this.height) / 20.0f;
                    topSettings = this.height - (this.width<this.height?this.height / 12.0f:this.height / 10.0f);

                    // Tints the icon white, then clears the filter so it does not carry into the
                    // next frame's text.
                    paint2.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP));
                    canvas.drawBitmap(commonUtility.getSettingsIcon(), leftSettings, topSettings, paint2);
                    paint2.setColorFilter(null);
                }

            } finally {
                // Unlocking in finally posts the canvas even if drawing threw. Errors from posting
                // are dropped so the loop keeps running.
                if (canvas != null) {
                    try {
                        holder.unlockCanvasAndPost(canvas);
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }

    /**
     * Consumes every ACTION_DOWN, so later events of that gesture also come here. A down inside
     * the icon's last drawn rectangle (strict bounds) opens settings with isNightClock=1.
     */
    public boolean onTouchEvent(MotionEvent event) {
        float X = event.getX();
        float Y = event.getY();
        boolean isTouched=false;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            isTouched=true;
            if ((X > leftSettings
                    && X < leftSettings + commonUtility.getSettingsIcon().getWidth()))
                if (Y > topSettings
                        && Y < topSettings + commonUtility.getSettingsIcon().getHeight()) {
                    Intent settingsIntent = new Intent(mContext, SettingsActivity.class);
                    settingsIntent.putExtra("isNightClock", 1);
                    mContext.startActivity(settingsIntent);
                }
        }
        return isTouched;
    }

    public void pause() {
        // This method contains code needed when the activity is no longer viewable to the user
        running = false;
        try {
            // Blocks until the current frame finishes. It requires resume() to have run first. An
            // interrupt is swallowed, so it may return before the thread ends.
            renderThread.join();
        }
        catch (InterruptedException ignored) {
        }

    }

    /**
     * Date format preference 0..12 picks a layout, and any other value falls back to layout 0. For
     * example, layout 4 with month index 2 and day 5 gives "03/05/" followed by the year.
     */
    private String getDateForDisplay(int date, int month, int year) {
        String datedisplay = "";
        switch (commonPref.getDateFormatPref()) {
            case 0:
                datedisplay = date + " " + months[month] + " " + year;
                break;

            case 1:
                datedisplay = months[month] + " " + date + ", " + year;
                break;

            case 2:
                datedisplay = date + " " + shortMonths[month] + " " + year;
                break;

            case 3:
                datedisplay = shortMonths[month] + " " + date + ", " + year;
                break;

            case 4:
                datedisplay = utilTime(month + 1) + "/" + utilTime(date) + "/" + year;
                break;

            case 5:
                datedisplay = utilTime(date) + "/" + utilTime(month + 1) + "/" + year;
                break;

            case 6:
                datedisplay = year + "/" + utilTime(month + 1) + "/" + utilTime(date);
                break;

            case 7:
                datedisplay = utilTime(month + 1) + "-" + utilTime(date) + "-" + year;
                break;

            case 8:
                datedisplay = utilTime(date) + "-" + utilTime(month + 1) + "-" + year;
                break;

            case 9:
                datedisplay = year + "-" + utilTime(month + 1) + "-" + utilTime(date);
                break;

            case 10:
                datedisplay = utilTime(month + 1) + "." + utilTime(date) + "." + year;
                break;

            case 11:
                datedisplay = utilTime(date) + "." + utilTime(month + 1) + "." + year;
                break;

            case 12:
                datedisplay = year + "." + utilTime(month + 1) + "." + utilTime(date);
                break;

            default:
                datedisplay = date + " " + months[month] + " " + year;
                break;
        }
        return datedisplay;
    }

    /**
     * Zero-pads to two digits: 7 becomes "07", and 10 or more is unchanged.
     */
    private static String utilTime(int value) {
        String timeVal;
        if (value < 10) {
            timeVal = "0" + value;
        } else {
            timeVal = String.valueOf(value);
        }
        return timeVal;
    }

    /**
     * Converts dp to pixels, rounding half up: 30 at density 2.5 gives 75.5, truncated to 75.
     */
    private int getScaledTextSize(float unscaledTextSize) {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (unscaledTextSize * scale + 0.5f);
    }

}
