/*
 * Robolectric tests for CustomizeClocks that click its controls and read back BlockerPrefs,
 * SettingsStore and the intents the screen sends. open() fakes whether GetNotiService appears
 * among running services before building the activity, and the screen's behaviour depends on that
 * answer. The clock-page tests cover the toggles, the brightness and charging dialogs, and the
 * behaviour when the listener is absent. The light-page tests check stored values and, through
 * assertSent, the GalaxyLightingService intent each change produces. The last test covers refusal
 * while lighting is off, the access dialog and result, and the interval spinner.
 */
package com.obderel.edgelight.always.on.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.obderel.edgelight.always.on.display.Display_Amoled.Activities.CustomizeClocks;
import com.obderel.edgelight.always.on.display.Display_Amoled.Activities.OnLockActivity;
import com.obderel.edgelight.always.on.display.Display_Amoled.Activities.OverlayFragment;
import com.obderel.edgelight.always.on.display.Display_Amoled.Services.GetNotiService;
import com.obderel.edgelight.always.on.display.Display_Amoled.utils.BlockerPrefs;
import com.obderel.edgelight.always.on.display.EDGE_Display.Services.GalaxyLightingService;
import com.obderel.edgelight.always.on.display.EDGE_Display.util.SettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.List;

/** CustomizeClocks: the clock page (job 16) and the light page (job 17). */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndEdgeTest {

    /**
     * listenerRunning decides whether GetNotiService is in the faked running-service list; it is
     * set before the activity is built because the screen reads it while setting up, as the
     * no-listener test shows.
     */
    private CustomizeClocks open(boolean listenerRunning) {
        Context app = RuntimeEnvironment.getApplication();
        List<ActivityManager.RunningServiceInfo> running = new ArrayList<>();
        if (listenerRunning) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app, GetNotiService.class);
            running.add(info);
        }
        // setServices replaces the whole list, so passing the empty list means no service is
        // reported as running.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(running);
        return Robolectric.buildActivity(CustomizeClocks.class).setup().get();
    }

    /**
     * Returns the checked state after the click for switches and other compound buttons, and false
     * for plain views; assertFalse on a switch therefore means it ended unchecked, either turned
     * off or refused.
     */
    private static boolean click(Activity a, int id) {
        a.findViewById(id).performClick();
        return a.findViewById(id) instanceof CompoundButton && ((CompoundButton) a.findViewById(id)).isChecked();
    }

    /**
     * Takes the next recorded service start, so calls must follow the order in which the screen
     * sent its intents; a leftover intent shifts every later check.
     */
    private static void assertSent(Activity a, String action) {
        Intent sent = shadowOf(a).getNextStartedService();
        assertEquals(GalaxyLightingService.class.getName(), sent.getComponent().getClassName());
        assertEquals(action, sent.getAction());
    }

    @Test
    public void clockPageTogglesStoreTheValuesTheAlwaysOnScreenReads() {
        CustomizeClocks a = open(true);
        assertTrue(click(a, R.id.swh_noti));
        assertTrue(BlockerPrefs.getNotificationsShown());
        // The button's background must have been loaded from R.drawable.on, the screen's visible
        // "on" state for notifications.
        assertEquals(R.drawable.on, shadowOf(a.findViewById(R.id.btn_noti).getBackground()).getCreatedFromResId());
        assertTrue(click(a, R.id.swh_single_tap));
        assertTrue(BlockerPrefs.isSingleTapClose());
        // Turning single-tap close on turns double-tap close off in both the store and the switch,
        // and the next clicks check the reverse.
        assertFalse(BlockerPrefs.getDoubleTapClose());
        assertFalse(((CompoundButton) a.findViewById(R.id.swh_double_tap)).isChecked());
        assertTrue(click(a, R.id.swh_double_tap));
        assertTrue(BlockerPrefs.getDoubleTapClose());
        assertFalse(BlockerPrefs.isSingleTapClose());
        assertFalse(((CompoundButton) a.findViewById(R.id.swh_single_tap)).isChecked());
        assertTrue(click(a, R.id.swh_filing));
        assertTrue(BlockerPrefs.getSwipeClose());
        // The assertion expects the battery switch to begin on, so one click turns it off.
        assertFalse(click(a, R.id.swh_battery));
        assertFalse(BlockerPrefs.getBatteryShown());
        // The style is stored before OnLockActivity is built, since the lock screen reads stored
        // values while it sets up; the hidden battery setting is then checked through the shared
        // OverlayFragment instance.
        BlockerPrefs.setClockStyle(2);
        ActivityController<OnLockActivity> lock = Robolectric.buildActivity(OnLockActivity.class).setup();
        assertEquals(View.GONE, OverlayFragment.getInstance().getView().findViewById(R.id.rel_batteryo).getVisibility());
        // The lock screen is taken through its whole lifecycle so it does not stay alive while the
        // rest of this test runs.
        lock.pause().stop().destroy();
        assertTrue(click(a, R.id.swh_music_controll));
        assertTrue(BlockerPrefs.getMusicControl());
        assertTrue(click(a, R.id.swh_batterymod));
        assertTrue(BlockerPrefs.getBatteryMode());
        assertFalse(click(a, R.id.swh_locked));
        assertFalse(BlockerPrefs.isLocked());
        // btn_noti is a plain view, so click returns false; the stored value shows that this
        // second tap turned notifications back off.
        click(a, R.id.btn_noti);
        assertFalse(BlockerPrefs.getNotificationsShown());
    }

    @Test
    public void brightnessStoresAtLeast28AndChargingOptionOnlyOnOk() {
        // The write-settings permission is granted before the activity exists so the brightness
        // change can be applied.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_SETTINGS);
        CustomizeClocks a = open(true);
        click(a, R.id.btn_brightness);
        ((SeekBar) a.findViewById(R.id.seekBar)).setProgress(3);
        click(a, R.id.btn_upd_dok);
        assertEquals(28, BlockerPrefs.getAmoledBrightness());

        click(a, R.id.btn_charg_opt);
        click(a, R.id.rel_charge3);
        // Cancel discards the option picked with rel_charge3, so the stored value stays 1.
        click(a, R.id.btn_charg_cancel);
        assertEquals(1, BlockerPrefs.getChargingOptions());
        click(a, R.id.btn_charg_opt);
        // OK with no new pick keeps the current value.
        click(a, R.id.btn_charg_ok);
        assertEquals(1, BlockerPrefs.getChargingOptions());
        click(a, R.id.btn_charg_opt);
        // Picking rel_charge2 and confirming with OK is the only sequence here that changes the
        // stored value, to 2.
        click(a, R.id.rel_charge2);
        click(a, R.id.btn_charg_ok);
        assertEquals(2, BlockerPrefs.getChargingOptions());
        // A fresh screen must preselect the stored option, so OK without a pick keeps 2 rather
        // than resetting it.
        a = open(true);
        click(a, R.id.btn_charg_opt);
        click(a, R.id.btn_charg_ok);
        assertEquals(2, BlockerPrefs.getChargingOptions());
    }

    @Test
    public void withoutTheListenerNotiAndMusicOpenListenerSettingsAndStayOff() {
        new BlockerPrefs(RuntimeEnvironment.getApplication());
        // Both values are stored as on first, so the next check shows that opening the screen
        // without the listener clears them.
        BlockerPrefs.setNotificationsShown(true);
        BlockerPrefs.setMusicControl(true);
        CustomizeClocks a = open(false);
        assertFalse(BlockerPrefs.getNotificationsShown() || BlockerPrefs.getMusicControl());
        click(a, R.id.btn_noti);
        // With no listener, the noti button sends the user to the system notification-listener
        // settings instead of turning on.
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadowOf(a).getNextStartedActivity().getAction());
        click(a, R.id.swh_music_controll);
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadowOf(a).getNextStartedActivity().getAction());
        assertFalse(BlockerPrefs.getNotificationsShown() || BlockerPrefs.getMusicControl());
    }

    @Test
    public void lightPageStoresEachChoiceAndSendsItToTheService() {
        // The overlay permission lets the main edge switch turn on; without it the switch stays
        // off, as the next test starts by checking.
        ShadowSettings.setCanDrawOverlays(true);
        CustomizeClocks a = open(true);
        SettingsStore s = new SettingsStore(a);
        assertTrue(click(a, R.id.switchEnable));
        assertTrue(s.isEdgeSwitchEnabled());
        assertSent(a, "ACTION_CHANGE_EDGE_TOOLS");

        // Each bar's listener is fetched and its stop-tracking callback is called by hand, because
        // a setProgress from code produces no touch callbacks; every stop must store the value and
        // send ACTION_CHANGE_EDGE_TOOLS.
        for (int id : new int[]{R.id.seekBarDuration, R.id.seekBarLightingOpecity, R.id.seekBarLightingRadious, R.id.seekBarSpeed, R.id.seekBarThickness}) {
            SeekBar bar = a.findViewById(id);
            SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
            bar.setProgress(7);
            listener.onStopTrackingTouch(bar);
            assertSent(a, "ACTION_CHANGE_EDGE_TOOLS");
        }
        assertEquals(7, s.getEdgeDuration());
        // Opacity is stored 20 above the bar's progress: 7 becomes 27, and 168 below becomes 188.
        assertEquals(27, s.getEdgeAlpha());
        assertEquals(7, s.getEdgeRadius());
        // Speed is the one value here read through a static accessor that takes a context.
        assertEquals(7, SettingsStore.getEdgeSpeed(a));
        assertEquals(7, s.getEdgeThickness());

        click(a, R.id.rb_flashing);
        // Flashing is stored as 2 and galaxy as 1, and a type change sends ACTION_CHANGE_EDGE_TYPE
        // rather than the tools action.
        assertEquals(2, s.getLightingType());
        assertSent(a, "ACTION_CHANGE_EDGE_TYPE");
        click(a, R.id.rb_galaxy);
        assertEquals(1, s.getLightingType());
        assertSent(a, "ACTION_CHANGE_EDGE_TYPE");
        // The mix switch is expected to begin on, so this click turns mixing off and sends the
        // tools action.
        assertFalse(click(a, R.id.switchMixEnable));
        assertFalse(s.isMixColor());
        assertSent(a, "ACTION_CHANGE_EDGE_TOOLS");

        click(a, R.id.img_singleColorLighting);
        // Idling lets the color picker fragment transaction commit before the fragment list is
        // read.
        shadowOf(a.getMainLooper()).idle();
        assertTrue(a.getSupportFragmentManager().getFragments().get(0) instanceof ColorPickerDialog);
        // The dialog id picks the slot: id 0 writes the first edge color and id 1 the second.
        a.onColorSelected(0, Color.RED);
        a.onColorSelected(1, Color.GREEN);
        assertEquals(Color.RED, s.getEdgeColor());
        assertEquals(Color.GREEN, s.getEdgeColor2());
        assertSent(a, "ACTION_CHANGE_EDGE_TOOLS");
        SeekBar opacity = a.findViewById(R.id.seekBarLightingOpecity);
        opacity.setProgress(168);
        shadowOf(opacity).getOnSeekBarChangeListener().onStopTrackingTouch(opacity);
        SeekBar radius = a.findViewById(R.id.seekBarLightingRadious);
        // Stopping the radius bar without moving it leaves the radius at 7, while opacity holds
        // 188 from the bar stopped just before.
        shadowOf(radius).getOnSeekBarChangeListener().onStopTrackingTouch(radius);
        assertEquals(188, s.getEdgeAlpha());
        assertEquals(7, s.getEdgeRadius());
    }

    @Test
    public void lightingSwitchesRefuseWhileOffAskForAccessAndIntervalIsKept() {
        CustomizeClocks a = open(true);
        SettingsStore s = new SettingsStore(a);
        // With the main switch off, every lighting switch ends unchecked and stores nothing.
        assertFalse(click(a, R.id.switchEnableCall));
        assertFalse(click(a, R.id.switchEnableNotification));
        assertFalse(click(a, R.id.switchEnableScreen));
        assertFalse(s.isCallSwitchEnabled() || s.isNotificationSwitchEnabled() || s.isScreenSwitchEnabled());
        // The refusal also starts an animation on the main-switch layout to point the user at it.
        assertNotNull(a.findViewById(R.id.layout_lighting_enable).getAnimation());

        ShadowSettings.setCanDrawOverlays(true);
        click(a, R.id.switchEnable);
        click(a, R.id.switchEnableCall);
        Dialog fix = ShadowDialog.getLatestDialog();
        assertTrue(fix.isShowing());
        // OK in the access dialog starts an activity for result with request code 501, which the
        // result below answers.
        fix.findViewById(R.id.btn_ok).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(501, asked.requestCode);
        // The secure setting lists GetNotiService's flattened component name, so the result
        // handler finds the listener enabled and turns call lighting on.
        Settings.Secure.putString(a.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(a, GetNotiService.class).flattenToString());
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, null);
        assertTrue(s.isCallSwitchEnabled());

        MaterialSpinner spinner = a.findViewById(R.id.spinner);
        // Position 1 is clicked, but the index is read back from the spinner rather than assumed.
        spinner.getListView().performItemClick(null, 1, 1);
        int chosen = spinner.getSelectedIndex();
        // Index 0, 1 and 2 store 5000, 30000 and 60000 under SNOW_DENSITY; for index 1 the stored
        // value is 30000.
        assertEquals(new int[]{5000, 30000, 60000}[chosen], a.getSharedPreferences("YOUR_PREF_NAME", 0).getInt("SNOW_DENSITY", 0));
        // A newly opened screen restores the same spinner selection from the stored value.
        assertEquals(chosen, ((MaterialSpinner) open(true).findViewById(R.id.spinner)).getSelectedIndex());
    }
}
