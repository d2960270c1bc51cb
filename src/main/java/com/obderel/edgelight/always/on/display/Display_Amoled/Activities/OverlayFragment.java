/*
 * Builds an always-on overlay screen whose parts (clock, date, memo, battery level and charge
 * icon, music buttons, notification list, call and SMS badges) are switched on or off by
 * BlockerPrefs settings. onCreateView wires the views and registers three receivers that onDestroy
 * removes: notification broadcasts start a reload, battery broadcasts refresh the level and may
 * finish the activity, and phone-state broadcasts record unanswered calls. NotiLoadTask copies the
 * active notifications of GetNotiService.instance into notificationList off the UI thread, then
 * onPostExecute fills the music line and the list adapter. The static fields are shared across
 * fragment instances.
 */
package com.obderel.edgelight.always.on.display.Display_Amoled.Activities;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obderel.edgelight.always.on.display.Display_Amoled.Classes.ClockHelper;
import com.obderel.edgelight.always.on.display.Display_Amoled.Classes.FontLoader;
import com.obderel.edgelight.always.on.display.Display_Amoled.Classes.LockGestureListener;
import com.obderel.edgelight.always.on.display.Display_Amoled.SMS_State.SmsPair;
import com.obderel.edgelight.always.on.display.Display_Amoled.models.KeyValue;
import com.obderel.edgelight.always.on.display.Display_Amoled.utils.BlockerPrefs;
import com.obderel.edgelight.always.on.display.Display_Amoled.adapters.NotificationAdapter;
import com.obderel.edgelight.always.on.display.Display_Amoled.adapters.NotificationInfo;
import com.obderel.edgelight.always.on.display.Display_Amoled.Services.GetNotiService;
import com.obderel.edgelight.always.on.display.Display_Amoled.Services.ItemHolder;
import com.obderel.edgelight.always.on.display.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

public final class OverlayFragment extends Fragment {
    /**
     * Static, so every fragment instance sees the same list; onNewSmsEvent appends to it, the
     * msgText click reads its size for the badge, and nothing in this class clears it.
     */
    public static ArrayList<SmsPair> smsItems = new ArrayList();
    /**
     * Appended by phoneReceiver for each unanswered call as a number and HH:mm time pair; like
     * smsItems, nothing in this class clears it.
     */
    public static ArrayList<KeyValue> missedCalls = new ArrayList();
    /**
     * Set in onCreateView and cleared in onDestroy only while it still points at the destroyed
     * fragment; NotiLoadTask reads it through getInstance() to pick the fragment it updates.
     */
    public static OverlayFragment instance;
    /**
     * Static so batteryReceiver can reach it; onCreateView rebinds it to each new view, and
     * onDestroy nulls it together with instance.
     */
    public static ImageView chargeStatusIcon;
    BlockerPrefs settings;
    LinearLayout clockLayout;
    RelativeLayout batteryLayout;
    FontLoader fontHelper;
    GestureDetector gestureDetector;
    LinearLayout musicLayout;
    TextView memoText;
    TextView batteryText;
    TextView musicText;
    Button forwardButton;
    Button playButton;
    Button previousButton;
    /**
     * Read by the background thread of TimerRunnable as its keep-going flag.
     */
    boolean running = true;
    ClockHelper clockHelper;
    /**
     * Copied from GetNotiService.lastNotification by notiReceiver and used there only for logging.
     */
    StatusBarNotification latestNotification;
    RelativeLayout notiLayout;
    ListView notiListView;
    /**
     * The list that the notification ListView and ItemClickListener index by position;
     * onPostExecute assigns it from notificationList, so positions match the adapter's rows.
     */
    ArrayList<NotificationInfo> notifications;
    NotificationAdapter notiAdapter;
    MessageListAdapter smsAdapter;
    CallListAdapter callAdapter;
    RecyclerView msgList;
    TextView dateText;
    TextView selectTitleText;
    TextView selectDataText;
    ImageView selectIcon;
    ImageView digiBackground;
    TextView callText, msgText, sosText;
    TextView callCountText, msgCountText, sosCountText;
    /**
     * Rebuilt from scratch by each NotiLoadTask on its background thread; the UI reads it only
     * after onPostExecute copies the reference into notifications.
     */
    public ArrayList<NotificationInfo> notificationList;

