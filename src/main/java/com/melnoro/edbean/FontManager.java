/*
 * Keeps one process-wide list of pickable fonts, a most-recent list of up to five picks and a map
 * from document file id to chosen font name. The constructor fills the pickable list and a
 * name-to-typeface map by loading each candidate typeface. It then reads the per-file map and
 * recent list back from shared preferences as JSON. addRecentFont updates both stored structures
 * and writes them back, and the current-font getters look up the active document's file id in that
 * map.
 */
package com.melnoro.edbean;

import android.graphics.Typeface;
import android.text.TextUtils;

import com.melnoro.edbase.GsonParser;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.util.ApplicationHolder;
import com.melnoro.util.SharedPreferenceUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 字体管理：可用字体列表、最近使用的字体以及各文件所用的字体
 */
public class FontManager {

    /**
     * Holder idiom: INSTANCE is built when this nested class is first touched, and JVM class
     * initialization makes that happen once even with concurrent callers.
     */
    public static class FontManagerHolder {
        private static final FontManager INSTANCE = new FontManager();

        public static FontManager getInstance() {
            return INSTANCE;
        }

        private FontManagerHolder() {
        }
    }

    public static FontManager getInstance() {
        return FontManagerHolder.getInstance();
    }

    /**
     * fontType picks the loader in getTypeface: 2 is a file path on disk, 1 an asset path, and
     * anything else, including the 0 left by the two-argument constructor, a platform family
     * looked up by name.
     */
    public static class FontFamily {

        private String name;
        private String displayName;
        private String localPath;
        private int fontType;

        public FontFamily(String name, String displayName) {
            this.name = name;
            this.displayName = displayName;
        }

        public FontFamily(String name, String displayName, String localPath, int fontType) {
            this.name = name;
            this.displayName = displayName;
            this.localPath = localPath;
            this.fontType = fontType;
        }

        public String getDisplayName() {
            return displayName;
        }

        public String getName() {
            return name;
        }

