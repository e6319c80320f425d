/*
 * Pen cap styles with text labels. The two getCap overloads resolve either a label or an ordinal
 * to a constant, returning NONE when nothing matches.
 */
package com.melnoro.edbean.edobject.Enum;

public enum PenCapStyle {
    NONE("None"), FLAT_CAP("Flat"), SQUARE_CAP("Square"), ROUND_CAP("Round"),
    MPEN_CAP_STYLE("MPenCap");

    String type;

    PenCapStyle(String aType) {
        type = aType;
    }

    public static PenCapStyle[] getAllStyles() {
        return new PenCapStyle[]{NONE, FLAT_CAP, SQUARE_CAP, ROUND_CAP,
                MPEN_CAP_STYLE};
    }

    /**
     * Exact, case-sensitive match on the label, so "Round" gives ROUND_CAP and "round" gives NONE.
     */
    public static PenCapStyle getCap(String aType) {
        for (PenCapStyle style :
                PenCapStyle.values()) {
            if (style.getStyle().equals(aType)) {
                return style;
            }
        }
        return NONE;
    }

    public String getStyle() {
        return type;
    }

    /**
     * Ordinal lookup: 3 gives ROUND_CAP, and 5 or a negative index gives NONE.
     */
    public static PenCapStyle getCap(int index) {
        for (PenCapStyle style :
                PenCapStyle.values()) {
            if (style.ordinal() == index) {
                return style;
            }
        }
        return NONE;
    }
}
