/*
 * Process-wide entry point for speech output that creates one player on first init, the platform
 * engine in global builds and XFTTSPlayer otherwise, and keeps the user's speed and voice,
 * restored from and saved to shared preferences. It serves as that player's TTSListener and routes
 * each onDone or onError to the listener registered for the task id, then removes the entry.
 * playAll and speakWithListener both go through init, which reports success at once when a player
 * already exists. Speed and voice changes reach the player only when VIP voices are involved;
 * otherwise a settings tip is shown.
 */
package com.melnoro.mindmaster.biz.tts;

import android.annotation.SuppressLint;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;

import com.melnoro.custom_view.ToastUtils;
import com.melnoro.edbean.R;
import com.melnoro.edbean.TTSTextItem;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.Device;
import com.melnoro.util.SharedPreferenceUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

@SuppressLint("StaticFieldLeak")
//TTS总线
public class TTSManager implements TTSPlayer, TTSListener {

    private static final String TAG = "TTSManager";

    /**
     * The manager's own persisted settings, separate from the config each player keeps.
     */
    private final TTSConfig config;
    @SuppressLint("StaticFieldLeak")
    private TTSPlayer player;

    /**
     * Task id to listener; entries are removed on done or error and all cleared by stop.
     */
    private Map<String, TTSListener> ttsListenerMap = new HashMap<>();

    private TTSManager() {
        config = new TTSConfig();
        // Defaults are speed 50 and an empty voice key; an empty key keeps the default voice.
        int speed = (int) SharedPreferenceUtil.getDocumentConfig(AppConfig.getApplication(), "tts_config_speed", 50);
        String vcnConfig = (String) SharedPreferenceUtil.getDocumentConfig(AppConfig.getApplication(), "tts_config_vcn", "");
        config.setSpeed(speed);
        if(!TextUtils.isEmpty(vcnConfig)){
            TTSVcnParamInfo vcnParamInfo = TTSVcnParamInfo.ttsVcnsMap.get(vcnConfig);
            config.setVcnParamInfo(vcnParamInfo);
        }
    }

    public static class TextToSpeechManagerHolder {
        private static final TTSManager INSTANCE = new TTSManager();

        public static TTSManager getInstance() {
            return INSTANCE;
        }

        private TextToSpeechManagerHolder() {}
    }

    public static TTSManager getInstance() {
        return TTSManager.TextToSpeechManagerHolder.getInstance();
    }

    @Override
    public void onError(String taskId, String message) {
        TTSListener ttsListener = ttsListenerMap.get(taskId);
        if (ttsListener != null) {
            ttsListener.onError(taskId, message);
        }
        ttsListenerMap.remove(taskId);
    }

    @Override
    public String buildParams(String text, TTSConfig config) {
        return "";
    }

    @Override
    public void init(TextToSpeech.OnInitListener initListener, TTSPlaybackCallback playbackCallback,
                     TTSListener ttsListener) {
        // Once a player exists, the new playbackCallback and ttsListener are not passed on; only
        // the init listener is answered, with SUCCESS.
        if (this.player != null) {
            initListener.onInit(TextToSpeech.SUCCESS);
            return;
        }

        if (Device.getInstance().isGlobalPackage()) {
            this.player = new AndroidTTSPlayer(this);
        } else {
            this.player = new XFTTSPlayer(this);
        }

        // The player calls initListener when its engine is ready, which starts the pending
        // playback.
        this.player.init(initListener, playbackCallback, ttsListener);
    }

    @Override
    public void setConfig(TTSConfig config) {

    }

    @Override
    public void playAll(List<TTSTextItem> items, TTSConfig config, TTSPlaybackCallback callback) {
        if (items == null || items.isEmpty()) {
            if (callback != null) callback.onItemError(null, "Text list is empty");
            return;
        }
        // The playback step waits for init's status, so a first call plays only after the engine
        // is up.
        init(status -> {
            onInitForPlay(items, config, callback, status);
        }, callback, null);
    }

    private void onInitForPlay(List<TTSTextItem> itemList, TTSConfig config, TTSPlaybackCallback callback, int status) {
        if (status == TextToSpeech.SUCCESS) {
            // XF 或系统播放器使用自身的批量播放
            if (player instanceof XFTTSPlayer || player instanceof AndroidTTSPlayer) {
                player.playAll(itemList, config, callback);
            } else {
                playItemAt(itemList, 0, callback);
            }
        } else {
            if (callback != null) {
                callback.onItemError(null, "TTS initialization failed");
            }
        }
    }

    // 播放单个 TextItem
    public final void playItemAt(List<TTSTextItem> items, int finalCurrentIndex, TTSPlaybackCallback playbackCallback) {
        // Running past the last index ends the chain; playAll has already rejected an empty list.
        if (finalCurrentIndex >= items.size()) {
            if (playbackCallback != null) {
                playbackCallback.onAllCompleted();
            }
            return;
        }
        TTSTextItem item = items.get(finalCurrentIndex);
        // 通知外部开始播放
        if (playbackCallback != null) {
            playbackCallback.onItemStarted(item, finalCurrentIndex, items.size());
        }
        TTSTextItem currentItem = item;
        String taskId = player.buildParams(item.getText(), config);
        // The per-item listener chains playback: onDone reports the item and starts index + 1,
        // while onError reports and stops the chain.
        ttsListenerMap.put(taskId, new TTSListener() {
            @Override
            public void onError(String taskId, String message) {
                // 错误时中断列表播放
                if (playbackCallback != null) {
                    playbackCallback.onItemError(currentItem, message);
                }
                ttsListenerMap.remove(taskId);
            }

            @Override
            public void onDone(String taskId) {
                // 通知外部某项完成
                if (playbackCallback != null) {
                    playbackCallback.onItemCompleted(currentItem, finalCurrentIndex);
                }
                ttsListenerMap.remove(taskId);
                // 递归播放下一个
                playItemFrom(TTSManager.this, items, finalCurrentIndex + 1, playbackCallback);
            }

            @Override
            public void onInit(int status) {

            }
        });
    }

