package com.obderel.edgelight.always.on.display.Display_Amoled.Activities;

import android.util.Log;

import com.obderel.edgelight.always.on.display.Display_Amoled.utils.BlockerPrefs;

final class TimerTickRunnable implements Runnable {
    final TimerRunnable timer;

    TimerTickRunnable(TimerRunnable timer) {
        this.timer = timer;
    }

    /**
     * A getLastMsgId() of 0 updates the digital clock; any other value updates the analog clock.
     */
    public final void run() {
        if (BlockerPrefs.getLastMsgId() == 0) {
            this.timer.fragment.clockHelper.digitalClock.update();
        } else {
            this.timer.fragment.clockHelper.analogClock.update();
        }

        Log.i("iamino", " Timer call");
    }
}
