/*
 * Holds four mutable static indexes that default to 0 through 3 and that resetIndexes puts back;
 * PERSONAL_INDEX_REFRESH is a fixed 10.
 */
package com.melnoro.mindmaster.view.app_view.file;

public class FileConst {

    public static int PERSONAL_INDEX = 0;
    public static int RECENT_INDEX = 0 + 1;
    public static int CLOUDE_NOTE_INDEX = 0 + 2;
    public static int RECYCLE_BIN_INDEX = 0 + 3;

    public final static int PERSONAL_INDEX_REFRESH = 10;

    public static void resetIndexes() {
        PERSONAL_INDEX = 0;
        RECENT_INDEX = 0 + 1;
        CLOUDE_NOTE_INDEX = 0 + 2;
        RECYCLE_BIN_INDEX = 0 + 3;
    }


}
