/*
 * Pulls content URIs out of an Intent, for example a picker result, looking first at its ClipData
 * items and then at its data URI. Both methods return null for a null intent or when no URI is
 * found.
 */
package com.melnoro.mindmaster.view.app_view.other;

import android.content.Intent;
import android.net.Uri;

import com.melnoro.util.LogUtils;

import java.util.Arrays;

public class WebViewUriHelper {

    /**
     * Collects the non-null URIs of all ClipData items; with three items whose middle one has no
     * URI, the array holds the first and third. When no item has a URI it falls back to a
     * one-element array of getData().
     */
    public static Uri[] parseUrisFromIntent(Intent intent) {
        if (intent == null) {
            return null;
        }

        Uri output = null;
        //从剪贴板中提取Uri
        if (intent.getClipData() != null && intent.getClipData().getItemCount() > 0) {
            int count = intent.getClipData().getItemCount();
            Uri[] uris = new Uri[count];
            int found = 0;
            for (int i = 0; i < count; i++) {
                Uri fileUri = intent.getClipData().getItemAt(i).getUri();
                if (fileUri == null) {
                    continue;
                }
                uris[found++] = fileUri;
                LogUtils.logInfo("UPFILE", "parseMultipleUrisFromIntent from ClipData[" + i + "]: " + fileUri);
            }
            if (found > 0) {
                // Trims the array to the number of URIs actually found, so callers never see null
                // slots.
                return Arrays.copyOf(uris, found);
            }
        }
        //从Intent中直接提取单个Uri
        Uri uri = intent.getData();
        if (uri != null) {
            LogUtils.logInfo("UPFILE", "parseMultipleUrisFromIntent from getData: " + uri.toString());
            output = uri;
            return new Uri[]{output};
        }
        return null;
    }

    public static Uri parseUriFromIntent(Intent intent) {
        if (intent == null) {
            return null;
        }

        Uri output = null;
        //从剪贴板中提取Uri
        if (intent.getClipData() != null && intent.getClipData().getItemCount() > 0) {
            // Only the first ClipData item is examined; if it has no URI the data URI is used
            // instead.
            Uri fileUri = intent.getClipData().getItemAt(0).getUri();
            if (fileUri != null) {
                LogUtils.logInfo("UPFILE", "parseUriFromIntent from ClipData: " + fileUri.toString());
                output = fileUri;
                return output;
            }
        }
        //从Intent中直接提取单个Uri
        Uri uri = intent.getData();
        if (uri != null) {
            LogUtils.logInfo("UPFILE", "parseUriFromIntent from getData: " + uri.toString());
            output = uri;
        }
        return output;
    }
}
