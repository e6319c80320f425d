/*
 * Describes one membership feature as a drawable icon id plus a display title, and supplies four
 * fixed catalogues of these entries for the app, refuel, PC and mobile membership views. Each
 * static getter builds its list on the first call, or again whenever it finds the list null or
 * empty, and otherwise returns the same shared ArrayList. Callers get that shared list directly,
 * so one that adds to it changes what later callers see, and one that clears it makes the next
 * call rebuild it. The lists are returned as raw List, so callers cast elements back to Privilege.
 */
package com.melnoro.mindmaster.view.app_view.member;

import com.melnoro.mindmaster.R;

import java.util.ArrayList;
import java.util.List;

public class Privilege {
    /**
     * Display label for the feature; within this class the constructor is its only writer.
     */
    String title;
    /**
     * Drawable resource id from R.drawable, used as the feature's icon.
     */
    int iconId;

    /**
     * Static caches, one per catalogue; each stays null until its getter first runs and then lasts
     * as long as the class is loaded.
     */
    static List<Privilege> mobileList;
    static List<Privilege> allPlatformAppList;
    static List<Privilege> allPlatformRefuelAppList;

    static List<Privilege> allPlatformPcList;


    /**
     * Takes the icon before the title, the reverse of the field order, so new
     * Privilege(R.drawable.ic_member_privilege_ocr, "OCR") sets iconId to the OCR drawable and
     * title to "OCR".
     */
    public Privilege(int icon, String title) {
        this.iconId = icon;
        this.title = title;
    }

