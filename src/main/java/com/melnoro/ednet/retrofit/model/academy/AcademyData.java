/*
 * Gson model for an academy entry: link type and context, product, name, two photo strings and
 * cover dimensions, mapped from snake_case JSON keys. Extending BaseData adds code and info, so
 * BaseResponse.getErrorMsg can take info from it.
 */
package com.melnoro.ednet.retrofit.model.academy;

import com.melnoro.ednet.retrofit.model.BaseData;
import com.google.gson.annotations.SerializedName;

public class AcademyData extends BaseData {
    @SerializedName("link_type")
    private int linkType;
    /**
     * Every field here is private, so it is read and written only through the getters and setters
     * below.
     */
    @SerializedName("link_ctx")
    private String linkCtx;
    @SerializedName("product")
    private String product;
    @SerializedName("name")
    private String name;
    @SerializedName("photo")
    private String photo;
    @SerializedName("photo_2")
    private String photo2;
    /**
     * Cover width and height stay 0 when the JSON omits them, since Gson leaves primitive fields
     * at their defaults.
     */
    @SerializedName("cover_width")
    private int coverWidth;
    @SerializedName("cover_height")
    private int coverHeight;

    public int getCoverHeight() {
        return coverHeight;
    }

    public int getCoverWidth() {
        return coverWidth;
    }

    public String getLinkCtx() {
        return linkCtx;
    }

    public int getLinkType() {
        return linkType;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public String getPhoto2() {
        return photo2;
    }

    public String getProduct() {
        return product;
    }

    public void setCoverHeight(int coverHeight) {
        this.coverHeight = coverHeight;
    }

    public void setCoverWidth(int coverWidth) {
        this.coverWidth = coverWidth;
    }

    public void setLinkCtx(String linkCtx) {
        this.linkCtx = linkCtx;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setPhoto2(String photo2) {
        this.photo2 = photo2;
    }

    public void setProduct(String product) {
        this.product = product;
    }
}
