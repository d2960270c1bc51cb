/*
 * Declares an empty final class with no fields or methods.
 */
package com.obderel.edgelight.always.on.display.Display_Amoled.Classes;

public final class Placeholder {
}
