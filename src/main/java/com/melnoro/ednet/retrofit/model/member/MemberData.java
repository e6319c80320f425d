/*
 * Membership plan option that Gson maps from JSON: texts, a price block, pay channels, renewal
 * flags, an extra rights list, gift lists and a limited-time gift block. Nested static classes
 * model these sub-objects, and RealpriceData formats its prices with the default locale. Most
 * fields are public and mutable; vipPosition, sensorData and serviceParams are private and reached
 * through accessors. LimitedGiftData also writes its subtitle straight into a TextView, as HTML or
 * as plain text.
 */
package com.melnoro.ednet.retrofit.model.member;

import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.NumberFormat;
import java.util.List;
import java.util.Map;

/**
 * 会员模式数据
 *
 */
public class MemberData implements Serializable {

    @SerializedName("type")
    public String type;
    @SerializedName("title")
    public String title;
    @SerializedName("desc")
    public String desc;
    @SerializedName("num")
    public int num;
    @SerializedName("tip")
    public String tip;
    @SerializedName("banner_text")
    public String bannerText;
    @SerializedName("corner_tip")
    public String cornerTip;
    /**
     * realprice stays null when the JSON key is missing, and every formatted price is reached
     * through it.
     */
    @SerializedName("realprice")
    public RealpriceData realprice;

    /**
     * select is public and can also be read through isSelect, but it has no setter, so it can only
     * be changed through the field itself.
     */
    @SerializedName("select")
    public boolean select;//是否选择状态
    @SerializedName("pay_channels")
    public List<String> payChannels;
    @SerializedName("member_type")
    public String memberType;
    @SerializedName("platform")
    public String platform;

    @SerializedName("extra_rights_list")
    public List<RightsDetailData> rightsDetailDataList;

    /**
     * A value read from vip_position is kept as given, while setVipPosition stores its argument
     * shifted by one.
     */
    @SerializedName("vip_position")
    private int vipPosition;

    @SerializedName("sensor_data")
    private Map<String, String> sensorData;
    /**
     * The values are typed Object, so Gson fills them with its generic types; JSON numbers, for
     * example, arrive as Double by default.
     */
    @SerializedName("service_params")
    private Map<String, Object> serviceParams;

    //续费会员
    @SerializedName("is_refuel")
    public boolean isRefuel;
    @SerializedName("order")
    public int order;

    @SerializedName("auto_renewal")
    public boolean isAutoRenewal;//标识是自动续费版本
    @SerializedName("activity_month")
    public int activityMonth;//活动版本月份
    //标识普通
    @SerializedName("normal_month")
    public int normalMonth;
    //另外附加的礼品列表
    @SerializedName("extra_list")
    public List<GiftData> giftList;

    //限定时间礼品
    @SerializedName("extra_act")
    public LimitedGiftData limitedGiftData;

    //根据支付渠道显示对应的文案
    @SerializedName("pay_channels_tip")
    public Map<String, String> payChannelsTip;

    public int getVipPosition() {
        return vipPosition;
    }

    /**
     * Takes a zero-based position and stores position + 1, so passing 0 makes getVipPosition
     * return 1.
     */
    public void setVipPosition(int position) {
        vipPosition = position+1;
    }


    public List<RightsDetailData> getRightsDetailDataList() {
        return rightsDetailDataList;
    }

    public void setRightsDetailDataList(List<RightsDetailData> rightsDetailDataList) {
        this.rightsDetailDataList = rightsDetailDataList;
    }

    public Map<String, String> getSensorData() {
        return sensorData;
    }

    public void setSensorData(Map<String, String> sensorData) {
        this.sensorData = sensorData;
    }

    public Map<String, Object> getServiceParams() {
        return serviceParams;
    }

    public void setServiceParams(Map<String, Object> serviceParams) {
        this.serviceParams = serviceParams;
    }

    /**
     * Returns true only when the list exists and has at least one entry; a null list and an empty
     * list both give false.
     */
    public boolean hasRightsDetail(){
        return rightsDetailDataList!=null&&!rightsDetailDataList.isEmpty();
    }

    public boolean isRefuel() {
        return isRefuel;
    }

    public void setRefuel(boolean refuel) {
        isRefuel = refuel;
    }

    public boolean isSelect() {
        return select;
    }

    /**
     * 权益明细
     */
    public static class RightsDetailData implements Serializable{
        /**
         * Each extra right keeps its title, desc, icon, highlight text and background image as
         * private strings with a getter and a setter.
         */
        @SerializedName("title")
        private String title;

        @SerializedName("desc")
        private String desc;

        @SerializedName("icon")
        private String icon;

        //描述里面需要高亮显示的文字内容
        @SerializedName("highlighttext")
        private String highlighttext;

        @SerializedName("right_bg_img")
        private String rightBgImg;

        public String getDesc() {
            return desc;
        }

        public String getHighlighttext() {
            return highlighttext;
        }

        public String getIcon() {
            return icon;
        }

        public String getRightBgImg() {
            return rightBgImg;
        }

