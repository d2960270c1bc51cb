package com.obderel.edgelight.always.on.display.EDGE_Display.model;

import android.graphics.drawable.Drawable;

/**
 * One row of package_list. Status 0 is a ticked app, whose notifications light the edge.
 */
public class AppInfo {
    public int id;
    public String name;
    public String packageName;
    public Drawable icon;
    public int status;

    public AppInfo(int id, String name, String packageName, Drawable icon, int status) {
        this.id = id;
        this.name = name;
        this.packageName = packageName;
        this.icon = icon;
        this.status = status;
    }
}
