/*
 * Dialog button handler that opens this app's system details page through the given activity,
 * whichever button was pressed.
 */
package com.melnoro.mindmaster.view.base;

import android.content.DialogInterface;

class OpenSettingsClickListener implements DialogInterface.OnClickListener {

    final EDBaseActivity activity;

    public OpenSettingsClickListener(EDBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.openAppSettings();
    }
}
