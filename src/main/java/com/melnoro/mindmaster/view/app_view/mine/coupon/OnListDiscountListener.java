/*
 * Callback through which a list page reports a tapped item and its position.
 */
package com.melnoro.mindmaster.view.app_view.mine.coupon;

import com.melnoro.edbean.data.Discount;

public interface OnListDiscountListener {
    void onDiscountClick(Discount discount,int pos);
}
