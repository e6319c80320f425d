/*
 * Groups events for the country lookup, token refresh, account deletion and the account-cancel
 * link, each passing its two flags to BaseEvent.
 */
package com.melnoro.mindmaster.global.event;

import com.melnoro.edbean.event.BaseEvent;

public class EWSEvent {

    public static class GetCountryEvent extends BaseEvent {

        boolean country_is_in_european;
        String country_iso_code;
        String country_name;
        int country_name_id;

        /**
         * WSCountryCallback uses this constructor only on success, passing (true, false) with the
         * parsed country fields.
         */
        public GetCountryEvent(boolean isEn, boolean isE, boolean country_is_in_european, String country_iso_code, String country_name, int country_name_id) {
            super(isEn, isE);
            this.country_is_in_european = country_is_in_european;
            this.country_iso_code = country_iso_code;
            this.country_name = country_name;
            this.country_name_id = country_name_id;
        }

        /**
         * Used for both failure kinds; the country fields keep their defaults false, null, null
         * and 0.
         */
        public GetCountryEvent(boolean isEn, boolean isE) {
            super(isEn, isE);
        }

    }

    public static class RefreshTokenEvent extends BaseEvent {

        /**
         * Set only by the constructor and read through getAccessToken.
         */
        String accessToken;

        public RefreshTokenEvent(boolean isEn, boolean isE, String accessToken) {
            super(isEn, isE);
            this.accessToken = accessToken;
        }

        public String getAccessToken() {
            return accessToken;
        }
    }

    /**
     * Carries only the two flags.
     */
    public static class DeleteAccountEvent extends BaseEvent {
        public DeleteAccountEvent(boolean isEn, boolean isE) {
            super(isEn, isE);
        }
    }

    /**
     * 获取用户注销的链接
     */
    public static class CancelAccountUrlEvent extends BaseEvent {
        /**
         * Set once in the constructor and read through getUrl.
         */
        String url;
        public CancelAccountUrlEvent(boolean isEn, boolean isE, String url) {
            super(isEn, isE);
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

}
