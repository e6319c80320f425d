/*
 * Receives note operations from an embedded web page as JSON strings, dispatches them by their
 * type field to per-operation handlers, and answers through SuperNoteCallbackManager with either a
 * data callback or a numeric code. handleOperation parses the envelope. Each handleX method checks
 * its data object, calls the matching worker method, and turns a thrown exception into code 1006.
 * The workers that change notes act on the active shape of the document returned by
 * DocManager.getActiveDocument, so their effect depends on whichever shape is selected at call
 * time. askActiveShape also pushes that shape's note and location back to the page by running
 * generated JavaScript.
 */
package com.melnoro.mindmaster.view.app_view.file.cloudfile.cloudnote;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.MimeTypeMap;

import com.alibaba.fastjson.JSONObject;
import com.melnoro.custom_view.ToastUtils;
import com.melnoro.edbase.GsonParser;
import com.melnoro.edbase.common.BaseStatisticsUtils;
import com.melnoro.edbean.NoteBase;
import com.melnoro.edbean.R;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.mindmaster.view.ShareUtils;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.FileManage;
import com.melnoro.util.LogUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Holds no instance fields; every method reads the current document from DocManager on each call,
 * so all callers of the shared instance see the same active shape.
 */
public class SuperNoteJsHandler {
    private final static String TAG = "SuperNoteJsHandler";
    
    /**
     * Operation names are compared exactly and case-sensitively against the type field in
     * handleOperation's switch, so each value must match the string the page sends, spelling
     * included.
     */
    private static final String TYPE_CREATE_NOTE = "createNote";
    private static final String TYPE_DELETE_NOTE = "deleteNote";
    private static final String TYPE_UPDATE_NOTE = "updateNote";
    private static final String TYPE_ASK_ACTIVE_SHAPE = "askActiveShape";
    private static final String TYPE_OPEN_NOTE_IN_TAB = "openNoteInTab";
    private static final String TYPE_OPEN_NOTE_IN_BROWSER = "openNoteInBrower";
    private static final String TYPE_PREVIEW_IMAGE = "previewImage";
    private static final String TYPE_OPEN_KNOWLEDGE_BASE = "openKnowledgeBase";
    private static final String TYPE_SEND_LINKED_NOTE_DATA = "sendLinkedNoteDataToPC";
    private static final String TYPE_FOCUS_ON_TOPIC = "focusOnTopic";
    private static final String TYPE_LOCAL_COLL_SAVE_TO_CLOUD = "localCollSaveToCloud";
    private static final String TYPE_CREATE_KNOWLEDGE_BASE = "createKnowledgeBase";
    private static final String TYPE_OPEN_CLOUD_NOTE_LIST = "openCloudNoteList";
    private static final String TYPE_SEND_SHARE_LINK = "sendShareLink";
    private static final String TYPE_SEND_EXPORT_FILE = "sendExportFile";

    /**
     * Initialization-on-demand holder: the JVM creates INSTANCE only when this nested class is
     * first loaded, on the first getInstance call, and class loading guarantees that creation
     * happens once even under concurrent calls.
     */
    public static class SuperNoteJsHandlerHolder {
        private static final SuperNoteJsHandler INSTANCE = new SuperNoteJsHandler();

        public static SuperNoteJsHandler getInstance() {
            return INSTANCE;
        }

        private SuperNoteJsHandlerHolder() {}
    }

    /**
     * Delegates to the holder so the singleton is built lazily; repeated calls return the same
     * object.
     */
    public static SuperNoteJsHandler getInstance() {
        return SuperNoteJsHandler.SuperNoteJsHandlerHolder.getInstance();
    }

    /**
     * Private so the only instance is the one the holder creates.
     */
    private SuperNoteJsHandler() {


    }

    /**
     * 保存本地集合到云端
     */
    public final void saveLocalCollectionToCloud(Context context) {
        LogUtils.logInfo(TAG, "Local collection save to cloud implementation");
        // TODO: 实现本地集合保存到云端逻辑

    }

    /**
     * 创建笔记
     */
    public final void createNote(String noteId, String noteName, String pageId, String topicId) {
        // Needs a non-empty id and name plus an active document, helper and shape; if any piece is
        // missing, the call ends with only a log line and the caller receives no signal. The note
        // attaches to whichever shape is active at this moment.
        LogUtils.logInfo(TAG, "Notifying native to create note");
        if (TextUtils.isEmpty(noteId) || TextUtils.isEmpty(noteName)) {
            LogUtils.logDebug(TAG, "Invalid parameters for creating note: noteId=" + noteId + ", noteName=" + noteName);
            return;
        }
        EDDocument document = DocManager.getActiveDocument();
        if (document == null || document.getDocAider() == null) {
            LogUtils.logTrace(TAG, "No active document or document aider found for creating note");
            return;
        }
        EDMMShape shape = document.getDocAider().getActiveShape();
        if (shape == null) {
            LogUtils.logTrace(TAG, "No active shape found for creating note");
            return;
        }
        document.getDocAider().createSuperNote(shape, noteId, noteName);
    }

