package com.melnoro.mindmaster.view.app_view.community;

import com.melnoro.mindmaster.presenter.CommunityPresenter;
import com.melnoro.mindmaster.presenter.CommunityPresenterImpl;
import com.melnoro.mindmaster.presenter.callback.CommunityCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a CommunityPresenterImpl bound to its own CommunityCallback. Results arrive on that
 * callback, which callers get through getCallback.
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

    public void sendReply(int commentId, String replyContent, String replyRate, String replyAuthor) {
        communityPresenter.updateWorkInfo(commentId, replyContent, replyRate, replyAuthor);
    }

    public void cancelRequests() {
        communityPresenter.loadWorkList();
    }
}
