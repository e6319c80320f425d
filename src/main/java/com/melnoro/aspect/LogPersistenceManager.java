/*
 * Buffers JSON log lines in a deque and, on a one-second timer, appends them to size-capped files
 * in a log folder that is looked up lazily. When the first batch is flushed it also starts a
 * background sweep of files older than thirty days. Each new file begins with a device-info line,
 * and packLogs zips the log, history and crash folders for export.
 */
package com.melnoro.aspect;

import android.text.TextUtils;

import com.melnoro.util.FileManage;
import com.melnoro.util.StringUtils;
import com.melnoro.util.ZipUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

public class LogPersistenceManager {
    private static final String TAG = "LogPersistenceManager";
    private static final String LOG_FILE_NAME_PREFIX = "aspect_log_";
    /**
     * Checked only when a flush picks its file, so one batch can push a file past 512000 bytes.
     */
    private static final int MAX_BYTES = 500 * 1024;
    // 过期时间 30days
    private static final long EXPIRATION_TIME = 30L * 24 * 60 * 60 * 1000;
    static LogPersistenceManager instance;
    private final LinkedBlockingDeque<String> logQueue = new LinkedBlockingDeque<>();
    private String logFolder;
    private Gson gson;

    /**
     * Set on the first buildLogFileName call and then kept, so every file name in one run shares
     * the same HHmmss part.
     */
    private static String TIME_PREFIX;

    /**
     * HTML escaping is off so characters such as < and & stay literal in the JSON.
     */
    private LogPersistenceManager() {
        GsonBuilder builder = new GsonBuilder();
        builder.disableHtmlEscaping();
        gson = builder.create();
        startFlushTimer();
    }

    public static void cleanOldLogs(File dir, long currentTimeMillis) {
        deleteExpiredFiles(dir, currentTimeMillis);
    }

    /**
     * The folder is created on the caller's thread, while the expiry sweep runs later on the io
     * scheduler.
     */
    public static void cleanLogFolder(String logFolder) {
        if (TextUtils.isEmpty(logFolder)) {
            return;
        }
        File folder = new File(logFolder);
        if (!folder.exists()) {
            folder.mkdirs();
        }

        Observable.create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(ObservableEmitter<Boolean> emitter) throws Throwable {
                        long currentTimeMillis = System.currentTimeMillis();
                        cleanOldLogs(folder, currentTimeMillis);
                        emitter.onNext(true);
                        emitter.onComplete();
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * Walks depth first: files older than EXPIRATION_TIME are deleted, and a subfolder left empty
     * is removed. Example: in a subfolder holding files 31 and 29 days old, only the first is
     * deleted and the folder stays. The top directory itself is never deleted.
     */
    public static void deleteExpiredFiles(File directory, long currentTimeMillis) {
        if (directory == null || !directory.exists() || !directory.isDirectory()) {
            return;
        }

        File[] files = directory.listFiles();
        if (files == null || files.length == 0) {
            return;
        }

        for (File file : files) {
            if (file.isDirectory()) {
                // 递归调用删除子文件夹中的过期文件
                deleteExpiredFiles(file, currentTimeMillis);

                // 删除空文件夹
                File[] fileList = file.listFiles();
                if (fileList == null || fileList.length == 0) {
                    file.delete();
                }
            } else {
                long lastModifiedTime = file.lastModified();
                long timeDifference = currentTimeMillis - lastModifiedTime;
                if (timeDifference > EXPIRATION_TIME) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Merges the three folders into one temp folder, zips it beside itself as .zip and emits that
     * path. The work runs on io, and the result arrives on the main thread.
     */
    public static Observable packLogs() {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Throwable {
                // 复制文件到临时文件夹
                String targetPath = FileManage.getTempPath() + "log-" + StringUtils.getTimeStamp();
                String zipPath = targetPath + ".zip";

                FileManage.copyFolder(FileManage.getLogPath(), targetPath);
                FileManage.copyFolder(FileManage.getHistoryPath(), targetPath);
                FileManage.copyFolder(FileManage.getCrashPath(), targetPath);
                ZipUtil.zipFolder(targetPath, zipPath);
                emitter.onNext(zipPath);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Looks up the folder only once something is queued; since logFolder is then kept, cleanup
     * starts at most once per instance.
     */
    private void onFlushTick(Long aLong) {
        if (!logQueue.isEmpty()) {
            if (TextUtils.isEmpty(logFolder)) {
                logFolder = FileManage.getAspectLogPath();
                cleanLogFolder(logFolder);
            }
            flushQueue();
        }
    }

    /**
     * Added at the head of the queue, so during a flush the header becomes the first line of the
     * new file.
     */
    public final void enqueueSysInfo() {
        Gson gson = this.gson;
        Map<String, Map<String, String>> mapMap = new HashMap<>();
        mapMap.put("sysInfo", AspectConst.sysInfo);
        logQueue.addFirst(gson.toJson(mapMap));
    }

    /**
     * Probes fileName_0.json, _1 and so on until one is missing; logFolder must end with a
     * separator. Example: if _0 and _1 exist and _1 is 600 KB, _2 is returned and a header queued;
     * if _1 is 300 KB, _1 is returned.
     */
    public final File getLogFile(String logFolder, String fileName) {
        // 查找最后一个已存在的日志文件
        File currentLogFile = null;
        int i = 0;
        File p = new File(logFolder + String.format("%s_%s.json", fileName, i));
        while (p.exists()) {
            i++;
            currentLogFile = p;
            p = new File(logFolder + String.format("%s_%s.json", fileName, i));
        }
        if (currentLogFile != null) {
            if (currentLogFile.length() >= MAX_BYTES) {
                // 如果当前日志文件大小超过限制，创建新的日志文件
                // 记录新文件的基本信息
                enqueueSysInfo();
            } else {
                p = currentLogFile;
            }
        } else {
            // 如果当前日志文件不存在，创建新的日志文件
            // 记录新文件的基本信息
            enqueueSysInfo();
        }
        return p;
    }

    public final String buildLogFileName() {
        // The date part is recomputed on each call.
        String format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
        if (TIME_PREFIX == null) {
            TIME_PREFIX = new SimpleDateFormat("HHmmss", Locale.getDefault()).format(new Date());
        }
        return LOG_FILE_NAME_PREFIX + format + TIME_PREFIX;
    }

    /**
     * Drains with poll until empty, one line per entry, so lines queued mid-loop land in this file
     * too.
     */
    public final void flushQueue() {
        if (TextUtils.isEmpty(logFolder)) {
            return;
        }
        String fileName = buildLogFileName();

        File p = getLogFile(logFolder, fileName);

        FileOutputStream fileOutputStream = null;
        OutputStreamWriter outWriter = null;
        String line;
        try {
            fileOutputStream = new FileOutputStream(p, true);
            outWriter = new OutputStreamWriter(fileOutputStream, StandardCharsets.UTF_8);

            while ((line = logQueue.poll()) != null) {
                outWriter.write(line);
                outWriter.write("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the writer also closes the stream beneath it.
            if (outWriter != null) {
                try {
                    outWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The subscription is not stored, so nothing here stops the timer.
     */
    public final void startFlushTimer() {
        Observable.interval(1000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
                .subscribe(this::onFlushTick, Throwable::printStackTrace);
    }
}
