/*
 * Path templates and the query name used by CouponApiService; Retrofit fills {userId} from the
 * @Path argument.
 */
package com.melnoro.ednet.retrofit.service.coupon;

public interface CouponRetrofitNetUrlConstants {

    String getCouponInfo = "api/user/{userId}/getTriggerCouponInfo/grab";

    String apiParamCode = "code";

    String bindCouponCode = "api/user/{userId}/promo/bind";
}
