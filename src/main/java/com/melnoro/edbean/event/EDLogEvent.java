/*
 * Groups the result events for patch checks and app update checks, plus a LogEvent carrying host,
 * id, policy, sign, path and URI strings and an mExp value. Each extends BaseEvent, and its fields
 * are filled only by its fuller constructor.
 */
package com.melnoro.edbean.event;

public class EDLogEvent {

    /**
     * patchCode and patchUrl have no getters, so they are read through the package-private fields.
     * The two-flag constructor leaves both null.
     */
    public static class UpdatePatchEvent extends BaseEvent {
        String patchCode;
        String patchUrl;

        public UpdatePatchEvent(boolean success, boolean hasNetError) {
            super(success, hasNetError);
        }

        public UpdatePatchEvent(boolean success, boolean hasNetError, String patchCode, String patchUrl) {
            super(success, hasNetError);
            this.patchCode = patchCode;
            this.patchUrl = patchUrl;
        }
    }


    /**
     * The two-flag constructor leaves apkUrl and newVersionName null and forceUpdate false, so a
     * failed check never reports a forced update through isForceUpdate.
     */
    public static class UpdateAppEvent extends BaseEvent {
        String apkUrl;
        String newVersionName;
        boolean forceUpdate;

        public UpdateAppEvent(boolean success, boolean hasNetError) {
            super(success, hasNetError);
        }

        public String getApkUrl() {
            return apkUrl;
        }

        public boolean isForceUpdate() {
            return forceUpdate;
        }

        public String getNewVersionName() {
            return newVersionName;
        }

        public UpdateAppEvent(boolean success, boolean hasNetError, String apkUrl, String newVersionName, boolean forceUpdate) {
            super(success, hasNetError);
            this.apkUrl = apkUrl;
            this.newVersionName = newVersionName;
            this.forceUpdate = forceUpdate;
        }

    }


    /**
     * mExp has no getter, unlike the six string fields.
     */
    public static class LogEvent extends BaseEvent {
        String mSvgHost;
        String mSvgId;
        int mExp;
        String mSvgPolicy;
        String mSvgSign;
        String mSvgPath;
        String mSvgUri;

        public String getSvgHost() {
            return mSvgHost;
        }

        public String getSvgId() {
            return mSvgId;
        }

        public String getSvgPath() {
            return mSvgPath;
        }

        public String getSvgPolicy() {
            return mSvgPolicy;
        }

        public String getSvgSign() {
            return mSvgSign;
        }

        public String getSvgUri() {
            return mSvgUri;
        }

        /**
         * Sets every payload field explicitly to null or 0, the same values Java assigns by
         * default. An event built with this constructor therefore has no payload beyond the two
         * flags.
         */
        public LogEvent(boolean success, boolean hasNetError) {
            super(success, hasNetError);
            this.mSvgHost = null;
            this.mSvgId = null;
            this.mExp = 0;
            this.mSvgPolicy = null;
            this.mSvgSign = null;
            this.mSvgPath = null;
            this.mSvgUri = null;
        }

        /**
         * Assigns all seven arguments by position. Six of them are strings, so order mistakes at
         * call sites compile without complaint.
         */
        public LogEvent(boolean success, boolean hasNetError, String mSvgHost, String mSvgId, int mExp, String mSvgPolicy, String mSvgSign, String mSvgPath, String mSvgUri) {
            super(success, hasNetError);
            this.mSvgHost = mSvgHost;
            this.mSvgId = mSvgId;
            this.mExp = mExp;
            this.mSvgPolicy = mSvgPolicy;
            this.mSvgSign = mSvgSign;
            this.mSvgPath = mSvgPath;
            this.mSvgUri = mSvgUri;
        }
    }


}
