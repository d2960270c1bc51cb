/*
 * Supplies a fixed list of 23 clock previews to an AdapterView. Each getView call inflates a fresh
 * row and hands its LinearLayout, the position and the Context saved by the constructor to
 * ClockHelper.populateClock, so what a row shows depends only on its position.
 */
package com.obderel.edgelight.always.on.display.Display_Amoled.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.obderel.edgelight.always.on.display.Display_Amoled.Classes.ClockHelper;
import com.obderel.edgelight.always.on.display.R;

public final class ClockListAdapter extends BaseAdapter {
    /**
     * Static, so constructing another adapter replaces the Context every instance uses when
     * populating clocks.
     */
    private static Context context;
    private ClockHelper clockHelper;
    private int count;
    private LayoutInflater inflater;


    public ClockListAdapter(final Context context) {
        ClockListAdapter.context = context;
        this.clockHelper = new ClockHelper();
        this.count = 23;
        this.inflater = (LayoutInflater) ClockListAdapter.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final int getCount() {
        return this.count;
    }

    @Override
    public final Object getItem(int position) {
        // Rows carry no item objects; callers get null here and the position as the id.
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View v = this.inflater.inflate(R.layout.content_clock_adapter, null);
        LinearLayout clock = (LinearLayout) v.findViewById(R.id.linear_clocklist);
        this.clockHelper.populateClock(position, clock, context);
        return v;
    }
}
