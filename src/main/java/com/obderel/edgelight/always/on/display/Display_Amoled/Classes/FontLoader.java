/*
 * Maps a stored clock-font index to a Typeface, mostly by loading a font file from the app's
 * assets. Indexes 0 to 25 each pick an asset file, 26 gives the system default typeface, and any
 * other value, negatives included, falls through to monospace. The digital-clock screen passes
 * BlockerPrefs.getClockFont() here when its selectedFont is not 26. The defaults that screen
 * writes on its own, 1 and 4, load the same files it sets by name, digi_biloxi.ttf and f3.ttf.
 */
package com.obderel.edgelight.always.on.display.Display_Amoled.Classes;

import android.content.Context;
import android.graphics.Typeface;

public final class FontLoader {

    /**
     * Tests the index one value at a time and returns on the first match. Each call builds a new
     * Typeface from the asset with no caching, so a caller that styles five views with the same
     * index loads the file five times.
     */
    public static Typeface loadTypeface(Context originalContext, int index) {
        if (index == 0) {
            return Typeface.createFromAsset(originalContext.getAssets(), "digi_clock_font.ttf");
        }
        if (index == 1) {
            return Typeface.createFromAsset(originalContext.getAssets(), "digi_biloxi.ttf");
        }
        if (index == 2) {
            return Typeface.createFromAsset(originalContext.getAssets(), "f34.ttf");
        }
        if (index == 3) {
            return Typeface.createFromAsset(originalContext.getAssets(), "f2.ttf");
        }
        if (index == 4) {
            return Typeface.createFromAsset(originalContext.getAssets(), "f3.ttf");
        }
        if (index == 5) {
            return Typeface.createFromAsset(originalContext.getAssets(), "f4.ttf");
        }
        if (index == 6) {
            return Typeface.createFromAsset(originalContext.getAssets(), "f5.ttf");
        }
        if (index == 7) {
            return Typeface.createFromAsset(originalContext.getAssets(), "f8.ttf");
        }
        if (index == 8) {
            return Typeface.createFromAsset(originalContext.getAssets(), "f9.ttf");
        }
        if (index == 9) {
            return Typeface.createFromAsset(originalContext.getAssets(), "f11.ttf");
        }
        if (index == 10) {
            return Typeface.createFromAsset(originalContext.getAssets(), "f12.ttf");
        }
        if (index == 11) {
            return Typeface.createFromAsset(originalContext.getAssets(), "f13.ttf");
        }
        if (index == 12) {
            return Typeface.createFromAsset(originalContext.getAssets(), "f16.ttf");
        }
        if (index == 13) {
            return Typeface.createFromAsset(originalContext.getAssets(), "f18.ttf");
        }
        if (index == 14) {
            return Typeface.createFromAsset(originalContext.getAssets(), "f17.ttf");
        }
        if (index == 15) {
            return Typeface.createFromAsset(originalContext.getAssets(), "f19.ttf");
        }
        if (index == 16) {
            return Typeface.createFromAsset(originalContext.getAssets(), "f21.ttf");
        }
        // Index 25 is tested here, between 16 and 17, so it returns f22.ttf.
        if (index == 25) {
            return Typeface.createFromAsset(originalContext.getAssets(), "f22.ttf");
        }
        if (index == 17) {
            return Typeface.createFromAsset(originalContext.getAssets(), "f23.ttf");
        }
        if (index == 18) {
            return Typeface.createFromAsset(originalContext.getAssets(), "f26.ttf");
        }
        if (index == 19) {
            return Typeface.createFromAsset(originalContext.getAssets(), "f35.ttf");
        }
        if (index == 20) {
            return Typeface.createFromAsset(originalContext.getAssets(), "f36.ttf");
        }
        if (index == 21) {
            return Typeface.createFromAsset(originalContext.getAssets(), "f37.ttf");
        }
        if (index == 22) {
            return Typeface.createFromAsset(originalContext.getAssets(), "f38.ttf");
        }
        if (index == 23) {
            return Typeface.createFromAsset(originalContext.getAssets(), "f39.ttf");
        }
        if (index == 24) {
            return Typeface.createFromAsset(originalContext.getAssets(), "f40.ttf");
        }
        if (index == 25) {
            return Typeface.createFromAsset(originalContext.getAssets(), "f14.ttf");
        }
        // 26 is also the starting value of the clock screen's selectedFont, and here it yields the
        // platform default typeface.
        if (index == 26) {
            return Typeface.DEFAULT;
        }
        // Fallback for any index not matched above, such as -1 or 27.
        return Typeface.MONOSPACE;
    }
}
