/*
 * Shows a bottom-sheet menu for sharing a work to chat and social apps, copying its link,
 * reporting it, and, outside the global build, choosing a link validity of 3, 7 or 30 days.
 * initView inflates the layout, binds the views, picks the package list for the build variant and
 * resets the validity choice; both constructors and refresh run it. Taps go through onClick, which
 * maps each share row to a target index for shareToPlatform. That method checks that the app is
 * installed, then hands the index to the listener if one is set, or to ShareUtils otherwise. The
 * chosen validity lives in a static field, so every instance shares it.
 */
package com.melnoro.mindmaster.view.app_view.community;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.melnoro.custom_view.ToastUtils;
import com.melnoro.edbean.R;
import com.melnoro.mindmaster.biz.subscription.SubscriptionUtils;
import com.melnoro.mindmaster.view.ShareUtils;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.Device;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.SharedPreferenceUtil;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class ShareWorkDialog extends BottomSheetDialog implements View.OnClickListener {

    /**
     * Host activity used as the launch point for ShareUtils and, cast to FragmentActivity, as the
     * source of the fragment manager for upgrade prompts on validity taps.
     */
    Activity activity;

    LinearLayout ll_share_wechat;
    LinearLayout ll_share_wechat_circle;
    LinearLayout ll_share_qq;
    LinearLayout ll_share_twitter;
    LinearLayout ll_share_facebook;
    LinearLayout ll_share_whatsapp;
    View ll_share_validity;
    View tv_tip_share_validity;
    View tv_tip_share_validity_content;
    LinearLayout ll_report;
    TextView tv_menu_title;
    BottomSheetBehavior bottomSheetBehavior;
    LinearLayout ll_share_copy;
    LinearLayout ll_share_third;
    LinearLayout ll_share_third_global;

    /**
     * Controls whether the report rows are visible. Both initView and show read it, so changing it
     * before show takes effect without re-inflating.
     */
    boolean hasReport = false;
    LinearLayout ll_share_report;
    /**
     * When non-null, receives the target index from shareToPlatform instead of the built-in
     * ShareUtils sharing; it is only called after the install check passes.
     */
    MyClickListener myClickListener;

    /**
     * Package names indexed by share target. initView fills pkg from ShareUtils.pkgGlobal or
     * ShareUtils.pkg depending on the build, and shareToPlatform reads entries 0 to 2.
     */
    String[] pkg;
    String[] cls;

    // 51 = 3 days, 52 = 7 days, 53 = 30 days
    public static int shareValidityType = 51;
    /**
     * False keeps the validity section hidden. initView also clears it on the global build, so it
     * can only stay true on the domestic build.
     */
    boolean shareValidityEnable;


    String url;
    String title;
    String description;
    int workId;

    /**
     * The context must be an Activity, because it is cast before initView runs. This overload
     * always requests the validity section, subject to the global-build override in initView.
     */
    public ShareWorkDialog(@NonNull Context context, boolean isMiniProgram, int shareValidityType) {
        super(context);
        shareValidityEnable = true;
        ShareWorkDialog.shareValidityType = shareValidityType;
        this.isMiniProgram = isMiniProgram;
        setActivity((Activity) context);
        initView();
    }

    /**
     * Same as the other constructor, but lets the caller turn the validity section off.
     */
    public ShareWorkDialog(@NonNull Context context, boolean isMiniProgram, int shareValidityType, boolean shareValidityEnable) {
        super(context);
        this.shareValidityEnable = shareValidityEnable;
        ShareWorkDialog.shareValidityType = shareValidityType;
        this.isMiniProgram = isMiniProgram;
        setActivity((Activity) context);
        initView();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        // Re-applies report visibility once shown, since hasReport may have changed after initView
        // ran.
        super.show();
        if (ll_share_report != null) {
            ll_share_report.setVisibility(hasReport ? View.VISIBLE : View.GONE);
        }
        ll_report.setVisibility(hasReport ? View.VISIBLE : View.GONE);
    }

    /**
     * Re-inflates and re-binds the whole content view, which also resets the validity choice to 3
     * days and hides the tip text.
     */
    public void refresh() {
        initView();
    }

    View ll_share_validity_3d;
    View ll_share_validity_7d;
    View ll_share_validity_30d;
    View iv_share_validity_vip_3d;
    View iv_share_validity_vip_7d;
    View iv_share_validity_vip_30d;
    View iv_share_validity_3d_selected;
    View iv_share_validity_7d_selected;
    View iv_share_validity_30d_selected;
    boolean isMiniProgram;

    /**
     * The target index follows onClick. Indices 0 to 2 are app targets checked for installation,
     * and 3 (copy) skips the check. For the WeChat package on the domestic build, the WeChat SDK
     * decides; otherwise a package lookup on pkg[i] decides. For example, on the global build i=2
     * looks up pkgGlobal[2]. pkg must already be filled by initView.
     */
    public final void shareToPlatform(int i) {
        boolean isAppInstall = false;
        if (i <= 2) {
            if (Device.getInstance().isGlobalPackage() || !pkg[i].equals(AppConfig.getLocalizedString(R.string.wechat_pkg))) {
                isAppInstall = DeviceInfoUtils.isAppInstalled(getContext(), pkg[i]);
            } else {
                isAppInstall = AppConfig.getWechatApi().isWXAppInstalled();
            }
        } else {
            // Indices above 2 need no installed app, so sharing goes ahead directly.
            isAppInstall = true;
        }
        if (isAppInstall) {
            if (myClickListener != null) {
                myClickListener.onShareTargetClick(i);
            } else {
                // The global build shares through shareToGlobalApp, which receives no description;
                // the domestic path also passes description, prePath, localThumbnail and
                // sharePath.
                if (Device.getInstance().isGlobalPackage()) {
                    ShareUtils.shareToGlobalApp(activity, i, url, title, localThumbnail);

                } else {
                    ShareUtils.shareToChannel(activity, i, url, title, description, prePath, localThumbnail, sharePath);

                }
            }
        } else {
            // No sharing happens in this case; only a toast is shown.
            showToast(getContext().getString(R.string.no_install_app));
        }
    }

    /**
     * Extra share inputs passed only to ShareUtils; prePath and sharePath are used on the domestic
     * path alone.
     */
    String prePath;
    String localThumbnail;
    String sharePath;

    public void initView() {
        // Runs first, so once the global build clears the flag, a later refresh cannot turn it
        // back on.
        shareValidityEnable = !Device.getInstance().isGlobalPackage() && shareValidityEnable;
        View view = getLayoutInflater().inflate(com.melnoro.mindmaster.R.layout.dialog_share_work_menu, null);
        tv_menu_title = view.findViewById(com.melnoro.mindmaster.R.id.tv_menu_title);
        ll_share_third = view.findViewById(com.melnoro.mindmaster.R.id.ll_share_third);
        ll_share_third_global = view.findViewById(com.melnoro.mindmaster.R.id.ll_share_third_global);


        ll_share_wechat = view.findViewById(com.melnoro.mindmaster.R.id.ll_share_wechat);
        ll_share_wechat_circle = view.findViewById(com.melnoro.mindmaster.R.id.ll_share_wechat_circle);
        ll_share_qq = view.findViewById(com.melnoro.mindmaster.R.id.ll_share_qq);
        ll_share_twitter = view.findViewById(com.melnoro.mindmaster.R.id.ll_share_twitter);
        ll_share_facebook = view.findViewById(com.melnoro.mindmaster.R.id.ll_share_facebook);
        ll_share_whatsapp = view.findViewById(com.melnoro.mindmaster.R.id.ll_share_whatsapp);
        // Twitter and Facebook rows start hidden, though their click listeners are still attached
        // below.
        ll_share_facebook.setVisibility(View.GONE);
        ll_share_twitter.setVisibility(View.GONE);
        ll_share_copy = view.findViewById(com.melnoro.mindmaster.R.id.ll_share_copy);
        ll_report = view.findViewById(com.melnoro.mindmaster.R.id.ll_report);

        ll_share_validity = view.findViewById(com.melnoro.mindmaster.R.id.ll_share_validity);
        tv_tip_share_validity = view.findViewById(com.melnoro.mindmaster.R.id.tv_tip_share_validity);
        tv_tip_share_validity_content = view.findViewById(com.melnoro.mindmaster.R.id.tv_tip_share_validity_content);

        ll_share_validity_3d = view.findViewById(com.melnoro.mindmaster.R.id.ll_share_validity_3d);
        ll_share_validity_7d = view.findViewById(com.melnoro.mindmaster.R.id.ll_share_validity_7d);
        ll_share_validity_30d = view.findViewById(com.melnoro.mindmaster.R.id.ll_share_validity_30d);
        iv_share_validity_vip_3d = view.findViewById(com.melnoro.mindmaster.R.id.iv_share_validity_vip_3d);
        iv_share_validity_vip_7d = view.findViewById(com.melnoro.mindmaster.R.id.iv_share_validity_vip_7d);
        iv_share_validity_vip_30d = view.findViewById(com.melnoro.mindmaster.R.id.iv_share_validity_vip_30d);
        iv_share_validity_3d_selected = view.findViewById(com.melnoro.mindmaster.R.id.iv_share_validity_3d_selected);
        iv_share_validity_7d_selected = view.findViewById(com.melnoro.mindmaster.R.id.iv_share_validity_7d_selected);
        iv_share_validity_30d_selected = view.findViewById(com.melnoro.mindmaster.R.id.iv_share_validity_30d_selected);

        ll_share_report = view.findViewById(com.melnoro.mindmaster.R.id.ll_share_report);

        // findViewById returns null when the layout lacks this id, hence the check; ll_report gets
        // no such guard and must exist.
        if (ll_share_report != null) {
            ll_share_report.setVisibility(hasReport ? View.VISIBLE : View.GONE);
        }
        ll_report.setVisibility(hasReport ? View.VISIBLE : View.GONE);

        if (shareValidityEnable) {
            ll_share_validity.setVisibility(View.VISIBLE);
            // The 3-day option never shows a VIP badge.
            iv_share_validity_vip_3d.setVisibility(View.GONE);

            // The 7-day and 30-day badges show only when the stored subscription value is 0 or
            // less and SubscriptionUtils marks that code as limited. For example, a value of 0
            // with code 52 limited shows the 7-day badge.
            if (((Integer) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "subscription", 0)) <= 0) {
                if (SubscriptionUtils.isLimitedFeature(52)) {
                    iv_share_validity_vip_7d.setVisibility(View.VISIBLE);
                }
                if (SubscriptionUtils.isLimitedFeature(53)) {
                    iv_share_validity_vip_30d.setVisibility(View.VISIBLE);
                }
            }


            tv_tip_share_validity_content.setVisibility(View.GONE);
        } else {
            ll_share_validity.setVisibility(View.GONE);
        }

        // Each initView run resets the choice to 3 days, replacing whatever the constructor
        // stored, then syncs the check marks.
        shareValidityType = 51;
        updateValiditySelection();

        ll_share_wechat.setOnClickListener(this);
        ll_share_wechat_circle.setOnClickListener(this);
        ll_share_qq.setOnClickListener(this);
        ll_share_twitter.setOnClickListener(this);
        ll_share_facebook.setOnClickListener(this);
        ll_share_whatsapp.setOnClickListener(this);
        ll_share_copy.setOnClickListener(this);
        ll_report.setOnClickListener(this);
        tv_tip_share_validity.setOnClickListener(this);
        ll_share_validity_3d.setOnClickListener(this);
        ll_share_validity_7d.setOnClickListener(this);
        ll_share_validity_30d.setOnClickListener(this);

        // BottomSheetDialog wraps the content in its own sheet container. The parent found here is
        // that container: it is made transparent and used to get the behavior that onStart drives.
        setContentView(view);
        View parentView = (ViewGroup) view.getParent();
        if (parentView != null) {
            parentView.setBackgroundResource(R.color.transparent);
            bottomSheetBehavior = BottomSheetBehavior.from(parentView);
        }

        // The global build shows the international row set and uses the global package list; the
        // domestic build shows the other set. Index order in pkg must match the indices onClick
        // passes.
        if (Device.getInstance().isGlobalPackage()) {
            ll_share_third.setVisibility(View.GONE);
            ll_share_third_global.setVisibility(View.VISIBLE);
            pkg = ShareUtils.pkgGlobal;
            cls = new String[]{AppConfig.getLocalizedString(R.string.twitter_cls),
                    AppConfig.getLocalizedString(R.string.facebook_cls),
                    AppConfig.getLocalizedString(R.string.whatsapp_cls)};
        } else {
            ll_share_third.setVisibility(View.VISIBLE);
            ll_share_third_global.setVisibility(View.GONE);
            pkg = ShareUtils.pkg;
            cls = new String[]{getContext().getString(R.string.wechat_cls),
                    getContext().getString(R.string.wechat_circle_cls),
                    getContext().getString(R.string.qq_cls),
                    getContext().getString(R.string.weibo_cls)};
        }
    }

    @Override
    public void onClick(View v) {
        // Rows on the two builds share indices: WeChat or Twitter is 0, WeChat Moments or Facebook
        // is 1, QQ or WhatsApp is 2, and copy is 3. The same index therefore resolves through
        // whichever pkg array initView chose. Share and report taps close the dialog; validity
        // taps keep it open.
        if (v.getId() == ll_share_wechat.getId()) {
            shareToPlatform(0);
            dismiss();
        } else if (v.getId() == ll_share_twitter.getId()) {
            shareToPlatform(0);
            dismiss();
        } else if (v.getId() == ll_share_wechat_circle.getId()) {
            shareToPlatform(1);
            dismiss();
        } else if (v.getId() == ll_share_facebook.getId()) {
            shareToPlatform(1);
            dismiss();
        } else if (v.getId() == ll_share_qq.getId()) {
            shareToPlatform(2);
            dismiss();
        } else if (v.getId() == ll_share_whatsapp.getId()) {
            shareToPlatform(2);
            dismiss();
        } else if (v.getId() == ll_share_copy.getId()) {
            shareToPlatform(3);
            dismiss();
        } else if (v.getId() == ll_report.getId()) {
            // Opens ReportActivity with workId passed as an extra under the key workId.
            Intent reportIntent = new Intent(getContext(), ReportActivity.class);
            reportIntent.putExtra("workId", workId);
            getContext().startActivity(reportIntent);
            dismiss();
        } else if (v.getId() == ll_share_validity_3d.getId()) {
            // The choice switches only when SubscriptionUtils allows the feature code. Otherwise
            // that call may show an upgrade prompt, and the previous choice stays.
            if (SubscriptionUtils.checkFeatureOrShowUpgrade(51, ((FragmentActivity) activity).getSupportFragmentManager())) {
                shareValidityType = 51;
                updateValiditySelection();
            }
        } else if (v.getId() == ll_share_validity_7d.getId()) {
            if (SubscriptionUtils.checkFeatureOrShowUpgrade(52, ((FragmentActivity) activity).getSupportFragmentManager())) {
                shareValidityType = 52;
                updateValiditySelection();
            }
        } else if (v.getId() == ll_share_validity_30d.getId()) {
            if (SubscriptionUtils.checkFeatureOrShowUpgrade(53, ((FragmentActivity) activity).getSupportFragmentManager())) {
                shareValidityType = 53;
                updateValiditySelection();
            }
        }

        // Runs after the chain above on every tap: tapping the tip toggles its text, and any other
        // tap hides it.
        if (v.getId() == tv_tip_share_validity.getId()) {
            if (tv_tip_share_validity.isSelected()) {
                tv_tip_share_validity.setSelected(false);
                tv_tip_share_validity_content.setVisibility(View.INVISIBLE);
            } else {
                tv_tip_share_validity.setSelected(true);
                tv_tip_share_validity_content.setVisibility(View.VISIBLE);
            }
        } else {
            tv_tip_share_validity.setSelected(false);
            tv_tip_share_validity_content.setVisibility(View.INVISIBLE);
        }
    }

    public final void showToast(String msg) {
        ToastUtils.showToast(getContext(), msg, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        // Opens the sheet fully expanded and skips the collapsed state, so dragging down hides it
        // instead of stopping half open. This is skipped if initView found no parent container.
        super.onStart();
        if (bottomSheetBehavior != null) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            bottomSheetBehavior.setSkipCollapsed(true);

        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }


    /**
     * Callback that takes over sharing; it receives the same 0 to 3 index that shareToPlatform
     * got.
     */
    public interface MyClickListener {
        void onShareTargetClick(int target);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setShareTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Clears all three check marks, then shows one. Any value other than 52 or 53, including 51,
     * marks 3 days; for example, 60 shows the 3-day mark while shareValidityType keeps 60.
     */
    public final void updateValiditySelection() {
        iv_share_validity_3d_selected.setVisibility(View.GONE);
        iv_share_validity_7d_selected.setVisibility(View.GONE);
        iv_share_validity_30d_selected.setVisibility(View.GONE);
        switch (shareValidityType) {
            case 52:
                iv_share_validity_7d_selected.setVisibility(View.VISIBLE);
                break;
            case 53:
                iv_share_validity_30d_selected.setVisibility(View.VISIBLE);
                break;
            case 51:
            default:
                iv_share_validity_3d_selected.setVisibility(View.VISIBLE);
                break;
        }
    }
}
