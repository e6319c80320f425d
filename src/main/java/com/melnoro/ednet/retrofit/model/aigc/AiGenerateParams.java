/*
 * Holds the parameters for one AI generation request, created through static builders. Each
 * builder sets the request type and the input for its kind: a file path for a picture or
 * recording, recognized text, recorded text with its duration, or typed text and links. All
 * builders except buildRecordParams give the request a fresh random UUID session id;
 * buildRecordParams takes the caller's id. The AI_ static strings are mutable and shared by every
 * caller in the process.
 */
package com.melnoro.ednet.retrofit.model.aigc;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.UUID;

/**
 * @Description 请求AI生成参数
 */

public class AiGenerateParams implements Serializable {
    //请求类型 -> AiGenerateOption.
    public int aiGenerateOption;

    //图片/语音文件路径, 根据类型使用
    public String filePath;

    //网络对话 该次的唯一 ID
    public String session_id;

    //输入的文本文字内容
    public String input_text;
    //输入文件的 url
    public String url;
    //输入文件的类型
    public String file_type;
    //扣点点数
    public String coast_point;
    //录音时长
    public int recording_duration;
    //是否遵循扣点规则
    public boolean need_coast;

    /**
     * Only the three-argument buildParams sets ocr_text, and only buildTextParams sets user_mode
     * and enable_search.
     */
    public String ocr_text;
    public boolean enable_search;
    public int user_mode;


    public static String AI_PICTURE_TYPE;
    public static String AI_FILE_SIZE;
    public static String AI_FILE_FORMAT;
    public static String AI_RECORD_DURATION;
    public static String AI_RECORD_WORD;
    public static String AI_FUNCTION_NAME;
    /**
     * Only AI_FUNCTION_SOURCE has a starting value; the other AI_ strings stay null until
     * assigned.
     */
    public static String AI_FUNCTION_SOURCE = "首页顶部";


    @NonNull
    //图片/语音
    public static AiGenerateParams buildParams(int aiGenerateOption, String filePath) {
        AiGenerateParams params = new AiGenerateParams();
        params.aiGenerateOption = aiGenerateOption;
        params.filePath = filePath;
        // Two calls with the same path still get different session ids, because each call draws a
        // new UUID.
        params.session_id = genereteSessionId();
        return params;
    }


    public static AiGenerateParams buildParams(int aiGenerateOption, String filePath, String ocrText) {
        AiGenerateParams params = new AiGenerateParams();
        params.aiGenerateOption = aiGenerateOption;
        params.filePath = filePath;
        params.ocr_text = ocrText;
        params.session_id = genereteSessionId();
        return params;
    }


    @NonNull
    //语音文件
    public static AiGenerateParams buildRecordParams(int aiGenerateOption, String inputText, int recordDuration, String sessionId, boolean needCoast) {
        AiGenerateParams params = new AiGenerateParams();
        params.aiGenerateOption = aiGenerateOption;
        params.input_text = inputText;
        params.recording_duration = recordDuration;
        // The session id is used exactly as given, so passing an earlier id ties this request to
        // that session, and passing null leaves it null.
        params.session_id = sessionId;
        params.need_coast = needCoast;
        return params;
    }


    @NonNull
    //文字
    public static AiGenerateParams buildTextParams(int aiGenerateOption, String inputText, int userMode, boolean enableSearch) {
        AiGenerateParams params = new AiGenerateParams();
        params.aiGenerateOption = aiGenerateOption;
        // For LINK the text goes to url with file_type "file_url" and input_text stays null; every
        // other option puts the text in input_text.
        if (aiGenerateOption == AiGenerateOption.LINK) {
            params.file_type = "file_url";
            params.url = inputText;
        } else {
            params.input_text = inputText;
        }
        params.user_mode = userMode;
        params.enable_search = enableSearch;
        params.session_id = genereteSessionId();
        return params;
    }

    @NonNull
    public static String genereteSessionId() {
        return UUID.randomUUID().toString();
    }

    public interface AiGenerateOption {
        //具体图片内容
        int PICTURE = 0;
        //语音
        int RECORDING = 1;
        //一句话描述
        int IN_A_WORD = 2;
        //长文本输入
        int LONG_TEXT = 3;
        //本地文件
        int LOCAL_FILE = 4;
        //本地文件：用于描述只进行AI生成操作，不进行文件分析
        int LOCAL_FILE_ONLY_AI = 5;
        //链接输入
        int LINK = 6;
        int NEW_FILE = -1;
    }

    @Override
    public String toString() {
        // ocr_text, enable_search, user_mode and need_coast are left out, so this string does not
        // show them.
        return "AiGenerateParams{" +
                "aiGenerateOption=" + aiGenerateOption +
                ", filePath='" + filePath + '\'' +
                ", session_id='" + session_id + '\'' +
                ", input_text='" + input_text + '\'' +
                ", file_type='" + file_type + '\'' +
                ", coast_point='" + coast_point + '\'' +
                ", url='" + url + '\'' +
                ", recording_duration='" + recording_duration + '\'' +
                '}';
    }
}
