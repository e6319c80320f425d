/*
 * Keys looked up in the remote config, plus the public invite link used as their fallback; the
 * fields are package-private, so only code in this package reads them.
 */
package com.example.middleware.app.huawei;

public class HuaweiConst {
    static final String TEMPLATE_TYPE = "template_type";
    static final String IS_OPEN_WEB_FILE = "is_open_web_file";
    /**
     * The remote key is the string is_open_product_center, whatever the field is called.
     */
    static final String IS_HIDE_PRODUCT_CENTER = "is_open_product_center";
    static final String CHECK_IN = "tip_check_in";
    static final String INTRO_UNLOCK_ICON = "intro_unlock_icon";
    static final String GIFT_TACTICS = "gift_tactics";
    static final String INVITE_URL = "invite_url";
    static final String INVITE_STATE = "invite_state";
    /**
     * Ends with an open inviter= parameter, so an inviter id can be appended directly.
     */
    static final String PUBLIC_INVITE = "https://www.vendor.example/mindmaster/share-for-unlock.html?inviter=";
}
