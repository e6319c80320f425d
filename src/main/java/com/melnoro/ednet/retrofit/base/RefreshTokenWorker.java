/*
 * Keeps the refresh token and one listener in static fields and renews the access token along two
 * paths. refreshAccessTokenSync posts the refresh token as a form to the refresh endpoint through
 * the shared OkHttp client and blocks until it returns; BaseAuthenticator calls it on a 401.
 * startPeriodicRefresh and startOneTimeRefresh schedule this class with WorkManager, and doWork
 * then starts refreshTokenAsync, which makes the same refresh through a Retrofit service. Both
 * paths hand the new access token to the listener and store none here. They replace the refresh
 * token only when the server returns a different, non-blank one.
 */
package com.melnoro.ednet.retrofit.base;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Configuration;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.melnoro.edbase.GsonParser;
import com.melnoro.ednet.api.NetConst;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.userinfo.UserTokenData;
import com.melnoro.ednet.retrofit.service.userinfo.WSUserApiService;
import com.melnoro.util.ApplicationHolder;
import com.melnoro.util.LogUtils;
import com.melnoro.util.NetUtil;
import com.melnoro.util.StringUtils;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.core.Observable;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.ResponseBody;

public class RefreshTokenWorker extends Worker {


    //Token监听器接口
    public interface OnTokenRefreshListener {
        //值更新时调用
        void onAccessTokenUpdated(String accessToken);

        /**
         * Called only when the server returns a non-blank refresh token that differs from the one
         * held, and only after it has been stored.
         */
        void onRefreshTokenUpdated(String refreshToken);

        //token失效时调用
        void onTokenExpired();
    }

    /**
     * Shared by both refresh paths. When it is null, a refreshed access token goes nowhere and the
     * refresh token is not updated either.
     */
    private static OnTokenRefreshListener onTokenRefreshListener;

    public static OnTokenRefreshListener getOnTokenRefreshListener() {
        return onTokenRefreshListener;
    }

    public RefreshTokenWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    //周期刷新任务
    private static PeriodicWorkRequest workRequest;

    /**
     * Each call enqueues a new request with no unique name, so several may be pending at once. The
     * 15-second gate in refreshTokenAsync skips runs that start too soon after the last one. The
     * delay is in milliseconds.
     */
    public static void startOneTimeRefresh(long delay) {
        // 启动一次性任务
        LogUtils.logInfo("RefreshTokenWorker", "startOneTimeWorkRequest");
        try {
            Constraints.Builder constraintsBuilder = new Constraints.Builder();
            constraintsBuilder.setRequiredNetworkType(NetworkType.CONNECTED);
            constraintsBuilder.setRequiresBatteryNotLow(false);
            OneTimeWorkRequest.Builder requestBuilder = new OneTimeWorkRequest.Builder(RefreshTokenWorker.class);
            requestBuilder.setConstraints(constraintsBuilder.build());
            requestBuilder.setInitialDelay(delay, TimeUnit.MILLISECONDS);
            // 提交到请求队列中
            OneTimeWorkRequest workRequest = requestBuilder.build();
            WorkManager.getInstance(ApplicationHolder.getApplicationContext()).enqueue(workRequest);
        } catch (IllegalStateException e) {
            // WorkManager未初始化时的处理
            LogUtils.logDebug("RefreshTokenWorker", "WorkManager not initialized for one-time request: " + e.getMessage());
        }
    }

