/*
 * Shows the installed launcher apps in a list, with the count of ticked apps in the toolbar title.
 * onCreate takes the static appCount from the package database and starts LoadAppsTask. On first
 * launch the task scans launcher activities and stores them; otherwise it reads the stored rows.
 * When loading ends, the task builds the adapter, whose tick callbacks change appCount and refresh
 * the title, and each refresh also sets the activity result. The refresh menu item empties the
 * table, sets the first-launch flag again and reruns the task so the scan path runs.
 */
package com.obderel.edgelight.always.on.display.EDGE_Display.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obderel.edgelight.always.on.display.EDGE_Display.adapter.PackageListAdapter;
import com.obderel.edgelight.always.on.display.EDGE_Display.database.PackageDatabase;
import com.obderel.edgelight.always.on.display.EDGE_Display.model.AppInfo;
import com.obderel.edgelight.always.on.display.EDGE_Display.util.SettingsStore;
import com.obderel.edgelight.always.on.display.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ApplistActivity extends AppCompatActivity
{

    /**
     * Static, so the value outlives this activity instance and is shared by every instance;
     * onCreate overwrites it from the database and refresh resets it to zero.
     */
    public static int appCount=0;
    PackageDatabase dbHelper;
    SettingsStore prefs;
    Context context;
    Toolbar toolbar;
    RecyclerView recyclerView;
    PackageListAdapter adapter;
    ProgressBar progressBar;
    PackageManager packageManager;
    /**
     * LoadAppsTask replaces this reference rather than filling it; the adapter receives whichever
     * list is current when onPostExecute runs.
     */
    ArrayList<AppInfo> appList = new ArrayList<>();

    @Override
    public final boolean onSupportNavigateUp()
    {
        // Up navigation behaves like the back button, closing the screen with whatever result
        // updateTitle last set.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        context=this;
        prefs=new SettingsStore(context);
        dbHelper= new PackageDatabase(this);
        packageManager=context.getPackageManager();
        // Seed the shared counter from the stored ticked packages before the first title update,
        // so the title shows the saved count.
        appCount = dbHelper.countTickedPackages();
        toolbar=findViewById(R.id.toolbar);
        updateTitle();
        setSupportActionBar(toolbar);
        // Comes after setSupportActionBar, so the up arrow is shown on this toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        recyclerView=findViewById(R.id.notificationList);
        progressBar=findViewById(R.id.progressbar);
        LinearLayoutManager manager=new LinearLayoutManager(context);
        recyclerView.setLayoutManager(manager);
        // Loading runs off the main thread; until onPostExecute the list has no adapter and stays
        // empty.
        LoadAppsTask loadAppsTask = new LoadAppsTask();
        loadAppsTask.execute();
    }
    /**
     * onPreExecute and onPostExecute run on the main thread and touch views, while doInBackground
     * works only with the package manager, the database and the preferences.
     */
    public final class LoadAppsTask extends AsyncTask
    {
        @Override
        public final void onPreExecute()
        {
            super.onPreExecute();
            ApplistActivity.this.progressBar.setVisibility(View.VISIBLE);
        }
        @Override
        public final Object doInBackground(Object[] param)
        {
            // Matches every activity with the MAIN action and LAUNCHER category, so an app with
            // several launcher activities yields several entries.
            Intent intent=new Intent("android.intent.action.MAIN",null);
            intent.addCategory("android.intent.category.LAUNCHER");
            List<ResolveInfo> packApps=ApplistActivity.this.packageManager.queryIntentActivities(intent,0);
            // Ordered by the label the package manager reports, so the first scan inserts and
            // lists apps in that order.
            Collections.sort(packApps,new ResolveInfo.DisplayNameComparator(ApplistActivity.this.packageManager));
            SettingsStore prefs=ApplistActivity.this.prefs;
            // On first launch scan the launcher apps and store them; afterwards read the stored list
            if(prefs.prefs.getBoolean(prefs.firstLaunchKey, true))
            {
                // Filled apart from the list the shown adapter reads, and swapped in once complete.
                ArrayList<AppInfo> scanned = new ArrayList<>();
                for(ResolveInfo packInfo:packApps)
                {
                    // Leaves this app's own launcher entry out of the list.
                    if (!packInfo.activityInfo.applicationInfo.packageName.equals(ApplistActivity.this.context.getPackageName()))
                    {
                        // Id -1 marks the object as not yet stored; the next line replaces it with
                        // the row id returned by insertPackage, narrowed to int.
                        AppInfo app=new AppInfo(-1, packInfo.loadLabel(ApplistActivity.this.packageManager).toString(), packInfo.activityInfo.applicationInfo.packageName, packInfo.loadIcon(ApplistActivity.this.packageManager), 1);
                        app.id = (int) ApplistActivity.this.dbHelper.insertPackage(app);
                        scanned.add(app);
                    }
                }
                ApplistActivity.this.appList = scanned;
                // The flag is cleared only after the loop ends, so a scan that stops partway runs
                // again on the next launch.
                ApplistActivity.this.prefs.setFirstLaunch(false);
            }
            else
            {
                // Like the scan above, this replaces the list reference rather than filling it; the
                // adapter is built afterwards in onPostExecute.
                ApplistActivity.this.appList = ApplistActivity.this.dbHelper.getAllPackages();
            }
            return null;
        }
        @Override
        public final void onPostExecute(Object param)
        {
            ApplistActivity.this.progressBar.setVisibility(View.GONE);
            // Each tick change moves the shared counter by one and redraws the title, which also
            // updates the activity result.
            ApplistActivity.this.adapter = new PackageListAdapter(context, appList, new PackageListAdapter.StatusListener() {
                @Override
                public final void onPackageTicked() {
                    ApplistActivity.appCount++;
                    ApplistActivity.this.updateTitle();
                }
                @Override
                public final void onPackageUnticked() {
                    ApplistActivity.appCount--;
                    ApplistActivity.this.updateTitle();
                }
            });
            recyclerView.setAdapter(adapter);
            super.onPostExecute(param);
        }
    }

    /**
     * Called from onCreate, the tick callbacks and the refresh action, so the title and the Count
     * extra track appCount; with 3 ticked rows stored, the title reads Apps List (3).
     */
    final void updateTitle( )
    {
        toolbar.setTitle("Apps List ("+appCount+")");
        // CustomizeClocks opens this list under 563 and shows "Count" from the result.
        setResult(RESULT_OK, new Intent().putExtra("Count", appCount));
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.refresh_menu, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int itemId=item.getItemId();
        // Any item other than refresh goes to the default handling.
        if (itemId != R.id.refresh)
        {
          return  super.onOptionsItemSelected(item);
        }
        else
        {

            AlertDialog.Builder builder=new AlertDialog.Builder(context);
            builder.setTitle(getResources().getString(R.string.hint_for_refresh));
            builder.setMessage(getResources().getString(R.string.hint_content_refresh));
            // Not cancelable, so the dialog closes only through OK or Cancel.
            builder.setCancelable(false);
            builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialoginterface, final int which) {
                    dialoginterface.dismiss();
                    // Reset the stored list and rescan the installed apps
                    appCount = 0;
                    ApplistActivity.this.updateTitle();
                    appList.clear();
                    // The adapter exists only once the first load has finished.
                    if (ApplistActivity.this.adapter != null) {
                        ApplistActivity.this.adapter.packages.clear();
                        ApplistActivity.this.adapter.notifyDataSetChanged();
                    }
                    // The table is emptied and the first-launch flag set before the new task
                    // starts, so its doInBackground takes the scan branch and inserts into an
                    // empty table instead of reading the old rows.
                    ApplistActivity.this.dbHelper.getWritableDatabase().execSQL("DELETE FROM package_list");
                    prefs.setFirstLaunch(true);
                    // A new task instance is needed because an AsyncTask can be executed only
                    // once.
                    new LoadAppsTask().execute();
                }
            });
            builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialoginterface, final int which) {
                    // Cancel leaves the list, the table and the count as they were.
                    dialoginterface.dismiss();
                }
            });
            builder.show();
            return true;
        }
    }
}
