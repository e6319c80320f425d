/*
 * Lists the stroke shape kinds by integer index, which EDGraffitiStroke writes and reads as its
 * PathType attribute.
 */
package com.melnoro.edbean.edobject.image_graffiti;

public enum PathType {
    Line(0),
    RECTANGLE(1),//矩形
    ELLIPSE(2),//椭圆
    ERASER(3);//橡皮

    int index;

    PathType(int index) {
        this.index = index;
    }

    public static PathType[] allValues() {
        return new PathType[]{Line, RECTANGLE, ELLIPSE, ERASER};
    }


    /**
     * An unmatched index, for example -1 or 4, yields Line.
     */
    public static PathType getType(int index) {
        for (PathType pathType : values()) {
            if (pathType.index == index)
                return pathType;
        }
        return Line;
    }
}
