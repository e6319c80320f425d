/*
 * Writes log calls tagged "MindMaster" to files under the main app log folder. Unlike the other
 * two disk adapters, it formats through PrettyFormatStrategy, so file lines carry that formatter's
 * decoration rather than the bare message; the writer thread, DiskLogStrategy and WriteHandler are
 * wired the same way.
 */
package com.melnoro.log;

import android.os.HandlerThread;

import com.melnoro.util.FileManage;
import com.orhanobut.logger.DiskLogAdapter;
import com.orhanobut.logger.DiskLogStrategy;
import com.orhanobut.logger.FormatStrategy;
import com.orhanobut.logger.PrettyFormatStrategy;

public class CustomDiskLogAdapter extends DiskLogAdapter {
    public static final String LOG = "MindMaster";
    /**
     * 512000 bytes per file before WriteHandler rolls over to the next index.
     */
    private static final int MAX_BYTES = 500 * 1024;

    public CustomDiskLogAdapter() {
        super(createFormatStrategy());
    }

    public static FormatStrategy createFormatStrategy() {
        String folder = FileManage.getLogPath();
        HandlerThread ht = new HandlerThread("AndroidFileLogger." + folder);
        ht.start();
        WriteHandler handler = new WriteHandler(ht.getLooper(), folder, MAX_BYTES);
        DiskLogStrategy s = new DiskLogStrategy(handler);
        return PrettyFormatStrategy.newBuilder().logStrategy(s).tag(CustomDiskLogAdapter.LOG).build();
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
