package com.obderel.edgelight.always.on.display.Display_Amoled.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Entry into the app proper, opened by the start button: goes on to GuideActivity, which shows
 * the setup pages on the first run.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, GuideActivity.class));
        finish();
    }
}
