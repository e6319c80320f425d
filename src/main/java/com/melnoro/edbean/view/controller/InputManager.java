/*
 * Records which input source is active, on tablets only. On other devices every method does
 * nothing and isInputActive returns false. activeType holds -1 when idle, and inputTypes counts
 * how many times each type became active. Both are cleared together by clearInputState.
 */
package com.melnoro.edbean.view.controller;

import com.melnoro.util.Device;

import java.util.concurrent.atomic.AtomicInteger;

public class InputManager implements InputController {
    private final AtomicInteger activeType = new AtomicInteger(-1);
    private final int[] inputTypes = new int[]{0, 0, 0};

    @Override
    public boolean isInputActive() {
        if(!Device.getInstance().isTablet()){
            return false;
        }
        return activeType.get() != -1;
    }

    @Override
    public void setInputType(int type) {
        if(!Device.getInstance().isTablet()){
            return;
        }
        if (activeType.get() == type) {
            return;
        }
        activeType.set(type);
        // type must be 0, 1 or 2, because it indexes the three-slot array. Repeating the current
        // type returns earlier without counting.
        inputTypes[type]++;
    }

    @Override
    public void resetInput() {
        if(!Device.getInstance().isTablet()){
            return;
        }
        // nothing to reset when no input type is active
        if (activeType.compareAndSet(-1, -1)) {
            return;
        }
        clearInputState();
    }

    public final void clearInputState() {
        activeType.set(-1);
        inputTypes[0] = 0;
        inputTypes[1] = 0;
        inputTypes[2] = 0;
    }

}
