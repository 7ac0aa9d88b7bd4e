/*
 * Paints a live wallpaper showing a digital clock, with optional date, weekday, seconds, AM/PM and
 * battery level, over a black, solid-colour or bitmap background. onCreateEngine builds the
 * preference and utility helpers and loads two background bitmaps into service fields that the
 * inner engine shares. The engine scales those bitmaps when the surface size is known. It then
 * redraws in a Handler loop, every time_schedule*500 ms, for as long as it is visible. Each frame
 * reads the preferences again, so a change appears on the next tick, and a settings flag makes the
 * frame reload the bitmaps.
 */
package evrevel.leddigiclock.livewp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import evrevel.leddigiclock.livewp.util.CommonPref;
import evrevel.leddigiclock.livewp.util.CommonUtility;

import java.util.Calendar;

public class MyWallpaperService extends WallpaperService {

    Context mContext;
    CommonPref commonPref;
    CommonUtility commonUtility;

    /**
     * Indexed directly by Calendar.MONTH, which is zero-based (January is 0), while numeric date
     * formats add 1 instead.
     */
    String[] months={"January","February","March","April","May","June","July","August","September","October","November","December"};
    String[] shortMonths={"Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sept","Oct","Nov","Dec"};
    String[] daysofweek = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday","Friday", "Saturday"};
    String[] ampmNames={"AM","PM"};
    /**
     * Delay multiplier for the redraw loop: draw reposts itself after time_schedule*500 ms, so 1
     * gives a half-second refresh.
     */
    public static int time_schedule = 1;
    /**
     * Set in onCreateEngine and replaced by copies scaled to the surface size; a null bitmap makes
     * draw fall back to the background colour.
     */
    Bitmap wallpaper_bg, photo_bg;
    /**
     * Text size in dp before density scaling, recomputed every frame from the size preference and
     * the per-style factor.
     */
    int clocksize=120;
    // 20 clocks, each with its own size factor
    float[] listSizeFactor={1.0f,0.95f,1.0f,1.0f,0.7f,0.95f,0.75f,0.75f,0.85f,0.95f,1.05f,0.7f,0.65f,0.8f,1.15f,0.9f,0.6f,0.9f,0.95f,0.9f};

    @Override
    public Engine onCreateEngine() {
        mContext=this;
        commonPref=new CommonPref(mContext);
        commonUtility=new CommonUtility(mContext);
        // A NullPointerException while loading leaves the bitmaps null; draw then retries loading
        // them on later frames.
        try {
            wallpaper_bg = commonUtility.getWallpaperBackground();
            photo_bg = commonUtility.getMyPhotoBackground();
        } catch (NullPointerException ignored) {}
        return new MyWallpaperEngine();
    }

    /**
     * Month is zero-based, so numeric formats print month + 1; for example, with format 5, date 7
     * and month 2 give "07/03/" followed by the year.
     */
    private String getDateForDisplay(int date, int month, int year){
        String datedisplay;
        switch (commonPref.getDateFormatPref()) {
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
            // Covers 0 and any value outside 1..12, giving day, full month name, then year.
            default:
                datedisplay = date + " " + months[month] + " " + year;
                break;
        }
        return datedisplay;
    }

    /**
     * Pads to two digits: 7 becomes "07", while 12 stays "12".
     */
    private static String utilTime(int time) {
        return time < 10 ? "0" + time : String.valueOf(time);
    }

    /**
     * Converts dp to pixels, rounding to nearest: size 30 at density 2.75 gives 82.5 + 0.5,
     * truncated to 83.
     */
    private int getScaledTextSize(float size){
        float f= getResources().getDisplayMetrics().density;
        return (int) (size*f+0.5f);
    }

    private class MyWallpaperEngine extends Engine{

        private final Handler handler = new Handler();
        /**
         * A single Runnable instance, so removeCallbacks can cancel exactly the posts made with
         * it.
         */
        private final Runnable drawRunner = this::draw;

        private final Paint paint2 = new Paint();
        private boolean visible = true;
        private int width, height;

