/*
 * Resolves the launcher through the package manager rather than naming a class. It drives the
 * paused main looper by hand to pin the 5 s delay between 4900 and 5000 ms, and prints each
 * screen's text by walking its view tree.
 */
package com.obderel.edgelight.always.on.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obderel.edgelight.always.on.display.startapp.SplashHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The start: the launcher activity from the manifest's launcher intent shows the splash and, 5 s
 * later, opens SplashHomeActivity. Also the README's start command, so it prints each screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherShowsSplashThenHome() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent names the launcher component, so the test follows the manifest if the
        // launcher activity changes.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        print(splash);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        // peekNextStartedActivity leaves the queue untouched; at 4900 ms nothing may have started
        // yet.
        assertTrue(shadowOf(splash).peekNextStartedActivity() == null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // getNextStartedActivity removes the intent it returns; after 100 ms more, 5000 in all, it
        // must name SplashHomeActivity.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(SplashHomeActivity.class.getName(), next.getComponent().getClassName());

        // The intent the splash sent is reused, so the home screen gets the same extras.
        print(Robolectric.buildActivity(SplashHomeActivity.class, next).setup().get());
    }

    private static void print(Activity activity) {
        StringBuilder text = new StringBuilder();
        collect(activity.getWindow().getDecorView(), text);
        // Output looks like [Name] | first text | second text, in tree order.
        System.out.println("[" + activity.getClass().getSimpleName() + "]" + text);
    }

    private static void collect(View view, StringBuilder text) {
        // An invisible or gone view hides its whole subtree, so nothing under it is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(" | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
