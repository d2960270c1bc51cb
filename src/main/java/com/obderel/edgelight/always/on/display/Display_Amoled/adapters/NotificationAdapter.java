/*
 * Turns a list of NotificationInfo into grid cells that show only each entry's icon. The
 * constructor keeps a reference to the caller's list, and getCount and getItem read it directly,
 * so changes to that list appear once the grid is refreshed.
 */
package com.obderel.edgelight.always.on.display.Display_Amoled.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obderel.edgelight.always.on.display.R;

import java.util.List;

public final class NotificationAdapter extends BaseAdapter {
    private List<NotificationInfo> items;

    public NotificationAdapter(List<NotificationInfo> data) {
        super();
        this.items = data;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A new cell is inflated for every position with no parent passed, so the layout's root
        // attributes are not resolved against the grid.
        View v = ((LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.content_grid_noti, null);
        ImageView icon = (ImageView) v.findViewById(R.id.img_noti);

        // Entries from this app itself show no icon. A null packageName throws
        // NullPointerException here.
        if (items.get(position).packageName.equals(parent.getContext().getPackageName())) {
            icon.setVisibility(View.GONE);
        } else {
            // A null icon leaves the layout's default image; any exception while setting the
            // bitmap is printed, and the cell is still returned.
            try {
                if (items.get(position).icon != null) {
                    icon.setImageBitmap(items.get(position).icon);
                    // SRC_ATOP with white paints every non-transparent pixel of the icon white,
                    // keeping only its outline shape.
                    icon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return v;
    }
}
