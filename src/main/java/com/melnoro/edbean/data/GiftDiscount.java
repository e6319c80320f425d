package com.melnoro.edbean.data;

public class GiftDiscount {
    /**
     * Stored as float, although only 0 and 1 are described. How value is read depends on type.
     */
    float type; // 0-满减 1-折扣
    int value; // 一个大于1的整数，表示满减金额或者折扣力度
    int exp; // 过期时间
    String product; // monthly, annual
    int product_type; // 类型 1-专业版 2-画图版
    String code; // 折扣码
    /**
     * @param type         0-满减 1-折扣
     * @param value        一个大于1的整数，表示满减金额或者折扣力度
     * @param exp          过期时间
     * @param product      monthly, annual
     * @param product_type 类型 1-专业版 2-画图版
     * @param code         折扣码
     */
    public GiftDiscount(float type, int value, int exp, String product, int product_type, String code) {
        // Stores the arguments as given, with no range or null checks.
        this.type = type;
        this.value = value;
        this.exp = exp;
        this.product = product;
        this.product_type = product_type;
        this.code = code;
    }
}
