/*
 * Holds a feedback result event and a picture-upload parameter event, each extending BaseEvent and
 * adding its own fields.
 */
package com.melnoro.edbean.event;

public class EDFeedbackEvent {


    /**
     * msg is kept apart from the inherited errorMessage. The two-flag constructor leaves it null,
     * so getMsg may return null.
     */
    public static class EDFeedbackResultEvent extends BaseEvent {
        String msg;

        public EDFeedbackResultEvent(boolean success, boolean hasNetError, String msg) {
            super(success, hasNetError);
            this.msg = msg;
        }

        public EDFeedbackResultEvent(boolean success, boolean hasNetError) {
            super(success, hasNetError);
        }

        public String getMsg() {
            return msg;
        }
    }



    /**
     * Has the same name and fields as the UploadPicEvent nested in EDCommunityEvent, but they are
     * distinct types, so code must import the one whose instances it expects to receive.
     */
    public static class UploadPicEvent extends BaseEvent {
        String mPicHost;
        String mPicId;
        int mExp;
        String mPicPolicy;
        String mPicSign;
        String mPrefix;

        public UploadPicEvent(boolean success, boolean hasNetError, String mPicHost, String mPicId, int mExp, String mPicPolicy, String mPicSign, String mPrefix) {
            super(success, hasNetError);
            this.mPicHost = mPicHost;
            this.mPicId = mPicId;
            this.mExp = mExp;
            this.mPicPolicy = mPicPolicy;
            this.mPicSign = mPicSign;
            this.mPrefix = mPrefix;
        }

        public int getExp() {
            return mExp;
        }

        public String getPicHost() {
            return mPicHost;
        }

        public String getPicId() {
            return mPicId;
        }

        public String getPicPolicy() {
            return mPicPolicy;
        }

        public String getPicSign() {
            return mPicSign;
        }

        public String getPrefix() {
            return mPrefix;
        }
    }

}
