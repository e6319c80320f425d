/*
 * Builds the list of subscription offers for the membership page and caches it in a file. The
 * activity-list reply replaces edActivitiesList and triggers a discount request. The discount
 * reply may add a lifetime offer, then sends one price-limit request for each entry. Each
 * real-price reply updates matching entries. When requestRealCount runs out, the list is written
 * to the price-list file and posted to listSingleLiveData. All three callbacks share
 * edActivitiesList and requestRealCount, so they depend on arriving in that order.
 */
package com.melnoro.mindmaster.view.app_view.mine.member;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.edbean.R;
import com.melnoro.edbean.data.EDActivities;
import com.melnoro.edbean.event.ESubscription;
import com.melnoro.mindmaster.biz.subscription.Subscription;
import com.melnoro.mindmaster.biz.subscription.SubscriptionImpl;
import com.melnoro.mindmaster.presenter.callback.SubscriptionCallback;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.FileManage;
import com.melnoro.util.SharedPreferenceUtil;
import com.example.livedata_bus.SingleLiveData;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 订阅开通页面数据获取
 */
public class SubscriptionActivityPresenter {
    /**
     * Gets the finished list, either after the price replies are counted down or straight away
     * when the discount reply fails.
     */
    SingleLiveData<List<EDActivities>> listSingleLiveData = new SingleLiveData<>();
    //剩余未返回的真实价格请求数
    int requestRealCount;

    private final SubscriptionCallback subscriptionCallback = new SubscriptionCallback() {

        /**
         * 获取活动列表返回
         */
        @Override
        public void onActivities(ESubscription.EDActivitiesEvent event) {
            // A null event or list leaves the earlier list as it was and sends no discount
            // request, so nothing is posted for that round.
            if (event == null || event.getActivities() == null){
                return;
            }
            // Clearing first makes the list match the latest reply, so entries from earlier calls
            // do not pile up.
            edActivitiesList.clear();
            edActivitiesList.addAll(event.getActivities());

            //获取折扣活动
            if(subscription!= null){
                subscription.setDiscount(LoginConst.getInstance().getUserId(), LoginConst.getInstance().getToken());
            }
        }

        /**
         * 修改动态价格
         */
        @Override
        public void onRealPrice(ESubscription.RealPriceEvent event) {
            if (event.isSuccess()){
                for (int i = 0; i < edActivitiesList.size(); i++) {
                    // Only entries of the reply's type change, and only when the price differs
                    // from their normal price. With a normal price of 68, a reply of 58 sets the
                    // activity price to 58, while a reply of 68 keeps any earlier activity price.
                    if (edActivitiesList.get(i).getType() == event.getType() && edActivitiesList.get(i).getNormalPrice() != event.getPrice()){
                        edActivitiesList.get(i).setActivityPrice(event.getPrice());
                    }
                }
            }

            // Counts down every reply against the size set in onLastActivities.
            requestRealCount--;
            // A failed reply still counts down, so the list is saved and posted even if some
            // prices could not be fetched.
            if (requestRealCount <= 0){
                saveActivities(SubscriptionActivityPresenter.this, edActivitiesList);
                listSingleLiveData.postValue(edActivitiesList);
            }
        }

        /**
         * 获取现有折扣配置,修改价格
         */
        @Override
        public void onLastActivities(ESubscription.EDLastActivitiesEvent event) {
            if (event.isSuccess()){
                // The cached price defaults to the reply's own price as a float, so with no cache
                // the comparison below finds them equal and sets no activity price. With msgPrice
                // 199 and a cached 149, the activity price becomes 149. Any stored value must be a
                // Float for the cast to work.
                float lastRealPrice = (Float) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "member_activity_last_realprice", 1.0f * event.getMsgPrice());
                //保留至多权益
                if (event.getHasActivity()){
                    // Only message type 14 creates the extra entry. It takes the title of a
                    // type-18 entry, removes that entry so the two are not both listed, and is
                    // appended at the end.
                    if (event.getMsgType() == 14) {
                        EDActivities edActivities = new EDActivities();
                        edActivities.setType(event.getMsgType());
                        edActivities.setTitle(AppConfig.getLocalizedString(R.string.tip_all_platform_title));
                        edActivities.setNormalPrice(event.getMsgPrice());
                        if (lastRealPrice != event.getMsgPrice()){
                            edActivities.setActivityPrice(lastRealPrice);
                        }
                        for (int i = 0; i < edActivitiesList.size(); i++) {
                            if (edActivitiesList.get(i).getType() == 18){
                                edActivities.setTitle(edActivitiesList.get(i).getTitle());
                                edActivitiesList.remove(i);
                                break;
                            }
                        }
                        edActivitiesList.add(edActivities);
                    }
                }

                // The counter is set before the setLimit requests go out, so each onRealPrice
                // reply counts against it. An empty list is saved and posted at once, since no
                // replies would follow.
                requestRealCount = edActivitiesList.size();
                if (requestRealCount <= 0){
                    saveActivities(SubscriptionActivityPresenter.this, edActivitiesList);
                    listSingleLiveData.postValue(edActivitiesList);
                    return;
                }
                for (int i = 0; i < edActivitiesList.size(); i++) {
                    subscription.setLimit(LoginConst.getInstance().getUserId(), edActivitiesList.get(i).getType());
                }
            } else {
                // On failure the current list is posted without writing the cache file and without
                // asking for real prices.
                listSingleLiveData.postValue(edActivitiesList);
            }
        }


    };
    /**
     * The callbacks use this same instance for the discount and price-limit requests they send.
     */
    Subscription subscription = new SubscriptionImpl(subscriptionCallback);

    List<EDActivities> edActivitiesList = new ArrayList<>();

    /**
     * 保存价格信息缓存
     */
    public static void saveActivities(SubscriptionActivityPresenter presenter, List<EDActivities> edActivities) {
        presenter.writeActivitiesToFile(edActivities);
    }

    /**
     * Turns each entry into a JSON object with eleven fields and overwrites the price-list file
     * with the array, encoded in the platform default charset. An empty list writes an empty
     * array. An IOException is only printed, so callers cannot tell that the cache was not
     * written.
     */
    public final void writeActivitiesToFile(List<EDActivities> edActivitiesList){
        String describeOrderPriceListFilePath = FileManage.getOrderPriceListFilePath();
        File file = new File(describeOrderPriceListFilePath);
        JSONArray describeOrderPriceListJsonArray = new JSONArray();
        EDActivities edActivities = null;
        for (int i = 0; i < edActivitiesList.size(); i++) {
            edActivities = edActivitiesList.get(i);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("order", edActivities.getOrder());
            jsonObject.put("normalPrice", edActivities.getNormalPrice());
            jsonObject.put("normalMonth", edActivities.getNormalMonth());
            jsonObject.put("title", edActivities.getTitle());

            jsonObject.put("type", edActivities.getType());
            jsonObject.put("activityPrice", edActivities.getActivityPrice());
            jsonObject.put("activityMonth", edActivities.getActivityMonth());

            jsonObject.put("unitPrice", edActivities.getUnitPrice());
            jsonObject.put("description", edActivities.getDescription());

            jsonObject.put("descriptionColor", edActivities.getDescriptionColor());
            jsonObject.put("showPrice", edActivities.getShowPrice());

            describeOrderPriceListJsonArray.add(jsonObject);
        }
        String describeOrderPriceListString = describeOrderPriceListJsonArray.toJSONString();
        try {
            FileManage.writeFile(file, describeOrderPriceListString.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
