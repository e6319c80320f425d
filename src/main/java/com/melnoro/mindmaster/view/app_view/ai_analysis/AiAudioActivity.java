/*
 * Runs a voice-recording screen that turns live speech recognition into a mind-map generation
 * request. Record-button taps pass through point-balance, time-limit and microphone checks, then
 * audio-focus, before the shared ASRAnalysisManager singleton starts or resumes. Recognition
 * callbacks arrive off the UI thread and are reposted to it to update the transcript field and
 * button state. A 500 ms timer loop enforces a 600-second cap. Finishing sends the transcript to
 * the view model's smart-analysis call; when an analysis result comes back, a cost dialog appears,
 * and confirming it returns an AiGenerateConfig through setResult(1, ...) and closes the screen.
 */
package com.melnoro.mindmaster.view.app_view.ai_analysis;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.melnoro.custom_view.ToastUtils;
import com.melnoro.edbase.common.BaseStatisticsUtils;
import com.melnoro.edbean.R;
import com.melnoro.ednet.retrofit.model.aigc.AiGenerateConfig;
import com.melnoro.ednet.retrofit.model.aigc.AiGenerateParams;
import com.melnoro.ednet.retrofit.model.aigc.SmartAnalysisData;
import com.melnoro.mindmaster.biz.configcenter.ConfigBizHelper;
import com.melnoro.mindmaster.biz.tts.ASRAnalysisManager;
import com.melnoro.mindmaster.biz.tts.TTSAnalysisListener;
import com.melnoro.mindmaster.databinding.ActivityAiAudioBinding;
import com.melnoro.mindmaster.view.app_view.dialog.TipConfirmDialogFragment;
import com.melnoro.mindmaster.view.app_view.dialog.TipDetermineFragment;
import com.melnoro.mindmaster.view.app_view.file.create_doc.AiGeneratePresenter;
import com.melnoro.mindmaster.view.app_view.main.MainViewModel;
import com.melnoro.mindmaster.view.app_view.member.presenter.GetAIDotPresenter;
import com.melnoro.mindmaster.view.app_view.show_file.aigc.GeneratedTextPresenter;
import com.melnoro.mindmaster.view.app_view.show_file.aigc.GeneratedTextViewModel;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.BoardEventHelper;
import com.melnoro.mindmaster.view.base.EDBaseActivity;
import com.melnoro.mindmaster.view.base.EDPermissionChecker;
import com.melnoro.mindmaster.view.edconst.DarkConst;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.LogUtils;
import com.melnoro.util.NetUtil;
import com.melnoro.util.SharedPreferenceUtil;
import com.melnoro.util.SystemUtil;
import com.gyf.immersionbar.ImmersionBar;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Registers itself both as the permission receiver, so the audio permission result can resume the
 * start flow, and as the recognition listener, set in onCreate.
 */
public class AiAudioActivity extends EDBaseActivity implements EDPermissionChecker.PermissionReceiver, TTSAnalysisListener {

    ActivityAiAudioBinding binding;
    /**
     * Generated once per activity instance in initViewListeners and sent with every analysis
     * request from this screen.
     */
    String session_id;
    int statusHeight;

    MainViewModel mainViewModel;
    GeneratedTextViewModel generatedTextViewModel;
    AudioManager audioManager;
    AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener;
    /**
     * Decides whether an incoming analysis result opens the cost dialog; set by startAiGenerate
     * only when it gets past its recognition-count guard.
     */
    boolean isAiAnalysis;
    Rect effectRect = new Rect();

    public final void initDefaults() {
    }

    public final void initTimeDisplay() {
        updateTimeDisplay();
    }

    /**
     * Runs from onCreate right after the binding is inflated, so every view used here already
     * exists. The finish button starts disabled and is enabled later by updateTimeDisplay once
     * recorded time is above zero.
     */
    public final void initViewListeners() {
        session_id = AiGenerateParams.genereteSessionId();
        statusHeight = DeviceInfoUtils.getStatusBarHeight(this);
        initDefaults();

        binding.constraintRoot.setPadding(0, DeviceInfoUtils.getStatusBarHeight(this), 0, 0);

        binding.ivAudioPlay.setOnClickListener(v -> onRecordButtonClicked());
        binding.tvCancel.setOnClickListener(v -> onBackPressed());
        binding.tvFinish.setOnClickListener(v -> handleFinish(true));
        binding.tvFinish.setEnabled(false);

    }

