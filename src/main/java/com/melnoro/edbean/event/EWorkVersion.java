/*
 * Defines the event types for a work's saved versions: adding, describing, deleting, restoring,
 * listing and fetching one version. Each class hands a success flag and a network-error flag to
 * BaseEvent. Most classes offer a short constructor for outcomes with no data and a longer one
 * that carries the result. With the short form, the payload fields stay null, except in
 * GetVersionEvent, which uses an empty string.
 */
package com.melnoro.edbean.event;

import com.melnoro.edbean.data.WorkVersion;
import com.melnoro.eddata2.entity.CloudMapFileVO;

import java.util.List;

public class EWorkVersion {

    /**
     * autoSave is set by both constructors, so a handler can tell an automatic save from a manual
     * one even on failure.
     */
    public static class AddVersionEvent extends BaseEvent {
        WorkVersion workVersion;
        String workSvgPath;
        CloudMapFileVO mapFile;
        boolean autoSave;

        public AddVersionEvent(boolean isSuccess, boolean hasNetError, WorkVersion workVersion, String workSvgPath, CloudMapFileVO mapFile, boolean autoSave) {
            super(isSuccess, hasNetError);
            this.workVersion = workVersion;
            this.workSvgPath = workSvgPath;
            this.mapFile = mapFile;
            this.autoSave = autoSave;
        }

        /**
         * workVersion, workSvgPath and mapFile all stay null on this path, so getMapFile returns
         * null.
         */
        public AddVersionEvent(boolean isSuccess, boolean hasNetError, boolean autoSave) {
            super(isSuccess, hasNetError);
            this.autoSave = autoSave;
        }

        public CloudMapFileVO getMapFile() {
            return mapFile;
        }

        public boolean getAutoSave() {
            return autoSave;
        }
    }


    public static class UpdateDescriptionEvent extends BaseEvent {
        public UpdateDescriptionEvent(boolean isSuccess, boolean hasNetError) {
            super(isSuccess, hasNetError);
        }
    }


    public static class DeleteVersionEvent extends BaseEvent {
        public DeleteVersionEvent(boolean isSuccess, boolean hasNetError) {
            super(isSuccess, hasNetError);
        }
    }

    public static class BackVersionEvent extends BaseEvent {
        String eTag;
        String url;

        /**
         * eTag and url stay null here, so their getters return null.
         */
        public BackVersionEvent(boolean isSuccess, boolean hasNetError) {
            super(isSuccess, hasNetError);
        }

        public BackVersionEvent(boolean isSuccess, boolean hasNetError, String eTag, String url) {
            super(isSuccess, hasNetError);
            this.eTag = eTag;
            this.url = url;
        }

        public String getETag() {
            return eTag;
        }

        public String getUrl() {
            return url;
        }
    }

    public static class GetVersionListEvent extends BaseEvent {
        List<WorkVersion> workVersions;

        public GetVersionListEvent(boolean isSuccess, boolean hasNetError) {
            super(isSuccess, hasNetError);
        }

        public GetVersionListEvent(boolean isSuccess, boolean hasNetError, List<WorkVersion> workVersions) {
            super(isSuccess, hasNetError);
            this.workVersions = workVersions;
        }

        /**
         * Returns a raw List, which is null when the two-argument constructor was used.
         */
        public List getWorkVersions() {
            return workVersions;
        }
    }


    public static class GetVersionEvent extends BaseEvent {
        /**
         * Final, and set in both constructors.
         */
        private final String downloadUrl;

        public GetVersionEvent(boolean isSuccess, boolean hasNetError, String downloadUrl) {
            super(isSuccess, hasNetError);
            this.downloadUrl = downloadUrl;
        }

        public GetVersionEvent(boolean isSuccess, boolean hasNetError) {
            super(isSuccess, hasNetError);
            // An empty string rather than null, so getDownloadUrl never returns null after this
            // constructor.
            this.downloadUrl = "";
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }
    }
}
