/*
 * Declares a single Retrofit POST that uploads a caller-built request body for OCR, resolved
 * against the file-service base URL rather than the AI one.
 */
package com.melnoro.ednet.retrofit.service.ai;

import static com.melnoro.ednet.retrofit.service.RetrofitNetUrlConstants.apiPathParamUserId;
import static com.melnoro.ednet.retrofit.service.ai.AiRetrofitNetUrlConstants.recognizeOcrApi;

import com.melnoro.ednet.retrofit.base.annotation.ApiBaseUrlProvider;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.aigc.RecognizeOcrData;
import com.melnoro.ednet.retrofit.service.FileApiBaseUrlProvider;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

@ApiBaseUrlProvider(FileApiBaseUrlProvider.class)
public interface AiOcrService {
    /**
     * userId fills the {userId} segment, so userId 42 posts to api/user/42/aiocr; the body's
     * content type comes from the RequestBody the caller builds.
     */
    @POST(recognizeOcrApi)
    Observable<BaseResponse<RecognizeOcrData>> recognizeOcr(@Path(apiPathParamUserId) int userId, @Body RequestBody body);
}
