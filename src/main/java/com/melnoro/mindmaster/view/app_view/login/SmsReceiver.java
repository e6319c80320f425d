/*
 * Handles the SMS-received broadcast by decoding each PDU in the intent and looking for a body
 * containing either of two fixed phrases. From such a body the first six-digit run goes to
 * messageListener, and the broadcast is aborted. messageListener must be assigned before a
 * matching message arrives.
 */
package com.melnoro.mindmaster.view.app_view.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.melnoro.util.LogUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsReceiver extends BroadcastReceiver {
    public static final String SMS_RECEIVED_ACTION = "android.provider.Telephony.SMS_RECEIVED";

    MessageListener messageListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(SMS_RECEIVED_ACTION)) {
            Bundle bundle = intent.getExtras();
            // The pdus extra holds each raw message part, cast below to a byte array.
            Object[] pdus = (Object[]) bundle.get("pdus");

            for (Object pdu : pdus) {
                SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) pdu);
                // A PDU that fails to decode ends handling for the whole intent, not just that
                // part.
                if (smsMessage == null) return;

                String message = smsMessage.getDisplayMessageBody();
                LogUtils.logWarning("-- sms received");

                if (message.contains("示例科技") || message.contains("样例工作室")) {
                    Matcher matcher = Pattern.compile("(\\d{6})").matcher(message);
                    if (matcher.find()) {
                        String captcha = matcher.group(0);
                        LogUtils.logWarning("--------- code found");
                        messageListener.onCodeReceived(captcha);
                        // abortBroadcast stops delivery to later receivers only when the broadcast
                        // is ordered.
                        abortBroadcast();
                    }
                }
            }
        }
    }

    public interface MessageListener {
        void onCodeReceived(String code);
    }
}