    /**
     * 删除笔记
     */
    public final void deleteNote(String noteId, String noteName, String pageId, String topicId) {
        // Unlike createNote, the ids are not checked here; noteId and noteName reach
        // deleteSuperNote exactly as received, null or empty included. A missing document, helper
        // or shape returns without logging a reason.
        LogUtils.logInfo(TAG, "Notifying native to delete note");
        EDDocument document = DocManager.getActiveDocument();
        if (document == null || document.getDocAider() == null) {
            return;
        }
        EDMMShape shape = document.getDocAider().getActiveShape();
        if (shape == null) {
            return;
        }
        document.getDocAider().deleteSuperNote(shape, noteId, noteName);
    }

    /**
     * 更新笔记
     */
    public final void updateNote(String noteId, String noteName) {
        // Every early return here is silent toward the caller; only a thrown exception is visible
        // to handleUpdateNote.
        EDDocument document = DocManager.getActiveDocument();
        if (document == null || document.getDocAider() == null) {
            LogUtils.logTrace(TAG, "No active document or document aider found for updating note");
            return;
        }
        EDMMShape shape = document.getDocAider().getActiveShape();
        if (shape == null) {
            LogUtils.logTrace(TAG, "No active shape found for updating note");
            return;
        }
        // 只有当前形状已有笔记且ID匹配时才更新
        NoteBase currentNote = shape.getSuperNote();
        // Example: the active shape holds note id "n1"; a request with "n1" and name "Plan"
        // passes, and setSuperNote stores "n1"/"Plan", while a request with "n2" returns here. A
        // null noteId throws NullPointerException at equals once the shape has a note, and
        // handleUpdateNote reports that as 1006.
        if (currentNote == null || TextUtils.isEmpty(currentNote.getNoteId())
                || !noteId.equals(currentNote.getNoteId())) {
            LogUtils.logTrace(TAG, "Note ID mismatch, skipping update to prevent wrong association.");
            return;
        }
        // 更新现有笔记
        shape.setSuperNote(noteId, noteName);
        LogUtils.logInfo(TAG, "Note updated successfully for current shape");
    }

    /**
     * 打开知识库
     */
    public final void openKnowledgeBase(Context context, String cloudFilePath, Boolean isCoop, String fileKey, 
                                  String displayName, String cloudFileId, String fileUrl) {
        LogUtils.logInfo(TAG, "Opening knowledge base implementation");
        // TODO: 实现打开知识库的逻辑
    }

    /**
     * 在标签页中打开笔记
     */
    public final void openNoteInTab(Context context, String noteId, String noteName, String pageId, String topicId) {
        LogUtils.logInfo(TAG, "Opening note in tab");
        // TODO: 实现在标签页中打开笔记的逻辑
    }

    /**
     * 聚焦到指定主题
     */
    public final void focusOnTopic(Context context, String pageId, String topicId) {
        LogUtils.logInfo(TAG, "Focusing on topic implementation");
        // TODO: 实现聚焦到指定主题的逻辑
    }

    /**
     * 预览图片
     */
    public final void previewImage(Context context, byte[] imageData) {
        LogUtils.logInfo(TAG, "Previewing image" );
        // TODO: 实现图片预览逻辑
    }

    /**
     * 发送关联笔记数据到PC
     */
    public final void sendLinkedNoteDataToPc(Context context, JSONObject data) {
        LogUtils.logInfo(TAG, "Sending linked note data to PC implementation");
        // TODO: 实现发送关联笔记数据到PC的逻辑
    }

    /**
     * 创建知识库
     */
    public final void createKnowledgeBase(Context context) {
        LogUtils.logInfo(TAG, "Create knowledge base implementation");
        // TODO: 实现创建知识库的逻辑
    }

    /**
     * 获取MIME类型
     */
    public final String getMimeType(String fileFormat) {
        // Resolves in two steps: the platform MimeTypeMap table first, then a small fixed table
        // for formats that table may lack. An empty format or any unmatched one gives
        // application/octet-stream.
        if (TextUtils.isEmpty(fileFormat)) {
            return "application/octet-stream";
        }
        // Lowercased with Locale.ROOT so the result does not depend on the device language and
        // "PDF" matches the same entries as "pdf". Example: "DOCX" becomes "docx"; if MimeTypeMap
        // has no entry, the switch returns the wordprocessingml type.
        String format = fileFormat.toLowerCase(Locale.ROOT);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(format);
        // A null or empty lookup result falls through to the switch instead of being returned.
        if (!TextUtils.isEmpty(mimeType)) {
            return mimeType;
        }
        switch (format) {
            case "pdf":
                return "application/pdf";
            case "doc":
                return "application/msword";
            case "docx":
                return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
            case "md":
                return "text/markdown";
            case "html":
            case "htm":
                return "text/html";
            default:
                return "application/octet-stream";
        }
    }

