/*
 * Declares the operations a community presenter must offer: liking, reporting and loading works,
 * profiles, medals, follows and tags, plus album downloads and picture uploads. Every method
 * returns void, so results must reach callers by some route outside these signatures.
 */
package com.melnoro.mindmaster.presenter;

import com.melnoro.ednet.okhttp.ProgressRequestListener;

import java.util.List;

public interface CommunityPresenter {
    void likeWork(int userId, int workId, String type, int ope);

    void reportWork(int workId, String type, String reason, String imgUrl, int userId);

    void loadWorkList(int userId, String token, String type, String lang);

    void loadUserInfo(int userId);

    void loadAlbums();

    /**
     * The list is a raw type, so the compiler does not check what its elements are.
     */
    void addMyTags(int userId, List tagIds);

    void useFirst(int userId, String token, int workId);

    void loadMedals(List userIds);

    void getWorkInfo(int workId);

    void downloadAlbumFile(String cloudPath, String localPath);

    /**
     * Progress of the upload is passed to the given listener.
     */
    void uploadPics(String prefix, int exp, String accessId, String policy, String sign, List files, String host, ProgressRequestListener listener);

    void loadPendants();

    void searchRedeemCode(String code);

    void loadFollowList(String type, int userId, int offset, int count, int uid);

    void getUploadPolicy();

    /**
     * Also a raw list, matching addMyTags.
     */
    void deleteMyTags(int userId, List tagIds);

    void setFollowState(int userId, int focusId, int follow);

    void loadMyTags(int userId, String token);

    void loadHotTags(int count, String lang);

    void loadPublishCount(int userId, int uid);

    void recordWorkEvent(int workId, int userId, int type, String detail);

    void loadProfiles(List userIds);

    void loadAllTag();

    void checkFirstVipUse(int userId, String token);
}
