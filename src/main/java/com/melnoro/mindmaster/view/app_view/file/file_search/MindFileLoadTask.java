/*
 * Unpacks a map file into a fresh cache directory on the thread pool, records its encrypted flag
 * and a recent-file entry, then asks the file repository to open it.
 */
package com.melnoro.mindmaster.view.app_view.file.file_search;

import app.common.data.FileDatabase;
import app.common.data.io.MapFileUtils;
import app.common.main.view.util.TrackHelper;
import app.common.util.FileUtils;
import app.common.util.ZipUtils;

public class MindFileLoadTask implements Runnable {

    private final MindFileOpenTask task;

    public MindFileLoadTask(MindFileOpenTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        FileUtils.deleteDirectory(MapFileUtils.getCachePath(task.vo));
        ZipUtils.unzip(task.vo.getPath(), MapFileUtils.getCachePath(task.vo));
        MapFileUtils.prepareCache(task.vo);
        task.vo.setEncrypted(MapFileUtils.isEncrypted(task.vo) ? 1 : 0);
        FileDatabase.getRecentDao().insert(task.vo);
        TrackHelper.track("App_homepage_localfileopen_success");
        // openFile gets true on this freshly unpacked path, whereas MindFileOpenTask passes false
        // when the cache was already ready.
        task.activity.fileListViewModel.fileRepository.openFile(task.vo, true, "");
    }
}
