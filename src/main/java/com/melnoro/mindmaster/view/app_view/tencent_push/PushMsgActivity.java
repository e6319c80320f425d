/*
 * Acts as a pass-through screen for push messages. Each incoming intent, whether at launch or
 * redelivered to a running instance, has its data URI handed to RouterManager.routeUrl as a
 * string. The activity then finishes without showing content of its own.
 */
package com.melnoro.mindmaster.view.app_view.tencent_push;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.melnoro.mindmaster.biz.route.RouterManager;
import com.melnoro.mindmaster.view.base.EDBaseActivity;

public class PushMsgActivity extends EDBaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    public final void handleIntent(Intent intent) {
        if (intent == null) {
            finish();
            return;
        }
        Uri data = intent.getData();

        if (data != null) {
            RouterManager.routeUrl(this, data.toString());
        }
        // Finishes whether or not a URI was present, so an intent without data simply closes.
        finish();
    }
}
