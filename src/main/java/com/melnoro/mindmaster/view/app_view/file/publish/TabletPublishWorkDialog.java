/*
 * Runs the tablet "publish a work" dialog, which moves between two child pages, a file list and a
 * content page, as PublishViewModel changes its page index. The host sets the type, the file to
 * publish, any pending edit info and a listener before showing it. initData binds the view models
 * from the hosting activity. onCreateView sizes the card for the orientation and picks the first
 * page. initViews then observes the view model's LiveData for publish and update results, loading,
 * dismiss, toasts, dark mode, AI speech routing and dot balance. A static SHOWING flag is set in
 * show and cleared on dismiss, so a second show call is ignored while one dialog is open.
 */
package com.melnoro.mindmaster.view.app_view.file.publish;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.melnoro.custom_view.ToastUtils;
import com.melnoro.edbean.data.EDPublish;
import com.melnoro.edbean.event.EDPublishEvent;
import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.eddata2.entity.MapFile;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.biz.subscription.SubscriptionUtils;
import com.melnoro.mindmaster.databinding.DialogTabletPublishWorkBinding;
import com.melnoro.mindmaster.view.app_view.file.FilePresenter;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.search_file.SearchFileActivity;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.search_file.SearchFileModel;
import com.melnoro.mindmaster.view.app_view.main.MainActivityContainer;
import com.melnoro.mindmaster.view.app_view.main.MainViewModel;
import com.melnoro.mindmaster.view.app_view.member.presenter.GetAIDotPresenter;
import com.melnoro.mindmaster.view.app_view.ocr.AiLimitConst;
import com.melnoro.mindmaster.view.app_view.show_file.ShowContainerActivity;
import com.melnoro.mindmaster.view.app_view.show_file.ShowMindFileViewModel;
import com.melnoro.mindmaster.view.app_view.show_file.aigc.GeneratedTextViewModel;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.InsertFileOpe;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseActivity;
import com.melnoro.mindmaster.view.base.EDDialogFragment;
import com.melnoro.mindmaster.view.flutter.EDFlutterHelper;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.Device;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.NetUtil;
import com.melnoro.util.SharedPreferenceUtil;
import com.example.livedata_bus.BusEvent;
import com.example.livedata_bus.LiveDataBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class TabletPublishWorkDialog extends EDDialogFragment implements View.OnClickListener {

    /**
     * Shared by all instances. tryMarkShowing sets it from show. clearShowing resets it on dismiss
     * and after a generated speech is routed. While it is true, show does nothing.
     */
    public static boolean SHOWING = false;


    /**
     * Copy of the last page index from the view model. 0 means the list; any other value means the
     * content page. onClick reads it to decide whether back returns to the list or closes the
     * dialog.
     */
    int currentItem;

    /**
     * Created again in each setupViews call. The page-index observer shows these exact instances
     * or puts them in the frame.
     */
    PublishContentFragment publishContentFragment;

    TabletPublishFileListFragment tabletPublishFileListFragment;

    /**
     * Set by the host before the view exists. setupViews reads it only when the view model has no
     * current map file, and starts publishing only if isMapFile is true.
     */
    @Nullable
    private CloudMapFileVO publishMindFile = null;

    /**
     * Held here because setPendingEditWork can run before viewModel exists. initData forwards it
     * once the view model has been created.
     */
    @Nullable
    private EDPublish pendingEditWorkInfo = null;

    /**
     * A local default. In initData it is replaced by the activity's shared presenter when the host
     * is MainActivityContainer or SearchFileActivity, so the publish-state refresh reaches that
     * screen's presenter.
     */
    private FilePresenter filePresenter = new FilePresenter();

    //弹窗类型
    int type = PublishConst.PUBLISH_TYPE_FILE;

    /**
     * type goes only into the field, not into arguments. onSaveInstanceState and onCreate carry it
     * across recreation under "publishType".
     */
    public static TabletPublishWorkDialog newInstance(int type) {
        TabletPublishWorkDialog tabletFileOperationsDialog = new TabletPublishWorkDialog();
        tabletFileOperationsDialog.type = type;
        return tabletFileOperationsDialog;
    }

    /**
     * Test-and-set. It returns true only when no dialog was marked as showing, and it sets the
     * flag in both cases. A false result therefore leaves the flag set by the dialog already open.
     */
    public boolean tryMarkShowing() {
        boolean canShow = !SHOWING;
        SHOWING = true;
        return canShow;
    }


    DialogTabletPublishWorkBinding binding;

    private PublishViewModel viewModel;

    private GeneratedTextViewModel generatedTextViewModel;

    private int screenWidth;

    private int screenHeight;

    @Nullable
    private ShowMindFileViewModel showMindFileViewModel;

    /**
     * Portrait makes a full-width sheet fixed to the bottom. For example, on a 1600×2560 screen
     * where the 680 dimension is 900 px, height is 900 and marginTop is 2560−900=1660. Landscape
     * makes a centred square. For example, on 2560×1600 where the 556 dimension is 740 px, the
     * side is min(740, 1280)=740, leftMargin is (2560−740)/2=910 and topMargin is
     * (1600−740)/2=430.
     */
    public final void updateLayoutForOrientation(boolean isPortrait) {
        //竖屏 横屏样式不一样
        //竖屏：宽度基于代码 目前本页所有界面 高度固定width_size_default_680dp
        //横屏：宽度基于资源 目前本页所有界面 宽度固定width_size_default_556dp
        int totalWidth;
        int totalHeight;
        int marginLeft;
        int marginTop;

        if (isPortrait) {
            totalWidth = screenWidth;
            marginLeft = 0;
            // Limited to the screen height, so on short screens marginTop falls to 0 rather than
            // going negative.
            totalHeight = Math.min(screenHeight, (int) getResources().getDimension(R.dimen.width_size_default_680));
            marginTop = screenHeight - totalHeight;
        } else {
            totalWidth = (int) getResources().getDimension(R.dimen.width_size_default_556);
            totalHeight = (int) getResources().getDimension(R.dimen.width_size_default_556);
            // Limits the side to 80% of the screen height so the square fits on short landscape
            // screens. The height is then set equal to the width, replacing the value read on the
            // line above.
            totalWidth = (int) Math.min(totalWidth, (screenHeight * 0.8f));
            totalHeight = totalWidth;
            marginLeft = (int) ((screenWidth - totalWidth) * 0.5f);
            marginTop = (int) ((screenHeight - totalHeight) * 0.5f);
        }

        // Portrait shows the full background view instead of the floating card. Landscape shows
        // the card.
        if (isPortrait) {
            binding.viewBgPortrait.setVisibility(View.VISIBLE);
            binding.cardPublish.setVisibility(View.GONE);
        } else {
            binding.viewBgPortrait.setVisibility(View.GONE);
            binding.cardPublish.setVisibility(View.VISIBLE);
        }

        // viewRoot's parent must give MarginLayoutParams, or this cast throws.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) binding.viewRoot.getLayoutParams();

        params.width = totalWidth;
        params.height = totalHeight;
        params.leftMargin = marginLeft;
        params.topMargin = marginTop;
        // The card width goes to the view model so the sample image inside can scale to it.
        binding.viewRoot.setLayoutParams(params);

        //设置卡片宽度 继而设置显示示例图宽度
        viewModel.setWrapWidth(totalWidth);
    }

    public void clearShowing() {
        SHOWING = false;
    }

    /**
     * Dark mode uses white title text; light mode uses black.
     */
    public final void applyTitleColor(boolean darkMode) {
        int colorRes = darkMode ? com.melnoro.edbean.R.color.fill_color_ffffff : com.melnoro.edbean.R.color.fill_color_000000;
        binding.tvPublishTitle.setTextColor(AppConfig.getColor(colorRes));
    }

    /**
     * Width given to the view model when the list page is shown. Portrait uses the 882 dimension
     * limited to screenHeight. Landscape uses the 556 dimension with no 80% limit.
     */
    public int getContentWidth() {
        int totalWidth;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            totalWidth = (int) getResources().getDimension(R.dimen.width_size_default_882);
            totalWidth = Math.min(screenHeight, totalWidth);
        } else {
            totalWidth = (int) getResources().getDimension(R.dimen.width_size_default_556);
        }
        return totalWidth;
    }

    /**
     * Called from onCreateView, so binding and viewModel must already be set. configureWindow runs
     * first because it works on the dialog's window. When the fragment is attached to an activity,
     * the display metrics read here replace the sizes taken in onAttach.
     */
    public final void setupViews() {
        configureWindow();

        boolean isPortrait;

        if (getActivity() != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;

            // A square screen counts as landscape, because height must be strictly greater than
            // width.
            isPortrait = screenHeight > screenWidth;
        } else {
            isPortrait = AppConfig.getInstance().isPortrait();
        }

        updateLayoutForOrientation(isPortrait);

        binding.tvPublishBack.setOnClickListener(this);
        binding.tvPublish.setOnClickListener(this);
        binding.tvToContent.setOnClickListener(this);
        // New page instances are made each time the view is created. Any fragments the child
        // manager restored keep their tags, so the observer's tag lookup finds them.
        tabletPublishFileListFragment = new TabletPublishFileListFragment();
        publishContentFragment = new PublishContentFragment();

        // The file and edit types skip the list. They go to the content page if the view model
        // already holds a map file, or start publishing from publishMindFile. Any other type opens
        // on the file list.
        if (type == PublishConst.PUBLISH_TYPE_FILE || type == PublishConst.PUBLISH_TYPE_EDIT) {
            if (viewModel.getCurrentMapFile()!=null){
                viewModel.showContentPage();
                viewModel.enableToContentPage.setValue(true);
            }else {
                // Read as MapFile only so isMapFile can be checked before the full CloudMapFileVO
                // is passed on.
                MapFile cloudMapFileVO = publishMindFile;

                if (cloudMapFileVO != null && cloudMapFileVO.isMapFile()) {
                    viewModel.startPublishFromFile(publishMindFile);
                } else {
                    // With no usable file, loading is hidden and a toast asks the user to pick a
                    // file. The dialog stays open.
                    viewModel.hideLoading();
                    ToastUtils.showToast(
                            requireContext(),
                            requireContext().getString(com.melnoro.edbean.R.string.tip_tip_select_file_to_publish),
                            false
                    );
                }
            }
        } else {
            viewModel.showListPage();
        }
    }


    /**
     * Safe to call before or after initData. Before, initData forwards the stored value. After, it
     * is pushed at once.
     */
    public void setPendingEditWork(@Nullable EDPublish pendingEditWork) {
        this.pendingEditWorkInfo = pendingEditWork;
        if (viewModel != null) {
            viewModel.setPendingEditWorkInfo(pendingEditWork);
        }
    }

    public void setPublishMindFile(@Nullable CloudMapFileVO publishMindFile) {
        this.publishMindFile = publishMindFile;
    }

    @Nullable
    private PublishWorkListener publishWorkListener;

    public void setPublishWorkListener(@Nullable PublishWorkListener publishWorkListener) {
        this.publishWorkListener = publishWorkListener;
    }

    /**
     * Returns early when there is no dialog or window yet. It registers this fragment as the
     * dismiss listener so onDismiss clears SHOWING. The window itself fills the screen and is
     * transparent; the visible card size comes only from viewRoot's layout params.
     */
    public final void configureWindow() {
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        dialog.setOnDismissListener(this);
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        //透明状态栏
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //白色状态栏背景上显示黑色文字
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        window.setWindowAnimations(R.style.animation_btt);
        WindowManager.LayoutParams layoutParams = window.getAttributes();

        //铺满全屏
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.verticalMargin = 0f;
        layoutParams.horizontalMargin = 0f;
        layoutParams.x = 0;
        layoutParams.y = 0;

        window.setAttributes(layoutParams);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }


    /**
     * When offline it shows a toast and does not change the page.
     */
    public final void goToContentPage(Context context) {
        if (!NetUtil.isNetworkAvailable(context)) {
            ToastUtils.showToast(
                    context,
                    AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_net_cannot_use),
                    false
            );
            return;
        }
        viewModel.toContentPage();
    }

    /**
     * The same network check guards the publish request, so offline taps only show a toast.
     */
    public final void publishWork(Context context) {
        if (!NetUtil.isNetworkAvailable(context)) {
            ToastUtils.showToast(
                    context,
                    AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_net_cannot_use),
                    false
            );
            return;
        }
        viewModel.startPublish();
    }

    /**
     * Every observer is bound to the view lifecycle, so it stops when the view is destroyed and
     * re-binds when the view is recreated.
     */
    @Override
    public void initViews() {
        //发布事件
        viewModel.getPublishCallback()
                .getNetPublishEvent()
                .observe(
                        getViewLifecycleOwner(), new Observer<EDPublishEvent.EDNetPublishEvent>() {
                            @Override
                            public void onChanged(EDPublishEvent.EDNetPublishEvent edNetPublishEvent) {
                                // Loading is hidden before the branch so the spinner clears on
                                // both success and failure.
                                viewModel.hideLoading();

                                // On success it shows a toast and refreshes publish state, passing
                                // 1 for the global package or 0 otherwise. viewModel.dismiss then
                                // fires the dismiss event that dismissObserver handles. On failure
                                // the server message is shown if it is non-empty, otherwise a
                                // generic failure string, and the dialog stays open.
                                if (edNetPublishEvent.isSuccess()) {
                                    ToastUtils.showToastText(
                                            AppConfig.getApplication(),
                                            AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_publish_success),
                                            true
                                    );

                                    //刷新
                                    filePresenter.setPublishState(Device.getInstance().isGlobalPackage()?1:0);

                                    //发布成功后，关闭所有发布弹窗及流程
                                    viewModel.dismiss();
                                } else {
                                    //针对编辑作品失败 获取失败
                                    if (TextUtils.isEmpty(edNetPublishEvent.getErrorMsg())) {
                                        ToastUtils.showToastText(
                                                AppConfig.getApplication(),
                                                AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_publish_fail),
                                                true
                                        );
                                    } else {
                                        ToastUtils.showToastText(
                                                AppConfig.getApplication(),
                                                edNetPublishEvent.getErrorMsg(),
                                                true
                                        );
                                    }
                                }
                            }
                        }
                );

        //更新事件
        viewModel.getPublishCallback()
                .getNetUpdatePublishInfoEvent()
                .observe(
                        getViewLifecycleOwner(), new Observer<EDPublishEvent.EDNetUpdatePublishInfoEvent>() {
                            @Override
                            public void onChanged(EDPublishEvent.EDNetUpdatePublishInfoEvent edNetPublishEvent) {
                                viewModel.hideLoading();

                                // Same as the publish result, but on success it also posts true on
                                // "bus_key_community_work_info_update" so listeners can reload the
                                // edited work.
                                if (edNetPublishEvent.isSuccess()) {
                                    ToastUtils.showToastText(
                                            AppConfig.getApplication(),
                                            AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_publish_success),
                                            true
                                    );

                                    //刷新
                                    filePresenter.setPublishState(Device.getInstance().isGlobalPackage()?1:0);

                                    //通知作品信息已更新
                                    LiveDataBus.getInstance().with("bus_key_community_work_info_update", Boolean.class).post(true);

                                    //发布成功后，关闭所有发布弹窗及流程
                                    viewModel.dismiss();
                                } else {
                                    //针对编辑作品失败 获取失败
                                    if (TextUtils.isEmpty(edNetPublishEvent.getErrorMsg())) {
                                        ToastUtils.showToastText(
                                                AppConfig.getApplication(),
                                                AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_publish_fail),
                                                true
                                        );
                                    } else {
                                        ToastUtils.showToastText(
                                                AppConfig.getApplication(),
                                                edNetPublishEvent.getErrorMsg(),
                                                true
                                        );
                                    }
                                }
                            }
                        }
                );

        // Switches the child page. If a fragment with the page's tag already exists, the stored
        // instance is shown. If not, that page replaces whatever is in framePublish under its tag.
        viewModel.getPageIndex().observe(
                getViewLifecycleOwner(), new Observer<Integer>() {
                    @Override
                    public void onChanged(Integer integer) {
                        currentItem=integer;
                        FragmentManager fragmentManager = getChildFragmentManager();
                        // 0 maps to the list page; any other index maps to the content page.
                        String currentTag = integer == 0 ? "tabletPublishFileListFragment" : "publishContentFragment";
                        Fragment temp = fragmentManager.findFragmentByTag(currentTag);
                        boolean isNewAdd = temp == null;
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        if (!isNewAdd) {
                            //针对已经添加进去且没有主动移除的页面 使用show来切换
                            if (integer == 0) {
                                transaction.show(tabletPublishFileListFragment);
                            } else {
                                transaction.show(publishContentFragment);
                            }
                        } else {
                            transaction.replace(
                                    binding.framePublish.getId(),
                                    integer == 0 ? tabletPublishFileListFragment : publishContentFragment,
                                    integer == 0 ? "tabletPublishFileListFragment" : "publishContentFragment"
                            );
                            transaction.commit();
                        }

                        // On the list page it resets the wrap width to getContentWidth, because
                        // the content page set it to the card width, and shows the "to content"
                        // button. The content page shows the publish button instead.
                        if (integer == 0) {
                            //更新宽度
                            viewModel.setWrapWidth(getContentWidth());
                            binding.tvToContent.setVisibility(View.VISIBLE);
                            binding.tvPublish.setVisibility(View.GONE);
                        } else {
                            binding.tvToContent.setVisibility(View.GONE);
                            binding.tvPublish.setVisibility(View.VISIBLE);
                        }
                    }
                }
        );

        // Visibility is changed only when it differs, which avoids needless relayouts.
        viewModel.getShowLoading().observe(
                getViewLifecycleOwner(), new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean aBoolean) {
                        int visible = aBoolean ? View.VISIBLE : View.GONE;

                        if (binding.frameLoading.getVisibility() != visible) {
                            binding.frameLoading.setVisibility(visible);
                        }
                    }
                }
        );

        // Uses the dismissObserver field, so a dismiss request from any publish path closes this
        // dialog.
        viewModel.getDismissEvent().observe(
                getViewLifecycleOwner(), dismissObserver
        );

        // The Boolean value is ignored. Any emission notifies the listener's onPublish, if a
        // listener is set.
        viewModel.getEncryptTipLiveData().observe(
                getViewLifecycleOwner(), new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean aBoolean) {
                        if (publishWorkListener != null) {
                            publishWorkListener.onPublish();
                        }
                    }
                }
        );

        viewModel.getCurrFolderState().observe(
                getViewLifecycleOwner(), new Observer<String>() {
                    @Override
                    public void onChanged(String s) {
                    }
                }
        );

        // Only CENTER and BOTTOM are handled. Any other gravity shows no toast.
        viewModel.getToastLiveData().observe(
                getViewLifecycleOwner(), new Observer<BusEvent.ToastEvent>() {
                    @Override
                    public void onChanged(BusEvent.ToastEvent toastEvent) {
                        switch (toastEvent.gravity) {
                            case Gravity.CENTER: {
                                //显示中心
                                ToastUtils.showToastText(AppConfig.getApplication(), toastEvent.msg, false);
                                break;
                            }
                            case Gravity.BOTTOM: {
                                //显示底部
                                ToastUtils.showToast(AppConfig.getApplication(), toastEvent.msg, false);
                                break;
                            }
                        }
                    }
                }
        );

        // The view model's dark mode drives the title color. It is forced to false in initData
        // unless the host screen supplies it.
        viewModel.getDarkMode().observe(
                getViewLifecycleOwner(), new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean aBoolean) {
                        applyTitleColor(aBoolean);
                    }
                }
        );

        // Set only when the host is ShowContainerActivity. That screen's dark mode is then
        // forwarded into this view model.
        ShowMindFileViewModel showMindFileViewModel = this.showMindFileViewModel;

        if (showMindFileViewModel != null) {
            showMindFileViewModel.getIsDarkMode().observe(
                    getViewLifecycleOwner(), new Observer<Boolean>() {
                        @Override
                        public void onChanged(Boolean aBoolean) {
                            viewModel.setDarkMode(aBoolean);
                        }
                    }
            );
        }

        // The map must contain "burialEntrance", "title" and "content", since URLEncoder.encode
        // throws on null. The map's title goes into generatedText, the localized generated-speech
        // string into title, and the map's content into outline. isPopupWindow is 1 on tablets and
        // 0 otherwise.
        viewModel.speechGeneratedEvent.observe(getViewLifecycleOwner(), new Observer<Map>() {
            @Override
            public void onChanged(Map map) {
                String burialEntrance = (String) map.get("burialEntrance");
                String openRoute = null;
                try {
                    String content = (String) map.get("title");
                    String result = (String) map.get("content");
                    openRoute = String.format("/edrawAi/aiSpeech?type=%d&generatedText=%s&title=%s&outline=%s&isPopupWindow=%d&aIFeatureLimitType=%s",
                            108,
                            URLEncoder.encode(content, "UTF-8"),
                            URLEncoder.encode(getString(com.melnoro.edbean.R.string.tip_generated_speech), "UTF-8"),
                            URLEncoder.encode(result, "UTF-8"),
                            Device.getInstance().isTablet()?1:0,
                            URLEncoder.encode("App-AI\u5bf9\u8bdd", "UTF-8"));
                    openRoute += "&burialEntrance=" + URLEncoder.encode(burialEntrance, "UTF-8");
                    openRoute += "&burialTypeName=" + URLEncoder.encode("\u6f14\u8bb2\u7a3f", "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    // UTF-8 is a charset every Java platform must support, so this only wraps the
                    // checked exception.
                    throw new RuntimeException(e);
                }

                // Tablets route through InsertFileOpe with the current activity. Other devices
                // open the route in the Flutter layer.
                if (Device.getInstance().isTablet()) {
                    InsertFileOpe.dispatchAiRouteEvent(getActivity(),
                            openRoute, burialEntrance);
                } else {
                    EDFlutterHelper.openRoute(requireActivity(), openRoute);
                }
                // Clears the static flag without dismissing this dialog, so another publish dialog
                // can be shown after the speech route opens.
                clearShowing();
            }
        });

        // Recomputes the permission when a fresh balance arrives, using the same rule as initData.
        // With the limit active, a subscription alone is enough. Without it, only a positive
        // balance counts.
        generatedTextViewModel.getAIDotPresenter.getAIDot.observe(getViewLifecycleOwner(), new Observer<GetAIDotPresenter.AIDotEvent>() {
            @Override
            public void onChanged(GetAIDotPresenter.AIDotEvent result) {
                boolean canCreate;
                if (AiLimitConst.isLimitActive()) {
                    canCreate = SubscriptionUtils.isSubscribed() || result.getBalance() > 0;
                } else {
                    canCreate = result.getBalance() > 0;
                }
                viewModel.setDotEnough(canCreate);
            }
        });

        // The recharge dialog goes on the activity's fragment manager, so it is not tied to this
        // dialog's child manager. Reloading the dot balance afterwards lets the observer above
        // recompute dotEnough.
        viewModel.showRecharge.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (getActivity() != null) {
                    InsertFileOpe.showRechargeDotDialog(getActivity().getSupportFragmentManager(), 108);
                }
                generatedTextViewModel.loadAiDot();
            }
        });
    }

    /**
     * A field rather than an inline observer. DialogFragment.dismiss ends in onDismiss, which
     * clears SHOWING.
     */
    private final Observer<Boolean> dismissObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean aBoolean) {
            dismiss();
        }
    };

    /**
     * PublishViewModel is scoped to this fragment, so it lives as long as the dialog does. The
     * other view models come from the activity and are shared with it. The cast throws unless the
     * host is an EDBaseActivity.
     */
    @Override
    public void initData() {
        EDBaseActivity activity = ((EDBaseActivity) requireActivity());
        ViewModelProvider provider = new ViewModelProvider(activity);

        viewModel = new ViewModelProvider(this).get(PublishViewModel.class);

        if (activity instanceof MainActivityContainer) {
            MainViewModel mainViewModel = provider.get(MainViewModel.class);
            filePresenter = mainViewModel.filePresenter;
        }
        if (activity instanceof SearchFileActivity) {
            SearchFileModel searchFileModel = provider.get(SearchFileModel.class);
            filePresenter = searchFileModel.getFilePresenter();
        }
        if (activity instanceof ShowContainerActivity) {
            showMindFileViewModel = provider.get(ShowMindFileViewModel.class);
        } else {
            viewModel.setDarkMode(false);
        }
        generatedTextViewModel = provider.get(GeneratedTextViewModel.class);

        // The cached balance gives an immediate answer before loadAiDot's result reaches the
        // observer. With the default 0, creation is allowed only if the limit is active and the
        // user is subscribed.
        int balance = (int) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "member_dot_count_balance", 0);
        boolean canCreate;
        if (AiLimitConst.isLimitActive()) {
            canCreate = SubscriptionUtils.isSubscribed() || balance > 0;
        } else {
            canCreate = balance > 0;
        }
        //额度
        viewModel.setDotEnough(canCreate);
        //拉取热词
        viewModel.requestHotTags();
        generatedTextViewModel.loadAiDot();
        // Covers setPendingEditWork having been called before viewModel existed.
        EDPublish edPublish = pendingEditWorkInfo;
        if (edPublish != null) {
            viewModel.setPendingEditWorkInfo(edPublish);
        }
    }

    /**
     * Initial pixel size, used until setupViews reads the display metrics or a configuration
     * change arrives.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        screenWidth = DeviceInfoUtils.getScreenWidth(context);
        screenHeight = DeviceInfoUtils.getScreenHeight(context);
    }

    /**
     * The file and edit types always close on back. The list type goes from the content page
     * (index 1) back to the list and closes from the list.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == binding.tvToContent.getId()) {
            //去发布内容
            goToContentPage(v.getContext());
        } else if (v.getId() == binding.tvPublish.getId()) {
            //发布
            publishWork(v.getContext());
        } else if (v.getId() == binding.tvPublishBack.getId()) {
            if (type==PublishConst.PUBLISH_TYPE_FILE || type==PublishConst.PUBLISH_TYPE_EDIT){
                viewModel.dismiss();
            }else{
                //内容页先切回文件列表 否则关闭
                if (currentItem==1){
                    viewModel.showListPage();
                }else{
                    viewModel.dismiss();
                }
            }
        }
    }

    /**
     * Converts dp to px with the current density. For example, 1280 dp × 2.0 gives 2560 px. Only
     * the card layout is recomputed; the window attributes set in configureWindow are left as they
     * are.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        float density = DensityUtil.getDensity(requireContext());
        screenWidth =(int) (newConfig.screenWidthDp*density);
        screenHeight =(int) (newConfig.screenHeightDp*density);
        boolean isPortrait = screenHeight>screenWidth;
        updateLayoutForOrientation(isPortrait);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the type, since newInstance does not put it into arguments.
        if (savedInstanceState != null) {
            // Restores the type that onSaveInstanceState wrote under the same key.
            type = savedInstanceState.getInt("publishType");
        }
        //发布类型初始化
        viewModel.setType(type);
    }

    /**
     * setupViews runs before returning because it needs the freshly inflated binding.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DialogTabletPublishWorkBinding.inflate(inflater, container, false);
        setupViews();
        return binding.getRoot();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // SHOWING is cleared after the base class handles dismissal, so any later show can go
        // ahead.
        super.onDismiss(dialog);
        clearShowing();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Must use the same key that onCreate reads back.
        outState.putInt("publishType", type);
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // A call made while another instance is marked showing is dropped without any notice.
        if (tryMarkShowing()) {
            super.show(manager, tag);
        }
    }
}
