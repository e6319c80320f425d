/*
 * Dialog fragment that reminds the user about membership expiry, built from a view binding and the
 * "days" argument set by newInstance5. A positive day count shows the remaining days as two digits
 * plus a wait button; zero or fewer shows the already-expired texts with a close button instead.
 * In both cases the pay button routes to the subscribe page with a fixed source and dismisses, and
 * every other button only dismisses.
 */
package com.melnoro.mindmaster.biz.subscription;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.biz.route.RouterManager;
import com.melnoro.mindmaster.databinding.DialogVipExpRemindBinding;
import com.melnoro.mindmaster.view.base.EDBaseDialogFragment;

/**
 * VIP-Expire-Dialog
 */
public class VipExpireReminderDialog extends EDBaseDialogFragment {

    DialogVipExpRemindBinding binding;

    /**
     * Holds the day count copied from the arguments; it stays 0 when none were given, which
     * selects the expired layout.
     */
    int days = 0;

    public static VipExpireReminderDialog newInstance5(int days) {

        Bundle args = new Bundle();
        // The count is kept in the arguments bundle and read back into the field in onViewCreated.
        args.putInt("days", days);
        VipExpireReminderDialog fragment = new VipExpireReminderDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DialogVipExpRemindBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public int getDialogWidth() {
        return getResources().getDimensionPixelSize(R.dimen.width_size_default_270);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // days is read before the superclass call, so it is already set for anything that call
        // runs.
        if (getArguments() != null) {
            days = getArguments().getInt("days");
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void initEvents() {
        if (days > 0) {
            binding.tvTitle.setText(com.melnoro.edbean.R.string.tip_vip_exp_title);
            binding.tvContent.setText(com.melnoro.edbean.R.string.tip_vip_exp_content_1);

            binding.llDays.setVisibility(View.VISIBLE);
            binding.tvDesc.setVisibility(View.VISIBLE);
            binding.tvWait.setVisibility(View.VISIBLE);

            binding.bottomPlaceholder.setVisibility(View.GONE);
            binding.llClose.setVisibility(View.GONE);
            binding.llClose.setOnClickListener(this::onCloseClick);

            // Only the last two digits are shown: 12 gives tens 1 and units 2, 5 gives tens 0,
            // which is hidden, and units 5, and 123 would show 2 and 3.
            int dayTens = days % 100 / 10;

            if (dayTens <= 0) {
                binding.tvDayTens.setVisibility(View.GONE);
            } else {
                binding.tvDayTens.setVisibility(View.VISIBLE);
                binding.tvDayTens.setText("" + dayTens);
            }

            int dayUnits = days % 10;

            binding.tvDayUnits.setText("" + dayUnits);

            binding.tvWait.setOnClickListener(this::onWaitClick);

        } else {
            binding.tvTitle.setText(com.melnoro.edbean.R.string.tip_vip_exp_already_title);
            binding.tvContent.setText(com.melnoro.edbean.R.string.tip_vip_exp_already_content);

            binding.llDays.setVisibility(View.GONE);
            binding.tvDesc.setVisibility(View.GONE);
            binding.tvWait.setVisibility(View.GONE);

            binding.bottomPlaceholder.setVisibility(View.VISIBLE);
            binding.llClose.setVisibility(View.VISIBLE);
            binding.llClose.setOnClickListener(this::onDismissClick);

        }

        binding.tvPay.setOnClickListener(this::onPayClick);
        // Touches outside the dialog do not cancel it.
        getDialog().setCanceledOnTouchOutside(false);
    }

    private void onPayClick(View view) {

        // Passes the fixed source text along with the subscribe route before dismissing.
        RouterManager.routeUrlWithSource(requireActivity(),
                "myapp://mindmaster.app/subscribe", "App-【会员到期】会员即将到期续费提醒");
        this.dismiss();
    }

    private void onDismissClick(View view) {
        this.dismiss();
    }

    private void onWaitClick(View view) {
        this.dismiss();
    }

    private void onCloseClick(View view) {
        this.dismiss();
    }
}
