package com.obderel.edgelight.always.on.display.startapp;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.obderel.edgelight.always.on.display.R;

/**
 * The exit screen: shows a goodbye message, then closes every screen of the app's task.
 */
public class ExitActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);

        // After 1500 ms this screen and SplashHomeActivity below it are finished together.
        new Handler().postDelayed(this::finishAffinity, 1500);
    }
}
