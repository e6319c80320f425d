/*
 * Base dialog fragment whose view comes from getLayoutId or, when that is 0, from createView.
 * After the view is created it makes the window background transparent, optionally applies
 * immersion-bar styling, then calls initEvents, initViews and initData; initParams runs earlier,
 * in onCreate. onStart sizes the root view from getDialogWidth and getDialogHeight, or dismisses
 * instead when the window cannot be added. show and dismiss both allow state loss, and a shared
 * main-thread handler backs runOnMainThread.
 */
package com.melnoro.mindmaster.view.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.melnoro.custom_view.ToastUtils;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.Device;
import com.melnoro.util.DeviceInfoUtils;
import com.gyf.immersionbar.ImmersionBar;

import java.lang.reflect.Field;

/**
 * 基础弹窗DialogFragment
 */
public abstract class EDBaseDialogFragment extends DialogFragment {
    /**
     * 根视图
     */
    protected View rootView;

    protected BaseActivityMiddleWare middleWare = new BaseActivityMiddleWare();

    public static Handler newMainHandler(Looper looper) {
        return createMainHandler(looper);
    }

    /**
     * From API 28 the handler is asynchronous, so its messages are not held back by
     * synchronization barriers; older versions get a plain handler.
     */
    public static Handler createMainHandler(Looper looper) {

        Handler handler;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            handler = android.os.Handler.createAsync(looper);
        } else {
            handler = new Handler(looper);
        }
        return handler;
    }

    public final boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Set before the hooks run, so the layout's own background defines the dialog's visible
        // shape.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//设置背景透明
        super.onViewCreated(view, savedInstanceState);
        if (needImmersionBar()){
            initImmersionBar();
        }
        initEvents();
        initViews();
        initData();
    }

    public abstract int getDialogWidth();

    public int getDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void show(FragmentManager fm, String tag) {
        try {
            // Both private DialogFragment flags are reset to false by reflection before the
            // fragment is added; if a field is missing or inaccessible, the exception is printed
            // and the fragment is still added.
            Field fDismissed = DialogFragment.class.getDeclaredField("mDismissed");
            fDismissed.setAccessible(true);
            fDismissed.set(this, false);
            Field fShownByMe = DialogFragment.class.getDeclaredField("mShownByMe");
            fShownByMe.setAccessible(true);
            fShownByMe.set(this, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(this, tag);
        // Allowing state loss means showing after the host has saved its state does not throw,
        // though the transaction can be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 初始化控件
     */
    public void initViews() {

    }

    /**
     * 初始化数据
     */
    public void initData() {
    }

    /**
     * 初始化参数
     */
    public void initParams() {

    }

    /**
     * 显示Toast提示
     *
     * @param msg 提示消息内容
     */
    public void showToast(String msg) {
        ToastUtils.showShortToast(msg);
    }

    /**
     * 初始化事件
     */
    public void initEvents() {

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParams();
    }

    /**
     * 获取布局id， 如果需要完全自定义，请在createView中返回
     */
    public int getLayoutId() {
        return 0;
    }

    /**
     * 创建布局view。 如果是完全自定义并且布局id是0时候调用
     */
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Final, so subclasses supply content only through getLayoutId or createView; a 0 id with
        // a null view throws IllegalArgumentException.
        if (getLayoutId() == 0) {
            View customView = createView(inflater, container, savedInstanceState);
            if (customView == null) {
                throw new IllegalArgumentException("layout id is 0");
            } else {
                rootView = customView;
                return customView;
            }
        } else {
            rootView = inflater.inflate(getLayoutId(), container, false);
            return rootView;
        }
    }

    @Override
    public void onStart() {
       // A BadTokenException from super.onStart, raised when the dialog window cannot be added,
       // dismisses the dialog and skips sizing.
       try {
           super.onStart();
       }catch (WindowManager.BadTokenException e){
           dismissAllowingStateLoss();
           return;
       }
        // A width of 0 means no sizing. Otherwise both width and height are written, replacing any
        // values from the layout: a width of 800 with the default height gives 800 by
        // WRAP_CONTENT.
        if (getDialogWidth() != 0) {
            ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
            if (layoutParams == null) {
                rootView.setLayoutParams(new ViewGroup.LayoutParams(getDialogWidth(), getDialogHeight()));
            } else {
                layoutParams.width = getDialogWidth();
                layoutParams.height = getDialogHeight();
                rootView.setLayoutParams(layoutParams);
            }
        }
    }

    public void runOnMainThread(Runnable command) {
        if (isMainThread()) {
            command.run();
        } else {
            // Off the main thread the command is posted and runs later, so callers cannot rely on
            // it having run when this returns.
            getMainHandler().post(command);
        }
    }

    /**
     * Holder idiom: the handler is built on first access to this class, and JVM class
     * initialization makes that happen once, even across threads.
     */
    public static class MainHandlerHolder {
        public static Handler mainHandler = newMainHandler(Looper.getMainLooper());

        private MainHandlerHolder() {
        }
    }

    public final Handler getMainHandler() {
        return MainHandlerHolder.mainHandler;
    }

    private static final Object mLock = new Object();

    @Override
    public void dismiss() {
        // Every dismiss goes through dismissAllowingStateLoss, and any exception it throws is
        // swallowed.
        try {
            dismissAllowingStateLoss();
        } catch (Exception e) {

        }
    }

    public int getMaxWidth() {
        // In tablet mode the result is 556dp, unless that exceeds the shorter screen side. At
        // density 2, 556dp is 1112 px; on a 1600x1000 px screen the shorter side, 1000, is
        // smaller, so the result is 1000 minus 48dp (96 px) = 904. Outside tablet mode it returns
        // 0, the same value onStart treats as no sizing.
        if (Device.getInstance().isTabletMode()) {
            int screenWidth = DeviceInfoUtils.getScreenWidth(requireContext());
            int screenHeight = DeviceInfoUtils.getScreenHeight(requireContext());
            int minWidth = Math.min(screenWidth, screenHeight);
            int definedMaxWidth = DensityUtil.dp2px(requireContext(), 556);
            return definedMaxWidth > minWidth ? minWidth - DensityUtil.dp2px(requireContext(), 24 * 2) : definedMaxWidth;
        } else {
            return 0;
        }
    }

    public void initImmersionBar() {
        ImmersionBar.with(this)
                .init();
    }

    /**
     * Defaults to false, so initImmersionBar runs only for subclasses that override this.
     */
    public boolean needImmersionBar() {
        return false;
    }
}
