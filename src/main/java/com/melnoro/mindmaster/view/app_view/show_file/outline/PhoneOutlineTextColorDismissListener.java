/*
 * Resets the text-style popup's foreground and background color buttons when a dialog is
 * dismissed. Both buttons lose their activated state and are retinted white in dark mode, or
 * fill_color_333333 otherwise, through the fragment's static icon-color helpers. It reads
 * popupTextStyleBinding directly, so the fragment's view must already exist.
 */
package com.melnoro.mindmaster.view.app_view.show_file.outline;

import android.content.DialogInterface;

import com.melnoro.edbean.R;

/**
 * 颜色弹窗取消监听
 */
class PhoneOutlineTextColorDismissListener implements DialogInterface.OnDismissListener {
    PhoneOutlineFragment outline;

    public PhoneOutlineTextColorDismissListener(PhoneOutlineFragment outline) {

        this.outline = outline;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        outline.popupTextStyleBinding.ivTextForeColor.setActivated(false);
        outline.popupTextStyleBinding.ivTextBgColor.setActivated(false);
        boolean darkMode = outline.isDarkMode();
        outline.popupTextStyleBinding.ivTextForeColor.setColorFilter(PhoneOutlineFragment.foreColorIconColor(outline, darkMode?R.color.fill_color_ffffff:R.color.fill_color_333333));
        outline.popupTextStyleBinding.ivTextBgColor.setColorFilter(PhoneOutlineFragment.bgColorIconColor(outline, darkMode?R.color.fill_color_ffffff:R.color.fill_color_333333));
    }
}
