package com.obderel.edgelight.always.on.display.Display_Amoled.Activities;

import android.util.Log;

final class TimerTickRunnable implements Runnable {
    final TimerRunnable timer;

    TimerTickRunnable(TimerRunnable timer) {
        this.timer = timer;
    }

    /**
     * Updates the clock its screen built: the digital clock of style 0 or the analog face of style
     * 1, whatever style was stored since.
     */
    public final void run() {
        if (this.timer.fragment.clockHelper.analogClock == null) {
            this.timer.fragment.clockHelper.digitalClock.update();
        } else {
            this.timer.fragment.clockHelper.analogClock.update();
        }

        Log.i("iamino", " Timer call");
    }
}
