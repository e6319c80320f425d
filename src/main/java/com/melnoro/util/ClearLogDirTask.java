package com.melnoro.util;

import java.io.File;

class ClearLogDirTask implements Runnable {
    @Override
    public void run() {
        File logDir = new File(FileManage.getLogDirPath());
        if (logDir.exists()) {
            // File.delete() removes only an empty directory; otherwise it returns false.
            logDir.delete();
        }
    }
}
