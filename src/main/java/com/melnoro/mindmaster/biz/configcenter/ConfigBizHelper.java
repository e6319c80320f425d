/*
 * Keeps a static cache of two remote configuration sets fetched through ConfigCenter, the app-wide
 * config map and the per-user web config object, and turns them into feature switches and state.
 * getAllConfig stores the map and then runs each update method in turn; these methods derive AI,
 * EdrawLinks, refresh-token, community, corner-mark, share-activity and storage-host settings, and
 * post LiveDataBus events so observers can react. The user config holds a map of encrypted folder
 * names to passwords. Folder encrypt or decrypt requests made before that config arrives are
 * queued and replayed once the response has been parsed. Each update method returns early while
 * allConfigData is still null.
 */
package com.melnoro.mindmaster.biz.configcenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.edbase.GsonParser;
import com.melnoro.edbean.view.bubble.BubbleMenuManager;
import com.melnoro.ednet.api.NetConst;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.wondershare.WonderData;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.StatisticsAppEvent;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.LogUtils;
import com.melnoro.util.SharedPreferenceUtil;
import com.melnoro.util.StringUtils;
import com.example.livedata_bus.LiveDataBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 对应各个业务配置值 处理类
 */
public class ConfigBizHelper {

    /**
     * Key inside the user config whose object maps each encrypted folder name to its password.
     */
    private static final String ENCRYPT_OBJECT_KEY = "encryptObject";
    //文件夹加密key
    public static final String KEY_UPDATE_ENCRYPT_FOLDER = "key_update_encrypt_folder";
    //控制tab mine气泡key
    private static final String MINE_CORNER_MARK = "mine_corner_mark";
    //分享活动中心
    private static final String SHARE_ACTIVITY_MARK = "share_activity";
    // 社区入口开关
    private static final String HIDE_COMMUNITY = "hide_community";

    // AI 面板渠道开关 key
    private static final String AI_FUNCTION_OPTION = "ai_function_channel_";
    // EdrawLinks 随航渠道开关 key
    private static final String EDRAW_LINKS_OPTION = "edraw_links_channel_";

    // refresh Token 渠道开关 key
    private static final String REFRESH_TOKEN_CHANNELS = "refresh_token_channels_";
    // Share Storage Host
    private static final String STORAGE_URLS = "storage";
    // AI 面板渠道 开关
    private static boolean aiEnable = true;
    // EdrawLinks 随航渠道 开关
    private static boolean edrawLinksEnable = true;
    // 离线模式目前不展示任何AI功能
    private static boolean offlineModeEnable = false;
    // 刷新 Token 开关，false 表示走 V1 版本
    private static boolean refreshTokenEnable = true;
    // 是否隐藏社区入口
    private static boolean hideCommunity = false;

    /**
     * Set only by the getAllConfig callback; stays null until the first response arrives.
     */
    private static Map<String, Object> allConfigData;

    /**
     * Null until the first user config response is parsed; encryptFolder and decryptFolder queue
     * their work while it is null.
     */
    private static JSONObject allWebUserConfigData;

    // 用户配置加载完成前收到的文件夹加密/解密请求
    private static final List<Runnable> pendingFolderActions = new ArrayList<>();

    private static final long updateInterval = 60 * 60 * 1000L;
    /**
     * Five minutes (5 * 60 * 1000 = 300,000 ms); updateConfig ignores calls made within this
     * interval of the last accepted call.
     */
    private static final long updateConfigListInterval = 5 * 60 * 1000L;
    private static long lastUpdateTime = 0;
    /**
     * Set only when a non-blank private storage host is applied in updateStorageUrls.
     */
    private static long lastUpdateTimeStorage = 0;
    private static long lastUpdateConfigListTime = 0;
    /**
     * Parsed from the "mine_corner_mark" entry; getMineCornerMark only returns it inside its time
     * window.
     */
    private static CornerMarkModel mineCornerMark;
    private static ConfigShareActivityData shareActivityMark;

