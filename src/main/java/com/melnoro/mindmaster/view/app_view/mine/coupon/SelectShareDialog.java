/*
 * Shows a bottom sheet with four share rows that send the link given to setShareUrl to a WeChat
 * chat, the WeChat timeline, QQ, or the clipboard plus the system share chooser. Each constructor
 * casts its context to an Activity and builds the sheet in initView, which also keeps the sheet's
 * BottomSheetBehavior. A tap goes through onClick to shareToPlatform, which checks the URL and the
 * target app, then calls shareToWeChat, shareToQq or copyAndShareLink. onStart hides the sheet
 * when no URL is set and expands it otherwise, so setShareUrl must be called before the dialog is
 * shown.
 */
package com.melnoro.mindmaster.view.app_view.mine.coupon;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.melnoro.custom_view.ToastUtils;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.BitmapUtil;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.FileManage;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class SelectShareDialog extends BottomSheetDialog implements View.OnClickListener {
    /**
     * Cast from the constructor's context, so building the dialog with a non-Activity context
     * throws ClassCastException; shareToQq needs it to start the QQ share.
     */
    Activity activity;
    /**
     * Link that every share path sends; null or empty makes onStart hide the sheet and
     * shareToPlatform return at once.
     */
    String shareUrl;
    private View rootView;

    public SelectShareDialog(@NonNull Context context) {
        super(context);
        activity = (Activity) context;
        initView();
    }

    public SelectShareDialog(@NonNull Context context, int theme) {
        super(context, theme);
        activity = (Activity) context;
        initView();
    }

    public SelectShareDialog(@NonNull Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        activity = (Activity) context;
        initView();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    LinearLayout ll_share_wechat, ll_share_wechat_circle, ll_share_qq, ll_share_copy;
    /**
     * Set at the end of initView; onStart uses it to choose between hidden and expanded.
     */
    BottomSheetBehavior bottomSheetBehavior;

    /**
     * The layout is inflated without a parent, so its layout params start null and the first
     * branch builds MATCH_PARENT by 140dp, e.g. 420 px at density 3. The parent exists only after
     * setContentView, which is why the background and behavior are read after that call.
     */
    public final void initView() {
        rootView = getLayoutInflater().inflate(R.layout.layout_share_coupon, null);
        ll_share_wechat = rootView.findViewById(R.id.ll_share_wechat);
        ll_share_wechat_circle = rootView.findViewById(R.id.ll_share_wechat_circle);
        ll_share_qq = rootView.findViewById(R.id.ll_share_qq);
        ll_share_copy = rootView.findViewById(R.id.ll_share_copy);

        ll_share_wechat.setOnClickListener(this);
        ll_share_wechat_circle.setOnClickListener(this);
        ll_share_qq.setOnClickListener(this);
        ll_share_copy.setOnClickListener(this);

        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (140 * DensityUtil.getDensity(getContext())));
        } else {
            layoutParams.height = (int) (140 * DensityUtil.getDensity(getContext()));
        }
        rootView.setLayoutParams(layoutParams);
        setContentView(rootView);
        View parent = (View) (rootView.getParent());
        if (parent != null) {
            //背景设置为透明色
            parent.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        }
        // BottomSheetBehavior.from throws IllegalArgumentException unless this view is a
        // CoordinatorLayout child with a BottomSheetBehavior, as BottomSheetDialog arranges.
        bottomSheetBehavior = BottomSheetBehavior.from((View) (rootView.getParent()));
    }

    /**
     * Puts shareUrl on the clipboard as plain text and also opens the system chooser for an
     * ACTION_SEND text intent, so the user gets both a copy and an app picker.
     */
    public final void copyAndShareLink() {
        ToastUtils.showToast(getContext(), AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_has_copy_link), false);
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Label", shareUrl);
        clipboard.setPrimaryClip(clip);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, shareUrl);
        intent.setType("text/plain");
        getContext().startActivity(Intent.createChooser(intent, getContext().getString(com.melnoro.edbean.R.string.tip_share_to)));
    }

    /**
     * Fills the bundle that the QQ SDK share call reads: req_type 1, title, summary, target URL, a
     * local image path and the app name.
     */
    public final void shareToQq() {
        if (activity == null) {
            return;
        }
        Bundle bundle = new Bundle();

        bundle.putInt("req_type", 1);
        bundle.putString("title", getContext().getString(com.melnoro.edbean.R.string.tip_invite_send_coupon_title));
        bundle.putString("summary", getContext().getString(com.melnoro.edbean.R.string.tip_invite_send_coupon_description));
        bundle.putString("targetUrl", shareUrl);
        // Each call writes a new copy of a mipmap icon to storage, named by the current
        // millisecond time, and passes that file path as imageUrl.
        String path = FileManage.getStoragePath() + System.currentTimeMillis() + getContext().getString(com.melnoro.edbean.R.string.png);
        BitmapUtil.saveBitmapToFile(BitmapUtil.decodeResourceBitmap(getContext(), R.mipmap.ic_mindmaster), path, 50);
        bundle.putString("imageUrl", path);
        bundle.putString("appName", getContext().getResources().getString(com.melnoro.edbean.R.string.ed_app_name_cn));
        // Every callback is empty, so success, error, cancel and warning all leave the dialog as
        // it is.
        AppConfig.getTencentApi().shareToQQ(activity, bundle, new IUiListener() {
            @Override
            public void onComplete(Object o) {
            }

            @Override
            public void onError(UiError uiError) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onWarning(int i) {
            }
        });
    }

    /**
     * Maps each row to the index shareToPlatform expects: 0 WeChat chat, 1 WeChat timeline, 2 QQ,
     * 3 copy link.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == ll_share_wechat.getId()) {
            shareToPlatform(0);
        } else if (v.getId() == ll_share_wechat_circle.getId()) {
            shareToPlatform(1);
        } else if (v.getId() == ll_share_qq.getId()) {
            shareToPlatform(2);
        } else if (v.getId() == ll_share_copy.getId()) {
            shareToPlatform(3);
        }
    }

    /**
     * Runs each time the dialog starts: an empty URL hides the sheet at once, a set URL opens it
     * fully.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (bottomSheetBehavior != null) {
            if (TextUtils.isEmpty(shareUrl))
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            else
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            bottomSheetBehavior.setHideable(true);
        }
    }

    /**
     * Sends shareUrl as a WeChat web page with the invite title, description and an 80 by 80
     * thumbnail; type 0 targets a chat, any other value the timeline.
     */
    public final void shareToWeChat(int type) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = getContext().getString(com.melnoro.edbean.R.string.tip_invite_send_coupon_title);
        msg.description = getContext().getString(com.melnoro.edbean.R.string.tip_invite_send_coupon_description);
        Bitmap bmp = BitmapUtil.decodeResourceBitmap(getContext(), R.drawable.icon_master);
        Bitmap thumbBmp = BitmapUtil.scaleBitmap(bmp, 80, 80);
        byte[] thumbByte = FileManage.compressBitmap(thumbBmp, true);
        msg.thumbData = thumbByte;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        if (type == 0) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        AppConfig.getWechatApi().sendReq(req);
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public final void shareToPlatform(int shareIndex) {
        String[] pkgNames = {getContext().getString(com.melnoro.edbean.R.string.wechat_pkg), getContext().getString(com.melnoro.edbean.R.string.wechat_circle_pkg), getContext().getString(com.melnoro.edbean.R.string.qq_pkg_mobile), getContext().getString(com.melnoro.edbean.R.string.weibo_pkg)};
        String[] clsNames = {getContext().getString(com.melnoro.edbean.R.string.wechat_cls), getContext().getString(com.melnoro.edbean.R.string.wechat_circle_cls), getContext().getString(com.melnoro.edbean.R.string.qq_cls), getContext().getString(com.melnoro.edbean.R.string.weibo_cls)};
        // With no URL set, nothing is shared and no message is shown.
        if (TextUtils.isEmpty(shareUrl)) {
            return;
        }
        // Indexes 0 to 2 need an installed app; any other index, such as 3 from the copy row, goes
        // straight to copyAndShareLink.
        if (shareIndex <= 2) {
            // An entry equal to the WeChat package string is checked through the WeChat SDK, the
            // others through the device's installed-package check; a missing app shows the
            // not-installed toast and stops.
            if (pkgNames[shareIndex].equals(AppConfig.getLocalizedString(com.melnoro.edbean.R.string.wechat_pkg))) {
                if (!AppConfig.getWechatApi().isWXAppInstalled()) {
                    ToastUtils.showToast(getContext(), AppConfig.getLocalizedString(com.melnoro.edbean.R.string.no_install_app), false);
                    return;
                }
            } else {
                if (!DeviceInfoUtils.isAppInstalled(getContext(), pkgNames[shareIndex])) {
                    ToastUtils.showToast(getContext(), AppConfig.getLocalizedString(com.melnoro.edbean.R.string.no_install_app), false);
                    return;
                }
            }
            if (shareIndex == 0) {
                shareToWeChat(0);
            } else if (shareIndex == 1) {
                ///分享到朋友圈
                shareToWeChat(1);
            } else if (shareIndex == 2) {
                //QQ
                shareToQq();
            }
        } else {
            copyAndShareLink();
        }
    }

}
