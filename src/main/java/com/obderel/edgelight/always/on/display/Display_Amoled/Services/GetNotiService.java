/*
 * Notification listener that keeps the latest posted notification in a static field. On each post
 * or removal it broadcasts a list command on its own action. An inner receiver registered on that
 * same action accepts commands to cancel one notification by key, or all of them. The ENABLE_NOTI
 * preference in GLANCE_PLUS is set true in onCreate and false in onDestroy, and instance points at
 * the created service.
 */
package com.obderel.edgelight.always.on.display.Display_Amoled.Services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

public class GetNotiService extends NotificationListenerService {

    /**
     * Overwritten on every post and not cleared on removal, so it can hold a notification that is
     * already gone.
     */
    public static StatusBarNotification lastNotification;
    public static GetNotiService instance;
    public static boolean enabled = true;
    private NotiCommandReceiver commandReceiver;


    private void setEnabledPref(boolean enabled) {
        SharedPreferences.Editor editor = getSharedPreferences("GLANCE_PLUS", MODE_PRIVATE).edit();
        editor.putBoolean("ENABLE_NOTI", enabled);
        editor.apply();
    }

    public void onCreate() {
        GetNotiService.this.getApplicationContext();
        // Must be registered here, because onDestroy unregisters it without a check.
        this.commandReceiver = new NotiCommandReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.noti.NOTIFICATION_LISTENER_SERVICE");
        Log.i("iaminq", "New Notification Service ");
        instance = this;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 the export flag form is used; RECEIVER_NOT_EXPORTED keeps other apps'
            // broadcasts on this action out.
            GetNotiService.this.registerReceiver(this.commandReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Below API 33 only senders holding this app's signature permission reach the commands.
            GetNotiService.this.registerReceiver(this.commandReceiver, filter, getPackageName() + ".permission.NOTI_COMMAND", null);
        }

        setEnabledPref(true);
        super.onCreate();

    }

    @Override
    public void onDestroy() {

        unregisterReceiver(commandReceiver);
        setEnabledPref(false);
        super.onDestroy();
    }
    /**
     * Sends the list command to the receiver registered in onCreate and to any other receiver of
     * that action.
     */
    public void onNotificationPosted(StatusBarNotification sbn) {
        lastNotification = sbn;
        sbn.getPackageName();
        Intent intent = new Intent("com.noti.NOTIFICATION_LISTENER_SERVICE");
        intent.putExtra("command", "list");
        GetNotiService.this.sendBroadcast(intent);

        super.onNotificationPosted(sbn);
    }

    public void onNotificationRankingUpdate(RankingMap rankingMap) {
        super.onNotificationRankingUpdate(rankingMap);
        Log.i("iaminq", "onNotification Ranked Update" + rankingMap);
    }

    public void onNotificationRemoved(StatusBarNotification sbn) {
        Intent intent = new Intent("com.noti.NOTIFICATION_LISTENER_SERVICE");
        intent.putExtra("command", "list");
        GetNotiService.this.sendBroadcast(intent);

        super.onNotificationRemoved(sbn);
    }

    final class NotiCommandReceiver extends BroadcastReceiver {
        public final void onReceive(Context context, Intent intent) {
            try {
                // Each branch reads the command extra again; a missing command is only logged.
                if (intent.getStringExtra("command") == null) {
                    Log.i("iaminq", "New Notification Service command = null ");
                } else if (intent.getStringExtra("command").equalsIgnoreCase("clearnoti")) {
                    String packNoty = intent.getStringExtra("packagerNoti");
                    intent.getStringExtra("tagNoti");
                    // Before API 21 a notification is cancelled by package, null tag and an id
                    // parsed from the string extra. From API 21 the same extra is passed as the
                    // notification key.
                    if (Build.VERSION.SDK_INT < 21) {
                        cancelNotification(packNoty, null, Integer.parseInt(intent.getStringExtra("idNotyRemove")));
                    } else {
                        cancelNotification(intent.getStringExtra("idNotyRemove"));
                        Log.i("iaminq", "New Notification Service packNoty =  " + packNoty);
                    }

                } else if (intent.getStringExtra("command").equalsIgnoreCase("list")) {


                    Log.i("iaminn", "New Notification Service packNoty = GetObjectNotiAsyn()");

                } else if (intent.getStringExtra("command").equalsIgnoreCase("clearallnoti")) {
                    GetNotiService.this.cancelAllNotifications();
                }
            } catch (Exception e) {
                Log.i("iaminq", "New Notification Service packNoty = ERRORRRR");
            }
        }
    }
}
