/*
 * Tracks which input source is active: soft keyboard, Bluetooth keyboard or stylus.
 */
package com.melnoro.edbean.view.controller;

public interface InputController {
    int INPUT_SOFT_KEYBOARD = 0;
    int INPUT_BLUE_TOOTH_KEYBOARD = 1;
    int INPUT_STYLUS = 2;

    boolean isInputActive();

    void setInputType(int type);

    void resetInput();

}
