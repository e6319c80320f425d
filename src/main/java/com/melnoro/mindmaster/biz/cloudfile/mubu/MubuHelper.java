/*
 * Static helpers that detect and parse Mubu share links. checkClipboardLink is the gated check: it
 * runs at most once between events on "bus_key_back_running" (once registerBackListener is
 * called), only for logged-in users while checkLink2MM is off. It also skips a link equal to the
 * last one found, which it keeps in default shared preferences. getClipboardShareData and
 * parseValidLink parse without that gating, and parseShareLink does the actual splitting of share
 * text into link, password and share id.
 */
package com.melnoro.mindmaster.biz.cloudfile.mubu;

import android.net.Uri;

import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.ClipboardUtils;
import com.melnoro.util.LogUtils;
import com.melnoro.util.SharedPreferenceUtil;
import com.melnoro.util.StringUtils;
import com.example.livedata_bus.LiveDataBus;

import java.util.Objects;

public class MubuHelper {


    private static boolean hasChecked = false;
    private static MubuShareLinkData lastClipboardShareData;
    private static String lastClipboardShareLink;
    private static boolean checkLink2MM = false;

    public static boolean checkClipboardLink() {
        if (hasChecked) {
            return false;
        }
        if (!LoginConst.getInstance().isLoggedIn()) {
            return false;
        }
        if (isCheckLink2MM()) {
            return false;
        } else {
            // Set before reading the clipboard, so a blank or non-link clipboard also counts as
            // checked until onBackRunning resets the flag.
            hasChecked = true;
            LogUtils.logInfo("ImportMubuLogger", "获取剪贴板数据");
            String clipShareData = ClipboardUtils.getClipboardText(AppConfig.getApplication());
            if (StringUtils.isBlank(clipShareData)) {
                return false;
            } else if (Objects.equals(clipShareData, getLastClipboardShareLink())) {
                return false;
            } else {
                MubuShareLinkData shareLinkData = parseShareLink(clipShareData);
                if (shareLinkData != null && shareLinkData.isShareLink()) {
                    lastClipboardShareData = shareLinkData;
                    lastClipboardShareLink = clipShareData;
                    SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "mubu_last_cb_link", lastClipboardShareLink);
                } else {
                    return false;
                }
                return true;
            }
        }
    }

    /**
     * Reads and parses the clipboard without checkClipboardLink's gating. A link found here
     * updates the in-memory last link but is not written to preferences.
     */
    public static MubuShareLinkData getClipboardShareData() {
        LogUtils.logInfo("ImportMubuLogger", "获取剪贴板数据");
        String clipShareData = ClipboardUtils.getClipboardText(AppConfig.getApplication());
        if (StringUtils.isBlank(clipShareData)) {
            return null;
        } else {
            MubuShareLinkData shareLinkData = parseShareLink(clipShareData);
            if (shareLinkData != null && shareLinkData.isShareLink()) {
                lastClipboardShareData = shareLinkData;
                lastClipboardShareLink = clipShareData;
            } else {
                return null;
            }
            return shareLinkData;
        }
    }

    /**
     * Returns null for blank or non-share text, instead of the not-a-share-link object that
     * parseShareLink returns.
     */
    public static MubuShareLinkData parseValidLink(String importLink) {
        LogUtils.logInfo("ImportMubuLogger", "checkUrl");
        if (StringUtils.isBlank(importLink)) {
            return null;
        }
        MubuShareLinkData shareLinkData = parseShareLink(importLink);
        if (shareLinkData != null && shareLinkData.isShareLink()) {
            return shareLinkData;
        }
        return null;
    }


    public static MubuShareLinkData getLastClipboardShareData() {
        return lastClipboardShareData;
    }

    public static String getLastClipboardShareLink() {
        // Loaded from preferences on first use, with an empty string as the default.
        if (lastClipboardShareLink == null) {
            lastClipboardShareLink = (String) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "mubu_last_cb_link", "");
        }
        return lastClipboardShareLink;
    }

    public static void registerBackListener() {
        // Uses observeForever, so the observer is never removed and each call adds another one.
        LiveDataBus.getInstance().with("bus_key_back_running").observeForever((o) -> onBackRunning(o));
    }


    public static boolean isCheckLink2MM() {
        return checkLink2MM;
    }

    public static void setCheckLink2MM(boolean checkLink2MM) {
        MubuHelper.checkLink2MM = checkLink2MM;
    }

    public static void onBackRunning(Object o) {
        hasChecked = false;
    }

    /**
     * Splits only on the full-width colon '：', not on an ASCII colon, and returns the second piece
     * if there is one, else the first. Example: 'label：<url>' gives '<url>'. Text without '：'
     * comes back whole, and blank text gives an empty string.
     */
    public static String extractAfterColon(String text) {
        try {
            if (!StringUtils.isBlank(text)) {
                String[] splits = text.split("：");
                if (splits.length > 1) {
                    return splits[1];
                } else if (splits.length > 0) {
                    return splits[0];
                }
            }
        } catch (Exception exception) {

        }
        return "";
    }

    /**
     * 分析分享的数据
     */
    public static MubuShareLinkData parseShareLink(String importLink) {
        // Never returns null: every path, including caught exceptions, yields either a valid share
        // link or an object marked as not a share link.
        LogUtils.logInfo("ImportMubuLogger", "原始链接=" + importLink);
        MubuShareLinkData shareLinkData = null;
        if (!StringUtils.isBlank(importLink)) {
            try {
                String shareLinkText = "";
                String shareLink = "";
                String sharePwdData = "";
                String sharePwd = "";
                String[] datas = importLink.split(" ");
                for (String data : datas) {
                    if (!StringUtils.isBlank(data) && data.contains("https://")) {
                        LogUtils.logInfo("ImportMubuLogger", "shareLinkData=" + data);
                        shareLinkText = data;
                        break;
                    }
                }
                shareLink = extractAfterColon(shareLinkText);
                if (StringUtils.isBlank(shareLink)) {
                    return MubuShareLinkData.newBuilder().setIsShareLink(false).build();
                }
                LogUtils.logInfo("ImportMubuLogger", "shareLink=" + shareLink);
                if (datas.length > 1 && !datas[datas.length - 1].equals(shareLinkText)) {
                    // When there is more than one token and the last one is not the link, it is
                    // treated as the password field.
                    sharePwdData = datas[datas.length - 1];
                    LogUtils.logInfo("ImportMubuLogger", "sharePwdData length=" + sharePwdData.length());
                }
                // Example: 'doc link：<url> pwd：x1y2' splits into three tokens; the second yields
                // the link, and the last, 'pwd：x1y2', yields the password 'x1y2'. With no separate
                // last token, the password is empty.
                sharePwdData = extractAfterColon(sharePwdData);
                sharePwd = sharePwdData;
                LogUtils.logInfo("ImportMubuLogger", "sharePwd length=" + sharePwd.length());
                Uri shareUri = Uri.parse(shareLink);
                String host = shareUri.getHost();
                // The host is matched by substring, so any host that contains either domain name
                // passes.
                if (host != null && (host.contains("mubucm.com") || host.contains("mubu.com"))) {
                    String shareId = shareUri.getLastPathSegment();
                    // The last path segment is the share id and needs at least 8 characters:
                    // 'abcd1234' passes, 'abc1234' does not.
                    if (!StringUtils.isBlank(shareId) && shareId.length() >= 8) {
                        shareLinkData = MubuShareLinkData.newBuilder()
                                .setIsShareLink(true)
                                .setOriginLink(importLink)
                                .setShareLink(shareLink)
                                .setSharePwd(sharePwd)
                                .setShareId(shareId)
                                .build();
                        return shareLinkData;
                    }
                }

            } catch (Exception exception) {

            }
        }
        return shareLinkData != null ? shareLinkData : MubuShareLinkData.newBuilder().setIsShareLink(false).build();
    }
}
