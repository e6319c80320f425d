/*
 * Flutter fragment that shows a cached engine and acts as the native container for that engine's
 * method channel. When Flutter configures the engine, the fragment looks up the engine's binding
 * and attaches itself to the method channel; on destroy it detaches and releases the binding.
 * onAttach restores the engine's cache entry if it has gone missing. The fragment also runs a
 * poster import flow: a bus event opens the system file picker, and the chosen file's path is
 * checked and sent back to Dart as the reply to a call the method channel has cached. The show and
 * hide methods pass straight through to ViewMessageHelper.
 */
package com.melnoro.mindmaster.view.flutter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.melnoro.custom_view.ToastUtils;
import com.melnoro.edbean.R;
import com.melnoro.eddata2.util.SupportFileType;
import com.melnoro.mindmaster.biz.base.ViewMessageHelper;
import com.melnoro.mindmaster.biz.subscription.SubscriptionUtils;
import com.melnoro.mindmaster.view.app_view.show_file.aigc.GeneratedTextViewModel;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.IOnBackEventListener;
import com.melnoro.util.FileManage;
import com.melnoro.util.LogUtils;
import com.example.livedata_bus.LiveDataBus;

import io.flutter.embedding.android.FlutterFragment;
import io.flutter.embedding.android.RenderMode;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;

import java.io.File;
import java.util.HashMap;

public class EDFlutterFragment extends FlutterFragment implements IEDFlutterContainer {
    /**
     * Set in configureFlutterEngine and cleared in onDestroy; the picker callback and
     * pushInitialRoute read it.
     */
    private EDFlutterEngineBinding engineBinding;

    private IOnBackEventListener onBackEventListener;
    /**
     * Set by EDFlutterHelper to the engine name; only a fragment whose tag equals
     * ROUTE_POSTER_HOME reacts to the import event.
     */
    String fragmentTag;
    GeneratedTextViewModel generatedTextViewModel;
    /**
     * Registered in a field initializer because AndroidX requires registration before the fragment
     * is created; registering later, e.g. from a click handler, throws.
     */
    ActivityResultLauncher<Uri> selectFileConvertPosterLauncher =
            registerForActivityResult(new SelectFileConvertPosterContract(), new ActivityResultCallback<Uri>() {
                @Override
                public void onActivityResult(Uri result) {
                    // 处理选中文件的URI
                    String path = null;
                    try {
                        if (null != result) {
                            // Resolves the content Uri to a file path; a null Uri leaves path
                            // null.
                            path = FileManage.getPathFromUri(getActivity(), result, false);
                        }
                        // Unsupported file types show a toast and clear the method channel's
                        // cached result without replying. A cancelled picker or an unresolved path
                        // clears the cached result in the same way.
                        if (!TextUtils.isEmpty(path) && !SupportFileType.isSupportImportPoster(path)) {
                            ToastUtils.showShortToast(AppConfig.getLocalizedString(R.string.tip_import_not_support));
                            getEngineBinding(EDFlutterFragment.this).getMethodChannel().clearCacheResult();
                            return;
                        }

                        if (path == null) {
                            getEngineBinding(EDFlutterFragment.this).getMethodChannel().clearCacheResult();
                            return;
                        }

                        //文件大小 <= 10M不限制，>10M判断付费权限
                        if (FileManage.getFileSize(new File(path)) > 10485760L) {
                            // When the check fails, the handler ends here with no reply sent to
                            // Dart.
                            if (SubscriptionUtils.checkFeatureOrShowUpgrade(80, getChildFragmentManager())) {
                                //权限通过
                            } else {
                                return;
                            }
                        }
                        // Dart receives the resolved local path under the key "url".
                        HashMap<String, Object> resultMap = new HashMap<>();
                        resultMap.put("url", path);

                        getEngineBinding(EDFlutterFragment.this).getMethodChannel().replyResult(resultMap);
                    } catch (Exception exception) {
                        // Any failure is published on the exception bus and printed, and the
                        // cached call is cleared without a reply.
                        LiveDataBus.getInstance().with("bus_key_exception", Exception.class).postValue(exception);
                        exception.printStackTrace();
                        getEngineBinding(EDFlutterFragment.this).getMethodChannel().clearCacheResult();
                    }
                }
            });

    public static EDFlutterEngineBinding getEngineBinding(EDFlutterFragment flutterFragment) {
        return flutterFragment.engineBinding;
    }

    /**
     * 显示网络异常还是错误信息
     *
     * @param msg
     */
    @Override
    public void showError(String msg) {
        ViewMessageHelper.showToast(this, msg);
    }

