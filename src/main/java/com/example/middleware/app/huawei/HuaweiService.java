/*
 * Wraps the Huawei mobile services for the app. init records the device AAID, sets up analytics
 * with report policies, and loads remote config with local defaults before fetching fresh values
 * asynchronously. getInviteUrl reads the invite link from that config and falls back to the public
 * link on tablets or while config is still null. getTrackMap queries the app market's content
 * provider for install timing and a track id and caches them in a shared map. One instance is held
 * by a nested holder class and handed out through getInstance as the controller interface.
 */
package com.example.middleware.app.huawei;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.melnoro.util.ApplicationHolder;
import com.melnoro.util.Device;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.FileManage;
import com.melnoro.util.LogUtils;
import com.huawei.agconnect.common.network.AccessNetworkManager;
import com.huawei.agconnect.remoteconfig.AGConnectConfig;
import com.huawei.agconnect.remoteconfig.ConfigValues;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.aaid.entity.AAIDResult;
import com.huawei.hms.analytics.HiAnalytics;
import com.huawei.hms.analytics.HiAnalyticsInstance;
import com.huawei.hms.analytics.HiAnalyticsTools;
import com.huawei.hms.analytics.type.ReportPolicy;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class HuaweiService implements HuaweiServiceController {
    private static final String TAG = "HuaweiService";
    /**
     * Queried with the app's package name as the only selection argument.
     */
    private static final String PROVIDER_URI = "content://com.huawei.appmarket.commondata/item/5";
    private static final int INDEX_ENTER_AG_TIME = 1;
    private static final int INDEX_INSTALLED_FINISH_TIME = 2;
    private static final int INDEX_START_DOWNLOAD_TIME = 3;
    /**
     * Column positions in the returned row; the track id sits at position 4, so a row needs at
     * least five columns.
     */
    private static final int INDEX_TRACKID = 4;
    /**
     * Cache for getTrackMap: once it holds anything, later calls return it without touching the
     * provider.
     */
    private final Map<String, String> trackMap = new HashMap<String, String>();
    /**
     * Non-null means init got past its checks, so later init calls return at once.
     */
    private HiAnalyticsInstance instance; //Declare an HiAnalyticsInstance object.
    /**
     * Stays null until init gets past its checks; getInviteUrl falls back to the public link while
     * it is null.
     */
    private AGConnectConfig config;
    private String trackId;

    /**
     * The nested class is initialized on first use, so INSTANCE is built lazily, and the
     * class-loading rules make that creation happen once even across threads.
     */
    public static class HuaweiServiceSingletonHolder {
        private static final HuaweiService INSTANCE = new HuaweiService();

        public static HuaweiService getInstance() {
            return INSTANCE;
        }

        private HuaweiServiceSingletonHolder() {

        }
    }

    /**
     * Callers get the interface type, not the concrete class.
     */
    public static HuaweiServiceController getInstance() {
        return HuaweiServiceSingletonHolder.getInstance();
    }

    @Override
    public String getInviteUrl() {
        // Tablets always get the public link, whatever the remote config says.
        if (Device.getInstance().isTablet()) {
            return HuaweiConst.PUBLIC_INVITE;
        }
        if (config == null) {
            return HuaweiConst.PUBLIC_INVITE;
        }
        // Until a fetch has been applied, this returns the default set in init, which is the same
        // public link.
        return config.getValueAsString(HuaweiConst.INVITE_URL);
    }

    @Override
    public Map getTrackMap() {
        if (!trackMap.isEmpty()) {
            return trackMap;
        }
        // Reached only while the map is empty, including after an earlier call that found no
        // usable row.
        Uri uri = Uri.parse(PROVIDER_URI);
        ContentResolver contentResolver = ApplicationHolder.getApplication().getContentResolver();
        String packageName = ApplicationHolder.getApplication().getPackageName();
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(uri, null, null, new String[]{packageName}, null);
            if (cursor != null) {
                cursor.moveToFirst();
                LogUtils.logError(TAG, "packageName= " + packageName);
                // More than INDEX_TRACKID columns means at least five, so all four reads below are
                // in range; a provider with fewer columns leaves the map empty.
                if (cursor.getColumnCount() > INDEX_TRACKID) {
                    String appGalleryTime = cursor.getString(INDEX_ENTER_AG_TIME);
                    String installedTime = cursor.getString(INDEX_INSTALLED_FINISH_TIME);
                    String downloadTime = cursor.getString(INDEX_START_DOWNLOAD_TIME);
                    trackId = cursor.getString(INDEX_TRACKID);
                    trackMap.put("enterAppGalleryTime", appGalleryTime);
                    trackMap.put("installedTime", installedTime);
                    trackMap.put("downloadTime", downloadTime);
                    trackMap.put("trackId", trackId);
                    LogUtils.logError(TAG, "enter AppGallery time = " + appGalleryTime);
                    LogUtils.logError(TAG, "installed time = " + installedTime);
                    LogUtils.logError(TAG, "download time = " + downloadTime);
                    LogUtils.logError(TAG, "track id = " + trackId);
                } else {
                    LogUtils.logDebug(TAG, "AppGallery not support");
                }
            }
        } catch (Exception e) {

        } finally {
            // Runs on every path, including after an exception, so the cursor is always released.
            if (cursor != null) {
                cursor.close();
            }
        }
        return trackMap;
    }

    /**
     * Lets the fetch callback in init reach config; it returns null for a service whose init never
     * got that far.
     */
    public static AGConnectConfig getConfig(HuaweiService huaweiService) {
        return huaweiService.config;
    }

    @Override
    public void init(Context context) {
        if (instance != null) {
            return;
        }
        // Setup continues only when Device reports both a zh package and a global package;
        // otherwise nothing is initialized and config stays null.
        if (!Device.getInstance().isZhPackage()) {
            return;
        }
        if (!Device.getInstance().isGlobalPackage()) {
            return;
        }
        /*Record AAID*/
        recordAaid(context);
        instance = HiAnalytics.getInstance(context);
        HiAnalyticsTools.enableLog();
        //Set the data collection policy.
        ReportPolicy ON_MOVE_BACKGROUND_POLICY = ReportPolicy.ON_MOVE_BACKGROUND_POLICY;
        ReportPolicy ON_APP_LAUNCH_POLICY = ReportPolicy.ON_APP_LAUNCH_POLICY;
        // With both policies in the set, analytics reports when the app launches and when it moves
        // to the background.
        Set<ReportPolicy> reportPolicies = new HashSet<>();
        reportPolicies.add(ON_APP_LAUNCH_POLICY);
        reportPolicies.add(ON_MOVE_BACKGROUND_POLICY);
        //Call the setReportPolicies method.
        instance.setReportPolicies(reportPolicies);
        /*Remote config*/
        try {
            // Network access is turned on before the config instance is obtained and fetched.
            AccessNetworkManager.getInstance().setAccessNetwork(true);
            config = AGConnectConfig.getInstance();
            // Defaults are applied before the fetch, so reads return them until fresh values
            // arrive. For example, getInviteUrl gets PUBLIC_INVITE and the check-in value reads as
            // 0.
            Map<String, Object> defaultValue = new HashMap<>();
            defaultValue.put(HuaweiConst.CHECK_IN, 0);
            defaultValue.put(HuaweiConst.INVITE_URL, HuaweiConst.PUBLIC_INVITE);
            defaultValue.put(HuaweiConst.INTRO_UNLOCK_ICON, -1);
            defaultValue.put(HuaweiConst.GIFT_TACTICS, 0);
            defaultValue.put(HuaweiConst.TEMPLATE_TYPE, 0);
            defaultValue.put(HuaweiConst.INVITE_STATE, 0);
            defaultValue.put(HuaweiConst.IS_OPEN_WEB_FILE, 0);
            defaultValue.put(HuaweiConst.IS_HIDE_PRODUCT_CENTER, 0);
            if (config != null) {
                config.applyDefault(defaultValue);
                // Fetched values take effect only when apply runs in the success callback; a
                // failed fetch is just logged and the defaults stay.
                config.fetch(0).addOnSuccessListener(new OnSuccessListener<ConfigValues>() {
                    @Override
                    public void onSuccess(ConfigValues configValues) {
                        try {
                            HuaweiService.getConfig(HuaweiService.this).apply(configValues);
                        } catch (Exception e) {
                            LogUtils.logWarning(e.toString());
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        LogUtils.logWarning("->" + e.getMessage());
                    }
                });
            }
        } catch (Exception e) {

        }

    }

    /**
     * Requests the AAID asynchronously. The result is written to a file only when the app is
     * debuggable and is discarded otherwise; failures of the request, and of starting it, are
     * logged.
     */
    public final void recordAaid(Context context) {
        try {
            HmsInstanceId.getInstance(context).getAAID().addOnSuccessListener(new OnSuccessListener<AAIDResult>() {
                @Override
                public void onSuccess(AAIDResult aaidResult) {
                /*Only saved in debug mode*/
                    if (DeviceInfoUtils.isDebuggable(context)) {
                        String aaid = aaidResult.getId();
                        // The file path is the FileManage root path followed by
                        // /test/huawei_aaid.txt.
                        String root = FileManage.getRootPath() + "/test/huawei_aaid.txt";
                        try {
                            // A write failure is printed and not passed on.
                            FileManage.writeBytes(new File(root), aaid.getBytes());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    LogUtils.logWarning("getAAID failed, catch exceptio : " + e);
                }
            });
        } catch (Exception e) {
            LogUtils.logWarning("getAAID init failed: " + e.getMessage());
        }
    }


}
