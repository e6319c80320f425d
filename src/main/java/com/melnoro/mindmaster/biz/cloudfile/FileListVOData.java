/*
 * Carries one file-list result to observers: the folder, its child files, a status string and an
 * end-of-search flag, all assembled through the nested builder.
 */
package com.melnoro.mindmaster.biz.cloudfile;

import com.melnoro.eddata2.entity.CloudMapFileVO;

import java.util.List;

public class FileListVOData {

    public List<CloudMapFileVO> cloudMapFileVOList;
    public CloudMapFileVO parentFile;
    public String status;
    public boolean isEndSearch;

    public static Builder newBuilder() {
        return new Builder();
    }

    public List<CloudMapFileVO> getCloudMapFileVOList() {
        return cloudMapFileVOList;
    }

    /**
     * True for both a null list and an empty one, so callers need not null-check.
     */
    public boolean isListEmpty(){
        return cloudMapFileVOList == null || cloudMapFileVOList.size() <= 0;
    }

    private FileListVOData(Builder builder) {
        cloudMapFileVOList = builder.cloudMapFileVOList;
        parentFile = builder.parentFile;
        status = builder.status;
        isEndSearch = builder.isEndSearch;
    }

    public static final class Builder {
        private List<CloudMapFileVO> cloudMapFileVOList;
        private CloudMapFileVO parentFile;
        /**
         * Defaults apply when a setter is skipped: status is "success" and isEndSearch is false,
         * as in FileListPresenter, which never sets isEndSearch.
         */
        public String status = "success";
        public boolean isEndSearch = false;

        private Builder() {
        }

        public FileListVOData build() {
            return new FileListVOData(this);
        }

        /**
         * Accepts a raw List and stores it unchecked as a list of CloudMapFileVO.
         */
        public Builder setCloudMapFileVOList(List cloudMapFileVOList) {
            this.cloudMapFileVOList = cloudMapFileVOList;
            return this;
        }

        public Builder setEndSearch(boolean isEndSearch) {
            this.isEndSearch = isEndSearch;
            return this;
        }

        public Builder setParentFile(CloudMapFileVO parentFile) {
            this.parentFile = parentFile;
            return this;
        }

        public Builder setStatus(String val) {
            status = val;
            return this;
        }
    }
}
