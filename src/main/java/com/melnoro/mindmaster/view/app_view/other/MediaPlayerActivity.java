package com.melnoro.mindmaster.view.app_view.other;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.melnoro.custom_view.ToastUtils;
import com.melnoro.edbean.R;
import com.melnoro.mindmaster.databinding.ActivityShowMediaBinding;
import com.melnoro.mindmaster.view.base.EDBaseActivity;
import com.melnoro.util.LogUtils;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class MediaPlayerActivity extends EDBaseActivity {
    private static final String TAG = "MediaPlayerActivity";

    private ActivityShowMediaBinding mBinding;

    private WebView x5WebView;
    private String filePath;


    /**
     * The "path" key here must match the one read in onCreate.
     */
    public static void launch(Context context, String path) {
        Intent intent = new Intent(context, MediaPlayerActivity.class);
        intent.putExtra("path", path);
        context.startActivity(intent);
    }

    private void onBackClicked(View v) {
        finish();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = ActivityShowMediaBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        LogUtils.logError(TAG, "国内播放音视频");

        // The WebView is created and attached before the path check, so even the empty-path exit
        // leaves a non-null view for onDestroy to destroy.
        x5WebView = new WebView(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );

        mBinding.fraContainer.addView(x5WebView, layoutParams);

        mBinding.ivBack.setOnClickListener(this::onBackClicked);

        filePath = getIntent().getStringExtra("path");
        // An empty or missing path ends the activity before any X5 setup or page load.
        if (TextUtils.isEmpty(filePath)) {
            LogUtils.logDebug(TAG, "path is empty");
            finish();
            return;
        }

        // With the core already up, the page loads right away and initX5Environment is then called
        // with no callback.
        if (QbSdk.isTbsCoreInited()) {
            LogUtils.logInfo(TAG, "QbSdk.isTbsCoreInited");
            setupWebView();
            QbSdk.initX5Environment(getApplicationContext(), null);
        } else {
            QbSdk.setDownloadWithoutWifi(true);
            // Success and failure both call startWebLoad, so the player page loads either way and
            // only the log line differs.
            QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
                private void handleCoreInit(boolean success) {
                    if (success) {
                        LogUtils.logInfo(TAG, "X5内核已就绪，开始加载页面");
                        startWebLoad(MediaPlayerActivity.this);
                    } else {
                        LogUtils.logInfo(TAG, "X5内核初始化失败，使用系统WebView");
                        startWebLoad(MediaPlayerActivity.this);
                    }
                }

                @Override
                public void onCoreInitFinished() {
                    LogUtils.logInfo(TAG, "onCoreInitFinished");
                }

                @Override
                public void onViewInitFinished(boolean b) {
                    // The result is posted to the UI thread and dropped if the activity has
                    // already been destroyed by then.
                    runOnUiThread(() -> {
                        if (!MediaPlayerActivity.this.isDestroyed()) {
                            handleCoreInit(b);
                        }
                    });
                }
            };
            QbSdk.initX5Environment(getApplicationContext(), cb);
        }
    }

    public static void startWebLoad(MediaPlayerActivity activity) {
        activity.setupWebView();
    }

    public static String getFilePath(MediaPlayerActivity activity) {
        return activity.filePath;
    }

    public static WebView getWebView(MediaPlayerActivity activity) {
        return activity.x5WebView;
    }

    // 转义单引号和反斜杠，使路径可安全放入 JS 单引号字符串
    private static String escapeJsString(String s) {
        return s.replace("\\", "\\\\").replace("'", "\\'");
    }

    public final void setupWebView() {
        // 启用 JS (播放器页面会使用 JS)
        x5WebView.getSettings().setJavaScriptEnabled(true);
        x5WebView.getSettings().setAllowFileAccess(true);
        x5WebView.getSettings().setMediaPlaybackRequiresUserGesture(false);

        // The client is set before the asset page is loaded, so onPageFinished sees that load.
        x5WebView.setWebViewClient(new WebViewClient() {

            private void loadVideoPage(String js) {
                getWebView(MediaPlayerActivity.this).loadUrl(js);
            }

            private void loadAudioPage(String js) {
                getWebView(MediaPlayerActivity.this).loadUrl(js);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // 页面加载完成后，将本地文件路径注入给页面并让页面加载
                MediaType type = detectMediaType(getFilePath(MediaPlayerActivity.this));
                String js;
                if (type == MediaType.VIDEO) {
                    js = "javascript:setSource('file://" + escapeJsString(getFilePath(MediaPlayerActivity.this)) + "', 'video')";
                    // The script is posted to the WebView's message queue rather than loaded
                    // inside the callback itself.
                    getWebView(MediaPlayerActivity.this).post(()-> loadVideoPage(js));
                } else if (type == MediaType.AUDIO) {
                    js = "javascript:setSource('file://" + escapeJsString(getFilePath(MediaPlayerActivity.this)) + "', 'audio')";
                    getWebView(MediaPlayerActivity.this).post(()-> loadAudioPage(js));
                } else {
                    ToastUtils.showShortToast(getString(R.string.tip_unsupport_file_type));
                }
            }
        });

        x5WebView.loadUrl("file:///android_asset/media_player.html");
    }


    /**
     * Matches on the lowercased suffix, checking the video list first. "Clip.MP4" gives VIDEO and
     * "song.m4a" gives AUDIO, while a null path, "notes.txt" or a name with no extension gives
     * UNKNOWN.
     */
    public static MediaType detectMediaType(String filePath) {
        if (filePath == null) return MediaType.UNKNOWN;
        String lower = filePath.toLowerCase();
        String[] videoExt = {".mp4", ".mov", ".mkv", ".webm", ".3gp", ".mpeg"};
        String[] audioExt = {".mp3", ".wav", ".aac", ".flac", ".ogg", ".m4a", ".amr", ".ape"};

        for (String ext : videoExt) if (lower.endsWith(ext)) return MediaType.VIDEO;
        for (String ext : audioExt) if (lower.endsWith(ext)) return MediaType.AUDIO;

        return MediaType.UNKNOWN;
    }

    public enum MediaType {
        VIDEO, AUDIO, UNKNOWN;

        /**
         * Returns a new array of all three constants on each call.
         */
        public static MediaType[] all() {
            return new MediaType[]{VIDEO,AUDIO,UNKNOWN};
        }
    }

    @Override
    public void onDestroy() {
        // 页面销毁时发 stop 指令（JS 函数）
        if (x5WebView != null) {
            // The stop call is sent while the WebView is still alive. Then loading is stopped,
            // history cleared, children removed and the view destroyed, all before
            // super.onDestroy.
            x5WebView.loadUrl("javascript:stopMedia()");
            x5WebView.stopLoading();
            x5WebView.clearHistory();
            x5WebView.removeAllViews();
            x5WebView.destroy();
        }
        super.onDestroy();
    }
}
