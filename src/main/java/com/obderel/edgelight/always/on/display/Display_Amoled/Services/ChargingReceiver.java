/*
 * Records charger connect and disconnect events in BlockerPrefs and, while the lock screen is
 * showing, may close it. Charging option 3 closes OnLockActivity on connect, option 2 on
 * disconnect; other options only update the status.
 */
package com.obderel.edgelight.always.on.display.Display_Amoled.Services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.obderel.edgelight.always.on.display.Display_Amoled.Activities.OnLockActivity;
import com.obderel.edgelight.always.on.display.Display_Amoled.utils.BlockerPrefs;

public class ChargingReceiver extends BroadcastReceiver {
    BlockerPrefs settings;

    @Override
    public void onReceive(Context context, final Intent intent) {
        final String action = intent.getAction();
        this.settings = new BlockerPrefs(context);
        // Any exception, such as a null action throwing on equals, is caught below and ignored, so
        // the broadcast cannot crash the process.
        try {

        if (action.equals(Intent.ACTION_POWER_CONNECTED)) {
            BlockerPrefs.setChargingStatus(true);
            Log.i("iamnc", "cahrger connectes");

            // Closing also needs the shown flag set by OverlayService and a live OnLockActivity
            // instance.
            if (BlockerPrefs.getChargingOptions() == 3
                    && BlockerPrefs.getLockScreenShown() && OnLockActivity.getInstance() != null) {
                OnLockActivity.getInstance().finishWithBrightness();
            }
        } else if (action.equals(Intent.ACTION_POWER_DISCONNECTED)) {
            BlockerPrefs.setChargingStatus(false);

            if (BlockerPrefs.getChargingOptions() == 2
                    && BlockerPrefs.getLockScreenShown() && OnLockActivity.getInstance() != null) {
                OnLockActivity.getInstance().finishWithBrightness();
            }
            Log.i("iamnc", "cahrger Diss connectes");
        }
    }catch (Exception e){

    }
    }
}
