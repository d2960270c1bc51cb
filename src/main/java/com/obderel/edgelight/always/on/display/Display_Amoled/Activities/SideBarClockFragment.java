/*
 * Builds a clock screen that shows one of four layouts chosen by a stored position, two clocks
 * styled from a stored colour and font, the date, the battery level and charge icons, and counts
 * of missed calls and received SMS behind tappable badges. onCreateView binds the views and click
 * handlers, and onActivityCreated, which runs after it, styles them, registers the battery and
 * phone-state receivers and picks the layout. Calls arrive through the phone-state receiver and
 * messages through the event bus while the fragment is started. Both are appended to static lists
 * that the two adapters read. Tapping the call or message button refreshes its badge and toggles
 * the shared RecyclerView.
 */
package com.obderel.edgelight.always.on.display.Display_Amoled.Activities;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obderel.edgelight.always.on.display.Display_Amoled.Classes.CustomDigitalClock;
import com.obderel.edgelight.always.on.display.Display_Amoled.Classes.FontLoader;
import com.obderel.edgelight.always.on.display.Display_Amoled.Classes.LockGestureListener;
import com.obderel.edgelight.always.on.display.Display_Amoled.Classes.Placeholder;
import com.obderel.edgelight.always.on.display.Display_Amoled.SMS_State.SmsPair;
import com.obderel.edgelight.always.on.display.Display_Amoled.models.KeyValue;
import com.obderel.edgelight.always.on.display.Display_Amoled.utils.BlockerPrefs;
import com.obderel.edgelight.always.on.display.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Clock fragment that shows time, date, battery and a list of calls or messages. Its layout
 * follows BlockerPrefs.getSidebarPosition().
 */
public final class SideBarClockFragment extends Fragment {
    /**
     * Being static, these badge views are reassigned by every onCreateView, so they point at the
     * views of the most recently created instance.
     */
    static TextView callNotiBadge;
    static Context appContext;
    static TextView msgNotiBadge;
    static TextView sosNotiBadge;
    /**
     * The batteryReceiver shows these four icons together while the battery is charging and hides
     * them together otherwise.
     */
    public static ImageView chargeStatusIcon;
    public static ImageView chargeStatusIcon1;
    public static ImageView chargeStatusIcon2;
    public static ImageView chargeStatusIcon3;
    /**
     * Both lists are created once in the static initializer and not reassigned in this code, so
     * their entries outlive any single fragment and are read by both adapters in sidebar mode.
     */
    public static ArrayList<KeyValue> callList;
    public static ArrayList<SmsPair> smsList;

    /**
     * Created in the constructor, registered for PHONE_STATE in onActivityCreated and unregistered
     * in onDestroy.
     */
    public BroadcastReceiver phoneStateReceiver;
    GestureDetector gestureDetector;
    RecyclerView notificationList;
    TextView batteryText;
    TextView batteryTextLeft;
    TextView callButton;
    BlockerPrefs settings;
    Placeholder clockHelper;
    FontLoader fontHelper;
    TextView dateLeft;
    TextView dateRight;
    LinearLayout leftLayout;
    LinearLayout bottomLayout;
    LinearLayout rightLayout;
    LinearLayout topLayout;
    TextView msgButton;
    TextView sosButton;
    /**
     * Both adapters are created in onCreateView. The list shows whichever adapter was last
     * attached by a button tap, a recorded call or an SMS event.
     */
    MessageListAdapter messageAdapter;
    CallListAdapter callAdapter;
    CustomDigitalClock leftClock;
    CustomDigitalClock rightClock;

