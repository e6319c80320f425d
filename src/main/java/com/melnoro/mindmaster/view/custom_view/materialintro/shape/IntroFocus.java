package com.melnoro.mindmaster.view.custom_view.materialintro.shape;

/**
 * How much of the target the hole shows: MINIMUM a small round spot, NORMAL the target's short
 * side, ALL the whole target.
 */
public enum IntroFocus {
    MINIMUM, NORMAL, ALL
}
