/*
 * Streams AI generation results over a web socket and turns them into UI events and, in mind-map
 * mode, into new or edited mind-map shapes. A start call builds a SocketRequest, which opens the
 * socket, opens an undo recording on the active page and starts a timer. Each socket message is
 * parsed into GeneratedTextEvent objects that wait in a concurrent queue. On every tick the timer
 * takes one event on an io thread, writes its text into shapes and posts the accumulated state to
 * generatedEvent. When the server sends its end message or the request is interrupted, stopping
 * the timer commits the shape changes as one undo action.
 */
package com.melnoro.mindmaster.view.app_view.show_file.aigc;

import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.edbase.GsonParser;
import com.melnoro.edbase.common.BaseStatisticsUtils;
import com.melnoro.edbean.R;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.edobject.EDLayoutMindmap;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.EDPage;
import com.melnoro.edbean.edobject.EDToggleDrill;
import com.melnoro.edbean.edobject.action.EDOpeAction;
import com.melnoro.edbean.edobject.action.ActionManager;
import com.melnoro.edbean.edobject.attach.EDQuoteInfo;
import com.melnoro.edbean.edobject.attach.EDQuoteSheet;
import com.melnoro.eddata2.entity.AreaType;
import com.melnoro.ednet.api.NetConst;
import com.melnoro.ednet.okhttp.OkHttpUtils;
import com.melnoro.ednet.retrofit.base.OkHttpClientSingleton;
import com.melnoro.ednet.retrofit.model.aigc.AiGenerateConfig;
import com.melnoro.ednet.retrofit.model.aigc.AiGenerateParams;
import com.melnoro.ednet.retrofit.model.aigc.WebSocketInfo;
import com.melnoro.ednet.retrofit.service.websocket.AIGeneratedSocket;
import com.melnoro.mindmaster.presenter.PresenterBaseEvent;
import com.melnoro.mindmaster.view.app_view.file.create_doc.AiGeneratePresenter;
import com.melnoro.mindmaster.view.app_view.show_file.BaseMindFragment;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.BoardEventHelper;
import com.melnoro.util.LogUtils;
import com.melnoro.util.NetUtil;
import com.melnoro.util.StringUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

/**
 * Holds at most one SocketRequest at a time; starting a new generation interrupts the previous one
 * but first reads its context message id so the new request can continue it.
 */
public class GeneratedTextPresenter {
    /**
     * Status codes carried in GeneratedTextEvent.type: handleMessage maps named server errors to
     * the negative ones, Normal marks a text chunk or a start, End the final message, and
     * EmptyInput a request rejected before connecting.
     */
    public static final int TypeGeneratedTimeout = 0;
    public static final int TypeGeneratedError = -1;
    public static final int TypeGeneratedIllegal = -2;
    public static final int TypeGeneratedNormal = 1;
    public static final int TypeGeneratedEnd = 2;
    public static final int TypeGeneratedEmptyInput = 3;
    public static final int TypeGeneratedLimit = -3;
    public static final int TypeGeneratedOff = -4;
    public static final int TypeGeneratedFORBIDDEN = -5;
    public static final int TypeGeneratedNetError = -6;
    public static final int TypeGeneratedMsgError = -7;
    /**
     * Static, so every presenter shares them; updateStatistics reports them as the ai_use event
     * only when both are non-empty, and then empties both.
     */
    public static StringBuffer eventAiType = new StringBuffer();
    public static StringBuffer eventAiAction = new StringBuffer();
    /**
     * Config for a file-to-mind request; set by startGenerate and cleared by reset.
     */
    AiGenerateConfig aiGenerateConfig;
    SocketRequest socketRequest;
    /**
     * True once a GeneratedAIResult was posted, so only the first success or failure of a request
     * is reported; startGenerateRequest sets it back to false.
     */
    public boolean hadGeneratedResult;

    /** Set when the user leaves the pending generation, so its late status-1 event keeps the mode. */
    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    /**
     * Gets setValue calls from the start and empty-input helpers and postValue calls from the
     * dispatch timer's io thread, so the start methods must run on the main thread.
     */
    public MutableLiveData<GeneratedTextEvent> generatedEvent = new MutableLiveData<>();

    /**
     * Receives one result per request: success on the first content message, or failure on the
     * first non-blank error posted while mind content updates are paused.
     */
    public MutableLiveData<GeneratedAIResult> generatedAIResult = new MutableLiveData<>();

    // 将服务端返回的错误码映射为本地化提示文本，未知错误码返回空串
    public static String getErrorText(String errorMsg) {
        // Several codes share one message, for example CONCURRENCY, FITTYPE and ERROR, or 3006 and
        // EMPTY; a code without a case leaves the empty string, which handleKnownErrorText reads
        // as unknown.
        String errorText = "";

        // A switch on a String throws on null, which is why handleMessage turns an empty message
        // into the empty string before calling here.
        switch (errorMsg) {
            case "REFUSE":
                errorText = AppConfig.getLocalizedString(R.string.ai_generate_error_REFUSE);
                break;
            case "ILLEGAL":
                errorText = AppConfig.getLocalizedString(R.string.ai_generate_error_ILLEGAL);
                break;
            case "INVALID":
                errorText = AppConfig.getLocalizedString(R.string.ai_generate_error_invalid);
                break;
            case "CONCURRENCY":
            case "FITTYPE":
            case "ERROR":
                errorText = AppConfig.getLocalizedString(R.string.ai_generate_error_ERROR);
                break;
            case "TIMEOUT":
                errorText = AppConfig.getLocalizedString(R.string.ai_generate_error_TIMEOUT);
                break;
            case "EXPIRED":
                errorText = AppConfig.getLocalizedString(R.string.ai_generate_error_EXPIRED);
                break;
            case "FORBIDDEN":
                errorText = AppConfig.getLocalizedString(R.string.ai_generate_error_FORBIDDEN);
                break;
            case "500":
                errorText = AppConfig.getLocalizedString(R.string.ai_generate_error_500);
                break;
            case "OFF":
                errorText = AppConfig.getLocalizedString(R.string.ai_generate_error_OFF);
                break;
            case "2406":
            case "TYPE":
                errorText = AppConfig.getLocalizedString(R.string.ai_generate_error_2406);
                break;
            case "3000":
                errorText = AppConfig.getLocalizedString(R.string.ai_generate_error_3000);
                break;
            case "3001":
            case "3002":
                errorText = AppConfig.getLocalizedString(R.string.ai_generate_error_3001);
                break;
            case "3003":
                errorText = AppConfig.getLocalizedString(R.string.ai_generate_error_3003);
                break;
            case "3004":
            case "3009":
                errorText = AppConfig.getLocalizedString(R.string.ai_generate_error_3004);
                break;
            case "3005":
                errorText = AppConfig.getLocalizedString(R.string.ai_generate_error_3005);
                break;
            case "3006":
            case "EMPTY":
                errorText = AppConfig.getLocalizedString(R.string.ai_generate_error_3006);
                break;
            case "3008":
                errorText = AppConfig.getLocalizedString(R.string.ai_generate_error_3008);
                break;
            case "3010":
                errorText = AppConfig.getLocalizedString(R.string.ai_generate_error_3010);
                break;
            case "3011":
                errorText = AppConfig.getLocalizedString(R.string.ai_generate_error_3011);
                break;
            case "3012":
                errorText = AppConfig.getLocalizedString(R.string.ai_generate_error_3012);
                break;
            case "3016":
                errorText = AppConfig.getLocalizedString(R.string.ai_generate_error_3016);
                break;
            case "BUSY":
                errorText = AppConfig.getLocalizedString(R.string.ai_generate_error_BUSY);
                break;
            case "LIMIT":
                errorText = AppConfig.getLocalizedString(R.string.ai_generate_error_LIMIT);
                break;
            case "overText":
                errorText = AppConfig.getLocalizedString(R.string.ai_generate_error_overText);
                break;
            case "HANDSTOP":
                errorText = AppConfig.getLocalizedString(R.string.ai_generate_error_HANDSTOP);
                break;
            case "emptyTxt":
                errorText = AppConfig.getLocalizedString(R.string.ai_generate_error_emptyTxt);
                break;
            case "OVERTEXT":
                errorText = AppConfig.getLocalizedString(R.string.ai_generate_error_OVERTEXT);
                break;
            case "109999":
                errorText = AppConfig.getLocalizedString(R.string.ai_generate_error_109999);
                break;
            case "POINTEMPTY":
                errorText = AppConfig.getLocalizedString(R.string.ai_generate_error_POINTEMPTY);
                break;
            case "COMMON":
                errorText = AppConfig.getLocalizedString(R.string.ai_generate_error_COMMON);
                break;
        }
        return errorText;
    }

