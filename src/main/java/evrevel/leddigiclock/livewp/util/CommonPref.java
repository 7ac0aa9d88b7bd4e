/*
 * Stores the clock wallpaper's settings and an ad counter as key-value pairs in the app's private
 * SharedPreferences file, which is named after the package. Each getter and setter pair shares one
 * key constant, and each getter returns a fixed default when its key was never written. Instances
 * hold only a Context, so every instance reads and writes the same stored data, including the ones
 * AdManager creates on each call.
 */
package evrevel.leddigiclock.livewp.util;

import android.content.Context;
import android.graphics.Color;

public class CommonPref {
    /**
     * These key strings are what is actually saved on the device; renaming one makes existing
     * saved values unreachable, and its getter then returns its default.
     */
    private final String CLOCK_COLOR_PREF = "clock_color_pref";
    private final String CLOCK_SIZE_PREF = "clock_size_pref";
    private final String CLOCK_POS_VER_PREF = "clock_pos_ver_pref";
    private final String CLOCK_POS_HOR_PREF = "clock_pos_hor_pref";
    private final String DATE_FORMAT_PREF = "date_format_pref";
    private final String TIME_FORMAT_PREF = "time_format_pref";
    private final String SHOW_SECONDS_PREF = "show_seconds_pref";
    private final String SHOW_DATE_PREF = "show_date_pref";
    private final String SHOW_DAYOFWEEK_PREF = "show_dayofweek_pref";
    private final String SHOW_BATTERYINFO_PREF = "show_batteryinfo_pref";
    private final String GLOW_PREF = "glow_pref";
    private final String BACKGROUND_PREF = "background_pref";
    private final String BACKGROUND_COLOR_PREF = "background_color_pref";
    private final String WALLPAPER_BACKGROUND_PREF = "wallpaper_background_pref";
    private final String MYPHOTO_BACKGROUND_PREF = "myphoto_background_pref";
    private final String CLOCK_STYLE_PREF = "clock_style_pref";
    private final String SETTINGS_PREF = "settings_pref";
    private final String INTER_COUNT_PREF = "inter_count_pref";


    /**
     * Used only to find the preferences file, which every accessor looks up again by package name
     * instead of keeping a reference.
     */
    private final Context mContext;

    public CommonPref(Context context) {
        mContext = context;
    }