    /**
     * Only a granted "permission_audio" request continues. It goes straight to requestAudioFocus
     * and then startRecording, so the network and microphone-busy checks in checkMicrophoneStatus
     * are not rerun on this path.
     */
    @Override
    public void onPermissionResult(String key, boolean isGranted, List grantedPermissions, List deniedPermissions) {
        if ("permission_audio".equals(key) && isGranted) {
            requestAudioFocus();
        }
    }

    @Override
    public void initParams() {
        // Both view models are scoped to this activity. The observers below use the activity as
        // lifecycle owner, so they stop delivering once it is destroyed.
        mainViewModel = new ViewModelProvider(this).get(MainViewModel.class);
        generatedTextViewModel = new ViewModelProvider(this).get(GeneratedTextViewModel.class);
        generatedTextViewModel.getAIDotPresenter.getAIDot.observe(this, new Observer<GetAIDotPresenter.AIDotEvent>() {
            @Override
            public void onChanged(GetAIDotPresenter.AIDotEvent aiDotEvent) {
                // dotCount stays 0 until the first balance arrives, and the record and finish
                // actions refuse to proceed while it is 0 or less. onResume triggers the load that
                // feeds this observer.
                dotCount = aiDotEvent.getBalance();
            }
        });
        // Every analysis result routes to showGenerateConfirm, which ignores it unless
        // isAiAnalysis is set.
        mainViewModel.aiGeneratePresenter.smartAnalysisDataLiveData.observe(this, new Observer<SmartAnalysisData>() {
            @Override
            public void onChanged(SmartAnalysisData smartAnalysisData) {
                showGenerateConfirm(smartAnalysisData);
            }
        });
        mainViewModel.aiGeneratePresenter.showMessage.observe(this, msgObserver);
    }

    /**
     * Shows any presenter message as a short toast. Kept in a field so onDestroy can remove
     * exactly this observer instance.
     */
    private Observer<String> msgObserver = AiAudioActivity::showToast2;

    public static void showToast2(String msg) {
        ToastUtils.showShortToast(msg);
    }

    /**
     * Counts the microphone as busy only during a call or communication mode, or when it is muted.
     * Active music playback is logged but still returns false, and any exception also yields
     * false, so recording is not blocked by a failed check.
     */
    public final boolean isMicrophoneBusy() {
        try {
            if (audioManager == null) {
                audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            }
            int mode = audioManager.getMode();
            if (mode == AudioManager.MODE_IN_CALL || mode == AudioManager.MODE_IN_COMMUNICATION) {
                LogUtils.logInfo("MicStatus", "系统音频状态：正在通话中，模式: " + mode);
                return true;
            }
            if (audioManager.isMicrophoneMute()) {
                LogUtils.logInfo("MicStatus", "系统音频状态：麦克风被静音");
                return true;
            }
            if (audioManager.isMusicActive()) {
                LogUtils.logInfo("MicStatus", "系统音频状态：有音乐在播放");
                return false;
            }
            return false;
        } catch (Exception e) {
            LogUtils.logDebug("MicStatus", "检查系统音频状态异常: " + e.getMessage());
            return false;
        }
    }

    /**
     * Reached from the exit dialog in onBackPressed: it stops and destroys recognition, sends a
     * non-analysis request, and closes the screen through handleFinish(false).
     */
    private void onExitConfirmed(TipDetermineFragment dialog) {
        dialog.dismiss();
        handleFinish(false);
    }

    /**
     * Both helpers run on the UI thread via runOnUiThread from onBeginOfSpeech and onEndOfSpeech.
     */
    private void showRecordingUi() {
        binding.ivAudioPlay.setPlaying(true, true);
        binding.viewTime.startAnimation();
    }

