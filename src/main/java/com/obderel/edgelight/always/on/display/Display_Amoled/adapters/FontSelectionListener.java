/*
 * Callback for font and size picks, each reported as the row position.
 */
package com.obderel.edgelight.always.on.display.Display_Amoled.adapters;

public interface FontSelectionListener {
    public void onFontSelected(int font);
    public void onSizeSelected(int size);
}
