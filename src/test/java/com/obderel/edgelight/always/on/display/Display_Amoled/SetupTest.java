/*
 * Robolectric follows the first launches: the seven-page guide, its phone-state permission
 * request, the splash screen's routing and the notification-listener access screen. Each test
 * reads the intents the application has started from Robolectric's queue, and each read removes
 * the intent it returns, so the reads must come in launch order. Permissions and running services
 * are faked through shadows so that the same screens can be checked both before and after access
 * is given.
 */
package com.obderel.edgelight.always.on.display.Display_Amoled;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import com.obderel.edgelight.always.on.display.Display_Amoled.Activities.GuideActivity;
import com.obderel.edgelight.always.on.display.Display_Amoled.Activities.Luko_PermissionActivity;
import com.obderel.edgelight.always.on.display.Display_Amoled.Activities.SplashActivity;
import com.obderel.edgelight.always.on.display.Display_Amoled.Services.GetNotiService;
import com.obderel.edgelight.always.on.display.MainActivity;
import com.obderel.edgelight.always.on.display.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

/**
 * Jobs 5 and 6: the first-run setup pages and the notification access screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SetupTest {

    @Test
    public void firstRunPagesToStep7WhichOpensMainOnceGrantedThenLaterRunsSkip() {
        Application app = RuntimeEnvironment.getApplication();
        // turning the device on the first page keeps the guide
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().recreate().get();
        assertFalse(guide.isFinishing());
        ViewPager pager = guide.findViewById(R.id.container);
        assertEquals(7, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());

        // Page 6 is the last of the seven pages; idling lets the pager settle before the allow
        // button is clicked.
        pager.setCurrentItem(6);
        shadowOf(Looper.getMainLooper()).idle();
        guide.findViewById(R.id.btn_allow).performClick();
        assertEquals(Manifest.permission.READ_PHONE_STATE,
                shadowOf(guide).getLastRequestedPermission().requestedPermissions[0]);
        // the permission prompt, not MainActivity
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(app).getNextStartedActivity().getAction());

        // With the permission granted, the same button opens MainActivity and closes the guide.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        guide.findViewById(R.id.btn_allow).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());

        // A new guide now skips straight to MainActivity, so finishing the guide is remembered
        // between launches.
        Activity again = Robolectric.buildActivity(GuideActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void launchAfterTheGuideEntersThroughThePermissionScreen() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The intent the splash screen started is used to build the guide, so the guide runs as
        // the splash screen launched it.
        Robolectric.buildActivity(GuideActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // The guide was only set up, not paged through, yet the next splash still routes to the
        // permission screen.
        Activity entry = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(Luko_PermissionActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void permissionScreenOpensListenerSettingsUntilTheServiceRuns() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<Luko_PermissionActivity> controller = Robolectric.buildActivity(Luko_PermissionActivity.class).setup();
        controller.get().findViewById(R.id.btn_Notifi).performClick();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadowOf(app).getNextStartedActivity().getAction());

        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, GetNotiService.class);
        // Robolectric's activity manager is told GetNotiService is running, which is what the
        // screen checks for.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        // Pausing and resuming makes the screen check again; access is detected only on resume,
        // with no click needed.
        controller.pause().resume();
        assertEquals("Noti Permission Granted", ((Button) controller.get().findViewById(R.id.btn_Notifi)).getText().toString());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(controller.get().isFinishing());
    }
}
