package com.obderel.edgelight.always.on.display.Display_Amoled.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static accessors over one SharedPreferences file. Every method reads the static context set by
 * the constructor. One instance must be created before any call, or each call throws
 * NullPointerException.
 */
public final class BlockerPrefs {
    private static Context context;
    private static SharedPreferences prefs;
    // Editor created by the constructor; only setSensorLocked writes through it.
    private static SharedPreferences.Editor editor;
    /**
     * 0 is Context.MODE_PRIVATE, so the file is private to this app.
     */
    private static int privateMode = 0;
    /**
     * These are the stored key strings. Renaming one strands values already saved under the old
     * string. Each key must always be written and read as one type, since reading a stored int
     * with getBoolean throws ClassCastException.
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
     * This assigns the shared static context and editor. A later construction replaces both for
     * every caller.
     */
    public BlockerPrefs(Context context) {
        this.context = context;
        // The file name must stay spelled exactly as is, or settings saved earlier are no longer
        // found. Every method fetches the file again by this same name.
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        editor = prefs.edit();
    }

    public static int getBatteryLevel() {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        return prefs.getInt(batteryLevelKey, 50);
    }

    public static boolean isSensorLocked() {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        // This key is a literal, not a field. It must match the literal in setSensorLocked
        // character for character.
        boolean result = prefs.getBoolean("setsensorlocked", false);
        return result;
    }

    public static String getUserCode() {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        // The default is a single space, not an empty string. A plain isEmpty() check therefore
        // treats an unset code as present.
        String code = prefs.getString(userCodeKey, " ");
        return code;
    }

    public static void setUserId(int id) {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(userIdKey, id);
        // apply() updates the in-memory values at once and writes to disk in the background. A
        // getter called right after sees the new value, but a failed disk write is not reported.
        // The other setters behave the same way.
        editor.apply();
    }

    /**
     * The parameter is a boxed Boolean, so null throws NullPointerException on unboxing for
     * putBoolean. The same holds for every setter taking Boolean.
     */
    public static void setOrganEnabled(Boolean id) {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(organEnabledKey, id);
        editor.apply();
    }

    public static void setUserCode(String code) {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(userCodeKey, code);
        editor.apply();
    }

    public static void setMsgCodeSent(boolean sent) {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(msgCodeSentKey, sent);
        editor.apply();
    }

    public static Boolean getMsgCodeSent() {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        return prefs.getBoolean(msgCodeSentKey, false);
    }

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

    public static void setChargingStatus(boolean sent) {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(chargingStatusKey, sent);
        editor.apply();
    }

    /**
     * This reads true when nothing is stored. After clearModeId it reads false, not the default.
     */
    public static Boolean getModeId() {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        return prefs.getBoolean(modeIdKey, true);
    }

    public static void setAmoledBrightness(int brightness) {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(amoledBrightnessKey, brightness);
        editor.apply();
    }

    public static void setTdDownloadSms(Boolean mode) {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(tdDownloadSmsKey, mode);
        editor.apply();
    }


    public static void setLoggedIn(boolean sent) {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(loggedInKey, sent);
        editor.apply();
    }

    /**
     * This stores false instead of removing the key, so getModeId stops falling back to its true
     * default.
     */
    public static void clearModeId() {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(modeIdKey, false);
        editor.apply();
    }

    /**
     * The value is stored as an int under the first-name key. Any reader of this key must use
     * getInt.
     */
    public static void setFirstName(int id) {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(firstNameKey, id);
        editor.apply();
    }

    public static void setSendSmsEnabled(Boolean id) {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(sendSmsEnabledKey, id);
        editor.apply();
    }

    public static void setIshaaAlarm(boolean sent) {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(synAlarmKey, sent);
        editor.apply();
    }

    /**
     * This returns -1 while no id is stored. A saved id of -1 cannot be told apart from "unset".
     */
    public static int getUserId() {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        return prefs.getInt(userIdKey, -1);
    }

    public static void setLastMsgId(int msgId) {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(lastMsgIdKey, msgId);
        editor.apply();
    }

    public static void setMusicControl(Boolean msgId) {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(musicControlKey, msgId);
        editor.apply();
    }

