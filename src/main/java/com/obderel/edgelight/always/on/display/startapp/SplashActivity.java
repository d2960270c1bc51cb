package com.obderel.edgelight.always.on.display.startapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.obderel.edgelight.always.on.display.R;

public class SplashActivity extends Activity {

    private Activity activity;
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash);

        activity = this;

        // After 5000 ms (5 s) the handler, tied to the main thread's looper, opens
        // SplashHomeActivity using the stored activity reference as the Intent's context, unless
        // the splash is destroyed first.
        handler.postDelayed(() -> {
            Intent i = new Intent(activity, SplashHomeActivity.class);
            startActivity(i);
        }, 5000);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
