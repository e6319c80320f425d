/*
 * Click handler that flips the helper's stylus mode, then sets the button label and shows a short
 * toast to match the resulting state.
 */
package com.melnoro.mindmaster.view.base;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

class StylusModeToggleClickListener implements View.OnClickListener {
    final Context context;
    final StylusModeHelper helper;
    final Button toggleButton;

    public StylusModeToggleClickListener(StylusModeHelper stylusModeHelper, Button button, Context context) {
        this.helper = stylusModeHelper;
        this.toggleButton = button;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        this.helper.toggleStylusMode();

        // The state is read after toggling, so if no group was ever wrapped, the unchanged mode is
        // shown again.
        if (StylusModeHelper.isStylusModeEnabled(this.helper)) {
            this.toggleButton.setText("禁用触控笔模式");
            Toast.makeText(this.context, "触控笔专用模式已启用", Toast.LENGTH_SHORT).show();
            return;
        }
        this.toggleButton.setText("启用触控笔模式");
        Toast.makeText(this.context, "触控笔专用模式已禁用", Toast.LENGTH_SHORT).show();
    }
}
