/*
 * Declares operations on shared files: paging through them with keyword, sort and type filters,
 * updating the global share sign from a path with upload progress, deleting and uploading files,
 * and creating share links.
 */
package com.melnoro.mindmaster.presenter;

import com.melnoro.edbean.event.EPersonal;
import com.melnoro.ednet.okhttp.ProgressRequestListener;

public interface SharePresenter {

    void fetchShareFiles(int page, int pageSize, String keyword, int sortType, int order, int type);

    void updateShareSignGlobal(String path, EPersonal.EDShareSignGlobalEvent fileEvent, ProgressRequestListener listener);

    void deleteShareFile(int share_id, String type);

    void uploadShareFile(String policy, String signature, String fileName, String imgToken, String token, String key, String host, String requestType, ProgressRequestListener listener);

    void createShareLink(int diagramType, String displayName, String displaySummary, String category, String cover, int calcType, int style, int privacySetting);
}