    private void hideRecordingUi() {
        binding.ivAudioPlay.setPlaying(false, true);
        binding.viewTime.stopAnimation();
    }

    /**
     * The recognition count is read before stop() and destroy(), so the request and the statistics
     * use the value from before the recognizer is torn down.
     */
    private void onGenerateConfirmed(TipDetermineFragment dialog, SmartAnalysisData analysisData) {
        // 停止录音
        int recognition_count = ASRAnalysisManager.getInstance().getRecognitionCount();
        ASRAnalysisManager.getInstance().stop();
        ASRAnalysisManager.getInstance().destroy();

        // Passing false for isAiAnalysis clears the flag, so the result of this request does not
        // reopen the cost dialog.
        startAiGenerate(false, true, false, recognition_count);
        dialog.dismiss();
        GeneratedTextPresenter.setEventAiAction("新建");
        GeneratedTextPresenter.setEventAiType("一键生成导图");
        // The session id comes from the analysis result, not from this activity's session_id
        // field. The language code is lowercased, for example "EN" becomes "en".
        AiGenerateConfig config = new AiGenerateConfig(1);
        config.client_lang = AppConfig.getInstance().getLanguageCode().toLowerCase();
        config.session_id = analysisData.session_id;
        config.prompt_type = 1;
        // Word count here is the character length of the transcript field, so a 12-character
        // transcript reports 12.
        reportRecordStatistics(recognition_count, binding.etAudio.getText().toString().length(), analysisData.points);

        Intent intent = new Intent();
        intent.putExtra("aiGenerateConfig", config);
        // The caller receives result code 1 with the config under the "aiGenerateConfig" key.
        // Setting the result before finish() makes it reach the caller.
        setResult(1, intent);

        finish();
    }

    // 剩余 AI 点数
    private int dotCount;

    // 计时相关
    private Handler timerHandler = new Handler(Looper.getMainLooper());
    /**
     * Reschedules itself every 500 ms while recording, refreshing the elapsed/total label each
     * tick. Once 600 seconds are used and recognition is still active, it stops recognition and
     * does not reschedule; stopTimerAndUi also removes any pending run.
     */
    private Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            updateTimeDisplay();

            // 达到最大录音时长且仍在录音时，自动停止
            if (!hasTimeRemaining() && ASRAnalysisManager.getInstance().isInitialized()) {
                LogUtils.logInfo("AiAudioActivity", "达到最大录音时长（10分钟），自动停止录音");
                ASRAnalysisManager.getInstance().stop();
                stopTimerAndUi();
                return;
            }

