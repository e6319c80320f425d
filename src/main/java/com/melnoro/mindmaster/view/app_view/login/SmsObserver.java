/*
 * Watches SMS content changes and, for a change under the inbox path, scans inbox messages newest
 * first for a body containing either of two fixed phrases. The first six-digit run in that body is
 * sent to the handler as message what 1, with the code string as obj. Scanning stops at the first
 * body that yields a code.
 */
package com.melnoro.mindmaster.view.app_view.login;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.Telephony;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsObserver extends ContentObserver {
    private Handler mHandler;
    private Context mContext;

    public SmsObserver(Context context, Handler handler) {
        super(handler);
        this.mContext = context;
        this.mHandler = handler;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);
        // Changes outside the inbox path are ignored.
        if (!uri.toString().startsWith("content://sms/inbox")) return;

        ContentResolver resolver = mContext.getContentResolver();
        // Sorted by date descending so the most recent matching message wins.
        Cursor cursor = resolver.query(Telephony.Sms.Inbox.CONTENT_URI, null, null, null, "date DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                int index = cursor.getColumnIndex(Telephony.Sms.Inbox.BODY);
                // A negative index means the body column is absent, so the row is skipped.
                if (index < 0) continue;
                String smsBody = cursor.getString(index);
                if (smsBody.contains("示例科技") || smsBody.contains("样例工作室")) {
                    // Takes the first six consecutive digits, so a longer digit run gives only its
                    // first six.
                    Matcher matcher = Pattern.compile("(\\d{6})").matcher(smsBody);
                    if (matcher.find()) {
                        String captcha = matcher.group(0);
                        mHandler.obtainMessage(1, captcha).sendToTarget();
                        break;
                    }
                }
            }

            cursor.close();
        }
    }
}
