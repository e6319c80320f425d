/*
 * Defines events for fetching user info and for binding or unbinding accounts, plus a login code
 * event carrying nonceStr, timeStamp and signature. Each class forwards success and hasNetError to
 * BaseEvent. Only the login code event exposes its fields publicly; the rest keep them
 * package-private or carry no payload.
 */
package com.melnoro.edbean.event;

import com.melnoro.eddata2.entity.MMUser;

public class EDThird {

    public static class UserInfoEvent extends BaseEvent {


        /**
         * Stored as passed; nothing here rejects a null user on failure.
         */
        MMUser user;

        public UserInfoEvent(boolean success, boolean hasNetError, MMUser user) {
            super(success, hasNetError);
            this.user = user;
        }
    }

    public static class EDQQBindEvent extends BaseEvent {

        public EDQQBindEvent(boolean success, boolean hasNetError) {
            super(success, hasNetError);
        }
    }


    public static class EDWechatBindEvent extends BaseEvent {
        /**
         * The only bind or unbind event in this class with a message; the others carry just the
         * two flags.
         */
        String msg;

        public EDWechatBindEvent(boolean success, boolean hasNetError, String msg) {
            super(success, hasNetError);
            this.msg = msg;
        }
    }

    public static class EDWeiboBindEvent extends BaseEvent {

        public EDWeiboBindEvent(boolean success, boolean hasNetError) {
            super(success, hasNetError);

        }


    }


    public static class EDQQUnBindEvent extends BaseEvent {

        public EDQQUnBindEvent(boolean success, boolean hasNetError) {
            super(success, hasNetError);
        }

    }

    public static class EDWechatUnBindEvent extends BaseEvent {

        public EDWechatUnBindEvent(boolean success, boolean hasNetError) {
            super(success, hasNetError);
        }
    }


    public static class EDWeiboUnBindEvent extends BaseEvent {

        public EDWeiboUnBindEvent(boolean success, boolean hasNetError) {
            super(success, hasNetError);
        }
    }



    public static class EDWeChatLoginCode extends BaseEvent {
        /**
         * These three fields are public and mutable, unlike the other events' fields, and the
         * two-argument constructor leaves all three null.
         */
        public String nonceStr;
        public String timeStamp;
        public String signature;

        public EDWeChatLoginCode(boolean success, boolean hasNetError) {
            super(success, hasNetError);
        }


        public EDWeChatLoginCode(boolean success, boolean hasNetError, String nonceStr, String timeStamp, String signature) {
            super(success, hasNetError);
            this.nonceStr = nonceStr;
            this.timeStamp = timeStamp;
            this.signature = signature;
        }
    }
}