        /**
         * Posting from the constructor starts the draw loop before any visibility callback
         * arrives.
         */
        public MyWallpaperEngine() {

            paint2.setAntiAlias(true);
            // Initiate the runner for the first time
            handler.post(drawRunner);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            // The visible flag gates the repost at the end of draw, so hiding the wallpaper both
            // cancels the pending frame and stops further scheduling.
            this.visible = visible;
            if (visible)
                handler.post(drawRunner);
            else
                handler.removeCallbacks(drawRunner);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            // Clearing visible stops a draw that is already running from posting another frame
            // onto a destroyed surface.
            this.visible = false;
            handler.removeCallbacks(drawRunner);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // Zero sizes fall back to 1080x1920, so the bitmap scaling and the layout steps in
            // draw get positive dimensions; the substituted values are also passed to super.
            if(width==0||height==0) {
                width=1080;
                height=1920;
            }
            this.width=width;
            this.height=height;

            try {
                if (wallpaper_bg != null) {
                    wallpaper_bg = Bitmap.createScaledBitmap(wallpaper_bg, width, height, true);
                }
                if (photo_bg != null) {
                    photo_bg = Bitmap.createScaledBitmap(photo_bg, width, height, true);
                }
            } catch (NullPointerException ignored) {}
            super.onSurfaceChanged(holder, format, width, height);
        }