    /**
     * 处理 askActiveShape 操作
     */
    public void askActiveShape(Context context,String callbackId) {
        // Replies on two channels. The shape data goes to the page as a JavaScript call, and the
        // callback, when given, only confirms the request. With no active document, helper or
        // shape, it returns before either, so no callback is sent.
        LogUtils.logInfo(TAG, "Asking for active shape data");
        try {
            // 1. 检查 document 是否为 activeDocument
            EDDocument document = DocManager.getActiveDocument();
            if (document == null || document.getDocAider() == null) {
                return;
            }

            EDMMShape shape = document.getDocAider().getActiveShape();
            if (shape == null) {
                return;
            }

            // Null when the shape has no note; note_id is then sent as an empty string.
            NoteBase superNote = shape.getSuperNote();

            // 2. 向 PC 发送 jsapi 的 sendActiveTopicInfo 请求
            Map<String, String> activeTopicInfo = new HashMap<>();
            activeTopicInfo.put("note_id", superNote == null ? "" : superNote.getNoteId());
            // Ids are turned into strings by concatenating with an empty string, so the map holds
            // only String values for Gson.
            activeTopicInfo.put("topic_id", "" + shape.getId());
            // If getHostPage or getMapFile returns null, the resulting NullPointerException lands
            // in the catch block and becomes code 1006 before any JavaScript is run.
            activeTopicInfo.put("page_id", "" +  shape.getHostPage().getId());
            activeTopicInfo.put("obj_path", document.getMapFile().fileCloudPath);
            activeTopicInfo.put("coll_name", document.getMapFile().fileDisplayName);

            // Gson's output is a JSON object literal, which is also valid JavaScript, so it is
            // spliced in directly as the call argument. Example: a map with topic_id "12" yields
            // window.$cef.sendActiveTopicInfo({"topic_id":"12",...}); in whatever key order the
            // HashMap gives.
            String jsonData = GsonParser.toJson(activeTopicInfo);
            String jsCode = "window.$cef.sendActiveTopicInfo(" + jsonData + ");";
            SuperNoteCallbackManager.getInstance().executeJsCode(jsCode);

            // 发送操作成功回调
            if (!TextUtils.isEmpty(callbackId)) {
                // Sent only after executeJsCode has been called without throwing.
                SuperNoteCallbackManager.getInstance().callbackWithData(callbackId, "Active shape data requested");
            }
        } catch (Exception e) {
            // Any exception from lookup, serialization or script execution ends here; the caller
            // gets 1006 with the exception message appended.
            LogUtils.logDebug(TAG, "Error asking active shape: " + e.getMessage());
            // 发送操作失败回调
            if (!TextUtils.isEmpty(callbackId)) {
                SuperNoteCallbackManager.getInstance().callbackWithCode(callbackId, 1006, "Failed to ask active shape: " + e.getMessage());
            }
        }
    }

    /**
     * 处理 createKnowledgeBase 操作
     */
    public final void handleCreateKnowledgeBase(Context context, String callbackId) {
        // Takes no data object; success is reported whenever createKnowledgeBase returns without
        // throwing.
        LogUtils.logInfo(TAG, "Creating new knowledge base");
        try {
            createKnowledgeBase(context);
            // 发送操作成功回调
            if (!TextUtils.isEmpty(callbackId)) {
                SuperNoteCallbackManager.getInstance().callbackWithData(callbackId, "Knowledge base created successfully");
            }
        } catch (Exception e) {
            LogUtils.logDebug(TAG, "Error creating knowledge base: " + e.getMessage());
            // 发送操作失败回调
            if (!TextUtils.isEmpty(callbackId)) {
                SuperNoteCallbackManager.getInstance().callbackWithCode(callbackId, 1006, "Failed to create knowledge base: " + e.getMessage());
            }
        }
    }

    /**
     * 处理 createNote 操作
     */
    public final void handleCreateNote(Context context, JSONObject data, String callbackId) {
        // Same pattern as the other data handlers: null data is answered with 1004 and nothing
        // else is read. The fields are then read, and the worker runs inside a try that maps
        // exceptions to 1006.
        if (data == null) {
            LogUtils.logDebug(TAG, "Create note data is null");
            // 发送参数错误回调
            if (!TextUtils.isEmpty(callbackId)) {
                SuperNoteCallbackManager.getInstance().callbackWithCode(callbackId, 1004, "Create note data is null");
            }
            return;
        }

        // fastjson getString returns null for a missing key and converts non-string values through
        // toString, so a numeric page_id of 3 arrives as "3".
        String noteId = data.getString("note_id");
        String noteName = data.getString("note_name");
        String pageId = data.getString("page_id");
        String topicId = data.getString("topic_id");

        LogUtils.logInfo(TAG, String.format("Creating note - ID: %s, Name: %s, PageID: %s, TopicID: %s", 
                noteId, noteName, pageId, topicId));
        
        try {
            EDDocument document = DocManager.getActiveDocument();
            // Repeats the checks createNote makes, because createNote returns silently on failure.
            // Checking here first lets the caller receive 1006 instead of a success callback for a
            // note that was never created.
            if (TextUtils.isEmpty(noteId) || TextUtils.isEmpty(noteName) || document == null
                    || document.getDocAider() == null || document.getDocAider().getActiveShape() == null) {
                LogUtils.logDebug(TAG, "Cannot create note: invalid parameters or no active shape");
                if (!TextUtils.isEmpty(callbackId)) {
                    SuperNoteCallbackManager.getInstance().callbackWithCode(callbackId, 1006, "Failed to create note: invalid parameters or no active shape");
                }
                return;
            }
            createNote(noteId, noteName, pageId, topicId);
            // 发送操作成功回调
            if (!TextUtils.isEmpty(callbackId)) {
                SuperNoteCallbackManager.getInstance().callbackWithData(callbackId, "Note created successfully");
            }
        } catch (Exception e) {
            LogUtils.logDebug(TAG, "Error creating note: " + e.getMessage());
            // 发送操作失败回调
            if (!TextUtils.isEmpty(callbackId)) {
                SuperNoteCallbackManager.getInstance().callbackWithCode(callbackId, 1006, "Failed to create note: " + e.getMessage());
            }
        }
    }

