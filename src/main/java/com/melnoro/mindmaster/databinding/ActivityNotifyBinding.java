/*
 * Gives typed access to the twelve child views of the activity_notify layout plus its root: a
 * RecyclerView, a CardView, a FrameLayout, a nested ConstraintLayout, three image views, four text
 * views and a plain View. Either inflate overload inflates the layout and calls bind, and bind can
 * also be called on an existing tree. bind fetches the children in field order and stops at the
 * first one not found, throwing with that resource's name. The constructor runs only after all
 * twelve are found, so every public field is non-null.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class ActivityNotifyBinding implements ViewBinding {
    /**
     * The layout's root, reached through getRoot; bind casts it to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CardView cardviewUnread;

    @NonNull
    public final ConstraintLayout constraintOpenNotify;

    @NonNull
    public final FrameLayout frameTitle;

    @NonNull
    public final AppCompatImageView ivMsgBack;

    @NonNull
    public final AppCompatImageView ivNotifyClose;

    @NonNull
    public final AppCompatImageView ivNotifyNo;

    /**
     * Only a reference; this class sets no adapter or layout manager, so the caller must attach
     * them before any items appear.
     */
    @NonNull
    public final RecyclerView recycleviewNotify;

    @NonNull
    public final TextView tvMsgTitle;

    @NonNull
    public final TextView tvNotifyClose;

    @NonNull
    public final TextView tvNotifyToOpen;

    @NonNull
    public final TextView tvUnread;

    /**
     * Typed as plain View, so only View methods are available on it without a cast.
     */
    @NonNull
    public final View viewLine;

    /**
     * Private; only bind creates instances, after each lookup has returned non-null.
     */
    private ActivityNotifyBinding(@NonNull ConstraintLayout rootView,
            @NonNull CardView cardviewUnread, @NonNull ConstraintLayout constraintOpenNotify,
            @NonNull FrameLayout frameTitle, @NonNull AppCompatImageView ivMsgBack,
            @NonNull AppCompatImageView ivNotifyClose, @NonNull AppCompatImageView ivNotifyNo,
            @NonNull RecyclerView recycleviewNotify, @NonNull TextView tvMsgTitle,
            @NonNull TextView tvNotifyClose, @NonNull TextView tvNotifyToOpen,
            @NonNull TextView tvUnread, @NonNull View viewLine) {
        this.rootView = rootView;
        this.cardviewUnread = cardviewUnread;
        this.constraintOpenNotify = constraintOpenNotify;
        this.frameTitle = frameTitle;
        this.ivMsgBack = ivMsgBack;
        this.ivNotifyClose = ivNotifyClose;
        this.ivNotifyNo = ivNotifyNo;
        this.recycleviewNotify = recycleviewNotify;
        this.tvMsgTitle = tvMsgTitle;
        this.tvNotifyClose = tvNotifyClose;
        this.tvNotifyToOpen = tvNotifyToOpen;
        this.tvUnread = tvUnread;
        this.viewLine = viewLine;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityNotifyBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and attachment off, so the returned root stands alone.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityNotifyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment is left to the next step so that bind always receives the layout root, not
        // the parent.
        View root = inflater.inflate(R.layout.activity_notify, parent, false);
        if (attachToParent) {
            // Only when attachToParent is true; parent must then be non-null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityNotifyBinding bind(@NonNull View rootView) {
        // Any missing view breaks out of the block to the error below.
        int id;
        // Each failed lookup breaks out with id still set to the ID it was searching for, which
        // the code after the block uses for the message.
        missingId: {
            id = R.id.cardview_unread;
            CardView cardviewUnread = ViewBindings.findChildViewById(rootView, id);
            if (cardviewUnread == null) {
                break missingId;
            }

            id = R.id.constraint_open_notify;
            ConstraintLayout constraintOpenNotify = ViewBindings.findChildViewById(rootView, id);
            if (constraintOpenNotify == null) {
                break missingId;
            }

            id = R.id.frame_title;
            FrameLayout frameTitle = ViewBindings.findChildViewById(rootView, id);
            if (frameTitle == null) {
                break missingId;
            }

            id = R.id.iv_msg_back;
            AppCompatImageView ivMsgBack = ViewBindings.findChildViewById(rootView, id);
            if (ivMsgBack == null) {
                break missingId;
            }

            id = R.id.iv_notify_close;
            AppCompatImageView ivNotifyClose = ViewBindings.findChildViewById(rootView, id);
            if (ivNotifyClose == null) {
                break missingId;
            }

            id = R.id.iv_notify_no;
            AppCompatImageView ivNotifyNo = ViewBindings.findChildViewById(rootView, id);
            if (ivNotifyNo == null) {
                break missingId;
            }

            id = R.id.recycleview_notify;
            // The generic result of findChildViewById is cast to the declared type on assignment,
            // so a view of another class under this ID fails here with ClassCastException rather
            // than reaching the null check.
            RecyclerView recycleviewNotify = ViewBindings.findChildViewById(rootView, id);
            if (recycleviewNotify == null) {
                break missingId;
            }

            id = R.id.tv_msg_title;
            TextView tvMsgTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvMsgTitle == null) {
                break missingId;
            }

            id = R.id.tv_notify_close;
            TextView tvNotifyClose = ViewBindings.findChildViewById(rootView, id);
            if (tvNotifyClose == null) {
                break missingId;
            }

            id = R.id.tv_notify_to_open;
            TextView tvNotifyToOpen = ViewBindings.findChildViewById(rootView, id);
            if (tvNotifyToOpen == null) {
                break missingId;
            }

            id = R.id.tv_unread;
            TextView tvUnread = ViewBindings.findChildViewById(rootView, id);
            if (tvUnread == null) {
                break missingId;
            }

            id = R.id.view_line;
            View viewLine = ViewBindings.findChildViewById(rootView, id);
            if (viewLine == null) {
                break missingId;
            }

            // Reached only after all twelve lookups succeed; rootView must also be a
            // ConstraintLayout for the cast to pass.
            return new ActivityNotifyBinding((ConstraintLayout) rootView, cardviewUnread,
                    constraintOpenNotify, frameTitle, ivMsgBack, ivNotifyClose, ivNotifyNo,
                    recycleviewNotify, tvMsgTitle, tvNotifyClose, tvNotifyToOpen, tvUnread,
                    viewLine);
        }
        // For example, if everything up to tv_unread is found but view_line is not, id is
        // R.id.view_line here and its full resource name ends the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