    public int getIconId() {
        return iconId;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Builds the 12-entry app catalogue, from the no-watermark entry to the formula-editor entry,
     * in the order callers will iterate it. Because of the isEmpty check, a list that was emptied
     * is refilled rather than returned empty.
     */
    public static List getAllPlatformAppList() {
        if (allPlatformAppList == null || allPlatformAppList.isEmpty()) {
            allPlatformAppList = new ArrayList<>();
            allPlatformAppList.add(new Privilege(R.drawable.ic_member_privilege_no_watermark, "导出无水印"));
            allPlatformAppList.add(new Privilege(R.drawable.ic_member_privilege_poster, "解锁海报风格"));
            allPlatformAppList.add(new Privilege(R.drawable.ic_member_privilege_pen, "触控笔"));
            allPlatformAppList.add(new Privilege(R.drawable.ic_member_privilege_graffiti, "涂鸦(华为平板)"));
            allPlatformAppList.add(new Privilege(R.drawable.ic_member_privilege_remind, "日历提醒"));
            allPlatformAppList.add(new Privilege(R.drawable.ic_member_privilege_voice, "语音输入"));
            allPlatformAppList.add(new Privilege(R.drawable.ic_member_privilege_numbers, "智能编号"));
            allPlatformAppList.add(new Privilege(R.drawable.ic_member_privilege_rainbow, "彩虹色"));
            allPlatformAppList.add(new Privilege(R.drawable.ic_member_privilege_cover, "挖空记忆"));
            allPlatformAppList.add(new Privilege(R.drawable.ic_member_privilege_exports, "多格式导出"));
            allPlatformAppList.add(new Privilege(R.drawable.ic_member_privilege_custom_style, "自定义风格"));
            allPlatformAppList.add(new Privilege(R.drawable.ic_member_privilege_formula, "公式编辑器"));

        }
        return allPlatformAppList;
    }

    /**
     * Same entries and order as getAllPlatformAppList plus a cloud-note entry inserted fourth,
     * right after the pen entry, giving 13 items. The two lists hold separate Privilege objects,
     * so changing one list leaves the other unchanged.
     */
    public static List getAllPlatformRefuelAppList() {
        if (allPlatformRefuelAppList == null || allPlatformRefuelAppList.isEmpty()) {
            allPlatformRefuelAppList = new ArrayList<>();
            allPlatformRefuelAppList.add(new Privilege(R.drawable.ic_member_privilege_no_watermark, "导出无水印"));
            allPlatformRefuelAppList.add(new Privilege(R.drawable.ic_member_privilege_poster, "解锁海报风格"));
            allPlatformRefuelAppList.add(new Privilege(R.drawable.ic_member_privilege_pen, "触控笔"));
            allPlatformRefuelAppList.add(new Privilege(R.drawable.ic_member_privilege_cloudnote, "云笔记"));
            allPlatformRefuelAppList.add(new Privilege(R.drawable.ic_member_privilege_graffiti, "涂鸦(华为平板)"));
            allPlatformRefuelAppList.add(new Privilege(R.drawable.ic_member_privilege_remind, "日历提醒"));
            allPlatformRefuelAppList.add(new Privilege(R.drawable.ic_member_privilege_voice, "语音输入"));
            allPlatformRefuelAppList.add(new Privilege(R.drawable.ic_member_privilege_numbers, "智能编号"));
            allPlatformRefuelAppList.add(new Privilege(R.drawable.ic_member_privilege_rainbow, "彩虹色"));
            allPlatformRefuelAppList.add(new Privilege(R.drawable.ic_member_privilege_cover, "挖空记忆"));
            allPlatformRefuelAppList.add(new Privilege(R.drawable.ic_member_privilege_exports, "多格式导出"));
            allPlatformRefuelAppList.add(new Privilege(R.drawable.ic_member_privilege_custom_style, "自定义风格"));
            allPlatformRefuelAppList.add(new Privilege(R.drawable.ic_member_privilege_formula, "公式编辑器"));
        }
        return allPlatformRefuelAppList;
    }

    /**
     * PC catalogue of 20 entries. It has no poster, pen or watermark entries, adds items such as
     * storage, sync, history, table and OCR, and ends with the ic_member_privilege_more entry.
     */
    public static List getAllPlatformPcList() {
        if (allPlatformPcList == null || allPlatformPcList.isEmpty()) {

            allPlatformPcList = new ArrayList<>();
            allPlatformPcList.add(new Privilege(R.drawable.ic_member_privilege_exports, "多格式导出"));
            allPlatformPcList.add(new Privilege(R.drawable.ic_member_privilege_storage, "超大云存储"));
            allPlatformPcList.add(new Privilege(R.drawable.ic_member_privilege_sync, "多端同步"));
            allPlatformPcList.add(new Privilege(R.drawable.ic_member_privilege_community, "社区特权"));
            allPlatformPcList.add(new Privilege(R.drawable.ic_member_privilege_formula, "公式编辑器"));
            allPlatformPcList.add(new Privilege(R.drawable.ic_member_privilege_gantt, "甘特图"));
            allPlatformPcList.add(new Privilege(R.drawable.ic_member_privilege_table, "表格"));
            allPlatformPcList.add(new Privilege(R.drawable.ic_member_privilege_images, "无损图片"));
            allPlatformPcList.add(new Privilege(R.drawable.ic_member_privilege_print, "高级打印"));
            allPlatformPcList.add(new Privilege(R.drawable.ic_member_privilege_history, "历史版本"));
            allPlatformPcList.add(new Privilege(R.drawable.ic_member_privilege_twoway_links, "双向链接"));
            allPlatformPcList.add(new Privilege(R.drawable.ic_member_privilege_knowledge_domains, "知识图谱"));

            allPlatformPcList.add(new Privilege(R.drawable.ic_member_privilege_rainbow, "彩虹色"));
            allPlatformPcList.add(new Privilege(R.drawable.ic_member_privilege_custom_style, "自定义风格"));
            allPlatformPcList.add(new Privilege(R.drawable.ic_member_privilege_hand_draw, "魔法手绘"));
            allPlatformPcList.add(new Privilege(R.drawable.ic_member_privilege_bg, "自定义背景"));
            allPlatformPcList.add(new Privilege(R.drawable.ic_member_privilege_clipart, "剪贴画"));
            allPlatformPcList.add(new Privilege(R.drawable.ic_member_privilege_styles, "全部样式"));

            allPlatformPcList.add(new Privilege(R.drawable.ic_member_privilege_ocr, "OCR"));
            allPlatformPcList.add(new Privilege(R.drawable.ic_member_privilege_more, "其他功能"));

        }
        return allPlatformPcList;
    }

    /**
     * Mobile catalogue of 17 entries in its own order, starting with exports, poster and rainbow.
     * Its to-do and file-encryption entries appear in none of the other three lists.
     */
    public static List getMobileList() {
        if (mobileList == null || mobileList.isEmpty()) {

            mobileList = new ArrayList<>();
            mobileList.add(new Privilege(R.drawable.ic_member_privilege_exports, "多格式导出"));
            mobileList.add(new Privilege(R.drawable.ic_member_privilege_poster, "解锁海报风格"));
            mobileList.add(new Privilege(R.drawable.ic_member_privilege_rainbow, "彩虹色"));
            mobileList.add(new Privilege(R.drawable.ic_member_privilege_styles, "全部样式"));
            mobileList.add(new Privilege(R.drawable.ic_member_privilege_formula, "公式编辑器"));
            mobileList.add(new Privilege(R.drawable.ic_member_privilege_pen, "触控笔"));
            mobileList.add(new Privilege(R.drawable.ic_member_privilege_voice, "语音输入"));
            mobileList.add(new Privilege(R.drawable.ic_member_privilege_graffiti, "涂鸦(华为平板)"));
            mobileList.add(new Privilege(R.drawable.ic_member_privilege_todo, "待办"));
            mobileList.add(new Privilege(R.drawable.ic_member_privilege_remind, "日历提醒"));
            mobileList.add(new Privilege(R.drawable.ic_member_privilege_community, "社区特权"));
            mobileList.add(new Privilege(R.drawable.ic_member_privilege_no_watermark, "导出无水印"));
            mobileList.add(new Privilege(R.drawable.ic_member_privilege_ocr, "OCR"));
            mobileList.add(new Privilege(R.drawable.ic_member_privilege_encrypt, "文件加密"));
            mobileList.add(new Privilege(R.drawable.ic_member_privilege_numbers, "智能编号"));
            mobileList.add(new Privilege(R.drawable.ic_member_privilege_cover, "挖空记忆"));
            mobileList.add(new Privilege(R.drawable.ic_member_privilege_custom_style, "自定义风格"));

        }
        return mobileList;
    }
}