    /**
     * 处理 deleteNote 操作
     */
    public final void handleDeleteNote(Context context, JSONObject data, String callbackId) {
        if (data == null) {
            LogUtils.logDebug(TAG, "Delete note data is null");
            // 发送参数错误回调
            if (!TextUtils.isEmpty(callbackId)) {
                SuperNoteCallbackManager.getInstance().callbackWithCode(callbackId, 1004, "Delete note data is null");
            }
            return;
        }

        String noteId = data.getString("note_id");
        String noteName = data.getString("note_name");
        String pageId = data.getString("page_id");
        String topicId = data.getString("topic_id");

        LogUtils.logInfo(TAG, String.format("Deleting note - ID: %s, Name: %s, PageID: %s, TopicID: %s", 
                noteId, noteName, pageId, topicId));
        
        try {
            // Success is reported whenever deleteNote returns normally, including its early
            // returns when there is no document or active shape.
            deleteNote(noteId, noteName, pageId, topicId);
            // 发送操作成功回调
            if (!TextUtils.isEmpty(callbackId)) {
                SuperNoteCallbackManager.getInstance().callbackWithData(callbackId, "Note deleted successfully");
            }
        } catch (Exception e) {
            LogUtils.logDebug(TAG, "Error deleting note: " + e.getMessage());
            // 发送操作失败回调
            if (!TextUtils.isEmpty(callbackId)) {
                SuperNoteCallbackManager.getInstance().callbackWithCode(callbackId, 1006, "Failed to delete note: " + e.getMessage());
            }
        }
    }

    /**
     * 处理 focusOnTopic 操作
     */
    public final void handleFocusOnTopic(Context context, JSONObject data, String callbackId) {
        if (data == null) {
            LogUtils.logDebug(TAG, "Focus on topic data is null");
            // 发送参数错误回调
            if (!TextUtils.isEmpty(callbackId)) {
                SuperNoteCallbackManager.getInstance().callbackWithCode(callbackId, 1004, "Focus on topic data is null");
            }
            return;
        }

        // Missing keys pass through as null; focusOnTopic receives them unchecked.
        String pageId = data.getString("page_id");
        String topicId = data.getString("topic_id");

        LogUtils.logInfo(TAG, String.format("Focusing on topic - PageID: %s, TopicID: %s", pageId, topicId));
        
        try {
            focusOnTopic(context, pageId, topicId);
            // 发送操作成功回调
            if (!TextUtils.isEmpty(callbackId)) {
                SuperNoteCallbackManager.getInstance().callbackWithData(callbackId, "Topic focused successfully");
            }
        } catch (Exception e) {
            LogUtils.logDebug(TAG, "Error focusing on topic: " + e.getMessage());
            // 发送操作失败回调
            if (!TextUtils.isEmpty(callbackId)) {
                SuperNoteCallbackManager.getInstance().callbackWithCode(callbackId, 1006, "Failed to focus on topic: " + e.getMessage());
            }
        }
    }

    /**
     * 处理 localCollSaveToCloud 操作
     */
    public final void handleLocalCollSaveToCloud(Context context, String callbackId) {
        LogUtils.logInfo(TAG, "Saving local collection to cloud");
        try {
            // Success is reported whenever saveLocalCollectionToCloud returns without throwing.
            saveLocalCollectionToCloud(context);
            // 发送操作成功回调
            if (!TextUtils.isEmpty(callbackId)) {
                SuperNoteCallbackManager.getInstance().callbackWithData(callbackId, "Local collection saved to cloud successfully");
            }
        } catch (Exception e) {
            LogUtils.logDebug(TAG, "Error saving local collection to cloud: " + e.getMessage());
            // 发送操作失败回调
            if (!TextUtils.isEmpty(callbackId)) {
                SuperNoteCallbackManager.getInstance().callbackWithCode(callbackId, 1006, "Failed to save local collection to cloud: " + e.getMessage());
            }
        }
    }

