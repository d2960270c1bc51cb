package com.obderel.edgelight.always.on.display.Display_Amoled.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obderel.edgelight.always.on.display.Display_Amoled.utils.BlockerPrefs;

/**
 * Entry into the app proper, opened by the start button: goes on to GuideActivity, which shows
 * the setup pages, on the first run, and to Luko_PermissionActivity on later runs.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new BlockerPrefs(this);
        startActivity(new Intent(this, BlockerPrefs.getFirstRun() ? GuideActivity.class : Luko_PermissionActivity.class));
        finish();
    }
}
