/*
 * Declares four Retrofit POST endpoints that each send a caller-built RequestBody as is and return
 * an Observable of a BaseResponse wrapper. Audio, text and formula recognition share the
 * RecognizeResultData result type, while document parsing returns SmartAnalysisData. All four
 * resolve against AiApiBaseUrlProvider's base URL.
 */
package com.melnoro.ednet.retrofit.service.ai;

import com.melnoro.ednet.retrofit.base.annotation.ApiBaseUrlProvider;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.aigc.RecognizeResultData;
import com.melnoro.ednet.retrofit.model.aigc.SmartAnalysisData;
import com.melnoro.ednet.retrofit.service.AiApiBaseUrlProvider;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Each path here starts with api/ai and is appended after the trailing slash the provider adds.
 */
@ApiBaseUrlProvider(AiApiBaseUrlProvider.class)
public interface AiService {
    @POST(AiRetrofitNetUrlConstants.recognizeAudioApi)
    Observable<BaseResponse<RecognizeResultData>> recognizeAudio(@Body RequestBody body);

    @POST(AiRetrofitNetUrlConstants.recognizeText)
    Observable<BaseResponse<RecognizeResultData>> ocrImageToTxt(@Body RequestBody body);

    @POST(AiRetrofitNetUrlConstants.recognizeFormula)
    Observable<BaseResponse<RecognizeResultData>> recognizeFormula(@Body RequestBody body);

    @POST(AiRetrofitNetUrlConstants.docParseAndCalculatePoints)
    Observable<BaseResponse<SmartAnalysisData>> docParseAndCalculatePoints(@Body RequestBody body);
}
