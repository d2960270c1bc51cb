/*
 * Robolectric tests for the start-up and promotion flow. A system property names a JSON data file
 * that the app's database reader loads when the main looper runs, so idle() delivers the data. The
 * tests check that MyApplication takes this package's ad ids, that a missing file is logged
 * without blocking start-up, and that SplashHomeActivity shows the other promoted apps in a grid
 * opening their store pages. They also check that start and back lead through the promo dialog
 * into the app or to ExitActivity. started activities are read from the application, one intent
 * per check.
 */
package com.obderel.edgelight.always.on.display.startapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obderel.edgelight.always.on.display.Display_Amoled.Activities.GuideActivity;
import com.obderel.edgelight.always.on.display.Display_Amoled.Activities.SplashActivity;
import com.obderel.edgelight.always.on.display.MyApplication;
import com.obderel.edgelight.always.on.display.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/**
 * Jobs 1-4: ad ids from the database, the promoted apps grid, the start button and the back
 * dialog. The database stand-in reads stubs/firebase-sample.json: two "admob" entries (one for
 * this package) and three "data_mbcp" rows (one for this app).
 */
@RunWith(RobolectricTestRunner.class)
public class PromoFlowTest {
    /**
     * Name of the system property that tells the database reader which JSON file to serve; tests
     * change it to swap data before the looper runs.
     */
    private static final String FILE = "firebase.database.file";
    /**
     * This app's own store details link; the grid must not offer the app itself.
     */
    private static final String HERE = "https://play.google.com/store/apps/details?id=com.obderel.edgelight.always.on.display";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void sampleData() {
        // The stand-in reads the file when it delivers, i.e. when the main looper runs.
        System.setProperty(FILE, new File("stubs/firebase-sample.json").getAbsolutePath());
        // interstitialId is static and can outlive a test, so it is cleared here; otherwise the
        // missing-file test could see an id left by an earlier test.
        MyApplication.interstitialId = null;
    }

    @Test
    public void applicationTakesThisPackagesAdIds() {
        // Idling delivers the sample data: both ad entries are kept, but the interstitial and
        // native ids come from the entry for this package.
        idle();
        assertEquals(2, MyApplication.admobIds.size());
        assertEquals("ca-app-pub-3940256099942544/1033173712", MyApplication.interstitialId);
        assertEquals("ca-app-pub-3940256099942544/2247696110", MyApplication.nativeId);
    }

    @Test
    public void noDataFileLogsAndAppStillStarts() {
        // The file is in a fresh temporary folder and is never created, so the read fails.
        System.setProperty(FILE, new File(tmp.getRoot(), "missing.json").getPath());
        idle();
        assertNull(MyApplication.interstitialId);
        // The failure is logged under tag "MMM", and it is the first log line for that tag.
        assertEquals("Failed to read value.", ShadowLog.getLogsForTag("MMM").get(0).msg);
        // Fully qualified because the imported SplashActivity is the Display_Amoled one.
        assertNotNull(Robolectric.buildActivity(com.obderel.edgelight.always.on.display.startapp.SplashActivity.class).setup().get());
    }

    @Test
    public void homeShowsOtherAppsThreeToARowAndTapOpensStore() {
        SplashHomeActivity home = home();
        // Once data arrives, the progress bar is hidden and the ad layout shown.
        assertEquals(View.GONE, home.findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.loutad).getVisibility());
        RecyclerView list = home.findViewById(R.id.list_ads_app);
        // The sample has three promoted rows, one for this app, so two remain.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());

        // Measuring and laying out at 1080 by 1920 makes the RecyclerView bind its view holders;
        // without it the holder lookup below finds none.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_ad_image).performClick();
        Intent view = next();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The tapped image opens the play URL of the first row kept in the static displayAds list.
        assertEquals(SplashHomeActivity.displayAds.get(0).playurl, view.getDataString());
        assertFalse(HERE.equals(view.getDataString()));
    }

    @Test
    public void startShowsPromoThenCancelGoesIntoTheApp() throws Exception {
        home().findViewById(R.id.start).performClick();
        Dialog promo = ShadowDialog.getLatestDialog();
        assertTrue(promo.isShowing());
        promo.findViewById(R.id.btn_cancel).performClick();
        stopShake(promo);
        assertEquals(SplashActivity.class.getName(), next().getComponent().getClassName());

        // The database has no promoted rows: straight in.
        File empty = tmp.newFile("empty.json");
        Files.write(empty.toPath(), "{\"admob\": {}}".getBytes());
        System.setProperty(FILE, empty.getPath());
        home().findViewById(R.id.start).performClick();
        assertEquals(SplashActivity.class.getName(), next().getComponent().getClassName());

        // The imported SplashActivity starts GuideActivity right away and finishes itself.
        Activity entry = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(GuideActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void backDialogRateNoYes() {
        SplashHomeActivity home = home();
        home.onBackPressed();
        Dialog back = ShadowDialog.getLatestDialog();
        back.findViewById(R.id.btn_ratenow).performClick();
        // Rate opens the market link for this package while the dialog stays up; only btn_no
        // closes it, and the home screen keeps running.
        assertEquals("market://details?id=" + home.getPackageName(), next().getDataString());
        back.findViewById(R.id.btn_no).performClick();
        assertFalse(back.isShowing());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        // Yes leads to the promo dialog, and cancelling that one starts ExitActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        Dialog promo = ShadowDialog.getLatestDialog();
        promo.findViewById(R.id.btn_cancel).performClick();
        stopShake(promo);
        assertEquals(ExitActivity.class.getName(), next().getComponent().getClassName());

        Activity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        // Advancing the looper by 1500 ms runs ExitActivity's delayed finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(exit.isFinishing());
    }

    /**
     * Builds the home screen and idles so the database data is delivered before any check.
     */
    private static SplashHomeActivity home() {
        SplashHomeActivity home = Robolectric.buildActivity(SplashHomeActivity.class).setup().get();
        idle();
        return home;
    }

    /**
     * The promo's download button shakes, and its corner badge zooms, in loops restarted from their
     * end callbacks. A dismissed dialog is no longer drawn, which stops them on a device;
     * Robolectric runs view animations by itself, so the loops are cut here (clearing alone would
     * fire the end callback and restart them).
     */
    private static void stopShake(Dialog promo) {
        for (int id : new int[]{R.id.btn_download, R.id.iv_corner_ad}) {
            View looping = promo.findViewById(id);
            looping.getAnimation().setAnimationListener(null);
            looping.clearAnimation();
        }
    }

    /**
     * Reads from the application shadow, which records starts from every activity; each call
     * removes the intent it returns.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