        /**
         * Returns null when loading throws, and Typeface.DEFAULT when a type-2 file no longer
         * exists.
         */
        public Typeface getTypeface() {
            Typeface typeface = null;
            try {
                if (fontType == 2) {
                    File file = new File(localPath);
                    if (file.exists()) {
                        typeface = Typeface.createFromFile(file);
                    } else {
                        typeface = Typeface.DEFAULT;
                    }
                } else if (fontType == 1) {
                    typeface = Typeface.createFromAsset(ApplicationHolder.getApplication().getAssets(), localPath);
                } else {
                    typeface = Typeface.create(name, Typeface.NORMAL);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return typeface;
        }
    }

    private final String SP_NAME_FILE_FONT = "sp_name_file_font";

    private final int MAX_CACHE_RECENTLY_FONT_SIZE = 5;

    /**
     * File id to font name; replaced wholesale by loadFileFontMap.
     */
    private Map<Integer, String> fileToFontMap;
    private List<FontFamily> fontFamilies;
    private List<FontFamily> recentlyfontFamilies;
    /**
     * Only families whose typeface loaded get an entry, so the system entry has none.
     */
    private final Map<String, Typeface> fontMap;

    /**
     * Field initializers run before the constructor body, so these resources are read and the
     * candidate lists exist before loadFontFamilies uses them.
     */
    private final FontFamily DEFAULT_FAMILY = new FontFamily(
            "system",
            ApplicationHolder.getContext().getResources().getString(R.string.text_font_system)
    );

    private List<FontFamily> defaultInnerFamilies = Arrays.asList(
            new FontFamily("dingtalk_jinbuti", ApplicationHolder.getContext().getResources().getString(R.string.text_font_dingding), "fonts/dingtalk_jinbuti.ttf", 1)
    );

    private List<FontFamily> defaultFontFamilies = Arrays.asList(
            new FontFamily("sans-serif", ApplicationHolder.getContext().getResources().getString(R.string.text_font_default)),
            new FontFamily("sans-serif-light", ApplicationHolder.getContext().getResources().getString(R.string.text_font_default1)),
            new FontFamily("sans-serif-thin", ApplicationHolder.getContext().getResources().getString(R.string.text_font_default2)),
            new FontFamily("sans-serif-condensed", ApplicationHolder.getContext().getResources().getString(R.string.text_font_default3)),
            new FontFamily("sans-serif-medium", ApplicationHolder.getContext().getResources().getString(R.string.text_font_default4)),
            new FontFamily("serif", ApplicationHolder.getContext().getResources().getString(R.string.text_font_default5)),
            new FontFamily("monospace", ApplicationHolder.getContext().getResources().getString(R.string.text_font_default6)),
            new FontFamily("serif-monospace", ApplicationHolder.getContext().getResources().getString(R.string.text_font_default7)),
            new FontFamily("casual", ApplicationHolder.getContext().getResources().getString(R.string.text_font_default8)),
            new FontFamily("cursive", ApplicationHolder.getContext().getResources().getString(R.string.text_font_default9)),
            new FontFamily("sans-serif-smallcaps", ApplicationHolder.getContext().getResources().getString(R.string.text_font_default10))
    );

    private FontManager() {
        fontFamilies = new ArrayList<>();
        recentlyfontFamilies = new ArrayList<>();
        fontMap = new HashMap<>();
        fileToFontMap = new HashMap<>();

        loadFontFamilies();
        loadFileFontMap();
        loadRecentFontFamilies();
    }


    /**
     * Names decide the match. Example: with recent fonts A B C D E, adding C gives C A B D E,
     * while adding a new F drops E and gives F A B C D.
     */
    public void addRecentFont(FontFamily fontFamily) {
        FontFamily mathchFontFamily = null;
        for (int i = 0; i < recentlyfontFamilies.size(); i++) {
            if (TextUtils.equals(recentlyfontFamilies.get(i).name, fontFamily.name)) {
                mathchFontFamily = recentlyfontFamilies.get(i);
            }
        }

        if (mathchFontFamily != null) {
            recentlyfontFamilies.remove(mathchFontFamily);
        }

        if (recentlyfontFamilies.size() >= MAX_CACHE_RECENTLY_FONT_SIZE) {
            recentlyfontFamilies.remove(recentlyfontFamilies.size() - 1);
        }
        recentlyfontFamilies.add(0, fontFamily);

        SharedPreferenceUtil.putDocumentConfig(ApplicationHolder.getContext(), "doc_recent_text_font", GsonParser.toJson(recentlyfontFamilies));

        // getCurrentDocId returns -1 without an open file, so the per-file choice is stored only
        // for a positive id.
        if (getCurrentDocId() > 0) {
            fileToFontMap.put(getCurrentDocId(), fontFamily.name);
            SharedPreferenceUtil.putPreference(ApplicationHolder.getContext(), SP_NAME_FILE_FONT, "doc_file_font", GsonParser.toJson(fileToFontMap));
        }
    }

    /**
     * Null when the current file has no stored choice, including the -1 key used when no file is
     * open.
     */
    public String getCurrentFontName() {
        return fileToFontMap.get(getCurrentDocId());
    }


    public final int getCurrentDocId() {
        if (DocManager.getActiveDocument() != null && DocManager.getActiveDocument().getMapFile() != null) {
            return DocManager.getActiveDocument().getMapFile().getFileId();
        }
        return -1;
    }

    /**
     * Falls back to the system entry when the stored name is absent or matches no loaded family.
     */
    public FontFamily getCurrentFontFamily() {
        String currentFontName = getCurrentFontName();
        for (FontFamily fontFamily : fontFamilies) {
            if (TextUtils.equals(fontFamily.name, currentFontName)) {
                return fontFamily;
            }
        }

        return DEFAULT_FAMILY;
    }

    /**
     * Null for the system entry and for any name with no loaded typeface.
     */
    public Typeface getCurrentTypeface() {
        return fontMap.get(getCurrentFontName());
    }

    public List getFontFamilies() {
        return fontFamilies;
    }

    /**
     * A switch on a String throws NullPointerException for null, so callers pass a non-null name;
     * unknown names map to the system label.
     */
    public int getFontNameResId(String name) {
        switch (name) {
            case "monospace":
                return R.string.text_font_default6;
            case "serif":
                return R.string.text_font_default5;
            case "sans-serif-condensed":
                return R.string.text_font_default3;
            case "serif-monospace":
                return R.string.text_font_default7;
            case "casual":
                return R.string.text_font_default8;
            case "cursive":
                return R.string.text_font_default9;
            case "sans-serif-smallcaps":
                return R.string.text_font_default10;
            case "sans-serif-thin":
                return R.string.text_font_default2;
            case "sans-serif-light":
                return R.string.text_font_default1;
            case "sans-serif-medium":
                return R.string.text_font_default4;
            case "sans-serif":
                return R.string.text_font_default;
            case "dingtalk_jinbuti":
                return R.string.text_font_dingding;
            default:
                return R.string.text_font_system;
        }
    }

    public List getRecentFontFamilies() {
        return recentlyfontFamilies;
    }

    public final void loadFileFontMap() {
        String recentFontsString = (String) SharedPreferenceUtil.getPreference(ApplicationHolder.getContext(), SP_NAME_FILE_FONT, "doc_file_font", "");
        if (!TextUtils.isEmpty(recentFontsString)) {
            fileToFontMap = GsonParser.fromJson(recentFontsString, Map.class, Integer.class, String.class);
        }
        // A parse result of null falls back to an empty map.
        if (fileToFontMap == null) {
            fileToFontMap = new HashMap<>();
        }
    }

    public final void loadFontFamilies() {
        for (FontFamily fontFamily : defaultInnerFamilies) {
            Typeface typeface = fontFamily.getTypeface();
            if (typeface != null) {
                fontFamilies.add(fontFamily);
                fontMap.put(fontFamily.name, typeface);
            }
        }

        for (FontFamily fontFamily : defaultFontFamilies) {
            Typeface typeface = fontFamily.getTypeface();
            // A platform family is kept only if its typeface is not the very Typeface.DEFAULT
            // instance, so names that come back as the default are left out; sans-serif is kept
            // even then.
            if (typeface != null && (fontFamily.name.equals("sans-serif") || typeface != Typeface.DEFAULT)) {
                fontFamilies.add(fontFamily);
                fontMap.put(fontFamily.name, typeface);
            }
        }

        // Inserted last at index 0, so the system entry always heads the list ahead of inner and
        // platform families.
        fontFamilies.add(0, DEFAULT_FAMILY);
    }

    public final void loadRecentFontFamilies() {
        String recentFontsString = (String) SharedPreferenceUtil.getDocumentConfig(ApplicationHolder.getContext(), "doc_recent_text_font", "");
        if (!TextUtils.isEmpty(recentFontsString)) {
            recentlyfontFamilies = GsonParser.fromJson(recentFontsString, List.class, FontFamily.class);
        }

        if (recentlyfontFamilies == null) {
            recentlyfontFamilies = new ArrayList<>();
        } else {
            List<FontFamily> temp = new ArrayList<>();
            // Restored entries without a name are dropped, since addRecentFont matches by name.
            for (FontFamily fontFamily : recentlyfontFamilies) {

                if (!TextUtils.isEmpty(fontFamily.name)) {
                    temp.add(fontFamily);
                }
            }
            recentlyfontFamilies = temp;
        }
    }
}
