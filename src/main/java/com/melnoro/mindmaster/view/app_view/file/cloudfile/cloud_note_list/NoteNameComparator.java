/*
 * Orders notes by name using StringUtils.compareNatural, and reverses that result when ascending
 * is false.
 */
package com.melnoro.mindmaster.view.app_view.file.cloudfile.cloud_note_list;

import com.melnoro.ednet.retrofit.model.webfile.SuperNoteItemData;
import com.melnoro.util.StringUtils;

import java.util.Comparator;

/**
 * 用于按笔记名称排序的比较器
 */
class NoteNameComparator implements Comparator<SuperNoteItemData> {
    final boolean ascending;
    public NoteNameComparator(boolean ascending) {
        this.ascending = ascending;
    }

    @Override
    public int compare(SuperNoteItemData item1, SuperNoteItemData item2) {
        int result = StringUtils.compareNatural(item1.getNoteName(), item2.getNoteName());
        // 如果笔记名称相同，按更新时间降序排列
        if (result == 0) {
            // Equal names fall back to the newest update first, and this tie order ignores
            // ascending because it returns before the direction is applied.
            return item2.getUpdatedAt().compareTo(item1.getUpdatedAt());
        }
        return ascending ? result : -result;
    }
}
