/*
 * Wraps either a cloud file record or a web file record, chosen by a type code, and reads the
 * name, a sort timestamp and a display date from whichever one is present. Objects come from the
 * Builder or from the empty public constructor. Type 0 counts as cloud; any other type reads the
 * web record, although isWebFile is true only for 1.
 */
package com.melnoro.mindmaster.view.app_view.file.recent;

import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.ednet.retrofit.model.webfile.WebFileRecord;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CombinedRecentData {

    int type; // 0: Cloud File, 1: Web File
    CloudMapFileVO cloudMapFileVO;
    WebFileRecord.RecordItem webFileRecord;


    public CloudMapFileVO getCloudMapFile() {
        return cloudMapFileVO;
    }

    public String getDisplayName() {
        return isCloudFile() ? cloudMapFileVO.getFileDisplayName() : webFileRecord.getName();
    }

    /**
     * Milliseconds since the epoch, used for sorting.
     */
    public long getTimestamp() {
        if (isCloudFile()) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                // Cloud open times are strings; if a string cannot be parsed, the current time is
                // returned, which puts that entry first in newest-first order.
                Date date = sdf.parse(cloudMapFileVO.getOpenedAt());
                return date != null ? date.getTime() : System.currentTimeMillis();
            } catch (Exception e) {
                return System.currentTimeMillis();
            }
        } else {
            // The web time is in seconds, so 90 becomes 90000 ms.
            return webFileRecord.getUpdatedAt() * 1000L;
        }
    }
    public String getDisplayDate() {
        if (isCloudFile()) {
            // The cloud string is returned as stored, without parsing it.
            return cloudMapFileVO.getOpenedAt();
        } else {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                // Formats web times with the same pattern in the default locale and time zone, so
                // both kinds of entry display alike.
                return sdf.format(new Date(webFileRecord.getUpdatedAt() * 1000L));
            } catch (Exception e) {
                return "";
            }
        }
    }

    public WebFileRecord.RecordItem getWebFileRecord() {
        return webFileRecord;
    }

    public boolean isCloudFile() {
        return type == 0;
    }
    public boolean isWebFile() {
        return type == 1;
    }

    public static final class Builder {
        private int type; // 0: Cloud File, 1: Web File
        private CloudMapFileVO cloudMapFileVO;
        private WebFileRecord.RecordItem webFileRecord;

        private Builder() {
        }

        public static Builder create() {
            return new Builder();
        }

        /**
         * The builder's fields are copied as they are, with no check that the type matches the
         * record that was set.
         */
        public CombinedRecentData build() {
            return new CombinedRecentData(this);
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setCloudMapFile(CloudMapFileVO cloudFile) {
            this.cloudMapFileVO = cloudFile;
            return this;
        }

    }

    private CombinedRecentData(Builder builder) {
        this.type = builder.type;
        this.cloudMapFileVO = builder.cloudMapFileVO;
        this.webFileRecord = builder.webFileRecord;
    }

    /**
     * Leaves type at 0 and both records null, so the object counts as a cloud file.
     */
    public CombinedRecentData() {
    }
}
