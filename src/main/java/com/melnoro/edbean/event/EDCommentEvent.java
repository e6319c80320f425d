/*
 * Groups the result events for comment operations: liking, deleting, reporting, replying, adding,
 * and loading first- and second-level comments. Each nested class extends BaseEvent and adds only
 * the payload its operation returns. The short constructors carry just the two flags and leave
 * payload fields at Java defaults, meaning null lists and comments and zero counts.
 */
package com.melnoro.edbean.event;

import com.melnoro.edbean.data.EDComment;

import java.util.List;

public class EDCommentEvent {

    public static class EDLikeCommentEvent extends BaseEvent {

        public EDLikeCommentEvent(boolean success, boolean hasNetError) {
            super(success, hasNetError);
        }
    }

    public static class EDDeleteCommentEvent extends BaseEvent {

        public EDDeleteCommentEvent(boolean success, boolean hasNetError) {
            super(success, hasNetError);
        }
    }

    public static class EDReportCommentEvent extends BaseEvent {

        public EDReportCommentEvent(boolean success, boolean hasNetError) {
            super(success, hasNetError);
        }

        public EDReportCommentEvent(boolean success, boolean hasNetError, String message) {
            super(success, hasNetError, message);
        }
    }

    /**
     * The message constructor stores its text in errorMsg, not in the inherited errorMessage, so
     * getErrorMessage keeps returning the empty default and failures must be read through
     * getErrorMsg. The comment constructor leaves errorMsg null.
     */
    public static class EDReplySecondLevelCommentEvent extends BaseEvent {
        EDComment comment;
        String errorMsg;

        public EDReplySecondLevelCommentEvent(boolean success, boolean hasNetError, EDComment comment) {
            super(success, hasNetError);
            this.comment = comment;
        }

        public EDComment getComment() {
            return comment;
        }

        public String getErrorMsg() {
            return errorMsg;
        }

        public EDReplySecondLevelCommentEvent(boolean success, boolean hasNetError, String message) {
            super(success, hasNetError);
            this.errorMsg = message;
        }
    }

    /**
     * Same split as the reply event: failure text lives in errorMsg and getErrorMessage stays
     * empty, while a successful result carries the added comment.
     */
    public static class EDAddFirstLevelCommentEvent extends BaseEvent {
        EDComment comment;
        String errorMsg;

        public EDAddFirstLevelCommentEvent(boolean success, boolean hasNetError, EDComment comment) {
            super(success, hasNetError);
            this.comment = comment;
        }

        public EDComment getComment() {
            return comment;
        }

        public String getErrorMsg() {
            return errorMsg;
        }

        public EDAddFirstLevelCommentEvent(boolean success, boolean hasNetError, String message) {
            super(success, hasNetError);
            this.errorMsg = message;
        }
    }

    /**
     * parentCommentId ties the loaded replies to the first-level comment they belong to. The
     * two-flag constructor leaves it at 0 and comments null.
     */
    public static class EDSecondLevelCommentEvent extends BaseEvent {
        List<EDComment> comments;
        int parentCommentId;

        public EDSecondLevelCommentEvent(boolean success, boolean hasNetError, List<EDComment> comments, int parentCommentId) {
            super(success, hasNetError);

            this.comments = comments;
            this.parentCommentId = parentCommentId;
        }

        /**
         * Returns the raw List type, so callers must cast the elements to EDComment themselves.
         */
        public List getComments() {
            return comments;
        }

        public int getParentCommentId() {
            return parentCommentId;
        }

        public EDSecondLevelCommentEvent(boolean success, boolean hasNetError) {
            super(success, hasNetError);
        }
    }


    /**
     * totalCount is stored as passed and is not derived from the list, so it need not equal
     * comments.size().
     */
    public static class EDFirstLevelCommentEvent extends BaseEvent {
        List<EDComment> comments;
        int totalCount;

        public EDFirstLevelCommentEvent(boolean success, boolean hasNetError, List<EDComment> comments, int totalCount) {
            super(success, hasNetError);
            this.comments = comments;
            this.totalCount = totalCount;
        }

        public EDFirstLevelCommentEvent(boolean success, boolean hasNetError) {
            super(success, hasNetError);
        }

        public List getComments() {
            return comments;
        }

        public int getTotalCount() {
            return totalCount;
        }
    }
}
