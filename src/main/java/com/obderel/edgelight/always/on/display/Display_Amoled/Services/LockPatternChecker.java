/*
 * Reports whether the secure setting lock_pattern_autolock equals 1, and returns false when the
 * setting does not exist.
 */
package com.obderel.edgelight.always.on.display.Display_Amoled.Services;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

final class LockPatternChecker {
    static boolean isAutolockEnabled(Context context) {
        try {
            return Settings.Secure.getInt(context.getContentResolver(), "lock_pattern_autolock") == 1;

        } catch (Settings.SettingNotFoundException e) {
            Log.i("iaminl", e.getMessage());
            return false;
        }
    }
}
