/*
 * Robolectric covers the edge-lighting service and the app list screen. The first test stores
 * lighting settings and package rows, starts GalaxyLightingService, then posts notifications
 * through GetNotiService and checks whether a border view is added to the window manager and
 * removed again. The other tests fake launcher apps in the package manager and control when
 * AsyncTask work runs, by running it inline or queueing it, to check the loaded rows, the ticked
 * count in the toolbar and on CustomizeClocks, and a refresh.
 */
package com.obderel.edgelight.always.on.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.obderel.edgelight.always.on.display.Display_Amoled.Activities.CustomizeClocks;
import com.obderel.edgelight.always.on.display.Display_Amoled.Services.GetNotiService;
import com.obderel.edgelight.always.on.display.EDGE_Display.Activity.ApplistActivity;
import com.obderel.edgelight.always.on.display.EDGE_Display.Services.GalaxyLightingService;
import com.obderel.edgelight.always.on.display.EDGE_Display.adapter.PackageListAdapter;
import com.obderel.edgelight.always.on.display.EDGE_Display.database.PackageDatabase;
import com.obderel.edgelight.always.on.display.EDGE_Display.model.AppInfo;
import com.obderel.edgelight.always.on.display.EDGE_Display.util.SettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** GalaxyLightingService (job 17) and ApplistActivity with its count on the settings screen (job 18). */
@RunWith(RobolectricTestRunner.class)
public class EdgeServiceAndAppListTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Posts a notification whose package is the given one, with id 1, an empty Notification and
     * the current user, then drains the main looper so that work the listener posts has run before
     * the caller checks.
     */
    private void post(GetNotiService listener, String packageName) {
        listener.onNotificationPosted(new StatusBarNotification(packageName, packageName, 1, null, 0, 0,
                new Notification(), Process.myUserHandle(), null, System.currentTimeMillis()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void serviceLightsTheBorderForATickedAppOnlyAndStopsWhenLightingIsOff() {
        // Overlay permission is faked as granted, since the border is added as a window.
        ShadowSettings.setCanDrawOverlays(true);
        SettingsStore settings = new SettingsStore(app);
        settings.setEdgeSwitchEnabled(true);
        settings.setNotificationSwitchEnabled(true);
        settings.setLightingType(2);
        settings.setEdgeColor(Color.RED);
        settings.setEdgeAlpha(255);
        PackageDatabase db = new PackageDatabase(app);
        // The two rows differ only in name and their last argument; only com.ticked lights the
        // border.
        db.insertPackage(new AppInfo(-1, "Ticked", "com.ticked", null, 0));
        db.insertPackage(new AppInfo(-1, "Other", "com.other", null, 1));
        ServiceController<GalaxyLightingService> controller = Robolectric.buildService(GalaxyLightingService.class,
                new Intent("ACTION_CHANGE_EDGE_TOOLS")).create().startCommand(0, 1);
        GalaxyLightingService service = controller.get();
        GetNotiService listener = Robolectric.setupService(GetNotiService.class);

        post(listener, "com.other");
        assertNull(service.edgeView);
        post(listener, "com.ticked");
        assertNotNull(service.edgeView);
        assertTrue(((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews().contains(service.edgeView));
        assertEquals(Color.RED, service.edgeView.paint.getColor());
        // After 3000 ms of looper time the border is gone again, so it times out on its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertNull(service.edgeView);

        settings.setEdgeSwitchEnabled(false);
        // With the edge switch off, a new start command makes the service stop itself.
        controller.startCommand(0, 2);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    /**
     * Fakes an installed app with an icon and a MAIN/LAUNCHER activity named after the package
     * plus ".Main", so a query for launcher activities finds it.
     */
    private void installLauncherApp(String packageName) {
        shadowOf(app.getPackageManager()).setApplicationIcon(packageName, new ColorDrawable(Color.GRAY));
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    /**
     * Reads the package names straight from the adapter's packages list, in row order.
     */
    private static List<String> rows(ApplistActivity a) {
        List<String> names = new ArrayList<>();
        for (AppInfo info : ((PackageListAdapter) ((RecyclerView) a.findViewById(R.id.notificationList)).getAdapter()).packages) {
            names.add(info.packageName);
        }
        return names;
    }

    @Test
    public void appListTicksCountsRefreshesAndTheCountShowsOnTheSettingsScreen() {
        // AsyncTask background work runs inline on the calling thread; the idle below then
        // delivers its results on the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        installLauncherApp("com.alpha");
        installLauncherApp("com.beta");
        ApplistActivity a = Robolectric.buildActivity(ApplistActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(rows(a).contains("com.alpha") && rows(a).contains("com.beta"));
        // The app's own package is left out of the list.
        assertFalse(rows(a).contains(app.getPackageName()));

        RecyclerView list = a.findViewById(R.id.notificationList);
        list.measure(0, 0);
        // Laying out the list creates the first row's view holder so its switch can be clicked.
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.switchClick).performClick();
        assertEquals(1, new PackageDatabase(a).getSelectedAppsCount());
        // One tick gives a stored count of 1 and the toolbar title shows the same count.
        assertEquals("Apps List (1)", ((Toolbar) a.findViewById(R.id.toolbar)).getTitle().toString());

        CustomizeClocks settings = Robolectric.buildActivity(CustomizeClocks.class).setup().get();
        TextView count = settings.findViewById(R.id.selectedAppsCount);
        assertEquals("(1 apps selected)", count.getText().toString());

        installLauncherApp("com.gamma");
        List<Runnable> background = new ArrayList<>();
        // From here background work is queued instead of run, so the test controls when the rescan
        // happens.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        shadowOf(a).clickMenuItem(R.id.refresh);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The queued rescan runs only after the confirm click and the idle have been processed.
        background.forEach(Runnable::run);
        // the rescan fills its own list, not the one the shown adapter reads
        assertTrue(rows(a).isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(rows(a).contains("com.gamma"));
        // After the rescan the new app appears and the toolbar count drops to 0, so the refresh
        // clears the earlier tick.
        assertEquals("Apps List (0)", ((Toolbar) a.findViewById(R.id.toolbar)).getTitle().toString());

        settings.findViewById(R.id.layout_notification).performClick();
        Intent opened = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(ApplistActivity.class.getName(), opened.getComponent().getClassName());
        // The list's result intent is fed back to the settings screen, which recounts to 0 on
        // receiving it.
        shadowOf(settings).receiveResult(opened, Activity.RESULT_OK, shadowOf(a).getResultIntent());
        assertEquals("(0 apps selected)", count.getText().toString());
    }

    @Test
    public void storedListSkipsAnUninstalledAppAndRefreshWorksWhileTheFirstLoadRuns() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        installLauncherApp("com.alpha");
        installLauncherApp("com.gamma");
        // With first launch cleared, the list is built from the stored rows.
        new SettingsStore(app).setFirstLaunch(false);
        PackageDatabase db = new PackageDatabase(app);
        for (String name : new String[]{"alpha", "beta", "gamma"}) {
            db.insertPackage(new AppInfo(-1, name, "com." + name, null, 1));
        }
        // com.beta is stored but no longer installed
        ApplistActivity a = Robolectric.buildActivity(ApplistActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The stored order is kept and the uninstalled com.beta is dropped, so alpha and gamma
        // remain.
        assertEquals(List.of("com.alpha", "com.gamma"), rows(a));

        // refresh confirmed while the next screen's load still runs
        List<Runnable> background = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        // With work queued, this screen's first load has not run when refresh is confirmed.
        ApplistActivity b = Robolectric.buildActivity(ApplistActivity.class).setup().get();
        shadowOf(b).clickMenuItem(R.id.refresh);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Both the first load and the rescan run here, in the order they were queued; the final
        // idle delivers their results.
        background.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(rows(b).contains("com.alpha") && rows(b).contains("com.gamma"));
    }
}
