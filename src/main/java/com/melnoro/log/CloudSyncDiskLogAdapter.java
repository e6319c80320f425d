/*
 * Routes log calls tagged "CloudSync" to text files under the cloud-sync log folder.
 * createFormatStrategy wires the chain this adapter writes through: a dedicated HandlerThread runs
 * a WriteHandler, a DiskLogStrategy posts each message to that handler, and
 * PlainTextFormatStrategy passes messages to it unchanged.
 */
package com.melnoro.log;

import android.os.HandlerThread;

import com.melnoro.util.FileManage;
import com.orhanobut.logger.DiskLogAdapter;
import com.orhanobut.logger.DiskLogStrategy;
import com.orhanobut.logger.FormatStrategy;

public class CloudSyncDiskLogAdapter extends DiskLogAdapter {
    public static final String LOG = "CloudSync";
    /**
     * 500 × 1024 = 512000 bytes; WriteHandler moves on to the next numbered file once the newest
     * one has reached this size.
     */
    private static final int MAX_BYTES = 500 * 1024;

    public CloudSyncDiskLogAdapter() {
        super(createFormatStrategy());
    }

    public static FormatStrategy createFormatStrategy() {
        String folder = FileManage.getCloudSyncLogPath();
        // Each call starts a new thread that keeps running.
        HandlerThread ht = new HandlerThread("AndroidFileLogger." + folder);
        ht.start();
        WriteHandler handler = new WriteHandler(ht.getLooper(), folder, MAX_BYTES);
        DiskLogStrategy s = new DiskLogStrategy(handler);
        return new PlainTextFormatStrategy(s);

    }

    @Override
    public boolean isLoggable(int priority, String tag) {
        return LOG.equals(tag);
    }

    @Override
    public void log(int priority, String tag, String message) {
        super.log(priority, tag, message);
    }

}
