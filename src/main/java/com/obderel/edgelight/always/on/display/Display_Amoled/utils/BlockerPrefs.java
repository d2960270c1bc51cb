/*
 * Stores the app's display, clock, battery and gesture settings in one SharedPreferences file
 * named "BlockerPrefrences", exposed through static getters and setters. The constructor records a
 * Context in a static field, and every static method then reopens the file through that Context,
 * so a BlockerPrefs must be constructed before any of them is called or the lookup throws a
 * NullPointerException. Most setters open their own editor and call apply(), which updates the
 * in-memory values at once and writes to disk in the background. Each getter passes a fixed
 * default that is returned while its key has never been written.
 */
package com.obderel.edgelight.always.on.display.Display_Amoled.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class BlockerPrefs {
    /**
     * Shared by every static method; each construction replaces it, so the Context of the most
     * recently built instance is the one all callers use.
     */
    private static Context context;
    /**
     * Reassigned on every call with the same file name; Android hands back one cached instance per
     * name within a process, so this reassignment does not lose earlier writes.
     */
    private static SharedPreferences prefs;
    // Editor created by the constructor; only setSensorLocked writes through it.
    private static SharedPreferences.Editor editor;
    /**
     * Zero is Context.MODE_PRIVATE, so the file is created private to this app.
     */
    private static int privateMode = 0;
    /**
     * Key field names often differ from the setting they hold: setSingleTapClose writes this key,
     * setClockColor writes userIdKey and setSwipeClose writes duhurTimeKey. Trace a setting by the
     * method bodies, and keep each getter and setter pair on the same key.
     */
    private static String loggedInKey = "login";
    private static String msgCodeSentKey = "u_msgcode";
    private static String userIdKey = "u_id";
    private static String amoledBrightnessKey = "brightness_AMOLD";
    private static String lastMsgIdKey = "lastmsgid";
    private static String synAlarmKey = "ishaalarm";
    private static String userCodeKey = "u_code";
    private static String lockedKey = "islocked";
    private static String modeIdKey = "mode_id";
    private static String brightnessKey = "brightness";
    private static String memoIdKey = "memo_id";
    private static String firstNameKey = "u_firstname";
    private static String batteryLevelKey = "battery_level";
    private static String chargingStatusKey = "charging_status";
    private static String duhurTimeKey = "duhurtime";
    private static String duhurAlarmKey = "duhuralarm";
    private static String batteryModeKey = "u_batt_mode";
    private static String tdDownloadSmsKey = "tddownloadsms";
    private static String organEnabledKey = "u_organid";
    private static String musicControlKey = "music_control";
    private static String asrTimeKey = "asrtime";
    private static String chargingServiceKey = "charg_service";
    private static String sendSmsEnabledKey = "tdsendsms";
    private static String errorStatusKey = "errorstatus";
    private static String totalSendSmsKey = "totalsendsms";
    private static String chargingOptionsKey = "charg_optios";
    private static String totalItemsKey = "totalitems";

    /**
     * Must run before any static method; it sets the shared Context, opens the file and creates
     * the editor that setSensorLocked relies on.
     */
    public BlockerPrefs(Context context) {
        // Writes the static field through the instance, so a later construction with another
        // Context takes over for every caller.
        this.context = context;
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        editor = prefs.edit();
    }

    /**
     * Returns 50 until setBatteryLevel stores a value.
     */
    public static int getBatteryLevel() {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        return prefs.getInt(batteryLevelKey, 50);
    }

    /**
     * Reads the literal key "setsensorlocked", which has no field constant; it must stay spelled
     * exactly as in setSensorLocked.
     */
    public static boolean isSensorLocked() {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        boolean result = prefs.getBoolean("setsensorlocked", false);
        return result;
    }

    public static String getMemoText() {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        // The default is a single space, so callers get " " when no memo was saved; the memo text
        // lives under userCodeKey.
        String code = prefs.getString(userCodeKey, " ");
        return code;
    }

    /**
     * Stored under userIdKey, the key getClockColor reads back.
     */
    public static void setClockColor(int color) {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(userIdKey, color);
        editor.apply();
    }

    /**
     * The Boolean is unboxed by putBoolean, so passing null throws NullPointerException; the same
     * holds for every setter here that takes a Boolean.
     */
    public static void setBatteryShown(Boolean shown) {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(organEnabledKey, shown);
        editor.apply();
    }

    public static void setMemoText(String code) {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(userCodeKey, code);
        editor.apply();
    }

    /**
     * Writes msgCodeSentKey, which getLockScreenShown reads with a false default.
     */
    public static void setLockScreenShown(boolean shown) {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(msgCodeSentKey, shown);
        editor.apply();
    }

    public static Boolean getLockScreenShown() {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        return prefs.getBoolean(msgCodeSentKey, false);
    }

    /**
     * Stored under brightnessKey; setAmoledBrightness uses a separate key, so the two brightness
     * values change independently.
     */
    public static void setBrightness(int brightness) {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(brightnessKey, brightness);
        editor.apply();
    }

    public static void setBatteryMode(Boolean mode) {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(batteryModeKey, mode);
        editor.apply();
    }

    /**
     * getChargingStatus reads this back, returning false while unset.
     */
    public static void setChargingStatus(boolean charging) {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(chargingStatusKey, charging);
        editor.apply();
    }

    /**
     * This reads true when nothing is stored. After clearFirstRun it reads false, not the default.
     */
    public static Boolean getFirstRun() {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        return prefs.getBoolean(modeIdKey, true);
    }

    public static void setAmoledBrightness(int brightness) {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(amoledBrightnessKey, brightness);
        editor.apply();
    }

    /**
     * Writes tdDownloadSmsKey; getDisplayEnabled reads it with a false default.
     */
    public static void setDisplayEnabled(Boolean enabled) {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(tdDownloadSmsKey, enabled);
        editor.apply();
    }


    /**
     * Paired with isSingleTapClose through loggedInKey.
     */
    public static void setSingleTapClose(boolean enabled) {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(loggedInKey, enabled);
        editor.apply();
    }

    /**
     * This stores false instead of removing the key, so getFirstRun stops falling back to its true
     * default.
     */
    public static void clearFirstRun() {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(modeIdKey, false);
        editor.apply();
    }

    public static void setFirstName(int id) {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(firstNameKey, id);
        editor.apply();
    }

    /**
     * Writes sendSmsEnabledKey, read back by getNotificationsShown.
     */
    public static void setNotificationsShown(Boolean shown) {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(sendSmsEnabledKey, shown);
        editor.apply();
    }

    /**
     * Stored under synAlarmKey; isIshaaAlarm returns false until this is called.
     */
    public static void setIshaaAlarm(boolean sent) {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(synAlarmKey, sent);
        editor.apply();
    }

    /**
     * This returns -1 while no colour is stored. A saved colour of -1 cannot be told apart from "unset".
     */
    public static int getClockColor() {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        return prefs.getInt(userIdKey, -1);
    }

    /**
     * Stored under lastMsgIdKey and read back by getClockStyle.
     */
    public static void setClockStyle(int style) {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(lastMsgIdKey, style);
        editor.apply();
    }

    public static void setMusicControl(Boolean enabled) {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(musicControlKey, enabled);
        editor.apply();
    }

    /**
     * Because isLocked falls back to true, only an explicit setLocked(false) makes it report
     * unlocked.
     */
    public static void setLocked(boolean isLocked) {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(lockedKey, isLocked);
        editor.apply();
    }

    /**
     * Returns 10 while setBrightness has stored nothing.
     */
    public static int getBrightness() {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        return prefs.getInt(brightnessKey, 10);
    }

    /**
     * The size goes under asrTimeKey; getMemoTextSize falls back to 30.
     */
    public static void setMemoTextSize(int size) {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(asrTimeKey, size);
        editor.apply();
    }

    /**
     * Uses chargingServiceKey, read back by getSidebarClock.
     */
    public static void setSidebarClock(Boolean enabled) {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(chargingServiceKey, enabled);
        editor.apply();
    }

    /**
     * Writes duhurTimeKey, which getSwipeClose reads with a false default.
     */
    public static void setSwipeClose(boolean enabled) {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(duhurTimeKey, enabled);
        editor.apply();
    }

    public static int getAmoledBrightness() {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        return prefs.getInt(amoledBrightnessKey, 10);
    }

    /**
     * Since getDoubleTapClose defaults to true, double tap counts as enabled until false is stored
     * here.
     */
    public static void setDoubleTapClose(Boolean enabled) {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(duhurAlarmKey, enabled);
        editor.apply();
    }

    /**
     * Paired with getMemoShown, so the memo counts as shown until false is stored.
     */
    public static void setMemoShown(boolean shown) {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(memoIdKey, shown);
        editor.apply();
    }

    /**
     * Stored under totalSendSmsKey; getClockFont returns 0 when unset, so font 0 and no choice
     * read the same.
     */
    public static void setClockFont(int font) {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(totalSendSmsKey, font);
        editor.apply();
    }


    /**
     * Stored under totalItemsKey, read back by getClockSize.
     */
    public static void setClockSize(int size) {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(totalItemsKey, size);
        editor.apply();
    }

    /**
     * Unlike the other setters this reuses the static editor made in the constructor instead of
     * calling prefs.edit(); if no BlockerPrefs was ever constructed that editor is null and the
     * call throws.
     */
    public static void setSensorLocked(boolean sent) {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        editor.putBoolean("setsensorlocked", sent);
        editor.apply();
    }

    /**
     * This defaults to true, as do getFirstRun, isLocked, getDoubleTapClose and getMemoShown. The other
     * boolean getters default to false.
     */
    public static boolean getBatteryShown() {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        return prefs.getBoolean(organEnabledKey, true);
    }

    /**
     * getChargingOptions returns 1 until a value is stored here.
     */
    public static void setChargingOptions(int id) {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(chargingOptionsKey, id);
        editor.apply();
    }

    /**
     * Reads batteryModeKey as written by setBatteryMode, false when unset.
     */
    public static boolean getBatteryMode() {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        return prefs.getBoolean(batteryModeKey, false);
    }

    public static Boolean getChargingStatus() {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        return prefs.getBoolean(chargingStatusKey, false);
    }

    /**
     * Stored under errorStatusKey; getSidebarPosition reads it back.
     */
    public static void setSidebarPosition(int position) {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(errorStatusKey, position);
        editor.apply();
    }


    public static void setBatteryLevel(int level) {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(batteryLevelKey, level);
        editor.apply();
    }

    public static boolean isSingleTapClose() {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        return prefs.getBoolean(loggedInKey, false);
    }

    /**
     * Returns false until setIshaaAlarm(true) has been called.
     */
    public static boolean isIshaaAlarm() {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        return prefs.getBoolean(synAlarmKey, false);
    }

    public static boolean isLocked() {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        return prefs.getBoolean(lockedKey, true);
    }



    /**
     * This returns 0 while unset, so a stored style of 0 cannot be told apart from none.
     */
    public static int getClockStyle() {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        return prefs.getInt(lastMsgIdKey, 0);
    }

    /**
     * Reads duhurTimeKey, the key setSwipeClose writes.
     */
    public static Boolean getSwipeClose() {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        return prefs.getBoolean(duhurTimeKey, false);
    }

    /**
     * Returns 30 while setMemoTextSize has stored nothing.
     */
    public static int getMemoTextSize() {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        return prefs.getInt(asrTimeKey, 30);
    }

    public static int getClockFont() {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        return prefs.getInt(totalSendSmsKey, 0);
    }

    public static int getClockSize() {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        // This returns 90 until setClockSize stores a value.
        return prefs.getInt(totalItemsKey, 90);
    }

    /**
     * Returns 1 when unset, so option 1 acts as the starting choice.
     */
    public static int getChargingOptions() {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        return prefs.getInt(chargingOptionsKey, 1);
    }

    /**
     * The result is boxed from a primitive and so is never null; the other Boolean getters behave
     * the same.
     */
    public static Boolean getDisplayEnabled() {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        return prefs.getBoolean(tdDownloadSmsKey, false);
    }

    public static Boolean getNotificationsShown() {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        return prefs.getBoolean(sendSmsEnabledKey, false);
    }


    /**
     * Backed by musicControlKey, false until setMusicControl stores a value.
     */
    public static Boolean getMusicControl() {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        return prefs.getBoolean(musicControlKey, false);
    }

    public static Boolean getSidebarClock() {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        return prefs.getBoolean(chargingServiceKey, false);
    }

    public static Boolean getDoubleTapClose() {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        return prefs.getBoolean(duhurAlarmKey, true);
    }

    /**
     * Returns 0 both when unset and when 0 was stored.
     */
    public static int getSidebarPosition() {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        return prefs.getInt(errorStatusKey, 0);
    }

    public static Boolean getMemoShown() {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        return prefs.getBoolean(memoIdKey, true);
    }


}
