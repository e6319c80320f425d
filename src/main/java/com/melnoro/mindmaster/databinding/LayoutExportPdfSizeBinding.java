/*
 * Holds typed references to a LinearLayout root, one inner LinearLayout and two TextViews. All are
 * fixed by the private constructor, and getRoot returns the root.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutExportPdfSizeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout text1;

    @NonNull
    public final TextView tvExportPdfAutoSize;

    @NonNull
    public final TextView tvExportPdfFixSize;

    /**
     * Copies each reference into its final field once and performs no validation.
     */
    private LayoutExportPdfSizeBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout text1,
            @NonNull TextView tvExportPdfAutoSize, @NonNull TextView tvExportPdfFixSize) {
        this.rootView = rootView;
        this.text1 = text1;
        this.tvExportPdfAutoSize = tvExportPdfAutoSize;
        this.tvExportPdfFixSize = tvExportPdfFixSize;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
