/*
 * Shows a contact-support panel whose layout depends on the form factor and the package variant.
 * Tablets get a card and phones get a bottom sheet inside a coordinator layout; global packages
 * show the English channel list and others show the Chinese one. onCreateView inflates the
 * binding, and bindClickListeners wires every entry, sets visibility, then configures the window
 * and the sheet. Email entries ask the view model for an access token, and the observer set up in
 * initData opens the feedback page once a token arrives. Every other entry hands off to a web
 * route, the dialer, an outside app or the clipboard.
 */
package com.melnoro.mindmaster.view.app_view.setting;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.fastjson.JSONObject;
import com.melnoro.custom_view.ToastUtils;
import com.melnoro.edbean.R;
import com.melnoro.ednet.retrofit.model.common.ActionData;
import com.melnoro.mindmaster.biz.route.RouterManager;
import com.melnoro.mindmaster.biz.subscription.SubscriptionUtils;
import com.melnoro.mindmaster.databinding.DialogConsultBinding;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.wondershare.WonderData;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDDialogFragment;
import com.melnoro.mindmaster.view.custom_view.behavior.LockBottomSheetBehavior;
import com.melnoro.util.CompatNavigationBarUtils;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.Device;
import com.melnoro.util.DeviceInfoUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class ConsultDialog extends EDDialogFragment {

    /**
     * Kept public and without arguments so the framework can recreate the fragment after process
     * or configuration changes.
     */
    public ConsultDialog() {
    }

    /**
     * The arguments bundle stays empty, so nothing is read back from it later.
     */
    public static ConsultDialog newInstance() {
        Bundle args = new Bundle();
        ConsultDialog fragment = new ConsultDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Pixel sizes of the screen, set on attach and recomputed on configuration change.
     */
    int screenWidth;
    int screenHeight;
    BindPhoneViewModel bindPhoneViewModel;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        screenWidth = DeviceInfoUtils.getScreenWidth(context);
        screenHeight = DeviceInfoUtils.getScreenHeight(context);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        float density = DensityUtil.getDensity(requireContext());
        // Config sizes arrive in dp and are scaled by density and truncated, for example 411 dp at
        // density 2.625 gives 1078 px.
        screenWidth = (int) (newConfig.screenWidthDp * density);
        screenHeight = (int) (newConfig.screenHeightDp * density);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, com.melnoro.mindmaster.R.style.DialogFullScreen_with_statusBar_black);
    }

    DialogConsultBinding binding;
    LockBottomSheetBehavior<ConstraintLayout> bottomSheetBehavior;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The binding must exist before bindClickListeners runs, since every step there reads
        // views from it.
        this.binding = DialogConsultBinding.inflate(inflater, container, false);
        bindClickListeners();
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The sheet starts hidden, and posting the collapse 50 ms later makes it run after the
        // view is attached, so the sheet rises to its peek height.
        binding.getRoot().postDelayed(this::collapseBottomSheet, 50);
    }

    /**
     * On tablets bottomSheetBehavior is never set, so this does nothing there.
     */
    private void collapseBottomSheet() {
        if (bottomSheetBehavior != null) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        super.show(manager, tag);
    }

    /**
     * 绑定点击事件
     */
    public void bindClickListeners() {
        // A tap on the coordinator area hides the sheet, and the sheet callback then dismisses the
        // dialog; a tap on the content view dismisses it directly.
        binding.coordinatorConsult.setOnClickListener(this::onCoordinatorClick);
        binding.constraintConsultContent.setOnClickListener(this::onContentClick);

        // phone en
        binding.layoutConsultPhoneEn.linearCustomer.setOnClickListener(this::onPhoneEnCustomerClick);
        binding.layoutConsultPhoneEn.linearEmail.setOnClickListener(this::onPhoneEnEmailClick);
        binding.layoutConsultPhoneEn.linearTwitter.setOnClickListener(this::onPhoneEnTwitterClick);
        binding.layoutConsultPhoneEn.linearFacebook.setOnClickListener(this::onPhoneEnFacebookClick);

        // tablet en
        binding.layoutConsultTabletEn.linearCustomer.setOnClickListener(this::onTabletEnCustomerClick);
        binding.layoutConsultTabletEn.linearEmail.setOnClickListener(this::onTabletEnEmailClick);
        binding.layoutConsultTabletEn.linearTwitter.setOnClickListener(this::onTabletEnTwitterClick);
        binding.layoutConsultTabletEn.linearFacebook.setOnClickListener(this::onTabletEnFacebookClick);

        // phone CN
        binding.layoutConsultPhoneCn.ivClose.setOnClickListener(this::onPhoneCnCloseClick);
        binding.layoutConsultPhoneCn.constraintConsultHotline.setOnClickListener(this::onPhoneCnHotlineClick);
        binding.layoutConsultPhoneCn.constraintConsultCustomer.setOnClickListener(this::onPhoneCnCustomerClick);
        binding.layoutConsultPhoneCn.constraintConsultEmail.setOnClickListener(this::onPhoneCnEmailClick);
        binding.layoutConsultPhoneCn.constraintConsultWechat.setOnClickListener(this::onPhoneCnWechatClick);

        // tablet CN
        binding.layoutConsultTabletCn.ivClose.setOnClickListener(this::onTabletCnCloseClick);
        binding.layoutConsultTabletCn.constraintConsultHotline.setOnClickListener(this::onTabletCnHotlineClick);
        binding.layoutConsultTabletCn.constraintConsultCustomer.setOnClickListener(this::onTabletCnCustomerClick);
        binding.layoutConsultTabletCn.constraintConsultEmail.setOnClickListener(this::onTabletCnEmailClick);
        binding.layoutConsultTabletCn.constraintConsultWechat.setOnClickListener(this::onTabletCnWechatClick);

        // Tablets hide the phone coordinator and show the card; the inner layout is chosen by
        // package, English for global and Chinese otherwise.
        if (Device.getInstance().isTablet()) {
            binding.cardConsultTablet.setVisibility(View.VISIBLE);
            binding.coordinatorConsult.setVisibility(View.GONE);
            if (Device.getInstance().isGlobalPackage()) {
                binding.layoutConsultTabletCn.constraintConsultCn.setVisibility(View.GONE);
                binding.layoutConsultTabletEn.constraintConsultEn.setVisibility(View.VISIBLE);
            } else {
                binding.layoutConsultTabletCn.constraintConsultCn.setVisibility(View.VISIBLE);
                binding.layoutConsultTabletEn.constraintConsultEn.setVisibility(View.GONE);
            }
            DeviceInfoUtils.refreshDeviceInfo();
            AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_111);
            AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_40);
        } else {
            binding.cardConsultTablet.setVisibility(View.GONE);
            binding.coordinatorConsult.setVisibility(View.VISIBLE);

            if (Device.getInstance().isGlobalPackage()) {
                binding.layoutConsultPhoneCn.constraintConsultCn.setVisibility(View.GONE);
                binding.layoutConsultPhoneEn.constraintConsultEn.setVisibility(View.VISIBLE);
            } else {
                binding.layoutConsultPhoneCn.constraintConsultCn.setVisibility(View.VISIBLE);
                binding.layoutConsultPhoneEn.constraintConsultEn.setVisibility(View.GONE);
            }
            // The bottom padding equals the navigation bar height only when a bar exists and
            // overlays the content; otherwise it is zero, so the entries are not drawn under the
            // bar.
            CompatNavigationBarUtils.NavigationBarInfo navigationBarInfo = CompatNavigationBarUtils.getNavigationBarInfo(requireActivity());
            int navigationHeight = 0;
            if (navigationBarInfo.hasNavigationBar && navigationBarInfo.isOverlay) {
                navigationHeight = navigationBarInfo.actualHeight;
            }

            binding.constraintConsultPhone.setPadding(0, 0, 0, navigationHeight);
        }

        // Both steps run after the binding and visibility are set, because setupBottomSheet
        // attaches to constraintConsultPhone from this binding.
        setupWindow();
        setupBottomSheet();
    }

    @Override
    public void initData() {
        // Scoped to this fragment, so the same view model and its pending token request survive a
        // configuration change.
        bindPhoneViewModel = new ViewModelProvider(this).get(BindPhoneViewModel.class);

        // A success with a non-empty token opens feedback. Otherwise a non-empty error message is
        // shown as a toast, and a success with an empty token and no message does nothing.
        bindPhoneViewModel.wsGetTokenPresenter.getCodeEvent.observe(this, new Observer<WsGetTokenPresenter.GetTokenEvent>() {
            @Override
            public void onChanged(WsGetTokenPresenter.GetTokenEvent getCodeEvent) {
                if (getCodeEvent.isSuccess() && !TextUtils.isEmpty(getCodeEvent.getAccessToken())) {
                    openFeedback(getCodeEvent.getAccessToken());
                } else if (!TextUtils.isEmpty(getCodeEvent.getErrorMsg())) {
                    ToastUtils.showShortToast(getCodeEvent.getErrorMsg());
                }
            }
        });
    }

    /**
     * On phones hiding the sheet leads to dismiss through the state callback; on tablets the
     * coordinator is gone, so this path is not reached.
     */
    private void onCoordinatorClick(View v) {
        if (bottomSheetBehavior != null) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }

    private void onContentClick(View v) {
        dismiss();
    }

    private void onPhoneCnCloseClick(View v) {
        dismiss();
    }

    private void onPhoneCnHotlineClick(View v) {
        // dialHotline returns false when the dial screen cannot be opened, and only then is the
        // toast shown.
        if (!Device.dialHotline(requireActivity())) {
            ToastUtils.showToast(requireContext(), "无法打开拨号页面", false);
        }
    }

    private void onPhoneCnCustomerClick(View v) {
        openCustomerChat();
    }

    /**
     * Every email entry, on both layouts and both variants, goes through the same token request
     * rather than opening mail.
     */
    private void onPhoneCnEmailClick(View v) {
        requestConsultCode();
    }

    private void onPhoneCnWechatClick(View v) {
        openWechat();
    }

    private void onTabletCnCloseClick(View v) {
        dismiss();
    }

    private void onTabletCnHotlineClick(View v) {
        if (!Device.dialHotline(requireActivity())) {
            ToastUtils.showToast(requireContext(), "无法打开拨号页面", false);
        }
    }

    private void onTabletCnCustomerClick(View v) {
        openCustomerChat();
    }

    private void onTabletCnEmailClick(View v) {
        requestConsultCode();
    }

    private void onTabletCnWechatClick(View v) {
        openWechat();
    }

    private void onPhoneEnCustomerClick(View v) {
        openCustomerChat();
    }

    private void onPhoneEnEmailClick(View v) {
        requestConsultCode();
    }

    private void onPhoneEnTwitterClick(View v) {
        openTwitter();
    }

    private void onPhoneEnFacebookClick(View v) {
        openFacebook();
    }

    private void onTabletEnCustomerClick(View v) {
        openCustomerChat();
    }

    private void onTabletEnEmailClick(View v) {
        requestConsultCode();
    }

    private void onTabletEnTwitterClick(View v) {
        openTwitter();
    }

    private void onTabletEnFacebookClick(View v) {
        openFacebook();
    }

    /**
     * Makes the dialog window fill the screen with a transparent background and a dim behind it,
     * and registers this fragment as the dismiss listener. It returns quietly when the dialog or
     * its window does not exist yet.
     */
    public final void setupWindow() {
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        dialog.setOnDismissListener(this);
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // The light status bar flag exists only from API 23, so older devices keep the default
        // icon color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        window.setStatusBarColor(AppConfig.getColor(R.color.alpha));

        window.setFormat(PixelFormat.TRANSLUCENT);

        WindowManager.LayoutParams windowParams = window.getAttributes();

        windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        windowParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

        windowParams.verticalMargin = 0;
        windowParams.horizontalMargin = 0;

        windowParams.x = 0;
        windowParams.y = 0;
        // Starting dim; on phones onSlide replaces it as the sheet moves.
        windowParams.dimAmount = 0.75f;
        window.setAttributes(windowParams);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Only tablets get the custom enter and exit animation; phones rely on the sheet sliding.
        if (Device.getInstance().isTablet()) {
            window.setWindowAnimations(com.melnoro.mindmaster.R.style.DialogOutAndInStyle);
        }
    }

    /**
     * Phones only. Configures a sheet that starts hidden, skips the collapsed state when hiding,
     * and dismisses the dialog once it reaches the hidden state.
     */
    public final void setupBottomSheet() {
        if (Device.getInstance().isTablet()) {
            return;
        }
        CompatNavigationBarUtils.NavigationBarInfo navigationBarInfo = CompatNavigationBarUtils.getNavigationBarInfo(requireActivity());
        int navigationHeight = 0;
        if (navigationBarInfo.hasNavigationBar && navigationBarInfo.isOverlay) {
            navigationHeight = navigationBarInfo.actualHeight;
        }

        // The cast needs constraintConsultPhone to be a direct child of a CoordinatorLayout whose
        // layout declares a LockBottomSheetBehavior, or the cast throws.
        bottomSheetBehavior = (LockBottomSheetBehavior) BottomSheetBehavior.from(binding.constraintConsultPhone);
        // The peek height adds the overlaying navigation bar height, matching the bottom padding
        // set in bindClickListeners.
        bottomSheetBehavior.setPeekHeight((int) AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_500) + navigationHeight);
        bottomSheetBehavior.setHideable(true);
        bottomSheetBehavior.setSkipCollapsed(true);
        bottomSheetBehavior.setLocked(true);
        // Set before the callback is added, so this first hidden state does not dismiss the
        // dialog.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Any route to hidden, a coordinator tap or a drag, ends the dialog here.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dismiss();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // Slide events may still arrive after the dialog or its window is gone, so each
                // lookup is checked before the dim is changed.
                Dialog dialog = getDialog();
                if (dialog == null) {
                    return;
                }
                Window window = dialog.getWindow();
                if (window == null) {
                    return;
                }
                WindowManager.LayoutParams params = window.getAttributes();
                if (params == null) {
                    return;
                }
                // Dim follows the slide: offset 1 gives 1.0, 0.5 gives 0.625, and 0 gives 0.25. It
                // never goes below 0 while the sheet moves toward hidden.
                params.dimAmount = Math.max(0f, 1 - ((1 - slideOffset) * 0.75f));
                window.setAttributes(params);
            }
        });
    }

    /**
     * 打开官网在线客服
     */
    public final void openCustomerChat() {
        // The global URL carries the app version, device id, channel id, user id and language id
        // as query values; the other variant uses a fixed URL.
        String url;
        if (Device.getInstance().isGlobalPackage()) {
            url = "https://chat.support.example/crm-sdk/sdk.html" +
                    "?botkey=YOUR_BOT_KEY" +
                    "&pver=" + DeviceInfoUtils.getAppVersion(requireContext()) +
                    "&did=" + AppConfig.getInstance().getDeviceId() +
                    "&pid=" + WonderData.getInstance().getChannelId() +
                    "&theme=light" +
                    "&bubble=false&embed=app&showHeader=false" +
                    "&uid=" + LoginConst.getInstance().getUserId() +
                    "&langId=" + AppConfig.getInstance().getAreaType().getLangId();
        } else {
            url = "https://wpa1.qq.com/YOUR_WPA_ID?_type=wpa&qidian=true";
        }
        // Only the page title differs between variants, a localized string for global and a fixed
        // hotline text otherwise.
        if (Device.getInstance().isGlobalPackage()) {
            RouterManager.routeAction(requireActivity(),
                    ActionData.newBuilder().withUrl(url).
                            withTitle(getString(R.string.tip_select_consult_customer)).build());
        } else {
            RouterManager.routeAction(requireActivity(),
                    ActionData.newBuilder().withUrl(url).
                            withTitle("客服热线4001234567").build());
        }
        // Dismissed right after routing, so the sheet does not stay behind the opened page.
        dismiss();
    }

    /**
     * 打开反馈页面
     *
     * @param accessToken access_token
     */
    public final void openFeedback(String accessToken) {
        // The token and uid are added only for logged-in users, so a token fetched while logged
        // out is not sent.
        JSONObject extend = new JSONObject();

        if (LoginConst.getInstance().isLogin()) {
            extend.put("token", accessToken);
            extend.put("uid", LoginConst.getInstance().getUserUid());
        }
        // The user type is 0 when logged out, 1 when logged in without a subscription and 2 when
        // subscribed.
        extend.put("ut", LoginConst.getInstance().isLogin() ? (SubscriptionUtils.isSubscribed() ? 2 : 1) : 0);
        extend.put("pid", WonderData.getInstance().getChannelId());
        extend.put("did", AppConfig.getInstance().getDeviceId());
        extend.put("pv", DeviceInfoUtils.getAppVersion(requireContext()));

        JSONObject content = new JSONObject();
        content.put("tag", "MindMaster for Android");
        extend.put("c", content);

        // The whole JSON is URL-encoded into the source parameter; for a logged-out user it holds
        // ut 0, pid, did, pv and c with the tag.
        String url = "https://feedback.support.example/feedback/?fid=1319" +
                "&lang=" + AppConfig.getInstance().getAreaType().getLangStr() +
                "&embed=mobile" +
                "&theme=light" +
                "&source=" +
                Uri.encode(extend.toJSONString());

        RouterManager.routeAction(requireActivity(), ActionData.newBuilder()
                .withUrl(url).withTitle(getString(R.string.tip_feedback)).build());
        dismiss();
    }

    /**
     * 打开Facebook
     */
    public final void openFacebook() {
        // The URI comes from getFacebookUrl, so it may open the Facebook app or a browser
        // depending on what is installed.
        Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
        String facebookUrl = getFacebookUrl(getContext());
        facebookIntent.setData(Uri.parse(facebookUrl));
        getContext().startActivity(facebookIntent);
        dismiss();
    }

    /**
     * 打开Twitter
     */
    public final void openTwitter() {
        // Opens the fixed profile address in whatever app handles it, then dismisses.
        Intent twitterIntent = new Intent(Intent.ACTION_VIEW);
        String twitterUrl = "https://twitter.com/examplevendor";
        twitterIntent.setData(Uri.parse(twitterUrl));
        getContext().startActivity(twitterIntent);
        dismiss();
    }

    /**
     * 打开微信
     */
    public final void openWechat() {
        // copy
        ClipboardManager clip = ContextCompat.getSystemService(getContext(), ClipboardManager.class);
        if (clip != null) {
            clip.setPrimaryClip(ClipData.newPlainText("text", getString(R.string.tip_melnoro)));
        }

        // WeChat is launched only in non-global packages with the app installed; global packages
        // always get the not-installed toast.
        if (!Device.getInstance().isGlobalPackage() && AppConfig.getWechatApi().isWXAppInstalled()) {
            Intent i = new Intent(Intent.ACTION_MAIN);
            ComponentName componentName = new ComponentName(getString(R.string.wechat_pkg),
                    getString(R.string.wechat_launcherui));
            i.addCategory(Intent.CATEGORY_LAUNCHER);
            // NEW_TASK starts WeChat's launcher screen in its own task, outside this app's back
            // stack.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setComponent(componentName);
            startActivity(i);
        } else {
            // cannot open wechat
            ToastUtils.showToast(getContext(), AppConfig.getLocalizedString(R.string.no_install_wechat), false);
        }

        dismiss();
    }

    /**
     * Returns the web URL when the Facebook app is not installed. An installed app at or above the
     * checked version code gets the facewebmodal link wrapping the web URL, and an older one gets
     * the page link.
     */
    public String getFacebookUrl(Context context) {
        String facebookId = "examplevendor";
        String FACEBOOK_URL = "https://www.facebook.com/" + facebookId;
        String FACEBOOK_PAGE_URL = "fb://page/" + facebookId;
        String FACEBOOK_WEB_ACT_URL = "fb://facewebmodal/f?href=";
        PackageManager packageManager = context.getPackageManager();
        try {
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            if (versionCode >= 3002850) {
                return FACEBOOK_WEB_ACT_URL + FACEBOOK_URL;
            } else {
                return FACEBOOK_PAGE_URL;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return FACEBOOK_URL;
        }
    }

    /**
     * Requires initData to have created bindPhoneViewModel; the result comes back through the
     * getCodeEvent observer rather than a return value.
     */
    public final void requestConsultCode() {
        bindPhoneViewModel.fetchToken();
    }
}
