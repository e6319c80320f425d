package com.melnoro.mindmaster.presenter;

import com.melnoro.eddata2.entity.CloudMapFileVO;

/**
 * Operations on the saved versions of a cloud file, each made for the user given by userId.
 */
public interface WorkVersionPresenter {

    void getVersion(int userId, int versionId, String token, String fileId);

    void getVersionList(int userId, String token, String fileId);

    void deleteVersion(int userId, int versionId);

    void addVersion(int userId, CloudMapFileVO cloudMapFileVO, String description, int pageNum, boolean autoSave);
}
