/*
 * Describes one bubble menu entry, created only through newBuilder(flag): the flag is fixed when
 * the Builder is made, chained setters fill the two icons, text id, resident flag and click
 * listener, and build copies them into a new instance. BubbleMenuAdapter reads the icon, text id
 * and click listener when it binds a row.
 */
package com.melnoro.edbean.view.bubble;

import android.view.View;

import androidx.annotation.DrawableRes;

public class BubbleMenuItemData {
    @DrawableRes
    private int menuIcon;
    @DrawableRes
    private int menuIconInEdit;

    /**
     * Read by BubbleMenuAdapter and passed to ApplicationHolder.getString when a row is bound.
     */
    private int menuText;
    private int menuType;
    /**
     * A long because several flags in labelForFlag exceed the int range, up to 8796093022208.
     */
    private long menuFlag;

    private boolean isResident;

    private View.OnClickListener menuClickListener;

    /**
     * Maps one menu flag to its Chinese label by exact comparison; every listed flag is a single
     * power of two, so a combined mask such as 3L, or any unlisted value, returns notuse.
     * 134217728L and 2199023255552L both map to the same label.
     */
    public static String labelForFlag(long flag) {
        if (flag == 1L) return "脑图AI";
        if (flag == 16777216L) return "图片优化";
        if (flag == 2L) return "编辑";
        if (flag == 134217728L) return "涂鸦";
        if (flag == 4L) return "克隆";
        if (flag == 8L) return "删除";
        if (flag == 16L) return "格式刷";
        if (flag == 32L) return "复制";
        if (flag == 64L) return "粘贴";
        if (flag == 128L) return "下钻";
        if (flag == 32768L) return "上钻";
        if (flag == 65536L) return "折叠";
        if (flag == 131072L) return "展开";
        if (flag == 16384L) return "查看图片";
        if (flag == 4194304L) return "下载图片";
        if (flag == 256L) return "超链接";
        if (flag == 512L) return "附件";
        if (flag == 1024L) return "留言";
        if (flag == 2048L) return "注释";
        if (flag == 4096L) return "设为待办";
        if (flag == 262144L) return "取消待办";
        if (flag == 8192L) return "日历提醒";
        if (flag == 524288L) return "删除当前";
        if (flag == 1048576L) return "公式";
        if (flag == 8388608L) return "清除样式";
        if (flag == 33554432L) return "样式设置";
        if (flag == 67108864L) return "插入元素";
        if (flag == 536870912L) return "解释";
        if (flag == 1073741824L) return "智能助手";
        if (flag == 4294967296L) return "AI绘画";
        if (flag == 8589934592L) return "智能注释";
        if (flag == 68719476736L) return "翻译";
        if (flag == 17179869184L) return "润色";
        if (flag == 34359738368L) return "精简";
        if (flag == 2147483648L) return "帮我思考";
        if (flag == 268435456L) return "听导图";
        if (flag == 137438953472L) return "取消挖空";
        if (flag == 274877906944L) return "全部取消";
        if (flag == 549755813888L) return "挖空";
        if (flag == 1099511627776L) return "云笔记";
        if (flag == 2199023255552L) return "涂鸦";
        if (flag == 4398046511104L) return "加主题";
        if (flag == 8796093022208L) return "加子主题";
        return "notuse";
    }

    public static Builder newBuilder(long menuFlag) {
        return new Builder(menuFlag);
    }

    public int getMenuText() {
        return menuText;
    }

    public int getMenuIcon() {
        return menuIcon;
    }

    public boolean isResident() {
        return isResident;
    }

    public View.OnClickListener getMenuClickListener() {
        return menuClickListener;
    }

    public int getMenuType() {
        return menuType;
    }

    /**
     * Instances start with menuType 0, because the private constructor never copies it and the
     * Builder has no setter for it.
     */
    public void setMenuType(int menuType) {
        this.menuType = menuType;
    }

    public int getMenuIconInEdit() {
        return menuIconInEdit;
    }

    public long getMenuFlag() {
        return menuFlag;
    }

    /**
     * The Builder is not kept, so setter calls made after build do not change this instance.
     */
    private BubbleMenuItemData(Builder builder) {
        menuIcon = builder.menuIcon;
        menuIconInEdit = builder.menuIconInEdit;
        isResident = builder.isResident;
        menuText = builder.menuText;
        menuClickListener = builder.menuClickListener;
        menuFlag = builder.menuFlag;
    }


    /**
     * Its constructor is private, so instances come only from newBuilder; build can be called more
     * than once, and each call returns a separate instance with the values set so far.
     */
    public static final class Builder {
        private int menuIcon;
        @DrawableRes
        private int menuIconInEdit;

        private int menuText;
        private long menuFlag;

        private boolean isResident;

        private View.OnClickListener menuClickListener;


        private Builder(long menuFlag) {
            this.menuFlag = menuFlag;
        }


        public Builder setMenuIcon(@DrawableRes int val) {
            menuIcon = val;
            return this;
        }

        public Builder setMenuIconInEdit(@DrawableRes int val) {
            menuIconInEdit = val;
            return this;
        }

        public Builder setResident(boolean val) {
            isResident = val;
            return this;
        }

        public Builder setMenuText(int val) {
            menuText = val;
            return this;
        }

        public Builder setMenuClickListener(View.OnClickListener val) {
            menuClickListener = val;
            return this;
        }

        public BubbleMenuItemData build() {
            return new BubbleMenuItemData(this);
        }
    }
}
