/*
 * Lists the two canvas kinds, plain and image-backed, each with an integer index used for lookup.
 */
package com.melnoro.edbean.edobject.image_graffiti;

public enum GraffitiType {
    //画布类型（普通画布，图片画布
    PURE_GRAFFITI(0),//画布
    IMAGE_WITH_GRAFFITI(1);


    int index;

    GraffitiType(int index) {
        this.index = index;
    }

    public static GraffitiType[] allValues() {
        return new GraffitiType[]{PURE_GRAFFITI, IMAGE_WITH_GRAFFITI};
    }

    /**
     * Scans the constants for a matching index; an unknown value such as 5 falls back to
     * PURE_GRAFFITI.
     */
    public static GraffitiType getType(int index) {
        for (GraffitiType graffitiType : values()) {
            if (graffitiType.index() == index) {
                return graffitiType;
            }
        }
        return PURE_GRAFFITI;
    }

    public int index() {
        return index;
    }
}