    /**
     * 处理 updateNote 操作
     */
    public final void handleUpdateNote(Context context, JSONObject data, String callbackId) {
        if (data == null) {
            LogUtils.logDebug(TAG, "Update note data is null");
            // 发送参数错误回调
            if (!TextUtils.isEmpty(callbackId)) {
                SuperNoteCallbackManager.getInstance().callbackWithCode(callbackId, 1004, "Update note data is null");
            }
            return;
        }

        String noteId = data.getString("note_id");
        String noteName = data.getString("note_name");

        LogUtils.logInfo(TAG, String.format("Updating note - ID: %s, Name: %s", noteId, noteName));
        
        try {
            // Success is reported whenever updateNote returns normally, which includes its
            // id-mismatch early return; only a thrown exception yields 1006.
            updateNote(noteId, noteName);
            // 发送操作成功回调
            if (!TextUtils.isEmpty(callbackId)) {
                SuperNoteCallbackManager.getInstance().callbackWithData(callbackId, "Note updated successfully");
            }
        } catch (Exception e) {
            LogUtils.logDebug(TAG, "Error updating note: " + e.getMessage());
            // 发送操作失败回调
            if (!TextUtils.isEmpty(callbackId)) {
                SuperNoteCallbackManager.getInstance().callbackWithCode(callbackId, 1006, "Failed to update note: " + e.getMessage());
            }
        }
    }

    /**
     * 处理 openKnowledgeBase 操作
     */
    public final void handleOpenKnowledgeBase(Context context, JSONObject data, String callbackId) {
        if (data == null) {
            LogUtils.logDebug(TAG, "Open knowledge base data is null");
            // 发送参数错误回调
            if (!TextUtils.isEmpty(callbackId)) {
                SuperNoteCallbackManager.getInstance().callbackWithCode(callbackId, 1004, "Open knowledge base data is null");
            }
            return;
        }

        // The page-side keys differ from the parameter names: coop_file_name becomes displayName,
        // coop_folder_id becomes cloudFileId, and coop_prefix becomes fileUrl.
        String cloudFilePath = data.getString("emmx_cloud_path");
        // Kept as a boxed Boolean, so a missing is_coop key reaches openKnowledgeBase as null
        // rather than false.
        Boolean isCoop = data.getBoolean("is_coop");
        String fileKey = data.getString("coop_file_key");
        String displayName = data.getString("coop_file_name");
        String cloudFileId = data.getString("coop_folder_id");
        String fileUrl = data.getString("coop_prefix");

        LogUtils.logInfo(TAG, String.format("Opening knowledge base - Path: %s, IsCoop: %s, FileKey: %s, FileName: %s", 
                cloudFilePath, isCoop, fileKey, displayName));
        
        try {
            openKnowledgeBase(context, cloudFilePath, isCoop, fileKey, displayName, cloudFileId, fileUrl);
            // 发送操作成功回调
            if (!TextUtils.isEmpty(callbackId)) {
                SuperNoteCallbackManager.getInstance().callbackWithData(callbackId, "Knowledge base opened successfully");
            }
        } catch (Exception e) {
            LogUtils.logDebug(TAG, "Error opening knowledge base: " + e.getMessage());
            // 发送操作失败回调
            if (!TextUtils.isEmpty(callbackId)) {
                SuperNoteCallbackManager.getInstance().callbackWithCode(callbackId, 1006, "Failed to open knowledge base: " + e.getMessage());
            }
        }
    }

    /**
     * 处理 sendShareLink 操作
     */
    public final void handleSendShareLink(Context context, JSONObject data, String callbackId)
    {
        // A null data object throws on the first getString and is answered with code 1006 through
        // the catch block.
        LogUtils.logInfo(TAG, "sendShareLink implementation");
        try {
            String pageId = data.getString("page_id");
            String topicId = data.getString("topic_id");
            String noteName = data.getString("note_name");
            String shareUrl = data.getString("link");
            LogUtils.logInfo(TAG, String.format("sendShareLink on topic - PageID: %s, TopicID: %s, note_name: %s", pageId, topicId, noteName));

            // Sharing needs an Activity. With any other Context, the statistics event and the
            // share are both skipped without an error callback.
            if (context instanceof Activity) {
                BaseStatisticsUtils.reportEventWithParam("note_share", "note_share_type", "编辑页分享");
                // An empty or missing note_name falls back to the localized share string as the
                // title.
                ShareUtils.shareByRouter((Activity) context, shareUrl, TextUtils.isEmpty(noteName) ? AppConfig.getLocalizedString(R.string.share) : noteName);
            }

        } catch (Exception e) {
            LogUtils.logDebug(TAG, "Error focusing on topic: " + e.getMessage());
            if (!TextUtils.isEmpty(callbackId)) {
                SuperNoteCallbackManager.getInstance().callbackWithCode(callbackId, 1006, "Failed to focus on topic: " + e.getMessage());
            }
        }
    }

