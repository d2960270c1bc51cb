package com.obderel.edgelight.always.on.display.Display_Amoled.Activities;

import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.obderel.edgelight.always.on.display.Display_Amoled.utils.BlockerPrefs;
import com.obderel.edgelight.always.on.display.R;

/**
 * The always-on screen OverlayService opens on screen off. It shows SideBarClockFragment when the
 * side clock was applied last (getSidebarClock()), else OverlayFragment.
 */
public class OnLockActivity extends AppCompatActivity {
    private static OnLockActivity instance;
    BlockerPrefs settings;

    public static OnLockActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        settings = new BlockerPrefs(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_on_lock);
        // The brightness chosen in CustomizeClocks while this screen shows
        setSystemBrightness(BlockerPrefs.getAmoledBrightness());
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().replace(R.id.lock_container,
                    BlockerPrefs.getSidebarClock() ? SideBarClockFragment.newInstance() : OverlayFragment.newInstance())
                    .commit();
        }
    }

    /**
     * Closes this screen; finish() puts back the brightness.
     */
    public void finishWithBrightness() {
        BlockerPrefs.setLockScreenShown(false);
        finish();
    }

    /**
     * However this screen closes, the brightness OverlayService saved at screen off comes back.
     */
    @Override
    public void finish() {
        setSystemBrightness(BlockerPrefs.getBrightness());
        super.finish();
    }

    private void setSystemBrightness(int brightness) {
        try {
            Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
        } catch (Exception e) {
            Log.e("Error", "Cannot write system brightness");
        }
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
