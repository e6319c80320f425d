/*
 * Holds the settings an intro reads through these getters. Each value starts at a default: the
 * mask color and delay come from IntroConstants, fading and dismiss-on-touch start off, the focus
 * is ALL and the gravity is CENTER.
 */
package com.melnoro.mindmaster.view.custom_view.materialintro;

import com.melnoro.mindmaster.view.custom_view.materialintro.shape.FocusGravity;
import com.melnoro.mindmaster.view.custom_view.materialintro.shape.IntroFocus;
import com.melnoro.mindmaster.view.custom_view.materialintro.utils.IntroConstants;

/**
 * Settings shared by several intros, handed to MaterialIntroImageView.setConfiguration.
 */
public class MaterialIntroConfiguration {

    private int maskColor = IntroConstants.DEFAULT_MASK_COLOR;
    /**
     * The delay is measured in milliseconds.
     */
    private long delayMillis = IntroConstants.DEFAULT_DELAY_MILLIS;
    private boolean fadeAnimationEnabled;
    private boolean dismissOnTouch;
    /**
     * With IntroCircle, ALL makes the hole's radius half of the target's diagonal.
     */
    private IntroFocus focusType = IntroFocus.ALL;
    private FocusGravity focusGravity = FocusGravity.CENTER;

    public int getMaskColor() {
        return maskColor;
    }

    public long getDelayMillis() {
        return delayMillis;
    }

    public boolean isFadeAnimationEnabled() {
        return fadeAnimationEnabled;
    }

    public boolean isDismissOnTouch() {
        return dismissOnTouch;
    }

    public IntroFocus getFocusType() {
        return focusType;
    }

    public FocusGravity getFocusGravity() {
        return focusGravity;
    }
}
