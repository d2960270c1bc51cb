/*
 * Drives OnLockActivity, its two fragments and OverlayService under Robolectric with a paused main
 * looper. Test broadcasts deliver screen off, battery, power, phone and SMS events, and idle()
 * advances the looper so they arrive. Every opened screen is destroyed after each test.
 * BlockerPrefs values and the fragments' static lists carry over between tests, so tests set what
 * they need and read list sizes instead of assuming them.
 */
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
import android.provider.Settings;
import android.provider.Telephony;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obderel.edgelight.always.on.display.Display_Amoled.Activities.OnLockActivity;
import com.obderel.edgelight.always.on.display.Display_Amoled.Activities.OverlayFragment;
import com.obderel.edgelight.always.on.display.Display_Amoled.Activities.SideBarClockFragment;
import com.obderel.edgelight.always.on.display.Display_Amoled.Services.GetNotiService;
import com.obderel.edgelight.always.on.display.Display_Amoled.Services.OverlayService;
import com.obderel.edgelight.always.on.display.Display_Amoled.utils.BlockerPrefs;
import com.obderel.edgelight.always.on.display.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The always-on screen: OverlayService, OnLockActivity and its fragments, gestures, charging. */
@RunWith(RobolectricTestRunner.class)
public class AlwaysOnTest {
    private Application app;
    /**
     * Holds every controller open() builds, so closeScreens can destroy what a test leaves open.
     */
    private final List<ActivityController<OnLockActivity>> screens = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Made before any test calls the static BlockerPrefs setters.
        new BlockerPrefs(app);
        // AsyncTasks then run inline when executed, so their results are in place once the looper
        // is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Screens left open stay on the event bus and would take the next tests' messages. */
    @After
    public void closeScreens() {
        for (ActivityController<OnLockActivity> screen : screens) {
            if (!screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
    }

    private ActivityController<OnLockActivity> open(Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible; intent
        // may be null.
        ActivityController<OnLockActivity> screen = Robolectric.buildActivity(OnLockActivity.class, intent).setup();
        screens.add(screen);
        return screen;
    }

    private void battery(int level, int status, boolean sticky) {
        // With scale 100 the level is the percentage shown: level 55 gives 55%.
        Intent b = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("level", level).putExtra("scale", 100).putExtra("status", status);
        // A sticky broadcast is also handed to receivers registered later, as when a screen opened
        // afterwards reads the current battery; a plain one reaches only receivers already
        // registered.
        if (sticky) {
            app.sendStickyBroadcast(b);
        } else {
            app.sendBroadcast(b);
        }
        idle(0);
    }

    private void idle(int millis) {
        // Moves the paused main looper's clock ahead by millis and runs every task that falls due,
        // including delivered broadcasts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Sends screen off and returns the OnLockActivity intent OverlayService started, or null. */
    private Intent screenOff() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // One second of looper time lets OverlayService react and start the screen.
        idle(1000);
        // getNextStartedActivity consumes the intent, so each call sees only what started since
        // the last one; a start of any other activity counts as none.
        Intent started = shadowOf(app).getNextStartedActivity();
        return started != null && started.getComponent().getClassName().equals(OnLockActivity.class.getName())
                ? started : null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private void callEnded(String number) {
        // Only the IDLE state is sent; tests that care about the call's history send RINGING or
        // OFFHOOK first themselves.
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, number);
    }

    private void phoneState(String state, String number) {
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        idle(0);
    }

    /** A GSM SMS-DELIVER PDU as the radio hands it on: sender, UCS-2 body. */
    private static byte[] smsPdu(String number, String body) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.writeBytes(new byte[]{0, 0x04, (byte) number.length(), (byte) 0x81});
        // Odd-length numbers get an F pad so the digits pair up, and each pair is written low
        // digit first: 5551234 becomes 5551234F and the bytes 0x55, 0x15, 0x32, 0xF4.
        String digits = number.length() % 2 == 0 ? number : number + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        pdu.writeBytes(new byte[]{0, 0x08, 0x62, 0x21, 0x61, 0x21, 0, 0, 0});
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        // The length byte counts UTF-16 bytes, two per character, so Hi gives 4.
        pdu.write(text.length);
        pdu.writeBytes(text);
        return pdu.toByteArray();
    }

    private static View lockView(OnLockActivity lock) {
        return lock.getFragmentManager().findFragmentById(R.id.lock_container).getView();
    }

    private void tap(View v, long at) {
        // Down and up share the down time at and land on 100,100; the up is 50 ms later in event
        // time, with no looper time passing.
        v.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 100, 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(at, at + 50, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    private void doubleTap(View v) {
        long t = SystemClock.uptimeMillis();
        tap(v, t);
        // The second tap's down is 150 ms after the first; idle(0) then runs anything the gesture
        // posted.
        tap(v, t + 150);
        idle(0);
    }

    @Test
    public void screenOffOpensLockScreenPerChargingOptionAndPowerClosesIt() {
        // The service is created and started directly, not through MainActivity's switch.
        Robolectric.buildService(OverlayService.class).create().startCommand(0, 1);
        battery(80, BatteryManager.BATTERY_STATUS_DISCHARGING, true);
        // {charging option, charging, opens}: 1 always, 2 only while charging, 3 only while not
        int[][] cases = {{1, 0, 1}, {1, 1, 1}, {2, 0, 0}, {2, 1, 1}, {3, 1, 0}, {3, 0, 1}};
        Intent opened = null;
        // Each case sets the option and the charging flag, then sends screen off; a screen opened
        // in one case is never built, so it does not affect the next.
        for (int[] c : cases) {
            BlockerPrefs.setChargingOptions(c[0]);
            BlockerPrefs.setChargingStatus(c[1] == 1);
            opened = screenOff();
            assertEquals("option " + c[0] + " charging " + c[1], c[2] == 1, opened != null);
        }
        // The last case opened the screen: connecting power under option 3 closes it
        OnLockActivity lock = open(opened).get();
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        idle(0);
        assertTrue(lock.isFinishing());
        assertTrue(BlockerPrefs.getChargingStatus());

        BlockerPrefs.setChargingOptions(1);
        BlockerPrefs.setBatteryMode(true);
        // A level of 20 with battery mode on keeps screen off from opening the screen, even under
        // option 1.
        battery(20, BatteryManager.BATTERY_STATUS_DISCHARGING, true);
        assertNull(screenOff());
    }

    @Test
    public void lockScreenShowsClockDateBatteryMemoAndMissedCalls() {
        BlockerPrefs.setClockStyle(2);
        BlockerPrefs.setMemoShown(true);
        BlockerPrefs.setMemoText("Buy milk");
        // Sent sticky before the screen opens, so the fragment sees 55 and charging when it
        // starts.
        battery(55, BatteryManager.BATTERY_STATUS_CHARGING, true);
        open(null);
        idle(0);
        View v = OverlayFragment.getInstance().getView();

        assertTrue(((ViewGroup) v.findViewById(R.id.linear_clock)).getChildCount() > 0);
        assertFalse(text(v, R.id.tv_date).isEmpty());
        assertEquals("Buy milk", text(v, R.id.txt_memo));
        assertEquals("55%", text(v, R.id.txt_battery));
        assertEquals(View.VISIBLE, v.findViewById(R.id.rel_batteryo).getVisibility());
        assertEquals(View.VISIBLE, v.findViewById(R.id.chargeStatus).getVisibility());
        // A plain broadcast while the screen is up must update the shown level and hide the
        // charging mark.
        battery(42, BatteryManager.BATTERY_STATUS_DISCHARGING, false);
        assertEquals("42%", text(v, R.id.txt_battery));
        assertEquals(View.GONE, v.findViewById(R.id.chargeStatus).getVisibility());

        callEnded("5551234");
        // missedCalls is static and may hold earlier tests' calls, so the check uses its size and
        // its last entry.
        int calls = OverlayFragment.missedCalls.size();
        assertEquals("5551234", OverlayFragment.missedCalls.get(calls - 1).key);
        assertEquals(String.valueOf(calls), text(v, R.id.txt_call_noti));
    }

    @Test
    public void postedNotificationShowsInListOnlyWhenListSettingIsOn() {
        // setupService creates the listener; notifications are then fed to it by calling
        // onNotificationPosted directly.
        GetNotiService noti = Robolectric.setupService(GetNotiService.class);
        open(null);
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

        BlockerPrefs.setNotificationsShown(false);
        noti.onNotificationPosted(sbn);
        // Two seconds of looper time pass before each check, so any delayed update has run; with
        // the setting off no adapter is set.
        idle(2000);
        assertNull(list.getAdapter());

        BlockerPrefs.setNotificationsShown(true);
        noti.onNotificationPosted(sbn);
        idle(2000);
        assertEquals(1, list.getAdapter().getCount());
        // Clicking the single row shows its content text, World, in the selected view.
        list.performItemClick(null, 0, 0);
        assertEquals("World", text(v, R.id.txt_select_title));
    }

    @Test
    public void doubleTapClosesOnlyWhenThatGestureIsOn() {
        BlockerPrefs.setDoubleTapClose(false);
        OnLockActivity lock = open(null).get();
        View v = OverlayFragment.getInstance().getView();
        doubleTap(v);
        assertFalse(lock.isFinishing());
        BlockerPrefs.setDoubleTapClose(true);
        doubleTap(v);
        assertTrue(lock.isFinishing());
    }

    @Test
    public void sideClockAppliedShowsSideBarFragment() {
        BlockerPrefs.setSidebarClock(true);
        OnLockActivity lock = open(null).get();
        assertTrue(lock.getFragmentManager().findFragmentById(R.id.lock_container) instanceof SideBarClockFragment);
    }
    @Test
    public void lowBatteryClosesTheScreenAndPutsBackTheBrightness() {
        // 150 is the system value before screen off, 40 the value the screen applies while it
        // shows.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 150);
        BlockerPrefs.setAmoledBrightness(40);
        BlockerPrefs.setBatteryMode(true);
        Robolectric.buildService(OverlayService.class).create().startCommand(0, 1);
        battery(80, BatteryManager.BATTERY_STATUS_DISCHARGING, true);
        OnLockActivity lock = open(screenOff()).get();
        assertEquals(40, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
        // A non-sticky drop to 20 while the screen is up closes it, and finish() writes 150 back.
        battery(20, BatteryManager.BATTERY_STATUS_DISCHARGING, false);
        assertTrue(lock.isFinishing());
        assertEquals(150, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
    }

    @Test
    public void receivedSmsShowsInMessagesOnOverlayAndSideClock() {
        // Both message lists are static and shared by every screen, so they are emptied first.
        OverlayFragment.smsItems.clear();
        SideBarClockFragment.smsList.clear();
        View overlay = lockView(open(null).get());
        BlockerPrefs.setSidebarClock(true);
        // Two screens are open at once, one of each fragment, and both must take the same
        // messages.
        View side = lockView(open(null).get());
        // One SMS_RECEIVED broadcast carries two PDUs in format 3gpp; each becomes one posted
        // SmsPair, in PDU order.
        app.sendBroadcast(new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION).putExtra("format", "3gpp")
                .putExtra("pdus", new Object[]{smsPdu("5551234", "Hi"), smsPdu("5559876", "Call me")}));
        idle(0);
        for (View v : new View[]{overlay, side}) {
            assertEquals("2", text(v, R.id.txt_msg_noti));
            // The count shows before the list is opened; tapping txt_msg fills rv_msg with both
            // messages.
            v.findViewById(R.id.txt_msg).performClick();
            assertEquals(2, ((RecyclerView) v.findViewById(R.id.rv_msg)).getAdapter().getItemCount());
        }
        assertEquals("5559876", SideBarClockFragment.smsList.get(1).first);
        assertEquals("Call me", OverlayFragment.smsItems.get(1).second);
    }

    @Test
    public void callsRecordedOnOneScreenShowWhenCallsIsTappedOnTheNext() {
        for (boolean sideClock : new boolean[]{false, true}) {
            BlockerPrefs.setSidebarClock(sideClock);
            ActivityController<OnLockActivity> first = open(null);
            callEnded("5550000");
            // The first screen is destroyed before the next opens, so only the stored call list
            // can carry the record across.
            first.pause().stop().destroy();
            View v = lockView(open(null).get());
            v.findViewById(R.id.txt_call).performClick();
            RecyclerView list = v.findViewById(R.id.rv_msg);
            // Measuring and laying out by hand makes the RecyclerView create its row views, so
            // getChildAt has something to read; the newest call is the last row.
            list.measure(0, 0);
            list.layout(0, 0, 1000, 1000);
            assertEquals(View.VISIBLE, list.getVisibility());
            assertEquals("5550000", text(list.getChildAt(list.getChildCount() - 1), R.id.txt_body));
        }
    }

    @Test
    public void answeredCallIsNotRecordedAsMissedOnEitherScreen() {
        for (boolean sideClock : new boolean[]{false, true}) {
            BlockerPrefs.setSidebarClock(sideClock);
            open(null);
            // Each fragment keeps its own static list, picked here to match the current screen.
            List<?> calls = sideClock ? SideBarClockFragment.callList : OverlayFragment.missedCalls;
            int before = calls.size();
            // Ringing then off-hook is an answered call and must add nothing; ringing straight to
            // idle adds exactly one.
            phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5557777");
            phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, "5557777");
            callEnded("5557777");
            assertEquals("side clock " + sideClock, before, calls.size());
            phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5558888");
            callEnded("5558888");
            assertEquals("side clock " + sideClock, before + 1, calls.size());
        }
    }

    @Test
    public void screenLeftOpenKeepsTickingItsClockAfterAnotherStyleIsChosen() throws InterruptedException {
        // The style changes under a screen already showing style 0; the test passes if the next
        // tick after the change throws nothing.
        BlockerPrefs.setClockStyle(0);
        open(null);
        BlockerPrefs.setClockStyle(14);
        // the screen's timer thread ticks every 10 s
        for (long end = System.currentTimeMillis() + 11000; System.currentTimeMillis() < end; ) {
            // Real time must pass because the timer runs on its own thread, not the looper;
            // idle(0) every 100 ms runs whatever it posts to the main thread.
            Thread.sleep(100);
            idle(0);
        }
    }

    @Test
    public void listenerRemovalsAndClearCommandsEmptyTheOverlayList() {
        BlockerPrefs.setNotificationsShown(true);
        GetNotiService noti = Robolectric.setupService(GetNotiService.class);
        View v = lockView(open(null).get());
        ListView list = v.findViewById(R.id.grv_noti);
        PackageInfo chat = new PackageInfo();
        chat.packageName = "com.example.chat";
        shadowOf(app.getPackageManager()).installPackage(chat);
        // Two notifications from the installed app, ids 1 and 2, are made active before any is
        // posted.
        for (int id = 1; id <= 2; id++) {
            shadowOf(noti).addActiveNotification(chat.packageName, id, new Notification.Builder(app, "c")
                    .setSmallIcon(android.R.drawable.ic_dialog_info).setTicker("T" + id).build());
        }
        StatusBarNotification[] posted = noti.getActiveNotifications();
        // Posting only the second still lists both, so the list is built from all active
        // notifications.
        noti.onNotificationPosted(posted[1]);
        idle(2000);
        assertEquals(2, list.getAdapter().getCount());

        // clearnoti names one notification by key; onNotificationRemoved is then called by hand
        // for that same notification.
        app.sendBroadcast(new Intent("com.noti.NOTIFICATION_LISTENER_SERVICE").putExtra("command", "clearnoti")
                .putExtra("idNotyRemove", posted[0].getKey()));
        idle(0);
        noti.onNotificationRemoved(posted[0]);
        idle(2000);
        assertEquals(1, list.getAdapter().getCount());
        // The one still active is the second, so the command removed the first from the listener's
        // active set.
        assertEquals(posted[1].getKey(), noti.getActiveNotifications()[0].getKey());

        app.sendBroadcast(new Intent("com.noti.NOTIFICATION_LISTENER_SERVICE").putExtra("command", "clearallnoti"));
        idle(0);
        noti.onNotificationRemoved(posted[1]);
        idle(2000);
        assertEquals(0, list.getAdapter().getCount());
    }
}
