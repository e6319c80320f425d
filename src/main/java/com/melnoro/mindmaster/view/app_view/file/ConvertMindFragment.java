/*
 * Imports a local file while a dialog shows progress, then turns the parsed result into a map
 * entry. Once the view exists, the import presenter runs with a progress listener. Each listener
 * callback posts a coded message to MyHandler, which moves the progress bar, switches to retry
 * views, or on completion calls startConvert. startConvert builds and records the entry on a pool
 * thread, then dismisses the dialog from the main thread. The file path and parent id must be set
 * before the view is created, because the first import reads them there.
 */
package com.melnoro.mindmaster.view.app_view.file;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melnoro.edbase.thread_pool.ThreadPoolManager;
import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.ednet.okhttp.ProgressRequestListener;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.biz.cloudfile.ImportLocalFileProcessor;
import com.melnoro.mindmaster.presenter.ImportPresenter;
import com.melnoro.mindmaster.presenter.ImportPresenterImpl;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseDialogFragment;
import com.melnoro.util.DeviceInfoUtils;

import java.lang.ref.WeakReference;

public class ConvertMindFragment extends EDBaseDialogFragment {
    private ImportPresenter importPresenter;

    private TextView tv_load_cancel, tv_convert_tip, tv_load_again, tv_convert_mind;

    private LinearLayout ll_convert_mind;
    private ProgressBar progressBar_convert_mind;

    private ProgressRequestListener convertMindListener;
    /**
     * Set by the constructor; the listener sends it as arg1 of the completion message, and the
     * handler passes it back into startConvert.
     */
    int cloudType;

    private int screenWidth;

    /**
     * Eighty percent of the screen width, capped at 1000: a 1080 screen gives 864, a 1600 screen
     * gives 1280 and is capped to 1000. screenWidth stays 0 until onAttach runs.
     */
    @Override
    public int getDialogWidth() {
        return Math.min(1000, (int) (screenWidth * 0.8f));
    }

    private String parseFilePath;
    private int parentId;

    public ConvertMindFragment(int convertType) {
        this.cloudType = convertType;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_convert_mind;
    }

    /**
     * Building the import object reads the parsed file, so it runs on the thread pool instead of
     * the handler's thread.
     */
    public final void startConvert(String parseFilePath, int parentId, int cloudType) {
        ThreadPoolManager.submit(new Runnable() {
            @Override
            public void run() {
                CloudMapFileVO cloudMapFileVO = ImportLocalFileProcessor.buildImportVOFromFile(
                        parseFilePath,
                        parentId,
                        cloudType
                );
                // A null result skips recording, but the dialog is still closed below.
                if (cloudMapFileVO != null) {
                    //设置打开方式
                    cloudMapFileVO.setOpenType(CloudMapFileVO.OpenType_Import);
                    ImportLocalFileProcessor.recordAndNotifyImport(cloudMapFileVO);
                }
                // Dismissal must happen on the main thread, so it is posted back rather than
                // called from the pool thread.
                runOnMainThread(this::closeDialog);
            }

            private void closeDialog() {
                ConvertMindFragment.this.dismiss();
            }
        });
    }

