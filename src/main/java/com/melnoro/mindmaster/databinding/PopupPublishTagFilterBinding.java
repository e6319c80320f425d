/*
 * Keeps typed references to a popup whose root is a ShadowLayout and which holds a RecyclerView
 * named recyclerTagFilter, a RelativeLayout named scrollFilterTag and a second ShadowLayout named
 * shadowFilterTag. The private constructor stores them in final fields, and getRoot returns the
 * root typed as ShadowLayout.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.melnoro.mindmaster.view.custom_view.ShadowLayout;

public final class PopupPublishTagFilterBinding implements ViewBinding {
    @NonNull
    private final ShadowLayout rootView;

    @NonNull
    public final RecyclerView recyclerTagFilter;

    @NonNull
    public final RelativeLayout scrollFilterTag;

    /**
     * Has the same class as the root but is stored in its own field, apart from rootView.
     */
    @NonNull
    public final ShadowLayout shadowFilterTag;

    private PopupPublishTagFilterBinding(@NonNull ShadowLayout rootView,
            @NonNull RecyclerView recyclerTagFilter, @NonNull RelativeLayout scrollFilterTag,
            @NonNull ShadowLayout shadowFilterTag) {
        this.rootView = rootView;
        this.recyclerTagFilter = recyclerTagFilter;
        this.scrollFilterTag = scrollFilterTag;
        this.shadowFilterTag = shadowFilterTag;
    }

    @Override
    @NonNull
    public ShadowLayout getRoot() {
        return rootView;
    }
}
