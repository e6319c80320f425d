/*
 * Adapts an RxJava Observer of BaseResponse-derived results to two callbacks. onNext routes
 * successful responses to onSuccess and all others to onFail. onError first turns a Retrofit
 * HttpException or any other throwable into a failure response. The Disposable from the
 * subscription is kept so cancel can dispose it, and onStart is the hook that runs once
 * subscribed.
 */
package com.melnoro.ednet.retrofit.base;

import com.melnoro.ednet.retrofit.model.BaseResponse;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;
import io.reactivex.rxjava3.internal.util.EndConsumerHelper;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.HttpException;
import retrofit2.Response;

/**
 * 结果回调
 */
abstract public class BaseDefaultObserver<T extends BaseResponse> implements Observer<T> {

    private Disposable upstream;

    /**
     * Must be called after onSubscribe, since upstream is null before then and dispose would fail.
     * Afterwards upstream holds the DISPOSED marker.
     */
    public final void cancel() {
        Disposable s = upstream;
        upstream = DisposableHelper.DISPOSED;
        s.dispose();
    }

    //在发送数据前一刻，调用Observer的onSubscribe方法，可以在这里处理比如设置进度条
    @Override
    public final void onSubscribe(@NonNull Disposable d) {
        // A second Disposable is refused (disposed and reported by RxJava) while the first one
        // stays, so onStart runs at most once.
        if (EndConsumerHelper.validate(this.upstream, d, getClass())) {
            this.upstream = d;
            onStart(d);
        }
    }

    @Override
    public final void onError(@NonNull Throwable e) {
        if (e instanceof HttpException) { //HTTP错误
            BaseResponse response = new BaseResponse();
            HttpException exception = (HttpException) e;
            int code = exception.code();
            String err = exception.message();
            Response<?> response1 = exception.response();
            String errorBody = null;
            // A missing error body or a failed read leaves data null; the rest of the response is
            // still filled in.
            try {
                errorBody = response1.errorBody().string();
            } catch (Exception ee) {
                ee.printStackTrace();
            }

            // For example, a 404 gives httpCode 404, status "error", msg from the exception, and
            // data set to the body text.
            response.httpCode = code;
            response.status = "error";
            response.msg = err;
            response.data = errorBody;
            onFail(failure(response));
        } else if (!BaseAuthenticator.isTokenValid()) {
            //如果不是网路请求错误，而且Token已经标记为无效了，从网络拦截器到达了这里
            onFail(failure(BaseResponse.getResponse("invalidToken", e.getMessage())));
        } else {
            onFail(failure(BaseResponse.getResponse("error", e.getMessage())));
        }
    }

    /**
     * The failure as the response type this observer was made for (a BaseListResponse, ...), so
     * that onFail overrides typed for it take it; its data stays empty then.
     */
    @SuppressWarnings("unchecked")
    private T failure(BaseResponse response) {
        try {
            // This works when the concrete class extends this one directly with a fixed type
            // argument. For BaseDefaultObserver<BaseResponse<UserTokenData>> the raw class is
            // BaseResponse, so the plain response is returned with its data. A type variable or a
            // deeper subclass fails the casts and falls to the catch.
            Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            Class<?> raw = (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
            if (raw != BaseResponse.class) {
                BaseResponse typed = (BaseResponse) raw.getDeclaredConstructor().newInstance();
                typed.httpCode = response.httpCode;
                typed.status = response.status;
                typed.msg = response.msg;
                return (T) typed;
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            // the type can't be made: the plain response goes as it is
        }
        return (T) response;
    }

    /**
     * 请求开始
     *
     * @param disposable
     */
    public void onStart(Disposable disposable) {
    }


    @Override
    public void onComplete() {

    }


    @Override
    public final void onNext(@NonNull T result) {
        //成功则回调onSuccess，否则回调onFail
        if (result != null && result.isSuccess()) {
            onSuccess(result);
        } else {
            onFail(result);
        }
    }

    /**
     * 请求处理成功
     *
     * @param baseResponse 基础请求数据
     */
    public abstract void onSuccess(T baseResponse);

    /**
     * 请求失败处理
     *
     * @param e 错误数据
     */
    public void onFail(T e) {
    }
}
