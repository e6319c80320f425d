/*
 * Carries one shared file's public fields and turns its updated_at text into epoch milliseconds or
 * a short date string.
 */
package com.melnoro.edbean.data;

import android.text.TextUtils;

import com.example.livedata_bus.LiveDataBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class EDShareFile {
    public String uuid;
    public String url;
    public String title;
    public String obj;
    public String author;
    public int pv;
    public int report;
    public int allow_download;
    public int like;
    public int id;
    public int exp;
    public int dislike;
    public String sign;
    public String updated_at;
    public String domain;

    /**
     * Formats in the device's default time zone and locale, so the 0 returned by a failed parse
     * shows as the start of the epoch in local time.
     */
    public String getFormattedUpdatedAt() {
        long millis = getUpdatedAtMillis();
        Date date = new Date(millis);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        return sdf.format(date);
    }

    /**
     * Null or empty updated_at gives the current time; text that matches neither pattern gives 0,
     * after the ParseException is posted on LiveDataBus under "bus_key_exception".
     */
    public long getUpdatedAtMillis() {
        if (TextUtils.isEmpty(updated_at)) {
            return System.currentTimeMillis();
        } else {
            try {
                // Z is replaced by " UTC" so the pattern's Z letter can read it as a zone name; a
                // value of this form without the ".SSS" part does not match and fails.
                if (updated_at.contains("Z")) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS Z", Locale.getDefault());
                    sdf.setTimeZone(TimeZone.getTimeZone("UTC")); // 解析为UTC时间
                    Date date = sdf.parse(updated_at.replace("Z", " UTC")); // 移除Z并指定时区为UTC
                    return date.getTime();
                } else {
                    // Text without Z must match "yyyy-MM-dd HH:mm:ss" and is taken as UTC.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    sdf.setTimeZone(TimeZone.getTimeZone("UTC")); // 解析为UTC时间
                    Date date = sdf.parse(updated_at);
                    return date.getTime();
                }
            } catch (ParseException e) {
                LiveDataBus.getInstance().with("bus_key_exception", Exception.class).postValue(e);
                e.printStackTrace();
                return 0;
            }
        }
    }

    public String getDomain() {
        return domain;
    }

    public int getId() {
        return id;
    }

    public int getLike() {
        return like;
    }

    public String getObj() {
        return obj;
    }

    public int getPv() {
        return pv;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getUuid() {
        return uuid;
    }
}