    public static StringBuffer getEventAiType() {
        return eventAiType;
    }

    /**
     * Null becomes the empty string; the shared buffer is overwritten in place, so a reference
     * taken from getEventAiType sees the new value.
     */
    public static void setEventAiAction(String eventAiAction1) {
        if (eventAiAction1 == null) {
            eventAiAction1 = "";
        }
        eventAiAction.replace(0, eventAiAction.length(), eventAiAction1);
    }

    /**
     * Same in-place replacement as setEventAiAction, with null stored as the empty string.
     */
    public static void setEventAiType(String eventAiType1) {
        if (eventAiType1 == null) {
            eventAiType1 = "";
        }
        eventAiType.replace(0, eventAiType.length(), eventAiType1);
    }

    /**
     * Uses setValue, so it must run on the main thread.
     */
    public void reset() {
        aiGenerateConfig = null;
        generatedAIResult.setValue(null);
    }

    /**
     * Closes the socket, stops the timer without a relayout, which commits any pending shape
     * changes, then gives the request fresh queues and counters before dropping it.
     */
    public void release() {
        if (socketRequest != null) {
            socketRequest.interrupt(false);
            socketRequest.stopInterval(false);
            SocketRequest.resetRequest(socketRequest);
        }
        socketRequest = null;
    }

    /**
     * Config requests use generated type 20, mind mode on, no context, and start with mind content
     * updates off, so nothing is dispatched until refreshSocketMindContent(true).
     */
    public void startGenerate(AiGenerateConfig aiGenerateConfig) {
        this.aiGenerateConfig = aiGenerateConfig;
        startGenerateRequest(aiGenerateConfig, 20, true, false, false);
    }

    /**
     * A null config posts an empty-input event instead of connecting. Otherwise the previous
     * request's context id is read before it is interrupted and passed on, so a follow-up can
     * continue the earlier exchange when context use is on; the start event is posted only after
     * connect.
     */
    public void startGenerateRequest(AiGenerateConfig aiGenerateConfig, int generatedType, boolean mindMode, boolean isUseContext, boolean updateMindContent) {
        if (aiGenerateConfig == null) {
            postEmptyInputEvent(mindMode);
            return;
        }
        hadGeneratedResult = false;
        String contextMsgId = null;
        if (socketRequest != null) {
            contextMsgId = socketRequest.contextMsgId;
            //interrupt last job.
            socketRequest.interruptCurrent(false);
        }
        socketRequest = new SocketRequest(aiGenerateConfig, generatedType, mindMode, isUseContext, contextMsgId, updateMindContent);
        socketRequest.connect();
        postStartEvent(generatedType, mindMode);
    }

    public void generateText(String txt, int generatedType, String lang, boolean mindMode, boolean isUseContext) {
        generateTextRequest(txt, null, generatedType, lang, mindMode, isUseContext);
    }

    /**
     * Blank text is rejected with an empty-input event. The client language is the app's language
     * code in lower case and becomes the lang URL parameter, while the lang argument becomes dest.
     */
    public void generateTextRequest(String txt, String topic, int generatedType, String lang, boolean mindMode, boolean isUseContext) {
        if (StringUtils.isBlank(txt)) {
            postEmptyInputEvent(mindMode);
            return;
        }
        String contextMsgId = null;
        if (socketRequest != null) {
            contextMsgId = socketRequest.contextMsgId;
            //interrupt last job.
            socketRequest.interruptCurrent(false);
        }
        //埋点-AI功能统计
        BoardEventHelper.getInstance().trackAiFunctionCreateBasic(BaseMindFragment.getAiOptionName(generatedType));

        String transLanguage = AppConfig.getInstance().getLanguageCode().toLowerCase();
        socketRequest = new SocketRequest(txt, topic, generatedType, lang, transLanguage, mindMode, isUseContext, contextMsgId);
        socketRequest.connect();
        postStartEvent(generatedType, mindMode);
    }

    // 根据插入类型解析目标节点：大于0时新建子节点，为1时挂在上级节点下
    public EDMMShape resolveTargetShape(EDDocument document, EDMMShape targetShape, int insertType, Vector changeItems) {
        // Returns null when there is no active page or the item is not a mind-map shape. With
        // insertType 0 the target itself is returned; 1 moves to the target's super shape, if it
        // has one, and adds a child there, giving a sibling; 2 adds a child of the target;
        // changeItems is passed to addChildShape.
        EDMMShape shape = null;
        EDPage page = document.getDocAider().getActivePage();
        if (page == null) return shape;
        EDItem activeShape = targetShape;
        // Without an explicit target the document's active item is used.
        if (activeShape == null) {
            activeShape = document.getDocAider().getActiveItem();
        }
        EDMMShape presenterShape = null;
        if (activeShape.asMMShape() != null) {
            presenterShape = activeShape.asMMShape();
        }
        if (presenterShape != null) {
            shape = presenterShape;
            if (insertType == 1) {
                if (presenterShape.getSuperMMShape() != null) {
                    shape = presenterShape.getSuperMMShape();
                }
            }
            if (insertType > 0) {
                // A folded target is drilled out before a child is added to it.
                if (shape.isToggler()) {
                    EDToggleDrill.drillOutShapeAsync(shape);
                }
                shape = shape.addChildShape(false, changeItems);
            }
        }
        // The page cache is cleared after every call, also when no shape was resolved.
        page.clearCache();
        return shape;
    }

    /**
     * Reports whether the dispatch timer of the current request runs; false when there is no
     * request.
     */
    public boolean isIntervalRunning(){
        if(socketRequest != null){
            return socketRequest.isIntervalStart;
        } else {
            return false;
        }
    }

    /**
     * The manual flag reaches stopInterval, where only a manual stop relayouts the page.
     */
    public void interruptSocket(boolean manually){
        if(socketRequest != null){
            socketRequest.interruptCurrent(manually);
        }
    }

    /**
     * Uses event id -1 and setValue, so it must be called on the main thread.
     */
    public final void postEmptyInputEvent(boolean mindMode) {
        GeneratedTextEvent generatedTextEvent = new GeneratedTextEvent(-1);
        generatedTextEvent.setType(GeneratedTextPresenter.TypeGeneratedEmptyInput);
        generatedTextEvent.setMindMode(mindMode);
        generatedEvent.setValue(generatedTextEvent);
    }

    /**
     * Uses event id -2, apart from the counter ids that start at 1, and setValue, so it must run
     * on the main thread.
     */
    public final void postStartEvent(int generatedType, boolean mindMode) {
        GeneratedTextEvent generatedTextEvent = new GeneratedTextEvent(-2);
        generatedTextEvent.setType(GeneratedTextPresenter.TypeGeneratedNormal);
        generatedTextEvent.setGeneratedType(generatedType);
        generatedTextEvent.setMindMode(mindMode);
        generatedEvent.setValue(generatedTextEvent);
    }

    /**
     * With true the request re-reads the active shape and resumes dispatching; with false messages
     * keep queuing but nothing is written or posted.
     */
    public void refreshSocketMindContent(boolean updateMindContent) {
        if (socketRequest != null) {
            socketRequest.refreshMindContent(updateMindContent);
        }
    }

    /**
     * Undoes the last committed generation once; a second call does nothing until another stop
     * commits changes.
     */
    public void flushSocketChanges() {
        if (socketRequest != null) {
            socketRequest.flushChanges();
        }
    }

