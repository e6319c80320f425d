/*
 * Renders the personal tab: nickname, avatar, membership card, storage usage, community counters,
 * unread-message badge, official medal, product links and an operation banner. It also routes taps
 * on its entries to other screens. onFragmentCreated fetches the activity-scoped MainViewModel,
 * onCreateView inflates the binding and registers this fragment as the click listener, and
 * initListeners subscribes to presenter LiveData and LiveDataBus keys. Each event calls a refresh
 * method that reads shared preferences, login state and subscription helpers to redraw one part of
 * the view. onResume runs refreshData, which redraws user info and, when the static LoginConst
 * flags are set, asks the presenter to reload user, subscription and folder-size data before
 * clearing those flags.
 */
package com.melnoro.mindmaster.view.app_view.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.melnoro.custom_view.ToastUtils;
import com.melnoro.edbase.common.BaseStatisticsUtils;
import com.melnoro.edbean.data.EDFollow;
import com.melnoro.edbean.data.EDMedal;
import com.melnoro.edbean.event.EDCommunityEvent;
import com.melnoro.edbean.event.EDPointEvent;
import com.melnoro.edbean.event.EDevice;
import com.melnoro.edbean.event.ESubscription;
import com.melnoro.edbean.event.EUser;
import com.melnoro.ednet.api.NetConst;
import com.melnoro.ednet.retrofit.RequestManager;
import com.melnoro.ednet.retrofit.model.common.ActionData;
import com.melnoro.ednet.retrofit.model.userinfo.StorageData;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.biz.configcenter.ConfigBizHelper;
import com.melnoro.mindmaster.biz.operation.OperationHelper;
import com.melnoro.mindmaster.biz.route.RouterManager;
import com.melnoro.mindmaster.biz.subscription.SubscriptionUtils;
import com.melnoro.mindmaster.databinding.FragmentMineBinding;
import com.melnoro.mindmaster.view.app_view.community.UserCommunityInfo;
import com.melnoro.mindmaster.view.app_view.community.home_page.HomePageActivity;
import com.melnoro.mindmaster.view.app_view.dialog.TipConfirmDialogFragment;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.main.MainViewModel;
import com.melnoro.mindmaster.view.app_view.mine.coupon.DiscountFragment;
import com.melnoro.mindmaster.view.app_view.mine.notify.NotifyActivity;
import com.melnoro.mindmaster.view.app_view.mine.task.ExchangePointActivity;
import com.melnoro.mindmaster.view.app_view.mine.task.TaskActivity;
import com.melnoro.mindmaster.view.app_view.setting.SettingActivity;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.ContainerActivity;
import com.melnoro.mindmaster.view.base.StatisticsAppEvent;
import com.melnoro.mindmaster.view.flutter.EDFlutterHelper;
import com.melnoro.util.Device;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.ImageLoader;
import com.melnoro.util.SharedPreferenceUtil;
import com.melnoro.util.StringUtils;
import com.melnoro.util.SystemUtil;
import com.example.livedata_bus.LiveDataBus;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MineFragment extends BaseMineFragment implements View.OnClickListener {
    /**
     * Obtained with the activity as scope, so this fragment shares one MainViewModel instance with
     * its host activity; every listener and refresh dereferences it.
     */
    private MainViewModel viewModel;
    /**
     * Assigned in onCreateView; every refresh method writes through it, so none may run before the
     * view is inflated.
     */
    FragmentMineBinding binding;
    /**
     * Read only by the check-in click: while false, the tap opens the task screen in check-in
     * mode; while true, the tap only reports the statistics event.
     */
    boolean isCheckIn = false;
    /**
     * Overwritten with the current nickname on each refreshUserInfo; updateAvatar declares its own
     * local of the same name.
     */
    String name = "";

    /**
     * Subscribes every event source that drives a redraw. Most observers use the view lifecycle
     * owner, so they detach when the view is destroyed and are registered again for a new view.
     */
    @Override
    public void initListeners() {
        // The Boolean payloads of these two keys are ignored; the handlers re-read the config
        // flags instead.
        LiveDataBus.get().with("bus_key_edraw_links_enable", Boolean.class).observe(getViewLifecycleOwner(), this::onEdrawLinksEnableChanged);
        LiveDataBus.get().with("bus_key_ai_enable", Boolean.class).observe(getViewLifecycleOwner(), this::onAiEnableChanged);
        // Observed with the fragment itself as owner, so this subscription follows the fragment
        // lifecycle rather than the view lifecycle.
        LiveDataBus.get().with("bus_key_storage_change", StorageData.class).observe(this, this::onStorageChanged);

        // Banner data is not bound directly but posted to the banner view, see
        // postOperationBanner.
        viewModel.operationPresenter.getOperationLiveData().observe(getViewLifecycleOwner(), this::postOperationBanner);

        // 上传头像
        viewModel.minePresenter.getUserPresenter().getUploadAvatarEvent().observe(getViewLifecycleOwner(), new Observer<EUser.UploadAvatarEvent>() {
            @Override
            public void onChanged(EUser.UploadAvatarEvent event) {
                // The avatar is redrawn whether or not the upload succeeded; only a failure adds
                // the toast.
                updateAvatar();
                if (!event.isSuccess()) {
                    ToastUtils.showToast(getContext(), AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_update_head_fail), false);
                }
            }
        });

        // 获取个人信息
        viewModel.minePresenter.getUserPresenter().getObtainUserInfoEvent().observe(getViewLifecycleOwner(), new Observer<EUser.ObtainUserInfoEvent>() {
            @Override
            public void onChanged(EUser.ObtainUserInfoEvent event) {
                // A failed fetch leaves the name, card and storage display as they were.
                if (!event.isSuccess()) {
                    return;
                }
                refreshUserInfo();
            }
        });

        // 空间大小
        viewModel.minePresenter.getPointPresenter().getAddPointEvent().observe(getViewLifecycleOwner(), new Observer<EDPointEvent.EDAddPointEvent>() {
            @Override
            public void onChanged(EDPointEvent.EDAddPointEvent event) {
                // Adding points can change the storage limit stored in preferences, so only the
                // storage row is redrawn here.
                refreshSpace();

            }
        });

        // 获取离线软件下载地址
        viewModel.minePresenter.getDevicePresenter().getProductUrlEvent().observe(getViewLifecycleOwner(), new Observer<EDevice.ProductUrlEvent>() {
            @Override
            public void onChanged(EDevice.ProductUrlEvent event) {
                // On failure the product section keeps its current visibility.
                if (!event.isSuccess()) {
                    return;
                }
                refreshProductLinks();
            }
        });

        viewModel.minePresenter.getSubscriptionPresenter().getSubscriptionEvent().observe(getViewLifecycleOwner(), new Observer<ESubscription.SubscriptionEvent>() {
            @Override
            public void onChanged(ESubscription.SubscriptionEvent event) {
                // Both the storage row and the membership card read subscription state, so both
                // are redrawn.
                refreshSpace();
                refreshVipState();
            }
        });


        viewModel.minePresenter.getCommunityPresenter().getPublishNumEvent().observe(getViewLifecycleOwner(), new Observer<EDCommunityEvent.EDPublishNumEvent>() {
            @Override
            public void onChanged(EDCommunityEvent.EDPublishNumEvent event) {

                if (!event.isSuccess()) {
                    return;
                }
                // Each counter is reset and its animation restarted only when needUpdate reports
                // the new value as a change.
                if (binding.tvWorkNum.needUpdate(event.getWorkNum())) {
                    binding.tvWorkNum.setNumber(event.getWorkNum()).start();
                }
                if (binding.tvViewNum.needUpdate(event.getViewWorkNum())) {
                    binding.tvViewNum.setNumber(event.getViewWorkNum()).start();
                }
                // The third counter shows likes plus collections combined; for example 5 likes and
                // 3 collections display 8.
                if (binding.tvLikeNum.needUpdate(event.getLikeWorkNum()+event.getCollectWorkNum())){
                    binding.tvLikeNum.setNumber(event.getLikeWorkNum()+event.getCollectWorkNum()).start();
                }
            }
        });

        viewModel.minePresenter.getMsgData().observe(getViewLifecycleOwner(), new Observer<MinePresenter.MsgData>() {
            @Override
            public void onChanged(MinePresenter.MsgData msgData) {
                // Both the badge icon and the count text are hidden when the unread count is zero
                // or negative.
                if (msgData.unReadNum > 0) {
                    binding.layoutMineFunction.ivMsgNum.setVisibility(View.VISIBLE);
                } else {
                    binding.layoutMineFunction.ivMsgNum.setVisibility(View.GONE);
                }

                binding.layoutMineFunction.tvMsgNum.setVisibility(msgData.unReadNum<=0?View.GONE:View.VISIBLE);
                // Counts above 99 are capped in the text: 120 shows "99+", while 42 shows "42".
                binding.layoutMineFunction.tvMsgNum.setText(msgData.unReadNum > 99 ? "99+" : String.valueOf(msgData.unReadNum));
            }
        });

        viewModel.getSubscription().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Setting this static flag first makes refreshData take its reload branch, which
                // requests fresh user, subscription and folder-size data and then clears the flag.
                LoginConst.updateUserInfo = true;
                refreshData();
            }
        });

        viewModel.minePresenter.getRefreshEvent().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                refreshData();
            }
        });



        viewModel.commentNetPresenter.getCallback().getMedalEvent().observe(getViewLifecycleOwner(), new Observer<EDCommunityEvent.EDMedalEvent>() {
            @Override
            public void onChanged(EDCommunityEvent.EDMedalEvent event) {
                // Any missing or empty medal list hides the official medal icon and stops here.
                if (event == null || event.getList() == null || event.getList().size() == 0) {
                    binding.ivMedalOfficial.setVisibility(View.GONE);
                    return;
                }
                List<EDMedal> medalList = new ArrayList<>();
                if (event.getList() != null) {
                    medalList = event.getList();
                }
                List<EDMedal.MedalItem> normalMedal = new ArrayList<>();//普通勋章

                List<EDMedal.MedalItem> officialMedal = new ArrayList<>();//官方勋章
                // Only the first EDMedal entry of the list is read.
                if (medalList.size() > 0) {
                    officialMedal = medalList.get(0).getOfficialList();
                    normalMedal = medalList.get(0).getNormalList();
                }

                //官方
                if (officialMedal != null && officialMedal.size() != 0) {
                    // The image of the first official medal is loaded into the icon; any others
                    // are not shown.
                    binding.ivMedalOfficial.setVisibility(View.VISIBLE);
                    ImageLoader.loadPicassoImage(getContext(), officialMedal.get(0).getImgUrl(), binding.ivMedalOfficial);
                } else {
                    binding.ivMedalOfficial.setVisibility(View.GONE);
                }

            }
        });




        // Re-requests the community counters when the bus reports that a work went offline. The
        // current user id is passed for both arguments, and the fragment itself is the owner.
        LiveDataBus.get().with("bus_key_community_work_info_offline", Boolean.class)
                .observe(this, new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean aBoolean) {
                        viewModel.minePresenter.refreshCommunity(LoginConst.getInstance().getUserId(), LoginConst.getInstance().getUserId());
                    }
                });
    }

    private void onEdrawLinksEnableChanged(Boolean enable) {
        refreshProductLinks();
    }

    private void onAiEnableChanged(Boolean enable) {
        refreshAiEntry();
    }

    private void onStorageChanged(StorageData storageData) {
        refreshSpace();
    }

    /**
     * Sets the visibility of the product section in three steps. When the config flag is off, the
     * whole section is hidden. Before a fixed cutoff instant, both go buttons are hidden and the
     * method returns. Otherwise the section is shown when at least one of three configured URLs is
     * present.
     */
    public final void refreshProductLinks() {
        if (!ConfigBizHelper.isEdrawLinksEnable()) {
            binding.layoutMineProduct.constraintProduct.setVisibility(View.GONE);
        } else {
            // The literal is parsed in the device default time zone, so the cutoff instant varies
            // with the device setting.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            try {
                // A parse failure is only logged; the method then continues to the URL check as if
                // the cutoff had passed.
                Date date = format.parse("2023-02-11 12:00:00");
                if(date !=null && new Date().before(date)){
                    binding.layoutMineProduct.tvProductEdrawmindOnlineGo.setVisibility(View.GONE);
                    binding.layoutMineProduct.tvProductEdrawmindPcGo.setVisibility(View.GONE);
                    return;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            String pcUrl = (String) SharedPreferenceUtil.getOtherConfig(AppConfig.getApplication(), "url_master_pc", "");
            String webUrl = (String) SharedPreferenceUtil.getOtherConfig(AppConfig.getApplication(), "url_master_online", "");
            String appUrl = (String) SharedPreferenceUtil.getOtherConfig(AppConfig.getApplication(), "url_max", "");

            // Only presence matters here; the URLs themselves are read again at tap time in
            // onClick.
            boolean pcNull = TextUtils.isEmpty(pcUrl);
            boolean webNull = TextUtils.isEmpty(webUrl);
            boolean appNull = TextUtils.isEmpty(appUrl);
            // The section is hidden only when all three URLs are empty; for example, only url_max
            // being set keeps it visible.
            if (pcNull && webNull && appNull) {
                binding.layoutMineProduct.constraintProduct.setVisibility(View.GONE);
            } else {
                binding.layoutMineProduct.constraintProduct.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onFragmentCreated() {
        // Using requireActivity as the ViewModelProvider owner means this throws if the fragment
        // is not attached.
        viewModel = new ViewModelProvider(requireActivity()).get(MainViewModel.class);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Called from onResume and from the subscription and refresh events. It returns early when the
     * fragment has no context.
     */
    public void refreshData() {
        if (getContext() == null) return;
        refreshUserInfo();

        // The flags are static and shared app-wide, so any screen can request a reload. They are
        // cleared right after the requests, so later resumes skip the reload until a flag is set
        // again.
        if (LoginConst.subscriptionInfo || LoginConst.updateUserInfo) {
            viewModel.minePresenter.calculateFolderSize(null);
            viewModel.minePresenter.updateUser(LoginConst.getInstance().getUserId(), LoginConst.getInstance().getToken());
            viewModel.minePresenter.updateSubscription(LoginConst.getInstance().getUserId(), LoginConst.getInstance().getToken());
            LoginConst.subscriptionInfo = false;
            LoginConst.updateUserInfo = false;
        }

        // Community counters are requested on every refresh, whether or not the flags were set.
        viewModel.minePresenter.refreshCommunity(LoginConst.getInstance().getUserId(), LoginConst.getInstance().getUserId());

        refreshProductLinks();
    }

    /**
     * When logged out, the default head drawable is shown. When logged in, the stored avatar is
     * loaded, and the initial-letter text is shown only if that load returns false.
     */
    public final void updateAvatar() {
        if (getContext() == null) return;
        if (!LoginConst.getInstance().isLoggedIn()) {
            ImageLoader.loadResourceCropped(getContext(), R.drawable.icon_head, binding.ivMineAvatar);
        } else {
            boolean loaded = AppConfig.getInstance().loadAvatarImage(binding.ivMineAvatar);
            binding.tvMineAvatar.setVisibility(loaded ? View.INVISIBLE : View.VISIBLE);
            String name = LoginConst.getInstance().getNickname();
            if (!TextUtils.isEmpty(name) && name.length() > 0) {
                // Uses the first character of the nickname in upper case; for example "alice"
                // gives "A".
                binding.tvMineAvatar.setText(name.substring(0, 1).toUpperCase());
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // fragmentName is inherited; it is given the localized title of this tab.
        fragmentName = AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_mime);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, since the fragment manager adds the
        // returned root.
        binding = FragmentMineBinding.inflate(inflater, container, false);
        // Top padding equal to the status bar height keeps the content below the status bar.
        binding.statusBarPlaceholder.setPadding(0, DeviceInfoUtils.getStatusBarHeight(getContext()), 0, 0);
        // Every clickable view shares this fragment as its listener; onClick tells them apart by
        // view id.
        binding.clUserInfo.setOnClickListener(this);
        binding.ivAppSet.setOnClickListener(this);
        binding.llCheckIn.setOnClickListener(this);
        binding.tvMineToHomePage.setOnClickListener(this);
        binding.clWorkInfoView.setOnClickListener(this);
        binding.tvExclusiveSpace.setOnClickListener(this);
        binding.clUserVip.setOnClickListener(this);
        binding.llVipRefuel.setOnClickListener(this);
        binding.layoutMineFunction.constraintMineExchange.setOnClickListener(this);
        binding.layoutMineFunction.constraintMineDiscount.setOnClickListener(this);
        binding.layoutMineFunction.constraintMineMessage.setOnClickListener(this);
        binding.layoutMineFunction.constraintMineTask.setOnClickListener(this);
        binding.layoutMineFunction.constraintMineProductions.setOnClickListener(this);
        binding.layoutMineProduct.tvProductEdrawmindPcGo.setOnClickListener(this);
        binding.layoutMineProduct.tvProductEdrawmindOnlineGo.setOnClickListener(this);

        // The bar starts empty, with max 10 and progress 0, until refreshSpace fills in real
        // values.
        binding.progressBarMine.setBgColor(getResources().getColor(com.melnoro.edbean.R.color.fill_color_f3f3f3));
        binding.progressBarMine.setProgressColor(getResources().getColor(com.melnoro.edbean.R.color.fill_color_4dd2a9));
        binding.progressBarMine.setHasProgressText(false);
        binding.progressBarMine.setMaxProgress(10);
        binding.progressBarMine.setProgress(0);

        // The resource is chosen by package variant, and the same choice is made for the web label
        // below.
        SpannableString pcString = new SpannableString(getString(Device.getInstance().isGlobalPackage() ?
                com.melnoro.edbean.R.string.tip_mindmaster_desktop : com.melnoro.edbean.R.string.tip_mine_pc));
        int pcLineIndex = pcString.toString().indexOf("\n");
        // Text from the first newline to the end is made bold. For example, with a newline at
        // index 7, characters 7 to the end are bold. A string without a newline, or one that
        // starts with a newline, stays plain.
        if (pcLineIndex > 0) {
            pcString.setSpan(new StyleSpan(Typeface.BOLD), pcLineIndex, pcString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        SpannableString webString = new SpannableString(getString(Device.getInstance().isGlobalPackage() ?
                com.melnoro.edbean.R.string.tip_mindmaster_online : com.melnoro.edbean.R.string.tip_mine_web));
        int webLineIndex = webString.toString().indexOf("\n");
        if (webLineIndex > 0) {
            webString.setSpan(new StyleSpan(Typeface.BOLD), webLineIndex, webString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        binding.layoutMineProduct.tvProductEdrawmindPc.setText(pcString);
        binding.layoutMineProduct.tvProductEdrawmindOnline.setText(webString);

        // The background image is shown only outside night mode.
        binding.ivMineBg.setVisibility(AppConfig.isNightMode() ? View.GONE : View.VISIBLE);

        // Sets the AI entry visibility once at creation; later changes arrive through the bus
        // observer.
        refreshAiEntry();

        return binding.getRoot();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws on every resume, so changes made on other screens appear without any event.
        refreshData();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls refreshDevices on the presenter once per created view, separately from the
        // per-resume refresh.
        viewModel.minePresenter.refreshDevices();
    }

    public final void refreshAiEntry() {
        if (!ConfigBizHelper.isAIEnable()) {
            binding.layoutMineFunction.constraintMineProductions.setVisibility(View.GONE);
        } else {
            binding.layoutMineFunction.constraintMineProductions.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the storage text and progress bar from one of two preference sources. A non-subscribed
     * user with a non-zero spid uses integer counts. Everyone else uses long byte sizes, which are
     * formatted with size units. The percentage is then derived from whatever the bar holds.
     */
    public final void refreshSpace() {
        String tx;
        boolean currentS = SubscriptionUtils.isSubscribed();
        if (!currentS && LoginConst.getInstance().getUserSpid() != 0) {
            // These preferences must hold Integer values, since the casts fail on any other type.
            int usedFileStorage = (int) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "user_obj_used", 0);
            int maxFileStorage = (int) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "user_recycle_limit", 0);
            // The limit is raised to the used count so the bar cannot overflow; for example, used
            // 12 and limit 10 display 12/12.
            if (usedFileStorage > maxFileStorage) {
                maxFileStorage = usedFileStorage;
            }
            tx = AppConfig.getLocalizedString(com.melnoro.edbean.R.string.space_date_size, String.valueOf(usedFileStorage), String.valueOf(maxFileStorage));
            binding.progressBarMine.setMaxProgress(maxFileStorage);
            binding.progressBarMine.setProgress(usedFileStorage);
        } else {
            // These preferences must hold Long values, hence the 0L defaults and casts.
            long usedFileStorage = (long) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "used_stroge", 0l);
            long maxFileStorage = (long) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "max_storage", 0l);
            // With no known limit, the bar is reset to empty and the text is blank.
            if (maxFileStorage == 0) {
                binding.progressBarMine.setMaxProgress(10);
                binding.progressBarMine.setProgress(0);
                tx = "";
            } else {
                // Used bytes are clamped to the limit, so both the text and the bar never exceed
                // 100%.
                if (usedFileStorage > maxFileStorage) {
                    usedFileStorage = maxFileStorage;
                }

                tx = AppConfig.getLocalizedString(com.melnoro.edbean.R.string.space_date_size,
                        StringUtils.formatFileSizeWithTeraUnits(AppConfig.getInstance().getLanguageCode(), usedFileStorage),
                        StringUtils.formatFileSizeWithTeraUnits(AppConfig.getInstance().getLanguageCode(), maxFileStorage));
                // 进度条只支持 int，超出时按比例缩放
                if (maxFileStorage > Integer.MAX_VALUE) {
                    // The progress bar only takes int values, so a byte total above
                    // Integer.MAX_VALUE is scaled down and the ratio is kept. For example, max
                    // 4,294,967,296 and used 2,147,483,648 gives a double ratio of 0.5, so used
                    // becomes 1,073,741,824 and max becomes Integer.MAX_VALUE.
                    usedFileStorage = (long) ((usedFileStorage * 1.0d / maxFileStorage) * Integer.MAX_VALUE);
                    maxFileStorage = Integer.MAX_VALUE;
                }
                // After any scaling, both values fit in an int, so these casts do not overflow.
                binding.progressBarMine.setMaxProgress((int) maxFileStorage);
                binding.progressBarMine.setProgress((int) usedFileStorage);
            }
        }
        binding.tvSpaceNum.setText(tx);

        NumberFormat nf = StringUtils.newEnglishDecimalFormat("#.##");
        // The ratio is truncated to an int before formatting, so the "#.##" pattern never prints
        // decimals. For example, progress 3 of max 7 gives 42.857, which becomes 42 and displays
        // "42%".
        int ratio = (int) (binding.progressBarMine.getProgress() * 1.0f / binding.progressBarMine.getMaxProgress() * 100);
        binding.tvSpaceRatio.setText(nf.format(ratio) + "%");
    }

    /**
     * Redraws everything that depends on the logged-in user: name, membership card, storage and
     * avatar, in that order.
     */
    public final void refreshUserInfo() {
        name = LoginConst.getInstance().getNickname();
        binding.tvMineName.setText(name);
        refreshVipState();
        refreshSpace();
        updateAvatar();
    }

    /**
     * Chooses one of three exclusive card states in priority order. The use_fuser preference comes
     * first, then a positive subscription value, then the free state. In the member state the card
     * image depends on the helpers, with fully active ranked above member active. Each state sets
     * the card image, its ratio, the expiry text and the refuel row.
     */
    public final void refreshVipState() {
        boolean use_fuser = (boolean) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "use_fuser", false);

        boolean use_refuel = (boolean) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "use_note_fuser", false);

        boolean isActive = SubscriptionUtils.isMemberActive();
        boolean isAIActive = SubscriptionUtils.isFullyActive();
        int subscription = (int) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "subscription", 0);
        String subscriptionEdDate = (String) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "user_menber_end_timer", "");
        int subscriptionRefuel = (int) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "subscription_refuel", 0);
        String subscriptionRefuelEdDate = (String) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "user_member_refuel_end_timer", "");
        // The head badge depends only on the subscription value, independently of which card state
        // is chosen below.
        binding.ivMineHeadVip.setVisibility(subscription > 0 ? View.VISIBLE : View.GONE);

        // This text is the same in every state.
        binding.tvExclusiveSpace.setText(getString(com.melnoro.edbean.R.string.tip_extend_space_tablet));

        if (use_fuser) {
            binding.ivUserVip.setImageResource(R.drawable.bg_mine_user_lifetime);
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) binding.ivUserVip.getLayoutParams();
            lp.dimensionRatio = "h,0.372";
            binding.tvUserVipExpire.setVisibility(View.VISIBLE);
            // In this state the expiry line shows the service-days text built from the
            // registration day count, not an end date.
            binding.tvUserVipExpire.setText(getString(com.melnoro.edbean.R.string.tip_service_days, LoginConst.getInstance().getRegisterDays()));
            binding.tvUserVipExpire.setTextColor(0xffffe9af);

            binding.tvVipRefuelButton.setVisibility(View.GONE);
            binding.tvVipRefuelText.setVisibility(View.GONE);
            binding.viewVipRefuelBg.setBackgroundResource(R.drawable.bg_vip_refuel_final);

            // The refuel row is hidden by default and shown again only when a refuel subscription
            // exists and use_note_fuser is false.
            binding.llVipRefuel.setVisibility(View.GONE);
            binding.llVipRefuel.setBackgroundResource(R.drawable.bg_vip_refuel_final_round12);

            SpannableStringBuilder ssb = new SpannableStringBuilder("");
            if (subscriptionRefuel > 0 && !use_refuel) {
                // 续期
                binding.ivVipRefuelBuy.setVisibility(View.GONE);
                binding.viewVipRefuelBg.setVisibility(View.VISIBLE);
                binding.llVipRefuel.setVisibility(View.VISIBLE);

                // The expired text is filled with the stored refuel end date string, which may be
                // empty if the preference was never set.
                binding.tvVipRefuelDesc.setText(AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_vip_refuel_expired, subscriptionRefuelEdDate));
                ssb.append(AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_vip_refuel_renewal));
            } else {
                // 购买续期
                binding.ivVipRefuelBuy.setVisibility(View.VISIBLE);
                binding.tvVipRefuelDesc.setText(AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_vip_refuel_desc));
                ssb.append(AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_to_open_vip));
            }
            // In this state the text goes to tvVipRefuelButton, which was hidden above, without
            // the underline and arrow used in the member state.
            binding.tvVipRefuelButton.setText(ssb);
        } else if (subscription > 0) {
            // 会员
            if (isAIActive) {
                // The card image is chosen by the subscription helpers rather than by the stored
                // subscription number.
                binding.ivUserVip.setImageResource(R.drawable.bg_mine_user_member_svip);
            } else if (isActive) {
                binding.ivUserVip.setImageResource(R.drawable.bg_mine_user_member_vip);
            } else {
                binding.ivUserVip.setImageResource(R.drawable.bg_mine_user_member_mobile);
            }
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) binding.ivUserVip.getLayoutParams();
            lp.dimensionRatio = "h,0.372";

            binding.tvUserVipExpire.setVisibility(View.VISIBLE);
            // The end date string is appended as stored, so an unset preference leaves only the
            // label.
            binding.tvUserVipExpire.setText(getString(com.melnoro.edbean.R.string.tip_end_time) + subscriptionEdDate);
            binding.tvUserVipExpire.setTextColor(0xffe8ffee);
            // 续期
            binding.tvVipRefuelButton.setVisibility(View.GONE);
            binding.tvVipRefuelText.setVisibility(View.GONE);
            binding.viewVipRefuelBg.setBackgroundResource(R.drawable.bg_vip_refuel);
            binding.llVipRefuel.setVisibility(View.GONE);
            binding.llVipRefuel.setBackgroundResource(R.drawable.bg_vip_refuel_round12);
            SpannableStringBuilder ssb = new SpannableStringBuilder("");
            if (subscriptionRefuel > 0 && !use_refuel) {
                // 续期
                binding.ivVipRefuelBuy.setVisibility(View.GONE);
                binding.viewVipRefuelBg.setVisibility(View.VISIBLE);
                binding.llVipRefuel.setVisibility(View.VISIBLE);
                binding.tvVipRefuelDesc.setText(AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_vip_refuel_expired, subscriptionRefuelEdDate));
                // A " >" suffix is appended here and in the other case of this state.
                ssb.append(AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_vip_refuel_renewal)).append(" >");
            } else {
                // 购买续期
                binding.ivVipRefuelBuy.setVisibility(View.VISIBLE);
                binding.tvVipRefuelDesc.setText(AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_vip_refuel_desc));
                ssb.append(AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_to_open_vip)).append(" >");
            }
            // The underline covers the whole text, including the appended arrow.
            ssb.setSpan(new UnderlineSpan(), 0, ssb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            binding.tvVipRefuelText.setText(ssb);
        } else {
            // 非会员
            binding.ivUserVip.setImageResource(R.drawable.bg_mine_user_free);
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) binding.ivUserVip.getLayoutParams();
            lp.dimensionRatio = "h,0.372";
            binding.tvUserVipExpire.setVisibility(View.GONE);
            binding.viewVipRefuelBg.setVisibility(View.GONE);
            binding.llVipRefuel.setVisibility(View.GONE);
        }
    }

    /**
     * Dispatches by view id. Most branches first drop repeated fast taps through isFastClick and
     * stop when checkNetwork returns false. The task, product-link and AI entries skip the network
     * check, and check-in skips the fast-tap guard.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == binding.tvExclusiveSpace.getId()) {
            if (SystemUtil.isFastClick()) {
                return;
            }
            if (!checkNetwork()) {
                return;
            }

            // Users with the use_fuser flag go to the recharge page; the flag set first makes the
            // next refreshData reload subscription data. Everyone else is sent to the VIP page
            // with a statistics source label.
            boolean useFuser = (boolean) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "use_fuser", false);
            if (useFuser) {
                LoginConst.subscriptionInfo = true;
                // The common request query parameters are appended to the recharge URL before
                // routing.
                String params = RouterManager.appendQueryParamsToUrl(NetConst.RECHARGE_SPACE_PAGE, RequestManager.getQueryParamsMap());
                // 扩容空间
                RouterManager.routeAction(requireActivity(), ActionData.newBuilder().withUrl(params).build());
            } else {
                StatisticsAppEvent.reportBuyNowExpose("App-【云空间】非会员用户点击扩容");
                middleWare.openVipPage(getActivity(), "", "App-【云空间】非会员用户点击扩容", "");
            }
        } else if (v.getId() == binding.ivAppSet.getId()) {//设置
            if (SystemUtil.isFastClick()) {
                return;
            }
            startActivity(new Intent(getActivity(), SettingActivity.class));
        } else if (v.getId() == binding.tvMineToHomePage.getId()
                || v.getId() == binding.clUserInfo.getId()
                || v.getId() == binding.clWorkInfoView.getId()) {//个人主页
            if (SystemUtil.isFastClick()) {
                return;
            }
            // All three header views lead to the same place: the login flow when logged out,
            // otherwise the user's own home page.
            if (!LoginConst.getInstance().isLoggedIn()) {
                launchLogin();
            } else {
                // The follow object is built from the login state, the cached community info and
                // stored profile preferences, then passed to the home page as an extra.
                EDFollow edFollow = new EDFollow();
                edFollow.setUserId(LoginConst.getInstance().getUserId());
                edFollow.setFansNum(UserCommunityInfo.getInstance().getFanCount());
                // The works count is the size of the cached publish list, not the counter shown on
                // this screen.
                edFollow.setWorksNum(UserCommunityInfo.getInstance().getPublishList().size());
                edFollow.setAvatarUrl((String) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "avatar_url", ""));
                edFollow.setAvatar((String) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "avatar", ""));
                edFollow.setNickName((String) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "nick_name", ""));
                edFollow.setFocuser("focuser");
                Intent i = new Intent(getActivity(), HomePageActivity.class);
                i.putExtra("edFollow", edFollow);
                startActivity(i);
            }
        } else if (v.getId() == binding.clUserVip.getId()) {
            if (SystemUtil.isFastClick()) {
                return;
            }
            if (!checkNetwork()) {
                return;
            }

            boolean openRefuelPage = (boolean) SharedPreferenceUtil.getDefaultPreference(requireContext(), "use_fuser", false);
            // The use_fuser flag is passed to the privilege page as "1" or "0".
            SubscriptionUtils.openMemberPrivilegePage(requireActivity(), openRefuelPage ? "1" : "0");
        } else if (v.getId() == binding.llVipRefuel.getId()) {
            if (SystemUtil.isFastClick()) {
                return;
            }
            checkNetwork();
        } else if (v.getId() == binding.llCheckIn.getId()) {//签到
            if (!checkNetwork()) {
                return;
            }
            BaseStatisticsUtils.reportEventWithParam("gift_center", "gift_center_task", "我的签到");
            // An already checked-in state leaves the tap with no action beyond the statistics
            // report above.
            if (isCheckIn) {//已签到不用处理
            } else {
                Intent intent = new Intent(getContext(), TaskActivity.class);
                // The checkIn extra of 1 opens the task screen in check-in mode, unlike the plain
                // task-center entry below.
                intent.putExtra("checkIn", 1);
                startActivity(intent);
            }
        } else if (v.getId() == binding.layoutMineFunction.constraintMineDiscount.getId()) { //我的优惠券
            if (SystemUtil.isFastClick()) {
                return;
            }
            if (!checkNetwork()) {
                return;
            }

            ContainerActivity.startContainer(getContext(), DiscountFragment.class);
        } else if (v.getId() == binding.layoutMineFunction.constraintMineExchange.getId()) {//我的兑换
            if (SystemUtil.isFastClick()) {
                return;
            }
            if (!checkNetwork()) {
                return;
            }

            startActivity(new Intent(getActivity(), ExchangePointActivity.class));
            BaseStatisticsUtils.reportEventWithParam("gift_center", "gift_center_shop", "积分兑换");
        } else if (v.getId() == binding.layoutMineFunction.constraintMineMessage.getId()) {//我的消息
            if (SystemUtil.isFastClick()) {
                return;
            }
            if (!checkNetwork()) {
                return;
            }

            startActivity(new Intent(getActivity(), NotifyActivity.class));
            // The badge is hidden immediately on opening the message screen, without waiting for a
            // new unread count.
            binding.layoutMineFunction.ivMsgNum.setVisibility(View.GONE);
            binding.layoutMineFunction.tvMsgNum.setVisibility(View.GONE);
        } else if (v.getId() == binding.layoutMineFunction.constraintMineTask.getId()) {//任务中心
            BaseStatisticsUtils.reportEventWithParam("gift_center", "gift_center_task", "任务中心");
            // Resets this config value to 0 before opening the task center; this entry has no
            // fast-tap or network guard.
            SharedPreferenceUtil.putOtherConfig(AppConfig.getApplication(), "mobile_job_center", 0);
            startActivity(new Intent(getActivity(), TaskActivity.class));
        } else if (v.getId() == binding.layoutMineFunction.constraintMineProductions.getId()) {
            // When the helper asks for it, a non-cancelable consent dialog is shown first. Only
            // accepting stores the tip_guide_ai_protocol preference and opens the Flutter route.
            // Declining does nothing, so the route stays closed.
            if (ConfigBizHelper.needShowAIProtocolDialog()) {
                TipConfirmDialogFragment fragment = TipConfirmDialogFragment.newInstance(
                        AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_ai_protocol),
                        AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_ai_protocol_content),
                        AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_user_not_agree),
                        AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_user_agree));
                fragment.setCancelable(false);
                fragment.setListener(new TipConfirmDialogFragment.OnTipClickListener() {
                    @Override
                    public void onConfirm() {
                        SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "tip_guide_ai_protocol", true);
                        EDFlutterHelper.openRoute(requireActivity(), "/aiDraw/productions");
                    }

                    @Override
                    public void cancel() {
                    }
                });
                fragment.show(getChildFragmentManager(), "tip_ai_protocol");
            } else {
                EDFlutterHelper.openRoute(requireActivity(), "/aiDraw/productions");
            }
        } else if (v.getId() == binding.layoutMineProduct.tvProductEdrawmindPcGo.getId()) {
            // The URL is re-read at tap time, and an empty value makes the tap a no-op; the web
            // link below follows the same rule.
            String pcUrl = (String) SharedPreferenceUtil.getOtherConfig(AppConfig.getApplication(), "url_master_pc", "");
            if (TextUtils.isEmpty(pcUrl)) {
                return;
            }
            openWebPage(getString(com.melnoro.edbean.R.string.tip_mindmaster_desktop_tablet), pcUrl);
        } else if (v.getId() == binding.layoutMineProduct.tvProductEdrawmindOnlineGo.getId()) {
            String webUrl = (String) SharedPreferenceUtil.getOtherConfig(AppConfig.getApplication(), "url_master_online", "");
            if (TextUtils.isEmpty(webUrl)) {
                return;
            }

            openWebPage(getString(com.melnoro.edbean.R.string.tip_mindmaster_online_tablet), webUrl);
        }
    }

    /**
     * Opens the URL through the router with the given title, so routing rules decide how the page
     * is shown.
     */
    public final void openWebPage(String title, String url) {
        RouterManager.routeAction(requireActivity(), ActionData.newBuilder().withUrl(url).withTitle(title).build());
    }

    /**
     * Hands the banner data to OperationHelper with a callback that names this fragment as host.
     * The callback maps slot 4 to the banner container and every other slot to the root view.
     */
    private void showOperationBanner(Map map) {
        OperationHelper.bindBanners(new OperationHelper.IAttachedViewCallback() {
            @Override
            public Object getHost() {
                return MineFragment.this;
            }

            @Override
            public View getBannerView(int positionInSpace) {
                if (positionInSpace == 4) {
                    return binding.clBanner;
                }
                return binding.getRoot();
            }
        }, map);
    }

    private void postOperationBanner(Map map) {
        // Posting to the banner view's message queue defers binding until the current pass
        // finishes, so the banner view is attached when the helper looks it up.
        binding.clBanner.post(() -> showOperationBanner(map));
    }
}
