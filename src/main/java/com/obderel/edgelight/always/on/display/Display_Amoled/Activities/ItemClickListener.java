/*
 * Handles a tap on a row of the overlay's notification list. It looks up that row's entry in the
 * fragment's notifications list by position and copies the entry's icon, text and title into the
 * selected-notification views, skipping entries posted by the host app's own package.
 */
package com.obderel.edgelight.always.on.display.Display_Amoled.Activities;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final OverlayFragment overlay;
	
    ItemClickListener(OverlayFragment overlayFragment) {
        overlay = overlayFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            String pkgname = overlay.notifications.get(position).packageName;
            if(!pkgname.equals(overlay.getActivity().getPackageName())) {
                Log.i("iamind", " installed app list =  " + pkgname);
                overlay.selectIcon.setImageBitmap(overlay.notifications.get(position).icon);
                overlay.selectTitleText.setText(overlay.notifications.get(position).text);
                overlay.selectDataText.setText(overlay.notifications.get(position).title);
            }
        }
        catch (Exception e) {
            // Any failure, such as a null list or activity, is only logged, and the selected views
            // keep what they showed before.
            Log.i("iamino", "main broadReceiver model list = null error = " + e);
        }
    }
}
