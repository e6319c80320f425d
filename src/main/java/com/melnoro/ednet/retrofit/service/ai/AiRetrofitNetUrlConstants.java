/*
 * Relative paths and parameter names for the AI requests.
 */
package com.melnoro.ednet.retrofit.service.ai;

public interface AiRetrofitNetUrlConstants {
    String apiParamImage = "image";
    String apiParamPlatform = "platform";
    /**
     * Only this path carries a {userId} placeholder, and it is used by AiOcrService under a
     * different base URL than the other paths.
     */
    String recognizeOcrApi = "api/user/{userId}/aiocr";
    String recognizeAudioApi = "api/ai/v1/speech/short";
    String recognizeText = "api/ai/picsrv/ocrImageToTxt";
    String recognizeFormula = "api/ai/picsrv/ocrLatex";
    String docParseAndCalculatePoints = "api/ai/gpt/docCompletion/calculatePoints";
}
