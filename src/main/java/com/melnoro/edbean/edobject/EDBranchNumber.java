/*
 * Defines integer codes for branch number styles (0 to 8) and number positions (0 to 2), with
 * helpers that turn out-of-range values into 0 and give a Chinese label for a position.
 * EDBranchFormat calls the clamp helpers when numbering is set or restored from undo.
 */
package com.melnoro.edbean.edobject;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class EDBranchNumber {

    public static final int eNumS_None = 0;
    public static final int eNumS_Number = 1;
    public static final int eNumS_UpperRoman = 2;
    public static final int eNumS_LowerRoman = 3;
    public static final int eNumS_UpperCase = 4;
    public static final int eNumS_LowerCase = 5;
    public static final int eNumS_Number_With_Brackets = 6;
    public static final int eNumS_Number_With_Circle = 7;
    public static final int eNumS_Chinese_Number = 8;
    public static final int BRANCH_NUM_STYLE_MAX = 8;
    public static final int eNumP_Default = 0;
    public static final int eNumP_Top = 1;
    public static final int eNumP_Bottom = 2;
    /**
     * Shares 0 with eNumP_Default, so a stored 0 means both.
     */
    public static final int eNumP_Middle = 0;
    public static final int BRANCH_NUM_LEVEL_MAX = 5;

    public EDBranchNumber() {
    }


    /**
     * E.g. 2 stays 2, while 3 or -1 becomes 0.
     */
    public static int clampPosition(int position) {
        if (position >= 0 && position <= 2) {
            return position;
        } else {
            return 0;
        }
    }

    /**
     * 1 gives the top label and 2 the bottom label; every other value, out-of-range ones included,
     * gives the centred label.
     */
    public static String getPositionName(int position) {
        String name = "居中";
        if (position == 1) {
            name = "居上";
        } else if (position == 2) {
            name = "居下";
        }

        return name;
    }

    /**
     * The upper bound matches BRANCH_NUM_STYLE_MAX; e.g. 9 becomes 0, which hasNumberStyle treats
     * as no numbering.
     */
    public static int clampStyle(int style) {
        if (style >= 0 && style <= 8) {
            return style;
        } else {
            return 0;
        }
    }

    /**
     * These annotations have no members and source retention, so they carry no values and are
     * dropped at compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface NumberStyle{

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface EDNumberPosition{

    }
}
