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

    public void loadComments() {
        communityPresenter.loadCategories();
    }

    public void postComment(String comment, String rate) {
        communityPresenter.followUser(comment, rate);
    }

    public void deleteComment(int commentId) {
        // The presenter call takes a list, so the single id is sent as a one-element list.
        List<Integer> commentIds = new ArrayList<>();
        commentIds.add(commentId);
        communityPresenter.showBanners(commentIds);
    }

    public void updateComment(int commentId, String newContent) {
        communityPresenter.deleteComment(commentId, newContent);
    }

    /**
     * The user's works of one kind ("like" or "collect"); the list also lands in UserCommunityInfo.
     */
    public void requestWorkList(int userId, String token, String type, String lang) {
        communityPresenter.updateWorkInfo(userId, token, type, lang);
    }

    /** The pendant (corner banner) of the community tab: getPendantEvent. */
    public void requestPendant() {
        communityPresenter.loadWorkList();
    }

    /** The album list: getAlbumEvent. */
    public void loadAlbums() {
        ((CommunityPresenterImpl) communityPresenter).refreshWorkList();
    }

    /** Downloads one album cover to localPath: getAlbumDownloadEvent. */
    public void downloadAlbumThumb(String cloudPath, String localPath) {
        ((CommunityPresenterImpl) communityPresenter).downloadAlbumFile(cloudPath, localPath);
    }
}