    /**
     * Outcome posted through generatedAIResult; errorMsg is null on success.
     */
    public static class GeneratedAIResult {
        AiGenerateConfig aiGenerateConfig;
        boolean success;
        String errorMsg;

        public GeneratedAIResult(AiGenerateConfig aiGenerateConfig, boolean success, String errorMsg) {
            this.aiGenerateConfig = aiGenerateConfig;
            this.success = success;
            this.errorMsg = errorMsg;
        }

        public AiGenerateConfig getAiGenerateConfig() {
            return aiGenerateConfig;
        }

        public String getErrorMsg() {
            return errorMsg;
        }

        public boolean isSuccess() {
            return success;
        }
    }

    /**
     * One generation round trip: it owns the socket, the queue of pending events, the level
     * bookkeeping that turns indented text into a tree, and the shape changes awaiting the undo
     * commit. As an inner class it posts straight to the presenter's LiveData and reads and sets
     * hadGeneratedResult.
     */
    public class SocketRequest {
        public static final String TAG = "SocketRequest";
        /**
         * Set when the timer starts; the finish statistics report the time since then.
         */
        long startTime;
        int generatedType;
        boolean mindMode;
        boolean updateMindContent;
        boolean isUseContext;
        String contextMsgId;
        /**
         * Set by interrupt; from then on dispatchEvents skips everything except an end event that
         * carries points.
         */
        boolean interrupt;
        /**
         * Whether the interrupt came from the user; passed to stopInterval so only a manual stop
         * relayouts the page.
         */
        boolean manual;
        boolean isIntervalStart;
        /**
         * Parser state before the next character: 0 after text, 1 right after a newline, 2 after
         * indent spaces that follow a newline.
         */
        int preTextType;
        String txt;
        String topic;
        /**
         * Holds all received text and is only logged.
         */
        StringBuilder stringBuilder;
        /**
         * Each single character from processTextChunks is compared with these; only an exact
         * newline or single space counts.
         */
        String newLineString = "\n";
        String levelString = " ";
        String aigcUrl;
        AiGenerateConfig aiGenerateConfig;
        /**
         * Collects the state of every dispatched event, including the growing text, and is copied
         * into each posted event.
         */
        GeneratedTextEvent lastEvent = new GeneratedTextEvent(-1);
        /**
         * Shapes touched by this generation, with the active shape put at index 0; stopInterval
         * commits and clears it.
         */
        Vector<EDItem> changeItems;
        /**
         * Filled from the socket callback and drained one event per tick on the timer thread,
         * hence a concurrent queue.
         */
        private ConcurrentLinkedQueue<GeneratedTextEvent> webSocketInfoList;
        /**
         * Event id to anchor on after a newline; -1 before any text.
         */
        int currentId = -1;
        /**
         * Counter shared by createEvent and postEventWithError; ids start at 1 and only rise, so
         * the keys of levelArray, which SparseIntArray keeps sorted, are in arrival order.
         */
        int eventId = 0;
        /**
         * Spaces counted since the last newline; it is the depth stored for each text event.
         */
        int currSpaceCount = 0;
        boolean changeLevel;
        /**
         * calculate space count as level
         */
        SparseIntArray levelArray;
        /**
         * record shape by event id
         */
        SparseArray<EDMMShape> shapeArray;
        /**
         * selected shape the generated content is attached to
         */
        EDMMShape activeShape;
        /**
         * Set after a server error; later text chunks are dropped.
         */
        boolean shouldStop;
        /**
         * Set by the end message; the timer stops once the queue is empty, or right after an
         * interrupted end event is dispatched.
         */
        boolean shouldCloseInterval;
        private Disposable disposable;
        AIGeneratedSocket aiGeneratedSocket;
        /**
         * Search citations collected across messages; updateMindShape links them to shapes whose
         * text marks them.
         */
        EDQuoteSheet onlineSearchQuotes = null;
        /**
         * Size of changeItems at the last stop; flushChanges undoes only when it is positive and
         * then zeroes it, so a second flush does nothing.
         */
        int lastChangeItemSize;
        /**
         * Called from the timer's map step on the io thread.
         */
        public static void dispatchTick(SocketRequest socketRequest, boolean mindMode) {
            socketRequest.dispatchEvents(mindMode);
        }

        public static void resetRequest(SocketRequest socketRequest) {
            socketRequest.resetState();
        }

        /**
         * Socket callback; passes this request's own type and mode.
         */
        private void onMessage(WebSocketInfo webSocketInfo) {
            handleMessage(webSocketInfo, generatedType, mindMode);
        }

        // 文本类 AI 请求，拼接 chat 接口地址
        public SocketRequest(String txt, String topic, int generatedType, String lang, String clientLang, boolean mindMode, boolean isUseContext, String contextMsgId) {
            // The undo recording opens here, before any shape changes, and is committed in
            // stopInterval; an active main-idea shape adds one more flag bit.
            EDDocument document = DocManager.getActiveDocument();
            if (document != null) {
                activeShape = document.getDocAider().getActiveShape();
                //记录整页改变
                ActionManager.recordPageAction(document.getDocAider().getActivePage(), EDOpeAction.UndoMMSubTopic);
                //记录 所有 的改变
                int flags = 32770 | 0x800 | 0x10 | 4 | 0x2000;

                if (activeShape != null && activeShape.isMainIdea()) {
                    flags |= 0x80000;
                }
                ActionManager.recordStateChangeWithFlag(flags, false);
            }
            // resetState runs before the fields are set, so a text request keeps updateMindContent
            // true.
            resetState();
            this.topic = topic;
            // A non-empty topic replaces txt as the original text shown on events, while the txt
            // URL parameter still carries the passed txt.
            this.txt = TextUtils.isEmpty(topic) ? txt : topic;
            this.generatedType = generatedType;
            this.mindMode = mindMode;
            this.isUseContext = isUseContext;
            this.contextMsgId = contextMsgId;
            String encodeTxt = Uri.encode(txt);
            // Chat requests are sent as type 0; every other type goes as is.
            int vaType = generatedType == GeneratedOptions.Options_Chat ? 0 : generatedType;
            // Test and production paths differ only in the first path segment.
            String baseUrl = NetConst.isTestEnv() ? "ws/ai/gpt/chat?token=%s&txt=%s&type=%d" : "api/ai/gpt/chat?token=%s&txt=%s&type=%d";
            aigcUrl = String.format(NetConst.AIGC_URL + "/" + baseUrl, OkHttpUtils.getSharedInstance().getAccessToken(), encodeTxt, vaType);

            if (!TextUtils.isEmpty(clientLang)) {
                aigcUrl += "&lang=" + Uri.encode(clientLang);
            }

            if (!TextUtils.isEmpty(lang)) {
                aigcUrl += "&dest=" + Uri.encode(lang);
            }

            // The context id is sent only when context use is on and an earlier content message
            // supplied an id.
            if (isUseContext && !TextUtils.isEmpty(this.contextMsgId)) {
                aigcUrl += "&id=" + Uri.encode(this.contextMsgId);
            }
            if (!TextUtils.isEmpty(this.topic)) {
                aigcUrl += "&topic=" + Uri.encode(this.topic);
            }
            // The token is masked in the log by replacing everything after token= up to the next
            // ampersand.
            LogUtils.logInfo("GeneratedUrl", "=" + aigcUrl.replaceAll("token=[^&]*", "token=***"));
        }

