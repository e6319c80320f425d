/*
 * Lists the kinds of template list, each tagged with its ordinal, and maps an integer back to a
 * kind.
 */
package com.melnoro.mindmaster.view.app_view.community.template_list;

public enum ListType {
    NORMAL,//0
    Commend,//1
    Focus,//2
    PersonalWork,//3
    TOPIC,//4
    TAG,//5
    WEEK_HOT,//6
    SEARCH,//7
    BOUGHT,//8
    SELF_WORK,//9

    ;
    public static ListType[] getAll() {
        return new ListType[]{NORMAL, Commend, Focus, PersonalWork, TOPIC, TAG, WEEK_HOT, SEARCH, BOUGHT, SELF_WORK};
    }

    /**
     * Indexes outside 0 to 9 fall back to NORMAL, so 12 gives NORMAL.
     */
    public static ListType getType(int index) {
        if (index >= NORMAL.ordinal() && index <= SELF_WORK.ordinal()) {
            return values()[index];
        }
        return NORMAL;
    }

}
