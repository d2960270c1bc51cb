/*
 * Shows the clock styles supplied by ClockListAdapter in a list and, after a YES/NO confirmation
 * dialog, stores the tapped row as the clock style in BlockerPrefs and closes.
 */
package com.obderel.edgelight.always.on.display.Display_Amoled.Activities;

import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.obderel.edgelight.always.on.display.Display_Amoled.adapters.ClockListAdapter;
import com.obderel.edgelight.always.on.display.Display_Amoled.utils.BlockerPrefs;
import com.obderel.edgelight.always.on.display.R;

public class ClocksListActivity extends AppCompatActivity {

    ListView clockList;
    BlockerPrefs settings;
    ClockListAdapter clockAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_clocks_list);
        clockList = (ListView) findViewById(R.id.lv_clocks);

        // Built before any tap can reach the static BlockerPrefs setters used in the dialog.
        settings = new BlockerPrefs(ClocksListActivity.this);
        clockAdapter = new ClockListAdapter(ClocksListActivity.this);
        clockList.setAdapter(clockAdapter);

        // Each tap builds a new dialog, and the lambda keeps that tap's position until YES is
        // pressed.
        clockList.setOnItemClickListener((parent, view, position, id) -> {

            final ClocksListActivity activity = ClocksListActivity.this;
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
            alertDialogBuilder.setTitle("Confirm selection...");
            alertDialogBuilder.setMessage("Are you sure you want select this?");
            alertDialogBuilder.setPositiveButton("YES", (dialog, which) -> {
                // On YES the value is stored and the list screen closes. NO only dismisses the
                // dialog and keeps the list open. As DigiClockApply does, a list clock replaces
                // the side clock.
                BlockerPrefs.setSidebarClock(false);
                // The row position itself is the stored style value, so row order in
                // ClockListAdapter decides the numbers: tapping the third row stores 2.
                BlockerPrefs.setClockStyle(position);
                activity.finish();
            });

            alertDialogBuilder.setNegativeButton("NO", (dialog, which) -> dialog.cancel());

            alertDialogBuilder.show();

        });

    }
}
