/*
 * Builds its whole layout in code inside a black ScrollView: 14 Analog_Clock faces of 110 dp in
 * rows of three, then a seven-column color grid backed by ColorListAdapter. The static instance
 * and the public clock fields expose this screen and its faces.
 */
package com.obderel.edgelight.always.on.display.Display_Amoled.New_Style;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.obderel.edgelight.always.on.display.Display_Amoled.Classes.Analog_Clock;
import com.obderel.edgelight.always.on.display.Display_Amoled.adapters.ColorListAdapter;
import com.obderel.edgelight.always.on.display.Display_Amoled.utils.BlockerPrefs;
import com.obderel.edgelight.always.on.display.R;

/**
 * Shows the 14 analog faces above the color grid; a tapped color tints every face.
 */
public class AnalogClockActivity extends Activity {
    /**
     * Set on each onCreate and not cleared here, so getInstance() returns the last created screen,
     * or null before the first.
     */
    public static AnalogClockActivity instance;
    public Analog_Clock analogClock1, analogClock2, analogClock3, analogClock4, analogClock5,
            analogClock6, analogClock7, analogClock8, analogClock9, analogClock10, analogClock11,
            analogClock12, analogClock13, analogClock14;

    public static AnalogClockActivity getInstance() {
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made before the clocks, whose constructors read BlockerPrefs.getClockColor().
        new BlockerPrefs(this);
        instance = this;
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = null;
        Analog_Clock[] clocks = new Analog_Clock[14];
        int size = (int) (110 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < clocks.length; i++) {
            // A new row starts at i = 0, 3, 6, 9 and 12, which gives five rows, the last holding
            // only clocks 13 and 14; row is therefore set before its first use.
            if (i % 3 == 0) {
                row = new LinearLayout(this);
                content.addView(row);
            }
            clocks[i] = new Analog_Clock(this);
            row.addView(clocks[i], new LinearLayout.LayoutParams(size, size));
        }
        // The fields hold the clocks in creation order, analogClock1 being the top-left face.
        analogClock1 = clocks[0];
        analogClock2 = clocks[1];
        analogClock3 = clocks[2];
        analogClock4 = clocks[3];
        analogClock5 = clocks[4];
        analogClock6 = clocks[5];
        analogClock7 = clocks[6];
        analogClock8 = clocks[7];
        analogClock9 = clocks[8];
        analogClock10 = clocks[9];
        analogClock11 = clocks[10];
        analogClock12 = clocks[11];
        analogClock13 = clocks[12];
        analogClock14 = clocks[13];
        GridView colors = new GridView(this);
        colors.setId(R.id.gv_color);
        colors.setNumColumns(7);
        colors.setAdapter(new ColorListAdapter(this, 2));
        // The grid gets a fixed height of two clock sizes, 220 dp, below the clock rows.
        content.addView(colors, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2 * size));
        ScrollView scroll = new ScrollView(this);
        scroll.setBackgroundColor(Color.BLACK);
        scroll.addView(content);
        setContentView(scroll);
    }
}
