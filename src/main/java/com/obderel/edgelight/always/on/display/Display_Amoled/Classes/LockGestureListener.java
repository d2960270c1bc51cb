/*
 * Closes the lock-screen activity in response to touch gestures. A double tap, a fling or a
 * confirmed single tap each calls finishWithBrightness on the current OnLockActivity, and each is
 * gated by its own BlockerPrefs switch. Every boolean callback returns true, so the detector
 * reports each event as handled. When no OnLockActivity instance exists, the gestures only log.
 */
package com.obderel.edgelight.always.on.display.Display_Amoled.Classes;

import android.content.Context;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.obderel.edgelight.always.on.display.Display_Amoled.Activities.OnLockActivity;
import com.obderel.edgelight.always.on.display.Display_Amoled.utils.BlockerPrefs;

public final class LockGestureListener implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener {
    private BlockerPrefs settings;

    public LockGestureListener(Context ctx) {
        this.settings = new BlockerPrefs(ctx);
    }

    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        Log.i("iaming", "  onDoubleTap");
        // The static instance is checked first because there may be no lock screen open to close.
        if (OnLockActivity.getInstance() != null) {
            if (BlockerPrefs.getDoubleTapClose())
                OnLockActivity.getInstance().finishWithBrightness();
        }
        return true;
    }

    @Override
    public final boolean onDoubleTapEvent(MotionEvent e) {
        Log.i("iaming", "  onDoubleTapEvent");
        return true;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        Log.i("iaming", "  onDown");
        return true;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (OnLockActivity.getInstance() != null) {
            if (BlockerPrefs.getSwipeClose())
                OnLockActivity.getInstance().finishWithBrightness();
        }
        Log.i("iaming", "  onFilling");
        return true;
    }

    @Override
    public final void onLongPress(MotionEvent e) {
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        Log.i("iaming", "  onScroll");
        return true;
    }

    @Override
    public final void onShowPress(MotionEvent e) {
        Log.i("iaming", "  onShowPress");
    }

    /**
     * GestureDetector sends this only when no second tap follows within the double-tap window, so
     * one double tap does not also trigger the single-tap close.
     */
    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        if (OnLockActivity.getInstance() == null) {
            Log.i("iaming", "  onSingleTapConfirmed nullllllll");
        } else {
            if (BlockerPrefs.isSingleTapClose())
                OnLockActivity.getInstance().finishWithBrightness();
        }
        return true;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        Log.i("iaming", "  onSingleTapUp");
        return true;
    }
}
