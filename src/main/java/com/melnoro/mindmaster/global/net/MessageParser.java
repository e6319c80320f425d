/*
 * Maps raw server error messages to localized strings from the app's resources. Most cases compare
 * the whole message exactly, and two final cases match only a fragment, so an exact match is
 * always tried first. A message that matches nothing comes back unchanged, and a null or empty
 * message gives an empty string.
 */
package com.melnoro.mindmaster.global.net;

import android.content.Context;
import android.text.TextUtils;

import com.melnoro.edbean.R;

/**
 * 将返回的消息转为对应语言的字符串
 */
public class MessageParser {

    /**
     * Shortcut that passes an empty tip and returns whatever translateErrorMessage returns.
     */
    public static String getLocalizedError(Context context, String msg) {
        return translateErrorMessage(context, msg, "");
    }

    public static String translateErrorMessage(Context context, String msg, String tip) {
        // TextUtils.isEmpty covers both null and "", so the contains checks further down never run
        // on null.
        if (TextUtils.isEmpty(msg)) {
            return "";
        }
        // These comparisons are exact and case-sensitive: a message with extra spaces or different
        // casing falls through to the fragment checks at the end or is returned as it is.
        if ("password format error: length should between [6, 32]".equals(msg)) {
            msg = context.getString(R.string.tip_password_format_error);
        } else if ("password format error: need number".equals(msg)) {
            msg = context.getString(R.string.tip_password_number_error);
        } else if ("password format error: need letter".equals(msg)) {
            msg = context.getString(R.string.tip_password_letter_error);
        } else if ("third platform data error".equals(msg)) {
            msg = context.getString(R.string.tip_third_platform_data_error);
        } else if ("unknown error".equals(msg)) {
            msg = context.getString(R.string.tip_unknown_error);
        } else if ("already exists".equals(msg)) {
            msg = context.getString(R.string.tip_already_exists);
        } else if ("invalid code".equals(msg)) {
            msg = context.getString(R.string.tip_code_invalidate);
        } else if ("repeat".equals(msg)) {
            msg = context.getString(R.string.tip_register_repeat);
        } else if ("server error".equals(msg)) {
            msg = context.getString(R.string.tip_server_error);
        } else if ("password error".equals(msg)) {
            msg = context.getString(R.string.tip_password_error);
        } else if ("The code field is required.".equals(msg)) {
            msg = context.getString(R.string.tip_code_cannot_null);
        } else if ("not exists".equals(msg)) {
            msg = context.getString(R.string.tip_no_exit_account);
        } else if ("params error: Email\u683c\u5f0f\u4e0d\u5bf9\uff0c\u8bf7\u8f93\u5165\u5305\u542b\u6709 @ \u7b26\u5e76\u4e0d\u5305\u542b\u7279\u6b8a\u5b57\u7b26\u548c\u7a7a\u683c".equals(msg)) {
            msg = context.getString(R.string.tip_validate_email);
        } else if ("account try over limit".equals(msg)) {
            msg = context.getString(R.string.tip_limit_account);
        } else if ("The user name or password you entered isn't correct.Try entering it again.".equals(msg)) {
            msg = context.getString(R.string.account_or_pwd_error);
        } else if ("ip try over limit".equals(msg)) {
            msg = context.getString(R.string.tip_input_verification_code);
        } else if ("yt_pw not equal ws_pw".equals(msg)) {
            msg = context.getString(R.string.tip_password_diff_ws);
        } else if ("account already exists".equals(msg)) {
            msg = context.getString(R.string.tip_bind_exit_account);
        } else if (msg.contains("params error: Please enter your correct email address.")) {
            msg = context.getString(R.string.tip_validate_email);
        } else if (msg.contains("password format error")) {
            msg = context.getString(R.string.tip_password_format_error);
        }
        return msg;
    }
}
