/*
 * Buffers file-operation and error records in two static StringBuilders and hands out Runnables
 * that write them to disk and prune old log files. initLogBuilders must run first: it creates both
 * buffers with a timestamped header, and the appending log methods and the flush task use them
 * without a null check. Most log methods append to localBuilder, while clearCache2 appends to
 * logBuilder. The flush task appends logBuilder to a monthly file and localBuilder to a daily file
 * in the log directory, clearing each buffer only after its write succeeds. enableLog gates
 * everything: when false, the task getters return null and the log methods return at once.
 */
package com.melnoro.util;

import android.content.Context;
import android.util.Base64;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 文件Log
 */
public class FileLogUtil {

    /**
     * Master switch; when false, the task getters return null, so callers must handle a null
     * Runnable.
     */
    static boolean enableLog = true;
    /**
     * Text for the monthly yyyy-MM.log file; its header carries the encoded user id and activation
     * pair.
     */
    static StringBuilder logBuilder;
    /**
     * Text for the daily yyyy-MM-dd.log file; its header holds only a timestamp.
     */
    static StringBuilder localBuilder;

    /**
     * The returned task dates each file in the log directory by its name and deletes those dated
     * more than 60 days back.
     */
    public static Runnable getLogCleanupTask(Context context) {
        if (!enableLog) {
            return null;
        }
        return new Runnable() {
            @Override
            public void run() {
                File logDir = new File(FileManage.getLogDirPath());
                if (logDir.exists()) {
                    // log文件名为yyyy-MM, 保留两个月的记录
                    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
                    // listFiles returns null when the path is not a readable directory, so nothing
                    // is deleted then.
                    File[] logDirFiles = logDir.listFiles();
                    if (logDirFiles != null) {
                        Date now = new Date();
                        // The try wraps the whole loop, so the first name that fails to parse
                        // stops the scan, and later files are kept this run.
                        try {
                            for (File file : logDirFiles) {
                                // DateFormat.parse(String) reads only the leading year and month
                                // and ignores the rest of the name, so yyyy-MM.log resolves to the
                                // first day of that month.
                                Date date = dateFormat.parse(file.getName());
                                // The limit is 60 × 24 × 60 × 60 × 1000 = 5,184,000,000 ms, which
                                // is past the int range; the L on the last factor makes the final
                                // product a long, so it does not overflow.
                                if (date == null || (now.getTime() - date.getTime()) > 60 * 24 * 60 * 60 * 1000L) {
                                    file.delete();
                                }
                            }
                        } catch (ParseException ignore) { }
                    }
                }
            }
        };
    }

