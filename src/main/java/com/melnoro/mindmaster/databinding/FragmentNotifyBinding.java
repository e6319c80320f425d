/*
 * Gives typed access to the views of the notification screen layout: an unread badge, a title bar
 * with a back icon and a title, an empty-state image, a text view and a list. inflate builds the
 * tree and passes its root to bind. bind looks up seven children in turn and builds the object
 * only when all of them exist; otherwise it throws with the name of the first id it could not
 * find. getRoot returns the same root that bind received.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class FragmentNotifyBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CardView cardviewUnread;

    @NonNull
    public final ConstraintLayout constraintTitle;

    @NonNull
    public final AppCompatImageView ivNotifyNo;

    @NonNull
    public final AppCompatImageView ivTaskBack;

    @NonNull
    public final RecyclerView recycleviewNotify;

    @NonNull
    public final TextView tvTaskTitle;

    @NonNull
    public final TextView tvUnread;

    /**
     * This constructor is private, so instances come from bind, which has already confirmed that
     * each child exists.
     */
    private FragmentNotifyBinding(@NonNull ConstraintLayout rootView,
            @NonNull CardView cardviewUnread, @NonNull ConstraintLayout constraintTitle,
            @NonNull AppCompatImageView ivNotifyNo, @NonNull AppCompatImageView ivTaskBack,
            @NonNull RecyclerView recycleviewNotify, @NonNull TextView tvTaskTitle,
            @NonNull TextView tvUnread) {
        this.rootView = rootView;
        this.cardviewUnread = cardviewUnread;
        this.constraintTitle = constraintTitle;
        this.ivNotifyNo = ivNotifyNo;
        this.ivTaskBack = ivTaskBack;
        this.recycleviewNotify = recycleviewNotify;
        this.tvTaskTitle = tvTaskTitle;
        this.tvUnread = tvUnread;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentNotifyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated without attaching, so the returned view is the layout's own root,
        // which bind requires. The parent, if given, still supplies layout params.
        View root = inflater.inflate(R.layout.fragment_notify, parent, false);
        if (attachToParent) {
            // If attachToParent is true and the parent is null, this throws a NullPointerException
            // before bind runs.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentNotifyBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id, which is reported below.
        int id;
        // The checks run from cardview_unread through tv_unread. Each one overwrites id before its
        // lookup, so after a break, id holds exactly the view that failed. For example, if
        // iv_notify_no is the first view absent, the message names iv_notify_no, and iv_task_back
        // and the later ids are never searched.
        missingId: {
            id = R.id.cardview_unread;
            CardView cardviewUnread = ViewBindings.findChildViewById(rootView, id);
            if (cardviewUnread == null) {
                break missingId;
            }

            id = R.id.constraint_title;
            ConstraintLayout constraintTitle = ViewBindings.findChildViewById(rootView, id);
            if (constraintTitle == null) {
                break missingId;
            }

            id = R.id.iv_notify_no;
            AppCompatImageView ivNotifyNo = ViewBindings.findChildViewById(rootView, id);
            if (ivNotifyNo == null) {
                break missingId;
            }

            id = R.id.iv_task_back;
            AppCompatImageView ivTaskBack = ViewBindings.findChildViewById(rootView, id);
            if (ivTaskBack == null) {
                break missingId;
            }

            id = R.id.recycleview_notify;
            RecyclerView recycleviewNotify = ViewBindings.findChildViewById(rootView, id);
            if (recycleviewNotify == null) {
                break missingId;
            }

            id = R.id.tv_task_title;
            TextView tvTaskTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTaskTitle == null) {
                break missingId;
            }

            id = R.id.tv_unread;
            TextView tvUnread = ViewBindings.findChildViewById(rootView, id);
            if (tvUnread == null) {
                break missingId;
            }

            // The root is cast only here, after all seven lookups succeed. A root that is not a
            // ConstraintLayout but has every child therefore ends in ClassCastException rather
            // than in the missing-view message.
            return new FragmentNotifyBinding((ConstraintLayout) rootView, cardviewUnread,
                    constraintTitle, ivNotifyNo, ivTaskBack, recycleviewNotify, tvTaskTitle,
                    tvUnread);
        }
        // Execution reaches this line only by a break. A resource name is easier to trace back to
        // the layout than the raw integer id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
