/*
 * Format templates for the chat and file-to-mind endpoints, filled by String.format with token and
 * text, plus an integer type.
 */
package com.melnoro.ednet.retrofit.service.websocket;

public interface AIGCRetrofitNetUrlConstants {

    String AITextApiTest = "ws/ai/gpt/chat?token=%s&txt=%s&type=%d";
    String AITextApi = "api/ai/gpt/chat?token=%s&txt=%s&type=%d";

    String AiGenerateApi = "api/ai/gpt/fileToMind/ws?token=%s&ocr_text=%s";
    String AiGenerateApiTest = "ws/ai/gpt/fileToMind/ws?token=%s&ocr_text=%s";
}
