/*
 * Draws an analog clock into a square centred in the view: the face drawable, tinted at
 * construction, then hour and minute hands for the time last taken by update(). A runnable that
 * reposts itself calls update() each second from attach to detach.
 */
package com.obderel.edgelight.always.on.display.Display_Amoled.Classes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.obderel.edgelight.always.on.display.Display_Amoled.utils.BlockerPrefs;
import com.obderel.edgelight.always.on.display.R;

import java.util.Calendar;

/**
 * Analog clock: the face drawable with hour and minute hands drawn on top in the stored color.
 * It redraws itself every second while attached to a window.
 */
public class Analog_Clock extends View {
    /**
     * Set when a color swatch for the analog screen is tapped.
     */
    public static boolean colorChanged = false;
    public Drawable clockFace;
    private final Paint handPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Calendar time = Calendar.getInstance();
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            update();
            postDelayed(this, 1000);
        }
    };

    public Analog_Clock(Context context) {
        super(context);
        // mutate() keeps the filter off other drawables loaded from this resource. The face keeps
        // the color read here; only the hands, which read the color on each draw, follow a later
        // change.
        clockFace = context.getResources().getDrawable(R.drawable.analog_clock_face).mutate();
        clockFace.setColorFilter(new PorterDuffColorFilter(BlockerPrefs.getClockColor(), PorterDuff.Mode.MULTIPLY));
        handPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Takes the current time and redraws the hands.
     */
    public void update() {
        time = Calendar.getInstance();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A 300 by 200 view gives radius 100, centre 150,100 and face bounds 50,0 to 250,200.
        int radius = Math.min(getWidth(), getHeight()) / 2;
        int cx = getWidth() / 2;
        int cy = getHeight() / 2;
        clockFace.setBounds(cx - radius, cy - radius, cx + radius, cy + radius);
        clockFace.draw(canvas);
        handPaint.setColor(BlockerPrefs.getClockColor());
        float minutes = time.get(Calendar.MINUTE);
        // HOUR runs 0 to 11 at 30 degrees an hour and minutes at 6 degrees each: at 3:30 hours is
        // 3.5, so the hour hand sits at 105 degrees and the minute hand at 180.
        float hours = time.get(Calendar.HOUR) + minutes / 60f;
        drawHand(canvas, cx, cy, hours * 30f, radius * 0.5f, radius * 0.08f);
        drawHand(canvas, cx, cy, minutes * 6f, radius * 0.8f, radius * 0.05f);
    }

    private void drawHand(Canvas canvas, int cx, int cy, float degrees, float length, float width) {
        double angle = Math.toRadians(degrees);
        handPaint.setStrokeWidth(width);
        // Zero degrees points up because screen y grows downward, hence the minus cosine; 90
        // degrees ends at cx + length, cy.
        canvas.drawLine(cx, cy, (float) (cx + length * Math.sin(angle)), (float) (cy - length * Math.cos(angle)), handPaint);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(ticker);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the runnable here ends the once-a-second loop, which would otherwise keep
        // reposting itself.
        removeCallbacks(ticker);
        super.onDetachedFromWindow();
    }
}
