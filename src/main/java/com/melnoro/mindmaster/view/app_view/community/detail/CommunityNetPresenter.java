/*
 * Gives the community detail screen one object for its network requests. Each public method
 * forwards its arguments to a comment or community presenter implementation. Each result those
 * presenters report through the comment and community callbacks is posted into the
 * SingleMutableLiveData field of the same event type, which code in this package can observe. The
 * cloud and user presenters get plain callback instances with no overrides, so nothing they report
 * reaches a field here.
 */
package com.melnoro.mindmaster.view.app_view.community.detail;

import com.melnoro.edbean.event.EDCommentEvent;
import com.melnoro.edbean.event.EDCommunityEvent;
import com.melnoro.mindmaster.presenter.CloudPresenter;
import com.melnoro.mindmaster.presenter.CloudPresenterImpl;
import com.melnoro.mindmaster.presenter.CommentPresenter;
import com.melnoro.mindmaster.presenter.CommentPresenterImpl;
import com.melnoro.mindmaster.presenter.CommunityPresenter;
import com.melnoro.mindmaster.presenter.CommunityPresenterImpl;
import com.melnoro.mindmaster.presenter.UserPresenter;
import com.melnoro.mindmaster.presenter.UserPresenterImpl;
import com.melnoro.mindmaster.presenter.callback.CloudCallback;
import com.melnoro.mindmaster.presenter.callback.CommentCallback;
import com.melnoro.mindmaster.presenter.callback.CommunityCallback;
import com.melnoro.mindmaster.presenter.callback.UserCallback;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.example.livedata_bus.SingleMutableLiveData;

public class CommunityNetPresenter {

    /**
     * Each override hands the event unchanged to the matching field with postValue; nothing is
     * filtered or merged.
     */
    private final CommentCallback commentCallback = new CommentCallback() {

        @Override
        public void onFirstLevelComments(EDCommentEvent.EDFirstLevelCommentEvent event) {
            firstLevelCommentEvent.postValue(event);
        }

        @Override
        public void onFirstLevelCommentAdded(EDCommentEvent.EDAddFirstLevelCommentEvent event) {
            addFirstLevelCommentEvent.postValue(event);
        }

        @Override
        public void onSecondLevelComments(EDCommentEvent.EDSecondLevelCommentEvent event) {
            secondLevelCommentEvent.postValue(event);
        }

        @Override
        public void onSecondLevelCommentReplied(EDCommentEvent.EDReplySecondLevelCommentEvent event) {
            replySecondLevelCommentEvent.postValue(event);
        }

        @Override
        public void onCommentDeleted(EDCommentEvent.EDDeleteCommentEvent event) {
            deleteCommentEvent.postValue(event);
        }

        @Override
        public void onCommentLiked(EDCommentEvent.EDLikeCommentEvent event) {
            likeCommentEvent.postValue(event);
        }
    };
    /**
     * Plain instances with no overrides, so whatever the cloud and user presenters report never
     * reaches this class's fields.
     */
    private final CloudCallback cloudCallback = new CloudCallback();
    private final UserCallback userCallback = new UserCallback();
    /**
     * Four results are republished; onCopiedToSelf only defers to the base class, so a copy result
     * posts nothing here.
     */
    private final CommunityCallback communityCallback = new CommunityCallback() {
        @Override
        public void onFirstVipUse(EDCommunityEvent.EDFirstVipUseEvent event) {
            firstVipUseEvent.postValue(event);
        }

        @Override
        public void onWorkInfo(EDCommunityEvent.EDWorkInfoEvent event) {
            workInfoEvent.postValue(event);
        }

        @Override
        public void onMedals(EDCommunityEvent.EDMedalEvent event) {
            medalEvent.postValue(event);
        }

        @Override
        public void onFirstUse(EDCommunityEvent.EDUseFirstEvent event) {
            useFirstEvent.postValue(event);
        }

        @Override
        public void onCopiedToSelf(EDCommunityEvent.EDCopyToSelfEvent event) {
            super.onCopiedToSelf(event);
        }
    };
    /**
     * Java runs field initializers in textual order, so the callbacks above must stay declared
     * before these presenters or a null callback would be passed. The LiveData fields below are
     * declared later still; they would be null if a presenter constructor invoked its callback at
     * once.
     */
    private final CommentPresenter commentPresenter = new CommentPresenterImpl(commentCallback);
    private final CloudPresenter cloudPresenter = new CloudPresenterImpl(cloudCallback);
    private final UserPresenter userPresenter = new UserPresenterImpl(userCallback);
    private final CommunityPresenter communityPresenter = new CommunityPresenterImpl(communityCallback);

