package com.obderel.edgelight.always.on.display.EDGE_Display.Services;

import android.content.Intent;

public final class NotificationAccessHelper {

    /**
     * The system screen where the user grants notification access to listeners.
     */
    public static Intent getIntent() {
        return new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
    }
}