    /**
     * Stores an int colour; the getter defaults to Color.GREEN, so a fresh install draws the clock
     * in green.
     */
    public void setClockColorPref(final int clock_color) {
        // apply() returns before the disk write finishes, but a getter called right afterwards
        // still sees the new value because SharedPreferences updates its in-memory copy first.
        mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE)
                .edit()
                .putInt(CLOCK_COLOR_PREF, clock_color)
                .apply();
    }
    public int getClockColorPref() {
        return mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE)
                .getInt(CLOCK_COLOR_PREF, Color.GREEN);
    }

    /**
     * Clock size defaults to 30, and no range is enforced when writing.
     */
    public void setClockSizePref(final int clock_size) {
        mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE)
                .edit()
                .putInt(CLOCK_SIZE_PREF, clock_size)
                .apply();
    }
    public int getClockSizePref() {
        return mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE)
                .getInt(CLOCK_SIZE_PREF, 30);
    }

    /**
     * The vertical and horizontal positions both default to 50 and are stored without clamping.
     */
    public void setClockPosVerPref(final int clock_pos_ver) {
        mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE)
                .edit()
                .putInt(CLOCK_POS_VER_PREF, clock_pos_ver)
                .apply();
    }
    public int getClockPosVerPref() {
        return mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE)
                .getInt(CLOCK_POS_VER_PREF, 50);
    }

    public void setClockPosHorPref(final int clock_pos_hor) {
        mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE)
                .edit()
                .putInt(CLOCK_POS_HOR_PREF, clock_pos_hor)
                .apply();
    }
    public int getClockPosHorPref() {
        return mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE)
                .getInt(CLOCK_POS_HOR_PREF, 50);
    }

    /**
     * The date format is an int that defaults to 0; what each value means is decided by the
     * callers.
     */
    public void setDateFormatPref(final int date_format) {
        mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE)
                .edit()
                .putInt(DATE_FORMAT_PREF, date_format)
                .apply();
    }
    public int getDateFormatPref() {
        return mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE)
                .getInt(DATE_FORMAT_PREF, 0);
    }

    public void setTimeFormatPref(final boolean time_format_enable) {
        mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE)
                .edit()
                .putBoolean(TIME_FORMAT_PREF, time_format_enable)
                .apply();
    }
    public boolean getTimeFormatPref() {
        return mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE)
                .getBoolean(TIME_FORMAT_PREF, false);
    }

    /**
     * The seconds, date, day-of-week, battery-info and glow flags all default to true, so a fresh
     * install shows every element with glow on, while the time-format and settings flags default
     * to false.
     */
    public void setShowSecondsPref(final boolean show_seconds_enable) {
        mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE)
                .edit()
                .putBoolean(SHOW_SECONDS_PREF, show_seconds_enable)
                .apply();
    }
    public boolean getShowSecondsPref() {
        return mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE)
                .getBoolean(SHOW_SECONDS_PREF, true);
    }

    public void setShowDatePref(final boolean show_date_enable) {
        mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE)
                .edit()
                .putBoolean(SHOW_DATE_PREF, show_date_enable)
                .apply();
    }
    public boolean getShowDatePref() {
        return mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE)
                .getBoolean(SHOW_DATE_PREF, true);
    }

    public void setShowDayofweekPref(final boolean show_dayofweek_enable) {
        mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE)
                .edit()
                .putBoolean(SHOW_DAYOFWEEK_PREF, show_dayofweek_enable)
                .apply();
    }
    public boolean getShowDayofweekPref() {
        return mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE)
                .getBoolean(SHOW_DAYOFWEEK_PREF, true);
    }

    public void setShowBatteryInfoPref(final boolean show_batteryinfo_enable) {
        mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE)
                .edit()
                .putBoolean(SHOW_BATTERYINFO_PREF, show_batteryinfo_enable)
                .apply();
    }
    public boolean getShowBatteryInfoPref() {
        return mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE)
                .getBoolean(SHOW_BATTERYINFO_PREF, true);
    }

    public void setGlowPref(final boolean glow_enable) {
        mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE)
                .edit()
                .putBoolean(GLOW_PREF, glow_enable)
                .apply();
    }
    public boolean getGlowPref() {
        return mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE)
                .getBoolean(GLOW_PREF, true);
    }

    /**
     * BACKGROUND_PREF and BACKGROUND_COLOR_PREF are separate keys: this one defaults to 0, while
     * the colour defaults to Color.BLACK.
     */
    public void setBackgroundPref(final int background_color) {
        mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE)
                .edit()
                .putInt(BACKGROUND_PREF, background_color)
                .apply();
    }
    public int getBackgroundPref() {
        return mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE)
                .getInt(BACKGROUND_PREF, 0);
    }


    public void setBackgroundColorPref(final int background_color) {
        mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE)
                .edit()
                .putInt(BACKGROUND_COLOR_PREF, background_color)
                .apply();
    }
    public int getBackgroundColorPref() {
        return mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE)
                .getInt(BACKGROUND_COLOR_PREF, Color.BLACK);
    }

    /**
     * This value indexes CommonUtility.bg_drawable, so it must stay within 0..23 for its 24
     * entries; the default of 0 selects bg1.jpg.
     */
    public void setWallpaperBackgroundPref(final int background) {
        mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE)
                .edit()
                .putInt(WALLPAPER_BACKGROUND_PREF, background)
                .apply();
    }
    public int getWallpaperBackgroundPref() {
        return mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE)
                .getInt(WALLPAPER_BACKGROUND_PREF, 0);
    }

    /**
     * Stores a URI string for a chosen photo; CommonUtility.getMyPhotoBackground treats the empty
     * default as no photo and falls back to bg1.jpg.
     */
    public void setMyphotoBackgroundPref(final String background) {
        mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE)
                .edit()
                .putString(MYPHOTO_BACKGROUND_PREF, background)
                .apply();
    }
    public String getMyphotoBackgroundPref() {
        return mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE)
                .getString(MYPHOTO_BACKGROUND_PREF, "");
    }

    /**
     * Clock style is an int that defaults to 0.
     */
    public void setClockStylePref(final int clock_style) {
        mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE)
                .edit()
                .putInt(CLOCK_STYLE_PREF, clock_style)
                .apply();
    }
    public int getClockStylePref() {
        return mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE)
                .getInt(CLOCK_STYLE_PREF, 0);
    }

    public void setSettingsPref(final boolean settings_preview_enable) {
        mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE)
                .edit()
                .putBoolean(SETTINGS_PREF, settings_preview_enable)
                .apply();
    }
    public boolean getSettingsPref() {
        return mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE)
                .getBoolean(SETTINGS_PREF, false);
    }

    /**
     * This counter is driven by AdManager.showInter, which raises it from 1 to 2 and then resets
     * it to 1 when it shows an ad, so under that caller the value stays within 1..2.
     */
    public void setInterCountPref(int inter_count) {
        mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE)
                .edit()
                .putInt(INTER_COUNT_PREF, inter_count)
                .apply();
    }
    /**
     * The default of 1 means the first showInter call on a fresh install only raises the count and
     * shows no ad.
     */
    public int getInterCountPref() {
        return mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE)
                .getInt(INTER_COUNT_PREF, 1);
    }
}
