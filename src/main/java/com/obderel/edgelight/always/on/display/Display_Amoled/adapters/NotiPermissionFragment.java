/*
 * Shows a button that reports whether GetNotiService is running and otherwise opens the system
 * notification-listener settings. isNotiServiceRunning scans the running services for that class
 * name. onActivityCreated finds the button and sets either the label or a click listener, and
 * onResume makes the same choice again.
 */
package com.obderel.edgelight.always.on.display.Display_Amoled.adapters;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.obderel.edgelight.always.on.display.Display_Amoled.Services.GetNotiService;
import com.obderel.edgelight.always.on.display.R;

import java.util.Iterator;

public final class NotiPermissionFragment extends Fragment {
    Button notiButton;

    public NotiPermissionFragment() {
    }

    private boolean isNotiServiceRunning() {
        // Integer.MAX_VALUE asks for every running service, so the match is not cut off by a short
        // list. getActivity() is dereferenced, so the fragment must be attached when this runs.
        ActivityManager manager = (ActivityManager) this.getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        Iterator<ActivityManager.RunningServiceInfo> iterator = manager.getRunningServices(Integer.MAX_VALUE).iterator();

        while (iterator.hasNext()) {
            // Fully qualified class names are compared, so only this exact service class counts.
            if (GetNotiService.class.getName().equals(iterator.next().service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.luko_noti_permission, container, false);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The button is looked up in the activity's view tree rather than in this fragment's
        // returned view, so btn_Notifi must be reachable from the activity once the fragment's
        // view is attached.
        notiButton = (Button) getActivity().findViewById(R.id.btn_Notifi);
        if (isNotiServiceRunning()) {
            notiButton.setText("Noti Permission Granted");
        } else {
            notiButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // The settings screen is opened by its action string. Nothing is read back
                    // from it, so any change is seen only through the running-service check.
                    startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
                }
            });
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Repeats the check from onActivityCreated, so the label and listener follow the service
        // state each time this runs.
        if (isNotiServiceRunning()) {
            // When the service is found, only the label changes; a listener set on an earlier pass
            // stays attached.
            notiButton.setText("Noti Permission Granted");
        } else {
            notiButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
                }
            });
        }
    }
}