    /**
     * "level" is shown as-is followed by "%". A missing extra shows "0%". Every status other than
     * charging hides all four charge icons.
     */
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            int level = intent.getIntExtra("level", 0);
            // For example, a level extra of 57 gives "57%" in both labels before any status
            // handling.
            batteryTextLeft.setText(level + "%");
            batteryText.setText(level + "%");
            try {
                int status = intent.getIntExtra("status", -1);
                Log.e("---vvh---", "onReceive level : " + String.valueOf(level));
                Log.e("---vvh---", "onReceive status : " + String.valueOf(status));
                if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
                    chargeStatusIcon.setVisibility(View.VISIBLE);
                    chargeStatusIcon1.setVisibility(View.VISIBLE);
                    chargeStatusIcon2.setVisibility(View.VISIBLE);
                    chargeStatusIcon3.setVisibility(View.VISIBLE);
                } else {
                    chargeStatusIcon.setVisibility(View.GONE);
                    chargeStatusIcon1.setVisibility(View.GONE);
                    chargeStatusIcon2.setVisibility(View.GONE);
                    chargeStatusIcon3.setVisibility(View.GONE);
                }
            } catch (Exception ignored) {
            }
        }
    };

    static {
        callList = new ArrayList<KeyValue>();
        smsList = new ArrayList<SmsPair>();
    }

    public SideBarClockFragment() {

        // The receiver is built per instance, so its callAnswered flag carries over between
        // broadcasts for this fragment's lifetime. The flag starts false, so an idle broadcast
        // carrying a number without an earlier off-hook state is recorded too.
        this.phoneStateReceiver = new BroadcastReceiver() {
            // Set when the phone goes off-hook and cleared when it rings, so an answered call is
            // not recorded when it ends.
            private boolean callAnswered;

            @Override
            public final void onReceive(final Context context, final Intent intent) {
                final String stateStr = intent.getExtras().getString("state");
                final String callNumber = intent.getExtras().getString("incoming_number");
                // A state string matching none of idle, ringing and off-hook also leaves state at 0
                // (CALL_STATE_IDLE), so it is handled like idle.
                int state = 0;
                if (!stateStr.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                    if (stateStr.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                        state = TelephonyManager.CALL_STATE_OFFHOOK;
                        callAnswered = true;
                    } else if (stateStr.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                        state = TelephonyManager.CALL_STATE_RINGING;
                        callAnswered = false;
                    }
                }
                // The caller of a call that was not answered is recorded once the phone is idle again
                if (state == TelephonyManager.CALL_STATE_IDLE && !callAnswered) {
                    // Uses the 24-hour HH:mm pattern in the default locale, so a call ending at
                    // 9:07 PM is stored as "21:07".
                    final String callTime = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
                    // A null or empty number skips recording entirely, so the list, the badge and
                    // the adapter stay as they were.
                    if (!TextUtils.isEmpty(callNumber)) {
                        Log.e("---vvh---", "onNewCallEvent sender : " + String.valueOf(callNumber));
                        Log.e("---vvh---", "onNewCallEvent time : " + String.valueOf(callTime));
                        callList.add(new KeyValue(callNumber, callTime));
                        Log.e("---vvh---", "onNewCallEvent missdcall : " + callList.size());
                        callNotiBadge.setText(String.valueOf(callList.size()));
                        // After the add the count is at least 1, so this test passes and the badge
                        // becomes visible.
                        if (!callNotiBadge.getText().equals("0")) {
                            callNotiBadge.setVisibility(View.VISIBLE);
                        }
                        // A fresh call adapter replaces whatever the list held, so a list that was
                        // showing messages now shows calls; its visibility is not changed.
                        callAdapter = new CallListAdapter(getActivity(), "SideBar");
                        notificationList.setLayoutManager(new GridLayoutManager(SideBarClockFragment.this.getActivity(), 1));
                        notificationList.setAdapter(callAdapter);
                    }
                }
            }
        };
    }

    public static SideBarClockFragment newInstance() {
        return new SideBarClockFragment();
    }

    @Override
    public final void onActivityCreated(final Bundle bundle) {
        super.onActivityCreated(bundle);
        settings = new BlockerPrefs(this.getActivity());
        this.clockHelper = new Placeholder();
        this.fontHelper = new FontLoader();
        // The stored value from getClockColor() is applied as a text colour to both clocks.
        rightClock.setTextColor(BlockerPrefs.getClockColor());
        leftClock.setTextColor(BlockerPrefs.getClockColor());
        // Both clocks load the same stored font through FontLoader.
        this.leftClock.setTypeface(FontLoader.loadTypeface(getActivity(), BlockerPrefs.getClockFont()));
        this.rightClock.setTypeface(FontLoader.loadTypeface(getActivity(), BlockerPrefs.getClockFont()));
        // BATTERY_CHANGED is a sticky broadcast, so registering delivers the current level at once
        // and the labels fill without waiting for a change.
        getActivity().registerReceiver(this.batteryReceiver, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        getActivity().registerReceiver(this.phoneStateReceiver, new IntentFilter("android.intent.action.PHONE_STATE"));
        // The date is formatted once here as day, short month name and four-digit year separated
        // by commas, and this code does not refresh it later.
        final String format = new SimpleDateFormat("dd,MMM,yyyy").format(Calendar.getInstance().getTime());
        this.dateLeft.setText(format);
        this.dateRight.setText(format);
        // Position 0 shows only the left layout, 1 the right, 2 the top, and any other value,
        // including negatives, the bottom. Exactly one of the four layouts ends up visible.
        if (BlockerPrefs.getSidebarPosition() == 0) {
            this.leftLayout.setVisibility(View.VISIBLE);
            this.rightLayout.setVisibility(View.GONE);
            this.topLayout.setVisibility(View.GONE);
            this.bottomLayout.setVisibility(View.GONE);
        } else if (BlockerPrefs.getSidebarPosition() == 1) {
            this.leftLayout.setVisibility(View.GONE);
            this.rightLayout.setVisibility(View.VISIBLE);
            this.topLayout.setVisibility(View.GONE);
            this.bottomLayout.setVisibility(View.GONE);
        } else if (BlockerPrefs.getSidebarPosition() == 2) {
            this.leftLayout.setVisibility(View.GONE);
            this.rightLayout.setVisibility(View.GONE);
            this.topLayout.setVisibility(View.VISIBLE);
            this.bottomLayout.setVisibility(View.GONE);
        } else {
            this.leftLayout.setVisibility(View.GONE);
            this.rightLayout.setVisibility(View.GONE);
            this.topLayout.setVisibility(View.GONE);
            this.bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        // Every view is looked up here before onActivityCreated uses it. The charge icons and
        // badges land in static fields.
        final View inflate = layoutInflater.inflate(R.layout.activity_side_bar_clock_frag, viewGroup, false);
        this.leftLayout = (LinearLayout) inflate.findViewById(R.id.ll_left);
        this.rightLayout = (LinearLayout) inflate.findViewById(R.id.ll_right);
        this.topLayout = (LinearLayout) inflate.findViewById(R.id.ll_top);
        this.bottomLayout = (LinearLayout) inflate.findViewById(R.id.ll_bottom);
        this.leftClock = (CustomDigitalClock) inflate.findViewById(R.id.DigitalClockl);
        this.rightClock = (CustomDigitalClock) inflate.findViewById(R.id.DigitalClockr);
        this.dateLeft = (TextView) inflate.findViewById(R.id.tv_datel);
        this.dateRight = (TextView) inflate.findViewById(R.id.tv_dater);
        this.batteryTextLeft = (TextView) inflate.findViewById(R.id.txt_batteryl);
        this.batteryText = (TextView) inflate.findViewById(R.id.txt_battery);
        chargeStatusIcon = (ImageView) inflate.findViewById(R.id.chargeStatus);
        chargeStatusIcon1 = (ImageView) inflate.findViewById(R.id.chargeStatus1);
        chargeStatusIcon2 = (ImageView) inflate.findViewById(R.id.chargeStatus2);
        chargeStatusIcon3 = (ImageView) inflate.findViewById(R.id.chargeStatus3);
        this.notificationList = (RecyclerView) inflate.findViewById(R.id.rv_msg);
        this.callButton = (TextView) inflate.findViewById(R.id.txt_call);
        this.msgButton = (TextView) inflate.findViewById(R.id.txt_msg);
        this.sosButton = (TextView) inflate.findViewById(R.id.txt_sos);
        this.callNotiBadge = (TextView) inflate.findViewById(R.id.txt_call_noti);
        this.msgNotiBadge = (TextView) inflate.findViewById(R.id.txt_msg_noti);
        this.sosNotiBadge = (TextView) inflate.findViewById(R.id.txt_sos_noti);
        // The badges and the list start hidden. Only a button tap, a recorded call or an SMS event
        // shows them.
        this.callNotiBadge.setVisibility(View.GONE);
        this.msgNotiBadge.setVisibility(View.GONE);
        this.sosNotiBadge.setVisibility(View.GONE);
        this.notificationList.setVisibility(View.INVISIBLE);
        // The stored calls and messages show on any screen, not only on the one they reached.
        this.callAdapter = new CallListAdapter(this.getActivity(), "SideBar");
        this.messageAdapter = new MessageListAdapter("SideBar");
        // A single-column grid lays the rows out as one vertical list.
        this.notificationList.setLayoutManager(new GridLayoutManager(this.getActivity(), 1));
        appContext = this.getActivity();
        this.gestureDetector = new GestureDetector(this.getActivity(), new LockGestureListener(this.getActivity()));
            // Every touch on the root view goes to the gesture detector and is reported as handled
            // by returning true.
            inflate.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public final boolean onTouch(final View view, final MotionEvent motionEvent) {
                    SideBarClockFragment.this.gestureDetector.onTouchEvent(motionEvent);
                    return true;
                }
            });
            this.msgButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(final View view) {
                    // The badge is refreshed from the list size first, and its visibility then
                    // decides the rest. With 3 messages the badge shows "3", and if the list is
                    // hidden it now shows messages; a second tap hides it. With 0 messages the
                    // badge hides and the list stays hidden.
                    final int size = SideBarClockFragment.smsList.size();
                    Log.e("---vvh---", "onCreateView notiSize : " + String.valueOf(size));
                    SideBarClockFragment.msgNotiBadge.setText(String.valueOf(SideBarClockFragment.smsList.size()));
                    if (size != 0) {
                        SideBarClockFragment.msgNotiBadge.setVisibility(View.VISIBLE);
                    } else {
                        SideBarClockFragment.msgNotiBadge.setVisibility(View.GONE);
                    }
                    // If the list is already visible, even with calls in it, this tap only hides
                    // it and does not switch to messages.
                    if (notificationList.getVisibility() == View.VISIBLE) {
                        notificationList.setVisibility(View.INVISIBLE);
                    } else if (SideBarClockFragment.msgNotiBadge.getVisibility() == View.VISIBLE) {
                        SideBarClockFragment.msgNotiBadge.getText().equals("0");
                        notificationList.setAdapter(messageAdapter);
                        notificationList.setVisibility(View.VISIBLE);
                    }
                }
            });
            this.callButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(final View view) {
                    // Follows the same steps as the message button, but uses callList,
                    // callNotiBadge and callAdapter.
                    final int size = SideBarClockFragment.callList.size();
                    Log.e("---vvh---", "onCreateView notiSize : " + String.valueOf(size));
                    SideBarClockFragment.callNotiBadge.setText(String.valueOf(SideBarClockFragment.callList.size()));
                    if (size != 0) {
                        SideBarClockFragment.callNotiBadge.setVisibility(View.VISIBLE);
                    } else {
                        SideBarClockFragment.callNotiBadge.setVisibility(View.GONE);
                    }
                    if (notificationList.getVisibility() == View.VISIBLE) {
                        notificationList.setVisibility(View.INVISIBLE);
                    } else if (SideBarClockFragment.callNotiBadge.getVisibility() == View.VISIBLE) {
                        SideBarClockFragment.callNotiBadge.getText().equals("0");
                        notificationList.setAdapter(callAdapter);
                        notificationList.setVisibility(View.VISIBLE);
                    }
                }
            });
        return inflate;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Receivers registered in onActivityCreated are removed here, at the end of the fragment's
        // life rather than in onStop.
        getActivity().unregisterReceiver(this.batteryReceiver);
        getActivity().unregisterReceiver(this.phoneStateReceiver);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means onNewSmsEvent is called only while
        // the fragment is started. EventBus needs a @Subscribe method on the registered object,
        // which onNewSmsEvent provides.
        EventBus.getDefault().register(this);
    }

    @Override
    public final void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * An SMS posted on the event bus joins smsList and its badge, like a recorded call.
     */
    @Subscribe
    public void onNewSmsEvent(SmsPair sms) {
        smsList.add(sms);
        msgNotiBadge.setText(String.valueOf(smsList.size()));
        // The badge is shown for every SMS because the count is at least 1 after the add.
        msgNotiBadge.setVisibility(View.VISIBLE);
        // Attaching the message adapter replaces a call list that may be on screen, without
        // changing the list's visibility.
        notificationList.setAdapter(messageAdapter);
    }
}
