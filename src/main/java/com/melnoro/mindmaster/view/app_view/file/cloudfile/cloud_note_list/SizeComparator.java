/*
 * Orders notes by size, and places notes of equal size newest update first whatever the direction.
 */
package com.melnoro.mindmaster.view.app_view.file.cloudfile.cloud_note_list;

import com.melnoro.ednet.retrofit.model.webfile.SuperNoteItemData;

import java.util.Comparator;

/**
 * 用于按文件大小排序的比较器
 */
class SizeComparator implements Comparator<SuperNoteItemData> {
  final boolean ascending;
  public SizeComparator(boolean ascending) {
    this.ascending = ascending;
  }

  @Override
  public int compare(SuperNoteItemData item1, SuperNoteItemData item2) {
    long diff = item1.getSize() - item2.getSize();
    if (diff == 0) {
      return item2.getUpdatedAt().compareTo(item1.getUpdatedAt());
    }
    // Reducing the long difference to 1 or -1 avoids an int cast that could lose its sign; for
    // example 5,000,000,000 minus 1 gives 1, which becomes -1 when descending.
    int result = diff > 0 ? 1 : -1;
    return result * (ascending ? 1 : -1);
  }
}
