/*
 * Lists the comment operations a view can trigger: paging first-level comments and their
 * second-level replies, posting and replying, and deleting, reporting or liking a comment. Results
 * are not returned; CommentPresenterImpl delivers them through the matching CommentListener
 * method.
 */
package com.melnoro.mindmaster.presenter;

public interface CommentPresenter {
    void requestFirstLevelComments(int workId, int publishId, int page, int level, int pageSize, String order);//初始化加载一级评论或加载更多一级评论
    void addFirstLevelComment(int workId, int targetUserId, String content);//添加一级评论
    void requestSecondLevelComments(int commentId, int workId, int publishUserId, int page, int pageSize, int level, String order);//初始化加载二级评论或加载更多二级评论
    void replyToComment(int workId, int targetUserId, String content, int targetCommentId);//回复二级评论
    void deleteComment(int userId, int id, int hotId, int page);//删除评论
    void reportComment(int commentId, int workId, String detail, int hotId, int userId);//举报评论
    void likeComment(int commentId, int workId, boolean isLike, int hotId, int userId);//喜欢/取消喜欢评论
}
