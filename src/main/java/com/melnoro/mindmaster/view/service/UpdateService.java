/*
 * Downloads an APK in a started service while showing progress in a single notification, then
 * hands the downloaded file on for installation. onStartCommand reads apkUrl and localPath from
 * the intent, posts the initial notification, derives a title from the file name and starts
 * DownloadFilePresenterImpl with a listener. The listener updates the same notification as
 * progress rises and cancels it on finish or network error. On finish it also posts the file path
 * on the LiveDataBus key bus_key_install_packages before the service stops.
 */
package com.melnoro.mindmaster.view.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.melnoro.edbean.R;
import com.melnoro.edbean.event.EDNotifyEvent;
import com.melnoro.mindmaster.presenter.DownloadFileListener;
import com.melnoro.mindmaster.presenter.DownloadFilePresenter;
import com.melnoro.mindmaster.presenter.DownloadFilePresenterImpl;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.example.livedata_bus.LiveDataBus;

import java.io.File;

public class UpdateService extends Service {

    /**
     * File name of localPath without its last extension, shown as the notification title once
     * progress events arrive.
     */
    String title;
    /**
     * Last percentage shown; progress events redraw the notification only when the new value is
     * higher.
     */
    int currentPercent;

    DownloadFilePresenter downloadFilePresenter;

    /**
     * Fixed id, so every notify replaces the same notification and cancel removes it.
     */
    int notificationId = 1;
    NotificationManager notificationManager;
    Notification.Builder builder;
    Notification notification;

    public final void showDownloadNotification() {
        this.notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        // From API 26 a notification needs a channel. Creating the mindmaster channel again on a
        // later start keeps the existing channel rather than adding a second one.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            ChannelSetupHelper.prepare();

            // 创建消息通道
            NotificationChannel notificationChannel = NotificationChannelFactory.createChannel("mindmaster", this.getString(R.string.ed_app_name_cn), NotificationManager.IMPORTANCE_LOW);

            // 将消息通道添加到NotificationManager中
            notificationManager.createNotificationChannel(notificationChannel);

            BuilderSetupHelper.prepare();

            this.builder = NotificationBuilderFactory.create(AppConfig.getApplication(), "mindmaster");

        } else {
            this.builder = new Notification.Builder(AppConfig.getApplication());
        }
        // Starts with an indeterminate bar and 0% text, since no byte counts are known yet.
        this.builder.setContentTitle(this.getString(R.string.tip_updating))
                .setSmallIcon(com.melnoro.mindmaster.R.mipmap.ic_mindmaster)
                .setLargeIcon(BitmapFactory.decodeResource(AppConfig.getApplication().getResources(), com.melnoro.mindmaster.R.mipmap.ic_mindmaster))
                .setDefaults(Notification.DEFAULT_LIGHTS)
                .setAutoCancel(true)
                .setContentText(this.getString(R.string.tip_download_progress) + "0%")
                .setProgress(100, 0, true);

        // 设置该通知优先级
        this.builder.setVisibility(Notification.VISIBILITY_PUBLIC)
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setCategory(Notification.CATEGORY_MESSAGE);

        this.notification = this.builder.build();
        this.notificationManager.notify(this.notificationId, this.notification);
    }

    /**
     * Posts the local path on the LiveDataBus key bus_key_install_packages for an observer to act
     * on, then stops the service because the download is done.
     */
    public final void installApk(String localFilePath) {
        LiveDataBus.get().with("bus_key_install_packages").post(localFilePath);
        this.stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // 开始下载
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system can deliver a null intent when it restarts the service; with nothing to
        // download, it stops at once.
        if (intent == null) {
            this.stopSelf();
            return super.onStartCommand(null, flags, startId);
        }
        String apkUrl = intent.getStringExtra("apkUrl");
        String localPath = intent.getStringExtra("localPath");
        // Both extras are required; without either one the service stops, and no notification or
        // download starts.
        if (TextUtils.isEmpty(apkUrl) || TextUtils.isEmpty(localPath)) {
            this.stopSelf();
        } else {
            this.showDownloadNotification();

            File annexFile = new File(localPath);
            this.title = annexFile.getName();
            if (!TextUtils.isEmpty(this.title)) {
                // Strips only the last extension, so update.apk becomes update and a name with no
                // dot stays whole.
                int tmp = this.title.lastIndexOf('.');
                if (tmp >= 0) {
                    this.title = this.title.substring(0, tmp);
                }
            }

            this.downloadFilePresenter = new DownloadFilePresenterImpl(new DownloadFileListener() {

                @Override
                public void notifyDownload(EDNotifyEvent.EDNotifyDownloadEvent event) {
                    UpdateService.this.notificationManager = (NotificationManager) UpdateService.this.getSystemService(NOTIFICATION_SERVICE);
                    // A finished download clears the progress notification before the install
                    // hand-off. A network error stops the service and clears the notification
                    // without installing.
                    if (event.isFinish()) {
                        UpdateService.this.notificationManager.cancel(UpdateService.this.notificationId);
                        UpdateService.this.installApk(event.getLocalFilePath());

                    } else if (event.isHasNetError()) {
                        UpdateService.this.stopSelf();
                        UpdateService.this.notificationManager.cancel(UpdateService.this.notificationId);

                    } else {
                        // The percentage comes from float division: 512 of 2048 bytes gives 0.25 *
                        // 100 = 25. Because currentPercent starts at 0, a rise from 0 to 25
                        // redraws once, and repeated 25s are skipped until 26 arrives, which
                        // limits notify calls.
                        int pro = (int) ((1.0f * event.getCurr() / event.getTotal()) * 100.0f);
                        if (pro > UpdateService.this.currentPercent) {
                            // Switches to a determinate bar and replaces the generic updating
                            // title with the title derived from the file name.
                            UpdateService.this.builder.setContentText(UpdateService.this.getString(R.string.tip_download_progress) + ((int) ((1.0f * event.getCurr() / event.getTotal()) * 100.0f)) + "%")
                                    .setProgress(100, ((int) ((1.0f * event.getCurr() / event.getTotal()) * 100.0f)), false)
                                    .setContentTitle(UpdateService.this.title);
                            UpdateService.this.notification = UpdateService.this.builder.build();
                            UpdateService.this.notificationManager.notify(UpdateService.this.notificationId, UpdateService.this.notification);
                            UpdateService.this.currentPercent = pro;
                        }
                    }
                }

            });
            this.downloadFilePresenter.downloadFile(apkUrl, localPath);
        }

        return super.onStartCommand(intent, flags, startId);
    }
}
