/*
 * Base dialog fragment that tracks whether show ran and forwards dismiss events to an optional
 * listener. show reopens this instance by clearing two private DialogFragment flags through
 * reflection before adding it in a transaction. dismiss acts only after such a show, or after the
 * saved state of a shown dialog is restored. Subclasses get initData during onCreate, before any
 * view exists, and initViews then initListeners once the view is created.
 */
package com.melnoro.mindmaster.view.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.lang.reflect.Field;

/**
 * isShow records whether show ran, and is kept in the saved state, so dismiss does nothing until
 * this dialog has been shown through it.
 */
public abstract class EDDialogFragment extends DialogFragment{

    private static final Object mLock = new Object();
    boolean isShow;
    protected BaseActivityMiddleWare middleWare=new BaseActivityMiddleWare();
    protected DialogInterface.OnDismissListener dismissListener;

    public static Handler createMainHandler(@NonNull Looper looper){
        return createHandler(looper);
    }

    public static Handler createHandler(@NonNull Looper looper) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Handler.createAsync(looper);
        }
        return new Handler(looper);
    }


    public static class MainHandlerHolder{
        /**
         * Created when MainHandlerHolder is first used and shared by every instance; on API 28 and
         * later the handler is asynchronous.
         */
        public static Handler mainHandler = createMainHandler(Looper.getMainLooper());

        private MainHandlerHolder() {}
    }

    private Handler getMainHandler(){
        return MainHandlerHolder.mainHandler;
    }

    private boolean isMainThread(){
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }


    public void initViews(){}

    public void initListeners(){}

    public void initData(){}

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog re-created by the system was shown before, so dismiss must still close it.
        if (savedInstanceState != null) {
            isShow = savedInstanceState.getBoolean("isShow");
        }
        // Runs before the dialog's view exists, unlike in EDBaseFragment, so it must not touch
        // views.
        initData();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key that onCreate reads back.
        outState.putBoolean("isShow", isShow);
    }

    public void runOnMainThread(Runnable runnable) {
        if(isMainThread()){
            runnable.run();
        }else{
            getMainHandler().post(runnable);
        }
    }

    @Override
    public void dismiss() {
        // dismissAllowingStateLoss lets the dialog close even after the host state was saved; a
        // second call does nothing because isShow is cleared.
        if(isShow){
            dismissAllowingStateLoss();
            isShow=false;
        }
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // 通过反射在当前 DialogFragment 实例上重置 mDismissed 与 mShownByMe
        try {
            final Class<DialogFragment> superClass = DialogFragment.class;
            Object contentConstructor = this;

            // The lookups use the declared field names of the library DialogFragment; if either is
            // absent, the exception is printed and show still adds the fragment.
            Field mDismissed = superClass.getDeclaredField("mDismissed");
            mDismissed.setAccessible(true);
            mDismissed.set(contentConstructor, false);

            Field mShownByMe = superClass.getDeclaredField("mShownByMe");
            mShownByMe.setAccessible(true);
            mShownByMe.set(contentConstructor, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // commit, not commitAllowingStateLoss, so calling show after the manager has saved its
        // state throws.
        ft.commit();
        // Set only after the commit is scheduled; this is what lets dismiss act.
        isShow = true;
    }

    public void setDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.dismissListener = onDismissListener;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            Dialog dialog = getDialog();
            // Registering this fragment again as the dialog's dismiss listener makes onDismiss,
            // and so dismissListener, run when the dialog itself closes.
            dialog.setOnDismissListener(this);
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // super.onDismiss runs first, so the base class finishes its own dismissal before the
        // listener is told.
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        initListeners();
    }
}
