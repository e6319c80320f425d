/*
 * Runs a publish dialog for mind-map files: it inflates the publish layout, hosts a three-page
 * ViewPager2 (file list, content form, empty page) and routes every user action and result through
 * a PublishViewModel scoped to the host fragment. Callers must run initWithArguments first, which
 * sets the publish type, entry tag and view models, then createView, whose initViews reads
 * viewModel and type, and then observeViewModel, which binds the LiveData streams to the views.
 * Subclasses supply the content height, the loading layout placement, the background resource and
 * the recharge dialog. A static SHOWING flag is shared by all instances and records whether a
 * publish dialog is currently marked as showing.
 */
package com.melnoro.mindmaster.view.app_view.file.publish;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.melnoro.custom_view.ToastUtils;
import com.melnoro.edbase.GsonParser;
import com.melnoro.edbean.R;
import com.melnoro.edbean.data.EDPublish;
import com.melnoro.edbean.event.EDPublishEvent;
import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.mindmaster.biz.subscription.SubscriptionUtils;
import com.melnoro.mindmaster.view.app_view.dialog.TipDetermineFragment;
import com.melnoro.mindmaster.view.app_view.file.EncryptEvent;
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
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDEmptyFragment;
import com.melnoro.mindmaster.view.base.StatisticsAppEvent;
import com.melnoro.mindmaster.view.flutter.PosterHelper;
import com.melnoro.util.Device;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.LogUtils;
import com.melnoro.util.NetUtil;
import com.melnoro.util.SharedPreferenceUtil;
import com.example.livedata_bus.BusEvent;
import com.example.livedata_bus.LiveDataBus;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Base for the publish dialog views; it also acts as the click listener for the back, next and
 * publish buttons wired up in initViews.
 */
abstract class PublishViewImpl implements View.OnClickListener {

    /**
     * Static, so it is shared by every instance; 1 means marked as showing and 0 means not,
     * changed only through markShowing and clearShowing.
     */
    public static int SHOWING = 0;

    /**
     * Uses the runtime class name, so log lines name the concrete subclass rather than this base
     * class.
     */
    private final String TAG = this.getClass().getName();

    private TextView tv_publish_title;
    private AppCompatImageView iv_publish_back;

    private TextView tv_publish, tv_to_content;
    private TextView tv_folder;
    private ConstraintLayout constraint_phone_publish, constraint_publish;

    /**
     * Publish type read from the arguments bundle; it selects the start page in initViews, the
     * back behaviour in onClick and the dialog height in getPublishHeight.
     */
    private int type;
    /**
     * Entry tag taken from the bundle; it is passed to the view model and reused when an encrypted
     * file is exported again.
     */
    private String burialEntrance;

    private View rootView;
    private ViewPager2 viewpager_publish;
    private FrameLayout frame_loading;

    //需要发布的思维导图文件
    @Nullable
    private CloudMapFileVO publishMindFile = null;
    /**
     * Only set when the host activity is a ShowContainerActivity; its dark mode stream is then
     * forwarded into the publish view model.
     */
    @Nullable
    private ShowMindFileViewModel showMindFileViewModel;
    //待编辑发布的个人作品
    @Nullable
    private EDPublish pendingEditWorkInfo = null;

    PublishViewModel viewModel;
    /**
     * Default presenter, replaced by the host's shared presenter when the host is a
     * MainActivityContainer or a SearchFileActivity.
     */
    private FilePresenter filePresenter = new FilePresenter();
    GeneratedTextViewModel generatedTextViewModel; //生成思维导图的ai点数余额

    @Nullable
    private PublishWorkListener publishWorkListener;

    /**
     * Supplied by the owner and attached to the view model's dismiss event in observeViewModel, so
     * the owner decides how the dialog closes.
     */
    private final Observer<Boolean> dismissObserver;

    public PublishViewImpl(Observer<Boolean> observer){
        this.dismissObserver = observer;
    }

    /**
     * Holds the activity weakly so this view does not keep it alive; it starts empty, so
     * getOwnerActivity returns null until initWithArguments receives a non-null activity.
     */
    WeakReference<FragmentActivity> ownerActivity = new WeakReference<>(null);