        public String getTitle() {
            return title;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setHighlighttext(String highlighttext) {
            this.highlighttext = highlighttext;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setRightBgImg(String rightBgImg) {
            this.rightBgImg = rightBgImg;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Extra gift entry whose desc, icon URL, name, type and value are all strings. value is not
     * numeric here, so any arithmetic needs parsing first.
     */
    public static class GiftData implements Serializable {
        @SerializedName("desc")
        private String desc;
        @SerializedName("icon_url")
        private String iconUrl;
        @SerializedName("name")
        private String name;
        @SerializedName("type")
        private String type;
        @SerializedName("value")
        private String value;

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }


    /**
     * Limited-time gift block holding header texts, a plain and an HTML subtitle, a gift list and
     * an item size that falls back to defaults when it is zero.
     */
    public static class LimitedGiftData implements Serializable {

        //图标url
        @SerializedName("icon_url")
        private String iconUrl;

        //标题
        @SerializedName("title")
        private String title;
        //子标题
        @SerializedName("sub_title")
        private String subTitle;

        //子标题  html格式
        @SerializedName("sub_title_h5")
        private String subTitleH5;

        @SerializedName("sub_content")
        private String subContent;

        //礼品列表
        @SerializedName("gift_list")
        private List<LimitedGift> limitedGiftList;

        /**
         * item_width and item_height read 0 when their keys are absent, and the getters then
         * substitute defaults.
         */
        @SerializedName("item_width")
        private int item_width;
        @SerializedName("item_height")
        private int item_height;


        public List<LimitedGift> getLimitedGiftList() {
            return limitedGiftList;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getSubContent() {
            return subContent;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public String getTitle() {
            return title;
        }

        /**
         * Walks limitedGiftList in order and returns the giftKey of the first entry whose enable
         * is Boolean.TRUE; an enable that is null or false is skipped. If no entry matches, it
         * returns an empty string. Unlike isEmpty, this loop throws NullPointerException when the
         * list is null, so the list must not be null when this is called.
         */
        public String getDefaultGiftKey() {
            for (LimitedGift limitedGift : limitedGiftList) {
                if (Boolean.TRUE.equals(limitedGift.enable)) {
                    return limitedGift.giftKey;
                }
            }
            return "";
        }

        /**
         * Treats a null list the same as an empty one.
         */
        public boolean isEmpty() {
            return limitedGiftList == null || limitedGiftList.size() == 0;
        }

        public int getItemWidth() {
            // A width of zero falls back to 300 + 15 = 315. Any other value, negatives included,
            // is returned unchanged.
            return item_width == 0 ? 300 + 15 : item_width;
        }

        public int getItemHeight() {
            // A height of zero falls back to 80; any other value passes through unchanged.
            return item_height == 0 ? 80 : item_height;
        }

        //兼容处理
        public void setSubTitle(TextView textView) {
            // Despite its name, this method writes into the given view rather than into a field. A
            // null view is ignored.
            if (null == textView) {
                return;
            }
            //兼容处理
            if (TextUtils.isEmpty(subTitleH5)) {
                // When there is no HTML subtitle, the plain subTitle is set as the text instead.
                textView.setText(subTitle);
            } else {
                // From API 24 (N), fromHtml requires a flags argument. FROM_HTML_MODE_LEGACY keeps
                // the behaviour of the single-argument call used on older devices in the branch
                // below.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    textView.setText(Html.fromHtml(subTitleH5, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    textView.setText(Html.fromHtml(subTitleH5));
                }
            }
        }
    }


    /**
     * One selectable gift with a normal and a selected image, a key, and a nullable Boolean enable
     * that getDefaultGiftKey checks.
     */
    public static class LimitedGift implements Serializable {
        //普通状态
        @SerializedName("img_url")
        private String img_url;
        //选中状态
        @SerializedName("img_url_sel")
        private String img_url_sel;

        @SerializedName("gift_key")
        private String giftKey;

        //是否默认
        @SerializedName("enable")
        private Boolean enable;


        public Boolean getEnable() {
            return enable;
        }

        public String getGiftKey() {
            return giftKey;
        }

        public String getImg_url() {
            return img_url;
        }


        public String getImg_url_sel() {
            return img_url_sel;
        }
    }


    /**
     * Price block stored as floats. Its getters return either the raw float or a string made by
     * NumberFormat.getInstance() for the default locale.
     */
    public static class RealpriceData implements Serializable {

        @SerializedName("price")
        public float price;
        @SerializedName("normal_price")
        public float normalPrice;
        @SerializedName("discount")
        public float discount;
        @SerializedName("unitprice")
        public String unitprice;
        //折扣描述
        @SerializedName("description")
        public String description;

        public float getNormalPriceFloat() {
            return normalPrice;
        }

        public float getPriceFloat() {
            return price;
        }

        /**
         * The default locale format groups thousands and rounds to at most three fraction digits.
         * A discount of 0.85f therefore prints as 0.85 even though the float widens to
         * 0.8500000238..., and 1234.5f prints as 1,234.5 in an English locale but 1.234,5 in a
         * German one.
         */
        public String getDiscount() {
            return NumberFormat.getInstance().format(discount);
        }

        public String getNormalPrice() {
            return NumberFormat.getInstance().format(normalPrice);
        }

        public String getPrice() {
            return NumberFormat.getInstance().format(price);
        }
    }
}
