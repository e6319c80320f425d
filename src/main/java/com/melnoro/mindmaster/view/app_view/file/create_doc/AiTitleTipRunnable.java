/*
 * Positions the AI title tip overlay. It places the tip icon over the centre of the AI help icon,
 * then sizes the shadow bubble and places it above that point. Every value it reads comes from
 * laid-out views in the fragment's binding, so it must run after a layout pass, for example
 * through View.post. The bubble's top depends on its own height, which is only known after its new
 * width has been measured, so that last step is posted again.
 */
package com.melnoro.mindmaster.view.app_view.file.create_doc;

import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.base.AppConfig;

class AiTitleTipRunnable implements Runnable {
    private final CreateDocumentFragment fragment;

    public AiTitleTipRunnable(CreateDocumentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The anchor x is the horizontal centre of ivAiGenerateWhat, measured in llAiTitle's
        // parent: row left + icon left within the row + half the icon width. For example, 40 + 200
        // + 48 * 0.5 = 264.
        int desTipsIcoX = (int) (fragment.binding.llAiTitle.getLeft() + fragment.binding.ivAiGenerateWhat.getLeft() + fragment.binding.ivAiGenerateWhat.getMeasuredWidth() * 0.5f);
        // The anchor y adds the content container's top to the row's top, then the
        // width_size_default_8 dimension, which puts the anchor a little below the row's top edge.
        int desTipsIcoY = fragment.binding.constraintContent.getTop() + fragment.binding.llAiTitle.getTop() + (int) AppConfig.getDimension(R.dimen.width_size_default_8);

        ConstraintLayout.LayoutParams iconAiTitleLayoutParams = (ConstraintLayout.LayoutParams) fragment.binding.viewDotTip.ivTipAiTitle.getLayoutParams();
        // Centres the icon on the anchor x and lifts it by the width_size_default_16 dimension
        // above the anchor y.
        iconAiTitleLayoutParams.leftMargin = (int) (desTipsIcoX - fragment.binding.viewDotTip.ivTipAiTitle.getMeasuredWidth() * 0.5f);
        iconAiTitleLayoutParams.topMargin = desTipsIcoY - (int) AppConfig.getDimension(R.dimen.width_size_default_16);

        // The bubble width is 82% of the content width, capped at the width_size_default_320
        // dimension. For example, a 1000 px container gives 820 px unless the cap resolves
        // smaller.
        int desTipsShadowWidth = (int) Math.min(fragment.binding.constraintContent.getMeasuredWidth() * 0.82f, AppConfig.getDimension(R.dimen.width_size_default_320));
        ConstraintLayout.LayoutParams shadowTipLayoutParams = (ConstraintLayout.LayoutParams) fragment.binding.viewDotTip.shadowTip.getLayoutParams();
        shadowTipLayoutParams.width = desTipsShadowWidth;
        shadowTipLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        fragment.binding.viewDotTip.shadowTip.setLayoutParams(shadowTipLayoutParams);
        // Posting waits for a layout with the new width, so getMeasuredHeight returns the wrapped
        // content height.
        fragment.binding.viewDotTip.shadowTip.post(new Runnable() {
            @Override
            public void run() {
                fragment.binding.viewDotTip.shadowTip.setVisibility(View.VISIBLE);
                ConstraintLayout.LayoutParams shadowTipLayoutParams = (ConstraintLayout.LayoutParams) fragment.binding.viewDotTip.shadowTip.getLayoutParams();
                // Puts 60% of the bubble to the left of the anchor, clamped at 0. For example, x
                // 264 with width 820 gives 264 - 492 < 0, so the margin is 0.
                shadowTipLayoutParams.leftMargin = (int) Math.max(desTipsIcoX - desTipsShadowWidth * 0.6f, 0);
                // Subtracting the measured height makes the bubble's bottom edge sit exactly at
                // the anchor y.
                shadowTipLayoutParams.topMargin = desTipsIcoY - fragment.binding.viewDotTip.shadowTip.getMeasuredHeight();
                fragment.binding.viewDotTip.shadowTip.setLayoutParams(shadowTipLayoutParams);
            }
        });

    }
}
