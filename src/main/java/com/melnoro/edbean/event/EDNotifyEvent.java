/*
 * Groups the result events for notification work: a loaded list of EDNotify items, a mark-read
 * outcome, and download progress or completion. Each nested class hands success and hasNetError to
 * the BaseEvent constructor and adds its own payload. Any field that the chosen constructor skips
 * keeps the Java default of null, 0 or false.
 */
package com.melnoro.edbean.event;

import com.melnoro.edbean.data.EDNotify;

import java.util.List;

public class EDNotifyEvent {

    public static class EDNotifyListEvent extends BaseEvent {
        /**
         * Package-private, with the getter below as its only public read. The caller's list
         * reference is stored as given, so later changes to that list show through the event.
         */
        List<EDNotify> notifies;

        public EDNotifyListEvent(boolean success, boolean hasNetError, List<EDNotify> notifies) {
            super(success, hasNetError);
            this.notifies = notifies;
        }

        /**
         * Returns the raw List type, so elements come back as Object and callers cast them to
         * EDNotify.
         */
        public List getNotifies() {
            return notifies;
        }
    }


    public static class EDNotifyMarkReadEvent extends BaseEvent {
        public EDNotifyMarkReadEvent(boolean success, boolean hasNetError) {
            super(success, hasNetError);
        }
    }


    /**
     * Which fields carry data depends on the constructor: curr and total come only through the
     * six-argument one, errorMsg only through the three-argument one, and eTag only through
     * setETag. Nothing checks that curr stays within total or that total is nonzero, and the first
     * three constructors leave total at 0.
     */
    public static class EDNotifyDownloadEvent extends BaseEvent {
        long curr;
        long total;
        boolean isFinish;
        String  localFilePath;
        String errorMsg;
        String eTag;



        public long getCurr() {
            return curr;
        }

        public String getETag() {
            return eTag;
        }

        public String getErrorMsg() {
            return errorMsg;
        }

        public String getLocalFilePath() {
            return localFilePath;
        }

        public long getTotal() {
            return total;
        }

        public boolean isFinish() {
            return isFinish;
        }

        /**
         * The only mutator in this class, so eTag can be attached after construction; until then
         * getETag returns null.
         */
        public void setETag(String eTag) {
            this.eTag = eTag;
        }

        public EDNotifyDownloadEvent(boolean success, boolean hasNetError) {
            super(success, hasNetError);
        }

        public EDNotifyDownloadEvent(boolean success, boolean hasNetError, String errorMsg) {
            super(success, hasNetError);
            this.errorMsg = errorMsg;
        }

        public EDNotifyDownloadEvent(boolean success, boolean hasNetError,boolean isFinish, String localFilePath) {
            super(success, hasNetError);
            this.isFinish = isFinish;
            this.localFilePath = localFilePath;
        }

        public EDNotifyDownloadEvent(boolean success, boolean hasNetError, long curr,long total, boolean isFinish, String localFilePath) {
            super(success, hasNetError);
            this.curr = curr;
            this.total = total;
            this.isFinish = isFinish;
            this.localFilePath = localFilePath;
        }
    }
}