        /**
         * Runs on an io thread every tick and handles at most one queued event per call. While
         * mind content updates are paused nothing is polled, so events wait in the queue.
         */
        public final void dispatchEvents(boolean mindMode) {
            if (!updateMindContent) {
                return;
            }
            // 分发回调消息或者网络异常
            LogUtils.logDebug("socketInfo", "updateMindContent: " + updateMindContent + " webSocketInfoList: " + webSocketInfoList.size());
            GeneratedTextEvent poll = null;
            // An empty queue either ends the timer after the end message arrived or, with no
            // network, posts lastEvent as a net error on every tick.
            if (webSocketInfoList.size() == 0) {
                if (shouldCloseInterval) {
                    stopInterval(manual);
                }

                if (!NetUtil.isNetworkAvailable(AppConfig.getApplication())) {
                    lastEvent.setType(TypeGeneratedNetError);
                    lastEvent.setMsgId(contextMsgId);
                    generatedEvent.postValue(lastEvent);
                }
                return;
            }

            boolean closeAfterDispatch = false;
            // After an interrupt, text and error events are thrown away until an end event with a
            // positive point count, which is still posted so the points used are reported.
            // Example: a queue of text, text and an end with 0 points is drained and nothing is
            // posted.
            if (interrupt) {
                // 中断后只保留带点数的结束事件
                poll = webSocketInfoList.poll();
                while (poll != null && (poll.getType() != GeneratedTextPresenter.TypeGeneratedEnd || poll.getPoint() <= 0)) {
                    poll = webSocketInfoList.poll();
                }
                if (poll != null) {
                    closeAfterDispatch = shouldCloseInterval;
                }
            } else {
                poll = webSocketInfoList.poll();
            }
            if (poll == null) {
                return;
            }
            // Only text events change shapes; any other non-end status is kept in errorType so the
            // later end event shows whether the round failed.
            if (poll.getType() == GeneratedTextPresenter.TypeGeneratedNormal) {
                if (mindMode) {
                    updateMindShape(poll, generatedType);
                }
                lastEvent.setMsgId(poll.getMsgId());
                if (poll.getText() != null) {
                    lastEvent.setAppendText(poll.getText());
                }
            } else if (poll.getType() != GeneratedTextPresenter.TypeGeneratedEnd) {
                lastEvent.setErrorType(poll.getType());   //记录异常状态，用于结束事件
            }
            lastEvent.setType(poll.getType());
            lastEvent.setMindMode(mindMode);
            lastEvent.setOriText(poll.getOriText());
            // Text accumulates in lastEvent: after chunks A and then B, the second posted event
            // holds AB while appendText holds B, so a coalesced postValue still shows the full
            // text.
            if (poll.getText() != null) {
                lastEvent.setText(lastEvent.getText() + poll.getText());
            }
            //赋值点数

            lastEvent.setPoint(poll.getPoint());
            lastEvent.setGeneratedType(poll.getGeneratedType());
            lastEvent.setShapeId(poll.getShapeId());

            // A forbidden round ends by committing and then undoing its shape changes, so no
            // partial content stays in the map.
            if (poll.getType() == GeneratedTextPresenter.TypeGeneratedEnd) {
                if (mindMode) {
                    if (lastEvent.errorType == GeneratedTextPresenter.TypeGeneratedFORBIDDEN) {
                        stopInterval(manual);
                        flushChanges();
                    }
                }
            }

            // The posted event takes every field from lastEvent, including its id, insertType and
            // oriId, in place of its own.
            poll.copyFrom(lastEvent);
            // For tarot only status events are posted, never single text chunks.
            if (generatedType == GeneratedOptions.Options_Tarot) {
                if (poll.getType() != GeneratedTextPresenter.TypeGeneratedNormal) {
                    generatedEvent.postValue(poll);
                }
            }else {
                generatedEvent.postValue(poll);
            }

            if (closeAfterDispatch) {
                stopInterval(manual);
            }
        }

        // 处理 socket 消息：文本内容或错误信息
        public final void handleMessage(WebSocketInfo webSocketInfo, int generateType, boolean isMindMode) {
            // The socket reports opening with this marker; config requests then send their config
            // as JSON, text requests send nothing since their input is in the URL.
            if (TextUtils.equals(webSocketInfo.getStringMsg(), "SOCKET_OPEN")) {
                if (aiGenerateConfig != null) {
                    sendMessage(GsonParser.toJson(aiGenerateConfig));
                }
                return;
            }
            // 解析消息
            int parseCodeType = parseMessage(webSocketInfo, generateType);


            String errorText;

            // 统计处理
            updateStatistics(webSocketInfo, parseCodeType);

            // Types up to 200 are content and 500 or more are errors; anything in between only
            // reaches the statistics.
            if (parseCodeType <= 200) {
                handleTextMessage(webSocketInfo, generateType, isMindMode);
                return;
            } else if (parseCodeType >= 500) {
                // 捕获异常统一提示
                errorText = getErrorText(TextUtils.isEmpty(webSocketInfo.getStringMsg()) ? "" : webSocketInfo.getStringMsg());
                // Named server codes map to fixed statuses, and each sets shouldStop so later text
                // is ignored.
                switch (TextUtils.isEmpty(webSocketInfo.getStringMsg()) ? "" : webSocketInfo.getStringMsg()) {
                    case "ERROR":
                        postEventWithError(TypeGeneratedError, webSocketInfo.getId(), webSocketInfo.getPoint(), errorText);
                        shouldStop = true;
                        break;
                    case "TIMEOUT":
                        postEventWithError(TypeGeneratedTimeout, webSocketInfo.getId(), webSocketInfo.getPoint(), errorText);
                        shouldStop = true;
                        break;
                    case "ILLEGAL":
                        postEventWithError(TypeGeneratedIllegal, webSocketInfo.getId(), webSocketInfo.getPoint(), errorText);
                        shouldStop = true;
                        break;
                    case "LIMIT":
                        postEventWithError(TypeGeneratedLimit, webSocketInfo.getId(), webSocketInfo.getPoint(), errorText);
                        shouldStop = true;
                        break;
                    case "OFF":
                        postEventWithError(TypeGeneratedOff, webSocketInfo.getId(), webSocketInfo.getPoint(), errorText);
                        shouldStop = true;
                        break;
                    case "FORBIDDEN":
                        postEventWithError(TypeGeneratedFORBIDDEN, webSocketInfo.getId(), webSocketInfo.getPoint(), errorText);
                        shouldStop = true;
                        break;
                    default:
                        // Other codes known to getErrorText become a message error with the
                        // localized text; that path does not set shouldStop.
                        if (handleKnownErrorText(webSocketInfo)) {
                            LogUtils.logError(TAG, "parseWebSocketInfo, processKnownErrorMsgByText done");
                        } else {
                            String errorMsg = webSocketInfo.getStringMsg();
                            // 捕获未知的异常信息提示，并显示在提示文本中
                            if (!TextUtils.isEmpty(errorMsg) && errorMsg.length() > 1) {
                                //去掉 [code...] 前缀
                                if (errorMsg.startsWith("[code")) {
                                    int codeEndIndex = errorMsg.indexOf("]");
                                    if (codeEndIndex > -1) {
                                        errorMsg = errorMsg.substring(codeEndIndex + 1);
                                    }
                                }
                                postEventWithError(TypeGeneratedMsgError, webSocketInfo.getId(), webSocketInfo.getPoint(), errorMsg);
                            } else {
                                postEvent(TypeGeneratedError, webSocketInfo.getId(), webSocketInfo.getPoint());
                            }
                            shouldStop = true;
                        }
                        break;
                }
            }
        }

