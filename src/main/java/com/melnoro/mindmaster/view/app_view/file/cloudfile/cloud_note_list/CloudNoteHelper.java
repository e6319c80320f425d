/*
 * Turns the stored sort choice into the field name and direction used to sort cloud notes.
 * getSortPair reads the state through getSortState and maps 1 to 6 onto update_at, note_name and
 * size, each descending first and then ascending. Any other value falls back to update_at
 * descending.
 */
package com.melnoro.mindmaster.view.app_view.file.cloudfile.cloud_note_list;

import android.util.Pair;

import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.SharedPreferenceUtil;

public class CloudNoteHelper {
    /**
     * 根据选择的排序状态获取对应的字段和排序方向
     * @return pair (字段名, 排序方向)
     */
    public static Pair getSortPair() {
        int state = getSortState();
        if (state == 1) {
            return new Pair<String, String>("update_at", "desc"); // 降序
        } else if (state == 2) {
            return new Pair<String, String>("update_at", "asc"); // 升序
        } else if (state == 3) {
            return new Pair<String, String>("note_name", "desc");
        } else if (state == 4) {
            return new Pair<String, String>("note_name", "asc");
        } else if (state == 5) {
            return new Pair<String, String>("size", "desc");
        } else if (state == 6) {
            return new Pair<String, String>("size", "asc");
        }
        return new Pair<String, String>("update_at", "desc"); // 默认值
    }

    public static int getSortState() {
        int type = 1; // 默认按更新时间降序
        try {
            // If the stored value is not an Integer the cast throws; the catch writes 1 back to
            // the preference, and type keeps its default of 1.
            type = (Integer) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "file_sort_state", 1);
        } catch (Exception e) {
            // 如果出错，重置为默认值
            SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "file_sort_state", 1);
        }
        return type;
    }
}
