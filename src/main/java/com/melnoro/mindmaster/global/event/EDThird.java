/*
 * Groups the events for loading user info and for binding or unbinding Google, Facebook and
 * Twitter accounts. Each extends BaseEvent and passes its two flags straight to it. Bind events
 * can also carry a message, and the user-info event carries an MMUser.
 */
package com.melnoro.mindmaster.global.event;

import com.melnoro.edbean.event.BaseEvent;
import com.melnoro.eddata2.entity.MMUser;

public class EDThird {

    public static class EDUserInfoEvent extends BaseEvent {

        public EDUserInfoEvent(boolean isEn, boolean isE, MMUser user) {
            super(isEn, isE);
            this.user = user;
        }

        /**
         * The loaded user, set only through the constructor.
         */
        MMUser user;
    }


    // google

    public static class EDGoogleBindEvent extends BaseEvent {

        /**
         * Stays null when the two-flag constructor is used, as it does in each bind event.
         */
        String msg;

        public EDGoogleBindEvent(boolean isEn, boolean isE, String msg) {
            super(isEn, isE);
            this.msg = msg;
        }

        public EDGoogleBindEvent(boolean isEn, boolean isE) {
            super(isEn, isE);
        }
    }

    /**
     * Unbind events carry only the two flags, with no message.
     */
    public static class EDGoogleUnBindEvent extends BaseEvent {

        public EDGoogleUnBindEvent(boolean isEn, boolean isE) {
            super(isEn, isE);
        }
    }

    // facebook

    public static class EDFacebookBindEvent extends BaseEvent {

        String msg;

        public EDFacebookBindEvent(boolean isEn, boolean isE, String msg) {
            super(isEn, isE);
            this.msg = msg;
        }

        public EDFacebookBindEvent(boolean isEn, boolean isE) {
            super(isEn, isE);
        }
    }

    public static class EDFacebookUnBindEvent extends BaseEvent {

        public EDFacebookUnBindEvent(boolean isEn, boolean isE) {
            super(isEn, isE);
        }
    }


    // twitter

    public static class EDTwitterBindEvent extends BaseEvent {

        String msg;

        public EDTwitterBindEvent(boolean isEn, boolean isE, String msg) {
            super(isEn, isE);
            this.msg = msg;
        }

        public EDTwitterBindEvent(boolean isEn, boolean isE) {
            super(isEn, isE);
        }
    }

    /**
     * Twitter's events mirror the Google and Facebook pairs field for field.
     */
    public static class EDTwitterUnBindEvent extends BaseEvent {

        public EDTwitterUnBindEvent(boolean isEn, boolean isE) {
            super(isEn, isE);
        }
    }

}
