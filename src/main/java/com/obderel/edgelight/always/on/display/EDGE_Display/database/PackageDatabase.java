/*
 * Keeps the user's chosen apps in a SQLite table named package_list, with one row per app holding
 * its name, package name and a STATUS flag where 0 marks the app as ticked. Rows are added by
 * insertPackage and looked up by package name through getPackage, findPackageName and
 * getPackageId, which return the first match, or null or -1 when there is none. getAllPackages
 * builds the display list and fetches each icon live from PackageManager rather than from the ICON
 * column. countTickedPackages counts the STATUS 0 rows.
 */
package com.obderel.edgelight.always.on.display.EDGE_Display.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obderel.edgelight.always.on.display.EDGE_Display.model.AppInfo;

import java.util.ArrayList;

public final class PackageDatabase extends SQLiteOpenHelper {
    /**
     * Used for the PackageManager icon lookup in getAllPackages.
     */
    private Context context;

    public PackageDatabase(Context context) {
        // Database file "package_db" at version 1 with the default cursor factory.
        super(context, "package_db", null, 1);
        this.context = context;
    }

    @Override
    public final void onCreate(SQLiteDatabase sqLiteDatabase) {
        // PACKAGE has no unique constraint, so the same package can be stored twice; lookups by
        // package then use the first row the query returns.
        sqLiteDatabase.execSQL("CREATE TABLE package_list(ID INTEGER PRIMARY KEY AUTOINCREMENT,NAME TEXT,PACKAGE TEXT,ICON BLOB,STATUS INTEGER)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }

    /**
     * ICON is not written, so new rows keep it null; returns the new row ID, or -1 when the insert
     * fails, as SQLiteDatabase.insert does.
     */
    public final long insertPackage(AppInfo appsInfo) {
        SQLiteDatabase writeableDB = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("NAME", appsInfo.name);
        contentValues.put("PACKAGE", appsInfo.packageName);
        contentValues.put("STATUS", appsInfo.status);
        long insertState = writeableDB.insert("package_list", null, contentValues);
        writeableDB.close();
        return insertState;
    }

    // Returns the matching row, or null when the package is not stored.
    public final AppInfo getPackage(String packageName) {
        Cursor cursor = getReadableDatabase().query("package_list", new String[]{"ID", "NAME", "PACKAGE", "ICON", "STATUS"}, "PACKAGE=?", new String[]{String.valueOf(packageName)}, null, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    // The icon is left null here, because only getAllPackages loads icons.
                    AppInfo appsInfo = new AppInfo(cursor.getInt(cursor.getColumnIndex("ID")), cursor.getString(cursor.getColumnIndex("NAME")), cursor.getString(cursor.getColumnIndex("PACKAGE")), null, cursor.getInt(cursor.getColumnIndex("STATUS")));
                    appsInfo.id = cursor.getInt(cursor.getColumnIndex("ID"));
                    return appsInfo;
                }
                cursor.close();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                return null;
            } finally {
                cursor.close();
            }
        }
        cursor.close();
        return null;
    }

    public final ArrayList<AppInfo> getAllPackages() {
        ArrayList<AppInfo> appList = new ArrayList<>();
        // Rows come back sorted by NAME, so a list built from them is alphabetical.
        Cursor cursor = getWritableDatabase().rawQuery("SELECT  * FROM package_list  ORDER BY NAME", null);
        PackageManager packageManager;
        try {
            packageManager = this.context.getPackageManager();
            if (cursor.moveToFirst()) {
                do {
                    String packageName = cursor.getString(cursor.getColumnIndex("PACKAGE"));
                    // getApplicationIcon throws for a package that is no longer installed. That row
                    // is left out, and the rows after it are still read.
                    try {
                        AppInfo appsInfo = new AppInfo(cursor.getInt(cursor.getColumnIndex("ID")), cursor.getString(cursor.getColumnIndex("NAME")), packageName, packageManager.getApplicationIcon(packageName), cursor.getInt(cursor.getColumnIndex("STATUS")));
                        appList.add(appsInfo);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // Any other failure ends the loop, and the apps read before it are still returned.
            cursor.close();
            e.printStackTrace();
        }
        cursor.close();
        return appList;
    }

    public final int countTickedPackages() {
        // The "0" argument is bound as text, but the STATUS column's INTEGER affinity makes it
        // compare as the number 0; for example, rows with STATUS 0, 1 and 0 give 2.
        Cursor cursor = getReadableDatabase().query("package_list", new String[]{"ID"}, "STATUS=?", new String[]{"0"}, null, null, null, null);

        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    // getCount is taken only when a first row exists; an empty result falls
                    // through to 0.
                    return cursor.getCount();
                }
                cursor.close();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                return 0;
            } finally {
                cursor.close();
            }
        }
        cursor.close();
        return 0;
    }

    /**
     * The ticked apps are the rows with STATUS 0, the ones countTickedPackages counts.
     */
    public final int getSelectedAppsCount() {
        return countTickedPackages();
    }

    /**
     * Returns the given name back when it is stored and null otherwise, so it works as a
     * membership test.
     */
    public final String findPackageName(String packageName) {
        Cursor cursor = getReadableDatabase().query("package_list", new String[]{"PACKAGE"}, "PACKAGE=?", new String[]{String.valueOf(packageName)}, null, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return cursor.getString(cursor.getColumnIndex("PACKAGE"));
                }
                cursor.close();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                return null;
            } finally {
                cursor.close();
            }
        }
        cursor.close();
        return null;
    }

    /**
     * Returns -1 when the package has no row or the cursor throws IllegalStateException;
     * AUTOINCREMENT IDs start at 1, so -1 cannot match a real row.
     */
    public final int getPackageId(String packageName) {
        Cursor cursor = getReadableDatabase().query("package_list", new String[]{"ID"}, "PACKAGE=?", new String[]{String.valueOf(packageName)}, null, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return cursor.getInt(cursor.getColumnIndex("ID"));
                }
                cursor.close();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                return -1;
            } finally {
                cursor.close();
            }
        }
        cursor.close();
        return -1;
    }
}
