/*
 * Lists labelled user actions, each constant holding a fixed Chinese description that getInfo
 * returns. Labels starting "页面-" name on-page operations, and those starting "快捷键-" name keyboard
 * shortcuts. getAllInfos hands back every constant in declaration order.
 */
package com.melnoro.aspect;

public enum CustomInfo {
    /**
     * Suffix numbers match ordinals, so INFO_n.ordinal() is n; INFO_0 is the only constant whose
     * label is empty.
     */
    INFO_0(""),
    /**
     * Labels are not unique: INFO_1 and INFO_44 carry the same text, so a label alone cannot
     * identify a constant.
     */
    INFO_1("页面-切换页面主题样式"),
    INFO_2("页面-点击语音识别"),
    INFO_3("页面-点击多页面"),
    INFO_4("页面-点击添加同级主题"),
    INFO_5("页面-点击添加子主题"),
    INFO_6("页面-点击添加标注"),
    INFO_7("页面-点击添加概要"),
    INFO_8("页面-点击导出"),
    INFO_9("页面-点击加号"),
    INFO_10("页面-点击样式"),
    INFO_11("页面-点击重做"),
    INFO_12("页面-点击撤销"),
    INFO_13("页面-切换大纲"),
    INFO_14("页面-点击文本加粗"),
    INFO_15("页面-点击文本斜体"),
    INFO_16("页面-点击文本下划线"),
    INFO_17("页面-点击文本删除线"),
    INFO_18("页面-点击文本颜色"),
    INFO_19("页面-点击文本背景色"),
    INFO_20("页面-点击文本清除样式"),
    INFO_21("页面-点击文本上标"),
    INFO_22("页面-点击文本下标"),
    INFO_23("页面-点击保存文档"),
    INFO_24("页面-点击切换编辑模式"),
    INFO_25("页面-点击停止AI识别"),
    INFO_26("页面-点击返回"),
    INFO_27("页面-点击更多菜单"),

    /**
     * INFO_28 to INFO_80 cover inserting images, default text style, layout and branch styling,
     * expanding and collapsing, and edits such as notes, attachments, links, OCR and reminders.
     */
    INFO_28("页面-插入剪贴画"),
    INFO_29("页面-选取图片"),
    INFO_30("页面-拍照"),
    INFO_31("页面-插入图片"),
    INFO_32("页面-插入图标"),
    INFO_33("页面-调大默认字号样式"),
    INFO_34("页面-调小默认字号样式"),
    INFO_35("页面-修改默认字体样式加粗"),
    INFO_36("页面-修改默认字体样式斜体"),
    INFO_37("页面-修改默认字体样式下划线"),
    INFO_38("页面-修改默认字体样式删除线"),
    INFO_39("页面-修改默认字体样式居中"),
    INFO_40("页面-设置默认文本颜色|背景"),
    INFO_41("页面-设置主题风格颜色系"),
    INFO_42("页面-修改图片位置"),
    INFO_43("页面-调整主题宽度"),
    INFO_44("页面-切换页面主题样式"),
    INFO_45("页面-切换布局"),
    INFO_46("页面-修改分支连接线样式"),
    INFO_47("页面-修改分支编号"),
    INFO_48("页面-设置背景颜色"),
    INFO_49("页面-设置背景图片"),
    INFO_50("页面-移除背景"),
    INFO_51("页面-设置手写模式"),
    INFO_52("页面-切换彩虹色"),
    INFO_53("页面-切换主题形状"),
    INFO_54("页面-设置线条颜色"),
    INFO_55("页面-设置主题填充色"),
    INFO_56("页面-设置分支填充色"),
    INFO_57("页面-设置分支线条色"),
    INFO_58("页面-修改分支连接线线宽"),
    INFO_59("页面-重置字体样式"),
    INFO_60("页面-点击触控笔"),
    INFO_61("页面-调大字号"),
    INFO_62("页面-调小字号"),
    INFO_63("页面-点击展开范围整个导图"),
    INFO_64("页面-点击展开范围当前主题"),
    INFO_65("页面-点击展开一层"),
    INFO_66("页面-点击折叠一层"),
    INFO_67("页面-点击逐个展开"),
    INFO_68("页面-点击折叠全部"),
    INFO_69("页面-点击展开全部"),
    INFO_70("页面-编辑注释"),
    INFO_71("页面-编辑留言"),
    INFO_72("页面-编辑附件"),
    INFO_73("页面-编辑超链接"),
    INFO_74("页面-编辑涂鸦"),
    INFO_75("页面-编辑公式"),
    INFO_76("页面-使用OCR"),
    INFO_77("页面-使用PDF扫描"),
    INFO_78("页面-添加待办"),
    INFO_79("页面-添加日历提醒"),
    INFO_80("页面-点击切换大纲模式"),

    /**
     * The last five constants, INFO_81 to INFO_85, label keyboard shortcut actions.
     */
    INFO_81("快捷键-添加父主题"),
    INFO_82("快捷键-主题加粗"),
    INFO_83("快捷键-主题斜体"),
    INFO_84("快捷键-主题下划线"),
    INFO_85("快捷键-下一个页面"),

    /**
     * The lone semicolon ends the constant list after the trailing comma, so the field and methods
     * can follow.
     */
    ;

    /**
     * Final and set once by the constructor, so each constant's label is fixed for the life of the
     * process.
     */
    private final String info;

    CustomInfo(String info) {
        this.info = info;
    }

    /**
     * Builds a fresh array on each call, so callers may change it freely. It holds 86 entries with
     * INFO_i at index i, matching values(). A new constant must also be added here, or it will be
     * missing from the result.
     */
    public static CustomInfo[] getAllInfos() {
        return new CustomInfo[]{
                INFO_0,
                INFO_1,
                INFO_2,
                INFO_3,
                INFO_4,
                INFO_5,
                INFO_6,
                INFO_7,
                INFO_8,
                INFO_9,
                INFO_10,
                INFO_11,
                INFO_12,
                INFO_13,
                INFO_14,
                INFO_15,
                INFO_16,
                INFO_17,
                INFO_18,
                INFO_19,
                INFO_20,
                INFO_21,
                INFO_22,
                INFO_23,
                INFO_24,
                INFO_25,
                INFO_26,
                INFO_27,
                INFO_28,
                INFO_29,
                INFO_30,
                INFO_31,
                INFO_32,
                INFO_33,
                INFO_34,
                INFO_35,
                INFO_36,
                INFO_37,
                INFO_38,
                INFO_39,
                INFO_40,
                INFO_41,
                INFO_42,
                INFO_43,
                INFO_44,
                INFO_45,
                INFO_46,
                INFO_47,
                INFO_48,
                INFO_49,
                INFO_50,
                INFO_51,
                INFO_52,
                INFO_53,
                INFO_54,
                INFO_55,
                INFO_56,
                INFO_57,
                INFO_58,
                INFO_59,
                INFO_60,
                INFO_61,
                INFO_62,
                INFO_63,
                INFO_64,
                INFO_65,
                INFO_66,
                INFO_67,
                INFO_68,
                INFO_69,
                INFO_70,
                INFO_71,
                INFO_72,
                INFO_73,
                INFO_74,
                INFO_75,
                INFO_76,
                INFO_77,
                INFO_78,
                INFO_79,
                INFO_80,
                INFO_81,
                INFO_82,
                INFO_83,
                INFO_84,
                INFO_85,
        };
    }

    /**
     * Returns the label as declared, including the empty text of INFO_0.
     */
    public String getInfo() {
        return info;
    }
}
