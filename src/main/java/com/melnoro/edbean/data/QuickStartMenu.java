/*
 * Pairs an icon resource id, a label and an action code for one quick-start menu entry; all three
 * are fixed at construction and only read afterwards.
 */
package com.melnoro.edbean.data;

public class QuickStartMenu {
    private int iconResId; // 图标资源ID
    private String name;   // 名称
    private int action;    // 动作

    // 构造函数
    public QuickStartMenu(int iconResId, String name, int action) {
        this.iconResId = iconResId;
        this.name = name;
        this.action = action;
    }

    // Getter 方法
    public int getAction() {
        return action;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getName() {
        return name;
    }
}
