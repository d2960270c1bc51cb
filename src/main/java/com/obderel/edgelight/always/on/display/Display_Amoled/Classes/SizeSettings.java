package com.obderel.edgelight.always.on.display.Display_Amoled.Classes;

/**
 * Held by SizeListAdapter, which maps positions to sizes itself.
 */
public final class SizeSettings {
}
