/*
 * Holds a medal's title, image URL, type and creation time, with the time stored as text.
 */
package com.melnoro.ednet.retrofit.model.community;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MedalInfoData implements Serializable {

    String title;
    String image_url;
    int type;
    String created_at;

    /**
     * Parses created_at as yyyy-MM-dd HH:mm:ss in the default time zone, using a fresh formatter
     * on each call; text that cannot be parsed returns 0.
     */
    public long getCreated_at() {
        DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        try {
            Date date = simpleDateFormat.parse(created_at);
            return null == date ? 0 : date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }
}
