/*
 * Shows the desktop diversion dialog once the user has edited the document and ten minutes have
 * passed since start, provided the last display was at least fifteen days ago. start checks the
 * cached AI points status, the login and the cooldown, then registers an edit observer on the
 * LiveData bus and starts a one-shot timer. When the timer fires, an edit seen so far shows the
 * dialog at once; otherwise a one-minute poll waits for an edit. Timer results and the bus
 * observer both run on the main thread, and they share the volatile hasEdited flag.
 */
package com.melnoro.mindmaster.biz.desktop_diversion;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.LogUtils;
import com.melnoro.util.SharedPreferenceUtil;
import com.example.livedata_bus.BusEvent;
import com.example.livedata_bus.LiveDataBus;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 场景式 2：画布时间引流
 */
public class EditDurationTracker {

    private static final String TAG = "EditDurationTracker";

    /**
     * 启动后的首次计时时长（分钟）
     */
    private static final long INITIAL_DELAY_MINUTES = 10;
    /**
     * 轮询间隔（分钟）
     */
    private static final long POLL_INTERVAL_MINUTES = 1;
    /**
     * 弹窗冷却期（天）
     */
    private static final long COOLDOWN_DAYS = 15;
    /**
     * 弹窗冷却期：15 天（毫秒）
     */
    private static final long COOLDOWN_MILLIS = TimeUnit.DAYS.toMillis(COOLDOWN_DAYS);

    /**
     * 测试模式：设为 true 时时间单位为秒，方便快速验证
     */
    private static final boolean TEST_MODE = false;
    /**
     * With TEST_MODE false this is MINUTES, so the delays mean a 10-minute start and 1 minute
     * between polls; if TEST_MODE were true they would be seconds.
     */
    private static final TimeUnit TIMER_UNIT = TEST_MODE ? TimeUnit.SECONDS : TimeUnit.MINUTES;

    private final LifecycleOwner lifecycleOwner;
    private final FragmentManager fragmentManager;
    private final CompositeDisposable disposables = new CompositeDisposable();

    /** 用户是否有过编辑操作 */
    private volatile boolean hasEdited = false;
    /** 是否已开始监听 */
    private volatile boolean started = false;

    public EditDurationTracker(LifecycleOwner lifecycleOwner, FragmentManager fragmentManager) {
        this.lifecycleOwner = lifecycleOwner;
        this.fragmentManager = fragmentManager;
    }

    /**
     * 启动编辑时长追踪。
     * 条件：AI积点未赠送、已登录且冷却期已过。
     */
    public void start() {
        // Nothing resets started, stop included, so each tracker starts at most once and any later
        // call returns here.
        if (started) {
            return;
        }
        // Reads the status cached by DesktopDiversionHelper.queryDesktopStatus; if no query has
        // succeeded yet, the points count as not given and tracking may start.
        if (DesktopDiversionHelper.isAiPointsGiven()) {
            LogUtils.logInfo(TAG, "AI点数已赠送，不启动追踪");
            return;
        }
        if (!shouldShowPrompt()) {
            LogUtils.logInfo(TAG, "冷却期内或未登录，不启动追踪");
            return;
        }
        started = true;
        observeEditActions();
        startInitialTimer();
    }

    /**
     * 检查是否应显示弹窗：已登录且冷却期已过（15 天）。
     */
    public final boolean shouldShowPrompt() {
        if (!LoginConst.getInstance().isLoggedIn()) {
            return false;
        }
        long lastShown = (long) SharedPreferenceUtil.getDefaultPreference(
                AppConfig.getApplication(), "desktop_diversion_edit_duration_last_shown_", 0L);
        // Zero is the default for a key that was never written, which means the dialog has never
        // been shown.
        if (lastShown == 0) {
            return true;
        }
        // The cooldown is 15 × 86,400,000 = 1,296,000,000 ms. If the dialog was shown at time T,
        // this is false at T plus 14 days and true from T plus 15 days.
        return System.currentTimeMillis() - lastShown >= COOLDOWN_MILLIS;
    }

    /**
     * 监听用户编辑操作（总线 bus_key_doc_page_action_manager_change）
     */
    public final void observeEditActions() {
        LiveDataBus.getInstance()
                .with("bus_key_doc_page_action_manager_change", BusEvent.ActionManagerState.class)
                .observe(lifecycleOwner, new Observer<BusEvent.ActionManagerState>() {
                    @Override
                    public void onChanged(BusEvent.ActionManagerState state) {
                        // The flag flips on the first state that allows undo or redo, and it stays
                        // set until showEditDurationDialog clears it.
                        if (!hasEdited && (state.canUndo || state.canRedo)) {
                            hasEdited = true;
                            LogUtils.logInfo(TAG, "检测到编辑操作");
                        }
                    }
                });
    }

    /**
     * 启动 INITIAL_DELAY_MINUTES 分钟计时器
     */
    public final void startInitialTimer() {
        Disposable d = Observable.timer(INITIAL_DELAY_MINUTES, TIMER_UNIT, Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        tick -> onInitialDelayElapsed(tick),
                        err -> logTimerError(err)
                );
        disposables.add(d);
    }

    private void onInitialDelayElapsed(Long ignore) {
        // There is no cooldown recheck because start already required it, and after this branch no
        // further timer runs.
        if (hasEdited) {
            showEditDurationDialog();
        } else {
            startPolling();
        }
    }

    private static void logTimerError(Throwable e) {
        LogUtils.logDebug(TAG, "timer error: " + e.getMessage());
    }

    /**
     * 每分钟检查一次，已编辑且冷却期已过则弹窗。
     */
    public final void startPolling() {
        LogUtils.logInfo(TAG, "10分钟内未编辑，开始轮询");
        // The first tick comes one interval after polling starts. For example, an edit at minute
        // 12.5 after start is seen by the tick at minute 13.
        Disposable d = Observable.interval(POLL_INTERVAL_MINUTES, POLL_INTERVAL_MINUTES, TIMER_UNIT, Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        tick -> onPollTick(tick),
                        err -> logPollError(err)
                );
        disposables.add(d);
    }

    private void onPollTick(Long ignore) {
        // Once the dialog has shown, the stored time makes shouldShowPrompt false for 15 days, so
        // later ticks do nothing while the interval keeps running.
        if (hasEdited && shouldShowPrompt()) {
            showEditDurationDialog();
        }
    }

    private static void logPollError(Throwable e) {
        LogUtils.logDebug(TAG, "poll error: " + e.getMessage());
    }

    /**
     * 展示引流弹窗并记录触发时间（冷却期从此刻开始计算）
     */
    public final void showEditDurationDialog() {
        // hasEdited is cleared and the time is stored before the dialog shows, so the cooldown
        // starts now and a new edit is needed before any later trigger.
        hasEdited = false;
        LogUtils.logInfo(TAG, "弹出编辑时长引流弹窗");

        SharedPreferenceUtil.putDefaultPreference(
                AppConfig.getApplication(), "desktop_diversion_edit_duration_last_shown_", System.currentTimeMillis());

        DesktopDiversionDialog.newInstance(DesktopDiversionDialog.SCENE_EDIT_DURATION)
                .show(fragmentManager, "DesktopDiversionEditDuration");
        DesktopDiversionHelper.reportDiversion();
    }

    /**
     * 停止追踪
     */
    public void stop() {
        // Cancels the pending timers only; the bus observer stays registered until its lifecycle
        // ends.
        disposables.clear();
    }
}
