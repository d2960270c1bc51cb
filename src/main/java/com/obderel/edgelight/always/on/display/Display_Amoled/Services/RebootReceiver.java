/*
 * Starts OverlayService on any broadcast it receives if the display is enabled in BlockerPrefs. A
 * BlockerPrefs instance is created first, before its static getter is read. If the system refuses
 * the service start with an IllegalStateException, the error is printed and the service stays off.
 */
package com.obderel.edgelight.always.on.display.Display_Amoled.Services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obderel.edgelight.always.on.display.Display_Amoled.utils.BlockerPrefs;

public class RebootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        new BlockerPrefs(context);

        if (BlockerPrefs.getDisplayEnabled()) {
            try {
                context.startService(new Intent(context, OverlayService.class));
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }
}