        // 解析 json 消息，回填到 webSocketInfo，返回消息类型
        public final int parseMessage(WebSocketInfo webSocketInfo, int generateType) {
            String stringMsg = webSocketInfo.getStringMsg();
            // Empty, unparseable or null JSON counts as type 500 and leaves the message as
            // received.
            if (TextUtils.isEmpty(stringMsg)) {
                return 500;
            }
            JSONObject object;
            try {
                object = JSON.parseObject(stringMsg);
            } catch (Exception e) {
                LogUtils.logDebug(TAG, "processJson, parse json error: " + e.getMessage() + ", json: " + stringMsg);
                return 500;
            }
            if (object == null) {
                return 500;
            }
            String msgId = object.getString("id");
            boolean finish = object.getBoolean("finish");
            String text = object.getString("text");
            int type = object.getInteger("type");
            // point and size default to 0 when absent.
            int point = object.containsKey("point") ? object.getInteger("point").intValue() : 0;
            int size = object.containsKey("size") ? object.getInteger("size").intValue() : 0;
            // search_results is a JSON array string of quotes; every non-blank one adds to
            // onlineSearchQuotes, which lives as long as the request.
            if (object.containsKey("search_results")) {
                String searchResults = object.getString("search_results");
                if (!StringUtils.isBlank(searchResults)) {
                    if (onlineSearchQuotes == null) {
                        onlineSearchQuotes = new EDQuoteSheet();
                    }
                    List<EDQuoteInfo> quotes = (List<EDQuoteInfo>) GsonParser.fromJson(searchResults, List.class, EDQuoteInfo.class);
                    if (quotes != null && !quotes.isEmpty()) {
                        for (EDQuoteInfo quote : quotes) {
                            LogUtils.logError(TAG, "processJson, quote: " + quote.toString());
                            onlineSearchQuotes.addQuote(quote);
                        }
                        LogUtils.logError(TAG, "processJson, quote size: " + quotes.size());
                    }
                }
            }
            webSocketInfo.setStringMsg(text);
            webSocketInfo.setId(msgId);
            webSocketInfo.setPoint(point);
            webSocketInfo.setSize(size);
            webSocketInfo.setEnd(finish);
            // Only content messages move the context id, so a follow-up continues from the last
            // answer rather than from an error.
            if (isUseContext && type <= 200) {
                contextMsgId = msgId;
            }
            return type;
        }

        /**
         * Returns true and queues a message error only when getErrorText knows the code.
         */
        public final boolean handleKnownErrorText(WebSocketInfo info) {
            String msgType = info.getStringMsg();
            if (TextUtils.isEmpty(msgType)) return false;
            String errorText = getErrorText(msgType);
            if (!TextUtils.isEmpty(errorText)) {
                postEventWithError(TypeGeneratedMsgError, info.getId(), info.getPoint(), errorText);
                return true;
            }
            return false;
        }

