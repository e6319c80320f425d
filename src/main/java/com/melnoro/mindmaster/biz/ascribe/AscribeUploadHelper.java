/*
 * Sends attribution calls to three services held by one shared instance. init goes only to
 * mByteDanceVolcengineService and reportStart only to the other two. uploadEvent goes to all
 * three, except that type "8" skips mByteDanceVolcengineService. getAscribeKey reads the adid
 * saved in preferences, so it returns "" rather than null when none was saved.
 */
package com.melnoro.mindmaster.biz.ascribe;

import android.app.Activity;

import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.LogUtils;
import com.melnoro.util.SharedPreferenceUtil;

import java.util.Map;
import java.util.Objects;

public class AscribeUploadHelper implements IAscribeService {

    private static final String TAG = "AscribeUploadHelper";

    private final ByteDanceVolcengineService mByteDanceVolcengineService = new ByteDanceVolcengineService();
    private final HWAscribeService mHWAscribeService = new HWAscribeService();
    private final RealAdjustAscribeService mAdjustAticsService = new RealAdjustAscribeService();

    private AscribeUploadHelper() {
    }

    /**
     * The holder class is initialised on the first getInstance call, so the JVM's class
     * initialisation rules build the single instance lazily and only once.
     */
    public static class AscribeUploadHelperSingletonHolder {
        private final static AscribeUploadHelper INSTANCE = new AscribeUploadHelper();

        public static AscribeUploadHelper getInstance() {
            return AscribeUploadHelperSingletonHolder.INSTANCE;
        }

        private AscribeUploadHelperSingletonHolder() {
        }
    }

    public static IAscribeService getInstance() {
        return AscribeUploadHelperSingletonHolder.getInstance();
    }

    @Override
    public void init(Activity activity) {
        mByteDanceVolcengineService.init(activity);
    }

    @Override
    public String getAscribeKey() {
        return (String) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(),
                "ascribe_adid", "");
    }

    @Override
    public void reportStart() {
        mHWAscribeService.reportStart();
        mAdjustAticsService.reportStart();
    }


    /**
     * The last registerTime seen for type "7"; a repeat with the same value is dropped, e.g. of
     * two calls with 5000 only the first is sent. It starts at 0, so a first call with
     * registerTime 0 is dropped too.
     */
    private long lastRegistrationTime = 0;

    @Override
    public void uploadEvent(String actionType, long registerTime, Map paramMap) {
        LogUtils.logError(TAG,"AscribeUploadHelper actionType = "+actionType);
        if(Objects.equals(actionType, "7")) {
            if(registerTime == lastRegistrationTime) {
                return;
            }
            lastRegistrationTime = registerTime;
        }
        mHWAscribeService.uploadEvent(actionType, registerTime, paramMap);
        mAdjustAticsService.uploadEvent(actionType, registerTime, paramMap);

        if(!Objects.equals(actionType, "8")) {
            mByteDanceVolcengineService.uploadEvent(actionType, registerTime, paramMap);
        }
    }

    @Override
    public void destroy() {
        // Releases this helper, then destroys each service in turn.
        AscribeRegistry.release(this);

        mByteDanceVolcengineService.destroy();
        mHWAscribeService.destroy();
        mAdjustAticsService.destroy();
    }
}
