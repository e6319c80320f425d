/*
 * Holds one saved version record with its metadata, image and signature strings. The constructor
 * fills the core fields, and the svg zip fields and page count are set afterwards through setters.
 */
package com.melnoro.edbean.data;

public class WorkVersion {
    int id;
    int objId;
    String mindObj;
    int exp;
    String sign;
    int size;
    String create_at;
    String description;
    String img;
    String img_sign;
    String img_up_sign;
    String accessId;


    String svg_zip;
    String svg_zip_sign;
    String zip_up_sign;
    int page_num;

    public String getCreateAt() {
        return create_at;
    }

    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    public int getObjId() {
        return objId;
    }

    /**
     * Arguments come in a different order from the fields: objId is first, while id and create_at
     * come tenth and eleventh. Both ids are ints, so swapping their positions still compiles.
     */
    public WorkVersion(int objId, String mindObj, int exp, String sign, int size, String description, String img,
                       String img_sign, String img_up_sign, int id, String create_at, String accessId) {

        this.objId = objId;
        this.mindObj = mindObj;
        this.exp = exp;
        this.sign = sign;
        this.size = size;
        this.description = description;
        this.img = img;
        this.img_sign = img_sign;
        this.img_up_sign = img_up_sign;

        this.id = id;
        this.create_at = create_at;
        this.accessId = accessId;
    }

    /**
     * Stays 0 until this is called.
     */
    public void setPageNum(int page_num) {
        this.page_num = page_num;
    }

    public void setSvgZip(String svg_zip) {
        this.svg_zip = svg_zip;
    }

    public void setSvgZipSign(String svg_zip_sign) {
        this.svg_zip_sign = svg_zip_sign;
    }

    public void setZipUpSign(String zip_up_sign) {
        this.zip_up_sign = zip_up_sign;
    }
}
