/*
 * Builds Retrofit service proxies for annotated API interfaces, using the shared OkHttp client,
 * RxJava3 call adapters and Gson conversion. getService builds each interface's proxy once. It
 * reads the base URL from the class named in the interface's ApiBaseUrlProvider annotation and
 * caches the proxy in a static map keyed by interface. clearServices empties that map, so the next
 * call rebuilds. createServiceWithTimeout instead returns an uncached proxy whose client copies
 * the shared one with new timeouts, and falls back to the cached path if building throws.
 */
package com.melnoro.ednet.retrofit.base;

import com.melnoro.ednet.retrofit.base.annotation.ApiBaseUrlProvider;
import com.melnoro.ednet.retrofit.service.file.ConvertApiService;
import com.melnoro.util.LogUtils;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * @Description: 请求service-factory
 */
public class ServiceFactory {
    /**
     * Shared by all callers for the life of the process; entries are only removed all at once by
     * clearServices.
     */
    private static ConcurrentHashMap<Class, Object> serviceMap = new ConcurrentHashMap<>();

    public static void clearServices() {
        serviceMap.clear();
    }

    /**
     * Synchronized on the class, so two threads asking for the same uncached interface cannot both
     * build it.
     */
    public static synchronized <T> T getService(Class<T> service) {
        if (serviceMap.get(service) == null) {
            try {
                ApiBaseUrlProvider apiBaseUrl = service.getAnnotation(ApiBaseUrlProvider.class);
                String url = null;
                if (apiBaseUrl != null) {
                    // The annotation value must be a class with a no-argument constructor
                    // implementing IBaseUrlProvider; a new instance is made on each build just to
                    // read baseUrl.
                    url = ((IBaseUrlProvider) apiBaseUrl.value().newInstance()).baseUrl();
                }
                Object serviceObj = new retrofit2.Retrofit.Builder()
                        .baseUrl(url == null ? "" : url)
                        .client(OkHttpClientSingleton.getInstance().getOkHttpClient())
                        .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create())
                        .build().create(service);
                // If any step above throws, this put is skipped and the method returns whatever
                // the map holds, which is null for an interface never built.
                serviceMap.put(service, serviceObj);
            } catch (Exception e) {
            }
        }

        return (T) serviceMap.get(service);
    }

    public static synchronized Object createServiceWithTimeout(Class service, int timeout) {
        try {
            ApiBaseUrlProvider apiBaseUrl = ConvertApiService.class.getAnnotation(ApiBaseUrlProvider.class);
            String url = null;
            if (apiBaseUrl != null) {
                url = ((IBaseUrlProvider) apiBaseUrl.value().newInstance()).baseUrl();
            }
            OkHttpClient okHttpClient = OkHttpClientSingleton.getInstance().getOkHttpClient();
            // newBuilder keeps the base client's connection pool and dispatcher while overriding
            // the three timeouts; for example, timeout 60 gives 60-second connect, read and write
            // limits for this proxy only.
            OkHttpClient client = okHttpClient.newBuilder()
                    .readTimeout(timeout, TimeUnit.SECONDS)
                    .writeTimeout(timeout, TimeUnit.SECONDS)
                    .connectTimeout(timeout, TimeUnit.SECONDS)
                    .build();

            Object serviceObj = new retrofit2.Retrofit.Builder()
                    .baseUrl(url == null ? "" : url)
                    .client(client)
                    .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(service);
            return serviceObj;

        } catch (Exception e) {
            LogUtils.logDebug("EXPORT_SET", "createConvertApiServiceWithTimeout: " + e.getMessage());
        }
        // Reached only after an exception; the cached path is used, so this proxy keeps the shared
        // client's original timeouts.
        return getService(service);
    }
}
