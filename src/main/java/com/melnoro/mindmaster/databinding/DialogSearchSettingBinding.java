/*
 * Holds the search settings dialog's root LinearLayout, three row layouts, two SlideSwitch toggles
 * and two labels as final non-null fields. getRoot returns the root. No bind or inflate method
 * appears here, and the constructor only stores its arguments.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.melnoro.mindmaster.view.custom_view.SlideSwitch;

/**
 * All fields are final and set once in the constructor, so a binding always refers to the same
 * views for its whole life.
 */
@SuppressWarnings({"unused", "RedundantSuppression"})
public final class DialogSearchSettingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout llCaseSensitive;

    @NonNull
    public final LinearLayout llSearch;

    @NonNull
    public final LinearLayout llSearchHidden;

    @NonNull
    public final SlideSwitch switchCaseSensitive;

    @NonNull
    public final SlideSwitch switchIncludeHideContent;

    @NonNull
    public final TextView tvSearchCaseSensitive;

    @NonNull
    public final TextView tvSearchIncludeHide;

    // The constructor is private, so instances can only be created from inside this class. It does
    // no null checks of its own and relies on callers to honour the @NonNull parameters.
    private DialogSearchSettingBinding(
            @NonNull LinearLayout rootView,
            @NonNull LinearLayout llCaseSensitive,
            @NonNull LinearLayout llSearch,
            @NonNull LinearLayout llSearchHidden,
            @NonNull SlideSwitch switchCaseSensitive,
            @NonNull SlideSwitch switchIncludeHideContent,
            @NonNull TextView tvSearchCaseSensitive,
            @NonNull TextView tvSearchIncludeHide) {
        this.rootView = rootView;
        this.llCaseSensitive = llCaseSensitive;
        this.llSearch = llSearch;
        this.llSearchHidden = llSearchHidden;
        this.switchCaseSensitive = switchCaseSensitive;
        this.switchIncludeHideContent = switchIncludeHideContent;
        this.tvSearchCaseSensitive = tvSearchCaseSensitive;
        this.tvSearchIncludeHide = tvSearchIncludeHide;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
