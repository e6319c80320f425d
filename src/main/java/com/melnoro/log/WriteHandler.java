/*
 * Appends log lines to size-capped, numbered files on the looper thread it is bound to.
 * handleMessage takes each posted String, builds the base name from today's date and a
 * process-wide time stamp, lets getLogFile choose the file, then opens, appends and closes a
 * writer for that one line.
 */
package com.melnoro.log;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.melnoro.aspect.LogPersistenceManager;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class WriteHandler extends Handler {
    private static final String LOG_FILE_NAME_PREFIX = "app_log_";
    /**
     * Static, so every instance, and thus every log folder, shares the same time part.
     */
    private static String TIME_PREFIX = null;
    @NonNull
    private final String folder;
    private final int maxFileSize;

    public WriteHandler(@NonNull Looper looper, @NonNull String folder, int maxFileSize) {
        super(looper);
        this.folder = folder;
        this.maxFileSize = maxFileSize;
        LogPersistenceManager.cleanLogFolder(folder);
    }

    public final File getLogFile(String logFileDirPath, String logFileName) {
        File logFileDir = new File(logFileDirPath);
        if (!logFileDir.exists()) {
            logFileDir.mkdirs();
        }

        // Scans name_0.log, name_1.log and so on until one is missing. With maxFileSize 512000: if
        // _0 and _1 exist and _1 holds 600000 bytes, _2 is returned; if _1 holds 100 bytes, _1 is
        // reused. Size is checked before writing, so a file can pass the limit by one line.
        File logFile = new File(logFileDir, String.format("%s_%s.log", logFileName, 0));
        int i = 0;
        File lastFile = null;
        while (logFile.exists()) {
            i++;
            lastFile = logFile;
            logFile = new File(logFileDir, String.format("%s_%s.log", logFileName, i));
        }

        if (lastFile != null) {
            return lastFile.length() < maxFileSize ? lastFile : logFile;
        } else {
            return logFile;
        }
    }


    public final String buildLogFileName() {
        String formattedDate = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
        String timePrefix;
        // Locked because several handler threads can reach this first; the time part is fixed at
        // the first call, and only the date part changes later.
        synchronized (WriteHandler.class) {
            if(TIME_PREFIX==null)
                TIME_PREFIX = new SimpleDateFormat("HHmmss", Locale.getDefault()).format(new Date());
            timePrefix = TIME_PREFIX;
        }
        return LOG_FILE_NAME_PREFIX + formattedDate + timePrefix;
    }

    @Override
    public void handleMessage(Message msg) {
        String content = (String) msg.obj;

        Writer fileWriter = null;
        File file = this.getLogFile(this.folder, this.buildLogFileName());

        try {
            fileWriter = new FileWriter(file, true);
            fileWriter.append(content);
            fileWriter.append("\n");
            fileWriter.flush();
            fileWriter.close();
        } catch (Exception e) {
            if (fileWriter != null) {
                try {
                    fileWriter.flush();
                    fileWriter.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

}
