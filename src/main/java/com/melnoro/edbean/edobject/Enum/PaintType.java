/*
 * Fill kinds, each carrying a display label. Lookups by label or by ordinal fall back to PT_None
 * when nothing matches.
 */
package com.melnoro.edbean.edobject.Enum;

public enum PaintType {
    PT_None("None"), PT_SolidColor("Solid"), PT_Linear("Linear"), PT_Radial("Radial"),
    PT_Rectangle("Rectangle"), PT_Conical("Conical"), PT_Hatch("Hatch"), PT_Texture("Texture");

    private String label;

    PaintType(String aLabel) {
        label = aLabel;
    }

    public static PaintType[] getAllTypes() {
        return new PaintType[]{PT_None, PT_SolidColor, PT_Linear, PT_Radial,
                PT_Rectangle, PT_Conical, PT_Hatch, PT_Texture};
    }

    public String getStr() {
        return label;
    }

    /**
     * Exact, case-sensitive label match, so "Linear" gives PT_Linear, while "linear" or null gives
     * PT_None.
     */
    public static PaintType paintValue(String label) {
        for (PaintType type :
                PaintType.values()) {
            if (type.getStr().equals(label)) {
                return type;
            }
        }
        return PT_None;
    }

    /**
     * Scans for the constant whose ordinal equals value: 2 gives PT_Linear, while 8 or -1 match
     * nothing and give PT_None.
     */
    public static PaintType value(int value) {
        for (PaintType type :
             PaintType.values()) {
            if (type.ordinal() == value) {
                return type;
            }
        }
        return PT_None;
    }
}
