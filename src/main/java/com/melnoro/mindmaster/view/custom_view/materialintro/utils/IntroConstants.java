package com.melnoro.mindmaster.view.custom_view.materialintro.utils;

/**
 * Defaults of an intro overlay.
 */
public final class IntroConstants {

    /** Dark veil over the screen. */
    public static final int DEFAULT_MASK_COLOR = 0x70000000;
    /** Paint of the hole cut around the target (it replaces the veil there, so transparent: a hole). */
    public static final int DEFAULT_ERASER_COLOR = 0x00000000;
    public static final long DEFAULT_DELAY_MILLIS = 0;
    public static final long DEFAULT_FADE_DURATION = 700;
    /** Gap in px between the target and the edge of the hole. */
    public static final int DEFAULT_TARGET_PADDING = 10;

    private IntroConstants() {
    }
}
