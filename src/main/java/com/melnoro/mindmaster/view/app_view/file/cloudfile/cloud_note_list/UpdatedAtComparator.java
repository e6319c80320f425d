/*
 * Orders notes by their update time values using those values' own compareTo, and negates the
 * result when ascending is false; equal times compare as 0 with no tie break.
 */
package com.melnoro.mindmaster.view.app_view.file.cloudfile.cloud_note_list;

import com.melnoro.ednet.retrofit.model.webfile.SuperNoteItemData;

import java.util.Comparator;

/**
 * 用于按更新时间排序的比较器
 */
class UpdatedAtComparator implements Comparator<SuperNoteItemData> {
  final boolean ascending;
  public UpdatedAtComparator(boolean ascending) {
    this.ascending = ascending;
  }

  @Override
  public int compare(SuperNoteItemData item1, SuperNoteItemData item2) {
    int result = item1.getUpdatedAt().compareTo(item2.getUpdatedAt());
    return ascending ? result : -result;
  }
}
