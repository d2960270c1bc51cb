package com.obderel.edgelight.always.on.display.Display_Amoled.Classes;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Text clock used by the layouts and by ClockHelper. It shows the current time in its pattern and
 * refreshes itself every second while attached to a window.
 */
public class CustomDigitalClock extends TextView {
    private String pattern = "HH:mm";
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            update();
            postDelayed(this, 1000);
        }
    };

    public CustomDigitalClock(Context context) {
        super(context);
        update();
    }

    public CustomDigitalClock(Context context, String pattern) {
        super(context);
        this.pattern = pattern;
        update();
    }

    public CustomDigitalClock(Context context, AttributeSet attrs) {
        super(context, attrs);
        update();
    }

    /**
     * Sets the text to the current time.
     */
    public void update() {
        setText(new SimpleDateFormat(pattern).format(new Date()));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(ticker);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(ticker);
        super.onDetachedFromWindow();
    }
}
