/*
 * Holds final references to a ConstraintLayout root, a ProgressBar and the project's MyWebView;
 * the private constructor assigns each of them once.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melnoro.mindmaster.view.custom_view.MyWebView;

public final class DialogNpsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ProgressBar progressLoading;

    @NonNull
    public final MyWebView webNps;

    /**
     * Private, so only code inside this class can create instances; the three references are
     * stored as given, with no checks.
     */
    private DialogNpsBinding(@NonNull ConstraintLayout rootView,
            @NonNull ProgressBar progressLoading, @NonNull MyWebView webNps) {
        this.rootView = rootView;
        this.progressLoading = progressLoading;
        this.webNps = webNps;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