    public final void observeImportEvents() {
        // The ViewModel is scoped to the host activity, so it is shared with other fragments of
        // the same activity.
        generatedTextViewModel = new ViewModelProvider(requireActivity()).get(GeneratedTextViewModel.class);
        //"导入文件转为海报"
        LiveDataBus.getInstance().with("bus_key_import_file_convert_poster", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (!EDFlutterHelper.ROUTE_POSTER_HOME.equals(fragmentTag)) {
                    return;
                }

                // The contract ignores its input, so null is passed.
                selectFileConvertPosterLauncher.launch(null);

            }
        });

    }

    public EDFlutterFragment() {
        LogUtils.logInfo("flutter", "EDFlutterHelper construct:" + this);
    }

    /**
     * Pushes the fragment's initial route onto the bound engine's navigator. It does nothing
     * before configureFlutterEngine or after release, when the binding or its navigation channel
     * is missing.
     */
    public void pushInitialRoute() {
        if (engineBinding != null && engineBinding.getNavigationChannel() != null) {
            engineBinding.getNavigationChannel().pushRoute("" + getInitialRoute());
        }
    }

    public void setFragmentTag(String fragmentTag) {
        this.fragmentTag = fragmentTag;
    }

    /**
     * 显示提示信息
     *
     * @param msg String
     */
    @Override
    public void showMessage(String msg) {
        ViewMessageHelper.showErrorText(this, msg);
    }

    public EDFlutterFragment withOnBackEventListener(IOnBackEventListener onBackEventListener) {
        this.onBackEventListener = onBackEventListener;
        return this;
    }

    @Override
    public void configureFlutterEngine(@NonNull FlutterEngine engine) {
        super.configureFlutterEngine(engine);

        // The engine reaches this fragment through createOrReuseEngine, which registers its
        // binding. attachContainer hands this fragment to the method channel, and onDestroy undoes
        // that with detachContainer.
        engineBinding = EDFlutterEngineBinding.getBindingForEngine(engine);
        engineBinding.getMethodChannel().attachContainer(this);

        if (engine.getAccessibilityChannel() != null) {
            // 屏蔽Flutter无障碍服务实现
            engine.getAccessibilityChannel().onAndroidAccessibilityDisabled();
        }
    }


    @Override
    public RenderMode getRenderMode() {
        // 使用TextureView模式
        return RenderMode.texture;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // engineBinding is only set by configureFlutterEngine, which runs inside super.onAttach.
        // So this block does nothing on a first attach and only acts when an instance that still
        // holds a binding is attached again.
        if (engineBinding != null) {
            LogUtils.logInfo("flutter"
                    , "EDFlutterHelper engineBinding=" + engineBinding);
            // super.onAttach looks the engine up in FlutterEngineCache by name, so a missing entry
            // is restored before that call.
            if (FlutterEngineCache.getInstance().get(engineBinding.getEngineName()) == null) {
                if (engineBinding.getEngine() != null) {
                    // 复用已有engine
                    FlutterEngineCache.getInstance().put(engineBinding.getEngineName(), engineBinding.getEngine());
                } else {
                    // A released binding has no engine, so a new engine is started from the stored
                    // name, route and entry point, and the fresh binding replaces the old one.
                    FlutterEngine engine = EDFlutterEngineBinding.createOrReuseEngine(engineBinding.getEngineName(), engineBinding.getRouterPath(), engineBinding.getDartEntryPoint());
                    engineBinding = EDFlutterEngineBinding.getBindingForEngine(engine);
                }
            }
        }


        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Observation starts in onCreate, so it happens once per fragment instance.
        observeImportEvents();
    }

    @Override
    public void onDestroy() {
        LogUtils.logInfo("flutter", "EDFlutterHelper onDestroy:" + this);
        // 移除绑定关系
        if (this.engineBinding != null) {
            if (this.engineBinding.getMethodChannel() != null) {
                // Detaching comes before release because release returns early for default
                // engines; detaching is what stops a long-lived default channel from keeping this
                // destroyed fragment as its container.
                this.engineBinding.getMethodChannel().detachContainer(this);
            }
            this.engineBinding.release();
        }
        // Cleared even when release kept a default engine, so this instance no longer reaches the
        // binding.
        this.engineBinding = null;

        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Back presses go only to the listener; with no listener set nothing happens, since super
        // is not called.
        if (onBackEventListener != null) {
            onBackEventListener.onBackPressed();
        }
    }

    /**
     * 显示提示信息
     *
     * @param msgId int
     */
    @Override
    public void showMessageRes(int msgId) {
        ViewMessageHelper.showToastRes(this, msgId);
    }

    /**
     * 隐藏加载动画
     */
    @Override
    public void hideLoading() {
        ViewMessageHelper.hideLoading(this);
    }

    /**
     * 显示加载动画
     */
    @Override
    public void showLoading() {
        ViewMessageHelper.showLoading(this);
    }

    /**
     * This override is what the Flutter delegate reads, so it answers true regardless of the
     * shouldAttachEngineToActivity(false) flag that EDFlutterHelper passes to the fragment
     * builders.
     */
    @Override
    public boolean shouldAttachEngineToActivity() {
        return true;
    }

    /**
     * Opens the system picker for any openable file of any MIME type; the Uri input is unused.
     */
    public class SelectFileConvertPosterContract extends ActivityResultContract<Uri, Uri> {
        @NonNull
        @Override
        public Intent createIntent(@NonNull Context context, Uri input) {
            // 返回启动文件选择器的Intent
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            return intent;
        }

        /**
         * The result code is not examined: a missing intent yields null, and otherwise the
         * intent's data Uri is returned, which may itself be null.
         */
        @Override
        public Uri parseResult(int resultCode, Intent intent) {
            // 解析文件选择结果，返回选择的文件URI
            if (intent == null) {
                return null;
            }
            return intent.getData();
        }
    }
}
