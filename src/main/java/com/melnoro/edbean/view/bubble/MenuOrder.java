/*
 * One entry of the bubble menu's saved order, holding a menu type (MENU_NORMAL or MENU_AI), a long
 * flag and whether the entry is among the shown items; MenuSortHelper builds these lists and
 * stores them as JSON.
 */
package com.melnoro.edbean.view.bubble;

public class MenuOrder {

    public static final int MENU_ALL = 0;
    public static final int MENU_NORMAL = 1;
    public static final int MENU_AI = 2;

    private int menuType;          // ai菜单button, 1 normal. 2 AI

    private long flag;             // 标识

    private boolean isShow;        // 常用菜单是否显示

    private long matedFlag;        // 处理选中AI菜单，需要联动的另一个菜单项

    public MenuOrder(int menuType, long flag, boolean isShow) {

        this.menuType = menuType;
        this.flag = flag;
        this.isShow = isShow;
    }

    public long getFlag() {
        return flag;
    }

    /**
     * Derives the linked flag from flag instead of reading the matedFlag field. Three flags map to
     * a partner, for example 128 gives 32768, and every other flag gives -1.
     */
    public long getMatedFlag() {

        if (flag == 4096L) {
            return 262144L;
        } else if (flag == 128L) {
            return 32768L;
        } else if (flag == 65536L) {
            return 131072L;
        }
        return -1;
    }

    public int getMenuType() {
        return menuType;
    }

    public boolean isShow() {
        return isShow;
    }
}
