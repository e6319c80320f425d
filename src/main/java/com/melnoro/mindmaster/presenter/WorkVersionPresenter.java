package com.melnoro.mindmaster.presenter;

import com.melnoro.eddata2.entity.CloudMapFileVO;

/**
 * Operations on the saved versions of a cloud work, each identified by workId.
 */
public interface WorkVersionPresenter {

    void updateDescription(int workId, int versionId, String description, String versionName);

    void deleteVersion(int workId, String token, String lookToken);

    void backVersion(int workId, int versionId);

    void addVersion(int workId, CloudMapFileVO cloudMapFileVO, String versionName, int versionType, boolean isRefresh);
}
