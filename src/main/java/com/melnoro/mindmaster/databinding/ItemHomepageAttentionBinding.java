/*
 * Holds the views of one followed-user row: a circular head image, a vip icon, a name container
 * with its text, fan and work counts with their titles, a head TextView and a follow TextView, all
 * under a ConstraintLayout root. Every field is public and final, set once in the private
 * constructor, so callers fill in the views directly but cannot replace them. getRoot returns the
 * root for whatever attaches the row.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melnoro.mindmaster.view.custom_view.EDCircleImageView;

public final class ItemHomepageAttentionBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed as the app's own EDCircleImageView rather than a framework image view, so callers can
     * use that class's methods without casting.
     */
    @NonNull
    public final EDCircleImageView ivAttentionHead;

    @NonNull
    public final AppCompatImageView ivMineVip;

    @NonNull
    public final LinearLayout llAttentionName;

    @NonNull
    public final TextView tvAttentionFanCount;

    @NonNull
    public final TextView tvAttentionFanTitle;

    @NonNull
    public final TextView tvAttentionHead;

    /**
     * The only AppCompatTextView among the ten children; the other text fields are plain
     * TextViews.
     */
    @NonNull
    public final AppCompatTextView tvAttentionName;

    @NonNull
    public final TextView tvAttentionWorkCount;

    @NonNull
    public final TextView tvAttentionWorkTitle;

    @NonNull
    public final TextView tvHomepageFollow;

    private ItemHomepageAttentionBinding(@NonNull ConstraintLayout rootView,
            @NonNull EDCircleImageView ivAttentionHead, @NonNull AppCompatImageView ivMineVip,
            @NonNull LinearLayout llAttentionName, @NonNull TextView tvAttentionFanCount,
            @NonNull TextView tvAttentionFanTitle, @NonNull TextView tvAttentionHead,
            @NonNull AppCompatTextView tvAttentionName, @NonNull TextView tvAttentionWorkCount,
            @NonNull TextView tvAttentionWorkTitle, @NonNull TextView tvHomepageFollow) {
        this.rootView = rootView;
        this.ivAttentionHead = ivAttentionHead;
        this.ivMineVip = ivMineVip;
        this.llAttentionName = llAttentionName;
        this.tvAttentionFanCount = tvAttentionFanCount;
        this.tvAttentionFanTitle = tvAttentionFanTitle;
        this.tvAttentionHead = tvAttentionHead;
        this.tvAttentionName = tvAttentionName;
        this.tvAttentionWorkCount = tvAttentionWorkCount;
        this.tvAttentionWorkTitle = tvAttentionWorkTitle;
        this.tvHomepageFollow = tvHomepageFollow;
    }

    /**
     * Narrows ViewBinding's View return type to ConstraintLayout, so callers get the root without
     * a cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
