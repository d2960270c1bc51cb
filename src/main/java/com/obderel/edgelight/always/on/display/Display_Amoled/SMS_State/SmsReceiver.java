package com.obderel.edgelight.always.on.display.Display_Amoled.SMS_State;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts each received SMS as an SmsPair(number, body) on the event bus, where the always-on
 * screens take it into their message lists.
 */
public class SmsReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        for (SmsMessage message : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
            EventBus.getDefault().post(new SmsPair(message.getOriginatingAddress(), message.getMessageBody()));
        }
    }
}
