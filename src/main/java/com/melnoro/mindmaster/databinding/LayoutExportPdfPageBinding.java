/*
 * Holds typed references to a LinearLayout root, one inner LinearLayout and two TextViews. All are
 * set once by the private constructor, and getRoot returns the root.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutExportPdfPageBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout text1;

    @NonNull
    public final TextView tvExportPdfAllPage;

    @NonNull
    public final TextView tvExportPdfCurrentPage;

    /**
     * Stores each argument unchanged. The fields are final, so they cannot be reassigned later.
     */
    private LayoutExportPdfPageBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout text1,
            @NonNull TextView tvExportPdfAllPage, @NonNull TextView tvExportPdfCurrentPage) {
        this.rootView = rootView;
        this.text1 = text1;
        this.tvExportPdfAllPage = tvExportPdfAllPage;
        this.tvExportPdfCurrentPage = tvExportPdfCurrentPage;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
