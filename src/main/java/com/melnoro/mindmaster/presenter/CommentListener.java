/*
 * Receives the outcome of each comment operation as an EDCommentEvent subtype, with one method per
 * CommentPresenter request. CommentPresenterImpl calls one of these per network reply or failure,
 * and the event's second flag marks a transport failure.
 */
package com.melnoro.mindmaster.presenter;

import com.melnoro.edbean.event.EDCommentEvent;
import com.example.annotation.NetListener;

@NetListener
public interface CommentListener {
    void onFirstLevelComments(EDCommentEvent.EDFirstLevelCommentEvent event);//初始化加载一级评论或加载更多一级评论
    void onFirstLevelCommentAdded(EDCommentEvent.EDAddFirstLevelCommentEvent event);//添加一级评论
    void onSecondLevelComments(EDCommentEvent.EDSecondLevelCommentEvent event);//初始化加载二级评论或加载更多二级评论
    void onSecondLevelCommentReplied(EDCommentEvent.EDReplySecondLevelCommentEvent event);//回复二级评论
    void onCommentDeleted(EDCommentEvent.EDDeleteCommentEvent event);//删除评论
    void onCommentReported(EDCommentEvent.EDReportCommentEvent event);//举报评论
    void onCommentLiked(EDCommentEvent.EDLikeCommentEvent event);//喜欢/取消喜欢评论
}