        private void draw() {

            SurfaceHolder holder = getSurfaceHolder();
            Canvas canvas = null;

            try {
                // lockCanvas may return null while the surface is not ready; that frame is
                // skipped, but the loop still reschedules.
                canvas = holder.lockCanvas();
                if (canvas != null) {
                    // The flag is reset at once, so the bitmaps are reloaded once per settings
                    // change rather than every frame.
                    if(commonPref.getSettingsPref()){
                        commonPref.setSettingsPref(false);

                        try {
                            wallpaper_bg = Bitmap.createScaledBitmap(commonUtility.getWallpaperBackground(), width, height, true);
                            photo_bg = Bitmap.createScaledBitmap(commonUtility.getMyPhotoBackground(), width, height, true);
                        } catch (NullPointerException ignored) {}
                    }
                    // Background preference: 2 draws the wallpaper bitmap, 3 the photo bitmap, 1 a
                    // solid colour, and 0 or any other value black. A missing bitmap shows the
                    // colour and retries loading both bitmaps each frame.
                    switch (commonPref.getBackgroundPref()) {
                        case 0:
                        default:
                            canvas.drawColor(Color.BLACK);
                            break;
                        case 1:
                            canvas.drawColor(commonPref.getBackgroundColorPref());
                            break;
                        case 2:
                            if (wallpaper_bg != null) {
                                canvas.drawBitmap(wallpaper_bg, 0, 0, paint2);
                            } else {
                                canvas.drawColor(commonPref.getBackgroundColorPref());
                                try {
                                    wallpaper_bg = Bitmap.createScaledBitmap(commonUtility.getWallpaperBackground(), width, height, true);
                                    photo_bg = Bitmap.createScaledBitmap(commonUtility.getMyPhotoBackground(), width, height, true);
                                } catch (NullPointerException ignored) {}
                            }
                            break;
                        case 3:
                            if (photo_bg != null) {
                                canvas.drawBitmap(photo_bg, 0, 0, paint2);
                            } else {
                                canvas.drawColor(commonPref.getBackgroundColorPref());
                                try {
                                    wallpaper_bg = Bitmap.createScaledBitmap(commonUtility.getWallpaperBackground(), width, height, true);
                                    photo_bg = Bitmap.createScaledBitmap(commonUtility.getMyPhotoBackground(), width, height, true);
                                } catch (NullPointerException ignored) {}
                            }
                            break;
                    }
                    Calendar calendar = Calendar.getInstance();
                    // HOUR runs 0..11, so noon and midnight give "00", which the 12-hour text
                    // replaces with "12".
                    String hourstring = utilTime(calendar.get(Calendar.HOUR));
                    String hour24string = utilTime(calendar.get(Calendar.HOUR_OF_DAY));
                    String minutestring = utilTime(calendar.get(Calendar.MINUTE));
                    String secondstring = utilTime(calendar.get(Calendar.SECOND));
                    int year = calendar.get(Calendar.YEAR);
                    int month = calendar.get(Calendar.MONTH);
                    int date = calendar.get(Calendar.DATE);
                    // DAY_OF_WEEK runs from 1 (Sunday) to 7, hence the -1.
                    String daynameofweek=daysofweek[calendar.get(Calendar.DAY_OF_WEEK)-1];
                    String ampm = ampmNames[calendar.get(Calendar.AM_PM)];
                    String batteryst = CommonUtility.getBatteryPercentage(mContext) + "%";

                    // The font is loaded each frame from style/styleN.ttf, where N is the style
                    // preference + 1. The same preference indexes listSizeFactor, so it must stay
                    // within that array's 20 entries.
                    Typeface face=Typeface.createFromAsset(mContext.getAssets(),"style/style"+(commonPref.getClockStylePref()+1)+".ttf");
                    paint2.setTypeface(face);
                    // For example, size preference 40 with style 4 (factor 0.7) gives (60 + 40) *
                    // 0.7 = 70 dp.
                    clocksize=(int)((60+commonPref.getClockSizePref())*listSizeFactor[commonPref.getClockStylePref()]);
                    paint2.setTextSize(getScaledTextSize(clocksize));
                    paint2.setTextAlign(Paint.Align.LEFT);
                    paint2.setColor(commonPref.getClockColorPref());
                    if(commonPref.getGlowPref()){
                        // The glow is a zero-offset shadow of radius clocksize/10 in the clock
                        // colour. Because the paint is reused, radius 0 is set explicitly to
                        // remove it.
                        paint2.setShadowLayer(getScaledTextSize(clocksize/10f), 0f, 0f, commonPref.getClockColorPref());
                    }else{
                        paint2.setShadowLayer(0f, 0f, 0f, commonPref.getClockColorPref());
                    }

                    Rect clockrect=new Rect();
                    // Measures a fixed "00:00" rather than the current time, so the clock's
                    // bounds, and its position, do not change as the digits change.
                    paint2.getTextBounds("00:00", 0, 5, clockrect);
                    String time = commonPref.getTimeFormatPref() ? hour24string + ":" + minutestring
                            : (hourstring.equals("00") ? "12" : hourstring) + ":" + minutestring;
                    String datestr = getDateForDisplay(date,month,year);
                    paint2.setTextSize(getScaledTextSize(clocksize/4f));
                    Rect dayRect=new Rect();
                    paint2.getTextBounds(daynameofweek,0,daynameofweek.length(),dayRect);
                    // Vertical offset in dp from the clock baseline to the date line below it.
                    int addHeight=(int) (clocksize/2.2);
                    // Reserved height for the date and weekday lines, doubled to cover both above
                    // and below the clock.
                    int linespaceVertical=(getScaledTextSize(addHeight)+Math.abs(dayRect.height()))*2;
                    paint2.setTextSize(getScaledTextSize(clocksize/5f));
                    Rect ampmRect=new Rect();
                    paint2.getTextBounds(ampm,0,ampm.length(),ampmRect);
                    // Reserved width for the seconds and AM/PM column, doubled to cover both
                    // sides.
                    int linespaceHorizontal=(getScaledTextSize(5f+clocksize/5f)-20+Math.abs(ampmRect.width()))*2;

                    int clockwidth=(Math.abs(clockrect.width())/2);
                    int clockheight=Math.abs(clockrect.height())/2;
                    // Step for horizontal = 1% of the width left beside the clock and the AM/PM elements
                    int stepForHorizontal=(width-Math.abs(clockrect.width())-linespaceHorizontal)/100;
                    // Step for vertical = 1% of the height left beside the clock and the lines above & below it
                    int stepForVertical=(height-Math.abs(clockrect.height())-linespaceVertical)/100;
                    int rawx,rawy;
                    // Position preferences run 0..100, with 50 at the centre. For example, width
                    // 1080, clock width 600 and reserve 200 give a step of (1080-600-200)/100 = 2,
                    // so preference 80 puts rawx at 540 + 60 = 600. Left positions also subtract
                    // the AM/PM width.
                    if(commonPref.getClockPosHorPref()<50){// 0->50
                        rawx = width/2 - stepForHorizontal*(50-commonPref.getClockPosHorPref())-Math.abs(ampmRect.width());
                    }else if(commonPref.getClockPosHorPref()>50){// 51-> 100
                        rawx = width/2 + stepForHorizontal*(commonPref.getClockPosHorPref()-50);
                    }else{// =50 (center of the screen)
                        rawx = width/2;
                    }
                    if(commonPref.getClockPosVerPref()<50){// 0->50
                        rawy = height/2- stepForVertical*(50-commonPref.getClockPosVerPref());
                    }else if(commonPref.getClockPosVerPref()>50){// 51-> 100
                        rawy = height/2+ stepForVertical*(commonPref.getClockPosVerPref()-50);
                    }else{// =50 (center of the screen)
                        rawy = height/2;
                    }

                    // First draw the main clock. Align to the left, next time & hour units & finally secs elements

                    paint2.setTextSize(getScaledTextSize(clocksize));
                    // drawText takes the baseline, so adding half the text height to rawy centres
                    // the digits vertically on rawy. Subtracting half the width, plus 20 px,
                    // centres them horizontally.
                    canvas.drawText(time, rawx-clockwidth-20, rawy+clockheight, paint2);

                    // Next draw the date
                    paint2.setTextSize(getScaledTextSize(clocksize/4f));
                    // The date and weekday are centred on rawx, and the shadow is cleared so the
                    // glow only applies to the main time.
                    paint2.setTextAlign(Paint.Align.CENTER);
                    paint2.setColor(commonPref.getClockColorPref());
                    paint2.setShadowLayer(0f, 0f, 0f, commonPref.getClockColorPref());
                    if(commonPref.getShowDatePref())
                    {
                        canvas.drawText(datestr, rawx, rawy+clockheight+getScaledTextSize(addHeight), paint2);
                    }
                    // Next draw the day of the week
                    if(commonPref.getShowDayofweekPref())
                    {
                        canvas.drawText(daynameofweek,rawx,rawy-clockheight-getScaledTextSize(clocksize/4f),paint2);

                    }
                    paint2.setTextSize(getScaledTextSize(clocksize/5f));
                    if(commonPref.getShowSecondsPref()){
                        // Seconds share the time's baseline, in a column just right of the clock.
                        canvas.drawText(secondstring, rawx+clockwidth-20+getScaledTextSize(5+clocksize/5f), rawy+clockheight, paint2);
                    }

                    if(!commonPref.getTimeFormatPref()){
                        // AM/PM appears only in 12-hour mode (time format preference false), in
                        // the seconds column near the top of the digits.
                        canvas.drawText(ampm, rawx+clockwidth-20+getScaledTextSize(5+clocksize/5f), rawy-clockheight+getScaledTextSize(clocksize/6f), paint2);
                    }
                    if(commonPref.getShowBatteryInfoPref())
                    {
                        // The battery level sits in the weekday's row above the clock, 20 px
                        // further left than the seconds column.
                        canvas.drawText(batteryst, rawx+clockwidth-40+getScaledTextSize(5+clocksize/5f), rawy-clockheight-getScaledTextSize(clocksize/4f), paint2);
                    }
                }
            }finally {
                if (canvas != null) {
                    try {
                        // Runs only for a canvas that was actually locked; failures while posting
                        // are swallowed so the loop continues.
                        holder.unlockCanvasAndPost(canvas);
                    } catch (Exception exc) {}
                }
            }
            // Clearing any pending post first keeps at most one frame queued, even when a
            // visibility change also posted the runner.
            handler.removeCallbacks(drawRunner);
            if (visible)
                handler.postDelayed(drawRunner,time_schedule*500L);
        }

    }



}