    /**
     * Must run before createView, since initViews reads both type and viewModel, which are set
     * here.
     */
    public void initWithArguments(final FragmentActivity activity, Fragment fragment, Bundle bundle){
        if(activity != null){
            this.ownerActivity = new WeakReference<>(activity);
        }

        // With no bundle the type defaults to a file publish; with a bundle that lacks the key,
        // Bundle.getInt yields 0.
        int rType = bundle != null?bundle.getInt("publishType"): PublishConst.PUBLISH_TYPE_FILE;

        if(bundle != null){
            burialEntrance = bundle.getString("burialEntrance");
        }

        // The type is stored before initViewModels because that method hands it to the view model.
        this.type = rType;

        initViewModels(activity, fragment);
    }

    /**
     * Inflates the dialog, binds the views and starts the first page, then installs the page
     * adapter; initWithArguments must have run already.
     */
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, Fragment fragment){
        rootView = inflater.inflate(com.melnoro.mindmaster.R.layout.dialog_publish_work, container, false);

        initViews();

        viewpager_publish = rootView.findViewById(com.melnoro.mindmaster.R.id.viewpager_publish);

        // Pages are built by the adapter against the fragment, so the pager's child fragments
        // follow that fragment's lifecycle.
        viewpager_publish.setAdapter(new FragmentStateAdapter(fragment){

            @NonNull
            @Override
            public Fragment createFragment(int position) {
                LogUtils.logInfo(TAG, "position = " + position);
                // Position 0 is the file list and position 1 is the content form, whose creation
                // also clears the loading overlay; any other position gets an empty fragment.
                if(position == 0){
                    return new PublishFileListFragment();
                }else if(position == 1){
                    viewModel.hideLoading();
                    return new PublishContentFragment();
                }else{
                    return EDEmptyFragment.newInstance();
                }
            }

            @Override
            public int getItemCount() {
                // Three pages: list, content and a trailing empty page.
                return 3;
            }
        });
        // Swiping is turned off, so the page only changes through the page index LiveData observed
        // in observeViewModel.
        viewpager_publish.setUserInputEnabled(false);

        // Posted so it runs after layout, when heights are measured; for example a 1200 px root
        // around a 900 px pager gives an emptyPageHeight of 300.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                viewModel.setWrapWidth(getContentHeight());
                viewModel.emptyPageHeight = getRootView().getHeight() - getViewPager().getHeight();
            }
        });
        return rootView;
    }


    //设置待编辑的发布作品的详细信息
    public void setPendingEditWorkInfo(EDPublish pendingEditWorkInfo) {
        // Kept locally as well, so initViewModels can forward it when it runs after this setter
        // while viewModel is still null.
        this.pendingEditWorkInfo = pendingEditWorkInfo;
        if (viewModel != null) {
            viewModel.setPendingEditWorkInfo(pendingEditWorkInfo);
        }
    }

    public void setPublishMindFile(CloudMapFileVO publishMindFile) {
        this.publishMindFile = publishMindFile;
    }

    public void setPublishWorkListener(@Nullable PublishWorkListener publishWorkListener) {
        this.publishWorkListener = publishWorkListener;
    }

    /**
     * When the activity is still alive, asks for the file's password; confirming exports the file
     * again and cancelling only hides loading. When the activity is gone, it posts the encrypt
     * tip, which triggers publishWorkListener.onPublish through its observer.
     */
    private void showEncryptDialog(final EncryptEvent event) {
        FragmentActivity activity = getOwnerActivity();

        if(activity != null) {
            TipDetermineFragment tipDetermineFragment = TipDetermineFragment.newInstance(TipDetermineFragment.Type_Dialog_Determine_Open_With_Pwd_tip);

            tipDetermineFragment.setTitleText(activity.getString(R.string.tip_encrypt_file));
            tipDetermineFragment.setContentText(activity.getString(R.string.tip_encrypt_need_password));
            tipDetermineFragment.setDetermineText(activity.getString(R.string.confirm));
            tipDetermineFragment.setCancelText(activity.getString(R.string.cancel));
            tipDetermineFragment.setMapFile(event.getMapFileVO());
            tipDetermineFragment.setDecryptFileListener(new TipDetermineFragment.OnDecryptFileListener() {
                @Override
                public void onDecryptSuccess() {

                }

                @Override
                public void onDecryptWithPassword(String password) {
                    // Retries the export of the same file with the current publish type, the
                    // event's encryption flag and the stored entry tag.
                    viewModel.openDocumentAndExport(event.getMapFileVO(), viewModel.getPublishType(), event.getShouldEncrypt(), getBurialEntrance());
                }
            });
            tipDetermineFragment.setCancelListener(new TipDetermineFragment.OnCancelListener() {
                @Override
                public void cancel() {
                    viewModel.hideLoading();
                }
            });

            tipDetermineFragment.show(activity.getSupportFragmentManager(), "openEncryptFileFragment");
        }else {
            viewModel.getEncryptTipLiveData().postValue(true);
            viewModel.hideLoading();
        }
    }

    /**
     * 发布时跳转至发布内容页
     */
    public final void goToContentPage(Context context) {
        // Without a network, shows a toast and stays on the current page instead of asking the
        // view model to switch.
        if(!NetUtil.isNetworkAvailable(context)){
            ToastUtils.showToast(context, AppConfig.getLocalizedString(R.string.tip_net_cannot_use), false);
            return;
        }
        viewModel.toContentPage();
    }


    /**
     * 点击发布/保存按钮
     */
    public final void publish(Context context) {
        // Same network guard as goToContentPage; only with a connection does the view model start
        // publishing.
        if(!NetUtil.isNetworkAvailable(context)){
            ToastUtils.showToast(context, AppConfig.getLocalizedString(R.string.tip_net_cannot_use), false);
            return;
        }
        viewModel.startPublish();
    }

    public void resetViewModel(){
        viewModel.requestSlideReset();
    }

    /**
     * Returns true only when the flag was not already 1; for example, a first call returns true
     * and a second returns false until clearShowing resets it.
     */
    public boolean markShowing(){
        boolean preIsNotShowing = SHOWING != 1;
        SHOWING = 1;
        return  preIsNotShowing;
    }

    public void clearShowing(){
        SHOWING = 0;
    }

    /**
     * Needs the views bound by initViews; it is called from the dark mode observer.
     */
    public final void applyTheme(boolean darkMode){
        tv_publish_title.setTextColor(AppConfig.getColor(darkMode ? R.color.fill_color_ffffff : R.color.fill_color_000000));
        iv_publish_back.setColorFilter(AppConfig.getColor(darkMode ? R.color.fill_color_bdbdbd : R.color.fill_color_333333));
        constraint_publish.setBackgroundResource(getBackgroundRes(darkMode));
    }

    /**
     * Buttons are matched by view id, so this listener serves all three buttons set in initViews.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() ==  tv_to_content.getId()) {
            goToContentPage(v.getContext());
        } else if (v.getId() ==  tv_publish.getId()) {
            publish(v.getContext());
        } else if (v.getId() ==  iv_publish_back.getId()) {
            // File and edit publishes have no list page to return to, so back closes the dialog.
            if (type == PublishConst.PUBLISH_TYPE_FILE || type == PublishConst.PUBLISH_TYPE_EDIT) {
                viewModel.dismiss();
            } else {
                // On the content page, back returns to the list; on the list page, a current file
                // id above 0 refreshes the list, otherwise the dialog closes.
                if(viewpager_publish.getCurrentItem() == 1) {
                    viewModel.showListPage();
                }else {
                    if(viewModel.getCurrentMapFile().getFileId() > 0) {
                        viewModel.refreshFileList();
                    }else {
                        viewModel.dismiss();
                    }
                }
            }
        }
    }

    public FragmentActivity getOwnerActivity(){
        return ownerActivity != null?ownerActivity.get():null;
    }


    /**
     * Community, speech and poster publishes take 80% of the screen height capped at 1500 px: a
     * 2400 px screen gives min(1500, 1920) = 1500, a 1600 px screen gives 1280. Other types wrap
     * their content.
     */
    public int getPublishHeight() {
        if (type == PublishConst.PUBLISH_TYPE_COMMUNITY
                || type == PublishConst.PUBLISH_TYPE_SPEECH
                || type == PublishConst.PUBLISH_TYPE_POSTER) {
            float screenHeight = DeviceInfoUtils.getScreenHeight(AppConfig.getApplication());
            return Math.min(1500, (int) (screenHeight * 0.80f));
        } else {
            //发布至其他模块自适应
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    public View getView(){
        return rootView;
    }

    /**
     * Binds every view model stream to this view for the owner's lifecycle; call it after
     * createView, since the observers touch the bound views.
     */
    public void observeViewModel(LifecycleOwner lifecycleOwner) {
        // A new publish: success shows a toast, records the publish state and closes the dialog;
        // failure shows the server message, or a generic one when that message is empty, and keeps
        // the dialog open.
        viewModel.getPublishCallback().getNetPublishEvent().observe(lifecycleOwner, new Observer<EDPublishEvent.EDNetPublishEvent>() {
            @Override
            public void onChanged(EDPublishEvent.EDNetPublishEvent edNetPublishEvent) {
                viewModel.hideLoading();
                if (edNetPublishEvent.isSuccess()) {
                    ToastUtils.showToastText(AppConfig.getApplication(), AppConfig.getLocalizedString(R.string.tip_publish_success), true);
                    // Publish state is 1 for the global package and 0 otherwise.
                    filePresenter.setPublishState(Device.getInstance().isGlobalPackage() ? 1 : 0);
                    viewModel.dismiss();
                } else {
                    if (TextUtils.isEmpty(edNetPublishEvent.getErrorMsg())) {
                        ToastUtils.showToastText(AppConfig.getApplication(), AppConfig.getLocalizedString(R.string.tip_publish_fail), true);
                    } else {
                        ToastUtils.showToastText(AppConfig.getApplication(), edNetPublishEvent.getErrorMsg(), true);
                    }
                }
            }
        });
        // An edit of an existing work: on success, besides the toast, it posts true on the
        // work-info update bus key so other screens can refresh.
        viewModel.getPublishCallback().getNetUpdatePublishInfoEvent().observe(lifecycleOwner, new Observer<EDPublishEvent.EDNetUpdatePublishInfoEvent>() {
            @Override
            public void onChanged(EDPublishEvent.EDNetUpdatePublishInfoEvent publishInfoEvent) {
                viewModel.hideLoading();
                if (publishInfoEvent.isSuccess()) {
                    ToastUtils.showToastText(AppConfig.getApplication(), AppConfig.getLocalizedString(R.string.tip_publish_success), true);
                    filePresenter.setPublishState(Device.getInstance().isGlobalPackage() ? 1 : 0);
                    LiveDataBus.get().with("bus_key_community_work_info_update", Boolean.class).post(true);
                    viewModel.dismiss();
                } else {
                    if (TextUtils.isEmpty(publishInfoEvent.getErrorMsg())) {
                        ToastUtils.showToastText(AppConfig.getApplication(), AppConfig.getLocalizedString(R.string.tip_publish_fail), true);
                    } else {
                        ToastUtils.showToastText(AppConfig.getApplication(), publishInfoEvent.getErrorMsg(), true);
                    }
                }
            }
        });
        //监听页面变换
        viewModel.getPageIndex().observe(lifecycleOwner, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // Switches page without animation; page 0 shows the folder and next controls and
                // resets the height, every other page shows only the publish button.
                getViewPager().setCurrentItem(integer, false);
                if (integer == 0) {
                    getFolderText().setVisibility(View.VISIBLE);
                    viewModel.setPageHeight(getPublishHeight());
                    getToContentText().setVisibility(View.VISIBLE);
                    getPublishText().setVisibility(View.GONE);
                } else {
                    getFolderText().setVisibility(View.GONE);
                    getToContentText().setVisibility(View.GONE);
                    getPublishText().setVisibility(View.VISIBLE);
                }
            }
        });
        if (pageHeightObserver != null) {
            viewModel.getPageHeight().observe(lifecycleOwner, pageHeightObserver);
        }
        viewModel.getShowLoading().observe(lifecycleOwner, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Visibility is only set when it differs, which avoids redundant updates on
                // repeated values.
                int visibility = aBoolean ? View.VISIBLE : View.GONE;
                if (getLoadingFrame().getVisibility() != visibility) {
                    getLoadingFrame().setVisibility(visibility);
                }
            }
        });

        viewModel.getDismissEvent().observe(lifecycleOwner, dismissObserver);
        // Each encrypted-file event opens the password dialog, or posts the tip when the activity
        // is gone.
        viewModel.getEncryptMapFileLiveData().observe(lifecycleOwner, encryptEvent -> {
            showEncryptDialog(encryptEvent);
        });
        // Fires whenever the encrypt tip is posted, which happens in showEncryptDialog when no
        // activity is available.
        viewModel.getEncryptTipLiveData().observe(lifecycleOwner, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (publishWorkListener != null) {
                    publishWorkListener.onPublish();
                }
            }
        });
        viewModel.getCurrFolderState().observe(lifecycleOwner, new Observer<String>() {
            @Override
            public void onChanged(String folderState) {
                getFolderText().setText(folderState);
            }
        });
        viewModel.getToastLiveData().observe(lifecycleOwner, new Observer<BusEvent.ToastEvent>() {
            @Override
            public void onChanged(BusEvent.ToastEvent toastEvent) {
                // CENTER maps to showToastText, BOTTOM to showToast; any other gravity shows
                // nothing.
                switch (toastEvent.gravity) {
                    case Gravity.CENTER:
                        ToastUtils.showToastText(AppConfig.getApplication(), toastEvent.msg, false);
                        break;
                    case Gravity.BOTTOM:
                        ToastUtils.showToast(AppConfig.getApplication(), toastEvent.msg, false);
                        break;
                }
            }
        });
        viewModel.getDarkMode().observe(lifecycleOwner, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean darkMode) {
                applyTheme(darkMode);
            }
        });
        // Only a ShowContainerActivity host provides this model, so only there does the dialog
        // follow the document's dark mode.
        if(showMindFileViewModel != null) {
            showMindFileViewModel.getIsDarkMode().observe(lifecycleOwner, new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean aBoolean) {
                    viewModel.setDarkMode(aBoolean);
                }
            });
        }
        //观察口语演示ai文稿生成
        viewModel.speechGeneratedEvent.observe(lifecycleOwner, new Observer<Map>() {
            @Override
            public void onChanged(Map map) {
                // Stays empty only when encoding fails, and that case throws before navigation.
                String urlPath = "";
                try {
                    String title = (String) map.get("title");
                    String content = (String) map.get("content");
                    String burialEntrance = (String) map.get("burialEntrance");
                    // Builds the speech route: generatedText takes the map's title, title takes a
                    // localized string, outline takes the content, and isPopupWindow is 1 on a
                    // tablet and 0 otherwise. Every value is URL-encoded as UTF-8 and the entry
                    // and type tags are appended.
                    urlPath = String.format("/edrawAi/aiSpeech?type=%d&generatedText=%s&title=%s&outline=%s&isPopupWindow=%d&aIFeatureLimitType=%s",
                                    108,
                                    URLEncoder.encode(title, "UTF-8"),
                                    URLEncoder.encode(rootView.getContext().getString(R.string.tip_generated_speech), "UTF-8"),
                            URLEncoder.encode(content,"UTF-8"),
                            Device.getInstance().isTablet() ? 1 : 0,
                            URLEncoder.encode("App-AI对话", "UTF-8")) +
                            "&burialEntrance="+URLEncoder.encode(burialEntrance,"UTF-8")+
                            "&burialTypeName="+URLEncoder.encode("演讲稿","UTF-8");

                } catch (UnsupportedEncodingException e) {
                    // Java guarantees UTF-8 support, so this branch is not expected to run.
                    throw new RuntimeException(e);
                }
                // Navigation is requested before dismissing, so the route is handed over while
                // this dialog still exists.
                viewModel.navigateToPage(urlPath);
                viewModel.dismiss();
            }
        });
        //观察海报导图文件生成
        viewModel.posterGeneratedEvent.observe(lifecycleOwner, new Observer<Map>() {
            @Override
            public void onChanged(Map map) {
                // Reports the poster creation entry before opening the poster.
                StatisticsAppEvent.reportCreateEntry("根据已有导图文件创建海报");
                String burialEntrance = null;
                // The entry tag is taken out of the map before serialising, so the JSON carries
                // only poster data; this also removes it from the event's own map.
                if(map.containsKey("burialEntrance")) {
                    burialEntrance = (String) map.get("burialEntrance");
                    map.remove("burialEntrance");
                }
                String data = GsonParser.toJson(map);
                PosterHelper.openPoster(rootView.getContext(), data, burialEntrance);
                viewModel.dismiss();
            }
        });
        viewModel.enableToContentPage.observe(lifecycleOwner, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean enable) {
                // Enabled uses the full accent colour and disabled uses its translucent variant;
                // setEnabled also blocks clicks while disabled.
                getToContentText().setTextColor(AppConfig.getColor(enable ? R.color.fill_color_00C5A1 : R.color.fill_color_00C5A1_alpha40));
                getToContentText().setEnabled(enable);
            }
        });
        viewModel.showRecharge.observe(lifecycleOwner, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // After the recharge dialog is shown, the AI dot balance is requested again so the
                // dot flag reflects any top-up.
                showRechargeDialog();
                generatedTextViewModel.loadAiDot(); //重新拉取余额
            }
        });
        generatedTextViewModel.getAIDotPresenter.getAIDot.observe(lifecycleOwner, new Observer<GetAIDotPresenter.AIDotEvent>() {
            @Override
            public void onChanged(GetAIDotPresenter.AIDotEvent aiDotEvent) {
                // With the limit active, a subscription or a positive balance is enough; otherwise
                // only a positive balance counts. For example, subscribed with balance 0 gives
                // true when the limit is active and false when it is not.
                viewModel.setDotEnough((AiLimitConst.isLimitActive()
                        ? SubscriptionUtils.isSubscribed() || aiDotEvent.getBalance() > 0: aiDotEvent.getBalance() > 0));
            }
        });
    }

    /**
     * Measured after layout in createView and passed to the view model as the wrap width.
     */
    public abstract int getContentHeight();

    /**
     * Lets each subclass place the loading frame inside the dialog layout; it is called from
     * initViews and refreshLayout.
     */
    public abstract void setLoadingLayout(ViewGroup constraintLayout, ViewGroup frameLayout);

    public abstract int getBackgroundRes(boolean darkMode);

    private Observer<Integer> pageHeightObserver = null;

    /**
     * Looks up the views, sets this as the click listener and then picks the first page from the
     * publish type.
     */
    public final void initViews() {
        constraint_phone_publish = rootView.findViewById(com.melnoro.mindmaster.R.id.constraint_phone_publish);
        constraint_publish = rootView.findViewById(com.melnoro.mindmaster.R.id.constraint_publish);
        tv_publish_title = rootView.findViewById(com.melnoro.mindmaster.R.id.tv_publish_title);
        iv_publish_back = rootView.findViewById(com.melnoro.mindmaster.R.id.iv_publish_back);

        tv_publish = rootView.findViewById(com.melnoro.mindmaster.R.id.tv_publish);
        tv_to_content = rootView.findViewById(com.melnoro.mindmaster.R.id.tv_to_content);
        frame_loading = rootView.findViewById(com.melnoro.mindmaster.R.id.frame_loading);

        tv_folder = rootView.findViewById(com.melnoro.mindmaster.R.id.tv_folder);

        // The subclass places the loading frame once the views are found and before any page is
        // chosen.
        setLoadingLayout(constraint_phone_publish, frame_loading);

        iv_publish_back.setOnClickListener(this);

        tv_publish.setOnClickListener(this);

        tv_to_content.setOnClickListener(this);

        // File and edit publishes skip the list: pending edit info opens the content page at once,
        // otherwise the given file must be a map file.
        if (type == PublishConst.PUBLISH_TYPE_FILE || type == PublishConst.PUBLISH_TYPE_EDIT) {
            if (viewModel.getPendingEditWorkInfo() != null) {
                viewModel.showContentPage();
                viewModel.enableToContentPage.postValue(true);
            } else {
                //思维导图页发布
                if (publishMindFile != null && publishMindFile.isMapFile()) {
                    // Starts publishing the given map file and enables the next button.
                    viewModel.startPublishFromFile(publishMindFile);
                    viewModel.enableToContentPage.postValue(true);
                } else {
                    // No usable file: loading is hidden and a toast asks the user to pick one, and
                    // the page stays unchanged.
                    viewModel.hideLoading();
                    ToastUtils.showToast(rootView.getContext(), rootView.getContext().getString(R.string.tip_tip_select_file_to_publish), false);
                    return;
                }
            }
        } else {
            // Speech and poster publishes pick from the user's files, so the title is changed to
            // match.
            if (type == PublishConst.PUBLISH_TYPE_SPEECH || type == PublishConst.PUBLISH_TYPE_POSTER) {
                tv_publish_title.setText(tv_publish_title.getContext().getString(R.string.tip_mine_file));
            }
            // Other types start on the list page with the next button disabled until a choice
            // enables it.
            viewModel.showListPage();
            viewModel.enableToContentPage.postValue(false);
        }
    }

    /**
     * Reapplies the subclass's loading layout placement on the already bound views.
     */
    public void refreshLayout(){
        setLoadingLayout(constraint_phone_publish, frame_loading);
    }

    public abstract void showRechargeDialog();

    /**
     * The publish view model is scoped to the fragment, while the presenter, document and AI
     * models come from the activity so they are shared with its other screens.
     */
    public final void initViewModels(FragmentActivity activity, Fragment fragment) {
        viewModel = new ViewModelProvider(fragment).get(PublishViewModel.class);
        viewModel.setType(type);
        viewModel.setBurialEntrance(burialEntrance);

        ViewModelProvider viewModelProvider = new ViewModelProvider(activity);

        if (activity instanceof MainActivityContainer) {
            MainViewModel mainViewModel = viewModelProvider.get(MainViewModel.class);
            filePresenter = mainViewModel.filePresenter;
        }

        if (activity instanceof SearchFileActivity) {
            SearchFileModel searchFileModel = viewModelProvider.get(SearchFileModel.class);
            this.filePresenter = searchFileModel.getFilePresenter();
        }
        // Outside ShowContainerActivity there is no dark mode source, so the dialog is set to
        // light mode.
        if (activity instanceof ShowContainerActivity) {
            ShowMindFileViewModel showMindFileViewModel = viewModelProvider.get(ShowMindFileViewModel.class);
            this.showMindFileViewModel = showMindFileViewModel;

        }else {
            viewModel.setDarkMode(false);
        }

        // Starts a fresh balance request whose result arrives through the AI dot observer in
        // observeViewModel.
        generatedTextViewModel = viewModelProvider.get(GeneratedTextViewModel.class);
        generatedTextViewModel.loadAiDot();
        // Until that request returns, the balance cached in preferences (0 if missing) sets the
        // initial dot flag with the same rule used later.
        int unSubscribedDot = (int) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(),
                "member_dot_count_balance",0);
        viewModel.setDotEnough(AiLimitConst.isLimitActive()
                ? SubscriptionUtils.isSubscribed() || unSubscribedDot > 0: unSubscribedDot > 0);

        viewModel.requestHotTags();
        // Forwards edit info that setPendingEditWorkInfo stored before the view model existed.
        if(pendingEditWorkInfo != null){
            viewModel.setPendingEditWorkInfo(pendingEditWorkInfo);
        }
    }

    /**
     * Package-level accessors let the observers and subclasses reach the bound views without
     * touching the fields directly.
     */
    TextView getFolderText() {
        return tv_folder;
    }

    TextView getToContentText() {
        return tv_to_content;
    }

    TextView getPublishText() {
        return tv_publish;
    }

    FrameLayout getLoadingFrame() {
        return frame_loading;
    }

    private View getRootView(){
        return rootView;
    }

    /**
     * Entry tag from the arguments, reused when retrying an export in showEncryptDialog.
     */
    String getBurialEntrance() {
        return burialEntrance;
    }

    ViewPager2 getViewPager() {
        return viewpager_publish;
    }
}
