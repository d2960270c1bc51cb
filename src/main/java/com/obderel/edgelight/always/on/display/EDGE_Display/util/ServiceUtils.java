package com.obderel.edgelight.always.on.display.EDGE_Display.util;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

public final class ServiceUtils {

    public static void startServiceCompat(Intent intent, Context context) {
        // From API 26, where background starts are limited, a foreground start is tried first. If
        // it throws, a plain start is tried, and a failure there is only logged. Below 26,
        // exceptions reach the caller.
        if (Build.VERSION.SDK_INT >= 26) {
            try {
                context.startForegroundService(intent);
            } catch (Exception foregroundError) {
                foregroundError.printStackTrace();

                try {
                    context.startService(intent);
                } catch (Exception error) {
                    error.printStackTrace();
                }
            }

        } else {
            context.startService(intent);
        }
    }

    public static boolean isNotificationAccessGranted(Context context) {
        // True only when this app's own package is among the enabled notification listeners.
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }
}
