/*
 * Holds a LinearLayout root and its WheelView child, ocrRecognizePopupWheel, for a popup layout;
 * both are set once in the private constructor, and getRoot returns the root.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.melnoro.mindmaster.view.custom_view.WheelView;

public final class LayoutPopupwindowOcrRecogBinding implements ViewBinding {
    @NonNull
    public final WheelView ocrRecognizePopupWheel;
    @NonNull
    private final LinearLayout rootView;

    private LayoutPopupwindowOcrRecogBinding(@NonNull LinearLayout rootView, @NonNull WheelView ocrRecognizePopupWheel) {
        this.rootView = rootView;
        this.ocrRecognizePopupWheel = ocrRecognizePopupWheel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
