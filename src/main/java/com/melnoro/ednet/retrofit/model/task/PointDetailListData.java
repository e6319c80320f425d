/*
 * Typed on PointDetailData, this list result adds two point totals on top of what BaseListDataV2
 * holds.
 */
package com.melnoro.ednet.retrofit.model.task;

import com.melnoro.ednet.retrofit.model.BaseListDataV2;

public class PointDetailListData extends BaseListDataV2<PointDetailData> {
    int gift_ai_points;
    int remain_points;

    public int getGift_ai_points() {
        return gift_ai_points;
    }

    public int getRemain_points() {
        return remain_points;
    }
}
