package com.obderel.edgelight.always.on.display.Display_Amoled.Classes;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.obderel.edgelight.always.on.display.Display_Amoled.utils.BlockerPrefs;

/**
 * Builds clock views into a layout, in the stored color and font. Styles 1 and 12 to 22 are
 * analog, the others digital; style 0 is the digital clock without date and battery.
 */
public final class ClockHelper {
    /**
     * Time patterns of the digital styles 0 to 11 (1 is analog).
     */
    private static final String[] PATTERNS = {
            "HH:mm", "", "HH:mm", "HH:mm", "hh:mm", "HH:mm:ss",
            "hh:mm a", "HH.mm", "HH\nmm", "hh:mm:ss a", "H:mm", "hh\nmm"
    };
    public CustomDigitalClock digitalClock;
    public Analog_Clock analogClock;
    public CustomDigitalClock s7Clock;
    public Analog_Clock s8Clock;

    /**
     * Replaces the layout's content with the clock of the given style, 0 to 22.
     */
    public void populateClock(int style, LinearLayout layout, Context context) {
        layout.removeAllViews();
        if (style == 1 || style >= 12) {
            int size = (int) (200 * context.getResources().getDisplayMetrics().density);
            analogClock = new Analog_Clock(context);
            layout.addView(analogClock, new LinearLayout.LayoutParams(size, size));
        } else {
            digitalClock = makeDigital(PATTERNS[style], context);
            layout.addView(digitalClock);
        }
    }

    /**
     * The always-on screen shows the same clock as the preview of that style.
     */
    public void showClock(int style, LinearLayout layout, Activity activity) {
        populateClock(style, layout, activity);
    }

    /**
     * The four styles of the clock screen, as the list shows them: 0 single line, 1 the analog
     * face, 2 and 3 digital.
     */
    public void showClockStyle(int style, LinearLayout layout, Activity activity) {
        populateClock(style, layout, activity);
        if (style == 0) {
            s7Clock = digitalClock;
        } else if (style == 1) {
            s8Clock = analogClock;
        }
    }

    private static CustomDigitalClock makeDigital(String pattern, Context context) {
        CustomDigitalClock clock = new CustomDigitalClock(context, pattern);
        clock.setTextColor(BlockerPrefs.getClockColor());
        clock.setTypeface(FontLoader.loadTypeface(context, BlockerPrefs.getClockFont()));
        clock.setTextSize(48);
        clock.setGravity(Gravity.CENTER);
        return clock;
    }
}
