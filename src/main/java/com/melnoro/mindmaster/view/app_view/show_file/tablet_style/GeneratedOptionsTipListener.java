/*
 * Handles the confirm and cancel buttons of a tip dialog. Confirming records in the default
 * preferences that the AI protocol tip was accepted, then shows the generated-options dialog on
 * the fragment manager passed to the constructor. Cancelling does nothing.
 */
package com.melnoro.mindmaster.view.app_view.show_file.tablet_style;

import androidx.fragment.app.FragmentManager;

import com.melnoro.mindmaster.view.app_view.dialog.TipConfirmDialogFragment;
import com.melnoro.mindmaster.view.app_view.show_file.aigc.GeneratedOptionsDialog;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.SharedPreferenceUtil;

class GeneratedOptionsTipListener implements TipConfirmDialogFragment.OnTipClickListener {

    final FragmentManager fragmentManager;

    public GeneratedOptionsTipListener(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void onConfirm() {
        // This is the same preference key that openAiHomeWithProtocol in InsertFileOpe writes when
        // the user agrees.
        SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "tip_guide_ai_protocol", Boolean.valueOf(true));
        new GeneratedOptionsDialog("编辑").show(fragmentManager, "GeneratedOptionsDialog");
    }

    @Override
    public void cancel() {
    }

}