    public static void setLocked(boolean isLocked) {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(lockedKey, isLocked);
        editor.apply();
    }

    public static int getBrightness() {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        return prefs.getInt(brightnessKey, 10);
    }

    public static void setAsrTime(int brightness) {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(asrTimeKey, brightness);
        editor.apply();
    }

    public static void setChargingService(Boolean enabled) {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(chargingServiceKey, enabled);
        editor.apply();
    }

    public static void setDuhurTime(boolean enabled) {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(duhurTimeKey, enabled);
        editor.apply();
    }

    public static int getAmoledBrightness() {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        return prefs.getInt(amoledBrightnessKey, 10);
    }

    public static void setDuhurAlarm(Boolean duhurAlarm) {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(duhurAlarmKey, duhurAlarm);
        editor.apply();
    }

    public static void setMemoId(boolean sent) {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(memoIdKey, sent);
        editor.apply();
    }

    public static void setTotalSendSms(int sent) {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(totalSendSmsKey, sent);
        editor.apply();
    }


    public static void setTotalItems(int items) {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(totalItemsKey, items);
        editor.apply();
    }

    /**
     * This uses the static editor built by the constructor rather than prefs.edit(). Before any
     * construction it is null and this call throws.
     */
    public static void setSensorLocked(boolean sent) {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        editor.putBoolean("setsensorlocked", sent);
        editor.apply();
    }

    /**
     * This defaults to true, as do getModeId, isLocked, getDuhurAlarm and getMemoId. The other
     * boolean getters default to false.
     */
    public static boolean getOrganEnabled() {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        return prefs.getBoolean(organEnabledKey, true);
    }

    public static void setChargingOptions(int id) {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(chargingOptionsKey, id);
        editor.apply();
    }

    public static boolean getBatteryMode() {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        return prefs.getBoolean(batteryModeKey, false);
    }

    public static Boolean getChargingStatus() {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        return prefs.getBoolean(chargingStatusKey, false);
    }

    public static void setErrorStatus(int sent) {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(errorStatusKey, sent);
        editor.apply();
    }


    public static void setBatteryLevel(int sent) {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(batteryLevelKey, sent);
        editor.apply();
    }

    public static boolean isLoggedIn() {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        return prefs.getBoolean(loggedInKey, false);
    }

    public static boolean isIshaaAlarm() {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        return prefs.getBoolean(synAlarmKey, false);
    }

    public static boolean isLocked() {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        // This returns true until setLocked has stored a value.
        return prefs.getBoolean(lockedKey, true);
    }



    /**
     * This returns 0 while unset, so a stored message id of 0 cannot be told apart from none.
     */
    public static int getLastMsgId() {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        return prefs.getInt(lastMsgIdKey, 0);
    }

    public static Boolean getDuhurTime() {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        return prefs.getBoolean(duhurTimeKey, false);
    }

    public static int getAsrTime() {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        return prefs.getInt(asrTimeKey, 30);
    }

    public static int getTotalSendSms() {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        return prefs.getInt(totalSendSmsKey, 0);
    }

    public static int getTotalItems() {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        // This returns 90 until setTotalItems stores a value.
        return prefs.getInt(totalItemsKey, 90);
    }

    public static int getChargingOptions() {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        // This returns 1 while unset, so an option stored as 1 looks the same as no choice made.
        return prefs.getInt(chargingOptionsKey, 1);
    }

    public static Boolean getTdDownloadSms() {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        return prefs.getBoolean(tdDownloadSmsKey, false);
    }

    public static Boolean getSendSmsEnabled() {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        return prefs.getBoolean(sendSmsEnabledKey, false);
    }


    public static Boolean getMusicControl() {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        return prefs.getBoolean(musicControlKey, false);
    }

    public static Boolean getChargingService() {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        return prefs.getBoolean(chargingServiceKey, false);
    }

    public static Boolean getDuhurAlarm() {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        return prefs.getBoolean(duhurAlarmKey, true);
    }

    public static int getErrorStatus() {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        return prefs.getInt(errorStatusKey, 0);
    }

    public static Boolean getMemoId() {
        prefs = context.getSharedPreferences("BlockerPrefrences", privateMode);
        return prefs.getBoolean(memoIdKey, true);
    }


}
