/*
 * Lists the app's display languages, each with a short code, a native-language name, a Locale, a
 * numeric id and a language tag. The lookups exitType, getDesc and getType scan values() and
 * compare the short code from getStr() with case-sensitive equals. They therefore match strings
 * such as "KO" or "TW", but not tags such as "ko" or "zh-tw". A miss yields false in exitType and
 * falls back to EN in getDesc and getType. getLanguageInChinese keeps its own list of codes apart
 * from the constants.
 */
package com.melnoro.eddata2.entity;

import java.util.Locale;

public enum AreaType {
    CN("CN", "简体中文", Locale.SIMPLIFIED_CHINESE, 2, "zh-cn"),
    EN("EN", "English", Locale.ENGLISH, 1, "en"),
    FR("FR", "Français", Locale.FRANCE, 11, "fr"),
    DE("DE", "Deutsch", Locale.GERMAN, 10, "de"),
    JP("JP", "日本語", Locale.JAPAN, 4, "ja"),
    ES("ES", "Español", new Locale("es", "ES"), 8, "es-ES"),
    RU("RU", "Русский", new Locale("ru", "RU"), 18, "ru"),
    /**
     * The short code is "KO", not the constant's name "KR", so getType("KR") finds nothing and
     * returns EN.
     */
    KR("KO", "대한민국", Locale.KOREA, 5, "ko"),
    PT("PT", "Português", new Locale("pt", "PT"), 3, "pt"),
    IT("IT", "Italiano", Locale.ITALIAN, 12, "it"),
    /**
     * The Locale here uses the language code "in", while the tag in langStr is "id".
     */
    ID("ID", "Bahasa Indonesia", new Locale("in", "ID"), 27, "id"),
    TW("TW", "繁體中文",Locale.TRADITIONAL_CHINESE,28,"zh-tw");
    private final String code;
    private final String description;
    Locale locale;
    private final int langId;
    private final String langStr;

    AreaType(String code, String description, Locale locale, int langId, String str) {
        this.code = code;
        this.description = description;
        this.locale = locale;
        this.langId = langId;
        this.langStr = str;
    }

    /**
     * Holds the short codes of nine constants, in this order, and leaves out RU, ID and TW.
     */
    public static String[] useLangArr = {EN.getStr(), ES.getStr(), KR.getStr(), PT.getStr(), JP.getStr(), IT.getStr(), DE.getStr(), FR.getStr(), CN.getStr()};
    /**
     * Holds all twelve constants, ordered differently from the declaration order.
     */
    public static AreaType[] useLang = {EN, FR, DE, JP,CN, ES, IT, PT, TW, KR, ID, RU};


    /**
     * Builds a new array on each call, in declaration order, so a caller may change it without
     * affecting later calls.
     */
    public static AreaType[] getSupportedTypes() {
        return new AreaType[]{CN, EN, FR, DE, JP, ES, RU, KR, PT, IT, ID, TW};
    }


    /**
     * Returns true only when some constant's short code equals str exactly; null or lowercase
     * input gives false.
     */
    public static boolean exitType(String str) {
        AreaType[] values = AreaType.values();
        for (AreaType areaType : values) {
            if (areaType.getStr().equals(str)) {
                return true;
            }
        }
        return false;
    }

    /**
     * For example, getDesc("DE") returns "Deutsch", while getDesc("de") or an unknown code falls
     * back to "English".
     */
    public static String getDesc(String str) {
        for (AreaType areaType : values()) {
            if (areaType.getStr().equals(str)) {
                return areaType.getDescription();
            }
        }
        return EN.getDescription();
    }

    /**
     * Matches lang ignoring case against twelve fixed codes and returns a name written in Chinese.
     * "jp" and "ko" match the JP and KR short codes, while "tw" and "cn" match TW and CN. Any
     * other input, including null, returns "".
     */
    public static String getLanguageInChinese(String lang) {
        if ("cn".equalsIgnoreCase(lang)) {
            return "简体中文";
        }
        if ("en".equalsIgnoreCase(lang)) {
            return "英语";
        }
        if ("jp".equalsIgnoreCase(lang)) {
            return "日语";
        }
        if ("ko".equalsIgnoreCase(lang)) {
            return "韩语";
        }
        if ("es".equalsIgnoreCase(lang)) {
            return "西班牙语";
        }
        if ("pt".equalsIgnoreCase(lang)) {
            return "葡萄牙语";
        }
        if ("it".equalsIgnoreCase(lang)) {
            return "意大利语";
        }
        if ("fr".equalsIgnoreCase(lang)) {
            return "法语";
        }
        if ("de".equalsIgnoreCase(lang)) {
            return "德语";
        }
        if ("id".equalsIgnoreCase(lang)) {
            return "印尼语";
        }
        if ("ru".equalsIgnoreCase(lang)) {
            return "俄语";
        }
        if ("tw".equalsIgnoreCase(lang)) {
            return "繁體中文";
        }

        return "";
    }


    /**
     * Returns the first constant whose short code equals str. Unknown, lowercase or null input
     * returns EN rather than null.
     */
    public static AreaType getType(String str) {
        for (AreaType areaType : AreaType.values()) {
            if (areaType.getStr().equals(str)) {
                return areaType;
            }
        }
        return EN;
    }

    public String getDescription() {
        return description;
    }

    public int getLangId() {
        return langId;
    }

    public String getLangStr() {
        return langStr;
    }
    public Locale getLocale() {
        return locale;
    }
    public String getStr() {
        return code;
    }
}