    /**
     * Decodes a base64 payload from the page, writes it to a file named from the note name and
     * type, then shows a toast and opens the file. Example: type "PDF" and note_name " Q3/Plan "
     * give safeType "pdf", baseName "Q3_Plan", and the file "Q3_Plan.pdf" with MIME type
     * application/pdf.
     */
    public final void handleSendExportFile(Context context, JSONObject data, String callbackId) {
        LogUtils.logInfo(TAG, "handleSendExportFile implementation");
        try {
            // Thrown rather than returned, so null data takes the same 1006 path as every other
            // failure in this method.
            if (data == null) {
                throw new IllegalArgumentException("Export data is empty");
            }
            String type = data.getString("type");
            String noteName = data.getString("note_name");
            String base64 = data.getString("data");
            // The format string has only two placeholders, so the decoded payload itself is never
            // written to the log.
            LogUtils.logInfo(TAG, String.format("handleSendExportFile - type: %s, noteName: %s, exportData", type, noteName));

            // A null or undecodable data string makes decode throw, which is reported as 1006, and
            // no file is written.
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            // An empty type leaves safeType empty, so no extension is appended and getMimeType
            // returns application/octet-stream.
            String safeType = TextUtils.isEmpty(type) ? "" : toFileNamePart(type).toLowerCase(Locale.ROOT);
            String baseName = TextUtils.isEmpty(noteName) ? "" : toFileNamePart(noteName);
            // toFileNamePart leaves dots alone, so "." and ".." can survive it. These names refer
            // to the current and parent directory entries, so they, like an empty name, are
            // replaced by "supernoteexport" followed by the current time in milliseconds.
            String safeName = (TextUtils.isEmpty(baseName) || ".".equals(baseName) || "..".equals(baseName))
                    ? ("supernoteexport" + System.currentTimeMillis()) : baseName;
            String fileName = safeName;
            // The extension check is case-insensitive. "Report.PDF" with type "pdf" stays
            // "Report.PDF", while "Report" becomes "Report.pdf".
            if (!TextUtils.isEmpty(safeType) && !safeName.toLowerCase(Locale.ROOT).endsWith("." + safeType)) {
                fileName = safeName + "." + safeType;
            }

            String mimeType = getMimeType(safeType);
            Uri uri = FileManage.saveBytesToFile(context, bytes, fileName, mimeType);
            // A null Uri means no file was saved; the method then ends without a toast or a
            // callback.
            if (uri != null) {
                ToastUtils.showShortToast(AppConfig.getLocalizedString(R.string.tip_export_success));
                FileManage.openFile(context, uri);
            }
        } catch (Exception e) {
            LogUtils.logDebug(TAG, "Error exporting file: " + e.getMessage());
            if (!TextUtils.isEmpty(callbackId)) {
                SuperNoteCallbackManager.getInstance().callbackWithCode(callbackId, 1006, "Failed to export file: " + e.getMessage());
            }
        }
    }

    /**
     * Replaces forward slash, backslash and NUL with "_" so the value cannot add path segments,
     * then trims surrounding whitespace. Example: " a\b " becomes "a_b". Callers pass only
     * non-empty values, and the result can still be empty after trimming.
     */
    private static String toFileNamePart(String value) {
        return value.replace('/', '_').replace('\\', '_').replace('\0', '_').trim();
    }

    /**
     * 处理 openCloudNoteList 操作
     */
    public final void handleOpenCloudNoteList(Context context, String callbackId) {
        // Takes no data; the try block only sends the success callback when a callback id is
        // present.
        LogUtils.logInfo(TAG, "Opening cloud note list");
        try {
            // 发送操作成功回调
            if (!TextUtils.isEmpty(callbackId)) {
                SuperNoteCallbackManager.getInstance().callbackWithData(callbackId, "Cloud note list opened successfully");
            }
        } catch (Exception e) {
            LogUtils.logDebug(TAG, "Error opening cloud note list: " + e.getMessage());
            // 发送操作失败回调
            if (!TextUtils.isEmpty(callbackId)) {
                SuperNoteCallbackManager.getInstance().callbackWithCode(callbackId, 1006, "Failed to open cloud note list: " + e.getMessage());
            }
        }
    }

    /**
     * 处理 openNoteInBrowser 操作
     */
    public final void handleOpenNoteInBrowser(Context context, JSONObject data, String callbackId) {
        if (data == null) {
            LogUtils.logDebug(TAG, "Open note in browser data is null");
            // 发送参数错误回调
            if (!TextUtils.isEmpty(callbackId)) {
                SuperNoteCallbackManager.getInstance().callbackWithCode(callbackId, 1004, "Open note in browser data is null");
            }
            return;
        }

        String noteUrl = data.getString("note_url");
        // An empty URL gets its own code, 1005, distinct from 1004 for null data.
        if (TextUtils.isEmpty(noteUrl)) {
            LogUtils.logDebug(TAG, "Note URL is empty");
            // 发送URL为空回调
            if (!TextUtils.isEmpty(callbackId)) {
                SuperNoteCallbackManager.getInstance().callbackWithCode(callbackId, 1005, "Note URL is empty");
            }
            return;
        }

        LogUtils.logInfo(TAG, "Opening note in browser: " + noteUrl);

        try {
            // Uri.parse does not validate the text; whether it can be opened is decided when the
            // system looks for an activity that handles it.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(noteUrl));
            // Starting an activity from a Context that is not an Activity throws without this
            // flag, and this handler accepts any Context.
            browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // If no installed app handles the URI, ActivityNotFoundException is caught below and
            // reported as 1006.
            context.startActivity(browserIntent);
            
            // 发送操作成功回调
            if (!TextUtils.isEmpty(callbackId)) {
                SuperNoteCallbackManager.getInstance().callbackWithData(callbackId, "Note opened in browser successfully");
            }
        } catch (Exception e) {
            LogUtils.logDebug(TAG, "Failed to open note in browser: " + e.getMessage());
            // 发送操作失败回调
            if (!TextUtils.isEmpty(callbackId)) {
                SuperNoteCallbackManager.getInstance().callbackWithCode(callbackId, 1006, "Failed to open note in browser: " + e.getMessage());
            }
        }
    }

