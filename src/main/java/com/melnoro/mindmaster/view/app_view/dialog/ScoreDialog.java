/*
 * Asks the user for a star rating at most a limited number of times, using counters kept in
 * SharedPreferenceUtil. showIfNeeded decides whether to show the dialog from the saved rating, a
 * show count and a "score_start" value. Picking more than 3 stars opens the app's market page for
 * the channel, while 3 or fewer opens a FeedbackMailDialog. Either way the rating is saved and the
 * dialog closes. The box is a square at 80% of the shorter screen side, and it cannot be cancelled
 * by back or by touching outside.
 */
package com.melnoro.mindmaster.view.app_view.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.melnoro.edbean.R;
import com.melnoro.mindmaster.databinding.DialogScoreBinding;
import com.melnoro.mindmaster.view.base.EDBaseActivity;
import com.melnoro.mindmaster.view.base.StatisticsAppEvent;
import com.melnoro.mindmaster.view.custom_view.rating.NiceRatingBar;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.MarketUtil;
import com.melnoro.util.SharedPreferenceUtil;

import java.lang.reflect.Field;

public class ScoreDialog extends DialogFragment {
    DialogScoreBinding binding;

    /**
     * Shows the dialog only when a market is available for the current channel.
     */
    public static void showIfNeeded(EDBaseActivity activity) {
        String channelName = StatisticsAppEvent.getChannelName();
        if (MarketUtil.isChannelMarketAvailable(activity, channelName)) {
            boolean showScoreDialog = false;
            // Each value comes back as an Object and is cast to the type expected for that key.
            // The default applies when the key is absent.
            int has = (int) SharedPreferenceUtil.getOtherConfig(activity, "score_start", 0);
            float star = (float) SharedPreferenceUtil.getOtherConfig(activity, "score_rting", 0f);
            int count = (int) SharedPreferenceUtil.getOtherConfig(activity, "score_count", 0);
            // A rating above 3 gets only the first showing. For a rating of 3 or less, such as the
            // default 0, the dialog shows once with count 0, which stores the time and raises
            // count to 1. It shows a second time only if "score_start" equals 3, which raises
            // count to 2, and after that it never shows again.
            if (star > 3f && count == 0) {
                showScoreDialog = true;
                SharedPreferenceUtil.putOtherConfig(activity, "score_count", count + 1);
                SharedPreferenceUtil.putOtherConfig(activity, "score_time", System.currentTimeMillis());
            } else if (star <= 3f && (count == 0 || (count == 1 && has == 3))) {
                showScoreDialog = true;
                if (count == 0) {
                    SharedPreferenceUtil.putOtherConfig(activity, "score_time", System.currentTimeMillis());
                }
                SharedPreferenceUtil.putOtherConfig(activity, "score_count", count + 1);
            }
            if (showScoreDialog) {
                new ScoreDialog().show(activity.getSupportFragmentManager(), "scoreDialog");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DialogScoreBinding.inflate(inflater, container, false);
        binding.tvReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        binding.ratingScore.setRatingListener(new NiceRatingBar.RatingListener() {
            @Override
            public void onRatingChanged(float score) {
                // Saved before branching, so the next showIfNeeded call sees this rating and uses
                // it to decide whether to show again.
                SharedPreferenceUtil.putOtherConfig(requireContext(), "score_rting", score);
                if (score > 3f) {
                    MarketUtil.launchMarketDetail(requireContext(), requireContext().getPackageName(), StatisticsAppEvent.getChannelName());
                } else {
                    new FeedbackMailDialog().show(requireActivity().getSupportFragmentManager(), "feedbackMailDialog");
                }
                dismiss();
            }
        });
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Uses the shorter side so the square fits in either orientation. For example, 1080x2340
        // gives 864.
        int minSize = Math.min(DeviceInfoUtils.getScreenWidth(requireContext()), DeviceInfoUtils.getScreenHeight(requireContext()));
        int finalSize = (int) (minSize * 0.8);
        // Skipped when the screen size comes back as 0, so the layout keeps its own size.
        if (finalSize != 0) {
            ViewGroup.LayoutParams layoutParams = binding.constraintScoreRoot.getLayoutParams();
            if (layoutParams == null) {
                binding.constraintScoreRoot.setLayoutParams(new ViewGroup.LayoutParams(finalSize, finalSize));
            } else {
                layoutParams.width = finalSize;
                layoutParams.height = finalSize;
                binding.constraintScoreRoot.setLayoutParams(layoutParams);
            }
        }
        if (getDialog() != null) {
            getDialog().setCancelable(false);
            getDialog().setCanceledOnTouchOutside(false);
            if (getDialog().getWindow() != null) {
                getDialog().getWindow().setBackgroundDrawableResource(R.color.alpha);
            }
        }
    }

    /**
     * First queues the removal of this fragment from the manager. It then uses reflection to set
     * DialogFragment's private mDismissed to false and mShownByMe to true, the state a normal show
     * sets up. If the fields cannot be found or set, the exception is printed and the dialog is
     * still added. commitAllowingStateLoss lets the transaction commit even after the activity has
     * saved its state.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            manager.beginTransaction().remove(this).commit();
            Field mDismissed = DialogFragment.class.getDeclaredField("mDismissed");
            mDismissed.setAccessible(true);
            mDismissed.set(this, false);
            Field mShownByMe = DialogFragment.class.getDeclaredField("mShownByMe");
            mShownByMe.setAccessible(true);
            mShownByMe.set(this, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }
}