    /**
     * Package-private so views in this package can observe them; only the callbacks above set
     * them.
     */
    final SingleMutableLiveData<EDCommentEvent.EDFirstLevelCommentEvent> firstLevelCommentEvent = new SingleMutableLiveData<>();
    final SingleMutableLiveData<EDCommentEvent.EDSecondLevelCommentEvent> secondLevelCommentEvent = new SingleMutableLiveData<>();
    final SingleMutableLiveData<EDCommentEvent.EDAddFirstLevelCommentEvent> addFirstLevelCommentEvent = new SingleMutableLiveData<>();
    final SingleMutableLiveData<EDCommentEvent.EDReplySecondLevelCommentEvent> replySecondLevelCommentEvent = new SingleMutableLiveData<>();
    final SingleMutableLiveData<EDCommentEvent.EDDeleteCommentEvent> deleteCommentEvent = new SingleMutableLiveData<>();
    final SingleMutableLiveData<EDCommentEvent.EDLikeCommentEvent> likeCommentEvent = new SingleMutableLiveData<>();
    final SingleMutableLiveData<EDCommunityEvent.EDWorkInfoEvent> workInfoEvent = new SingleMutableLiveData<>();
    final SingleMutableLiveData<EDCommunityEvent.EDFirstVipUseEvent> firstVipUseEvent = new SingleMutableLiveData<>();
    final SingleMutableLiveData<EDCommunityEvent.EDUseFirstEvent> useFirstEvent = new SingleMutableLiveData<>();
    final SingleMutableLiveData<EDCommunityEvent.EDMedalEvent> medalEvent = new SingleMutableLiveData<>();

    public CommunityNetPresenter() {
    }

    /**
     * 提交一级评论
     */
    public void addComment(int cloud_id, int cloud_type, String content) {
        // The added comment comes back through onFirstLevelCommentAdded as
        // addFirstLevelCommentEvent, not as a return value.
        commentPresenter.addFirstLevelComment(cloud_id, cloud_type, content);
    }

    /**
     * 删除评论
     */
    public void deleteComment(int type, int id, int comment_id, int reply_to_user_id) {
        // The outcome is posted to deleteCommentEvent by onCommentDeleted.
        commentPresenter.deleteComment(type, id, comment_id, reply_to_user_id);
    }

    /**
     * Returns the same instance the comment presenter holds, so calling its methods from outside
     * posts to the fields just as a presenter result would.
     */
    public CommentCallback getCommentCallback() {
        return commentCallback;
    }

    public CommunityCallback getCommunityCallback() {
        return communityCallback;
    }

    /**
     * Every argument is passed through as given; the page arrives in firstLevelCommentEvent.
     */
    public void getFirstLevelComments(int cloud_id, int cloud_type, int comment_id, int reply_to_user_id, int page_index, String content) {
        commentPresenter.requestFirstLevelComments(cloud_id, cloud_type, comment_id, reply_to_user_id, page_index, content);
    }

    public void checkFirstVipUse() {
        // Id and token are read from the LoginConst singleton on each call, so a login made after
        // construction is used. The answer arrives as firstVipUseEvent.
        communityPresenter.checkFirstVipUse(LoginConst.getInstance().getUserId(), LoginConst.getInstance().getToken());
    }

    public void getSecondLevelComments(int cloud_id, int cloud_type, int comment_id, int reply_to_user_id, int page_index, int page_size, String content) {
        // Like the first-level request but with an explicit page_size; results land in
        // secondLevelCommentEvent.
        commentPresenter.requestSecondLevelComments(cloud_id, cloud_type, comment_id, reply_to_user_id, page_index, page_size, content);
    }

    public void loadUserInfo(int user_id) {
        // Goes through the community presenter, not userPresenter.
        communityPresenter.loadUserInfo(user_id);
    }

    public void getWorkInfo(int work_id) {
        // The answer is posted through onWorkInfo as workInfoEvent.
        communityPresenter.getWorkInfo(work_id);
    }

    /**
     * 点赞
     */
    public void likeComment(int cloud_id, int page_type, boolean like_status, int reply_to_user_id, int type) {
        // The outcome is posted to likeCommentEvent.
        commentPresenter.likeComment(cloud_id, page_type, like_status, reply_to_user_id, type);
    }

    public void replyComment(int cloud_id, int cloud_type, String charge_status, int page_index) {
        commentPresenter.replyToComment(cloud_id, cloud_type, charge_status, page_index);
    }

    public void reportComment(int cloud_id, int page_type, String page_index, int reply_to_user_id, int page_size) {
        // page_index is a String here and is forwarded as such.
        commentPresenter.reportComment(cloud_id, page_type, page_index, reply_to_user_id, page_size);
    }

    /**
     * type 1 counts a view of the work, type 2 reports it (getReportPublishEvent).
     */
    public void recordWorkEvent(int work_id, int user_id, int type, String content) {
        // Takes user_id from the caller, unlike useFirst, which reads the logged-in id.
        communityPresenter.recordWorkEvent(work_id, user_id, type, content);
    }

    /**
     * As in checkFirstVipUse, the id and token are fetched at call time.
     */
    public void useFirst(int cloud_id) {
        // The outcome is posted to useFirstEvent through onFirstUse.
        communityPresenter.useFirst(LoginConst.getInstance().getUserId(), LoginConst.getInstance().getToken(), cloud_id);
    }
}
