package com.obderel.edgelight.always.on.display.Display_Amoled.Classes;

/**
 * The 14 clock colors offered by the color grid, by position.
 */
public final class ColorSettings {
    private static final int[] COLORS = {
            0xFFFFFFFF, 0xFFF44336, 0xFFE91E63, 0xFF9C27B0, 0xFF673AB7, 0xFF3F51B5, 0xFF2196F3,
            0xFF00BCD4, 0xFF009688, 0xFF4CAF50, 0xFFCDDC39, 0xFFFFEB3B, 0xFFFF9800, 0xFF795548
    };

    public static int getColor(int position) {
        return COLORS[position];
    }
}