    private BroadcastReceiver notiReceiver = new BroadcastReceiver() {
        public final void onReceive(Context context, Intent intent) {
            // Waits one second after the broadcast before reading GetNotiService.lastNotification
            // and starting a fresh load; the Handler binds to the thread running onReceive, which
            // is the main thread for a receiver registered without a handler.
            new Handler().postDelayed(new Runnable() {
                public final void run() {
                    try {
                        // Until the first NotiLoadTask finishes and sets enabled, these broadcasts
                        // are ignored.
                        if (GetNotiService.enabled) {
                            OverlayFragment.this.latestNotification = GetNotiService.lastNotification;
                            String pack = OverlayFragment.this.latestNotification.getPackageName();
                            String title = OverlayFragment.this.latestNotification.getNotification().extras.getString("android.title");
                            String text = OverlayFragment.this.latestNotification.getNotification().extras.getString("android.text");
                            Log.e("***vvh***", "Notification title is:".concat(String.valueOf(title)));
                            Log.e("***vvh***", "Notification text is:".concat(String.valueOf(text)));
                            Log.e("***vvh***", "Notification Package Name is:".concat(String.valueOf(pack)));
                            // If GetNotiService.instance is null this throws, and the catch below
                            // skips the reload; onCreateView uses the same guard.
                            GetNotiService.instance.getClass();
                            // Only loadNotifications is used, so the new object serves purely to
                            // start a NotiLoadTask that fills this fragment's notificationList.
                            new NotiListenerService().loadNotifications();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 1000);
        }
    };
    boolean musicPlaying = true;

    public static OverlayFragment newInstance() {
        return new OverlayFragment();
    }

    public static OverlayFragment getInstance() {
        return OverlayFragment.instance;
    }

    public final void onDestroy() {
        // Clearing running lets TimerRunnable exit on its next check; for the other styles it
        // exits once getActivity() returns null.
        if (BlockerPrefs.getClockStyle() == 19) {
            this.running = false;
        }
        getActivity().unregisterReceiver(phoneReceiver);
        getActivity().unregisterReceiver(notiReceiver);
        getActivity().unregisterReceiver(batteryReceiver);
        // Clears the statics only if no newer fragment has already replaced instance in its own
        // onCreateView, so a recreated screen keeps its references.
        if (instance == this) {
            instance = null;
            chargeStatusIcon = null;
        }
        super.onDestroy();
    }

    private boolean isNotificationServiceRunning() {
        Log.i("iaminu", "isNLServiceRunning Off");
        // Returns true on the first running service whose class name equals GetNotiService's, and
        // false if none matches.
        for (ActivityManager.RunningServiceInfo service : ((ActivityManager) this.getActivity().getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE)) {
            if (GetNotiService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView sizedText;
        float textSize;
        View view = inflater.inflate(R.layout.fragment_overlay, container, false);
        // Set first so that getInstance() finds this fragment when a NotiLoadTask finishes later.
        OverlayFragment.instance = this;
        this.clockHelper = new ClockHelper();
        Log.i("iamind", " Oveerlay fragment");
        this.fontHelper = new FontLoader();
        // Touches on the root view are fed to this detector by the touch listener set further
        // down.
        GestureDetector gestureDetector = new GestureDetector(this.getActivity(), new LockGestureListener(this.getActivity()));
        this.gestureDetector = gestureDetector;
        this.clockLayout = view.findViewById(R.id.linear_clock);
        this.batteryLayout = view.findViewById(R.id.rel_batteryo);
        this.selectIcon = view.findViewById(R.id.img_select_icon);
        this.selectTitleText = view.findViewById(R.id.txt_select_title);
        this.selectDataText = view.findViewById(R.id.txt_select_data);
        this.dateText = view.findViewById(R.id.tv_date);
        this.notiLayout = view.findViewById(R.id.relative_notidata);
        this.notiListView = view.findViewById(R.id.grv_noti);
        this.batteryText = view.findViewById(R.id.txt_battery);
        this.settings = new BlockerPrefs(this.getActivity());
        // The clock style decides which clock ClockHelper builds inside clockLayout;
        // TimerTickRunnable later updates the analog clock if one was built, or else the digital
        // one.
        this.clockHelper.showClock(BlockerPrefs.getClockStyle(), this.clockLayout, this.getActivity());
        this.memoText = view.findViewById(R.id.txt_memo);
        this.forwardButton = view.findViewById(R.id.btn_farward);
        this.previousButton = view.findViewById(R.id.btn_previous);
        this.playButton = view.findViewById(R.id.btn_play);
        this.musicText = view.findViewById(R.id.tv_music);
        this.musicLayout = view.findViewById(R.id.ll_music);
        this.digiBackground = view.findViewById(R.id.iv_digi_back);
        OverlayFragment.chargeStatusIcon = view.findViewById(R.id.chargeStatus);

        this.msgList = view.findViewById(R.id.rv_msg);
        this.callText = view.findViewById(R.id.txt_call);
        this.msgText = view.findViewById(R.id.txt_msg);
        this.sosText = view.findViewById(R.id.txt_sos);
        this.callCountText = view.findViewById(R.id.txt_call_noti);
        this.msgCountText = view.findViewById(R.id.txt_msg_noti);
        this.sosCountText = view.findViewById(R.id.txt_sos_noti);
        // The badges start hidden; the call and message badges are shown by their click handlers,
        // by onNewSmsEvent and by phoneReceiver.
        callCountText.setVisibility(View.GONE);
        msgCountText.setVisibility(View.GONE);
        sosCountText.setVisibility(View.GONE);

        // INVISIBLE rather than GONE keeps the list's space in the layout while hidden; both click
        // handlers toggle between these two states.
        this.msgList.setVisibility(View.INVISIBLE);
        // The stored calls and messages show on any screen, not only on the one they reached.
        this.callAdapter = new CallListAdapter(this.getActivity(), "Overlay");
        this.smsAdapter = new MessageListAdapter("Overlay");
        // A one-column grid; this single RecyclerView serves both the call list and the SMS list,
        // and the click handlers swap the adapter.
        this.msgList.setLayoutManager(new GridLayoutManager(this.getActivity(), 1));

        Log.e("---vvh---", "Overlay Fragment onCreateView: ");

        // Forward acts only while music is playing: below API 20 it sends the music-service
        // command broadcast, and from 20 on a simulated media-next key.
        this.forwardButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                if (((AudioManager) OverlayFragment.this.getActivity().getSystemService(Context.AUDIO_SERVICE)).isMusicActive()) {
                    if (Build.VERSION.SDK_INT < 20) {
                        OverlayFragment.this.getActivity().sendBroadcast(new Intent("com.android.music.musicservicecommand").putExtra("command", "next"));
                    } else {
                        OverlayFragment.sendMediaKey(OverlayFragment.this.getActivity(), KeyEvent.KEYCODE_MEDIA_NEXT);
                    }
                }
            }
        });
        // Mirrors the forward button with the previous command and key.
        this.previousButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                if (((AudioManager) OverlayFragment.this.getActivity().getSystemService(Context.AUDIO_SERVICE)).isMusicActive()) {
                    if (Build.VERSION.SDK_INT < 20) {
                        OverlayFragment.this.getActivity().sendBroadcast(new Intent("com.android.music.musicservicecommand").putExtra("command", "previous"));
                    } else {
                        OverlayFragment.sendMediaKey(OverlayFragment.this.getActivity(), KeyEvent.KEYCODE_MEDIA_PREVIOUS);
                    }
                }
            }
        });
        // Toggles on current playback rather than on musicPlaying: active music gets a pause
        // command and the play icon, otherwise a play command and the pause icon; musicPlaying
        // changes only on the pre-20 branches.
        this.playButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                if (((AudioManager) OverlayFragment.this.getActivity().getSystemService(Context.AUDIO_SERVICE)).isMusicActive()) {
                    if (Build.VERSION.SDK_INT < 20) {
                        OverlayFragment.this.getActivity().sendBroadcast(new Intent("com.android.music.musicservicecommand").putExtra("command", "pause"));
                        OverlayFragment.this.musicPlaying = false;
                    } else {
                        OverlayFragment.sendMediaKey(OverlayFragment.this.getActivity(), KeyEvent.KEYCODE_MEDIA_PAUSE);
                    }
                    OverlayFragment.this.playButton.setBackgroundResource(R.drawable.ic_play);
                    // Returning here keeps the play branch below from running right after a pause.
                    return;
                }
                if (Build.VERSION.SDK_INT < 20) {
                    OverlayFragment.this.getActivity().sendBroadcast(new Intent("com.android.music.musicservicecommand").putExtra("command", "play"));
                    OverlayFragment.this.musicPlaying = true;
                } else {
                    OverlayFragment.sendMediaKey(OverlayFragment.this.getActivity(), KeyEvent.KEYCODE_MEDIA_PLAY);
                }
                OverlayFragment.this.playButton.setBackgroundResource(R.drawable.ic_pause);
            }
        });
        TextView memoView = this.memoText;
        // Memo and battery text take the clock's font and colour preferences so they match the
        // clock.
        memoView.setTypeface(FontLoader.loadTypeface(this.getActivity(), BlockerPrefs.getClockFont()));
        TextView batteryView = this.batteryText;
        batteryView.setTypeface(FontLoader.loadTypeface(this.getActivity(), BlockerPrefs.getClockFont()));
        this.memoText.setTextColor(BlockerPrefs.getClockColor());
        this.batteryText.setTextColor(BlockerPrefs.getClockColor());
        // The clock tick thread starts only when getClockStyle() is 0 or 1.
        if (BlockerPrefs.getClockStyle() == 1 || BlockerPrefs.getClockStyle() == 0) {
            new Thread(new TimerRunnable(this)).start();
        }
        if (BlockerPrefs.getMemoShown()) {
            this.memoText.setText(BlockerPrefs.getMemoText());
            // The memo size is capped at 70, so a stored 85 becomes 70 and a stored 40 stays 40;
            // setTextSize(float) reads the value as scaled pixels.
            if (BlockerPrefs.getMemoTextSize() >= 70) {
                sizedText = this.memoText;
                textSize = 70f;
            } else {
                sizedText = this.memoText;
                textSize = (float) BlockerPrefs.getMemoTextSize();
            }
            sizedText.setTextSize(textSize);
        } else {
            this.memoText.setText("");
        }
        if (BlockerPrefs.getBatteryShown()) {
            this.batteryLayout.setVisibility(View.VISIBLE);
        } else {
            this.batteryLayout.setVisibility(View.GONE);
        }
        // The digital background appears only when getClockStyle() is 3.
        if (BlockerPrefs.getClockStyle() == 3) {
            this.digiBackground.setVisibility(View.VISIBLE);
        } else {
            this.digiBackground.setVisibility(View.GONE);
        }
        // All three receivers are unregistered in onDestroy, so adding or removing one here must
        // be matched there.
        // As GetNotiService does: from API 33 an app-only action needs the not-exported flag
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.getActivity().registerReceiver(notiReceiver, new IntentFilter("com.noti.NOTIFICATION_LISTENER_SERVICE"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.getActivity().registerReceiver(notiReceiver, new IntentFilter("com.noti.NOTIFICATION_LISTENER_SERVICE"));
        }
        // BATTERY_CHANGED is sticky, so batteryReceiver runs right after registering and fills the
        // battery text and charge icon without waiting for a change.
        this.getActivity().registerReceiver(batteryReceiver, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        // Drives phoneReceiver, which records unanswered calls into missedCalls.
        this.getActivity().registerReceiver(phoneReceiver, new IntentFilter("android.intent.action.PHONE_STATE"));
        try {
            // Builds the short weekday name, a comma with no space, then a two-digit day and the
            // full month name, all in the default locale.
            String dateWeek = new SimpleDateFormat("EE").format(new Date());
            String date = new SimpleDateFormat("dd MMMM").format(Calendar.getInstance().getTime());
            this.dateText.setText(dateWeek + "," + date);
            // If the font asset cannot be loaded this throws, and the catch skips both the date
            // visibility and the play-icon setup below.
            this.dateText.setTypeface(Typeface.createFromAsset(this.getActivity().getAssets(), "date_font.otf"));
            // When it runs, getClockStyle() of 0 hides both the battery and the date, overriding
            // the getBatteryShown() visibility set above; other styles keep that visibility.
            if (BlockerPrefs.getClockStyle() != 0) {
                this.dateText.setVisibility(View.VISIBLE);
            } else {
                this.batteryLayout.setVisibility(View.GONE);
                this.dateText.setVisibility(View.GONE);
            }
            // Starts the play button on the icon for the action it would take: pause while music
            // plays, play otherwise.
            if (((AudioManager) this.getActivity().getSystemService(Context.AUDIO_SERVICE)).isMusicActive()) {
                this.playButton.setBackgroundResource(R.drawable.ic_pause);
            } else {
                this.playButton.setBackgroundResource(R.drawable.ic_play);
            }
        } catch (Exception e) {
            Log.i("iamind", " play_music exception = r = ".concat(String.valueOf(e)));
        }
        view.setOnTouchListener(new View.OnTouchListener() {
            public final boolean onTouch(View v, MotionEvent event) {
                OverlayFragment.this.gestureDetector.onTouchEvent(event);
                // Returning true consumes every touch on the root view, so the detector receives
                // the whole gesture sequence, not just the down event.
                return true;
            }
        });
        try {
            // Loads notifications at startup only when GetNotiService is running and either
            // feature that needs them is on; a null GetNotiService.instance throws and is caught
            // below.
            if (isNotificationServiceRunning() && (BlockerPrefs.getNotificationsShown() || BlockerPrefs.getMusicControl())) {
                GetNotiService.instance.getClass();
                new NotiListenerService().loadNotifications();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.msgText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The badge is recomputed from the static smsItems on every tap, since the list
                // may have grown since the last one.
                int notiSize = smsItems.size();
                Log.e("---vvh---", "onCreateView notiSize : " + notiSize);

                msgCountText.setText(String.valueOf(smsItems.size()));

                if (notiSize != 0) {
                    msgCountText.setVisibility(View.VISIBLE);
                } else {
                    msgCountText.setVisibility(View.GONE);
                }

                // A visible list is hidden whatever adapter it shows, so tapping messages while
                // calls are listed closes the list instead of switching; a hidden list opens with
                // smsAdapter only when smsItems is non-empty.
                if (msgList.getVisibility() == View.VISIBLE) {
                    msgList.setVisibility(View.INVISIBLE);
                } else {
                    if (msgCountText.getVisibility() == View.VISIBLE) {
                        if (!msgCountText.getText().equals("0")) {
                        }
                        msgList.setAdapter(smsAdapter);
                        msgList.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        this.callText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same toggle as the message handler, driven by missedCalls and callAdapter.
                int notiSize = missedCalls.size();

                Log.e("---vvh---", "onCreateView notiSize : " + notiSize);

                callCountText.setText(String.valueOf(missedCalls.size()));

                if (notiSize != 0) {
                    callCountText.setVisibility(View.VISIBLE);
                } else {
                    callCountText.setVisibility(View.GONE);
                }

                if (msgList.getVisibility() == View.VISIBLE) {
                    msgList.setVisibility(View.INVISIBLE);
                } else {
                    if (callCountText.getVisibility() == View.VISIBLE) {
                        if (!callCountText.getText().equals("0")) {
                        }
                        msgList.setAdapter(callAdapter);
                        msgList.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        return view;
    }

    public final void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so SMS events posted while the fragment is
        // stopped are not delivered to it.
        EventBus.getDefault().register(this);
    }

    public final void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * An SMS posted on the event bus joins the shared list and its badge, like a missed call.
     */
    @Subscribe
    public void onNewSmsEvent(SmsPair sms) {
        // Entries are appended as posted, duplicates included; reattaching smsAdapter makes the
        // list rebind, but the visibility of msgList is left unchanged.
        smsItems.add(sms);
        msgCountText.setText(String.valueOf(smsItems.size()));
        msgCountText.setVisibility(View.VISIBLE);
        msgList.setAdapter(smsAdapter);
    }

    // Sends a media button press followed by its release
    static void sendMediaKey(Activity context, int keyCode) {
        // A button press is sent as a down event and then an up event, each in its own ordered
        // MEDIA_BUTTON broadcast with no receiver permission.
        KeyEvent downEvent = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
        Intent downIntent = new Intent("android.intent.action.MEDIA_BUTTON");
        downIntent.putExtra("android.intent.extra.KEY_EVENT", downEvent);
        context.sendOrderedBroadcast(downIntent, null);
        KeyEvent upEvent = new KeyEvent(KeyEvent.ACTION_UP, keyCode);
        Intent upIntent = new Intent("android.intent.action.MEDIA_BUTTON");
        upIntent.putExtra("android.intent.extra.KEY_EVENT", upEvent);
        context.sendOrderedBroadcast(upIntent, null);
    }

    /**
     * Records a call entry whenever the phone state resolves to 0, a number is present and the call
     * was not answered.
     */
    public BroadcastReceiver phoneReceiver = new BroadcastReceiver() {
        // Set when the phone goes off-hook and cleared when it rings, so an answered call is not
        // recorded when it ends.
        private boolean callAnswered;

        @Override
        public void onReceive(Context context, Intent intent) {

            int state = 0;
            String stateString = intent.getExtras().getString(TelephonyManager.EXTRA_STATE);
            // The number extra may be absent; TextUtils.isEmpty below treats null and empty alike.
            String callNumber = intent.getExtras().getString(TelephonyManager.EXTRA_INCOMING_NUMBER);

            // Worked cases: a call that rings and then ends gives RINGING (callAnswered false)
            // then IDLE, and is recorded; RINGING, OFFHOOK, IDLE sets callAnswered before IDLE and
            // records nothing; an outgoing call goes OFFHOOK then IDLE and is not recorded either.
            if (stateString.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                state = TelephonyManager.CALL_STATE_IDLE;
            } else if (stateString.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                state = TelephonyManager.CALL_STATE_OFFHOOK;
                callAnswered = true;
            } else if (stateString.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                state = TelephonyManager.CALL_STATE_RINGING;
                callAnswered = false;
            }

            // An unrecognised state string also leaves state at 0 (CALL_STATE_IDLE), so both reach
            // this branch.
            if (state == TelephonyManager.CALL_STATE_IDLE) {

                // Time of day only, for example 14:07 in 24-hour form; no date is stored with the
                // call.
                String callTime = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());

                // An empty or missing number, or a call that was answered, records nothing, and the
                // badge stays as it was.
                if (!TextUtils.isEmpty(callNumber) && !callAnswered) {
                    Log.e("---vvh---", "onNewCallEvent sender : " + callNumber);
                    Log.e("---vvh---", "onNewCallEvent time : " + callTime);
                    missedCalls.add(new KeyValue(callNumber, callTime));

                    Log.e("---vvh---", "onNewCallEvent missdcall : " + missedCalls.size());

                    // The badge is updated directly, while the list's visibility is left to the
                    // call click handler.
                    callCountText.setText(String.valueOf(missedCalls.size()));

                    if (!callCountText.getText().equals("0")) {
                        callCountText.setVisibility(View.VISIBLE);
                    }

                    // A new adapter and layout manager are attached for each recorded call,
                    // replacing whichever adapter msgList had, even the SMS one, without changing
                    // its visibility.
                    callAdapter = new CallListAdapter(getActivity(), "Overlay");
                    RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 1);
                    msgList.setLayoutManager(mLayoutManager);
                    msgList.setAdapter(callAdapter);

                }

            }

        }
    };

    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The raw level extra, 0 when absent, is shown with a percent sign and stored without
            // dividing by the scale extra.
            int level = intent.getIntExtra("level", 0);
            batteryText.setText(level + "%");

            BlockerPrefs.setBatteryLevel(level);

            // In battery mode any reading under 30 (29 does, 30 does not) turns the lock-screen
            // preference off and finishes the host activity; every further broadcast under 30
            // repeats this.
            if (BlockerPrefs.getBatteryMode()) {
                if (level < 30) {
                    BlockerPrefs.setLockScreenShown(false);
                    getActivity().finish();
                }
            }
            try {
                // A missing status extra gives -1, which hides the charge icon; the catch swallows
                // failures such as chargeStatusIcon being null.
                int status = intent.getIntExtra("status", -1);
                Log.e("---vvh---", "onReceive level : " + level);
                Log.e("---vvh---", "onReceive status : " + status);

                // Any status other than charging hides the charge icon.
                if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
                    chargeStatusIcon.setVisibility(View.VISIBLE);

                } else {
                    chargeStatusIcon.setVisibility(View.GONE);
                }
            } catch (Exception ignored) {
            }

        }
    };

    /**
     * An inner, non-static class, so each instance is tied to the fragment that created it; in
     * this class it is only constructed directly and used through loadNotifications, while the
     * notifications themselves come from GetNotiService.instance.
     */
    public final class NotiListenerService extends NotificationListenerService {
        @Override
        public final void onCreate() {
            super.onCreate();
            loadNotifications();
        }

        private void loadNotifications() {
            // AsyncTask runs collectNotifications off the UI thread and onPostExecute back on it,
            // where views may be touched.
            new NotiLoadTask().execute(new Void[0]);
        }


        final class NotiLoadTask extends AsyncTask {
            @Override
            protected final Object doInBackground(Object[] params) {
                return this.collectNotifications();
            }

            private Void collectNotifications() {
                ItemHolder holder = new ItemHolder();
                Log.i("iaminnp", "notiiiiiii doInBackGround");
                // A fresh list replaces the old one before the loop, so a failed pass leaves a
                // partial or empty list, never the previous contents.
                OverlayFragment.this.notificationList = new ArrayList<NotificationInfo>();
                try {
                    // Any failure not caught inside the loop, such as a null
                    // GetNotiService.instance or a null activity, ends the pass early with the
                    // entries gathered so far.
                    for (StatusBarNotification notification : GetNotiService.instance.getActiveNotifications()) {
                        Context activity = OverlayFragment.this.getActivity();
                        String title = "";
                        String text = "";
                        Bitmap bitmap;

                        Log.i("iaminn", "notiiiiiii  Receiver = collectNotifications");
                        // holder.items refers to the same list, so adding through the holder fills
                        // notificationList.
                        holder.items = OverlayFragment.this.notificationList;
                        String packageName = notification.getPackageName();
                        Log.i("iaminn", "notiiiiiii  Receiver = statusBarNotification = ".concat(String.valueOf(packageName)));
                        // The title comes from tickerText and stays empty when the notification
                        // has none.
                        if (notification.getNotification().tickerText != null) {
                            title = notification.getNotification().tickerText.toString();
                            Log.i("iaminn", "notiiiiiii  Name = ".concat(String.valueOf(title)));
                        }

                        Context packageContext;
                        try {
                            // Flags of 0 give a plain context for the posting package; if that
                            // package is not found, the context stays null.
                            packageContext = activity.createPackageContext(notification.getPackageName(), 0);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                            packageContext = null;
                        }
                        // Without the package's context there is no small icon to read.
                        Drawable drawable = packageContext != null ? packageContext.getResources().getDrawable(notification.getNotification().icon) : null;

                        // A large icon is used as it is; otherwise the small icon's drawable is
                        // used directly if it wraps a bitmap, or drawn onto a new bitmap of its
                        // intrinsic size.
                        if (notification.getNotification().largeIcon != null) {
                            bitmap = notification.getNotification().largeIcon;
                        } else {
                            try {
                                if (drawable instanceof BitmapDrawable) {
                                    bitmap = ((BitmapDrawable) drawable).getBitmap();
                                } else {
                                    // A null drawable, or one that reports -1 for its intrinsic
                                    // width or height, throws here, and the icon ends up null.
                                    bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                                    Canvas canvas = new Canvas(bitmap);
                                    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                                    drawable.draw(canvas);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                bitmap = null;
                            }
                        }

                        try {
                            notification.getNotification().extras.get("android.text");
                            // A missing android.text makes toString throw, which is caught below,
                            // so text stays empty; styled text loses its spans in toString.
                            text = notification.getNotification().extras.get("android.text").toString();
                            Log.i("iaminn", "New Notification text = " + text);
                        } catch (Exception e) {
                            Log.i("iaminn", "New Notification ERROR = " + e);
                        }

                        NotificationInfo info = new NotificationInfo();
                        info.packageName = packageName;
                        info.title = title;
                        info.text = text;
                        info.icon = bitmap;

                        // Inserting at index 0 reverses the order, so active notifications A, B, C
                        // end up listed as C, B, A.
                        holder.items.add(0, info);
                    }
                } catch (Exception e) {
                    return null;
                }

                return null;
            }

            @Override
            public final void onPostExecute(Object result) {
                super.onPostExecute(result);
                Log.i("iaminnp", "notiiiiiii ONPOSTEXEcute");
                // Set even after a failed pass, since onPostExecute runs whenever
                // collectNotifications returns; from then on notiReceiver reloads on each
                // broadcast.
                GetNotiService.enabled = true;
                // The list comes from the fragment that started this task, but it is shown on
                // whichever fragment getInstance() returns now, which can be a newer one.
                if (OverlayFragment.getInstance() != null) {
                    try {
                        OverlayFragment fragment = OverlayFragment.getInstance();
                        ArrayList<NotificationInfo> loaded = OverlayFragment.this.notificationList;
                        if (BlockerPrefs.getMusicControl()) {
                            fragment.notifications = loaded;
                            int index = 0;
                            if (fragment.notifications != null) {
                                while (index < fragment.notifications.size()) {
                                    String notiPackage = fragment.notifications.get(index).packageName;
                                    Log.i("iamind", " get music");
                                    Iterator<ResolveInfo> players = fragment.getActivity().getPackageManager().queryIntentActivities(new Intent("android.intent.action.VIEW").setDataAndType(Uri.fromFile(new File("content://media/internal/audio/media")), "audio/*"), 0).iterator();
                                    Boolean isPlayer;
                                    // Scans until a package matches (isPlayer true) or the
                                    // iterator runs out (false); continue skips entries that don't
                                    // match, and break leaves after either result.
                                    while (true) {
                                        if (!players.hasNext()) {
                                            isPlayer = false;
                                        } else {
                                            String playerPackage = (players.next()).activityInfo.applicationInfo.packageName;
                                            Log.i("iamind", " installed app list =  ".concat(String.valueOf(playerPackage)));
                                            if (!notiPackage.equals(playerPackage)) {
                                                continue;
                                            }

                                            isPlayer = true;
                                        }
                                        break;
                                    }

                                    if (isPlayer) {
                                        // Every match overwrites the music line, so the last music
                                        // notification in list order wins; nothing in this class
                                        // hides musicLayout again.
                                        fragment.musicText.setText(fragment.notifications.get(index).text);
                                        fragment.musicLayout.setVisibility(View.VISIBLE);
                                    }

                                    ++index;
                                }
                            }
                        }
                        // The list shown includes this app's own notifications; ItemClickListener
                        // filters them out only when a row is tapped.
                        if (BlockerPrefs.getNotificationsShown()) {
                            fragment.notiListView.setVisibility(View.VISIBLE);
                            fragment.notiLayout.setVisibility(View.VISIBLE);
                            fragment.notifications = loaded;
                            if (fragment.notifications != null) {
                                ArrayList<NotificationInfo> list = fragment.notifications;
                                fragment.getActivity();
                                fragment.notiAdapter = new NotificationAdapter(list);
                                fragment.notiListView.setAdapter(fragment.notiAdapter);
                                // A new listener is bound on each load, and it reads the
                                // notifications list of the fragment shown.
                                fragment.notiListView.setOnItemClickListener(new ItemClickListener(fragment));
                            } else {
                                Log.i("iaminu", "main broadReceiver model list = null");
                            }
                        } else {
                            Log.i("iaminu", "main broadReceiver Notification Off");
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }
}
