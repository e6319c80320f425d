package com.melnoro.mindmaster.view.back_pressed;

/**
 * A fragment's part in a back press. The press is taken when isEnabled() and
 * handleOnBackPressed() both answer true; either may do the work.
 */
public abstract class EDBackPressedCallback {

    public boolean isEnabled() {
        return true;
    }

    public boolean handleOnBackPressed() {
        return true;
    }
}
