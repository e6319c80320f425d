/*
 * Fetches a popup campaign's settings by id and turns them into a KeepPopupEvent posted on
 * receiveCouponEvent. fetchKeepPopupInfo copies the name, status, open count and every-popup flag,
 * checks whether the current time falls inside the start/end window, and sorts the content entries
 * into promo and sell lists by their type string. Observers then call the event's query methods,
 * which look for the first entry whose num equals openTimes and return an empty string or false
 * when none matches. A failed request posts an event with empty lists, so each query then reports
 * nothing to show.
 */
package com.melnoro.mindmaster.view.app_view.member.presenter;

import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.member.KeepPopupInfo;
import com.melnoro.ednet.retrofit.service.coupon.CouponApiService;
import com.melnoro.mindmaster.presenter.PresenterBaseEvent;
import com.example.livedata_bus.SingleLiveData;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class GetKeepPopupPresenter {
    public SingleLiveData<KeepPopupEvent> receiveCouponEvent = new SingleLiveData<>();
    CouponApiService service = ServiceFactory.getService(CouponApiService.class);

    public class KeepPopupEvent extends PresenterBaseEvent {

        private String name;
        private int status;
        private boolean effectTime;
        private int openTimes;
        public boolean everyPopup;
        /**
         * Filled only by fetchKeepPopupInfo; entries whose type is neither "promo" nor "sell" go
         * into neither list.
         */
        private List<KeepPopupInfo.Content> promoList = new ArrayList<>();
        private List<KeepPopupInfo.Content> sellList = new ArrayList<>();

        public KeepPopupEvent(boolean isSuccess, String errorAlert) {
            super(isSuccess, errorAlert);
        }

        /**
         * These private setters and list getters can still be called from the enclosing presenter,
         * because Java lets an outer class use a nested class's private members.
         */
        private String setName(String name) {
            this.name = name;
            return name;
        }

        private int setStatus(int status) {
            this.status = status;
            return status;
        }

        private boolean setEffectTime(boolean effectTime) {
            this.effectTime = effectTime;
            return effectTime;
        }

        private int setOpenTimes(int openTimes) {
            this.openTimes = openTimes;
            return openTimes;
        }

        private List getPromoList() {
            return promoList;
        }

        private List getSellList() {
            return sellList;
        }

        /**
         * Needs both a positive status and the time-window check: with status 1, start 100 and end
         * 200, now 150 gives true, but now 200 gives false because both bounds are strict.
         */
        public boolean isEffective() {
            return status > 0 && effectTime;
        }

        /**
         * Returns the promo code of the first promo entry whose num equals openTimes, or "" when
         * none matches; getPromoPic, getSellPromoCode and getSellPic do the same lookup on their
         * own list and field.
         */
        public String getPromoCode2() {
            for (int i = 0; i < promoList.size(); i++) {
                if (promoList.get(i).getNum() == openTimes) {
                    return promoList.get(i).getPromoCode();
                }
            }
            return "";
        }

        public String getPromoPic() {
            for (int i = 0; i < promoList.size(); i++) {
                if (promoList.get(i).getNum() == openTimes) {
                    return promoList.get(i).getPic();
                }
            }
            return "";
        }

        public String getSellPromoCode() {
            for (int i = 0; i < sellList.size(); i++) {
                if (sellList.get(i).getNum() == openTimes) {
                    return sellList.get(i).getPromoCode();
                }
            }
            return "";
        }

        public String getSellPic() {
            for (int i = 0; i < sellList.size(); i++) {
                if (sellList.get(i).getNum() == openTimes) {
                    return sellList.get(i).getPic();
                }
            }
            return "";
        }

        /**
         * An empty promo list returns false before everyPopup is checked. Trace with openTimes 3
         * and promo nums {1, 2}: there is no direct match, so everyPopup decides. If it is set and
         * a sell entry has num 3, the answer is false; with no sell match it is true, even though
         * getPromoCode2 and getPromoPic then return "".
         */
        public boolean hasPromoToShow() {
            if (promoList.size() == 0) {
                return false;
            }
            for (int i = 0; i < promoList.size(); i++) {
                if (promoList.get(i).getNum() == openTimes) {
                    return true;
                }
            }
            // With every-popup on, a promo shows unless a sell entry matches this open count
            if (everyPopup) {
                if(hasSellMatch())return false;
                return true;
            }

            return false;
        }

        /**
         * Does the same lookup on the sell list and returns false for an empty list or when no num
         * equals openTimes.
         */
        public boolean hasSellMatch() {
            if (sellList.size() == 0) {
                return false;
            }
            for (int i = 0; i < sellList.size(); i++) {
                if (sellList.get(i).getNum() == openTimes) {
                    return true;
                }
            }
            return false;

        }
    }

    public void fetchKeepPopupInfo(int id, String token) {
        // There is no observeOn, so the callbacks run on an IO thread and the event is delivered
        // with postValue.
        service.getKeepPopupInfo(id, "mind", "mobile", token).subscribeOn(Schedulers.io()).subscribe(new BaseDefaultObserver<BaseResponse<KeepPopupInfo>>() {
            @Override
            public void onFail(BaseResponse response) {
                super.onFail(response);
                receiveCouponEvent.postValue(new KeepPopupEvent(false, response.getMsg()));
            }

            @Override
            public void onSuccess(BaseResponse<KeepPopupInfo> response) {
                KeepPopupInfo data = response.data;
                KeepPopupEvent keepPopupEvent = new KeepPopupEvent(response.isSuccess(), response.getMsg());
                // Fields are filled only when the response reports success; otherwise the event
                // keeps its defaults (status 0, empty lists), so isEffective and hasPromoToShow
                // both return false.
                if (keepPopupEvent.isSuccess()) {
                    keepPopupEvent.setName(data.getName());
                    keepPopupEvent.setStatus(data.getStatus());
                    // The current time is cut down to seconds because it is compared with
                    // start_time and end_time as epoch seconds.
                    long currentTime = System.currentTimeMillis() / 1000;
                    keepPopupEvent.setEffectTime(currentTime > data.getStart_time() && currentTime < data.getEnd_time());
                    keepPopupEvent.setOpenTimes(data.getOpen_times());
                    // Any positive every_popup value turns the flag on; zero or a negative value
                    // leaves it off.
                    keepPopupEvent.everyPopup = data.getEvery_popup() > 0;
                    for (int i = 0; i < data.getContent().size(); i++) {
                        // Objects.equals accepts a null type, which matches neither branch, so
                        // that entry is skipped.
                        if (Objects.equals(data.getContent().get(i).getType(), "promo")) {
                            keepPopupEvent.getPromoList().add(data.getContent().get(i));
                        } else if (Objects.equals(data.getContent().get(i).getType(), "sell")) {
                            keepPopupEvent.getSellList().add(data.getContent().get(i));
                        }
                    }
                }
                receiveCouponEvent.postValue(keepPopupEvent);
            }
        });

    }

    public SingleLiveData getReceiveCouponEvent() {
        return receiveCouponEvent;
    }
}
