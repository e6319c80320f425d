/*
 * Fetches remote configuration and the web user's config string through Retrofit services, and
 * sends a user config body back, reporting each outcome to an OnConfigUpdateListener. Each public
 * method builds one RxJava request that is subscribed and observed on the IO scheduler, so
 * listener callbacks arrive on an IO thread, not the main thread. The single instance comes from a
 * holder class, and the two service fields are created on first use and then reused. The caller
 * passes a nullable listener with each request, and nothing but the cached services is kept
 * between requests.
 */
package com.melnoro.mindmaster.biz.configcenter;

import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.service.config.ConfigService;
import com.melnoro.ednet.retrofit.service.file.WebFileApiService;
import com.melnoro.mindmaster.view.app_view.wondershare.WonderData;
import com.melnoro.mindmaster.view.base.AppConfig;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 配置中心
 */
public class ConfigCenter {

    /**
     * The JVM initialises the holder class only when getInstance first touches it, so the one
     * ConfigCenter is created lazily without explicit locking.
     */
    public static final class ConfigCenterHolder {
        private static final ConfigCenter instance = new ConfigCenter();

        private ConfigCenterHolder() {
        }
    }

    public static ConfigCenter getInstance() {
        return ConfigCenterHolder.instance;
    }

    private ConfigCenter() {

    }

    /**
     * onConfigUpdate carries config maps, and also the empty map sent when any read fails;
     * onConfigUpdateWebUser carries the raw web user string; updateWebUserStatus carries the
     * result of a write.
     */
    public interface OnConfigUpdateListener {

        void onConfigUpdate(Map<String, Object> configMap);

        void onConfigUpdateWebUser(String webUserConfig);

        void updateWebUserStatus(boolean success, String msg);
    }


    private ConfigService configService = null;


    /**
     * On the first call the service is created through ServiceFactory and stored in the field, and
     * later calls return that same instance.
     */
    private ConfigService getConfigService() {
        if (configService == null) {
            configService = ServiceFactory.getService(ConfigService.class);
        }
        return configService;
    }

    private WebFileApiService webFileApiService = null;
    private WebFileApiService getWebUserConfigService() {
        if (webFileApiService == null) {
            webFileApiService = ServiceFactory.getService(WebFileApiService.class);
        }
        return webFileApiService;
    }

    /**
     * Requests every config entry by passing "all" as the key, along with the platform, the
     * current language code and the channel id.
     */
    public void readAllConfig(OnConfigUpdateListener listener) {
        getConfigService().readConfig("android", AppConfig.getInstance().getLanguageCode(), WonderData.getInstance().getChannelId(), "all")
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse<Map<String, Object>>>() {
                    // On the failure path the listener gets an empty HashMap, so it can tell that
                    // nothing loaded without handling null.
                    @Override
                    public void onFail(BaseResponse data) {
                        super.onFail(data);
                        if (listener != null) {
                            listener.onConfigUpdate(new HashMap<>());
                        }
                    }

                    @Override
                    public void onSuccess(BaseResponse<Map<String, Object>> data) {
                        // A response whose isSuccess is false produces no callback at all, and
                        // data.data is handed over as received, without a null check.
                        if (data.isSuccess()) {
                            if (listener != null) {
                                listener.onConfigUpdate(data.data);
                            }
                        }
                    }
                });
    }

    public void readAllWebUserConfig(OnConfigUpdateListener listener) {
        getWebUserConfigService().getUserConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse<String>>() {
                    // A failure is reported through onConfigUpdate with an empty map, not through
                    // onConfigUpdateWebUser.
                    @Override
                    public void onFail(BaseResponse data) {
                        super.onFail(data);
                        if (listener != null) {
                            listener.onConfigUpdate(new HashMap<>());
                        }
                    }

                    @Override
                    public void onSuccess(BaseResponse<String> data) {
                        if (data.isSuccess()) {
                            // Unlike the map reads, a null string payload is dropped here, so
                            // onConfigUpdateWebUser only ever sees a non-null value.
                            if (listener != null && data.data != null) {
                                listener.onConfigUpdateWebUser(data.data);
                            }
                        }
                    }
                });
    }

    /**
     * This is the same request as readAllConfig, with the caller's key in place of "all", and
     * results and failures reach the listener the same way.
     */
    public void readSingleConfig(String key, OnConfigUpdateListener listener) {
        getConfigService().readConfig("android", AppConfig.getInstance().getLanguageCode(), WonderData.getInstance().getChannelId(), key)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse<Map<String, Object>>>() {
                    @Override
                    public void onFail(BaseResponse data) {
                        super.onFail(data);
                        if (listener != null) {
                            listener.onConfigUpdate(new HashMap<>());
                        }
                    }

                    @Override
                    public void onSuccess(BaseResponse<Map<String, Object>> data) {
                        if (data.isSuccess()) {
                            if (listener != null) {
                                listener.onConfigUpdate(data.data);
                            }
                        }
                    }
                });
    }

    public void updateAllWebUserConfig(String body, OnConfigUpdateListener listener) {
        getWebUserConfigService().setUserConfig(body)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse>() {
                    @Override
                    public void onFail(BaseResponse data) {
                        super.onFail(data);
                        if (listener != null) {
                            listener.updateWebUserStatus(false, data.getMsg());
                        }
                    }

                    // isSuccess is forwarded here rather than checked, so a response the server
                    // marks as unsuccessful still reaches the listener, as false with its message.
                    @Override
                    public void onSuccess(BaseResponse data) {
                        if (listener != null) {
                            listener.updateWebUserStatus(data.isSuccess(), data.getMsg());
                        }
                    }
                });
    }

}
