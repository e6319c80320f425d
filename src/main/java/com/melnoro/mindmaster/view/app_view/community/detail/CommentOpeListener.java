package com.melnoro.mindmaster.view.app_view.community.detail;

import com.melnoro.edbean.data.EDComment;
import com.melnoro.edbean.data.EDPublish;

/**
 * Mirrors the adapter's item actions, plus publishing, login prompts and closing; it has no copy
 * callback.
 */
public interface CommentOpeListener {
    void onPublished(EDPublish publish);

    void onLoginRequired();

    void onLikeClick(EDComment comment);

    void onReplyClick(EDComment comment);

    void onDeleteClick(EDComment comment);

    /**
     * load more replies of a root comment
     *
     * @param rootId       root comment's id
     * @param offset       offset
     * @param limit        load number
     */
    void onExpandClick(int rootId, int offset, int limit);

    void onReportClick(EDComment comment);

    void onClose();
}
