/*
 * Holds final references to a ConstraintLayout root and nine TextViews; the private constructor
 * assigns each of them once, and callers read the public fields directly.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DialogOpeCommentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView lineCopy;

    @NonNull
    public final TextView lineDelete;

    @NonNull
    public final TextView lineReply;

    @NonNull
    public final TextView lineReport;

    @NonNull
    public final TextView tvClose;

    @NonNull
    public final TextView tvCopy;

    @NonNull
    public final TextView tvDelete;

    @NonNull
    public final TextView tvReply;

    @NonNull
    public final TextView tvReport;

    /**
     * All nine arguments after the root share the TextView type and are positional, so swapping
     * two at a call site compiles but binds each field to the wrong view.
     */
    private DialogOpeCommentBinding(@NonNull ConstraintLayout rootView, @NonNull TextView lineCopy,
            @NonNull TextView lineDelete, @NonNull TextView lineReply, @NonNull TextView lineReport,
            @NonNull TextView tvClose, @NonNull TextView tvCopy, @NonNull TextView tvDelete,
            @NonNull TextView tvReply, @NonNull TextView tvReport) {
        this.rootView = rootView;
        this.lineCopy = lineCopy;
        this.lineDelete = lineDelete;
        this.lineReply = lineReply;
        this.lineReport = lineReport;
        this.tvClose = tvClose;
        this.tvCopy = tvCopy;
        this.tvDelete = tvDelete;
        this.tvReply = tvReply;
        this.tvReport = tvReport;
    }

    /**
     * Returns the ConstraintLayout stored at construction, narrowing the interface's View return
     * type.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
