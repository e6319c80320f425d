/*
 * When run, deletes the whole log directory from FileManage.getLogDirPath(), if it exists.
 */
package com.melnoro.util;

import java.io.File;

class ClearLogDirTask implements Runnable {
    @Override
    public void run() {
        File logDir = new File(FileManage.getLogDirPath());
        if (logDir.exists()) {
            FileManage.deleteFile(logDir);
        }
    }
}
