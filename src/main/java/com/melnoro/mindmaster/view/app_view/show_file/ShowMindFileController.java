/*
 * Declares what the mind-file screen delegates to a controller: model-change notice, layout setup,
 * intro display, and checks for a connected keyboard or pen and for an installed share target.
 */
package com.melnoro.mindmaster.view.app_view.show_file;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.ViewModel;

public interface ShowMindFileController {
    void onModelChanged(ViewModel model, boolean isSub);
    boolean isKeyboardConnected(Context context);
    void initLayout(Activity activity, ViewModel model);
    boolean isShareTargetInstalled(Context context, int target);
    boolean isPenConnected(Context context);
    void showIntro(ShowMindFileViewModel viewModel, boolean isFirstInstall);
}