    public static void startPeriodicRefresh() {
        // A non-null request means this process has already scheduled the work. Across restarts,
        // the unique name with KEEP leaves an existing schedule in place.
        if (workRequest != null) {
            return;
        }
        LogUtils.logInfo("RefreshTokenWorker", "startPeriodicWorkRequest");
        try {
            Constraints.Builder constraintsBuilder = new Constraints.Builder();
            constraintsBuilder.setRequiredNetworkType(NetworkType.CONNECTED);
            constraintsBuilder.setRequiresBatteryNotLow(false);
            //十五分钟执行一次
            PeriodicWorkRequest.Builder requestBuilder = new PeriodicWorkRequest.Builder(RefreshTokenWorker.class, 15, TimeUnit.MINUTES);
            requestBuilder.setConstraints(constraintsBuilder.build());
            workRequest = requestBuilder.build();
            WorkManager.getInstance(ApplicationHolder.getApplicationContext()).enqueueUniquePeriodicWork("MindMasterRefreshTokenWorker", ExistingPeriodicWorkPolicy.KEEP, workRequest);
        } catch (IllegalStateException e) {
            // WorkManager未初始化时的处理
            workRequest = null;
            // The field was cleared just above so that the guard at the top does not block the
            // single recursive retry.
            LogUtils.logDebug("RefreshTokenWorker", "WorkManager not initialized, initializing manually");
            try {
                // 手动初始化 WorkManager
                WorkManager.initialize(ApplicationHolder.getApplicationContext(), new Configuration.Builder().build());

                // 重试一次
                startPeriodicRefresh();
            } catch (Exception ex) {
                LogUtils.logDebug("RefreshTokenWorker", "WorkManager manual init failed: " + ex.getMessage());
            }
        }
    }

    //当前刷新Token
    private static String refreshToken;

    /**
     * Same effect as setRefreshToken, but it returns the value stored.
     */
    public static String assignRefreshToken(String refresh) {
        return refreshToken = refresh;
    }

    /**
     * Start time in milliseconds of the last async refresh; 0 lets the next run through at once.
     */
    private static long lastExecTime = 0L;

    public static long setLastExecTime(long time) {
        return lastExecTime = time;
    }

    public static String getRefreshToken() {
        return refreshToken;
    }

    /**
     * 设置监听器(为空时保留原监听器)和refreshToken
     */
    public static void setRefreshListenerAndToken(OnTokenRefreshListener newOnTokenRefreshListener, String token) {
        // A null listener keeps the current one, but the token is replaced every time, even with
        // null.
        if (newOnTokenRefreshListener != null) {
            RefreshTokenWorker.onTokenRefreshListener = newOnTokenRefreshListener;
        }
        refreshToken = token;
    }

    /**
     * 同步刷新accessToken，主要供OKHttp拦截鉴权时调用
     */
    public static boolean refreshAccessTokenSync() {
        // When NetUtil reports the refresh token expired, no request is made and the caller gets
        // false.
        if (NetUtil.isTokenExpired(refreshToken)){
            LogUtils.logInfo("RefreshTokenWorker", "refreshToken本身过期了");
            return false;
        }

        LogUtils.logInfo("RefreshTokenWorker", "RefreshTokenWorker refreshAccessTokenSync开始执行");

        FormBody body = new FormBody.Builder().add("refresh_token", refreshToken).build();
        // Sent through the shared client, whose token interceptor omits Authorization and the
        // token query for this URL. A 401 here reaches BaseAuthenticator's guard, which stops
        // rather than refreshing again.
        Request request = new Request.Builder()
                .url(NetConst.CLOUD_URL_USER_WS + "ws/account/refresh/token")
                .post(body)
                .build();
        Call call = OkHttpClientSingleton.getInstance().getOkHttpClient().newCall(request);
        try {
            ResponseBody responseBody = call.execute().body();
            if (responseBody != null) {
                String data = responseBody.string();
                LogUtils.logInfo("RefreshTokenWorker", "刷新token数据返回");

                BaseResponse<UserTokenData> baseResponse =
                        (BaseResponse<UserTokenData>) GsonParser.fromJson(data, BaseResponse.class, UserTokenData.class);
                // Success needs a parsed response that is marked successful and has non-null data.
                // The same test decides the return value below.
                if (baseResponse != null && baseResponse.isSuccess() && baseResponse.data != null) {
                    LogUtils.logInfo("RefreshTokenWorker", "刷新token成功");

                    UserTokenData tokenData = baseResponse.data;

                    if (onTokenRefreshListener != null) {
                        // 刷新数据成功回调
                        onTokenRefreshListener.onAccessTokenUpdated(tokenData.accessToken);

                        // An unchanged or blank value leaves the stored token alone and does not
                        // call the listener.
                        if (!StringUtils.isBlank(tokenData.refreshToken)
                                && !Objects.equals(refreshToken, tokenData.refreshToken)) {
                            refreshToken = tokenData.refreshToken;
                            onTokenRefreshListener.onRefreshTokenUpdated(refreshToken);
                        }
                    }
                }
                responseBody.close();
                return baseResponse != null && baseResponse.isSuccess() && baseResponse.data != null;
            }
        } catch (Exception e) {
            // A network or parse exception ends in false, as does a response without a body.
            e.printStackTrace();
        }
        return false;
    }

