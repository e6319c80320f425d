/*
 * Base fragment that gets its view from a subclass hook or a layout id, then runs the initViews,
 * initListeners and initData hooks in that order once the view exists. Subclasses share its
 * per-instance state: the orientation, a class-name page label, a visibility flag driven by
 * setUserVisibleHint, and the app view model fetched in onCreate. The page label goes to the
 * statistics calls on resume and pause. Helpers post work to one process-wide main-thread handler,
 * check the network, hide the keyboard, and show snackbars or start login through the host
 * activity.
 */
package com.melnoro.mindmaster.view.base;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.melnoro.custom_view.ToastUtils;
import com.melnoro.edbean.R;
import com.melnoro.mindmaster.flavor.adapters.UMData;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.custom_view.snackbar.TaskSnackbar;
import com.melnoro.util.Device;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.NetUtil;

import java.util.List;

/**
 * Permission results from permissionChecker arrive in onPermissionResult, which is empty here, so
 * a subclass must override it to react.
 */
public class EDBaseFragment extends Fragment implements EDPermissionChecker.PermissionReceiver{
    /**
     * Only stored and returned through setFragmentTag and getFragmentTag; nothing else in this
     * class reads it.
     */
    private String fragmentTag;
    public String fragmentName;
    private boolean isRemoveState;
    /**
     * True in portrait; set in onCreate and refreshed in onConfigurationChanged.
     */
    protected boolean verticalScreen;
    protected View rootView;
    protected EDAppViewModel appViewModel;
    protected final BaseActivityMiddleWare middleWare = new BaseActivityMiddleWare();
    /**
     * Built in the field initializer with this fragment's lifecycle and this fragment as the
     * receiver.
     */
    public final EDPermissionChecker permissionChecker = new EDPermissionChecker(getLifecycle(), this);

    /**
     * Set true by onBecomeVisible and false by onInvisibleToUser; an override of onInvisibleToUser
     * that skips super leaves it true.
     */
    protected boolean isVisible;

    private boolean isMainThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Preference order is a view from createContentView, then the layout id, then the Fragment
        // default; rootView is set only in the first two cases.
        View view = createContentView(inflater, container, savedInstanceState);
        if (view != null) {
            this.rootView = view;
            return view;
        }
        if (getLayoutResId() != 0) {
            this.rootView = inflater.inflate(getLayoutResId(), container, false);
            return this.rootView;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Returns null so onCreateView falls through to getLayoutResId; override it to build the view
     * in code.
     */
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /**
     * Zero means no layout, so onCreateView falls back to the base Fragment behaviour.
     */
    public int getLayoutResId() {
        return 0;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The hooks run after the view exists, so they may look up children of view or rootView;
        // initData comes last, after listeners are attached.
        initViews();
        initListeners();
        initData();
    }

    public void initViews() {}

    public void initListeners() {}

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    public void onVisibleToUser() {}

    public void onInvisibleToUser() {
        isVisible = false;
    }

    public void showError(String str) {
        ToastUtils.showShortToast(str);
    }

    /**
     * isVisible is set before onVisibleToUser runs, so the hook already sees the fragment as
     * visible.
     */
    public void onBecomeVisible() {
        isVisible = true;
        this.onVisibleToUser();
    }

    public void onFragmentCreated() {}

    public void initData() {}


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        verticalScreen = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        fragmentName = getClass().getName();
        // A retained instance keeps fields such as appViewModel across configuration changes and
        // does not run onCreate again, so verticalScreen is also updated in
        // onConfigurationChanged.
        setRetainInstance(true);
        // getActivity is non-null here because onCreate follows onAttach.
        appViewModel = AppConfig.getInstance().getAppViewModelForActivity(getActivity());
        onFragmentCreated();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // fragmentName is checked again because setUserVisibleHint may run before onCreate;
        // onResume and onPause report the same name.
        if(fragmentName == null){
            fragmentName =getClass().getName();
        }
        StatisticsAppEvent.setUmengCustomId(fragmentName);
    }

    @Override
    public void onPause() {
        super.onPause();
        if(fragmentName == null){
            fragmentName = getClass().getName();
        }
        UMData.onPageEnd(fragmentName);
    }

