/*
 * Holds a ShadowLinearLayout root together with three TextView references, and getRoot returns
 * that root typed as ShadowLinearLayout rather than plain View.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.melnoro.edbase.common.ShadowLinearLayout;

public final class LayoutApplyThemeGlobalBinding implements ViewBinding {
    @NonNull
    private final ShadowLinearLayout rootView;

    @NonNull
    public final TextView tvApplyThemeAsk;

    @NonNull
    public final TextView tvApplyThemeCover;

    @NonNull
    public final TextView tvApplyThemeKeep;

    private LayoutApplyThemeGlobalBinding(@NonNull ShadowLinearLayout rootView,
            @NonNull TextView tvApplyThemeAsk, @NonNull TextView tvApplyThemeCover,
            @NonNull TextView tvApplyThemeKeep) {
        this.rootView = rootView;
        this.tvApplyThemeAsk = tvApplyThemeAsk;
        this.tvApplyThemeCover = tvApplyThemeCover;
        this.tvApplyThemeKeep = tvApplyThemeKeep;
    }

    @Override
    @NonNull
    public ShadowLinearLayout getRoot() {
        return rootView;
    }
}