    public void setParseFilePath(String parseFilePath) {
        this.parseFilePath = parseFilePath;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public final void updateProgress(int percent, String text) {
        // Skips the update when the fragment is not resumed, because progress messages can arrive
        // after the dialog has been paused or closed.
        if (!isResumed()) {
            return;
        }
        progressBar_convert_mind.setProgress(percent);
        tv_convert_mind.setText(text);
    }

    /**
     * Turns the progress layout into the retry layout: the bar resets to 0 and hides, and the
     * cancel, retry and tip views appear.
     */
    public final void showRetryViews() {
        if (!isResumed()) {
            return;
        }
        progressBar_convert_mind.setProgress(0);
        tv_load_cancel.setVisibility(View.VISIBLE);
        tv_load_again.setVisibility(View.VISIBLE);
        tv_convert_tip.setVisibility(View.VISIBLE);
        progressBar_convert_mind.setVisibility(View.GONE);
        tv_convert_mind.setVisibility(View.GONE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.screenWidth = DeviceInfoUtils.getScreenWidth(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, androidx.appcompat.R.style.Theme_AppCompat_Dialog);
        // The handler and listener are built here so that both exist before onViewCreated starts
        // the first import with the listener.
        handler = new MyHandler(this);
        importPresenter = new ImportPresenterImpl();
        convertMindListener = new ProgressRequestListener() {
            @Override
            public void onUploadProgressDetailed(long bytesWritten, long contentLength, boolean done, String parseSavePath, int parentId) {
                Message message = handler.obtainMessage();

                // Completion carries what is needed to convert: the save path in obj, the cloud
                // type in arg1 and the parent id in arg2, which is also set for progress messages.
                if (done == true) {
                    message.what = 4;
                    message.arg1 = cloudType;
                    message.obj = parseSavePath;
                } else {
                    // Parsing progress jumps to a fixed step, 1 when the content length is unknown
                    // or zero and 60 otherwise, instead of a ratio of bytes.
                    if (contentLength <= 0) {
                        message.arg1 = 1;
                    } else {
                        message.arg1 = 60;
                    }
                    message.what = 3;
                }
                message.arg2 = parentId;
                handler.sendMessage(message);
            }

            @Override
            public void onFinished() {
                Message message = handler.obtainMessage();
                message.what = 0;
                handler.sendMessage(message);
            }

            @Override
            public void onUploadProgress(long progress, long max, boolean done, String message) {
                Message msg = handler.obtainMessage();
                if (done == true) {
                    msg.what = 2;
                } else {
                    // Upload progress is reported as a fixed 40 percent; the real byte counts are
                    // not used.
                    msg.arg1 = 40;
                    msg.what = 1;
                }
                handler.sendMessage(msg);
            }
        };
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    public final void applyDialogWindow() {
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().getWindow().setWindowAnimations(R.style.DialogOutAndInStyle);
        }
    }

    public static class MyHandler extends Handler {
        /**
         * Held weakly so that pending messages do not keep a closed fragment alive.
         */
        WeakReference<ConvertMindFragment> activityWeakReference;

        public MyHandler(ConvertMindFragment loadFileDialogFragment) {
            activityWeakReference = new WeakReference<>(loadFileDialogFragment);
        }

        @Override
        public void dispatchMessage(@NonNull Message msg) {
            // The default dispatch runs first; the switch below then maps each message code to a
            // dialog update.
            super.dispatchMessage(msg);
            String prompt;
            switch (msg.what) {
                // Codes: 0 shows retry views, 1 and 3 set the progress from arg1, 2 sets 40, and 4
                // sets 100 and starts the conversion.
                case 0:
                    activityWeakReference.get().showRetryViews();
                    break;
                case 1:
                    // Negative values are raised to 0 before they reach the progress bar.
                    int progress = Math.max(msg.arg1, 0);
                    prompt = AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_convert_now);
                    activityWeakReference.get().updateProgress(progress, prompt);
                    break;
                case 3:
                    progress = Math.max(msg.arg1, 0);
                    prompt = AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_convert_now);
                    activityWeakReference.get().updateProgress(progress, prompt);
                    break;
                case 2:
                    prompt = AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_convert_now);
                    activityWeakReference.get().updateProgress(40, prompt);
                    break;
                case 4:
                    prompt = AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_convert_success);
                    activityWeakReference.get().updateProgress(100, prompt);
                    // Codes sent without obj (0 to 3) never reach this cast; only the completion
                    // message sets the path.
                    activityWeakReference.get().startConvert((String) msg.obj, msg.arg2, msg.arg1);
                    break;
            }
        }
    }

    private MyHandler handler;

    @Override
    public void onStart() {
        super.onStart();
        applyDialogWindow();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ll_convert_mind = rootView.findViewById(R.id.ll_convert_mind);
        tv_convert_tip = rootView.findViewById(R.id.tv_convert_tip);
        tv_load_cancel = rootView.findViewById(R.id.tv_load_cancel);
        tv_load_again = rootView.findViewById(R.id.tv_load_again);

        progressBar_convert_mind = rootView.findViewById(R.id.progressBar_convert_mind);
        tv_convert_mind = rootView.findViewById(R.id.tv_convert_mind);
        // Starts with the converting tip, the same text the progress messages show.
        tv_convert_mind.setText(getString(com.melnoro.edbean.R.string.tip_convert_now));

        // Progress values from the handler are percentages, so the bar runs from 0 to 100.
        progressBar_convert_mind.setMax(100);

        tv_load_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConvertMindFragment.this.dismiss();
            }
        });
        tv_load_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reverses showRetryViews before the retry, so the progress views are back in
                // place when new messages arrive.
                tv_load_cancel.setVisibility(View.GONE);
                tv_load_again.setVisibility(View.GONE);
                tv_convert_tip.setVisibility(View.GONE);
                progressBar_convert_mind.setVisibility(View.VISIBLE);
                tv_convert_mind.setVisibility(View.VISIBLE);
                // A retry reuses the stored path, parent id and the same listener, so its messages
                // go to the same handler.
                importPresenter.importFile(LoginConst.getInstance().getUserId(), LoginConst.getInstance().getToken(), parseFilePath, parentId, convertMindListener);
            }
        });
        // The first import starts as soon as the views exist, using the path and parent id set
        // through the setters before this point.
        importPresenter.importFile(LoginConst.getInstance().getUserId(), LoginConst.getInstance().getToken(), parseFilePath, parentId, convertMindListener);
    }
}
