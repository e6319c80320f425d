package com.melnoro.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * A small key-value cache kept as files in one folder, one file per key. get(dir) gives the same
 * instance for the same folder.
 */
public final class ACache {
    private static final Map<String, ACache> INSTANCES = new HashMap<>();

    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
    }

    public static synchronized ACache get(File dir) {
        String key = dir.getAbsolutePath();
        ACache cache = INSTANCES.get(key);
        if (cache == null) {
            dir.mkdirs();
            cache = new ACache(dir);
            INSTANCES.put(key, cache);
        }
        return cache;
    }

    private File fileFor(String key) {
        return new File(dir, String.valueOf(key.hashCode()));
    }

    public synchronized void put(String key, String value) {
        try {
            FileManage.writeBytes(fileFor(key), value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            LogUtils.logError("ACache", "put " + key + ": " + e);
        }
    }

    /** The value kept under key, or null when there is none. */
    public synchronized String getAsString(String key) {
        File f = fileFor(key);
        if (!f.isFile()) {
            return null;
        }
        try {
            return new String(FileManage.readBytes(f), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public synchronized boolean remove(String key) {
        return fileFor(key).delete();
    }
}
