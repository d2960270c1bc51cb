/*
 * Robolectric checks that the clock-picking screens store the chosen style, color, font,
 * side-clock and memo settings in BlockerPrefs, and that the always-on screen then builds the
 * matching clock. Most checks drive the real widgets by clicks, after a manual measure and layout
 * where a grid or list must first create its child views. Swatches are tapped through tapColor,
 * and the face the lock screen builds is read back through alwaysOnClock. Stored settings start
 * fresh in each test, but static fields of app classes keep their values, so tearDown resets the
 * static font.
 */
package com.obderel.edgelight.always.on.display.Display_Amoled;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obderel.edgelight.always.on.display.Display_Amoled.Activities.ClocksListActivity;
import com.obderel.edgelight.always.on.display.Display_Amoled.Activities.MemoActivity;
import com.obderel.edgelight.always.on.display.Display_Amoled.Activities.OnLockActivity;
import com.obderel.edgelight.always.on.display.Display_Amoled.Activities.OverlayFragment;
import com.obderel.edgelight.always.on.display.Display_Amoled.Classes.Analog_Clock;
import com.obderel.edgelight.always.on.display.Display_Amoled.Classes.ColorSettings;
import com.obderel.edgelight.always.on.display.Display_Amoled.New_Style.AnalogClockActivity;
import com.obderel.edgelight.always.on.display.Display_Amoled.New_Style.DigitalClocksActivity;
import com.obderel.edgelight.always.on.display.Display_Amoled.New_Style.SidebarClockActivity;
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
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Jobs 8-11: the clock list, the digital clock screen with colors and fonts, the side clock and
 * the memo screen, each storing what the always-on screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class ClockFacesTest {

    @Before
    public void setUp() {
        // The instance is thrown away, and the tests reach BlockerPrefs only through static calls,
        // so it is built before any of them.
        new BlockerPrefs(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Robolectric resets stored preferences between tests but not static fields, so the font
        // one test picks would otherwise carry into the next.
        DigitalClocksActivity.selectedFont = 26;
    }

    /** The clock the always-on screen builds for the stored style; the screen is closed again. */
    private static View alwaysOnClock() {
        // The lock screen is built fresh, so it reads whatever style the test has just stored.
        ActivityController<OnLockActivity> lock = Robolectric.buildActivity(OnLockActivity.class).setup();
        ViewGroup clock = ((OverlayFragment) lock.get().getFragmentManager().findFragmentById(R.id.lock_container))
                .getView().findViewById(R.id.linear_clock);
        // The clock view is captured before the screen is torn down, so it stays usable as a plain
        // object afterwards.
        lock.pause().stop().destroy();
        // Exactly one child is required, so a screen that stacked an old face under a new one
        // would fail here.
        assertEquals(1, clock.getChildCount());
        return clock.getChildAt(0);
    }

    @Test
    public void clockListStoresConfirmedStyleShownOnAlwaysOnScreen() {
        // a side clock applied earlier gives way to the clock picked from the list
        BlockerPrefs.setSidebarClock(true);
        ClocksListActivity activity = Robolectric.buildActivity(ClocksListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_clocks);
        // The list must hold exactly 23 faces, so adding or removing a face means changing this
        // count and the index used below.
        assertEquals(23, list.getAdapter().getCount());
        // Row 14 is clicked with position and id both 14; after confirming, the stored style must
        // also be 14 and the lock screen must build an Analog_Clock.
        list.performItemClick(list.getAdapter().getView(14, null, list), 14, 14);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The main looper is drained so that work posted by the dialog's positive button runs
        // before anything is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(14, BlockerPrefs.getClockStyle());
        assertTrue(activity.isFinishing());
        assertTrue(alwaysOnClock() instanceof Analog_Clock);
    }

    @Test
    public void eachDigitalPanelAppliesTheFacePreviewedToTheAlwaysOnScreen() {
        // The array index doubles as the expected style, so panel rel_s7 must store 0, rel_s8 1,
        // rel_digi 2 and rel_digi_blue 3.
        int[] panels = {R.id.rel_s7, R.id.rel_s8, R.id.rel_digi, R.id.rel_digi_blue};
        for (int style = 0; style < panels.length; style++) {
            DigitalClocksActivity activity = Robolectric.buildActivity(DigitalClocksActivity.class).setup().get();
            activity.findViewById(panels[style]).performClick();
            // The preview is taken before applying, so the lock screen's face is compared against
            // what the user actually saw.
            View preview = activity.clockContainer.getChildAt(0);
            // The apply handler is called directly with a null view, so it must not rely on its
            // argument.
            activity.DigiClockApply(null);
            assertEquals(style, BlockerPrefs.getClockStyle());
            View shown = alwaysOnClock();
            assertEquals("style " + style, preview.getClass(), shown.getClass());
            // Text is compared only for text faces; other faces are matched by class alone.
            if (preview instanceof TextView) {
                assertEquals(((TextView) preview).getText().toString(), ((TextView) shown).getText().toString());
            }
        }
    }

    @Test
    public void digitalClocksSwitchRecolorApplyAndCancel() {
        DigitalClocksActivity activity = Robolectric.buildActivity(DigitalClocksActivity.class).setup().get();
        activity.findViewById(R.id.rel_s8).performClick();
        // Switching panels swaps the single preview child for the styleManager's own view
        // instance, so identity rather than equality is checked.
        assertSame(activity.styleManager.s8Clock, activity.clockContainer.getChildAt(0));
        activity.findViewById(R.id.rel_digi_blue).performClick();
        assertSame(activity.styleManager.digitalClock, activity.clockContainer.getChildAt(0));

        tapColor(activity, 3);
        int color = ColorSettings.getColor(3);
        // The color is stored as soon as the swatch is tapped, before apply, and it also tints
        // both the preview and mainClock.
        assertEquals(color, BlockerPrefs.getClockColor());
        assertEquals(color, ((TextView) activity.clockContainer.getChildAt(0)).getCurrentTextColor());
        assertEquals(color, activity.mainClock.getCurrentTextColor());
        activity.DigiClockApply(null);
        assertEquals(3, BlockerPrefs.getClockStyle());
        assertEquals(color, BlockerPrefs.getClockColor());

        DigitalClocksActivity again = Robolectric.buildActivity(DigitalClocksActivity.class).setup().get();
        tapColor(again, 5);
        // Cancel after tapping swatch 5 must leave the stored color at swatch 3, so cancel undoes
        // an unapplied tap.
        again.DigiClockCancel(null);
        assertEquals(color, BlockerPrefs.getClockColor());
        assertTrue(again.isFinishing());
    }

    @Test
    public void chosenFontIsStoredAndShown() {
        DigitalClocksActivity activity = Robolectric.buildActivity(DigitalClocksActivity.class).setup().get();
        View before = activity.clockContainer.getChildAt(0);
        // The font list is found by type under rel_color because the test looks it up by type, not
        // by an id.
        RecyclerView fonts = find(activity.findViewById(R.id.rel_color), RecyclerView.class);
        fonts.measure(0, 0);
        // A RecyclerView creates no item views until it is measured and laid out, so without this
        // step getChildAt and findViewHolderForAdapterPosition would find nothing.
        fonts.layout(0, 0, 2000, 400);
        assertFalse(((TextView) fonts.getChildAt(0).findViewById(R.id.txt_fontstyle)).getText().toString().isEmpty());
        // Clicking font 2 stores 2 both in preferences and in the static field, and it replaces
        // the preview view rather than restyling it.
        fonts.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.crd_font).performClick();
        assertEquals(2, BlockerPrefs.getClockFont());
        assertEquals(2, DigitalClocksActivity.selectedFont);
        assertNotSame(before, activity.clockContainer.getChildAt(0));
        // The panels no longer overwrite a chosen font.
        activity.findViewById(R.id.rel_digi).performClick();
        assertEquals(2, BlockerPrefs.getClockFont());
    }

    @Test
    public void sidebarClockStoresColorPositionAndApply() {
        BlockerPrefs.setClockColor(ColorSettings.getColor(0));
        SidebarClockActivity activity = Robolectric.buildActivity(SidebarClockActivity.class).setup().get();
        // Choosing the right-hand side stores position 1 and shows the ll_right layout.
        activity.findViewById(R.id.amld_rgt).performClick();
        assertEquals(1, BlockerPrefs.getSidebarPosition());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_right).getVisibility());
        tapColor(activity, 6);
        assertEquals(ColorSettings.getColor(6),
                ((TextView) activity.findViewById(R.id.DigitalClockr)).getCurrentTextColor());
        // Cancel puts the stored color back to swatch 0, the value set before the screen opened,
        // even though swatch 6 had tinted the preview.
        activity.SideClockCanecl(null);
        assertEquals(ColorSettings.getColor(0), BlockerPrefs.getClockColor());

        SidebarClockActivity again = Robolectric.buildActivity(SidebarClockActivity.class).setup().get();
        tapColor(again, 6);
        // Apply both turns the side clock on and keeps swatch 6 as the stored color.
        again.SideClockApply(null);
        assertTrue(BlockerPrefs.getSidebarClock());
        assertEquals(ColorSettings.getColor(6), BlockerPrefs.getClockColor());
    }

    @Test
    public void memoStoresSwitchTextAndSize() {
        MemoActivity activity = Robolectric.buildActivity(MemoActivity.class).setup().get();
        // The memo counts as shown on a fresh install, and btn_memo turns it off.
        assertTrue(BlockerPrefs.getMemoShown());
        activity.findViewById(R.id.btn_memo).performClick();
        assertFalse(BlockerPrefs.getMemoShown());

        activity.findViewById(R.id.btn_charg_opt).performClick();
        ((EditText) activity.findViewById(R.id.edt_memo)).setText("");
        activity.findViewById(R.id.btn_memo_apply).performClick();
        // An empty memo is stored as the empty string, not rejected or replaced.
        assertEquals("", BlockerPrefs.getMemoText());

        activity.findViewById(R.id.btn_brightness).performClick();
        ((SeekBar) activity.findViewById(R.id.seekBar)).setProgress(90);
        activity.findViewById(R.id.btn_upd_dok).performClick();
        // The seek bar's progress is stored as the memo text size unchanged, so 90 on the bar
        // gives 90.
        assertEquals(90, BlockerPrefs.getMemoTextSize());
    }

    @Test
    public void analogColorTapTintsEveryFace() {
        AnalogClockActivity activity = Robolectric.buildActivity(AnalogClockActivity.class).setup().get();
        // a grid too short for all 14 swatches
        ViewGroup grid = activity.findViewById(R.id.gv_color);
        grid.measure(0, 0);
        // Only 40 pixels of height lay out fewer than the 14 swatches; the first swatch must still
        // respond to a tap.
        grid.layout(0, 0, 1400, 40);
        assertTrue(grid.getChildCount() < 14);
        grid.getChildAt(0).findViewById(R.id.iv_fontstyle).performClick();
        assertEquals(ColorSettings.getColor(0), BlockerPrefs.getClockColor());
        tapColor(activity, 4);
        // A tap sets the static Analog_Clock.colorChanged flag as well as storing the color.
        assertTrue(Analog_Clock.colorChanged);
        assertEquals(ColorSettings.getColor(4), BlockerPrefs.getClockColor());
        // The face is tinted with a MULTIPLY filter of the chosen color; the filters are compared
        // by value.
        assertEquals(new PorterDuffColorFilter(ColorSettings.getColor(4), PorterDuff.Mode.MULTIPLY),
                activity.analogClock14.clockFace.getColorFilter());
        // Drawing face 1 onto a 200 by 200 bitmap passes as long as it throws nothing after the
        // color change.
        activity.analogClock1.draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
    }

    /**
     * Taps the swatch at a grid position; the 1400 by 1400 layout gives enough room for the index
     * to be a laid-out child, and child index equals position because the grid is not scrolled.
     */
    private static void tapColor(Activity activity, int position) {
        ViewGroup grid = activity.findViewById(R.id.gv_color);
        grid.measure(0, 0);
        grid.layout(0, 0, 1400, 1400);
        grid.getChildAt(position).findViewById(R.id.iv_fontstyle).performClick();
    }

    /**
     * Depth-first search returning the first view of the given type, the root included, or null
     * when none is found.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