    /**
     * 处理 openNoteInTab 操作
     */
    public final void handleOpenNoteInTab(Context context, JSONObject data, String callbackId) {
        if (data == null) {
            LogUtils.logDebug(TAG, "Open note in tab data is null");
            // 发送参数错误回调
            if (!TextUtils.isEmpty(callbackId)) {
                SuperNoteCallbackManager.getInstance().callbackWithCode(callbackId, 1004, "Open note in tab data is null");
            }
            return;
        }

        // Read for logging and forwarding; missing keys arrive at openNoteInTab as null.
        String noteId = data.getString("note_id");
        String noteName = data.getString("note_name");
        String pageId = data.getString("page_id");
        String topicId = data.getString("topic_id");

        LogUtils.logInfo(TAG, String.format("Opening note in tab - ID: %s, Name: %s, PageID: %s, TopicID: %s", 
                noteId, noteName, pageId, topicId));
        
        try {
            openNoteInTab(context, noteId, noteName, pageId, topicId);
            // 发送操作成功回调
            if (!TextUtils.isEmpty(callbackId)) {
                SuperNoteCallbackManager.getInstance().callbackWithData(callbackId, "Note opened in tab successfully");
            }
        } catch (Exception e) {
            LogUtils.logDebug(TAG, "Error opening note in tab: " + e.getMessage());
            // 发送操作失败回调
            if (!TextUtils.isEmpty(callbackId)) {
                SuperNoteCallbackManager.getInstance().callbackWithCode(callbackId, 1006, "Failed to open note in tab: " + e.getMessage());
            }
        }
    }

    /**
     * 处理 previewImage 操作
     */
    public final void handlePreviewImage(Context context, JSONObject data, String callbackId) {
        if (data == null) {
            LogUtils.logDebug(TAG, "Preview image data is null");
            // 发送参数错误回调
            if (!TextUtils.isEmpty(callbackId)) {
                SuperNoteCallbackManager.getInstance().callbackWithCode(callbackId, 1004, "Preview image data is null");
            }
            return;
        }

        String imageBase64 = data.getString("image_base64");
        // Checked before decoding, so a missing or empty payload returns 1005 and previewImage is
        // never called with empty bytes.
        if (TextUtils.isEmpty(imageBase64)) {
            LogUtils.logDebug(TAG, "Image base64 data is empty");
            // 发送图片数据为空回调
            if (!TextUtils.isEmpty(callbackId)) {
                SuperNoteCallbackManager.getInstance().callbackWithCode(callbackId, 1005, "Image base64 data is empty");
            }
            return;
        }

        LogUtils.logInfo(TAG, "Previewing image with base64 data");

        try {
            // 将base64转换为字节数组
            byte[] imageData = android.util.Base64.decode(imageBase64, android.util.Base64.DEFAULT);
            previewImage(context, imageData);
            // 发送操作成功回调
            if (!TextUtils.isEmpty(callbackId)) {
                SuperNoteCallbackManager.getInstance().callbackWithData(callbackId, "Image preview started successfully");
            }
        } catch (Exception e) {
            LogUtils.logDebug(TAG, "Failed to preview image: " + e.getMessage());
            // 发送操作失败回调
            if (!TextUtils.isEmpty(callbackId)) {
                SuperNoteCallbackManager.getInstance().callbackWithCode(callbackId, 1006, "Failed to preview image: " + e.getMessage());
            }
        }
    }

    /**
     * 处理 sendLinkedNoteDataToPC 操作
     */
    public final void handleSendLinkedNoteData(Context context, JSONObject data, String callbackId) {
        if (data == null) {
            LogUtils.logDebug(TAG, "Send linked note data is null");
            // 发送参数错误回调
            if (!TextUtils.isEmpty(callbackId)) {
                SuperNoteCallbackManager.getInstance().callbackWithCode(callbackId, 1004, "Send linked note data is null");
            }
            return;
        }

        LogUtils.logInfo(TAG, "Sending linked note data to PC");
        
        try {
            // The whole data object is forwarded unchanged; no field is read or checked in this
            // handler.
            sendLinkedNoteDataToPc(context, data);
            // 发送操作成功回调
            if (!TextUtils.isEmpty(callbackId)) {
                SuperNoteCallbackManager.getInstance().callbackWithData(callbackId, "Linked note data sent successfully");
            }
        } catch (Exception e) {
            LogUtils.logDebug(TAG, "Error sending linked note data: " + e.getMessage());
            // 发送操作失败回调
            if (!TextUtils.isEmpty(callbackId)) {
                SuperNoteCallbackManager.getInstance().callbackWithCode(callbackId, 1006, "Failed to send linked note data: " + e.getMessage());
            }
        }
    }

