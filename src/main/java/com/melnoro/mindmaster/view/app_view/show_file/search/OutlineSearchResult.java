/*
 * Holds one search hit as a shape id, a node index and a match index. -1 marks a value as unset,
 * and isComplete requires all three to be set.
 */
package com.melnoro.mindmaster.view.app_view.show_file.search;

public class OutlineSearchResult {
    //当前搜索到的形状id
    public int shapeId = -1;
    //当前搜索到的节点下标
    public int nodePos = -1;
    //当前搜索到的匹配下标
    public int currSearchIndex = -1;

    public OutlineSearchResult() {

    }

    public boolean isComplete() {
        return shapeId != -1 && nodePos != -1 && currSearchIndex != -1;
    }
}
