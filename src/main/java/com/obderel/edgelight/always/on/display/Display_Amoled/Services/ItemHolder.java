/*
 * Holds a public list of NotificationInfo items, which stays null until assigned.
 */
package com.obderel.edgelight.always.on.display.Display_Amoled.Services;

import com.obderel.edgelight.always.on.display.Display_Amoled.adapters.NotificationInfo;

import java.util.ArrayList;

public final class ItemHolder {
    public ArrayList<NotificationInfo> items;
}
