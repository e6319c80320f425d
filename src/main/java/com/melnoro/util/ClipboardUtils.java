/*
 * Wraps the system clipboard for plain text. copyTextToClipboard delegates to setClipboardText
 * with the fixed label "text", and getClipboardText reads the first item of the primary clip. Both
 * directions tolerate a missing ClipboardManager by writing nothing or returning an empty string.
 */
package com.melnoro.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 剪切板工具
 */
public class ClipboardUtils {


    /**
     * 复制文本到剪贴板
     *
     * @param context 上下文
     * @param text    复制内容
     */
    public static void copyTextToClipboard(Context context, String text) {
        setClipboardText(context, "text", text);
    }

    /**
     * 复制数据到粘贴板
     *
     * @param context 上下文
     * @param label   标签
     * @param text    数据
     */
    public static void setClipboardText(Context context, String label, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null) {
            return;
        }
        ClipData mClipData = ClipData.newPlainText(label, text);
        cm.setPrimaryClip(mClipData);
    }

    /**
     * 获取剪贴板中的文本
     *
     * @param context 上下文
     * @return 剪贴板中的文本
     */
    public static String getClipboardText(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) {
            return "";
        }
        // A missing clip, a first item without text, or any exception while reading all yield an
        // empty string, so callers never receive null.
        try {
            ClipData clipData = clipboard.getPrimaryClip();
            if (clipData != null && clipData.getItemCount() > 0) {
                ClipData.Item item = clipData.getItemAt(0);
                if (item != null && item.getText() != null) {
                    return item.getText().toString();
                }
            }
        } catch (Exception e) {
        }
        return "";
    }

}
