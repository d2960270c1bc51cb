/*
 * Shows a button that opens the system notification-listener settings, and treats access as
 * granted when GetNotiService appears among running services. In that case onCreate only relabels
 * the button. onResume runs after onCreate and again on return from settings; it also starts
 * MainActivity and closes this screen, so a running service skips this screen at once.
 */
package com.obderel.edgelight.always.on.display.Display_Amoled.Activities;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.obderel.edgelight.always.on.display.Display_Amoled.Services.GetNotiService;
import com.obderel.edgelight.always.on.display.MainActivity;
import com.obderel.edgelight.always.on.display.R;

public class Luko_PermissionActivity extends AppCompatActivity {
    Button notifyButton;

    /**
     * Compares every running service's class name with GetNotiService; Integer.MAX_VALUE asks for
     * the whole list.
     */
    private boolean isServiceRunning() {
        String serviceName = GetNotiService.class.getName();

        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceName.equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.luko_noti_permission);
        notifyButton = (Button) findViewById(R.id.btn_Notifi);
        // When the service already runs, no click listener is attached, so the button does
        // nothing.
        if (isServiceRunning()) {
            notifyButton.setText("Noti Permission Granted");
        } else {
            notifyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isServiceRunning()) {
            notifyButton.setText("Noti Permission Granted");
            startActivity(new Intent(Luko_PermissionActivity.this, MainActivity.class));
            // finish() removes this screen, so Back from MainActivity does not reopen it.
            finish();
        }
    }
}
