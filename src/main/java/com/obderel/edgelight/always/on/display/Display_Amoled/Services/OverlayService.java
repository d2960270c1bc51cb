/*
 * Background service that watches screen and power broadcasts and opens OnLockActivity when the
 * screen turns off. onStartCommand registers both receivers from an AsyncTask. On screen off the
 * receiver saves the current brightness and checks the battery, alarm and sensor flags. Depending
 * on the device lock and the app's lock flag, it then opens the lock screen at once or after the
 * system lock timeout. The screenOn flag is cleared on screen off and set on screen on, so a
 * screen that comes back first cancels a pending delayed open.
 */
package com.obderel.edgelight.always.on.display.Display_Amoled.Services;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;

import com.obderel.edgelight.always.on.display.Display_Amoled.Activities.OnLockActivity;
import com.obderel.edgelight.always.on.display.Display_Amoled.utils.BlockerPrefs;

public class OverlayService extends Service {
    Context appContext;
    BlockerPrefs settings;
    boolean screenOn = false;
    private int savedBrightness;
    // Registered here as well: from Android 8 power broadcasts no longer reach manifest receivers
    private ChargingReceiver chargingReceiver = new ChargingReceiver();
    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            OverlayService.this.appContext = context;
            if (action.equals("android.intent.action.SCREEN_OFF")) {
                try {
                    // Saved on each screen off so BlockerPrefs holds the last brightness. If the
                    // setting is missing, the previous value, initially 0, is stored instead.
                    savedBrightness = Settings.System.getInt(getContentResolver(), "screen_brightness");
                } catch (Settings.SettingNotFoundException e) {
                    Log.e("Error", "Cannot access system brightness");
                    e.printStackTrace();
                }
                Log.e("onReceive", " " + savedBrightness);
                BlockerPrefs.setBrightness(savedBrightness);

            }else  {

                Log.e("onReceive", "Screen on");
            }

            final Handler handler = new Handler();

            if (action.equals("android.intent.action.SCREEN_OFF")) {
                // Passing a null receiver returns the sticky battery intent without registering
                // anything.
                Intent batteryStatus = OverlayService.this.registerReceiver(null,new IntentFilter("android.intent.action.BATTERY_CHANGED"));
                int level = batteryStatus.getIntExtra("level", -1);
                int scale = batteryStatus.getIntExtra("scale", -1);
                // Percent is level divided by scale times 100 in float math; level 45 of scale 100
                // gives 45. If either extra is missing or battery mode is off, 50 is used, which
                // passes the 30 threshold below.
                float batteryPercent = (level == -1 || scale == -1 || !BlockerPrefs.getBatteryMode()) ? 50.0f : (float) level / scale * 100.0f;
                // At 30% or below, or when either flag is set, no lock screen is shown for this
                // screen off.
                if (batteryPercent > 30.0f && !BlockerPrefs.isIshaaAlarm() && !BlockerPrefs.isSensorLocked()) {
                    OverlayService.this.screenOn = false;
                    boolean hasDevicePassword = true;
                    // On API 23 and later isDeviceSecure decides. Older versions count the device
                    // as unsecured only if autolock is off and the keyguard is not secure.
                    if (Build.VERSION.SDK_INT >= 23) {
                        hasDevicePassword = ((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).isDeviceSecure();
                    } else if (!LockPatternChecker.isAutolockEnabled(context)
                            && !((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardSecure()) {
                        hasDevicePassword = false;
                    }
                    if (hasDevicePassword && BlockerPrefs.isLocked()) {
                        boolean inKeyguardRestrictedInputMode = ((KeyguardManager) OverlayService.this.getSystemService(Context.KEYGUARD_SERVICE)).inKeyguardRestrictedInputMode();
                        // The system lock timeout is read in milliseconds, with 0 if the setting
                        // is absent; the 500 ms default is kept only if the read throws.
                        long delay = 500;
                        try {
                            delay = Settings.Secure.getInt(context.getContentResolver(), "lock_screen_lock_after_timeout", 0);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                        // While the keyguard is not yet engaged the open is delayed by the
                        // timeout; once engaged it happens at once.
                        if (!inKeyguardRestrictedInputMode) {
                            handler.postDelayed(new Runnable() {
                                public final void run() {
                                    // screenOn is checked when the delay ends, so turning the
                                    // screen on during the wait cancels the open.
                                    if (!screenOn) {
                                        lockIfNeeded(context);
                                    }
                                }
                            }, delay);
                            // Every path inside the threshold branch returns, so the screen-on
                            // check below runs only for other actions or when that branch was
                            // skipped.
                            return;
                        } else if (!screenOn) {
                            lockIfNeeded(context);
                            return;
                        } else {
                            return;
                        }
                    } else if (!screenOn) {
                        lockIfNeeded(context);
                        return;
                    } else {
                        return;
                    }
                }
            }
            if (action.equals("android.intent.action.SCREEN_ON")) {
                screenOn = true;
            }
        }
    };

    /**
     * Waits 500 ms, marks the lock screen as shown (ChargingReceiver checks that flag), then
     * starts OnLockActivity. NEW_TASK is required when starting an activity from a non-activity
     * context.
     */
    private void showLockScreen(final Context context) {
        final Handler h = new Handler();

        h.postDelayed(new Runnable() {
            public void run() {
                BlockerPrefs.setLockScreenShown(true);
                Intent intent = new Intent(context, OnLockActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

                context.startActivity(intent);
            }
        }, 500);

    }

    /**
     * Charging option 1 always shows the screen, option 2 only while charging, and any other value
     * only while not charging. With option 3 while plugged in, nothing is shown.
     */
    public final void lockIfNeeded(Context context) {
        if (BlockerPrefs.getChargingOptions() == 1) {
            showLockScreen(context);
        } else if (BlockerPrefs.getChargingOptions() == 2) {
            if (BlockerPrefs.getChargingStatus()) {
                showLockScreen(context);
            }
        } else if (!BlockerPrefs.getChargingStatus()) {
            showLockScreen(context);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Unregistering a receiver that was never registered throws IllegalArgumentException; the
     * catch covers a stop before the background task ran.
     */
    public void onDestroy() {
        try {
            if (screenReceiver != null) {
                unregisterReceiver(screenReceiver);
            }
            unregisterReceiver(chargingReceiver);
        } catch (Exception e) {
            // ignored
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        settings = new BlockerPrefs(this);
        new ScreenReceiverTask().execute();
        // The base Service result asks the system to restart the service if it is killed.
        return super.onStartCommand(intent, flags, startId);
    }

    final class ScreenReceiverTask extends AsyncTask<Void, Void, Void> {
        ScreenReceiverTask() {
        }

        public final Void doInBackground(Void... voidArr) {
            IntentFilter inf = new IntentFilter();
            inf.addAction(Intent.ACTION_SCREEN_ON);
            inf.addAction("example.lockoverlay.action.DEBUG");
            inf.addAction(Intent.ACTION_SCREEN_OFF);
            // From API 33 the flag form is used, so the DEBUG action is only accepted from this
            // app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                OverlayService.this.registerReceiver(OverlayService.this.screenReceiver, inf, Context.RECEIVER_NOT_EXPORTED);
            } else {
                OverlayService.this.registerReceiver(OverlayService.this.screenReceiver, inf);
            }
            IntentFilter power = new IntentFilter(Intent.ACTION_POWER_CONNECTED);
            power.addAction(Intent.ACTION_POWER_DISCONNECTED);
            OverlayService.this.registerReceiver(OverlayService.this.chargingReceiver, power);
            return null;
        }
    }
}
