/*
 * Models an operations payload: a tag, a type and a list of banners, where each banner carries
 * text, an image, an action, optional buttons and a show setting. The JSON keys are bound through
 * @SerializedName. groupBanners builds bannersMap from banners, grouped by each banner's int type.
 * Once the map exists it is never rebuilt, so the banner list should be complete before the first
 * call. getTestData builds a sample instance from a fixed JSON literal.
 */
package com.melnoro.ednet.retrofit.model.operation;

import com.melnoro.edbase.GsonParser;
import com.melnoro.ednet.retrofit.model.common.ActionData;
import com.melnoro.ednet.retrofit.model.common.ShowData;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OperationData implements Serializable {

    @SerializedName("tag")
    public String tag;
    @SerializedName("type")
    public int type;
    @SerializedName("banners")
    public List<BannerData> banners;
    public Map<Integer, List<BannerData>> bannersMap;

    public static class BannerData implements Serializable {
        @SerializedName("id")
        public String id;
        @SerializedName("title")
        public String title;
        @SerializedName("desc")
        public String desc;
        @SerializedName("image")
        public String image;
        @SerializedName("action")
        public ActionData action;
        @SerializedName("btns")
        public List<BtnData> btns;
        @SerializedName("type")
        public int type;

        @SerializedName("show")
        public ShowData show;

        public static class BtnData implements Serializable {
            @SerializedName("title")
            public String title;
            @SerializedName("action")
            public ActionData action;

        }

    }

    /**
     * Returns null when banners is null or empty, so callers must check for null before using the
     * result.
     */
    public BannerData getFirstData() {
        if (banners != null && banners.size() > 0)
            return banners.get(0);
        return null;
    }

    public void groupBanners() {
        // Grouping happens only once. Banners added or changed after the first successful call are
        // not reflected in the map.
        if (bannersMap != null)
            return;

        // If banners is null the map stays null, and a later call will try again.
        if (banners != null) {

            bannersMap = new HashMap<>();

            for (BannerData data : banners) {

                // A list that already exists is extended in place. For types [1, 2, 1] the result
                // is {1: [b0, b2], 2: [b1]}, and each list keeps the original banner order.
                List<BannerData> alist = bannersMap.get(data.type);
                if (alist == null) {
                    alist = new ArrayList<>();
                }
                alist.add(data);

                // Needed only when the list was just created. Re-putting an existing list stores
                // the same reference again.
                bannersMap.put(data.type, alist);

            }

        }

    }

    /**
     * The sample holds one banner with a button and sets no banner type.
     */
    public static OperationData getTestData() {
        String data = "{\"tag\":\"filelist\",\"type\":1,\"banners\":[{\"id\":\"123456789\",\"title\":\"示例应用新年欢乐购\",\"desc\":\"点击一键享受最强福利价格\",\"image\":\"背景或图标图片地址\",\"action\":{\"url\":\"https://www.baidu.com\",\"barcolor\":\"#ffffff\"},\"btns\":[{\"title\":\"去抢购\",\"action\":{\"url\":\"https://www.baidu.com\",\"barcolor\":\"#ffffff\"}}]}]}";
        return GsonParser.fromJson(data, OperationData.class);
    }


}