        /**
         * Turns the stream, one character at a time for normal types, into events that say where
         * each piece of text goes: oriId names the earlier event whose shape is the anchor, and
         * insertType says 0 append to it, 1 add a sibling, 2 add a child. Newlines and indent
         * spaces make no event; they only set preTextType, currentId and currSpaceCount for the
         * next character.
         */
        public final void processText(String text, String contextId, int generatedType, boolean isMindMode) {
            boolean isNewLine = Objects.equals(newLineString, text);
            boolean isLevelString = Objects.equals(levelString, text);
            boolean isNormalType = isNormalType(generatedType);
            // After a newline the anchor is the newest event for mind types and 0 for assistant
            // types.
            if (isMindMode && isNormalType && isNewLine) {
                // 换行：等待下一段文本决定挂载位置
                this.preTextType = 1;
                this.currSpaceCount = 0;
                if (isMindType(generatedType)) {
                    int oriId = -1;
                    if (this.levelArray.size() > 0) {
                        oriId = levelArray.keyAt(levelArray.size() - 1);
                    }
                    this.currentId = oriId;
                } else {
                    this.currentId = 0;
                }
            } else if (isMindMode && isNormalType && isLevelString && this.preTextType > 0) {
                // 当前是空格，上一个是新行，计为缩进层级
                this.preTextType = 2;
                this.currSpaceCount++;
            } else {
                // 普通文本，需要决策挂子节点还是兄弟节点
                GeneratedTextEvent generatedTextEvent = createEvent(GeneratedTextPresenter.TypeGeneratedNormal, contextId);
                generatedTextEvent.setText(text);
                generatedTextEvent.setOriText(txt);
                // Example for a mind type with A, newline, space, B: A gets id 1, oriId 0,
                // insertType 0 and depth 0; the newline sets currentId 1; the space makes
                // currSpaceCount 1; B gets oriId 1 and, as 1 exceeds depth 0, insertType 2, so B
                // becomes a child of A's shape.
                int oriId = 0;
                if (this.preTextType != 1 && levelArray.size() > 0) {
                    oriId = levelArray.keyAt(levelArray.size() - 1);
                } else {
                    oriId = Math.max(currentId, 0);
                }
                generatedTextEvent.oriId = oriId;

                int insertType = 1;

                // An unindented line in a mind type anchors on event id 1, the first text event
                // unless an error came first, and adds a child, so every such line goes under the
                // first line.
                if (preTextType == 1 && currSpaceCount == 0 && isMindType(generatedType)) {
                    generatedTextEvent.oriId = 1;
                    insertType = 2;
                } else if (preTextType > 0 && levelArray.size() > 0) {
                    if (currSpaceCount > levelArray.valueAt(levelArray.size() - 1)) {
                        insertType = 2;
                    } else {
                        if (currSpaceCount != levelArray.valueAt(levelArray.size() - 1)) {
                            // 遍历上一个level，找到同级的id
                            boolean foundLevel = false;
                            for (int i = levelArray.size() - 1; i >= 0; i--) {
                                int levelValue = levelArray.valueAt(i);
                                boolean nextMinAndSkip = false;
                                if (i - 1 > -1) {
                                    int preI = i - 1;
                                    int preValue = levelArray.valueAt(preI);
                                    if (levelValue < preValue && levelValue < currSpaceCount) {
                                        nextMinAndSkip = true;
                                    }
                                }
                                if (currSpaceCount == levelValue || levelValue == 0 || nextMinAndSkip) {
                                    generatedTextEvent.oriId = levelArray.keyAt(i);
                                    foundLevel = true;
                                    break;
                                }
                            }
                            if (!foundLevel) {
                                insertType = preTextType;
                            }
                        }
                    }
                } else {
                    insertType = preTextType;
                }
                generatedTextEvent.insertType = insertType;
                try {
                    webSocketInfoList.add(generatedTextEvent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Every text event records its depth so a later line can find its anchor; with
                // preTextType back at 0 the next character is appended to this one's shape.
                putLevel(generatedTextEvent.getId(), currSpaceCount);
                preTextType = 0;
            }
        }

        /**
         * Normal types are the assistant types plus the mind types, the only ones parsed as tree
         * text.
         */
        public final boolean isNormalType(int generatedType) {
            return generatedType == GeneratedOptions.Options_Intelligent_Lenovo || generatedType == GeneratedOptions.Options_Intelligent_Lenovo2 || generatedType == GeneratedOptions.Options_One_Click || generatedType == GeneratedOptions.Options_One_Click2;
        }

        public final boolean isAssistantType(int generateType) {
            return generateType == GeneratedOptions.Options_Intelligent_Lenovo || generateType == GeneratedOptions.Options_Intelligent_Lenovo2;
        }

        public final boolean isMindType(int generateType) {
            return generateType == GeneratedOptions.Options_One_Click || generateType == GeneratedOptions.Options_One_Click2;
        }

        /**
         * Normal types go one character at a time, so a newline or space is found wherever a chunk
         * splits, since parser state lasts across chunks; other types queue each chunk as one
         * event.
         */
        public final void processTextChunks(String txt, String id, int generatedType, boolean isMindMode) {
            if (isNormalType(generatedType)) {
                // 走字符串拆分
                for (int i = 0; i < txt.length(); i++) {
                    String subText = txt.substring(i, i + 1);
                    processText(subText, id, generatedType, isMindMode);
                }
            } else {
                // 走纯文本的方式
                processText(txt, id, generatedType, isMindMode);
            }
        }

        /**
         * The first content message reports success. An end message queues an end event only when
         * it carries an id, points or a size, and always marks the timer to close once the queue
         * drains.
         */
        public final void handleTextMessage(WebSocketInfo webSocketInfo, int generateType, boolean isMindMode) {
            if (!hadGeneratedResult) {
                generatedAIResult.postValue(new GeneratedAIResult(aiGenerateConfig, true, null));
            }
            hadGeneratedResult = true;
            // AIGC结束标识
            if (webSocketInfo.isEnd()) {
                if (!TextUtils.isEmpty(webSocketInfo.getId()) || webSocketInfo.getPoint() > 0 || webSocketInfo.getSize() > 0) {
                    postEvent(TypeGeneratedEnd, webSocketInfo.getId(), webSocketInfo.getPoint());
                }
                shouldCloseInterval = true;
                return;
            }
            stringBuilder.append(webSocketInfo.getStringMsg());
            LogUtils.logInfo("pureText", stringBuilder.toString().replaceAll(" ", "[ ]"));
            String msg = TextUtils.isEmpty(webSocketInfo.getStringMsg()) ? "" : webSocketInfo.getStringMsg();

            // Empty chunks and chunks after a server error are logged but make no events.
            if (TextUtils.isEmpty(msg)) return;
            if (shouldStop) {
                return;
            }
            processTextChunks(msg, webSocketInfo.getId(), generateType, isMindMode);
        }

        public SocketRequest(AiGenerateConfig aiGenerateConfig, int generatedType, boolean mindMode, boolean isUseContext, String contextMsgId, boolean updateMindContent) {
            EDDocument document = DocManager.getActiveDocument();
            if (document != null) {
                activeShape = document.getDocAider().getActiveShape();
                //记录整页改变
                ActionManager.recordPageAction(document.getDocAider().getActivePage(), EDOpeAction.UndoMMSubTopic);
                //记录 所有 的改变
                int flags = 32770 | 0x800 | 0x10 | 4 | 0x2000;

                if (activeShape != null && activeShape.isMainIdea()) {
                    flags |= 0x80000;
                }
                ActionManager.recordStateChangeWithFlag(flags, false);
            }
            // updateMindContent is set after resetState, so a config request can start paused.
            resetState();
            this.aiGenerateConfig = aiGenerateConfig;
            this.generatedType = generatedType;
            this.mindMode = mindMode;
            this.isUseContext = isUseContext;
            this.contextMsgId = contextMsgId;
            this.updateMindContent = updateMindContent;

            // The OCR text travels in the URL, encoded, or empty when absent; the rest of the
            // config goes as JSON once the socket opens.
            String baseUrl = NetConst.isTestEnv() ? "ws/ai/gpt/fileToMind/ws?token=%s&ocr_text=%s" : "api/ai/gpt/fileToMind/ws?token=%s&ocr_text=%s";
            String ocr_text = TextUtils.isEmpty(aiGenerateConfig.ocr_text) ? "" : Uri.encode(aiGenerateConfig.ocr_text);
            aigcUrl = String.format(NetConst.AIGC_URL + "/" + baseUrl, OkHttpUtils.getSharedInstance().getAccessToken(), ocr_text);
            LogUtils.logInfo(TAG, "AiGenerate aigcUrl: " + aigcUrl.replaceAll("token=[^&]*", "token=***"));
        }


        /**
         * Empty subscriber; the work is done in the map step on the io thread.
         */
        public static void onTick(Object o) {
        }

        /**
         * 中断当前请求调用
         *
         * @param manual
         */
        public void interruptCurrent(boolean manual) {
            // Interrupts the request the presenter currently holds, passing on whether the user
            // asked for it.
            GeneratedTextPresenter.this.socketRequest.interrupt(manual);
        }

        /**
         * Does nothing before connect has created the socket.
         */
        public final void sendMessage(String json) {
            if (aiGeneratedSocket != null) {
                aiGeneratedSocket.sendMessage(json);
            }
        }

        /**
         * When resuming, the active shape is read again so generated text goes under the shape
         * selected now.
         */
        public void refreshMindContent(boolean updateMindContent) {
            if (updateMindContent) {
                EDDocument document = DocManager.getActiveDocument();
                if (document != null) {
                    activeShape = document.getDocAider().getActiveShape();
                }
            }
            this.updateMindContent = updateMindContent;
        }

        /**
         * Creates the socket for this URL, routes its messages to onMessage and starts the
         * dispatch timer. The socket is stored on the presenter's current request, so connect must
         * follow making this request current, as both callers do.
         */
        public void connect() {
            GeneratedTextPresenter.this.socketRequest.aiGeneratedSocket = AIGeneratedSocket.newInstance(OkHttpClientSingleton.getInstance().getOkHttpClient(), GeneratedTextPresenter.this.socketRequest.aigcUrl);
            GeneratedTextPresenter.this.socketRequest.aiGeneratedSocket.getObserver().subscribe(this::onMessage);
            restartInterval(mindMode, generatedType);
        }

        /**
         * A running timer is kept. Tarot ticks every 5 ms, chat every 10 ms and other types every
         * 20 ms, each tick handling one queued event.
         */
        public final void startInterval() {
            if (disposable != null && !disposable.isDisposed()) {
                return;
            }
            int delay = generatedType == GeneratedOptions.Options_Tarot ? 5 : (generatedType == GeneratedOptions.Options_Chat ? 10 : 20);
            disposable = Observable.interval(delay, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .map(new Function<Long, Object>() {
                        @Override
                        public Object apply(Long aLong) throws Throwable {
                            SocketRequest.dispatchTick(SocketRequest.this, mindMode);
                            return aLong;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(SocketRequest::onTick);
        }

        /**
         * Stops any earlier timer without a relayout, clears the close flag and records the start
         * time for the duration statistic.
         */
        public final void restartInterval(boolean mindMode, int generatedType) {
            stopInterval(false);
            shouldCloseInterval = false;
            this.generatedType = generatedType;
            isIntervalStart = true;
            startTime = System.currentTimeMillis();
            startInterval();
        }

        /**
         * Does nothing unless the timer runs, so repeated stops commit once. A manual stop
         * relayouts the page and refreshes the view. The active shape, found by object id, is
         * recorded as a whole-item change and removed, the rest as an item list; then the undo
         * action is committed and the list cleared.
         */
        public void stopInterval(boolean manual) {
            if (!isIntervalStart) {
                return;
            }
            isIntervalStart = false;
            if (disposable != null) {
                disposable.dispose();
                disposable = null;
            }
            lastChangeItemSize = changeItems != null ? changeItems.size() : 0;
            if (changeItems != null && changeItems.size() > 0) {
                // 存储动作记录
                EDDocument document = DocManager.getActiveDocument();
                if (manual) {
                    if (document != null) {
                        EDLayoutMindmap.relayoutPage(document.getDocAider().getActivePage());

                        document.getDocAider().getActivePage().relayout();
                        document.getDocAider().refreshView();

                        document.getDocAider().refreshView();
                    }
                }
                for (int i = 0; i < changeItems.size(); i++) {
                    // With no active shape the match is against object id 0.
                    if (changeItems.get(i).getObjectId() == (activeShape != null ? activeShape.getObjectId() : 0)) {
                        ActionManager.recordItemChangeAll(changeItems.get(i));
                        changeItems.remove(i);
                        break;
                    }
                }
                ActionManager.recordItemList(changeItems);
                ActionManager.commitUndoAction();
                changeItems.clear();
            }
        }

        /**
         * Reverts one history step, and only when the last stop committed shape changes. It
         * reverts it once, so the forbidden end event and the screen's flush do not both undo.
         */
        public void flushChanges() {
            if (lastChangeItemSize <= 0) {
                return;
            }
            EDDocument document = DocManager.getActiveDocument();
            if (document == null) {
                return;
            }
            lastChangeItemSize = 0;
            document.getDocAider().getActivePage().getActionManager().undoStepsWithFlag(1, false);
        }

        /**
         * Success is decided first: content types count only on the end message and succeed, types
         * 201 to 499 count only on the end message and fail, types 500 and up count on every
         * message and fail only for FORBIDDEN or ERROR.
         */
        public final void updateStatistics(WebSocketInfo webSocketInfo, int typeCode) {
            boolean status = false;
            String msgTypeText = "";
            if (typeCode > 200) {
                if (typeCode < 500) {
                    if (webSocketInfo.isEnd()) {
                        //statusFail
                        status = false;
                    } else return;
                } else {
                    msgTypeText = TextUtils.isEmpty(webSocketInfo.getStringMsg()) ? "" : webSocketInfo.getStringMsg();
                    switch (msgTypeText) {
                        case "FORBIDDEN":
                        case "ERROR":
                            //statusFail
                            status = false;
                            break;
                        default:
                            //statusSuccess
                            status = true;
                            break;
                    }
                }
            } else {
                if (webSocketInfo.isEnd()) {
                    //statusSuccess
                    status = true;
                } else return;
            }
            // Default label for the user type; the other label is used when the config's user_mode
            // is non-zero.
            String userType = "基础模型";
            // Config requests report Ai_analysis_finish with parameters chosen by
            // aiGenerateOption, skip end messages with no id, points or size, and return before
            // the shared event buffers are read.
            if (aiGenerateConfig != null) {
                // 过滤无效的中间消息
                if (typeCode <= 200
                        && TextUtils.isEmpty(webSocketInfo.getId())
                        && webSocketInfo.getPoint() == 0
                        && webSocketInfo.getSize() == 0) {
                    return;
                }
                //记录事件
                Map params = new HashMap<>();
                params.put("function_source", AiGenerateParams.AI_FUNCTION_SOURCE);
                params.put("function_name", AiGenerateParams.AI_FUNCTION_NAME);
                if (aiGenerateConfig.aiGenerateOption == 0) {
                    params.put("picture_type", AiGenerateParams.AI_PICTURE_TYPE);
                    params.put("generate_type", AiGenerateConfig.getGenerateType(aiGenerateConfig.prompt_type));
                }
                if (aiGenerateConfig.aiGenerateOption == 1) {
                    params.put("record_duration", AiGenerateParams.AI_RECORD_DURATION);
                    params.put("record_word", AiGenerateParams.AI_RECORD_WORD);
                }
                if (aiGenerateConfig.aiGenerateOption == 4 || aiGenerateConfig.aiGenerateOption == 5) {
                    params.put("file_format", AiGenerateParams.AI_FILE_FORMAT);
                    params.put("file_size", AiGenerateParams.AI_FILE_SIZE);
                }
                if (aiGenerateConfig.aiGenerateOption == 2 || aiGenerateConfig.aiGenerateOption == 3) {
                    params.put("text_format", AiGenerateConfig.getTextFormat(aiGenerateConfig.prompt_level));
                    params.put("generate_type", AiGenerateConfig.getGenerateType(aiGenerateConfig.prompt_type));
                    params.put("text_language", AreaType.getLanguageInChinese(aiGenerateConfig.client_lang));
                }

                params.put("ai_num_final", webSocketInfo.getPoint() + "");

                BaseStatisticsUtils.reportEventWithParams("Ai_analysis_finish", params);

                if (status && startTime > 0) {
                    long timeGap = System.currentTimeMillis() - startTime;
                    if (aiGenerateConfig.user_mode != 0) {
                        userType = "高级模型";
                    }
                    BoardEventHelper.getInstance().trackAiFunctionFinish(getTypeName(), timeGap, userType);
                }
                return;
            }
            // Text requests report ai_use only when both shared buffers are set, then clear them,
            // so each pair set through the static setters is reported at most once.
            if (eventAiAction.length() == 0 || eventAiType.length() == 0) {
                return;
            }
            Map params = new HashMap<>();
            params.put("ai_action", eventAiAction.toString());
            params.put("ai_type", eventAiType.toString());
            params.put("is_success", status ? "成功" : "失败");

            BaseStatisticsUtils.reportEventWithParams("ai_use", params);

            if (status && startTime > 0) {
                long timeGap = System.currentTimeMillis() - startTime;
                BoardEventHelper.getInstance().trackAiFunctionFinish(getTypeName(), timeGap, "基础模型");
            }
            eventAiAction.setLength(0);
            eventAiType.setLength(0);
        }

        /**
         * Config requests use the option name; text requests use a fixed label per type,
         * translation labelled by the board's AI function source, and other types fall back to the
         * shared eventAiType.
         */
        public final String getTypeName() {
            //统计时长，记录类型
            if (aiGenerateConfig != null) {
                return AiGeneratePresenter.getOptionName(aiGenerateConfig.aiGenerateOption);
            } else {
                switch (generatedType) {
                    case GeneratedOptions.Options_One_Click:
                    case GeneratedOptions.Options_One_Click2:
                        return "一键导图";
                    case GeneratedOptions.Options_Polish:
                        return "润色";
                    case GeneratedOptions.Options_Streamline:
                        return "精简";
                    case GeneratedOptions.Options_Translate: {
                        String source = BoardEventHelper.getInstance().getBoardAiFunctionSource();
                        if ("脑图AI页".equals(source)) {
                            return "全能翻译";
                        } else {
                            return "翻译";
                        }
                    }
                    default:
                        return eventAiType.toString();
                    case GeneratedOptions.Options_Intelligent_Lenovo:
                        return "AI智能助手";
                    case GeneratedOptions.Options_Intelligent_Lenovo2:
                        return "AI智能助手";
                }
            }
        }

        public String getOriginalText() {
            return txt;
        }

        public final void putLevel(int id, int level) {
            levelArray.put(id, level);
        }

        /**
         * Replaces every collection instead of clearing it and returns the parser, counters and
         * flags to their start values with updateMindContent true; the socket, timer, context id,
         * manual and shouldCloseInterval stay as they are.
         */
        public final void resetState() {
            levelArray = new SparseIntArray();
            shapeArray = new SparseArray<>();
            changeItems = new Vector<>();
            stringBuilder = new StringBuilder();
            webSocketInfoList = new ConcurrentLinkedQueue<>();
            changeLevel = false;
            currentId = -1;
            eventId = 0;
            currSpaceCount = 0;
            lastChangeItemSize = 0;
            shouldStop = false;
            preTextType = 0;
            lastEvent.reset();
            interrupt = false;
            updateMindContent = true;
        }

        public final GeneratedTextEvent postEvent(int type, String msgId, int point) {
            return postEventWithError(type, msgId, point, null);
        }

        /**
         * A non-blank error posted while updates are paused becomes the request's failed result if
         * nothing was reported yet. The id comes from the same counter as text events.
         */
        public final GeneratedTextEvent postEventWithError(int type, String msgId, int point, String errorMsg) {
            if (!updateMindContent && !StringUtils.isBlank(errorMsg)) {
                if (!hadGeneratedResult) {
                    generatedAIResult.postValue(new GeneratedAIResult(aiGenerateConfig, false, errorMsg));
                }
                hadGeneratedResult = true;
            }
            GeneratedTextEvent generatedTextEvent = new GeneratedTextEvent(++eventId);
            generatedTextEvent.setType(type);
            generatedTextEvent.setMsgId(msgId);
            generatedTextEvent.setGeneratedType(generatedType);
            generatedTextEvent.setPoint(point);
            generatedTextEvent.setOriText(getOriginalText());
            generatedTextEvent.errorMsg = errorMsg;
            try {
                webSocketInfoList.add(generatedTextEvent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return generatedTextEvent;
        }

        public final GeneratedTextEvent createEvent(int type, String id) {
            GeneratedTextEvent generatedTextEvent = new GeneratedTextEvent(++eventId);
            generatedTextEvent.setType(type);
            generatedTextEvent.setGeneratedType(generatedType);
            generatedTextEvent.setMsgId(id);
            return generatedTextEvent;
        }

        /**
         * Marks the request so dispatch keeps only a final end event with points, and asks the
         * server to close; before connect only the flags are set.
         */
        public void interrupt(boolean manual) {
            this.interrupt = true;
            this.manual = manual;
            if (aiGeneratedSocket == null) {
                return;
            }
            aiGeneratedSocket.sendClose();
        }

        /**
         * Runs on the timer's io thread for each dispatched text event. The anchor is the shape
         * stored for event oriId in shapeArray, or none when that event made no shape.
         */
        public final void updateMindShape(GeneratedTextEvent event, int currentGenerateType) {
            // 将生成的文本写入脑图节点
            if (TextUtils.isEmpty(event.getText())) return;

            EDDocument document = DocManager.getActiveDocument();
            int oriId = event.getOriId();
            EDMMShape targetShape = null;
            if (shapeArray.indexOfKey(oriId) > -1) {
                targetShape = shapeArray.get(oriId); //用创建 id对比
            }
            boolean mindTypeChanged = false;

            // mindTypeChanged is true when the active shape's plain text differs from its type
            // name; with no active shape it stays false.
            String templateName = this.activeShape != null ? this.activeShape.getOrCreateText().getTextBlock().getPlainText() : "";
            if (this.activeShape != null && !Objects.equals(templateName, this.activeShape.getTypeName())) {
                mindTypeChanged = true;
            }

            EDMMShape shape = null;
            if (isMindType(currentGenerateType)) {
                // emptyIndex marks text meant for the active shape itself. With no active shape,
                // the first such event creates a text shape from the original text and uses it as
                // the anchor.
                boolean emptyIndex = event.getInsertType() == 0 && (targetShape == null || targetShape == activeShape);
                if (emptyIndex && this.activeShape == null) {
                    //第一次添加
                    this.activeShape = document.getDocAider().createTextShape(event.getOriText());
                    targetShape = this.activeShape;
                }
                if (!mindTypeChanged) {
                    shape = resolveTargetShape(document, targetShape, event.getInsertType(), changeItems);
                } else {
                    // When the active shape's text already differs from its type name, text meant
                    // for it goes straight into it only if that text equals the original text,
                    // both empty counting as equal; otherwise a target is resolved as usual.
                    if (emptyIndex) {
                        String txt = this.activeShape.getOrCreateText().getTextBlock().getPlainText();
                        boolean txtSame = Objects.equals(event.getOriText(), txt) || (TextUtils.isEmpty(event.getOriText()) && TextUtils.isEmpty(txt));
                        if (!txtSame) {
                            shape = resolveTargetShape(document, targetShape, event.getInsertType(), changeItems);
                        } else {
                            shape = this.activeShape;
                        }
                    } else {
                        shape = resolveTargetShape(document, targetShape, event.getInsertType(), changeItems);
                    }
                }
            } else if (isAssistantType(currentGenerateType)) {
                // Assistant text with no anchor, or anchored on the active shape, is forced to
                // insertType 2 so it goes under the active shape, which is created from the
                // original text when none is selected.
                int insertType = event.getInsertType();
                if (targetShape == null || targetShape == activeShape) {
                    // 没有上级节点或与当前选中是同一个，作为子节点插入
                    if (activeShape == null) {
                        // 创建第一个节点
                        activeShape = document.getDocAider().createTextShape(event.getOriText());
                        targetShape = activeShape;
                    }
                    insertType = 2;
                }
                event.insertType = insertType;
                shape = resolveTargetShape(document, targetShape, insertType, changeItems);
            } else if (currentGenerateType == 3 || currentGenerateType == 8) {
                event.insertType = 0;
                if (targetShape == null && activeShape != null) {
                    // 首次返回时清空原有文本
                    activeShape.getOrCreateText().setText("");
                }
                shape = activeShape;
            }

            // The active shape enters changeItems once at the front, and stopInterval finds it by
            // object id to record it whole; the event's shape is stored under its id so later
            // events naming it as oriId find it.
            if (shape != null) {
                if (event.getInsertType() > 0) {
                    shape.onDetached();
                }
                if (!changeItems.contains(activeShape)) {
                    changeItems.add(0, activeShape);
                }
                event.setShapeId(shape.getObjectId());
                shapeArray.put(event.getId(), shape);
                String nameText = shape.getText().getTextBlock().getPlainText();
                boolean nameTextSame = Objects.equals(shape.getTypeName(), nameText);
                // For mind-type text on the active shape itself: if its text matches the original
                // and differs from the type name, the chunk is added only when that text is empty;
                // empty text otherwise becomes the original text; anything else gets the chunk
                // appended.
                if (activeShape == shape && event.getInsertType() == 0 && isMindType(event.getGeneratedType())) {
                    String text = activeShape.getOrCreateText().getTextBlock().getPlainText();
                    boolean txtSame = Objects.equals(event.getOriText(), text) || (TextUtils.isEmpty(event.getOriText()) && TextUtils.isEmpty(text));
                    if (!nameTextSame && txtSame) {
                        if (TextUtils.isEmpty(activeShape.getOrCreateText().getTextBlock().getPlainText())) {
                            shape.getOrCreateText().appendText(event.getText(), false);
                        }
                    } else if (TextUtils.isEmpty(text)) {
                        shape.getOrCreateText().setText(event.getOriText());
                    } else {
                        // a shape that still shows its type name has it replaced, as a new shape does
                        shape.getOrCreateText().appendText(event.getText(), nameTextSame);
                    }
                } else
                    shape.getOrCreateText().appendText(event.getText(), nameTextSame);
                shape.getOrCreateText().relayout();
                shape.refreshLayout();

                // 绑定所有待处理的角标
                if (onlineSearchQuotes != null && onlineSearchQuotes.getCount() > 0) {
                    // Quote ids are read from the shape's current text, which now includes this
                    // chunk; the shape is laid out again only when some were linked.
                    Set<Integer> ids = onlineSearchQuotes.extractQuoteIds(shape);
                    if (!ids.isEmpty()) {
                        for (Integer id : ids) {
                            document.getDocAider().linkQuote(shape, id, onlineSearchQuotes);
                        }
                        LogUtils.logError(TAG, "processMindTopic, Bound and removed " + ids.size() + " quote marks");
                        shape.getOrCreateText().relayout();
                        shape.refreshLayout();
                    }
                }
            }
        }
    }

    /**
     * Passed from the parser through the queue to observers, with lastEvent as the running total.
     * Ids are -1 for empty input, -2 for a start and positive from the request counter.
     */
    public class GeneratedTextEvent extends PresenterBaseEvent {
        /**
         * Last non-end status seen in the round, read when the end event arrives.
         */
        int errorType;
        int generatedType;
        boolean mindMode;
        String msgId;
        /**
         * Id of the earlier event whose shape anchors this text.
         */
        int oriId;
        int point;
        int shapeId;
        int type;
        String oriText = "";
        String text = "";
        /**
         * 0 appends to the anchor, 1 adds a sibling, 2 adds a child.
         */
        int insertType = 0;
        /**
         * Only the newest chunk, while text holds the running total.
         */
        String appendText = "";
        int id;

        public GeneratedTextEvent(int id) {
            this.id = id;
        }

        public static void resetEvent(GeneratedTextEvent event) {
            event.reset();
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * Copies every field, id included.
         */
        public void copyFrom(GeneratedTextEvent event) {
            mindMode = event.mindMode;
            oriText = event.oriText;
            type = event.type;
            text = event.text;
            shapeId = event.shapeId;
            insertType = event.insertType;
            id = event.id;
            oriId = event.oriId;
            generatedType = event.generatedType;
            msgId = event.msgId;
            point = event.point;
            errorType = event.errorType;
            appendText = event.appendText;
        }

        /**
         * Clears only text, type, mode, message id, generated type and points; errorType, shapeId,
         * insertType, oriId, appendText and id keep their values.
         */
        public final void reset() {
            mindMode = false;
            oriText = "";
            type = 0;
            text = "";
            generatedType = 0;
            msgId = "";
            point = 0;
        }

        public int getGeneratedType() {
            return generatedType;
        }

        public int getId() {
            return id;
        }

        public int getInsertType() {
            return insertType;
        }

        public String getMsgId() {
            return msgId;
        }

        public int getOriId() {
            return oriId;
        }

        public String getOriText() {
            return oriText;
        }

        public int getPoint() {
            return point;
        }

        public int getShapeId() {
            return shapeId;
        }

        public String getText() {
            return text;
        }

        public int getType() {
            return type;
        }

        public boolean isMindMode() {
            return mindMode;
        }

        public void setAppendText(String appendText) {
            this.appendText = appendText;
        }

        public void setErrorType(int errorType) {
            this.errorType = errorType;
        }

        public void setGeneratedType(int generatedType) {
            this.generatedType = generatedType;
        }

        public void setMindMode(boolean mindMode) {
            this.mindMode = mindMode;
        }

        public void setMsgId(String msgId) {
            this.msgId = msgId;
        }

        public void setOriText(String oriText) {
            this.oriText = oriText;
        }

        public void setPoint(int point) {
            this.point = point;
        }

        public void setShapeId(int shapeId) {
            this.shapeId = shapeId;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
