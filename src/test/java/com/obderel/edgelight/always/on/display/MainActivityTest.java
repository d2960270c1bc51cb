/*
 * Robolectric tests that drive MainActivity by clicking its views and check what it starts and
 * stores. The first test checks that each hub button starts the screen paired with it. The second
 * turns the display switch on, expecting a stored flag and a started OverlayService. It then sends
 * a boot-completed broadcast, expecting the service to start again, and turns the switch off,
 * expecting the flag cleared and the service stopped.
 */
package com.obderel.edgelight.always.on.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Switch;

import com.obderel.edgelight.always.on.display.Display_Amoled.Activities.ClocksListActivity;
import com.obderel.edgelight.always.on.display.Display_Amoled.Activities.CustomizeClocks;
import com.obderel.edgelight.always.on.display.Display_Amoled.Activities.MemoActivity;
import com.obderel.edgelight.always.on.display.Display_Amoled.New_Style.AnalogClockActivity;
import com.obderel.edgelight.always.on.display.Display_Amoled.New_Style.DigitalClocksActivity;
import com.obderel.edgelight.always.on.display.Display_Amoled.New_Style.SidebarClockActivity;
import com.obderel.edgelight.always.on.display.Display_Amoled.Services.OverlayService;
import com.obderel.edgelight.always.on.display.Display_Amoled.utils.BlockerPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The hub: each button opens its screen; the switch turns the always-on display on and off. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void buttonsOpenTheirScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The two arrays are matched by index: buttons[i] must start screens[i], so a new button
        // needs its screen class added at the same position in the other array.
        int[] buttons = {R.id.btn_clocks, R.id.btn_digital, R.id.btn_analog, R.id.btn_sidebar, R.id.btn_memo,
                R.id.btn_customize};
        Class<?>[] screens = {ClocksListActivity.class, DigitalClocksActivity.class, AnalogClockActivity.class,
                SidebarClockActivity.class, MemoActivity.class, CustomizeClocks.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass of the loop
            // checks only the start caused by its own click.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void switchStartsServiceWhichBootRestartsAndOffStopsIt() {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Switch display = main.findViewById(R.id.sw_display);

        // The assertion expects the switch to begin off in a fresh app, so this first click turns
        // the display on.
        display.performClick();
        assertTrue(BlockerPrefs.getDisplayEnabled());
        assertEquals(OverlayService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Idling the main looper delivers the queued broadcast to its receiver before the next
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        // The earlier start was already taken from the queue, so this intent can only come from
        // the boot broadcast.
        assertEquals(OverlayService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        display.performClick();
        assertFalse(BlockerPrefs.getDisplayEnabled());
        assertEquals(OverlayService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
