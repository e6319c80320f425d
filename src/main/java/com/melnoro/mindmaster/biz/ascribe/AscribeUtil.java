/*
 * Caches two device identifiers for attribution: the Android ID, read from preferences or system
 * settings, and the OAID, fetched asynchronously through the oaid library's DeviceID. requestOaid
 * answers at once from memory or the persisted "OAID" preference. Otherwise it queues the caller's
 * callback and starts a device request only when isFetchingOaid shows none running. When that
 * request ends, the result is stored, the flag is cleared and notifyOaidCallbacks hands the
 * current value to every queued callback outside the AscribeUtil.class monitor that guards the
 * queue and the flag.
 */
package com.melnoro.mindmaster.biz.ascribe;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.melnoro.util.ApplicationHolder;
import com.melnoro.util.LogUtils;
import com.melnoro.util.SharedPreferenceUtil;
import com.melnoro.util.StringUtils;
import com.github.gzuliyujiang.oaid.DeviceID;
import com.github.gzuliyujiang.oaid.IGetter;

import java.util.ArrayList;
import java.util.List;

public class AscribeUtil {
    /**
     * Volatile so the unlocked first check in requestOaid sees a value written under the lock by
     * another thread.
     */
    private static volatile String oaid = "";
    private static String androidId = "";
    private static final List<OaIdCallBack> pendingOaidCallbacks = new ArrayList<>();
    /**
     * While true, later callers only queue their callback instead of starting a second DeviceID
     * request.
     */
    private static boolean isFetchingOaid = false;

    public static String setOaid(String oaid) {
        AscribeUtil.oaid = oaid;
        return oaid;
    }

    public static boolean setFetchingOaid(boolean fetching) {
        isFetchingOaid = fetching;
        return isFetchingOaid;
    }

    public static String getOaid() {
        return oaid;
    }

    public static void flushOaidCallbacks() {
        notifyOaidCallbacks();
    }

