/*
 * Holds typed references to a LinearLayout root and the views under it: one LinearLayout and three
 * TextViews. All are set once by the private constructor, and getRoot returns the root.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutExportImgBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout text1;

    @NonNull
    public final TextView tvExportImgAll;

    @NonNull
    public final TextView tvExportImgAsk;

    @NonNull
    public final TextView tvExportImgCurrent;

    /**
     * Assigns each argument to its final field exactly once and performs no checks.
     */
    private LayoutExportImgBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout text1,
            @NonNull TextView tvExportImgAll, @NonNull TextView tvExportImgAsk,
            @NonNull TextView tvExportImgCurrent) {
        this.rootView = rootView;
        this.text1 = text1;
        this.tvExportImgAll = tvExportImgAll;
        this.tvExportImgAsk = tvExportImgAsk;
        this.tvExportImgCurrent = tvExportImgCurrent;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