    /**
     * Reads the cached community flag first so isCommunityEnable has a value before the remote
     * config returns, then starts the remote fetch.
     */
    public static void init() {
        hideCommunity = (boolean) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), HIDE_COMMUNITY, false);
        updateConfig();
    }

    /**
     * AI is offered only when offline mode is off and the channel is not in the remote disable
     * list.
     */
    public static boolean isAIEnable() {
        return !offlineModeEnable && aiEnable;
    }

    public static void setOfflineModeEnable(boolean enable) {
        offlineModeEnable = enable;
    }

    public static boolean isEdrawLinksEnable() {
        return edrawLinksEnable;
    }

    /**
     * Returns false in every case and does not read offlineModeEnable, so updateAIEnableConfig
     * always takes its else branch.
     */
    public static boolean isOfflineModeEnable() {
        return false;
    }

    /**
     * 解密FolderName
     */
    public static void decryptFolder(String folderName) {
        // When the user config is not loaded yet, the call queues a copy of itself and starts a
        // fetch; the fetch callback replays it through runPendingFolderActions.
        if (allWebUserConfigData == null) {
            addPendingFolderAction(() -> decryptFolder(folderName));
            getAllWebUserConfig(); //更新配置
        } else {
            JSONObject encryptFolderConfig = getEncryptFolderConfig();

            // A missing or unreadable encrypt map is treated as empty, so decrypting an unknown
            // folder still uploads a valid (empty) map.
            if (encryptFolderConfig == null) {
                encryptFolderConfig = new JSONObject();
            }

            // Removing a name that is not present leaves the map unchanged, but the config is
            // still uploaded.
            encryptFolderConfig.remove(folderName);

            updateEncryptFolderConfig(encryptFolderConfig);
        }

    }

    /**
     * 是否需要显示AI协议弹窗
     */
    public static boolean needShowAIProtocolDialog() {
        boolean isShow = (boolean) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "tip_guide_ai_protocol", false);
        // True only for the "OP" channel and only while the "tip_guide_ai_protocol" preference is
        // still false.
        return "OP".equals(StatisticsAppEvent.getChannelName()) && !isShow;
    }

    public static boolean canShowDeepSeek(){
        // False only for the "HW" channel.
        return !"HW".equals(StatisticsAppEvent.getChannelName());
    }

    /**
     * 加密FolderName
     */
    public static void encryptFolder(String folderName, String folderPassword) {
        // Same queue-then-fetch path as decryptFolder while the user config is unloaded.
        if (allWebUserConfigData == null) {
            addPendingFolderAction(() -> encryptFolder(folderName, folderPassword));
            getAllWebUserConfig(); //更新配置
        } else {
            JSONObject encryptFolderConfig = getEncryptFolderConfig();

            if (encryptFolderConfig == null) {
                encryptFolderConfig = new JSONObject();
            }

            // Putting an existing folder name replaces its stored password.
            encryptFolderConfig.put(folderName, folderPassword);

            updateEncryptFolderConfig(encryptFolderConfig);
        }

    }

    private static void addPendingFolderAction(Runnable action) {
        // The lock matches the copy-and-clear in runPendingFolderActions, so no action is added
        // between the copy and the clear.
        synchronized (pendingFolderActions) {
            pendingFolderActions.add(action);
        }
    }

    /**
     * Does nothing if the config is still null (for example after a parse failure), so queued
     * actions wait for a later successful fetch. The list is copied and cleared under the lock,
     * and the actions run outside it. Each replayed action now sees a loaded config and takes its
     * update branch instead of re-queuing.
     */
    private static void runPendingFolderActions() {
        if (allWebUserConfigData == null) return;
        List<Runnable> actions;
        synchronized (pendingFolderActions) {
            actions = new ArrayList<>(pendingFolderActions);
            pendingFolderActions.clear();
        }
        for (Runnable action : actions) {
            action.run();
        }
    }

    public static CornerMarkModel getMineCornerMark() {
        if (mineCornerMark != null && !StringUtils.isBlank(mineCornerMark.getIcon())) {
            // Start and end are compared in seconds, and both bounds are exclusive: with start
            // 1000 and end 2000, now 1500 returns the mark, while now 2000 returns null.
            long l = System.currentTimeMillis() / 1000;
            if (l > mineCornerMark.getStart() && l < mineCornerMark.getEnd()) {
                return mineCornerMark;
            }
        }
        return null;
    }

    public static ConfigShareActivityData getShareActivityMark() {
        return shareActivityMark;
    }

    /**
     * 获取刷新Token模式的版本号
     */
    public static String getLoginRequestVersion() {
        // "2.0" unless updateRefreshTokenEnable found the current channel in the remote disable
        // list.
        if (refreshTokenEnable) {
            return "2.0";
        } else {
            return "1.0";
        }
    }

    public static void updateConfig() {
        //防止重复更新
        if ((System.currentTimeMillis() - lastUpdateConfigListTime) > updateConfigListInterval) {
            lastUpdateConfigListTime = System.currentTimeMillis();
        } else {
            return;
        }

        getAllConfig();
        getAllWebUserConfig(); //更新用户配置
    }

    /**
     * 获取用户配置文件
     */
    public static void getAllWebUserConfig() {

        // Only the web-user callback is handled here; the other two callbacks are forwarded to
        // ConfigCenterNotifier.
        ConfigCenter.getInstance().readAllWebUserConfig(new ConfigCenter.OnConfigUpdateListener() {

            @Override
            public void onConfigUpdate(Map object) {
                ConfigCenterNotifier.notifyConfigUpdate(this, object);
            }

            @Override
            public void onConfigUpdateWebUser(String object) {
                LogUtils.logVerbose("ConfigBizHelper getAllWebUserConfig data=" + object.toString());
                try {
                    // An empty or blank response becomes an empty object rather than null, so
                    // queued folder actions can still run; a parse exception leaves the previous
                    // value in place.
                    if (!StringUtils.isEmptyOrSpace(object)) {
                        allWebUserConfigData = JSON.parseObject(object);
                    } else {
                        allWebUserConfigData = new JSONObject();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after parsing, even when parsing failed, because runPendingFolderActions
                // checks for null itself.
                runPendingFolderActions();

            }

            @Override
            public void updateWebUserStatus(boolean isSuccess, String message) {
                ConfigCenterNotifier.notifyWebUserStatus(this, isSuccess, message);
            }
        });
    }

    public static void getAllConfig() {

        // The config map is replaced as a whole. Each update method then reads its own key, and a
        // key that is absent or malformed mostly keeps the previous derived state.
        ConfigCenter.getInstance().readAllConfig(new ConfigCenter.OnConfigUpdateListener() {

            @Override
            public void onConfigUpdate(Map<String, Object> object) {

                LogUtils.logVerbose("ConfigBizHelper getAllConfig data=" + object.toString());
                allConfigData = object;


                updateAIEnableConfig();
                edrawLinksConfig();
                updateStorageUrls();
                updateCornerMarkConfig();
                updateShareActivityConfig();
                updateRefreshTokenEnable();  // 更新刷新 Token 模式
                // 社区入口开关状态处理
                updateHideCommunityState();

                // Posted after every config load, so observers can call getBlackFriendActivity
                // against the fresh map.
                LiveDataBus.getInstance().with("bus_key_black_friend_activity").post(true);

            }

            @Override
            public void onConfigUpdateWebUser(String object) {
                ConfigCenterNotifier.notifyConfigUpdateWebUser(this, object);
            }

            @Override
            public void updateWebUserStatus(boolean isSuccess, String message) {
                ConfigCenterNotifier.notifyWebUserStatus(this, isSuccess, message);
            }

        });
    }
    public static ConfigBlackFridayData getBlackFriendActivity() {

        if (allConfigData == null) {
            return null;
        }

        // The map entry is converted to JSON and back with Gson to get a typed object; this
        // returns null when the entry is absent.
        ConfigBlackFridayData blackFridayData = GsonParser.fromJson(GsonParser.toJson(allConfigData.get("black_friday_events")), ConfigBlackFridayData.class);
        if (null != blackFridayData) {
            // Replaces any group number from the config with one derived from user id parity: user
            // 7 gets group 1 (the A test), user 8 gets group 2 (the B test).
            boolean isOddId = LoginConst.getInstance().getUserId() % 2 != 0;
            blackFridayData.setAbTestNum(isOddId ? 1 : 2);
        }
        return blackFridayData;
    }

    private static String getConfigKey(String baseKey) {
        // Keys are per channel, e.g. "ai_function_channel_" followed by the suffix from
        // DeviceInfoUtils.
        return baseKey + DeviceInfoUtils.getChannelSuffix(AppConfig.getApplication());
    }

    private static void updateShareActivityConfig() {
        if (allConfigData == null) return;

        try {
            Object object = allConfigData.get(SHARE_ACTIVITY_MARK);
            // Only a Map entry is parsed; otherwise the previous shareActivityMark is kept.
            if (object instanceof Map) {
                shareActivityMark = GsonParser.fromJson(GsonParser.toJson(object), ConfigShareActivityData.class);
            }
        } catch (Exception e) {
            // ignore
        }
    }

    private static void updateCornerMarkConfig() {
        LogUtils.logVerbose("ConfigBizHelper getCornerMarkConfig call");
        if (allConfigData == null) return;

        try {
            Object object = allConfigData.get(MINE_CORNER_MARK);

            if (object instanceof Map) {
                String data = GsonParser.toJson(object);
                LogUtils.logVerbose("ConfigBizHelper getCornerMarkConfig data=" + data);
                mineCornerMark = GsonParser.fromJson(data, CornerMarkModel.class);

                // Posted only when a Map entry was parsed, so a config without a corner mark does
                // not notify observers.
                LiveDataBus.getInstance().with("bus_key_mine_corner_mark").post(true);
            }
        } catch (Exception e) {
            // ignore
        }
    }


    private static void updateStorageUrls() {
        LogUtils.logVerbose("ConfigBizHelper updateStorageUrls exec configKey = " + STORAGE_URLS);
        if (allConfigData == null) return;
        try {
            Object object = allConfigData.get(STORAGE_URLS);

            if (object instanceof Map) {
                LogUtils.logVerbose("ConfigBizHelper updateStorageUrls data=" + object);
                // The two hosts are applied independently; a value that is missing, not a String
                // or blank leaves the current NetConst value in place.
                Object privateHost = ((Map<?, ?>) object).get("private_host");
                Object publicHost = ((Map<?, ?>) object).get("public_host");
                if (privateHost instanceof String) {
                    LogUtils.logVerbose("ConfigBizHelper privateHost=" + privateHost);
                    if (!StringUtils.isBlank(privateHost.toString())) {
                        lastUpdateTimeStorage = System.currentTimeMillis();
                        NetConst.CLOUD_OSS = privateHost.toString();
                    }
                }

                if (publicHost instanceof String) {
                    LogUtils.logVerbose("ConfigBizHelper publicHost=" + publicHost);
                    if (!StringUtils.isBlank(publicHost.toString())) {
                       NetConst.PUBLIC_CLOUD_OSS = publicHost.toString();
                    }
                }
            }
        } catch (Exception e) {
            // ignore
        }

    }

    /**
     * 根据配置设置AI控制
     */
    private static void updateAIEnableConfig() {

        LogUtils.logVerbose("ConfigBizHelper updateAIEnableConfig call");
        if (allConfigData == null) return;

        try {
            if (isOfflineModeEnable()) {
                aiEnable =  false;
                BubbleMenuManager.disableAiMenu();
            } else {
                // Reset to true before checking, so removing the channel from the remote list
                // re-enables AI on the next load.
                aiEnable = true;

                String key = getConfigKey(AI_FUNCTION_OPTION);

                LogUtils.logVerbose("ConfigBizHelper updateAIEnableConfig exec configKey = " + key);

                Object object = allConfigData.get(key);

                if (object instanceof Map) {
                    Object disable = ((Map<?, ?>) object).get("disable");

                    if (disable instanceof List) {
                        List<?> list = (List<?>) disable;

                        for (Object o : list) {
                            // The disable list is matched against the WonderData channel, not
                            // against the key suffix used to find the entry.
                            if (o instanceof String && o.equals(WonderData.getInstance().getChannel())) {
                                aiEnable = false;
                                break;
                            }
                        }
                    }
                    LogUtils.logVerbose("ConfigBizHelper updateAIEnableConfig aiEnable=" + aiEnable);

                    // Only disables the menu here; re-enabling it is not done in this method.
                    if (!aiEnable) {
                        BubbleMenuManager.disableAiMenu();
                    }
                }
            }

            // Posted on every load, including when the channel key is absent, and it carries
            // isAIEnable() rather than the raw flag.
            LiveDataBus.getInstance().with("bus_key_ai_enable").post(isAIEnable());
            LogUtils.logVerbose("ConfigBizHelper post event aiEnable=" + aiEnable);
        } catch (Exception e) {
            // ignore
        }

    }

    /**
     * 更新控制 刷新 Token 模式开关
     */
    private static void updateRefreshTokenEnable() {

        if (allConfigData == null) return;

        try {

            String key = getConfigKey(REFRESH_TOKEN_CHANNELS);

            // 默认开启
            refreshTokenEnable = true;

            Object object = allConfigData.get(key);

            if (!(object instanceof Map)) return;
            Object disable = ((Map<?, ?>) object).get("disable");

            if (!(disable instanceof List)) return;

            List<?> list = (List<?>) disable;

            for (Object o : list) {
                if (o instanceof String && o.equals(WonderData.getInstance().getChannel())) {
                    refreshTokenEnable = false;
                    break;
                }
            }
        } catch (Exception e) {
            // ignore
        }
    }


    public static boolean isCommunityEnable() {
        return !hideCommunity;
    }

    private static void setHideCommunity(boolean hideCommunity) {
        ConfigBizHelper.hideCommunity = hideCommunity;
        // Persisted so the next start's init() has the last remote value before the new config
        // arrives.
        SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), HIDE_COMMUNITY, hideCommunity);
    }

    private static void updateHideCommunityState() {
        if (allConfigData == null)
            return;
        try {
            Object value = allConfigData.get(HIDE_COMMUNITY);
            // Only a Boolean value is applied; an absent or differently typed value keeps the
            // current setting.
            if (value instanceof Boolean) {
                boolean result = (boolean) value;
                LogUtils.logInfo("COMMUNITY", "updateHideCommunityState, hideCommunity: " +
                        result);
                setHideCommunity(result);
            }

        } catch (Exception e) {
            // ignore
        }
    }

    private static void edrawLinksConfig() {
        if (allConfigData == null) return;
        try {

            String key = getConfigKey(EDRAW_LINKS_OPTION);
            LogUtils.logVerbose("ConfigBizHelper edrawLinksConfig exec configKey = " + key);

            Object object = allConfigData.get(key);

            // Returns before the reset below, so a missing key keeps the previous value, unlike
            // updateRefreshTokenEnable.
            if (!(object instanceof Map)) return;
            Object disable = ((Map<?, ?>) object).get("disable");

            // Stored so the event is posted only when the switch actually changes.
            boolean oldEdrawLinksEnable = edrawLinksEnable;

            // 默认开启
            edrawLinksEnable = true;

            if (disable instanceof List) {
                List<?> list = (List<?>) disable;

                for (Object o : list) {
                    if (o instanceof String && o.equals(WonderData.getInstance().getChannel())) {
                        edrawLinksEnable = false;
                        break;
                    }
                }
            }

            LogUtils.logVerbose("ConfigBizHelper edrawLinksEnable=" + edrawLinksEnable);
            if (edrawLinksEnable != oldEdrawLinksEnable) {
                LogUtils.logVerbose("ConfigBizHelper post event edrawLinksEnable=" + edrawLinksEnable);
                LiveDataBus.getInstance().with("bus_key_edraw_links_enable").post(edrawLinksEnable);
            }
        } catch (Exception e) {
            // ignore
        }

    }

    /**
     * Returns false while the user config is unloaded; the lookup also starts a fetch in that
     * case.
     */
    public static boolean isEncryptFolder(String name) {
        JSONObject encryptFolderConfig = getEncryptFolderConfig();
        if (encryptFolderConfig != null) {
            return encryptFolderConfig.containsKey(name);
        }
        return false;
    }

    /**
     * While the user config is unloaded this only starts a fetch and does not store the given
     * object. Otherwise the whole user config, with the new encrypt map, is uploaded as a string.
     */
    public static void updateEncryptFolderConfig(JSONObject jsonObject) {
        if (allWebUserConfigData == null) {
            getAllWebUserConfig();
        } else {
            allWebUserConfigData.put(ENCRYPT_OBJECT_KEY, jsonObject);
            ConfigCenter.getInstance().updateAllWebUserConfig(allWebUserConfigData.toString(), new ConfigCenter.OnConfigUpdateListener() {
                @Override
                public void onConfigUpdate(Map object) {
                    ConfigCenterNotifier.notifyConfigUpdate(this, object);
                }

                @Override
                public void onConfigUpdateWebUser(String object) {
                    ConfigCenterNotifier.notifyConfigUpdateWebUser(this, object);
                }

                @Override
                public void updateWebUserStatus(boolean isSuccess, String message) {
                    // The outcome is posted under KEY_UPDATE_ENCRYPT_FOLDER. The user config is
                    // then re-read so the local copy matches the server.
                    LiveDataBus.getInstance().with(KEY_UPDATE_ENCRYPT_FOLDER).post(new UpdateUserConfigEvent(isSuccess, message));
                    getAllWebUserConfig();
                }
            });
        }
    }

    /**
     * Returns null when the config is unloaded (a fetch is started) or when reading the key
     * throws; callers treat null as an empty map.
     */
    public static JSONObject getEncryptFolderConfig() {
        if (allWebUserConfigData == null) {
            getAllWebUserConfig();
        } else {
            LogUtils.logVerbose("ConfigBizHelper getEncryptFolderConfig call");
            try {
                return allWebUserConfigData.getJSONObject(ENCRYPT_OBJECT_KEY);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Payload posted under KEY_UPDATE_ENCRYPT_FOLDER with the upload result and its message.
     */
    public static class UpdateUserConfigEvent {
        String msg;
        boolean isSuccess;

        public UpdateUserConfigEvent(boolean isSuccess, String msg) {
            this.isSuccess = isSuccess;
            this.msg = msg;
        }

        public String getMsg() {
            return msg;
        }

        public boolean isSuccess() {
            return isSuccess;
        }
    }

}
