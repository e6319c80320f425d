/*
 * Declares publish operations: publishing or updating a diagram with its display data, price,
 * remix and share settings, uploading files with progress reporting, liking, copying a publish to
 * one's own files with a password, and reporting it.
 */
package com.melnoro.mindmaster.presenter;

import com.melnoro.ednet.okhttp.ProgressRequestListener;

import java.util.List;
import java.util.Map;

public interface PublishPresenter {
    void publishWork(int diagramType, String displayName, String displaySummary, String category, String cover, float price, String path, boolean canRemix, List downloadList, String templatePath, int share, boolean treeMode, boolean isPublish);

    void uploadFile(String url, String opi, Map headers, ProgressRequestListener listener);

    void likePublish(int publishId, int likeStatus);

    void uploadPublish(String policy, String signature, String fileName, String imgToken, String token, String key, String host, String requestType, ProgressRequestListener listener);

    /**
     * Takes the same settings as publishWork, without category and cover, and picks the work to
     * change by publishId.
     */
    void updatePublish(int publishId, int diagramType, String displayName, String displaySummary, float price, boolean canRemix, List downloadList, String templatePath, int share, boolean treeMode, boolean isPublish);

    void copyPublishToSelf(int publishId, String password);

    void reportPublish(int publishId, int type, String msg);
}
