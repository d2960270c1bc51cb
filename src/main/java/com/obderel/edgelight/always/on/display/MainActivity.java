/*
 * Wires the main screen: a switch that stores the always-on flag and starts or stops
 * OverlayService to match, and six buttons, each opening one settings screen through opens(). The
 * static BlockerPrefs accessors are used only after the BlockerPrefs instance is made.
 */
package com.obderel.edgelight.always.on.display;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

import com.obderel.edgelight.always.on.display.Display_Amoled.Activities.ClocksListActivity;
import com.obderel.edgelight.always.on.display.Display_Amoled.Activities.CustomizeClocks;
import com.obderel.edgelight.always.on.display.Display_Amoled.Activities.MemoActivity;
import com.obderel.edgelight.always.on.display.Display_Amoled.New_Style.AnalogClockActivity;
import com.obderel.edgelight.always.on.display.Display_Amoled.New_Style.DigitalClocksActivity;
import com.obderel.edgelight.always.on.display.Display_Amoled.New_Style.SidebarClockActivity;
import com.obderel.edgelight.always.on.display.Display_Amoled.Services.OverlayService;
import com.obderel.edgelight.always.on.display.Display_Amoled.utils.BlockerPrefs;

/**
 * The hub: opens each settings screen and turns the always-on display on and off. The flag it
 * stores is the one RebootReceiver reads at boot.
 */
public class MainActivity extends AppCompatActivity {
    BlockerPrefs settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Made before the static getters and setters below are used.
        settings = new BlockerPrefs(this);

        Switch displaySwitch = findViewById(R.id.sw_display);
        // The stored state is set before the listener is attached, so restoring it neither starts
        // nor stops the service.
        displaySwitch.setChecked(BlockerPrefs.getDisplayEnabled());
        displaySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The flag is written before the service call, so it is already stored when
                // OverlayService starts or stops.
                BlockerPrefs.setDisplayEnabled(isChecked);
                Intent service = new Intent(MainActivity.this, OverlayService.class);
                if (isChecked) {
                    // A plain startService, not a foreground start; unchecking calls stopService
                    // whether or not the service is running.
                    startService(service);
                } else {
                    stopService(service);
                }
            }
        });

        opens(R.id.btn_clocks, ClocksListActivity.class);
        opens(R.id.btn_digital, DigitalClocksActivity.class);
        opens(R.id.btn_analog, AnalogClockActivity.class);
        opens(R.id.btn_sidebar, SidebarClockActivity.class);
        opens(R.id.btn_memo, MemoActivity.class);
        opens(R.id.btn_customize, CustomizeClocks.class);
    }

    /**
     * screen is final so the anonymous listener can capture it; every click starts that activity
     * with a plain intent and no extras.
     */
    private void opens(int buttonId, final Class<?> screen) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, screen));
            }
        });
    }
}
