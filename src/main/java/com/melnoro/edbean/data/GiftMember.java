/*
 * Bundles a gift code with a value, unit and platform, all set only by the constructor, with no
 * accessors here.
 */
package com.melnoro.edbean.data;

public class GiftMember {
    String code; // 礼品码
    int value;
    String unit;
    String platform;

    public GiftMember(int value, String unit, String code, String platform) {
        this.value = value;
        this.unit = unit;
        this.code = code;
        this.platform = platform;
    }
}