            // 继续调度
            timerHandler.postDelayed(this, 500);
        }
    };
    /**
     * Guards ensureTimerRunning against starting a second loop. stopTimerAndUi clears it whenever
     * the timer is stopped.
     */
    private boolean isTimerRunning = false;

    @Override
    public void onInit(int i) {

    }

    /**
     * Recognition callbacks may come from a non-UI thread, so all view work is reposted with
     * runOnUiThread.
     */
    @Override
    public void onError(String taskId, String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.logDebug("AiAudioActivity", "语音识别错误: " + taskId + " msg :" + msg);
                onRecognitionFailed();
                enableRecordButton();
            }
        });
    }

    /**
     * Each result replaces the whole field rather than appending, so the recognizer's latest text
     * is treated as the full transcript. Null or blank results leave the previous text in place.
     */
    @Override
    public void onResult(String result, boolean isCompleted) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.logInfo("AiAudioActivity", "更新识别结果: " + result + ", isFinal: " + isCompleted);
                if (result != null && !result.trim().isEmpty()) {
                    binding.etAudio.setText(result);
                    binding.scrollAudio.fullScroll(View.FOCUS_DOWN);
                }
            }
        });
    }

    /**
     * Completion only resets the timer and record UI. The transcript stays in the field for a
     * later finish.
     */
    @Override
    public void onDone(String taskId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.logInfo("AiAudioActivity", "语音识别完成，taskId: " + taskId);
                stopTimerAndUi();
            }
        });
    }

    /**
     * Carries the outcome of checkMicrophoneStatus: the flag defaults to false and the message to
     * null. The private constructor means only the enclosing activity creates instances.
     */
    public static class MicrophoneStatus {

        private boolean available;
        private String reason;

        // UI 层将要显示的消息
        public String getMsg() {
            return reason;
        }

        public boolean isSuccess() {
            return available;
        }

        public void setSuccess(boolean available) {
            this.available = available;
        }

        public void setMsg(String reason) {
            this.reason = reason;
        }

        private MicrophoneStatus() {
        }
    }

    /**
     * The system bars get dark or light colors and icon contrast to match DarkConst.isDarkMode().
     * The recognizer listener is registered before the content view is set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImmersionBar.with(this)
                .statusBarColorInt(AppConfig.getColor(DarkConst.isDarkMode() ? R.color.fill_color_222222 : R.color.fill_color_ffffff))
                .statusBarDarkFont(!DarkConst.isDarkMode())
                .navigationBarColorInt(AppConfig.getColor(DarkConst.isDarkMode() ? R.color.fill_color_000000 : R.color.fill_color_ffffff))
                .navigationBarDarkIcon(!DarkConst.isDarkMode())
                .init();

        binding = ActivityAiAudioBinding.inflate(getLayoutInflater());
        initViewListeners();

        // 初始化计时显示
        initTimeDisplay();

        // 注册监听器
        ASRAnalysisManager.getInstance().setActivityListener(this);

        setContentView(binding.getRoot());

    }

    /**
     * With recognized content, back press asks for confirmation; confirming routes through
     * onExitConfirmed. Otherwise the timer and UI are reset and the activity closes normally.
     */
    @Override
    public void onBackPressed() {

        int recognition_count = ASRAnalysisManager.getInstance().getRecognitionCount();

        if (recognition_count > 0) {
            TipDetermineFragment dialog = TipDetermineFragment.newInstance(2);
            dialog.setTitleText(getString(R.string.tip_exit_record_audio));
            dialog.setDetermineText(getString(R.string.tip_determine));
            dialog.setAgreeListener(() -> {
                onExitConfirmed(dialog);
            });
            dialog.setCancelText(getString(R.string.cancel));
            dialog.show(getSupportFragmentManager(), "determineFragment");
            return;
        }


        startAiGenerate(false, true, false, recognition_count);

        // 停止计时器
        stopTimerAndUi();

        super.onBackPressed();
    }

    /**
     * Stops the timer, releases audio focus, then stops and destroys the shared recognizer so it
     * does not outlive this screen. The message observer is removed explicitly because it is a
     * field reused across instances.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // 停止录音
        stopTimerAndUi();
        ASRAnalysisManager.getInstance().stop();
        ASRAnalysisManager.getInstance().destroy();

        mainViewModel.aiGeneratePresenter.showMessage.removeObserver(this.msgObserver);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Activity 切到后台时，暂停录音而不是停止
        pauseRecording();
    }

    /**
     * The recognizer is initialized on every resume, and the AI point balance is reloaded so
     * dotCount reflects the current balance.
     */
    @Override
    public void onResume() {
        super.onResume();
        ASRAnalysisManager.getInstance().init();
        generatedTextViewModel.loadAiDot();
    }

    /**
     * 暂停录音（与麦克风按钮暂停功能一致，不停止识别）
     */
    public final void pauseRecording() {
        // The code treats isInitialized() as "actively recording" (see the state labels below), so
        // pausing is skipped when nothing is being captured.
        if (!ASRAnalysisManager.getInstance().isInitialized()) {
            return;
        }

        LogUtils.logInfo("AiAudioActivity", "准备暂停录音");

        // 停止计时器UI
        stopTimerAndUi();

        // 与麦克风按钮暂停一致：仅暂停，不销毁实例
        ASRAnalysisManager.getInstance().pause();

        // 验证暂停状态
        binding.ivAudioPlay.postDelayed(() -> {
            // Label mapping used for logging: initialized means recording, otherwise running means
            // paused, otherwise not recording.
            boolean isInitialized = ASRAnalysisManager.getInstance().isInitialized();
            boolean isRunning = ASRAnalysisManager.getInstance().isRunning();
            String stateDesc = isInitialized ? "正在录音" : (isRunning ? "暂停录音" : "未录音");
            LogUtils.logInfo("AiAudioActivity", "暂停后状态检查: " + stateDesc);
        }, 500);

        LogUtils.logInfo("AiAudioActivity", "暂停录音完成");
    }

    public final void enableRecordButton() {
        binding.ivAudioPlay.setEnabled(true);
        binding.ivAudioPlay.setAlpha(1.0f);
    }

    /**
     * Called after a recognition error: it resets the timer and animation, redraws the time label,
     * and re-enables the record button so the user can retry.
     */
    public final void onRecognitionFailed() {
        stopTimerAndUi();
        updateTimeDisplay();
        enableRecordButton();
    }

    /**
     * Expects audio focus to be held already (it is called from requestAudioFocus on grant). The
     * timer starts before the branch, so resume, fresh start and the already-recording return all
     * leave the timer running. An exception stops the timer and UI again.
     */
    public final void startRecording() {
        try {
            // 检查剩余时间
            if (!hasTimeRemaining()) {
                LogUtils.logInfo("AiAudioActivity", "已达到总限制时间，无法开始录音");
                return;
            }

            // 检查网络
            if (!NetUtil.isNetworkAvailable(AppConfig.getApplication())) {
                ToastUtils.showShortToast(AppConfig.getLocalizedString(R.string.tip_check_net_work));
                return;
            }
            // 开始计时
            ensureTimerRunning();

            // 避免重复启动识别：如果已经在进行识别（恢复状态），不要再次调用 start()
            if (ASRAnalysisManager.getInstance().isInitialized()) {
                // Already capturing: calling start() again would begin a second recognition, so
                // only the timer was ensured.
                return;
            }

            // Running but not initialized is the paused state, so recognition resumes and keeps
            // its accumulated time. Otherwise a fresh init and start begin a new capture.
            if (ASRAnalysisManager.getInstance().isRunning()) {
                ASRAnalysisManager.getInstance().resume();
                LogUtils.logInfo("AiAudioActivity", "继续录音");
            } else {
                ASRAnalysisManager.getInstance().init();
                ASRAnalysisManager.getInstance().start();
                LogUtils.logInfo("AiAudioActivity", "开始录音");
            }

            // 验证状态变化
            scheduleRecordingStatusLog();

        } catch (Exception e) {
            LogUtils.logDebug("AiAudioActivity", "开始录音失败: " + e.getMessage());
            stopTimerAndUi();
        }
    }

    /**
     * Recognition time is in seconds and is scaled to milliseconds against 600000. For example,
     * 600 s gives 600000 - 600000 = 0, so the button is dimmed to alpha 0.5 and disabled instead
     * of starting the timer.
     */
    public final void ensureTimerRunning() {
        if (!isTimerRunning) {
            // 已达到最大录音时长时禁用录音按钮
            if (600000 - ASRAnalysisManager.getInstance().getRecognitionTime() * 1000 <= 0) {
                binding.ivAudioPlay.setEnabled(false);
                binding.ivAudioPlay.setAlpha(0.5f);
                return;
            }
            isTimerRunning = true;
            // 录音按钮可用
            binding.ivAudioPlay.setEnabled(true);
            binding.ivAudioPlay.setAlpha(1.0f);
            startTimer();
        }
    }

    public final void startTimer() {
        // Removing pending callbacks first keeps exactly one timer loop, even if startTimer runs
        // twice.
        timerHandler.removeCallbacks(timerRunnable);
        timerHandler.post(timerRunnable);
    }

    /**
     * Shared reset path used by pause, error, completion, time-limit, back and finish. It always
     * releases audio focus, so each new start must request focus again through requestAudioFocus.
     */
    public final void stopTimerAndUi() {
        stopTimer();
        binding.ivAudioPlay.setPlaying(false, true);
        binding.viewTime.stopAnimation();
        isTimerRunning = false;
        abandonAudioFocus();
    }

    private void abandonAudioFocus() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(onAudioFocusChangeListener);
        }
    }

    public final void stopTimer() {
        timerHandler.removeCallbacks(timerRunnable);
    }

    /**
     * Shows the estimated point cost from the analysis result. Confirming runs onGenerateConfirmed
     * with the same data object; cancel only closes the dialog and leaves recognition paused.
     */
    public final void showGenerateConfirm(SmartAnalysisData analysisData) {
        if (analysisData == null) return;
        if (!isAiAnalysis) return;

        TipDetermineFragment dialog = TipDetermineFragment.newInstance(2);
        String format = String.format(getString(R.string.ai_generate_estimate_dot_cost), analysisData.points);
        dialog.setTitleText(format);
        dialog.setDetermineText(getString(R.string.tip_generated_start));
        dialog.setAgreeListener(() -> {
            onGenerateConfirmed(dialog, analysisData);
        });
        dialog.setCancelText(getString(R.string.cancel));
        dialog.show(getSupportFragmentManager(), "determineFragment");
    }

    public final void updateTimeDisplay() {
        // Despite the variable name, the value is seconds: formatTime and the 600 total both use
        // seconds. For example, 75 gives "01:15 / 10:00".
        int currentMs = ASRAnalysisManager.getInstance().getRecognitionTime();
        String currentTime = formatTime(currentMs);
        String totalTime = formatTime(600); // 最大录音时长

        binding.tvTime.setText(String.format(Locale.getDefault(), "%s / %s", currentTime, totalTime));

        // 根据录音时间更新完成按钮状态
        if (currentMs > 0 && !binding.tvFinish.isEnabled()) {
            // 有录音内容时启用完成按钮
            binding.tvFinish.setTextColor(AppConfig.getColor(R.color.fill_color_333333));
            // The isEnabled() checks make these branches run only on a state change, not on every
            // 500 ms tick.
            binding.tvFinish.setEnabled(true);
        } else if (currentMs <= 0 && binding.tvFinish.isEnabled()) {
            // 没有录音内容时禁用完成按钮
            binding.tvFinish.setTextColor(AppConfig.getColor(R.color.fill_color_cccccc));
            binding.tvFinish.setEnabled(false);
        }
    }

    /**
     * Logs the recognizer state one second after a start or resume.
     */
    public final void scheduleRecordingStatusLog() {
        binding.ivAudioPlay.postDelayed(() -> {
            boolean isInitialized = ASRAnalysisManager.getInstance().isInitialized();
            boolean isRunning = ASRAnalysisManager.getInstance().isRunning();
            String stateDesc = isInitialized ? "正在录音" : (isRunning ? "暂停录音" : "未录音");
            LogUtils.logInfo("AiAudioActivity", "录音状态检查: " + stateDesc);
        }, 1000);
    }

    /**
     * A fast repeat tap is ignored. Past the time limit the button can still pause an active
     * capture but cannot start a new one, and a zero or unknown point balance blocks both.
     * Starting goes through the static microphone checks, then audio focus, then startRecording.
     */
    public final void onRecordButtonClicked() {
        try {
            if (SystemUtil.isFastClick()) return;

            if (!hasTimeRemaining() && !ASRAnalysisManager.getInstance().isInitialized()) {
                // 已达到最大录音时长，按钮不可用于新录音，只能停止录音时使用
                LogUtils.logInfo("AiAudioActivity", "已达到总限制时间，录音按钮不可用");
                return;
            }
            if (dotCount <= 0) {
                // 点数不足
                ToastUtils.showShortToast(getString(R.string.tip_generated_dot_not_enough));
                return;
            }
            if (ASRAnalysisManager.getInstance().isInitialized()) {
                // 暂停录音
                pauseRecording();
            } else {
                // 开始录音前先做静态检测
                MicrophoneStatus staticCheck = checkMicrophoneStatus();
                // A permission failure leaves the message null; that branch shows the permission
                // rationale instead of a message.
                if (!staticCheck.isSuccess()) {
                    ToastUtils.showShortToast(staticCheck.getMsg());
                    LogUtils.logTrace("AiAudioActivity", "麦克风不可用: " + staticCheck.getMsg());
                } else {
                    requestAudioFocus();

                }
            }
        } catch (Exception e) {
            LogUtils.logDebug("AiAudioActivity", "录音控制失败: " + e.getMessage());
        }
    }

    /**
     * The duration and word values are also stored as strings in AiGenerateParams' static fields
     * before being sent under the "Ai_analysis_create" event.
     */
    public final void reportRecordStatistics(int recognitionCount, int wordCount, String points) {
        // 记录统计数据
        AiGenerateParams.AI_RECORD_DURATION = recognitionCount + "";
        AiGenerateParams.AI_RECORD_WORD = wordCount + "";

        Map<String, String> params = new HashMap<>();
        String function_name = AiGeneratePresenter.getOptionName(1);
        params.put("function_source", AiGenerateParams.AI_FUNCTION_SOURCE);
        params.put("function_name", function_name);
        params.put("record_duration", AiGenerateParams.AI_RECORD_DURATION);
        params.put("record_word", AiGenerateParams.AI_RECORD_WORD);
        params.put("ai_num_expected", points);
        BaseStatisticsUtils.reportEventWithParams("Ai_analysis_create", params);

        BoardEventHelper.getInstance().trackAiFunctionCreateBasic(function_name);
    }

    /**
     * Direct finish pauses instead of stopping, so the session can continue if the cost dialog is
     * cancelled, and it keeps the activity open to wait for the analysis result. The non-direct
     * path stops and destroys recognition, sends a non-analysis request and closes at once.
     */
    public final void handleFinish(boolean isDirect) {
        int recognition_count = ASRAnalysisManager.getInstance().getRecognitionCount();
        if (isDirect) {
            if (dotCount <= 0) {
                // 点数不足
                ToastUtils.showShortToast(getString(R.string.tip_generated_dot_not_enough));
                return;
            }
            stopTimerAndUi();
            ASRAnalysisManager.getInstance().pause();
            // When the protocol dialog is shown, the analysis request is deferred to that dialog's
            // confirm callback.
            if (showAiProtocolIfNeeded()) return;

            startAiGenerate(true, false, true, recognition_count);
            return;
        } else {
            stopTimerAndUi();
            ASRAnalysisManager.getInstance().stop();
        }
        ASRAnalysisManager.getInstance().destroy();

        startAiGenerate(false, true, false, recognition_count);
        finish();
    }

    /**
     * Splits whole seconds into zero-padded minutes and seconds, for example 600 gives "10:00" and
     * 5 gives "00:05".
     */
    public final String formatTime(int seconds) {
        int minutes = seconds / 60;
        int secs = seconds % 60;

        return String.format(Locale.getDefault(), "%02d:%02d", minutes, secs);
    }

    /**
     * The cap is 600 seconds of recognized time as reported by the recognizer, not wall-clock time
     * on this screen.
     */
    public final boolean hasTimeRemaining() {
        int currentSeconds = ASRAnalysisManager.getInstance().getRecognitionTime();
        return currentSeconds < 600;
    }

    /**
     * Reads the transcript before the guard. A count of 0 or less returns before isAiAnalysis is
     * assigned, so the flag keeps its previous value. isTrans is passed through to
     * doSmartAnalysis, and lockView goes into the record params built with option 1.
     */
    public final void startAiGenerate(boolean isAiAnalysis, boolean lockView, boolean isTrans, int recognition_count) {
        ActivityAiAudioBinding binding = this.binding;
        String inputMsg = binding.etAudio.getText().toString();
        if (recognition_count <= 0) return;
        this.isAiAnalysis = isAiAnalysis;
        AiGenerateParams params = AiGenerateParams.buildRecordParams(1, inputMsg, recognition_count, session_id, lockView);
        mainViewModel.aiGeneratePresenter.doSmartAnalysis(params, isTrans);
    }

    /**
     * Returns true when the agreement dialog was shown, which tells the caller to stop. The dialog
     * cannot be dismissed by back or outside touch. Cancel does nothing, leaving recognition
     * paused, while confirm stores "tip_guide_ai_protocol" as true and starts the analysis with a
     * freshly read count.
     */
    public final boolean showAiProtocolIfNeeded() {
        if (ConfigBizHelper.needShowAIProtocolDialog()) {
            TipConfirmDialogFragment dialogFragment = TipConfirmDialogFragment.newInstance(AppConfig.getLocalizedString(R.string.tip_ai_protocol), AppConfig.getLocalizedString(R.string.tip_ai_protocol_content), AppConfig.getLocalizedString(R.string.tip_user_not_agree), AppConfig.getLocalizedString(R.string.tip_user_agree));
            dialogFragment.setCancelable(false);
            dialogFragment.setListener(new TipConfirmDialogFragment.OnTipClickListener() {

                @Override
                public void cancel() {

                }

                @Override
                public void onConfirm() {
                    SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "tip_guide_ai_protocol", true);
                    int recognition_count = ASRAnalysisManager.getInstance().getRecognitionCount();
                    startAiGenerate(true, false, true, recognition_count);
                }
            });
            dialogFragment.show(getSupportFragmentManager(), "tip_ai_protocol");
            return true;
        }
        return false;
    }


    /**
     * The focus listener is created only in the branch that obtains the AudioManager. Both
     * permanent and transient focus loss pause recording; other focus changes, including regaining
     * focus, are ignored, so the user must resume manually.
     */
    public final void requestAudioFocus() {
        if (audioManager == null) {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

            onAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    switch (focusChange) {
                        case AudioManager.AUDIOFOCUS_LOSS:
                            // 完全失去焦点
                            pauseRecording();
                            break;

                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                            // 暂时失去焦点
                            pauseRecording();
                            break;

                    }
                }
            };
        }

        // 请求音频焦点
        int result = audioManager.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE);

        // Only a granted request leads to startRecording; a denied one shows the audio-focus toast
        // and records nothing.
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            startRecording();
        } else {
            LogUtils.logDebug("AiAudioActivity", "无法获得音频焦点，错误码: " + result);
            ToastUtils.showShortToast(getString(R.string.tip_audio_not_focus));
        }

    }


    /**
     * 检查麦克风状态
     */
    public final MicrophoneStatus checkMicrophoneStatus() {
        // Checks run in order: permission, network, then system audio state. The first failure
        // returns at once, and an exception is reported as a failed status carrying its message.
        MicrophoneStatus status = new MicrophoneStatus();

        try {
            // 检查权限
            boolean is = EDPermissionChecker.arePermissionsGranted(this, EDPermissionChecker.getAudioPermissions());
            if (!is) {
                status.setSuccess(false);
                // The rationale is shown under the "permission_audio" key, which
                // onPermissionResult matches to continue into requestAudioFocus once the user
                // grants it.
                permissionChecker.showPermissionRationale(this, "permission_audio");
                return status;
            }

            if (!NetUtil.isNetworkAvailable(AppConfig.getApplication())) {
                status.setSuccess(false);
                status.setMsg(AppConfig.getLocalizedString(R.string.tip_check_net_work));
                return status;
            }

            // 检查系统音频状态
            if (isMicrophoneBusy()) {
                status.setSuccess(false);
                status.setMsg(AppConfig.getLocalizedString(R.string.tip_audio_not_focus));
                return status;
            }

            // 所有检查通过
            status.setSuccess(true);
            LogUtils.logInfo("AiAudioActivity", "麦克风检测通过，可以开始录音");

        } catch (Exception e) {
            LogUtils.logDebug("AiAudioActivity", "麦克风状态检测异常: " + e.getMessage());
            status.setSuccess(false);
            status.setMsg("检测异常: " + e.getMessage());
        }

        return status;
    }


    /**
     * Speech start and end only toggle the button's playing state and the time animation; the
     * timer loop is not affected.
     */
    @Override
    public void onBeginOfSpeech() {
        runOnUiThread(this::showRecordingUi);
    }

    @Override
    public void onEndOfSpeech() {
        runOnUiThread(this::hideRecordingUi);
    }
}
