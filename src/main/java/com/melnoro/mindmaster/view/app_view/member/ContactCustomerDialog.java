/*
 * Shows a full-screen customer-contact dialog with a QR code image, a close icon and a confirm
 * button, and ignores further show() calls while one is up. show() checks and sets the static
 * SHOWING flag, and onDismiss clears it; setupWindow registers the fragment as the dialog's
 * dismiss listener. onAttach measures the screen, and onCreateView inflates the binding and calls
 * initListeners, which configures the window and posts a resize of the root view to the measured
 * size. Configuration changes repeat the measuring and resizing. Long-pressing the QR code saves a
 * copy of its image to the gallery on a background thread.
 */
package com.melnoro.mindmaster.view.app_view.member;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.melnoro.custom_view.ToastUtils;
import com.melnoro.edbase.thread_pool.ThreadPoolManager;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.databinding.DialogContactCustomerBinding;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDDialogFragment;
import com.melnoro.util.BitmapUtil;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.FileManage;
import com.melnoro.util.ImageUtils;

public class ContactCustomerDialog extends EDDialogFragment implements View.OnClickListener {
    /**
     * Static, so every instance shares it: it is true from a successful show() until dismissal,
     * and show() calls in between are dropped.
     */
    private static boolean SHOWING = false;
    DialogContactCustomerBinding binding;
    ContactListener contactListener;

    public ContactCustomerDialog() {
    }


    /**
     * Creates the dialog with an empty arguments bundle; the confirm callback is added afterwards
     * with setContactListener.
     */
    public static ContactCustomerDialog newInstance() {
        Bundle args = new Bundle();

        ContactCustomerDialog fragment = new ContactCustomerDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Callback for the confirm button, invoked just before the dialog dismisses.
     */
    public interface ContactListener {
        void onConfirm();
    }

    /**
     * 初始化界面功能和交互事项
     */
    public final void initListeners() {
        // Needs binding, so it runs from onCreateView after inflation; the window step quietly
        // does nothing if the dialog or its window is not available.
        setupWindow();
        updateRootLayout(AppConfig.getInstance().isPortrait());
        binding.ivClose.setOnClickListener(this);
        binding.tvIknow.setOnClickListener(this);
        binding.ivCustomerQrcode.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Decoding the drawable and writing files run on the shared thread pool, off the
                // UI thread.
                ThreadPoolManager.getThreadPoolExecutor().submit(new Runnable() {
                    @Override
                    public void run() {
                        // 将 drawable 转换为 Bitmap
                        Bitmap bitmap = BitmapUtil.decodeResourceBitmap(AppConfig.getApplication(), R.drawable.icon_customer_qrcode);
                        // The file name is the current time in milliseconds, so each long press
                        // writes a new file instead of overwriting.
                        String path = FileManage.getDcimPath() + System.currentTimeMillis() + ".png";
                        BitmapUtil.saveBitmapToFile(bitmap, path, 100);
                        // The toast appears only when the gallery insert reports success; a failed
                        // save shows nothing.
                        if (ImageUtils.saveImageToGallery(AppConfig.getApplication(), path)) {
                            ToastUtils.showShortToast(AppConfig.getApplication().getString(com.melnoro.edbean.R.string.tip_has_save_dcim));
                        }
                    }
                });
                // Returning false reports the long press as not consumed.
                return false;
            }
        });
    }


    /**
     * Returns this so the call can be chained after newInstance().
     */
    public ContactCustomerDialog setContactListener(ContactListener listener) {
        this.contactListener = listener;
        return this;
    }

    /**
     * 设置dialog为全屏展示方式
     */
    public final void setupWindow() {
        final Dialog dialog = getDialog();
        if (dialog == null)
            return;

        // Registering this fragment as dismiss listener sends every dismissal, including an
        // outside touch, through onDismiss, which clears SHOWING.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(this);

        final android.view.Window window = dialog.getWindow();
        if (window == null)
            return;

        // The window draws a transparent status bar, and the layout-fullscreen flag lets content
        // extend under it. The light-status-bar flag asks for dark icons on API 23 and up.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        window.setWindowAnimations(com.melnoro.mathjax.R.style.animation_btt);

        // Fills the screen, anchored to the bottom with no offset or margin, so the bottom-to-top
        // animation slides it in from below.
        final WindowManager.LayoutParams attr = window.getAttributes();
        attr.width = WindowManager.LayoutParams.MATCH_PARENT;
        attr.height = WindowManager.LayoutParams.MATCH_PARENT;
        attr.verticalMargin = 0;
        attr.horizontalMargin = 0;
        attr.x = 0; // 相对重心的水平偏移
        attr.y = 0; // 相对重心的垂直偏移
        attr.gravity = Gravity.BOTTOM;

        window.setAttributes(attr);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        window.setFormat(PixelFormat.TRANSLUCENT);

        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Check-and-set: it marks the flag as showing in every case and returns true only if it was
     * clear before. For example, the first call returns true, and a second call returns false
     * until resetShowing runs.
     */
    public boolean canShow() {
        boolean show = SHOWING;
        SHOWING = true;
        return !show;
    }

    /**
     * Posting defers the change until the root view can be laid out, then applies the last
     * measured screenWidth and screenHeight as explicit pixel sizes.
     */
    public final void updateRootLayout(boolean isPortrait) {
        // 使用post确保在UI线程执行
        binding.constraintRoot.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams params = binding.constraintRoot.getLayoutParams();
                // 设置宽高为屏幕尺寸
                params.width = screenWidth;
                params.height = screenHeight;
                // 更新布局
                binding.constraintRoot.setLayoutParams(params);
            }
        });
    }

    /**
     * Screen size in pixels, measured in onAttach and refreshed on configuration change; both stay
     * 0 before that.
     */
    int screenWidth, screenHeight;

    public final void updateScreenSize() {
        // 获取屏幕尺寸
        int currentWidth = DeviceInfoUtils.getScreenWidth(getContext());
        int currentHeight = DeviceInfoUtils.getScreenHeight(getContext());
        screenWidth = currentWidth;
        screenHeight = currentHeight;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // 获取屏幕尺寸
        updateScreenSize();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == binding.ivClose.getId()) {
            dismiss();
        } else if (v.getId() == binding.tvIknow.getId()) {
            if (contactListener != null) {
                contactListener.onConfirm();
            }
            dismiss();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // After a rotation the stored sizes are stale, so they are measured again and a fresh
        // resize is posted.
        super.onConfigurationChanged(newConfig);
        // 更新屏幕尺寸
        updateScreenSize();
        // 检测方向改变
        boolean isPortrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
        // 更新布局参数，确保根布局保持全屏尺寸
        updateRootLayout(isPortrait);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DialogContactCustomerBinding.inflate(inflater, container, false);
        initListeners();


        return binding.getRoot();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        resetShowing();
    }

    public void resetShowing() {
        SHOWING = false;
    }

    @Override
    public void show(@NonNull FragmentManager manager, String tag) {
        // A show() while SHOWING is true is silently ignored, and the flag stays set.
        if (canShow()) {
            super.show(manager, tag);
        }
    }


}
