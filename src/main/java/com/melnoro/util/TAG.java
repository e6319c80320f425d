/*
 * Holds string constants used as tag names. Each value equals its field name except KOTTER, whose
 * value is lowercase.
 */
package com.melnoro.util;

public class TAG {
    public static final String COMMUNITY = "COMMUNITY";
    public static final String BOARDEVENT = "BOARDEVENT";
    public static final String MATRIXGRAPH = "MATRIXGRAPH";
    public static final String KOTTER = "kotter";
    public static final String STATISTICSAPPEVENT = "STATISTICSAPPEVENT";
    public static final String WIDGETS = "WIDGETS";
    public static final String QUOTE = "QUOTE";
    public static final String EXPORT_SET = "EXPORT_SET";


}
