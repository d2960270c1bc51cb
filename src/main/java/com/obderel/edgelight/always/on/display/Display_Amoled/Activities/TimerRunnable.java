/*
 * Loops on its own thread, posting a clock tick to the UI thread and then sleeping ten seconds,
 * until the fragment's running flag is cleared or getActivity() returns null after the fragment
 * detaches; an interrupted sleep is logged, and the loop carries on.
 */
package com.obderel.edgelight.always.on.display.Display_Amoled.Activities;

final class TimerRunnable implements Runnable {
    final OverlayFragment fragment;

    TimerRunnable(OverlayFragment fragment) {
        this.fragment = fragment;
    }

    public final void run() {
        while (true) {
            android.app.Activity activity = this.fragment.getActivity();
            if ((this.fragment.running) && (activity != null)) {
                try {
                    activity.runOnUiThread(new TimerTickRunnable(this));
                    Thread.sleep(10000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                continue;
            }

            return;
        }
    }
}
