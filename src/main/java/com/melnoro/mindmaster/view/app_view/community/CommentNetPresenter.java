package com.melnoro.mindmaster.view.app_view.community;

import com.melnoro.mindmaster.presenter.CommunityPresenter;
import com.melnoro.mindmaster.presenter.CommunityPresenterImpl;
import com.melnoro.mindmaster.presenter.callback.CommunityCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a CommunityPresenterImpl bound to its own CommunityCallback. Results arrive on that
 * callback, which callers get through getCallback: pendant, albums, album thumbs and the user's
 * liked/collected works for the community tab.
 */
public class CommentNetPresenter {
    private final CommunityPresenter communityPresenter;
    private final CommunityCallback communityCallback;

    public CommentNetPresenter() {
        communityCallback = new CommunityCallback();
        communityPresenter = new CommunityPresenterImpl(communityCallback);
    }

    public CommunityCallback getCallback() {
        return communityCallback;
    }

    /** The album list: getAlbumEvent. */
    public void loadAlbums() {
        communityPresenter.loadAlbums();
    }

    /** Downloads one album cover to localPath: getAlbumDownloadEvent. */
    public void downloadAlbumThumb(String cloudPath, String localPath) {
        communityPresenter.downloadAlbumFile(cloudPath, localPath);
    }

    /** The medals of one user: getMedalEvent. */
    public void loadMedals(int userId) {
        // The presenter call takes a list, so the single id is sent as a one-element list.
        List<Integer> userIds = new ArrayList<>();
        userIds.add(userId);
        communityPresenter.loadMedals(userIds);
    }

    /** The user's interest tags: getMyTagEvent. */
    public void loadMyTags(int userId, String token) {
        communityPresenter.loadMyTags(userId, token);
    }

    /**
     * The user's works of one kind ("like" or "collect"); the list also lands in UserCommunityInfo.
     */
    public void loadWorkList(int userId, String token, String type, String lang) {
        communityPresenter.loadWorkList(userId, token, type, lang);
    }

    /** The pendant (corner banner) of the community tab: getPendantEvent. */
    public void loadPendants() {
        communityPresenter.loadPendants();
    }

    /** The first users the user follows, seen by the user: getFollowEvent. */
    public void loadFollowList(int userId) {
        communityPresenter.loadFollowList("follow", userId, 0, 10, userId);
    }
}