    /**
     * The returned task writes each non-empty buffer to its file in append mode, monthly for
     * logBuilder and daily for localBuilder.
     */
    public static Runnable getLogFlushTask(Context context) {
        if (!enableLog) {
            return null;
        }
        return new Runnable() {
            @Override
            public void run() {
                if (logBuilder.length() > 0) {
                    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
                    // The file name is joined straight onto the log directory path, for example
                    // yyyy-MM.log for the current month.
                    String logDir = FileManage.getLogDirPath() + dateFormat.format(new Date()) + ".log";
                    File logFile = new File(logDir);
                    if (!logFile.exists()) {
                        try {
                            // A false result returns from run(), which also skips the localBuilder
                            // flush below; an IOException is only printed, and the write is still
                            // attempted.
                            if (!logFile.createNewFile()) {
                                return;
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    BufferedWriter fileWriter = null;
                    try {
                        // Opening with append true adds to text flushed earlier in the same
                        // period.
                        fileWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(logFile, true)));
                        fileWriter.write(logBuilder.toString());
                        // The buffer is cleared only after write() succeeds; if the write throws,
                        // its text stays buffered for the next flush.
                        logBuilder.delete(0, logBuilder.length());
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (fileWriter != null) {
                            try {
                                fileWriter.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                if (localBuilder.length() > 0) {
                    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    // Daily file name, so local records are split per day rather than per month.
                    String logDir = FileManage.getLogDirPath() + dateFormat.format(new Date()) + ".log";
                    File logFile = new File(logDir);
                    if (!logFile.exists()) {
                        try {
                            if (!logFile.createNewFile()) {
                                return;
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    BufferedWriter fileWriter = null;
                    try {
                        fileWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(logFile, true)));
                        fileWriter.write(localBuilder.toString());
                        localBuilder.delete(0, localBuilder.length());
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (fileWriter != null) {
                            try {
                                fileWriter.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        };
    }

    /**
     * Creates each buffer only while it is null, so repeated calls keep text that has not been
     * flushed yet.
     */
    public static void initLogBuilders(Context context) {
        if (logBuilder == null) {
            int userId = (int) SharedPreferenceUtil.getDefaultPreference(context, "user_id", 0);
            int activation = (int) SharedPreferenceUtil.getDefaultPreference(context, "activation", 0);

            String s = userId + "_" + activation;
            // For example, userId 12 and activation 1 give "12_1", which encodes to MTJfMQ==; with
            // Base64.DEFAULT the encoded text ends in a newline.
            String base64EncodedString = new String(Base64.encode(s.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT));

            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            logBuilder = new StringBuilder();
            logBuilder.append("----------  "
                    ).append(dateFormat.format(new Date())
                    ).append("  ----------  ").append(base64EncodedString).append("\n");
        }
        if (localBuilder == null) {
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            localBuilder = new StringBuilder();
            localBuilder.append("----------  "
                    ).append(dateFormat.format(new Date()
                    )).append("  ----------").append("\n");
        }
    }

    /**
     * Records the copy arguments, followed by the current call stack.
     */
    public static void logCopyLocalFile(String source, String saveDirPath) {
        if (!enableLog) {
            return;
        }
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        localBuilder.append(dateFormat.format(new Date()
                )).append("  ")
                .append("copyLocalFile(").append(source).append(",").append(saveDirPath).append(")")
                .append(" ")
                .append("\n");
        // A new Throwable captures the stack at this point, so the log shows which code path
        // requested the copy.
        localBuilder.append(android.util.Log.getStackTraceString(new Throwable())).append("\n");
    }

    // 写入文件时记录文件内容
    public static void logWriteFileContent(String content) {
        if (!enableLog) {
            return;
        }
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // The content is appended verbatim, so content with line breaks spans several log lines.
        localBuilder.append(dateFormat.format(new Date()
        )).append("--").append("writeFileLogContent(").append(content).append("\n");
    }

    public static void logDeleteLocalFile(String localPath) {
        if (!enableLog) {
            return;
        }
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        localBuilder.append(dateFormat.format(new Date()
        )).append("--").append("deleteLocalFile(").append(localPath)
                .append(")")
                .append(" ")
                .append("\n");
    }

    /**
     * Unlike the other log methods, this one writes to logBuilder, so the entry lands in the
     * monthly file.
     */
    public static void clearCache2() {
        if (!enableLog) {
            return;
        }
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        logBuilder.append(dateFormat.format(new Date()
                )
        ).append("  ")
                .append("clearCache(清除缓存目录)").append(" ")
                .append("\n");
    }

    public static void logHandleException(Exception e, String code) {
        if (!enableLog) {
            return;
        }
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        localBuilder.append(dateFormat.format(new Date()
                )
        ).append("--")
                .append("handleException(").append(e.getClass().getSimpleName()).append(")").append(" ").append(code)
                .append("\n");
        // The full stack trace of e follows the one-line summary of its class name and code.
        localBuilder.append(android.util.Log.getStackTraceString(e)).append("\n");
    }

    public static void logRequest(String url, int code, boolean show, String msg) {
    }

    public static void logTransfer(String url, String path, int action, boolean storageCheck, boolean overWrite) {
    }

    public static void logStatus(String url, int code, boolean show) {
    }

    public static void logFlag(String url, boolean a, boolean b) {
    }

    public static void logMessage(String msg) {
    }

    public static void logFileOperation(String url, String path, boolean a, boolean b) {
    }
}
