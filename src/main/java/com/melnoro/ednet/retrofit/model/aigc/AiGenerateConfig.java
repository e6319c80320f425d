/*
 * Holds the request options for an AI generation call, serialized by Gson with snake_case keys.
 * Static helpers turn report-way and prompt-level codes into Chinese labels. A small static LRU
 * cache keeps user prompts by key, shared across all instances.
 */
package com.melnoro.ednet.retrofit.model.aigc;

import android.util.LruCache;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * @Description 用户AI生成时选项配置
 */

public class AiGenerateConfig implements Serializable {

    @SerializedName("client_lang")
    public String client_lang;
    @SerializedName("platform")
    public String platform;

    @SerializedName("use_ws")
    public boolean use_ws;

    @SerializedName("session_id")
    public String session_id;

    @SerializedName("use_prompt")
    public String use_prompt;

    @SerializedName("prompt_type")
    public int prompt_type;

    @SerializedName("prompt_level")
    public int prompt_level;  //1-简明，2-中等， 3-详细

    // 当前请求类型 AiGenerateOption.
    public int aiGenerateOption;

    public String ocr_text;
    public boolean enable_search;
    public int user_mode;

    /**
     * Every config starts with platform "android", use_ws true and an empty use_prompt; other
     * fields keep Java defaults until set.
     */
    public AiGenerateConfig(int aiGenerateOption) {
        this.aiGenerateOption = aiGenerateOption;
        this.platform = "android";
        this.use_ws = true;
        this.use_prompt = "";
    }

    public static final int PROMPT_LEVEL_SIMPLE = 1;
    public static final int PROMPT_LEVEL_MIDDLE = 2;
    public static final int PROMPT_LEVEL_DETAIL = 3;

    public static final int REPORT_WAY_AI_SUM_UP = 1;
    public static final int REPORT_WAY_AI_EXTRACT = 2;
    public static final int REPORT_WAY_AI_EXPLAIN = 3;

    /**
     * Holds at most 5 prompts, counting one per entry, and drops the least recently used one when
     * a sixth key is added.
     */
    private static LruCache<String, String> userPromptsMap = new LruCache<>(5);

    public static String getGenerateType(int way) {
        String msg = "";
        switch (way) {
            case REPORT_WAY_AI_SUM_UP:
                // 1-AI智能总结
                msg = "AI智能总结";
                break;
            case REPORT_WAY_AI_EXTRACT:
                // 2-全文提取
                msg = "全文提取";
                break;
            case REPORT_WAY_AI_EXPLAIN:
                // 3-AI智能解释
                msg = "AI智能解释";
                break;
        }

        // Codes outside 1 to 3 fall through the switch and return an empty string; getTextFormat
        // below does the same for prompt levels.
        return msg;
    }

    public static String getTextFormat(int promptLevel) {
        String result = "";
        switch (promptLevel) {
            case PROMPT_LEVEL_SIMPLE:
                result = "简明";
                break;
            case PROMPT_LEVEL_MIDDLE:
                result = "中等";
                break;
            case PROMPT_LEVEL_DETAIL:
                result = "详细";
                break;
        }
        return result;
    }

    public static String getPrompt(String cacheKey) {
        return userPromptsMap.get(cacheKey);
    }

    /**
     * LruCache rejects a null key or prompt with NullPointerException; getPrompt returns null for
     * a key never stored or already evicted.
     */
    public static void setPrompt(String cacheKey, String prompt) {
        userPromptsMap.put(cacheKey, prompt);
    }
}