    /**
     * 处理笔记操作
     */
    public void handleOperation(Context context, String operationJson) {
        // Entry point for one message shaped like {"type": ..., "data": {...}, "callback": ...}. A
        // null Context or an empty string ends with only a log entry, because no callback id is
        // known at that point.
        if (context == null) {
            LogUtils.logDebug(TAG, "Context is null, cannot handle operation");
            return;
        }

        if (TextUtils.isEmpty(operationJson)) {
            LogUtils.logDebug(TAG, "JSON data is empty");
            return;
        }

        try {
            // parseObject throws on malformed text, which the outer catch only logs; a null result
            // is handled just below.
            com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSON.parseObject(operationJson);
            if (json == null) {
                LogUtils.logDebug(TAG, "Failed to parse JSON: " + operationJson);
                return;
            }

            String type = json.getString("type");
            // Null when data is absent. Handlers that need data answer 1004, while those that take
            // none ignore it.
            com.alibaba.fastjson.JSONObject data = json.getJSONObject("data");
            // An absent or empty callback makes every handler skip its reply, so the page gets no
            // answer for that operation.
            String callbackId = json.getString("callback");

            // Codes used across this class: 1002 for a missing type, 1003 for an unknown type,
            // 1004 for null data, 1005 for an empty required field, and 1006 for a failure while
            // performing the operation.
            if (TextUtils.isEmpty(type)) {
                LogUtils.logDebug(TAG, "Operation type is empty");
                // 发送缺少操作类型回调
                if (!TextUtils.isEmpty(callbackId)) {
                    SuperNoteCallbackManager.getInstance().callbackWithCode(callbackId, 1002, "Missing operation type");
                }
                return;
            }
            LogUtils.logInfo(TAG, "Handling operation: " + type + ", callback: " + callbackId);

            switch (type) {
                case TYPE_CREATE_NOTE:
                    handleCreateNote(context, data, callbackId);
                    break;
                case TYPE_DELETE_NOTE:
                    handleDeleteNote(context, data, callbackId);
                    break;
                case TYPE_ASK_ACTIVE_SHAPE:
                    askActiveShape(context, callbackId);
                    break;
                case TYPE_UPDATE_NOTE:
                    handleUpdateNote(context, data, callbackId);
                    break;
                case TYPE_OPEN_NOTE_IN_TAB:
                    handleOpenNoteInTab(context, data, callbackId);
                    break;
                case TYPE_OPEN_NOTE_IN_BROWSER:
                    handleOpenNoteInBrowser(context, data, callbackId);
                    break;
                case TYPE_PREVIEW_IMAGE:
                    handlePreviewImage(context, data, callbackId);
                    break;
                case TYPE_OPEN_KNOWLEDGE_BASE:
                    handleOpenKnowledgeBase(context, data, callbackId);
                    break;
                case TYPE_SEND_LINKED_NOTE_DATA:
                    handleSendLinkedNoteData(context, data, callbackId);
                    break;
                case TYPE_FOCUS_ON_TOPIC:
                    handleFocusOnTopic(context, data, callbackId);
                    break;
                case TYPE_LOCAL_COLL_SAVE_TO_CLOUD:
                    handleLocalCollSaveToCloud(context, callbackId);
                    break;
                case TYPE_CREATE_KNOWLEDGE_BASE:
                    handleCreateKnowledgeBase(context, callbackId);
                    break;
                case TYPE_OPEN_CLOUD_NOTE_LIST:
                    handleOpenCloudNoteList(context, callbackId);
                    break;
                case TYPE_SEND_SHARE_LINK:
                    handleSendShareLink(context, data, callbackId);
                    break;
                case TYPE_SEND_EXPORT_FILE:
                    handleSendExportFile(context, data, callbackId);
                    break;
                default:
                    // An unknown type is logged at trace level and answered with 1003, with the
                    // type echoed in the message.
                    LogUtils.logTrace(TAG, "Unknown operation type: " + type);
                    // 发送未知操作类型回调
                    if (!TextUtils.isEmpty(callbackId)) {
                        SuperNoteCallbackManager.getInstance().callbackWithCode(callbackId, 1003, "Unknown operation type: " + type);
                    }
                    break;
            }
        } catch (Exception e) {
            // Most handlers catch their own failures, so this mainly sees parse errors and
            // exceptions from reading the envelope; no callback is sent from here.
            LogUtils.logDebug(TAG, "Error handling super note operation: " + e.getMessage());
            e.printStackTrace();
        }
    }


}
