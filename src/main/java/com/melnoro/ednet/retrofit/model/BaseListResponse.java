package com.melnoro.ednet.retrofit.model;

import java.util.List;

/**
 * @Description 有返回列表的基础对象
 */

public class BaseListResponse<ListDataItem> extends BaseResponse<List<ListDataItem>> {
}
