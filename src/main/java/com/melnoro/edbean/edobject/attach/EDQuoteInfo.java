/*
 * Holds one citation entry: eight string fields, a number and an icon point, with Gson names for
 * JSON mapping. Each string setter turns null into "", so values set through them stay non-null
 * and the sheet's save code can call isEmpty() on the getters directly. clone() returns a copy
 * with its own icon point, so moving one copy's icon leaves the other where it was.
 */
package com.melnoro.edbean.edobject.attach;

import android.graphics.PointF;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class EDQuoteInfo implements Cloneable{
    @SerializedName("title")
    private String mTitle = "";          // 标题
    @SerializedName("content")
    private String mText = "";          // 内容
    @SerializedName("url")
    private String mAddress = "";        // 超链接地址
    @SerializedName("date")
    private String mDate = "";    // 引用时间
    @SerializedName("web_anchor")
    private String mAnchor = "";        // 网页锚点
    @SerializedName("type")
    private String mType = "";              // 引用类型
    @SerializedName("website")
    private String mWebsite = "";        // 网站
    @SerializedName("icon")
    private String mIconUrl = ""; // 图标URL
    @SerializedName("id")
    private int mNumber = 0;         // 引用编号
    /**
     * Created once and changed in place by setIconPos; clone copies its coordinates rather than
     * sharing the object.
     */
    private final PointF mIconPos = new PointF(0, 0);

    public String getAddress() {
        return mAddress;
    }

    public String getAnchor() {
        return mAnchor;
    }

    public String getDate() {
        return mDate;
    }

    /**
     * Returns the live point, not a copy; changing its x or y moves this quote's icon.
     */
    public PointF getIconPos() {
        return mIconPos;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    /**
     * The int field is widened to long; the sheet compares it with long arguments such as
     * containsNumber(long).
     */
    public long getNumber() {
        return mNumber;
    }

    public String getText() {
        return mText;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getType() {
        return mType;
    }

    public String getWebsite() {
        return mWebsite;
    }

    /**
     * Only title, text, address and date count; a quote with just a website, icon URL, anchor or
     * type still reports empty, and copyFromFiltered drops it.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(mTitle) && TextUtils.isEmpty(mText) && TextUtils.isEmpty(mAddress) && TextUtils.isEmpty(mDate);
    }

    public void setAddress(String mAddress) {
        // Null becomes "" here and in each string setter below.
        this.mAddress = (mAddress != null ?  mAddress : "");
    }

    public void setAnchor(String mAnchor) {
        this.mAnchor = (mAnchor != null ? mAnchor : "");
    }

    public void setDate(String mDate) {
        this.mDate = (mDate != null ? mDate : "");
    }

    public void setIconPos(float x, float y) {
        mIconPos.set(x, y);
    }

    public void setIconUrl(String mIconUrl) {
        this.mIconUrl = (mIconUrl != null ? mIconUrl : "");
    }

    public void setNumber(int mNumber) {
        this.mNumber = mNumber;
    }

    public void setText(String mText) {
        this.mText = (mText != null ? mText : "");
    }

    public void setTitle(String mTitle) {
        this.mTitle = (mTitle != null ? mTitle : "");
    }

    public void setType(String mType) {
        this.mType = (mType != null ? mType : "");
    }

    public void setWebsite(String mWebsite) {
        this.mWebsite = (mWebsite != null ? mWebsite : "");
    }

    @Override
    public String toString() {
        // Anchor, type and icon position are left out, so two quotes that print the same can still
        // differ in those fields.
        return "EDQuoteInfo{" +
               "mTitle='" + mTitle + '\'' +
               ", mText='" + mText + '\'' +
               ", mAddress='" + mAddress + '\'' +
               ", mDate='" + mDate + '\'' +
               ", mWebsite='" + mWebsite + '\'' +
               ", mIconUrl='" + mIconUrl + '\'' +
               ", mNumber=" + mNumber +
               '}';
    }

    @Override
    public EDQuoteInfo clone() {
        EDQuoteInfo di = new EDQuoteInfo();
        di.mTitle = this.mTitle;
        di.mText = this.mText;
        di.mAddress = this.mAddress;
        di.mDate = this.mDate;
        di.mAnchor = this.mAnchor;
        di.mType = this.mType;
        di.mWebsite = this.mWebsite;
        di.mIconUrl = this.mIconUrl;
        di.mNumber = this.mNumber;
        // Copies coordinates into the new object's own point; the strings are shared, which is
        // harmless because String is immutable.
        di.mIconPos.set(this.mIconPos);
        return di;
    }
}
