/*
 * Runs the main screen's network requests and turns their results into view-model updates and
 * local caches. Each request method forwards to one presenter or subscription object, and each of
 * those is built in the constructor with one of the callbacks below, so results come back into
 * those callbacks. The notify callback works out the "mine" badge and message data. The
 * subscription callbacks keep an in-memory list of member activities and write it to a JSON cache
 * file, and the log callback zips and uploads crash logs. Results can chain: an activities result
 * sends a discount request, and a subscription-activity result sends a notification query.
 */
package com.melnoro.mindmaster.view.app_view.main;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.edbean.R;
import com.melnoro.edbean.data.EDActivities;
import com.melnoro.edbean.data.EDNotify;
import com.melnoro.edbean.event.EDLogEvent;
import com.melnoro.edbean.event.EDNotifyEvent;
import com.melnoro.edbean.event.ESubscription;
import com.melnoro.ednet.okhttp.ProgressRequestListener;
import com.melnoro.mindmaster.biz.subscription.Subscription;
import com.melnoro.mindmaster.biz.subscription.SubscriptionImpl;
import com.melnoro.mindmaster.presenter.CommunityPresenter;
import com.melnoro.mindmaster.presenter.CommunityPresenterImpl;
import com.melnoro.mindmaster.presenter.LogPresenter;
import com.melnoro.mindmaster.presenter.LogPresenterImpl;
import com.melnoro.mindmaster.presenter.NotifyPresenter;
import com.melnoro.mindmaster.presenter.NotifyPresenterImpl;
import com.melnoro.mindmaster.presenter.UserPresenter;
import com.melnoro.mindmaster.presenter.UserPresenterImpl;
import com.melnoro.mindmaster.presenter.callback.CommunityCallback;
import com.melnoro.mindmaster.presenter.callback.LogCallback;
import com.melnoro.mindmaster.presenter.callback.NotifyCallback;
import com.melnoro.mindmaster.presenter.callback.SubscriptionCallback;
import com.melnoro.mindmaster.presenter.callback.UserCallback;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.member.presenter.GetRecognizeLimitPresenter;
import com.melnoro.mindmaster.view.app_view.member.presenter.SubscriptionPresenter;
import com.melnoro.mindmaster.view.app_view.mine.MinePresenter;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.FileManage;
import com.melnoro.util.SharedPreferenceUtil;
import com.melnoro.util.StringUtils;
import com.melnoro.util.ZipUtil;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MainNetPresenter {

    /**
     * Holds the latest member activities from the activities result. onRealPrice edits entries in
     * place, while onLastActivities works on a copy.
     */
    private final List<EDActivities> edActivitiesList = new ArrayList<>();
    private final MainViewModel viewModel;
    private final UserPresenter userPresenter;
    private final NotifyPresenter notifyPresenter;
    private final Subscription subscription;
    private final LogPresenter logPresenter;
    private final CommunityPresenter communityPresenter;
    public SubscriptionPresenter subscriptionPresenter;
    public GetRecognizeLimitPresenter getRecognizeLimitPresenter;

    private final UserCallback userCallback = new UserCallback();

    public UserCallback getUserCallback() {
        return userCallback;
    }

    /**
     * Counts unread notifications, then combines the count with stored display settings and the
     * daily check-in state to drive the mine badge and the message data.
     */
    private final NotifyCallback notifyCallback = new NotifyCallback() {
        @Override
        public void onNotifyList(EDNotifyEvent.EDNotifyListEvent event) {
            boolean isGoodNews = false;
            int mobileGoodNewsCount = 0;
            if (event.isSuccess() && event.getNotifies() != null) {
                for (int i = 0; i < event.getNotifies().size(); i++) {
                    // An isRead of 0 marks a notification as unread. It counts unless its creation
                    // time parses to a moment before the cutoff; a parse failure is only printed,
                    // and the notification is still counted.
                    if (((EDNotify) event.getNotifies().get(i)).getIsRead()==0) {
                        DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        try {
                            Date notityCreateTime = simpleDateFormat.parse(((EDNotify) event.getNotifies().get(i)).getCreateAt());
                            // 早于该日期的未读通知不计入
                            if (notityCreateTime != null && notityCreateTime.before(simpleDateFormat.parse("2019-03-12 00:00:00"))) {
                                continue;
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        isGoodNews = true;
                        mobileGoodNewsCount++;
                    }
                }
            }
            int mobileGoodDisplay = (int) SharedPreferenceUtil.getOtherConfig(AppConfig.getApplication(), "mobile_good_display", 0);
            int mobileGoodRedDisplay = (int) SharedPreferenceUtil.getOtherConfig(AppConfig.getApplication(), "mobile_goodred_display", 0);
            int mobileJobCenterDisplay = (int) SharedPreferenceUtil.getOtherConfig(AppConfig.getApplication(), "mobile_job_center", 0);
            // The stored check-in date and today's date share the yyyy-MM-dd form, so comparing
            // the strings compares days.
            String checkInOldDate = (String) SharedPreferenceUtil.getOtherConfig(AppConfig.getApplication(), "mobile_check_in_date", "");
            String checkInNowDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
            // Check-in is true at most once per day, because storing today's date below makes
            // later results on the same day compare equal. It also needs the job-center setting to
            // be above zero.
            boolean isCheckIn = !checkInNowDate.equals(checkInOldDate) && mobileJobCenterDisplay > 0;
            if (isCheckIn) {
                SharedPreferenceUtil.putOtherConfig(AppConfig.getApplication(), "mobile_check_in_date", checkInNowDate);
            }
            // Example: with no unread notices and no check-in, but mobile_good_display at 1 and
            // mobile_goodred_display at 0, this branch runs with the badge hidden. An unread
            // notice or a red setting above zero shows the badge.
            if (isGoodNews || mobileGoodDisplay > 0 || isCheckIn) {
                viewModel.mineBadgeShow.postValue((isGoodNews || mobileGoodRedDisplay > 0 || isCheckIn));
                MinePresenter.MsgData msgData = new MinePresenter.MsgData(isGoodNews, mobileGoodDisplay, mobileGoodRedDisplay, isCheckIn,
                        mobileJobCenterDisplay, mobileGoodNewsCount);
                viewModel.minePresenter.getMsgData().postValue(msgData);
            } else {
                // isGoodNews is false here, so no notification was counted and a zero count is
                // passed.
                viewModel.mineBadgeShow.postValue(false);
                MinePresenter.MsgData msgData = new MinePresenter.MsgData(isGoodNews, mobileGoodDisplay, mobileGoodRedDisplay, isCheckIn,
                        mobileJobCenterDisplay, 0);
                viewModel.minePresenter.getMsgData().postValue(msgData);
            }
        }
    };

    private final SubscriptionCallback subscriptionCallback = new SubscriptionCallback() {
        @Override
        public void onActivities(ESubscription.EDActivitiesEvent event) {
            // A null event or list leaves the cached list unchanged. Otherwise the list is
            // replaced whole before the discount request goes out.
            if (event != null && event.getActivities() != null) {
                edActivitiesList.clear();
                edActivitiesList.addAll(event.getActivities());
                subscription.setDiscount(LoginConst.getInstance().getUserId(), LoginConst.getInstance().getToken());
            }
        }

        @Override
        public void onSubscriptionActivity(ESubscription.SubscriptionActivityEvent event) {
            // Fetches the first page of notifications, 100 per page, which makes the notify
            // callback recompute the badge.
            queryNotify(LoginConst.getInstance().getUserId(), LoginConst.getInstance().getToken(), 0, 100);
        }

        @Override
        public void onRealPrice(ESubscription.RealPriceEvent event) {
            if (!event.isSuccess()) return;
            // Sets the price on the first activity of the same type whose normal price differs
            // from it, saves the whole list and stops. If the price matches or no type matches,
            // nothing changes and nothing is saved.
            for (int i = 0; i < edActivitiesList.size(); i++) {
                if (edActivitiesList.get(i) != null
                        && edActivitiesList.get(i).getType() == event.getType()
                        && edActivitiesList.get(i).getNormalPrice() != event.getPrice()) {
                    edActivitiesList.get(i).setActivityPrice(event.getPrice());
                    saveActivities(edActivitiesList);
                    break;
                }
            }
        }

        @Override
        public void onLastActivities(ESubscription.EDLastActivitiesEvent event) {
            if (!event.isSuccess()) return;
            // The cached last real price defaults to the event's price. With nothing cached, the
            // two compare equal below and no activity price is set.
            float memberActivityRealprice = (float) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "member_activity_last_realprice", event.getMsgPrice() * 1.0f);
            // Working on a copy keeps edActivitiesList itself unchanged by the replacement below.
            List<EDActivities> activitiesList = new ArrayList<>(edActivitiesList);
            // For message type 14, every type 18 entry is removed and a new entry with the event's
            // price and the localized title is appended. Example: types [3, 18, 18] become [3,
            // 14].
            if (event.getHasActivity() && event.getMsgType() == 14) {
                EDActivities edActivities = new EDActivities();
                edActivities.setType(event.getMsgType());
                edActivities.setTitle(AppConfig.getLocalizedString(R.string.tip_all_platform_title));
                edActivities.setNormalPrice(event.getMsgPrice());
                if (memberActivityRealprice != event.getMsgPrice()) {
                    edActivities.setActivityPrice(memberActivityRealprice);
                }
                List<EDActivities> data = new ArrayList<>();
                for (EDActivities td : activitiesList) {
                    if (td != null) {
                        if (td.getType() == 18) {
                            data.add(td);
                        }
                    }
                }
                activitiesList.removeAll(data);
                activitiesList.add(edActivities);
            }
            // The copy is saved whether or not it changed. A limit request then goes out for the
            // type of each non-null entry.
            saveActivities(activitiesList);
            for (int i = 0; i < activitiesList.size(); i++) {
                if (activitiesList.get(i) != null) {
                    subscription.setLimit(LoginConst.getInstance().getUserId(), activitiesList.get(i).getType());
                }
            }
        }
    };

    public SubscriptionCallback getSubscriptionCallback() {
        return subscriptionCallback;
    }

    private final LogCallback logCallback = new LogCallback() {
        @Override
        public void onLog(final EDLogEvent.LogEvent event) {
            if (!event.isSuccess()) return;
            final String folder = FileManage.getCrashLogPath();
            File file = new File(folder);
            // Crash logs are zipped and uploaded only when the path exists, is a directory and
            // holds at least one entry.
            if (file.exists() && !file.isFile()) {
                File[] childFile = file.listFiles();
                if (childFile != null && childFile.length > 0) {
                    String version = DeviceInfoUtils.getVersionName(AppConfig.getApplication());
                    DateFormat simpleDateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.getDefault());
                    // The name is built as android_crash_V, the version name, an underscore, the
                    // user id, an underscore, the time as yyyy_MM_dd_HH_mm_ss, then .zip.
                    final String fileName = "android_crash_V" + version + "_" +
                            LoginConst.getInstance().getUserId() + "_" +
                            simpleDateFormat.format(new Date()) + ".zip";
                    String logName = FileManage.getZipLogDir() + File.separator + fileName;

                    if (StringUtils.isBlank(logName) || StringUtils.isBlank(folder)) return;
                    ZipUtil.zipFolder(folder, logName);
                    // If zipping produced no file, nothing is uploaded.
                    if (!new File(logName).exists()) return;

                    // The arguments are the event's path plus its URI, its id, policy and
                    // signature, the zip directory with a trailing separator, the zip's file name
                    // as the object key, the suffix "zip" and the event's host.
                    uploadLog(event.getSvgPath() + event.getSvgUri(), event.getSvgId(),
                            event.getSvgPolicy(), event.getSvgSign(), FileManage.getZipLogDir() + File.separator,
                            fileName, "zip", event.getSvgHost(), new ProgressRequestListener() {
                                @Override
                                public void onUploadProgressDetailed(long bytesWritten, long contentLength, boolean done, String speed, int progress) {
                                }

                                @Override
                                public void onUploadProgress(long bytesWritten, long contentLength, boolean done, String percent) {
                                    // A completed upload deletes both the crash-log folder and the
                                    // zip. onFinished deletes only the zip and leaves the logs in
                                    // place.
                                    if (done) {
                                        FileManage.deleteFile(new File(folder));
                                        FileManage.deleteFile(new File(logName));
                                    }
                                }

                                @Override
                                public void onFinished() {
                                    FileManage.deleteFile(new File(logName));
                                }
                            });
                }
            }
        }
    };

    public LogCallback getLogCallback() {
        return logCallback;
    }

    private final CommunityCallback communityCallback = new CommunityCallback();

    public CommunityCallback getCommunityCallback() {
        return communityCallback;
    }

    public MainNetPresenter(MainViewModel viewModel) {
        this.viewModel = viewModel;
        // The callback fields are initialised before this constructor body runs, so each presenter
        // receives a non-null callback.
        this.userPresenter = new UserPresenterImpl(userCallback);
        this.notifyPresenter = new NotifyPresenterImpl(notifyCallback);
        this.subscription = new SubscriptionImpl(subscriptionCallback);
        this.logPresenter = new LogPresenterImpl(logCallback);
        this.communityPresenter = new CommunityPresenterImpl(communityCallback);
        this.subscriptionPresenter = new SubscriptionPresenter();
        this.getRecognizeLimitPresenter = new GetRecognizeLimitPresenter();
    }

    public void queryUser(int userId, String accessToken) {
        userPresenter.obtainUserInfo(userId, accessToken);
    }

    /** Community profile of the user (VIP flag, avatar, nickname); the result is the user callback's basic-info event. */
    public void requestUserBasicInfo(int userId) {
        userPresenter.cancelAccount(userId);
    }

    public void queryNotify(int userId, String accessToken, int currentPage, int pageSize) {
        notifyPresenter.getNotifyList(userId, accessToken, currentPage, pageSize);
    }

    public void queryWorkInfo(int workId) {
        communityPresenter.getWorkInfo(workId);
    }

    public void queryLog(String userId, int currentPage, int pageSize) {
        logPresenter.loadLogPage(userId, currentPage, pageSize);
    }

    public void querySubscription(int userId) {
        subscription.clearSubscription();
    }

    public void querySubscriptionPrice(int userId, String accessToken) {
        subscriptionPresenter.fetchSubscription(userId);
    }

    public void querySubscriptionDetail(int userId, String accessToken) {
        subscription.setPayment(userId, accessToken);
    }

    public void refreshSubscription() {
        subscription.setMemberInfo(LoginConst.getInstance().getUserId(), LoginConst.getInstance().getToken());
    }
    public void uploadLog(String fileName, String svgFile, final String policy, final String signature, final String url, final String objectKey, final String fileSuffix, final String host, final ProgressRequestListener requestListener) {
        logPresenter.uploadLog(fileName, svgFile, policy, signature, url, objectKey, fileSuffix, host, requestListener);
    }

    /**
     * Turns each non-null activity into a JSON object with eleven fields and writes the array to
     * the activities cache path; an empty list writes "[]". An IOException is printed and
     * otherwise ignored, so callers get no failure signal.
     */
    public final void saveActivities(List<EDActivities> data) {
        try {
            String url = FileManage.getActivitiesCachePath();
            File file = new File(url);
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < data.size(); i++) {
                EDActivities edActivities = data.get(i);
                if (edActivities != null) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("order", edActivities.getOrder());
                    jsonObject.put("normalPrice", edActivities.getNormalPrice());
                    jsonObject.put("normalMonth", edActivities.getNormalMonth());
                    jsonObject.put("title", edActivities.getTitle());
                    jsonObject.put("type", edActivities.getType());
                    jsonObject.put("activityPrice", edActivities.getActivityPrice());
                    jsonObject.put("activityMonth", edActivities.getActivityMonth());
                    jsonObject.put("unitPrice", edActivities.getUnitPrice());
                    jsonObject.put("description", edActivities.getDescription());
                    jsonObject.put("descriptionColor", edActivities.getDescriptionColor());
                    jsonObject.put("showPrice", edActivities.getShowPrice());
                    jsonArray.add(jsonObject);
                }
            }
            FileManage.writeBytes(file, jsonArray.toJSONString().getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
