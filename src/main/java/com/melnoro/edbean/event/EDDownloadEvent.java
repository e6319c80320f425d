/*
 * Reports download progress and completion: curr and total record how far the transfer got,
 * isFinish marks the end, and localFilePath names the saved file.
 */
package com.melnoro.edbean.event;

public class EDDownloadEvent {
    public static class EDDownloadFileEvent extends BaseEvent {
        long curr;
        long total;
        boolean isFinish;
        String localFilePath;

        public EDDownloadFileEvent(boolean success, boolean hasNetError, long curr, long total, boolean isFinish, String localFilePath) {
            super(success, hasNetError);
            this.curr = curr;
            this.total = total;
            this.isFinish = isFinish;
            this.localFilePath = localFilePath;
        }


        public String getLocalFilePath() {
            return localFilePath;
        }

        public boolean isFinish() {
            return isFinish;
        }

        /**
         * Leaves curr and total at 0, isFinish false and the path null.
         */
        public EDDownloadFileEvent(boolean success, boolean hasNetError) {
            super(success, hasNetError);
        }
    }
}
