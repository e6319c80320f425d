/*
 * Runs on the UI thread when SearchFileActivity.openMindFileDialog posts it after a download. It
 * shows loading, then either opens the file straight from a ready cache or, for a non-empty file,
 * hands itself to MindFileLoadTask on the thread pool; a null entry, a folder or a zero-byte file
 * only hides loading again.
 */
package com.melnoro.mindmaster.view.app_view.file.file_search;

import com.melnoro.eddata2.entity.CloudMapFileVO;

import app.common.base.thread.ThreadPool;
import app.common.data.io.MapFileUtils;
import app.common.util.FileUtils;
import app.common.util.LogUtils;

import java.io.File;

public class MindFileOpenTask implements Runnable {
    public final SearchFileActivity activity;
    public final CloudMapFileVO vo;

    public MindFileOpenTask(SearchFileActivity activity, CloudMapFileVO cloudMapFileVO) {
        this.activity = activity;
        this.vo = cloudMapFileVO;
    }

    @Override
    public void run() {
        activity.showLoading();
        if (vo != null && vo.isFile()) {
            if (!MapFileUtils.isCacheReady(vo)) {
                if (FileUtils.getFileSize(new File(vo.getPath())) == 0) {
                    activity.hideLoading();
                    return;
                }
                ThreadPool.execute(new MindFileLoadTask(this));
            } else {
                LogUtils.debug("SearchFileActivity", "openFile openMapFile start");
                activity.fileListViewModel.fileRepository.openFile(vo, false, "");
            }
        } else {
            activity.hideLoading();
        }
    }
}
