package com.obderel.edgelight.always.on.display.EDGE_Display.Services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;

import com.obderel.edgelight.always.on.display.Display_Amoled.Services.GetNotiService;
import com.obderel.edgelight.always.on.display.EDGE_Display.database.PackageDatabase;
import com.obderel.edgelight.always.on.display.EDGE_Display.model.AppInfo;
import com.obderel.edgelight.always.on.display.EDGE_Display.util.SettingsStore;

/**
 * Draws the edge lighting over the screen while lighting is enabled: on a notification from a
 * ticked app, an incoming call or the screen turning on, as the stored switches allow. The
 * ACTION_CHANGE_EDGE_TOOLS and ACTION_CHANGE_EDGE_TYPE starts carry no data; the border re-reads
 * the stored settings, and a start with lighting off stops the service.
 */
public class GalaxyLightingService extends Service {
    SettingsStore settings;
    PackageDatabase packageDb;
    WindowManager windowManager;
    public EdgeView edgeView;
    final Handler handler = new Handler(Looper.getMainLooper());
    // GetNotiService sends the same broadcast on post and on remove, and keeps the last posted
    // notification: only one not handled yet lights the edge.
    StatusBarNotification handledNotification;

    final Runnable hideEdge = new Runnable() {
        public void run() {
            if (edgeView != null) {
                windowManager.removeView(edgeView);
                edgeView = null;
            }
        }
    };

    final BroadcastReceiver triggerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.noti.NOTIFICATION_LISTENER_SERVICE".equals(action)) {
                StatusBarNotification sbn = GetNotiService.lastNotification;
                if (sbn == null || sbn == handledNotification) {
                    return;
                }
                handledNotification = sbn;
                AppInfo app = packageDb.getPackage(sbn.getPackageName());
                if (settings.isNotificationSwitchEnabled() && app != null && app.status == 0) {
                    showEdge();
                }
            } else if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(action)) {
                if (settings.isCallSwitchEnabled() && TelephonyManager.EXTRA_STATE_RINGING.equals(intent.getStringExtra(TelephonyManager.EXTRA_STATE))) {
                    showEdge();
                }
            } else if (Intent.ACTION_SCREEN_ON.equals(action) && settings.isScreenSwitchEnabled()) {
                showEdge();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        settings = new SettingsStore(this);
        packageDb = new PackageDatabase(this);
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        handledNotification = GetNotiService.lastNotification;
        IntentFilter filter = new IntentFilter("com.noti.NOTIFICATION_LISTENER_SERVICE");
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(triggerReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(triggerReceiver, filter);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Callers start this with startForegroundService from API 26, so it always goes to the
        // foreground first, even when it stops at once.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel("edge_lighting", "Edge lighting", NotificationManager.IMPORTANCE_MIN));
            startForeground(1, new Notification.Builder(this, "edge_lighting")
                    .setContentTitle("Edge lighting")
                    .setSmallIcon(android.R.drawable.star_on)
                    .build());
        }
        if (!settings.isEdgeSwitchEnabled()) {
            stopForeground(true);
            stopSelf();
            return START_NOT_STICKY;
        }
        if (edgeView != null) {
            edgeView.applySettings();
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(triggerReceiver);
        handler.removeCallbacks(hideEdge);
        hideEdge.run();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Shows the border for the stored duration; a new trigger while it shows starts the duration
     * again. Nothing shows without the overlay permission.
     */
    void showEdge() {
        if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(this)) {
            return;
        }
        if (edgeView == null) {
            edgeView = new EdgeView(this);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                    Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                            | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                    PixelFormat.TRANSLUCENT);
            windowManager.addView(edgeView, params);
        }
        edgeView.applySettings();
        handler.removeCallbacks(hideEdge);
        handler.postDelayed(hideEdge, settings.getEdgeDuration());
    }

    /**
     * A rounded-rect stroke round the screen. Type 1 (galaxy) sweeps the colours round the
     * border, the edge colour with the mix colour when mix is on, else fading out; any other
     * type flashes the edge colour. Speed (0..1000) sets how fast it turns or blinks.
     */
    public final class EdgeView extends View {
        public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        final RectF rect = new RectF();
        final Matrix matrix = new Matrix();
        int type;
        int color;
        int color2;
        boolean mix;
        int speed;
        float radius;

        EdgeView(Context context) {
            super(context);
            paint.setStyle(Paint.Style.STROKE);
        }

        void applySettings() {
            float density = getResources().getDisplayMetrics().density;
            type = settings.getLightingType();
            color = settings.getEdgeColor();
            color2 = settings.getEdgeColor2();
            mix = settings.isMixColor();
            speed = SettingsStore.getEdgeSpeed(getContext());
            // Thickness 0..100 gives 0..25 dp; radius 0..20 gives 0..60 dp.
            paint.setStrokeWidth(settings.getEdgeThickness() * density / 4);
            radius = settings.getEdgeRadius() * 3 * density;
            paint.setShader(null);
            paint.setColor(color);
            paint.setAlpha(settings.getEdgeAlpha());
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float half = paint.getStrokeWidth() / 2;
            rect.set(half, half, getWidth() - half, getHeight() - half);
            long now = SystemClock.uptimeMillis();
            if (type == 1) {
                float cx = getWidth() / 2f;
                float cy = getHeight() / 2f;
                int[] colors = mix ? new int[]{color, color2, color} : new int[]{color, color & 0x00FFFFFF, color};
                SweepGradient sweep = new SweepGradient(cx, cy, colors, null);
                matrix.setRotate(now * (speed + 50) / 5000f % 360, cx, cy);
                sweep.setLocalMatrix(matrix);
                paint.setShader(sweep);
                canvas.drawRoundRect(rect, radius, radius, paint);
            } else if ((now / (1050 - speed)) % 2 == 0) {
                canvas.drawRoundRect(rect, radius, radius, paint);
            }
            postInvalidateDelayed(16);
        }
    }
}
