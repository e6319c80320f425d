/*
 * Routes log calls tagged "WebView", such as those from LoggerUtils.logWebView, to text files
 * under the WebView log folder. createFormatStrategy starts a dedicated HandlerThread, hands its
 * looper to a WriteHandler, and wraps that in DiskLogStrategy and PlainTextFormatStrategy, so each
 * message is written verbatim on that thread.
 */
package com.melnoro.log;

import android.os.HandlerThread;

import com.melnoro.util.FileManage;
import com.orhanobut.logger.DiskLogAdapter;
import com.orhanobut.logger.DiskLogStrategy;
import com.orhanobut.logger.FormatStrategy;

public class WebViewDiskLogAdapter extends DiskLogAdapter {
    public static final String LOG = "WebView";
    private static final int MAX_BYTES = 500 * 1024;

    public WebViewDiskLogAdapter() {
        super(createFormatStrategy());
    }

    public  static FormatStrategy createFormatStrategy() {
        String folder = FileManage.getWebViewLogPath();
        HandlerThread ht = new HandlerThread("AndroidFileLogger." + folder);
        ht.start();
        WriteHandler handler = new WriteHandler(ht.getLooper(), folder, MAX_BYTES);
        DiskLogStrategy s = new DiskLogStrategy(handler);
        return new PlainTextFormatStrategy(s);

    }

    @Override
    public boolean isLoggable(int priority, String tag) {
        // Priority is ignored; only the exact tag selects messages.
        return LOG.equals(tag);
    }

    @Override
    public void log(int priority, String tag, String message) {
        super.log(priority, tag, message);
    }

}