    public static void notifyTokenExpired() {
        if (onTokenRefreshListener != null) {
            onTokenRefreshListener.onTokenExpired();
        }
    }

    public static void setRefreshToken(String token) {
        refreshToken = token;
    }

    @Override
    public Result doWork() {
        // Returns success as soon as the async call is started, without waiting for its outcome.
        // Only an expired refresh token yields failure.
        if (NetUtil.isTokenExpired(refreshToken)){
            LogUtils.logInfo("RefreshTokenWorker", "doWork refreshToken本身过期了");
            return Result.failure();
        }
        refreshTokenAsync();
        return Result.success();
    }

    //异步方式刷新token
    public final synchronized void refreshTokenAsync() {
        //防止较短时间内连续执行两次
        long thisTime;
        //距上次小于15s的JOB不会被执行
        if (((thisTime = System.currentTimeMillis()) - lastExecTime) < (30 * 500)) {
            return;
        }
        // 30 * 500 is 15000 ms. A run 10 s after the previous one has already returned above; a
        // run 20 s after it gets here and records its own start time.
        lastExecTime = thisTime;
        // The token sent is captured so the reply is compared with it, not with a value another
        // path may have stored in the meantime.
        final String token = refreshToken;
        LogUtils.logInfo("RefreshTokenWorker", "RefreshTokenWorker开始执行" + "workId=" + getId());

        LogUtils.logInfo("RefreshTokenWorker", "RefreshTokenWorker开始执行");

        //异步请求刷新数据
        WSUserApiService service = ServiceFactory.getService(WSUserApiService.class);
        Observable<BaseResponse<UserTokenData>> observable = service.refreshAccessToken(token);
        // The anonymous subclass fixes the type argument, so a failure reaches onFail as a plain
        // BaseResponse.
        observable.subscribe(new BaseDefaultObserver<BaseResponse<UserTokenData>>() {
            @Override
            public void onSuccess(BaseResponse t) {
                LogUtils.logInfo("RefreshTokenWorker", "【异步】刷新token数据成功");
                UserTokenData tokenData = (UserTokenData) t.data;
                if (tokenData != null) {
                    LogUtils.logInfo("RefreshTokenWorker", "【异步】刷新token数据返回");
                    if (getOnTokenRefreshListener() != null) {
                        // 刷新数据成功回调
                        getOnTokenRefreshListener().onAccessTokenUpdated(tokenData.accessToken);

                        if (!StringUtils.isBlank(tokenData.refreshToken)
                                && !Objects.equals(token, tokenData.refreshToken)) {
                            assignRefreshToken(tokenData.refreshToken);
                            getOnTokenRefreshListener().onRefreshTokenUpdated(tokenData.refreshToken);
                        }
                    }
                }
            }

            @Override
            public void onFail(BaseResponse e) {
                LogUtils.logInfo("RefreshTokenWorker", "【异步】刷新token数据失败" + e.getStatus());
                // Clearing the time lets the next scheduled or one-time run refresh at once
                // instead of waiting out the 15 seconds.
                setLastExecTime(0);
                super.onFail(e);
            }
        });
    }

}
