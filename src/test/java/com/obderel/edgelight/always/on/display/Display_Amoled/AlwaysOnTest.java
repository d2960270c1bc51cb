package com.obderel.edgelight.always.on.display.Display_Amoled;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obderel.edgelight.always.on.display.Display_Amoled.Activities.OnLockActivity;
import com.obderel.edgelight.always.on.display.Display_Amoled.Activities.OverlayFragment;
import com.obderel.edgelight.always.on.display.Display_Amoled.Activities.SideBarClockFragment;
import com.obderel.edgelight.always.on.display.Display_Amoled.Services.GetNotiService;
import com.obderel.edgelight.always.on.display.Display_Amoled.Services.OverlayService;
import com.obderel.edgelight.always.on.display.Display_Amoled.utils.BlockerPrefs;
import com.obderel.edgelight.always.on.display.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

/** The always-on screen: OverlayService, OnLockActivity and its fragments, gestures, charging. */
@RunWith(RobolectricTestRunner.class)
public class AlwaysOnTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        new BlockerPrefs(app);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private void battery(int level, int status, boolean sticky) {
        Intent b = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("level", level).putExtra("scale", 100).putExtra("status", status);
        if (sticky) {
            app.sendStickyBroadcast(b);
        } else {
            app.sendBroadcast(b);
        }
        idle(0);
    }

    private void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Sends screen off and returns the OnLockActivity intent OverlayService started, or null. */
    private Intent screenOff() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(1000);
        Intent started = shadowOf(app).getNextStartedActivity();
        return started != null && started.getComponent().getClassName().equals(OnLockActivity.class.getName())
                ? started : null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private void tap(View v, long at) {
        v.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 100, 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(at, at + 50, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    private void doubleTap(View v) {
        long t = SystemClock.uptimeMillis();
        tap(v, t);
        tap(v, t + 150);
        idle(0);
    }

    @Test
    public void screenOffOpensLockScreenPerChargingOptionAndPowerClosesIt() {
        Robolectric.buildService(OverlayService.class).create().startCommand(0, 1);
        battery(80, BatteryManager.BATTERY_STATUS_DISCHARGING, true);
        // {charging option, charging, opens}: 1 always, 2 only while charging, 3 only while not
        int[][] cases = {{1, 0, 1}, {1, 1, 1}, {2, 0, 0}, {2, 1, 1}, {3, 1, 0}, {3, 0, 1}};
        Intent opened = null;
        for (int[] c : cases) {
            BlockerPrefs.setChargingOptions(c[0]);
            BlockerPrefs.setChargingStatus(c[1] == 1);
            opened = screenOff();
            assertEquals("option " + c[0] + " charging " + c[1], c[2] == 1, opened != null);
        }
        // The last case opened the screen: connecting power under option 3 closes it
        OnLockActivity lock = Robolectric.buildActivity(OnLockActivity.class, opened).setup().get();
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        idle(0);
        assertTrue(lock.isFinishing());
        assertTrue(BlockerPrefs.getChargingStatus());

        BlockerPrefs.setChargingOptions(1);
        BlockerPrefs.setBatteryMode(true);
        battery(20, BatteryManager.BATTERY_STATUS_DISCHARGING, true);
        assertNull(screenOff());
    }

    @Test
    public void lockScreenShowsClockDateBatteryMemoAndMissedCalls() {
        BlockerPrefs.setLastMsgId(2);
        BlockerPrefs.setMemoId(true);
        BlockerPrefs.setUserCode("Buy milk");
        battery(55, BatteryManager.BATTERY_STATUS_CHARGING, true);
        Robolectric.buildActivity(OnLockActivity.class).setup();
        idle(0);
        View v = OverlayFragment.getInstance().getView();

        assertTrue(((ViewGroup) v.findViewById(R.id.linear_clock)).getChildCount() > 0);
        assertFalse(text(v, R.id.tv_date).isEmpty());
        assertEquals("Buy milk", text(v, R.id.txt_memo));
        assertEquals("55%", text(v, R.id.txt_battery));
        assertEquals(View.VISIBLE, v.findViewById(R.id.chargeStatus).getVisibility());
        battery(42, BatteryManager.BATTERY_STATUS_DISCHARGING, false);
        assertEquals("42%", text(v, R.id.txt_battery));
        assertEquals(View.GONE, v.findViewById(R.id.chargeStatus).getVisibility());

        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "5551234"));
        idle(0);
        int calls = OverlayFragment.missedCalls.size();
        assertEquals("5551234", OverlayFragment.missedCalls.get(calls - 1).key);
        assertEquals(String.valueOf(calls), text(v, R.id.txt_call_noti));
    }

    @Test
    public void postedNotificationShowsInListOnlyWhenListSettingIsOn() {
        GetNotiService noti = Robolectric.setupService(GetNotiService.class);
        Robolectric.buildActivity(OnLockActivity.class).setup();
        View v = OverlayFragment.getInstance().getView();
        ListView list = v.findViewById(R.id.grv_noti);
        Notification n = new Notification.Builder(app, "c").setSmallIcon(android.R.drawable.ic_dialog_info)
                .setTicker("Hello").setContentText("World").build();
        // from another installed app: the list leaves out this app's own notifications
        PackageInfo chat = new PackageInfo();
        chat.packageName = "com.example.chat";
        shadowOf(app.getPackageManager()).installPackage(chat);
        shadowOf(noti).addActiveNotification(chat.packageName, 1, n);
        StatusBarNotification sbn = noti.getActiveNotifications()[0];

        BlockerPrefs.setSendSmsEnabled(false);
        noti.onNotificationPosted(sbn);
        idle(2000);
        assertNull(list.getAdapter());

        BlockerPrefs.setSendSmsEnabled(true);
        noti.onNotificationPosted(sbn);
        idle(2000);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        assertEquals("World", text(v, R.id.txt_select_title));
    }

    @Test
    public void doubleTapClosesOnlyWhenThatGestureIsOn() {
        BlockerPrefs.setDuhurAlarm(false);
        OnLockActivity lock = Robolectric.buildActivity(OnLockActivity.class).setup().get();
        View v = OverlayFragment.getInstance().getView();
        doubleTap(v);
        assertFalse(lock.isFinishing());
        BlockerPrefs.setDuhurAlarm(true);
        doubleTap(v);
        assertTrue(lock.isFinishing());
    }

    @Test
    public void sideClockAppliedShowsSideBarFragment() {
        BlockerPrefs.setChargingService(true);
        OnLockActivity lock = Robolectric.buildActivity(OnLockActivity.class).setup().get();
        assertTrue(lock.getFragmentManager().findFragmentById(R.id.lock_container) instanceof SideBarClockFragment);
    }
}
