/*
 * Shows a confirmation sheet for the auto-renewal agreement: cancelling just closes it, while
 * agreeing first calls the listener handed to newInstance and then closes it. The auto-renewal
 * phrase in the body text is underlined and made clickable, and it opens the renewal agreement
 * page through the router. On tablets the dialog is a centered card 360dp wide. On phones it is a
 * full-width sheet pinned to the bottom with a slide animation. onStart sizes the window for these
 * two device cases, and initEvents wires the buttons, builds the link and sets padding, background
 * and spacer height for the same two cases.
 */
package com.melnoro.mindmaster.view.app_view.member;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melnoro.ednet.api.NetConst;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.biz.route.RouterManager;
import com.melnoro.mindmaster.view.app_view.dialog.TipDetermineFragment;
import com.melnoro.mindmaster.view.base.EDBaseDialogFragment;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.Device;
import com.melnoro.util.DeviceInfoUtils;
import com.gyf.immersionbar.ImmersionBar;

public class AutoRenewalProtocolDialog extends EDBaseDialogFragment {
    public AutoRenewalProtocolDialog() {
    }

    /**
     * Set only through newInstance and kept in a field, not in the fragment arguments; when it is
     * null, agreeing only dismisses.
     */
    private TipDetermineFragment.OnAgreeListener onAgreeListener;

    private void onCancelClicked(View view) {
        dismiss();
    }

    private void onAgreeClicked(View view) {
        if (onAgreeListener != null) {
            onAgreeListener.onAgree();
        }
        dismiss();
    }

    /**
     * Use this factory rather than the constructor, since it is the only place the agree listener
     * gets attached.
     */
    public static AutoRenewalProtocolDialog newInstance(TipDetermineFragment.OnAgreeListener listener) {
        AutoRenewalProtocolDialog fragment = new AutoRenewalProtocolDialog();
        fragment.onAgreeListener = listener;
        return fragment;
    }

    @Override
    public int getDialogHeight() {
        return super.getDialogHeight();
    }

    @Override
    public int getDialogWidth() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_autorenwal;
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this).navigationBarColor(com.melnoro.edbean.R.color.fill_color_ffffff).init();
    }

    @Override
    public boolean needImmersionBar() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle takes effect only if called before the dialog is created, which is why it sits
        // in onCreate.
        setStyle(STYLE_NORMAL, R.style.MyDialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog window exists by onStart, so its gravity and size are set here rather than in
        // initEvents.
        Window window = getDialog().getWindow();
        if (Device.getInstance().isTablet()) {
            window.setGravity(Gravity.CENTER);
            // Tablet case: fixed 360dp width converted to pixels; the height wraps the content.
            window.setLayout(DensityUtil.dpToPx(requireContext(), 360.0F), WindowManager.LayoutParams.WRAP_CONTENT);
        } else {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.BottomAnimation);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void initEvents() {
        rootView.findViewById(R.id.tv_cancel).setOnClickListener(v -> onCancelClicked(v));
        rootView.findViewById(R.id.tv_agree).setOnClickListener(v -> onAgreeClicked(v));

        // 设置协议内容的点击事件
        TextView tvContent = rootView.findViewById(R.id.tv_content);
        // The link range is found by an exact search for the auto-renewal string inside the full
        // description.
        String fullText = getString(com.melnoro.edbean.R.string.tip_unlock_protocol_dialog_desc);
        String autoRenewalText = getString(com.melnoro.edbean.R.string.tip_unlock_protocol_auto_renewal);

        SpannableString spannableString = new SpannableString(fullText);
        // If the description lacks the phrase, startIndex is -1 and the text keeps whatever the
        // layout set.
        int startIndex = fullText.indexOf(autoRenewalText);
        // endIndex is meaningless when the phrase is missing, but it is only used inside the
        // startIndex >= 0 branch.
        int endIndex = startIndex + autoRenewalText.length();

        if (startIndex >= 0) {
            UnderlineSpan underlineSpan = new UnderlineSpan();
            // Both spans cover the same range; with SPAN_INCLUSIVE_EXCLUSIVE, text inserted at the
            // start joins the span and text at the end does not.
            spannableString.setSpan(underlineSpan, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    RouterManager.routeUrl(requireContext(), NetConst.RENEWAL_AGREEMENT_PAGE);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    // After the default link styling is applied, the color is replaced with
                    // fill_color_333333 instead of the theme's link color.
                    ds.setColor(getResources().getColor(com.melnoro.edbean.R.color.fill_color_333333));
                }
            }, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            tvContent.setText(spannableString);
            tvContent.setClickable(true);
            // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpan,
            // so the phrase would not open the page.
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        }

        View dragViewBottom = rootView.findViewById(R.id.v_divider_bottom);
        ViewGroup.LayoutParams layoutParams = dragViewBottom.getLayoutParams();
        // Spacing values converted to pixels: a 12dp cap, 18dp phone padding, and 32dp for tablet
        // side padding and spacer.
        int paddingVMax = DensityUtil.dpToPx(requireContext(), 12);
        int paddingH = DensityUtil.dpToPx(requireContext(), 18);
        int paddingB = DensityUtil.dpToPx(requireContext(), 32);

        if (Device.getInstance().isTablet()) {
            rootView.setBackgroundResource(R.drawable.bg_round_12_ffffff);
            rootView.setPadding(paddingB, DensityUtil.dpToPx(requireContext(), 22), paddingB, 0);
            layoutParams.height = paddingB;
        } else {
            rootView.setBackgroundResource(R.drawable.bg_bottom_sheet_show_mind);
            rootView.setPadding(paddingH, 0, paddingH, 0);
            int shortSide = DeviceInfoUtils.getScreenShortSide();
            // Phone spacer height is 18dp plus the smaller of the screen short side and 12dp. For
            // example, if dpToPx gives 36 and 24 px and the short side is 1080 px, the height is
            // 36 + 24 = 60 px.
            layoutParams.height = paddingH + Math.min(shortSide, paddingVMax);
        }
    }
}
