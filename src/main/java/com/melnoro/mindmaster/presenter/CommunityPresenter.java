package com.melnoro.mindmaster.presenter;

import com.melnoro.ednet.okhttp.ProgressRequestListener;

import java.util.List;

/**
 * Every method returns void, so any result has to reach callers through some other path than a
 * return value.
 */
public interface CommunityPresenter {
    void submitRating(int type, int rating, String uid, int userId);

    void saveWorkDetail(int workId, String title, String content, String categories, int categoryId);

    void updateWorkInfo(int workId, String title, String content, String updateTagsJSON);

    void deleteWork(int workId);

    void loadCategories();

    /**
     * This list is raw, so its element type is not checked at compile time; callers and
     * implementations must agree on it, as with the other List parameters here.
     */
    void showWorkList(int n, List workInfoList);

    void reportWork(int workId, String content, int reason);

    void showBanners(List workListBanners);

    void getWorkInfo(int workId);

    void followUser(String uid, String userId);

    void uploadVideo(String path, int type, String title, String content, String tags, List files, String extra, ProgressRequestListener listener);

    void loadWorkList();

    void searchWorks(String keyword);

    void loadWorksByKeyword(String keyword, int n, int n1, int newWork, int type);

    void loadMore();

    void showComments(int workId, List comments);

    void likeWork(int k, int userId, int type);

    void deleteComment(int commentId, String uid);

    void replyComment(int commentId, String content);

    void setFollowState(int workId, int uid);

    void sendComment(int workId, int commentId, int parentId, String comment);

    void showItemList(List items);

    void loadAllTag();

    void updateWork(int workId, String value);
}
