/*
 * Fetches a user's discounts and coupons through MemberApiService and turns each server record
 * into the shared Discount model, then publishes the list on its own SingleLiveData. Discounts are
 * tagged DisCountType 1 and coupons 2, so one model carries both kinds. A user id of 0 skips the
 * request, and a failed call posts nothing, so observers keep what they last received. Work runs
 * and completes on RxJava's io scheduler, hence postValue.
 */
package com.melnoro.mindmaster.view.app_view.mine.coupon;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.melnoro.edbean.data.Discount;
import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.member.CouponData;
import com.melnoro.ednet.retrofit.model.member.DiscountData;
import com.melnoro.ednet.retrofit.service.member.MemberApiService;
import com.example.livedata_bus.SingleLiveData;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class GetDiscountPresenter {

    public SingleLiveData<List<Discount>> getDiscountEvent = new SingleLiveData<>();

    public SingleLiveData<List<Discount>> getCouponEvent = new SingleLiveData<>();
    @NonNull
    protected MemberApiService memberApiService;

    public GetDiscountPresenter(){
        memberApiService = ServiceFactory.getService(MemberApiService.class);
    }



    public void fetchDiscounts(int userId){
        // 0 counts as no user, so nothing is fetched or posted.
        if (userId == 0) return;

        memberApiService.getDiscount(userId).subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
            .subscribe(new BaseDefaultObserver<BaseResponse<List<DiscountData>>>() {
                @Override
                public void onSuccess(BaseResponse<List<DiscountData>> baseResponse) {
                    List<DiscountData> discountDataList = baseResponse.data;
                    List<Discount> discounts = new ArrayList<>();
                    for (int i = 0;i < discountDataList.size(); i ++) {
                        DiscountData discountData = discountDataList.get(i);

                        // Server amounts are divided by 100. Integer division drops the remainder
                        // for satisfy while value keeps it: 1999 gives a satisfy of 19 and a value
                        // of 19.99.
                        int satisfy = discountData.getSatisfy() / 100;
                        float value = discountData.getValue() / 100f;
                        String product = discountData.getProduct();
                        // An empty or null product gives 0, mind or all gives 1, and any other
                        // product gives 2. Those type 2 records are skipped, so the posted list
                        // holds only types 0 and 1.
                        int type;
                        if (TextUtils.isEmpty(product)) {
                            type = 0;
                        } else if ("mind".equals(product) || "all".equals(product)) {
                            type = 1;
                        } else {
                            type = 2;
                        }

                        //跳过其他产品的折扣
                        if (type == 2) continue;

                        Discount discount = new Discount();
                        List<String> info = discountData.getInfo();
                        // The first info entry becomes the discount text and the second the
                        // description; a null or shorter list leaves them unset.
                        if (info != null) {
                            if (info.size() > 0) {
                                discount.setDiscountString(info.get(0));
                            }
                            if (info.size() > 1) {
                                discount.setDescription(info.get(1));
                            }
                        }

                        discount.setCode(discountData.getCode());
                        discount.setUsed(discountData.getUsed());
                        discount.setStatisfy(String.valueOf(satisfy));
                        discount.setValue(value);
                        discount.setType(type);
                        // The server's own type is kept separately from the type derived above.
                        discount.setOriType(discountData.getType());
                        discount.setStart(discountData.getStart());
                        discount.setEnd(discountData.getEnd());
                        discount.setId(discountData.getId());
                        discount.setUserId(discountData.getUser_id());
                        discount.setDisCountType(1);
                        discount.setOrderId(discountData.getOrder_id());
                        discount.setExp(discountData.getExp());

                        discounts.add(discount);
                    }

                    // Posted even when empty, so an empty server list clears the screen's lists
                    // and counts.
                    getDiscountEvent.postValue(discounts);
                }

                @Override
                public void onFail(BaseResponse baseResponse) {
                    super.onFail(baseResponse);

                }
            });
    }

    public void fetchCoupons(int id) {
        if (id == 0) return;

        memberApiService.getCoupon(id).subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
            .subscribe(new BaseDefaultObserver<BaseResponse<List<CouponData>>>() {
                @Override
                public void onSuccess(BaseResponse<List<CouponData>> baseResponse) {
                    List<CouponData> couponDataList = baseResponse.data;

                    List<Discount> discounts = new ArrayList<>();
                    for (int i=0;i < couponDataList.size();i++) {
                        CouponData couponData = couponDataList.get(i);
                        Discount discount = new Discount();
                        discount.setId(couponData.getId());
                        discount.setUserId(couponData.getUser_id());
                        // Coupons take the server type as is, whereas discounts derive it from
                        // product.
                        discount.setType(couponData.getType());
                        discount.setDay(couponData.getDay());
                        discount.setUsed(couponData.getUsed());
                        discount.setDisCountType(2);
                        discount.setOrderId(couponData.getOrder_id());
                        discount.setCode(couponData.getCode());

                        // The end date comes from exp and the start from created_at.
                        discount.setEnd(couponData.getExp());
                        discount.setStart(couponData.getCreated_at());

                        discounts.add(discount);
                    }

                    getCouponEvent.postValue(discounts);

                }

                @Override
                public void onFail(BaseResponse baseResponse) {
                    super.onFail(baseResponse);
                }
            });
    }
}
