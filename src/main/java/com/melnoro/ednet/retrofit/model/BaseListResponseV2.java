/*
 * Response whose data wraps a BaseListDataV2, a list of items plus a count.
 */
package com.melnoro.ednet.retrofit.model;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 有返回列表的基础对象
 */

public class BaseListResponseV2<ListDataItem> extends BaseResponse<BaseListDataV2<ListDataItem>> {

    public List<ListDataItem> getDataList() {
        return hasData() ? data.list : new ArrayList<>();
    }

    /**
     * False when data or its list is null or the list is empty; getDataList then returns a new
     * empty ArrayList, so callers never receive null.
     */
    public boolean hasData() {
        return data != null && data.list != null && data.list.size() > 0;
    }
}