    // 从索引开始播放
    public static void playItemFrom(TTSManager ttsManager, List<TTSTextItem> items,
                                     int startIndex, TTSPlaybackCallback playbackCallback) {
        ttsManager.playItemAt(items, startIndex, playbackCallback);
    }

    @Override
    public TTSConfig getConfig() {
        return this.config;
    }


    public final void applyConfigChange(TTSConfig config) {
        // The manager's version always moves; the given config is bumped and sent to the player
        // only when both exist.
        this.config.incrementVersion();
        if (player != null && config != null) {
            config.incrementVersion();
            player.setConfig(config);
        }
    }

    @Override
    public void onDone(String taskId) {
        TTSListener ttsListener = ttsListenerMap.get(taskId);
        if (ttsListener != null) {
            ttsListener.onDone(taskId);
        }
        ttsListenerMap.remove(taskId);
    }

    public String getSpeedLabel() {
        int speed = config.getSpeed();
        // Labels follow the same codes as the speech rate: 75 is 1.5x, 62 is 1.25x, 25 is 0.75x,
        // anything else 1.0x.
        switch (speed) {
            case 75:
                return "1.5x";
            case 62:
                return "1.25x";
            case 25:
                return "0.75x";
            case 50:
            default:
                return "1.0x";
        }
    }

    public TTSVcnParamInfo getVcnParamInfo() {
        return this.config.getVcnParamInfo();
    }

    public boolean isVcn(TTSVcnParamInfo vcnParamInfo) {
        if (Objects.equals(vcnParamInfo, this.config.getVcnParamInfo())) {
            return true;
        }
        return false;
    }

    /**
     * Item-by-item playback of the shape texts comes with the VIP voices.
     */
    public boolean isItemPlayback() {
        return config.getVcnParamInfo().isVip;
    }

    /**
     * Cycles 25, 50, 62, 75 and back to 25; an unknown value goes to 50. From 62 the speed becomes
     * 75 and "1.5x" is returned.
     */
    public String cycleSpeed() {
        int speed = config.getSpeed();
        int nextSpeed;
        switch (speed) {
            case 25:
                nextSpeed = 50;
                break;
            case 50:
                nextSpeed = 62;
                break;
            case 62:
                nextSpeed = 75;
                break;
            case 75:
                nextSpeed = 25;
                break;
            default:
                nextSpeed = 50;
        }
        setSpeed(nextSpeed);
        return getSpeedLabel();
    }

    @Override
    public void stop() {
        if (player != null) {
            player.stop();
        }
        // With the map cleared, late callbacks for stopped tasks find no listener.
        ttsListenerMap.clear();
    }



    public void setSpeed(int speed) {
        int oldSpeed = this.config.getSpeed();
        boolean isVip = false;
        // VIP is judged from the voice the player currently uses, not the manager's stored voice.
        if (player != null && player.getConfig().getVcnParamInfo().isVip) {
            isVip = true;
        } else {
            ToastUtils.showShortToast(AppConfig.getLocalizedString(R.string.tip_tts_settings));
        }

        this.config.setSpeed(speed);
        // The new speed is saved even when it cannot be applied to the player.
        SharedPreferenceUtil.putDocumentConfig(AppConfig.getApplication(), "tts_config_speed", speed);
        if (oldSpeed != speed) {
            TTSConfig config = null;
            // Outside VIP the config stays null, so only the manager's version moves and the
            // player keeps its rate.
            if (isVip) {
                if (player != null) {
                    config = new TTSConfig(player.getConfig());
                    config.setSpeed(speed);
                }
            }
            applyConfigChange(config);
        }
    }

    public void setVcnParamInfo(TTSVcnParamInfo vcnParamInfo) {
        boolean isVip = false;
        // Both the player's current voice and the chosen one must be VIP for the change to reach
        // the player.
        if (player != null && player.getConfig().getVcnParamInfo().isVip && vcnParamInfo.isVip) {
            isVip = true;
        } else {
            ToastUtils.showShortToast(AppConfig.getLocalizedString(R.string.tip_tts_settings));
        }
        TTSVcnParamInfo oldVcnParamInfo = this.config.getVcnParamInfo();
        this.config.setVcnParamInfo(vcnParamInfo);
        // The stored value is the key the constructor later looks up in ttsVcnsMap.
        SharedPreferenceUtil.putDocumentConfig(AppConfig.getApplication(), "tts_config_vcn", vcnParamInfo.value);
        boolean isSame = Objects.equals(oldVcnParamInfo, vcnParamInfo);
        if (!isSame) {
            TTSConfig config = null;
            if (isVip) {
                // The copy already carries the new voice and the manager's current speed.
                config = new TTSConfig(this.config);
            }
            applyConfigChange(config);
        }
    }

    public void speakWithListener(String text, TTSListener listener) {
        // The listener also goes to init, where the player keeps it only when it is first created.
        init(status -> {
            registerListener(text, listener, status);
        }, null, listener);
    }

    private void registerListener(String text, TTSListener listener, int status) {
        if (status == TextToSpeech.SUCCESS) {
            // The player's returned task id is the key; for AndroidTTSPlayer that is the final
            // chunk's id, so the listener hears one completion.
            String taskId = player.buildParams(text, this.config);
            ttsListenerMap.put(taskId, listener);
        }
    }

    @Override
    public void onInit(int i) {

    }
}
