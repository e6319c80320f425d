package com.melnoro.mindmaster.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the views of the more-topic screen, with a ConstraintLayout as the root returned by
 * getRoot().
 */
public final class ActivityMoreTopicBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView ivMoreTopicBack;

    @NonNull
    public final LinearLayout llMoreTopicTitle;

    @NonNull
    public final RecyclerView recyclerMoreTopic;

    @NonNull
    public final TextView tvMoreTopicTitle;

    @NonNull
    public final View viewLine1;

    /**
     * The constructor is private, so instances come only from inside this class. The arguments are
     * annotated non-null, but nothing here checks them; callers must pass views that exist.
     */
    private ActivityMoreTopicBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView ivMoreTopicBack,
                                     @NonNull LinearLayout llMoreTopicTitle, @NonNull RecyclerView recyclerMoreTopic,
                                     @NonNull TextView tvMoreTopicTitle, @NonNull View viewLine1) {
        this.rootView = rootView;
        this.ivMoreTopicBack = ivMoreTopicBack;
        this.llMoreTopicTitle = llMoreTopicTitle;
        this.recyclerMoreTopic = recyclerMoreTopic;
        this.tvMoreTopicTitle = tvMoreTopicTitle;
        this.viewLine1 = viewLine1;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

}
