/*
 * Turns phone call broadcasts into call events that subclasses override. An outgoing-call
 * broadcast only records the dialed number. A phone-state broadcast is mapped to a
 * TelephonyManager call state and compared with the state from the previous broadcast, and that
 * transition picks which hook fires. The fields are static, so the last state, the stored number
 * and the ringing flag carry over between broadcasts even when a new receiver object handles each
 * one. For example, ringing, offhook, idle fires onIncomingCall, onCallAnswered and
 * onIncomingCallEnded, while idle, offhook, idle fires onCallStarted and onCallEnded.
 */
package com.obderel.edgelight.always.on.display.Display_Amoled.Classes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CallStateReceiver extends BroadcastReceiver
{
    /**
     * Set true by a ringing or offhook transition and false by the next transition to idle, and
     * other classes can read it.
     */
    public static boolean callActive = false;
    /**
     * Remembers whether the current call began with ringing, so the idle branch can tell an
     * answered incoming call from an outgoing one.
     */
    private static boolean wasRinging;
    private static Date lastChangeTime;
    /**
     * Starts idle, so a first broadcast that reports idle counts as no change and fires only
     * onCallIdle.
     */
    private static int lastState = TelephonyManager.CALL_STATE_IDLE;
    private static String phoneNumber;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // The number kept here is what onCallStarted later receives when offhook follows a state
        // other than ringing.
        if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL"))
        {
            //Outgoing call
            phoneNumber = intent.getExtras().getString("android.intent.extra.PHONE_NUMBER");
        }
        else
        {
            String stateStr = intent.getExtras().getString(TelephonyManager.EXTRA_STATE);
            String currentNumber = intent.getExtras().getString(TelephonyManager.EXTRA_INCOMING_NUMBER);

            // A state string that matches none of the three checks keeps 0, which is the value of
            // CALL_STATE_IDLE.
            int state = 0;
            if(stateStr.equals(TelephonyManager.EXTRA_STATE_IDLE)){
                state = TelephonyManager.CALL_STATE_IDLE;
            }
            else if(stateStr.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)){
                state = TelephonyManager.CALL_STATE_OFFHOOK;
            }
            else if(stateStr.equals(TelephonyManager.EXTRA_STATE_RINGING)){
                state = TelephonyManager.CALL_STATE_RINGING;
            }

            // Runs on every idle broadcast, before the duplicate check below, so repeated idle
            // broadcasts each call onCallIdle.
            if (state==TelephonyManager.CALL_STATE_IDLE){
                String format = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
                onCallIdle(context);
            }

            if(lastState == state){
                //No change, debounce extras
                return;
            }
            switch (state)
            {
                case TelephonyManager.CALL_STATE_RINGING:
                    wasRinging = true;
                    lastChangeTime = new Date();
                    phoneNumber = currentNumber;
                    callActive = true;
                    onIncomingCall(context, currentNumber);
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    //Ringing->offhook is the pickup of an incoming call, anything else an outgoing call
                    if(lastState != TelephonyManager.CALL_STATE_RINGING){
                        wasRinging = false;
                        lastChangeTime = new Date();
                        onCallStarted(context, phoneNumber);
                    }
                    else
                    {
                        wasRinging = true;
                        lastChangeTime = new Date();
                        onCallAnswered(phoneNumber);
                    }
                    callActive = true;
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    callActive = false;
                    //Went to idle-  this is the end of a call, unless it only rang
                    if(lastState != TelephonyManager.CALL_STATE_RINGING){
                        if(!wasRinging){
                            new Date();
                            onCallEnded(context, phoneNumber);
                        }
                        else
                        {
                            new Date();
                            onIncomingCallEnded(context, phoneNumber);
                        }
                    }
                    break;
            }
            // Updated only after a real change, because an equal state has already returned early.
            lastState = state;
        }
    }

    //Empty by default; subclasses override the events they need
    public void onIncomingCall(Context ctx, String number){}
    public void onCallAnswered(String number){}
    public void onCallStarted(Context ctx, String number){}
    public void onIncomingCallEnded(Context ctx, String number){}
    public void onCallEnded(Context ctx, String number){}
    public void onCallIdle(Context ctx){}
}
