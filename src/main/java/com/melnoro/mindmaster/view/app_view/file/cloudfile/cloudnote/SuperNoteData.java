/*
 * Plain data holders for messages exchanged with the super note web page. They cover an operation
 * envelope, payload shapes for individual operations and result objects sent back. Fields are
 * public and keep snake_case names, and every class has a no-argument constructor, so JSON mappers
 * can fill them by field name. OperationType holds operation name strings and ErrorCode holds
 * numeric codes, where SUCCESS is 0, the same code the CallbackResult defaults use.
 */
package com.melnoro.mindmaster.view.app_view.file.cloudfile.cloudnote;

/**
 * 超级笔记操作静态对应
 */
public class SuperNoteData {

    /**
     * type names the operation, data is untyped so its shape varies, and callback names the page
     * function to answer. The two-argument constructor leaves callback null, which executeCallback
     * treats as nothing to call.
     */
    public static class BaseOperation {
        public String type;
        public Object data;
        public String callback; // 回调函数名

        public BaseOperation() {
        }

        public BaseOperation(String type, Object data) {
            this.type = type;
            this.data = data;
        }

        public BaseOperation(String type, Object data, String callback) {
            this.type = type;
            this.data = data;
            this.callback = callback;
        }
    }

    // 打开云笔记
    public static class NoteInfo {
        public String note_id;

        public String note_name;

        public String page_id; // 页面ID
        public String topic_id; // 主题ID

        public NoteInfo() {
        }

        public NoteInfo(String note_id, String note_name, String page_id, String topic_id) {
            this.note_id = note_id;
            this.note_name = note_name;
            this.page_id = page_id;
            this.topic_id = topic_id;
        }
    }

    // 重命名创建的云笔记
    public static class UpdateNoteInfo {
        public String note_id;
        public String note_name;

        public UpdateNoteInfo() {
        }

        public UpdateNoteInfo(String note_id, String note_name) {
            this.note_id = note_id;
            this.note_name = note_name;
        }
    }

    // 使用外部浏览器打开云笔记
    public static class BrowserNoteInfo {
        public String note_url;

        public BrowserNoteInfo() {
        }

        public BrowserNoteInfo(String note_url) {
            this.note_url = note_url;
        }
    }

    // 预览图片
    public static class ImagePreviewInfo {
        /**
         * Base64 text is about a third larger than the raw image bytes.
         */
        public String image_base64; // base64编码的图片数据

        public ImagePreviewInfo() {
        }

        public ImagePreviewInfo(String image_base64) {
            this.image_base64 = image_base64;
        }
    }

    // 跳转主题
    public static class TopicFocusInfo {
        public String page_id; // 页面ID
        public String topic_id; // 主题ID

        public TopicFocusInfo() {
        }

        public TopicFocusInfo(String page_id, String topic_id) {
            this.page_id = page_id;
            this.topic_id = topic_id;
        }
    }

    // 打开知识库
    public static class KnowledgeBaseInfo {
        public String emmx_cloud_path;
        public boolean is_coop;
        public String coop_file_key;
        public String coop_file_name;
        public String coop_folder_id;
        public String coop_prefix;

        public KnowledgeBaseInfo() {
        }

        /**
         * Five of the six arguments are strings and are assigned positionally, so callers must
         * follow the field order exactly.
         */
        public KnowledgeBaseInfo(String emmx_cloud_path, boolean is_coop,
                String coop_file_key, String coop_file_name,
                String coop_folder_id, String coop_prefix) {
            this.emmx_cloud_path = emmx_cloud_path;
            this.is_coop = is_coop;
            this.coop_file_key = coop_file_key;
            this.coop_file_name = coop_file_name;
            this.coop_folder_id = coop_folder_id;
            this.coop_prefix = coop_prefix;
        }
    }

    public static class LinkedNoteItem {
        public String note_name;

        public LinkedNoteItem() {
        }

        public LinkedNoteItem(String note_name) {
            this.note_name = note_name;
        }
    }

    // 统一的操作结果类
    public static class OperationResult {
        /**
         * Unlike CallbackResult, the text field is named message rather than msg and stays null
         * when not given, so the two classes serialize to different keys.
         */
        public int code;
        public String message;
        public Object data;

        public OperationResult() {
        }

        public OperationResult(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public OperationResult(int code, String message, Object data) {
            this.code = code;
            this.message = message;
            this.data = data;
        }
    }

    // 回调函数结果类
    public static class CallbackResult {
        public int code;
        public String msg;
        public Object data;

        public CallbackResult() {
            // Defaults to code 0 and an empty msg, so a default result carries "" rather than
            // null.
            this.code = 0;
            this.msg = "";
        }

        // 简化版构造函数 - 只有code和msg
        public CallbackResult(int code, String msg) {
            this.code = code;
            // Null becomes an empty string, so create(1002, null) gives msg "".
            this.msg = msg != null ? msg : "";
        }

        // 完整版构造函数 - code、msg和data
        public CallbackResult(int code, String msg, Object data) {
            this.code = code;
            this.msg = msg != null ? msg : "";
            this.data = data;
        }

        // 静态工厂方法
        public static CallbackResult create(int code, String msg) {
            return new CallbackResult(code, msg);
        }

        public static CallbackResult createWithData(Object data) {
            // Data results always report code 0 with an empty msg.
            return new CallbackResult(0, "", data);
        }
    }

    // 错误码常量
    public static final class ErrorCode {
        public static final int SUCCESS = 0;
        /**
         * Codes 1001 to 1006 sit apart from SUCCESS, so any non-zero code signals an error to the
         * receiver.
         */
        public static final int INVALID_JSON = 1001;
        public static final int MISSING_TYPE = 1002;
        public static final int UNKNOWN_TYPE = 1003;
        public static final int MISSING_DATA = 1004;
        public static final int INVALID_DATA = 1005;
        public static final int OPERATION_FAILED = 1006;
    }

    // 操作类型常量
    public static final class OperationType {
        public static final String ASK_ACTIVE_SHAPE = "askActiveShape";
        public static final String PREVIEW_IMAGE = "previewImage"; // 预览图片
        public static final String CREATE_NOTE = "createNote";
        public static final String OPEN_NOTE_IN_BROWSER = "openNoteInBrower"; // 使用外部浏览器打开云笔记
        public static final String OPEN_NOTE_IN_TAB = "openNoteInTab"; // 使用内置选项卡打开云笔记
        public static final String DELETE_NOTE = "deleteNote";
        public static final String UPDATE_NOTE = "updateNote";
        public static final String OPEN_KNOWLEDGE_BASE = "openKnowledgeBase";
        public static final String LOCAL_COLL_SAVE_TO_CLOUD = "localCollSaveToCloud"; // 本地收集信息保存到云端
        public static final String SEND_LINKED_NOTE_DATA = "sendLinkedNoteDataToPC";
        public static final String FOCUS_ON_TOPIC = "focusOnTopic";
        public static final String CREATE_KNOWLEDGE_BASE = "createKnowledgeBase";
    }
}
