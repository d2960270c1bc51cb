/*
 * Plain holder for one notification's icon, title, text and source package name.
 */
package com.obderel.edgelight.always.on.display.Display_Amoled.adapters;

import android.graphics.Bitmap;

public final class NotificationInfo {
    public Bitmap icon;
    public String title;
    public String packageName;
    public String text;

}