    public void updateScreenLayout(@NonNull Configuration configuration){
        int screenWidthDp = getResources().getConfiguration().screenWidthDp;
        // Multi mode needs the activity out of picture-in-picture; width comes from the current
        // resources and orientation from the argument. Examples: another device at 720dp gives
        // true, a Huawei device in landscape at 400dp gives true, a Huawei device in portrait at
        // 400dp gives false.
        boolean isAppMultiMode = !isInPictureInPictureMode2() && (Device.getInstance().isHuawei() ? configuration.orientation != Configuration.ORIENTATION_PORTRAIT || screenWidthDp >= 600 : screenWidthDp >= 600);
        // Stored on the shared Device instance, so the flag is process-wide, not per fragment.
        Device.getInstance().setAppMultiMode(isAppMultiMode);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.verticalScreen = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
        updateScreenLayout(newConfig);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(fragmentName == null){
            fragmentName = getClass().getName();
        }
        // The hint is read back from the superclass after it is set, then passed to the visible or
        // invisible hook.
        if (getUserVisibleHint()) {
            onBecomeVisible();
        } else {
            this.onInvisibleToUser();
        }
    }

    /**
     * @return 判断是否处于画中画模式，低于 API 24 时返回 false
     * */
    public boolean isInPictureInPictureMode2(){
        // requireActivity throws when the fragment is detached, so callers such as
        // updateScreenLayout must run while it is attached.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? requireActivity().isInPictureInPictureMode() : false;
    }

    public final void runOnMainThread(Runnable runnable){
        // On the main thread the runnable finishes before this method returns; on any other thread
        // it is queued and runs later.
        if(isMainThread()){
            runnable.run();
        }else{
            HandlerInstance.getMainHandler().post(runnable);
        }
    }

    public boolean checkNetwork(){
        if(getContext() != null && !NetUtil.isNetworkAvailable(getContext())){
            ToastUtils.showToast(getContext(), getString(R.string.tip_net_cannot_use), false);
            return false;
        }
        return true;
    }

    public int getLoginType(){
        return LoginConst.getInstance().getUserId();
    }

    public static class HandlerInstance {
        /**
         * One handler shared by every caller in the process, created when HandlerInstance is first
         * used.
         */
        private static final Handler mainHandler = createHandler(Looper.getMainLooper());

        public static Handler getMainHandler() {
            return mainHandler;
        }

        public static Handler createHandler(@NonNull Looper looper) {
            // From API 28 the handler is asynchronous, so synchronous barriers such as those used
            // during layout do not hold back its messages.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return Handler.createAsync(looper);
            }
            return new Handler(looper);
        }

        private HandlerInstance() {}
    }

    public final void runOnMainThreadDelayed(Runnable runnable, int delay) {
        // Always posts, even from the main thread; delay is in milliseconds.
        HandlerInstance.getMainHandler().postDelayed(runnable, delay);
    }

    public EDAppViewModel getAppViewModel() {
        return this.appViewModel;
    }

    public interface TaskCallbacks {}

    public void setFragmentTag(String str) {
        this.fragmentTag = str;
    }

    public void setRemoveState(boolean remove) {
        this.isRemoveState = remove;
    }

    public void showMessage2(String str) {
        ToastUtils.showShortToast(str);
    }

    public void showFinishTaskSnackbar(View view) {
        TaskSnackbar.make(view, getString(R.string.tip_finish_task_tip), 0)
                .setScreenMode(DeviceInfoUtils.getScreenMode(getContext())).show();
    }

    public void showAnchoredView(View view, int i) {
        if (getActivity() == null) {
            return;
        }
        middleWare.showTaskFinishSnackbar(requireActivity(), view, i);
    }

    public Context getAppContext() {
        return AppConfig.getApplication();
    }

    public void initFragmentName() {
        if (this.fragmentName == null) {
            this.fragmentName = getClass().getName();
        }
    }

    public void launchLogin() {
        if (getActivity() == null) {
            return;
        }
        // The host must be an EDBaseActivity, because its LoginLauncher receives the login result;
        // the cast fails for any other activity.
        AppConfigMiddleWare.launchOneKeyLoginFromFragment(this, ((EDBaseActivity) requireActivity()).LoginLauncher);
    }

    public int getConfigValue(int i) {
        return AppConfig.getColor(i);
    }

    public String getFragmentTag() {
        return this.fragmentTag;
    }

    public boolean isRemoveState() {
        return this.isRemoveState;
    }

    public void hideSoftInput() {
        if (getActivity() == null) {
            return;
        }
        View currentFocus = getActivity().getCurrentFocus();
        // The keyboard is hidden by window token, so a focused view attached to a window is
        // required.
        if (currentFocus != null && currentFocus.getWindowToken() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 2);
            }
        }
    }

    @Nullable
    @Override
    public Context getContext() {
        Context context = super.getContext();
        // While detached this returns AppConfig.getApplication() instead of the super value, so
        // helpers such as checkNetwork and showFinishTaskSnackbar still get a context.
        return (context == null) ? AppConfig.getApplication() : context;
    }

    @Override
    public void onPermissionResult(String permission, boolean isGrandAll, List<String> grantedList, List<String> deniedList) { }
}
