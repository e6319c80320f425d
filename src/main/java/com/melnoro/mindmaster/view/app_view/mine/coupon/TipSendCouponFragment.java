/*
 * Shows a dialog that offers the user's coupons one at a time for sending to a WeChat chat. The
 * list comes from setDiscounts; onAttach and onStart dismiss the dialog when it is null or empty.
 * onStart describes the front coupon; each send tap shares it, removes it, describes the next one,
 * notifies the SendCouponListener, and closes the dialog once the list is empty. The other button
 * opens the coupon page at index 1, by a LiveDataBus post on tablets or a container screen
 * otherwise.
 */
package com.melnoro.mindmaster.view.app_view.mine.coupon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import com.melnoro.custom_view.ToastUtils;
import com.melnoro.edbean.R;
import com.melnoro.edbean.data.Discount;
import com.melnoro.mindmaster.view.app_view.main.MainViewModel;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.ContainerActivity;
import com.melnoro.mindmaster.view.base.EDBaseDialogFragment;
import com.melnoro.util.BitmapUtil;
import com.melnoro.util.Device;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.FileManage;
import com.example.livedata_bus.LiveDataBus;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.util.List;

public class TipSendCouponFragment extends EDBaseDialogFragment implements View.OnClickListener {
    ConstraintLayout constraint_send_coupon;
    AppCompatImageView iv_cancel;
    TextView tv_send_coupon_destription, tv_to_send, tv_to_my_coupon;
    /**
     * The list given to setDiscounts is kept as is, so removing sent coupons also changes the
     * caller's list.
     */
    List<Discount> discounts;
    /**
     * Read in onAttach; getDialogWidth returns 80 percent of it, e.g. 864 px for a 1080 px screen.
     */
    int screenWidth;
    MainViewModel mainViewModel;
    SendCouponListener sendCouponListener;

    public void setDiscounts(List list) {
        discounts = list;
    }

    @Override
    public int getDialogWidth() {
        return (int) (0.8f * screenWidth);
    }

    @Override
    public int getLayoutId() {
        return com.melnoro.mindmaster.R.layout.dialog_send_coupon;
    }

    @Override
    public void initParams() {
        super.initParams();
        mainViewModel = new ViewModelProvider(requireActivity()).get(MainViewModel.class);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        screenWidth = DeviceInfoUtils.getScreenWidth(context);
        if (discounts == null || discounts.size() <= 0) {
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == iv_cancel.getId()) {
            dismiss();
        } else if (v.getId() == tv_to_send.getId()) {
            // An emptied list or a detached fragment closes the dialog without sharing.
            if (discounts.size() <= 0 || getContext() == null) {
                dismiss();
                return;
            }
            // Without WeChat the toast appears and the coupon stays at the front of the list.
            if (!AppConfig.getWechatApi().isWXAppInstalled()) {
                ToastUtils.showToast(getContext(), AppConfig.getLocalizedString(R.string.no_install_app), false);
                return;
            }
            // Sharing comes before removal, so the listener gets the coupon just sent. Example:
            // with three coupons the first is sent, two remain, and the text is rebuilt with count
            // 2 and the new front coupon's days and platform.
            Discount discount = discounts.get(0);
            shareCouponToWeChat(0, discount);
            discounts.remove(0);
            if (discounts.size() > 0) {
                Discount next = discounts.get(0);
                // Type 1 selects the mobile label; any other type selects the all-platform label.
                String text = AppConfig.getLocalizedString(R.string.tip_to_send_member_coupon_title
                        , String.valueOf(discounts.size())
                        , String.valueOf(next.getDay())
                        , next.getType() == 1 ? getContext().getString(R.string.tip_type_mobile) : getContext().getString(R.string.tip_type_all_platform));
                tv_send_coupon_destription.setText(text);
            }
            if (sendCouponListener != null) {
                sendCouponListener.onCouponSent(discount);
            }
            if (discounts.size() <= 0) {
                dismiss();
            }
        } else if (v.getId() == tv_to_my_coupon.getId()) {
            if (getContext() == null) {
                return;
            }
            // Tablets post page index 1 on the bus under DiscountFragment's tag key; phones open
            // DiscountFragment in a container activity with pageIndex 1. The dialog stays open
            // either way.
            if (Device.getInstance().isTablet()) {
                LiveDataBus.getInstance().with(DiscountFragment.TagPageIndex, Integer.class).post(1);
            } else {
                Bundle bundle = new Bundle();
                bundle.putInt("pageIndex", 1);
                ContainerActivity.startContainerWithBundle(getContext(), DiscountFragment.class, bundle);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, androidx.appcompat.R.style.Theme_AppCompat_Light_Dialog);
    }

    /**
     * Each start sets a transparent background, blocks closing by an outside tap, sets the window
     * animations, then describes the front coupon.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (discounts == null || discounts.size() <= 0) {
            dismiss();
            return;
        }
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().getWindow().setWindowAnimations(com.melnoro.mindmaster.R.style.DialogOutAndInStyle);
        }
        Discount discount = discounts.get(0);
        String text = AppConfig.getLocalizedString(R.string.tip_to_send_member_coupon_title
                , String.valueOf(discounts.size())
                , String.valueOf(discount.getDay())
                , discount.getType() == 1 ? getString(R.string.tip_type_mobile) : getContext().getString(R.string.tip_type_all_platform));
        tv_send_coupon_destription.setText(text);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        constraint_send_coupon = rootView.findViewById(com.melnoro.mindmaster.R.id.constraint_send_coupon);
        iv_cancel = rootView.findViewById(com.melnoro.mindmaster.R.id.iv_cancel);
        tv_send_coupon_destription = rootView.findViewById(com.melnoro.mindmaster.R.id.tv_send_coupon_destription);
        tv_to_send = rootView.findViewById(com.melnoro.mindmaster.R.id.tv_to_send);
        tv_to_my_coupon = rootView.findViewById(com.melnoro.mindmaster.R.id.tv_to_my_coupon);
        iv_cancel.setOnClickListener(this);
        tv_to_my_coupon.setOnClickListener(this);
        tv_to_send.setOnClickListener(this);
    }

    /**
     * The web-page URL comes from a format string filled with the coupon code and whether its type
     * is 2; type 0 sends to a chat, other values to the timeline.
     */
    public final void shareCouponToWeChat(int type, Discount discount) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = AppConfig.getLocalizedString(R.string.tip_share_coupon_format, discount.getCode(), discount.getType() == 2);
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = getString(R.string.tip_invite_send_coupon_title);
        msg.description = getString(R.string.tip_invite_send_coupon_description);
        Bitmap bmp = BitmapUtil.decodeResourceBitmap(getContext(), com.melnoro.mindmaster.R.drawable.icon_master);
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

    /**
     * Called once per sent coupon, after it has left the list and the text has moved to the next
     * one.
     */
    public interface SendCouponListener {
        void onCouponSent(Discount discount);
    }
}
