/*
 * Keeps per-key lists of recently used color strings in a static in-memory cache, backed by
 * comma-joined strings stored through SharedPreferenceUtil's document config. Index 0 of each list
 * holds the "#" placeholder, and new colors are inserted at index 1. getRecentColorsLimited fills
 * a list from storage, from built-in defaults or from the active document's theme, pads or cuts it
 * to the requested size, and saves it. addRecentColor then moves or inserts a color at the front,
 * and saveRecentColors updates the cache and the stored string together.
 */
package com.melnoro.mindmaster.view.app_view.show_file.common;

import android.os.Build;
import android.text.TextUtils;

import com.melnoro.edbean.edobject.ColorUtil;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.theme.EDThemeColor;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 最近使用的颜色帮助类
 */
public class RecentColorHelper {

    /**
     * Kept at index 0 of each list; addRecentColor refuses to add it.
     */
    public static final String RECENT_COLOR_PLACEHOLDER = "#";
    /**
     * Seven is the length of a "#RRGGBB" string such as "#978EFF".
     */
    public static final int RECENT_COLOR_NORMAL_LENGTH = 7;
    public static final int RECENT_COLOR_COVER_LENGTH = 8;
    public static final int RECENT_COLOR_TEXT_LENGTH = 6;
    /**
     * The map itself is concurrent, but the lists stored in it are plain ArrayLists or subList
     * views and are not synchronized.
     */
    private static Map<String, List<String>> recentColorsMap = new ConcurrentHashMap<>();

    /**
     * 获取存储的最近使用颜色
     */
    public static List getRecentColors(String key) {
        // Never reads storage: a miss stores and returns a new empty list. The returned list is
        // the cached instance, so changing it changes the cache.
        List<String> recentColors = recentColorsMap.get(key);

        if (recentColors == null) {
            recentColors = new ArrayList<>();
            recentColorsMap.put(key, recentColors);
        }
        return recentColors;
    }

    /**
     * 获取最近使用颜色, 限制长度
     */
    public static List getRecentColorsLimited(String key, int limitSize) {
        List<String> recentColors = getRecentColors(key);
        // When the cache is already long enough, a view of its first limitSize entries is returned
        // without saving.
        if (recentColors.size() >= limitSize) {
            return recentColors.subList(0, limitSize);
        }
        String recentString = (String) SharedPreferenceUtil.getDocumentConfig(AppConfig.getApplication(), key,
                "");

        if (!recentColors.isEmpty()) {
            // A short cached list keeps its entries and is only padded below.
        } else if (TextUtils.isEmpty(recentString)) {
            // Known keys get the placeholder plus a fixed palette; any other key takes the active
            // theme's colors from row 2 on, using the first value of each row, until limitSize is
            // reached.
            if (key.equals("doc_recent_text_color") || key.equals("doc_recent_text_bg_color")) {
                recentColors.add(RECENT_COLOR_PLACEHOLDER);
                recentColors.add("#978EFF");
                recentColors.add("#FFD231");
                recentColors.add("#FF9431");
                recentColors.add("#FF6231");
                recentColors.add("#FF4A76");
                recentColors.add("#8AA4FF");
                recentColors.add("#FF6955");
            } else if (key.equals("doc_recent_pen_color")) {
                recentColors.add(RECENT_COLOR_PLACEHOLDER);
                recentColors.add("#FFD231");
                recentColors.add("#978EFF");
                recentColors.add("#FF9431");
                recentColors.add("#FF6231");
                recentColors.add("#FF4A76");
                recentColors.add("#8AA4FF");
                recentColors.add("#FF6955");
            } else if (key.equals("doc_recent_cover_color_v3")) {
                recentColors.add(RECENT_COLOR_PLACEHOLDER);
                recentColors.add("#CDF5E1");
                recentColors.add("#FFD231");
                recentColors.add("#978EFF");
                recentColors.add("#FF9431");
                recentColors.add("#FF6231");
                recentColors.add("#FF4A76");
                recentColors.add("#8AA4FF");
                recentColors.add("#FF6955");
            } else {
                recentColors.add(RECENT_COLOR_PLACEHOLDER);
                EDDocument document = DocManager.getActiveDocument();
                if (document != null) {
                    EDThemeColor themeColor = document.getThemeManager().getCurrentColorTheme();
                    if (themeColor != null) {
                        for (int i = 2; i < themeColor.getColorArrays().length; i++) {
                            if (recentColors.size() >= limitSize) {
                                break;
                            }
                            recentColors.add(ColorUtil.toHexRgbOrWhite(themeColor.getColorArrays()[i][0]));
                        }
                    }
                }
            }
        } else {
            // Reverses saveRecentColors: "#,#FFD231" becomes ["#", "#FFD231"].
            String[] split = recentString.split(",");
            recentColors.addAll(Arrays.asList(split));
        }
        // Example: the text-color defaults give 8 entries, so with a limit of 10 two "#FFFFFF" are
        // appended; the cover defaults give 9, so with a limit of 8 "#FF6955" is cut.
        if (recentColors.size() < limitSize) {
            for (int i = recentColors.size(); i < limitSize; i++) {
                recentColors.add("#FFFFFF");
            }
        } else if (recentColors.size() > limitSize) {
            recentColors = recentColors.subList(0, limitSize);
        }
        saveRecentColors(key, recentColors);
        return recentColors;
    }

    /**
     * 保存最近使用颜色
     */
    public static void saveRecentColors(String key, List value) {
        // Replaces the cache entry. String.join needs API 26 (O), so older versions build the same
        // comma-joined string in a loop; an empty list is stored as "", which brings back the
        // defaults on the next limited read.
        recentColorsMap.put(key, value);

        String joinedString;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            joinedString = String.join(",", value);
        } else {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i <= value.size() - 1; i++) {
                if (i < value.size() - 1) {
                    builder.append((String) value.get(i)).append(",");
                } else {
                    builder.append((String) value.get(i));
                }
            }
            joinedString = builder.toString();
        }

        SharedPreferenceUtil.putDocumentConfig(AppConfig.getApplication(), key, joinedString);
    }

    /**
     * 往最近使用颜色添加值
     *
     * @param number 最多添加的颜色
     * @return 返回最新的最近使用颜色
     */
    public static List addRecentColor(String key, String value, int number) {
        // Works on a copy, so the cached list only changes through saveRecentColors. It relies on
        // the list already holding at least the placeholder, as getRecentColorsLimited ensures.
        List<String> recentColors = new ArrayList<>(getRecentColors(key));

        if (value.equals(RECENT_COLOR_PLACEHOLDER) || TextUtils.isEmpty(value)) return recentColors;

        // Example: ["#","#A","#B"] plus "#B" gives ["#","#B","#A"], while plus "#C" inserts it at
        // index 1 and drops the last entry, giving ["#","#C","#A"], so the length stays the same.
        if (recentColors.contains(value)) {
            recentColors.remove(value);
            recentColors.add(1, value);
        } else {
            recentColors.add(1, value);
            recentColors.remove(recentColors.size() - 1);
        }

        // Cut to at most number entries, placeholder included, before saving.
        if (recentColors.size() > number) {
            recentColors = recentColors.subList(0, number);
        }

        saveRecentColors(key, recentColors);
        return recentColors;
    }

}
