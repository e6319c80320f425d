/*
 * Keeps one shared save state as a lazily created singleton: a modified flag, a save-page flag,
 * the last modification time and a lock flag. updateModified keeps modified and savePage in step
 * and uses the time to skip a stale clear.
 */
package com.melnoro.edbean.save;

public class CloudFileSaveManager {

    //可见性：可见性是指多个线程访问一个资源时，某个线程对该资源的变量进行了修改，这个修改对于其他线程来说是可见的，说白了就是一个线程对于共享变量的修改对其它线程是否可见
    private volatile boolean modified;
    private volatile boolean savePage;
    private volatile long modifiedTime = 0L;
    private volatile boolean fileLocked;


    /**
     * The JVM initializes this holder only when getInstance first reads it, so the instance is
     * created once, on first use.
     */
    public static class CloudFileSaveManagerSingletonHolder {
        static CloudFileSaveManager mInstance = new CloudFileSaveManager();

        private CloudFileSaveManagerSingletonHolder() {
        }
    }

    public static CloudFileSaveManager getInstance() {
        return CloudFileSaveManagerSingletonHolder.mInstance;
    }


    public boolean isModified() {
        return modified;
    }

    public boolean isSavePage() {
        return savePage;
    }

    // Nothing in this version of the app locks the cloud copy, so pages stay editable.
    public boolean isFileLocked() {
        return fileLocked;
    }


    /**
     * Returns whether the stored flag already matched the request, read before any change. A clear
     * is skipped when a later mark exists: after a mark at 2000, a clear at 1500 is ignored, one
     * at 2500 applies.
     */
    public boolean updateModified(boolean modified, long modifiedTime) {
        boolean x = this.modified == modified;
        if (modified) {
            this.modifiedTime = modifiedTime;
        } else if (this.modifiedTime > modifiedTime) {
            return x;
        }
        this.modified = modified;
        savePage = modified;
        return x;
    }

    public void setSavePage(boolean savePage) {
        this.savePage = savePage;
    }


    private CloudFileSaveManager() {

    }
}