    /**
     * Prefers the value persisted under "ANDROID_ID" and asks Settings.Secure only when that is
     * empty, persisting the answer so later runs skip the system lookup. On an exception the value
     * read so far is returned.
     */
    public static String loadAndroidId(Context context){
        String androidId = (String) SharedPreferenceUtil.getDefaultPreference(context,"ANDROID_ID","");
        if(!TextUtils.isEmpty(androidId)) return androidId;

        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            SharedPreferenceUtil.putDefaultPreference(context, "ANDROID_ID", androidId);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logInfo("AscribeUtil", "getAndroidID error:" + e.getMessage());
        }
        return androidId;
    }

    /**
     * Loads only while the in-memory copy is empty, so an empty result is retried on the next
     * call.
     */
    public static String getAndroidId(Context c) {
        if (StringUtils.isEmpty(androidId)) {
            androidId = loadAndroidId(c);
        }
        return androidId;
    }


    /**
     * Returns the OAID known at return time, possibly still empty while a lookup runs. Example:
     * two callers arrive with nothing cached; the first queues its callback, sets isFetchingOaid
     * and calls requestOaidFromDevice, the second only queues, and both are called once the device
     * answers.
     */
    public static String requestOaid(OaIdCallBack callBack) {
        LogUtils.logDebug("AscribeUtil","getOaid start");
        //现成的结果可用
        if(!StringUtils.isEmpty(oaid)){
            if(callBack!=null) callBack.onOaidResult(oaid);

            LogUtils.logDebug("AscribeUtil","getOaid end 1");
            return oaid;
        }

        //没有可用结果，在加锁情况下走下一步获取，额外在锁内更新callBackList
        boolean directNotice = false;
        boolean needCallInAsk = false;
        try {
            synchronized (AscribeUtil.class) {
                LogUtils.logDebug("AscribeUtil","getOaid start synchronized logic");

                // Checked again under the lock because another thread may have set oaid since the
                // first check; in that case callBack stays set and is answered below.
                if (StringUtils.isEmpty(oaid)) {
                    //锁内再次尝试从缓存读取
                    String cachedOaid = (String) SharedPreferenceUtil.getDefaultPreference(ApplicationHolder.getApplication(), "OAID", "");
                    if (!StringUtils.isEmpty(cachedOaid)) {
                        oaid = cachedOaid;
                        directNotice = !pendingOaidCallbacks.isEmpty();
                    } else {
                        if (callBack != null) {
                            pendingOaidCallbacks.add(callBack);
                        }
                        // callBack is cleared in both branches because it now sits in the queue
                        // and would otherwise be called twice.
                        if (isFetchingOaid) {
                            callBack = null;
                        } else {
                            //标记正在主动请求
                            isFetchingOaid = true;
                            callBack = null;
                            //最后发送请求
                            needCallInAsk = true;
                        }
                    }
                }
            }

            // Callbacks run after the monitor is released, so their code never runs while holding
            // it.
            if (callBack != null) {//保证在锁外返回
                callBack.onOaidResult(oaid);
                if(directNotice) notifyOaidCallbacks();
                LogUtils.logDebug("AscribeUtil","getOaid end 2");
                return oaid;
            }

            if(directNotice) notifyOaidCallbacks();

            if (needCallInAsk) {
                requestOaidFromDevice();
            }

        } catch (Exception e) {
            // Clearing the flag lets a later call retry, and queued callbacks receive the current
            // oaid, possibly empty.
            LogUtils.logInfo("AscribeUtil", "getOaid error:" + e.getMessage());
            synchronized (AscribeUtil.class) {
                isFetchingOaid = false;
            }
            notifyOaidCallbacks();
        }
        LogUtils.logDebug("AscribeUtil","getOaid end 3");
        return oaid;
    }


    /**
     * Snapshots and clears the queue together with oaid under the lock, then calls each callback
     * outside it; a throwing callback is logged and the rest still run.
     */
    public static void notifyOaidCallbacks() {
        List<OaIdCallBack> callbacksCopy;
        String oaidCopy;
        synchronized (AscribeUtil.class) {
            if (pendingOaidCallbacks.isEmpty()) {
                return;
            }
            callbacksCopy = new ArrayList<>(pendingOaidCallbacks);
            pendingOaidCallbacks.clear();
            oaidCopy = oaid;
        }
        for (OaIdCallBack cb : callbacksCopy) {
            try {
                if (cb == null) continue;
                cb.onOaidResult(oaidCopy);
            } catch (Exception e) {
                LogUtils.logInfo("AscribeUtil", "notifyOaidCallbacks error:" + e.getMessage());
            }
        }
    }




    /**
     * Both completion paths update state and clear isFetchingOaid under the lock before flushing
     * the queue, and the error path leaves oaid unchanged. A null result is stored and persisted
     * as empty, so the next requestOaid starts a new lookup.
     */
    public static void requestOaidFromDevice() {
        try {
            DeviceID.getOAID(ApplicationHolder.getApplication(), new IGetter() {
                @Override
                public void onOAIDGetComplete(String oaid) {
                    // OAID 获取成功
                    LogUtils.logInfo("AscribeUtil", "requestOaidFromDevice onOAIDGetComplete " + oaid);
                    synchronized (AscribeUtil.class) {
                        setOaid(oaid == null ? "" : oaid);
                        SharedPreferenceUtil.putDefaultPreference(ApplicationHolder.getApplication(), "OAID", getOaid());
                        setFetchingOaid(false);
                    }
                    flushOaidCallbacks();
                }

                @Override
                public void onOAIDGetError(Exception exception) {
                    // OAID 获取失败
                    LogUtils.logInfo("AscribeUtil", "getOAID failed:" + (exception == null ? "unknown error" : exception.getMessage()));
                    synchronized (AscribeUtil.class) {
                        setFetchingOaid(false);
                    }
                    flushOaidCallbacks();
                }
            });
        } catch (Exception e) {
            // A synchronous failure of getOAID is handled like the error callback.
            LogUtils.logInfo("AscribeUtil", "requestOaidFromDevice error:" + e.getMessage());
            synchronized (AscribeUtil.class) {
                isFetchingOaid = false;
            }
            notifyOaidCallbacks();
        }
    }

}
