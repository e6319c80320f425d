/*
 * Keeps five required children of the inflated activity_more_topic layout as public fields: an
 * AppCompatImageView, a LinearLayout, a RecyclerView, a TextView and a plain View. The root must
 * be a ConstraintLayout. inflate builds the tree and returns bind's result for its root. bind
 * looks the children up by id in alphabetical field order and either builds the instance or throws
 * a NullPointerException naming the first missing id.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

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

    /**
     * Typed as plain View, so bind accepts a view of any class that has the id view_line1.
     */
    @NonNull
    public final View viewLine1;

    /**
     * The constructor is private, so instances come only from inside this class. The arguments are
     * annotated non-null; the constructor checks none of them, and bind looks each one up first.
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

    @NonNull
    public static ActivityMoreTopicBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMoreTopicBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps inflate returning the layout root itself. With true it would return
        // parent, and bind would then look up and cast the wrong view.
        View root = inflater.inflate(R.layout.activity_more_topic, parent, false);
        // parent must be non-null on this branch.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMoreTopicBinding bind(@NonNull View rootView) {
        // Holds the id being looked up, so the code after the labelled block can name whichever
        // lookup failed.
        int id;
        missingId: {
            id = R.id.iv_more_topic_back;
            // The result is cast to AppCompatImageView at assignment, so a view with this id but
            // of another class throws ClassCastException instead of reaching the null check.
            AppCompatImageView ivMoreTopicBack = ViewBindings.findChildViewById(rootView, id);
            if (ivMoreTopicBack == null) {
                break missingId;
            }

            id = R.id.ll_more_topic_title;
            LinearLayout llMoreTopicTitle = ViewBindings.findChildViewById(rootView, id);
            if (llMoreTopicTitle == null) {
                break missingId;
            }

            id = R.id.recycler_more_topic;
            RecyclerView recyclerMoreTopic = ViewBindings.findChildViewById(rootView, id);
            if (recyclerMoreTopic == null) {
                break missingId;
            }

            id = R.id.tv_more_topic_title;
            TextView tvMoreTopicTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvMoreTopicTitle == null) {
                break missingId;
            }

            id = R.id.view_line1;
            View viewLine1 = ViewBindings.findChildViewById(rootView, id);
            if (viewLine1 == null) {
                break missingId;
            }

            // The root is cast only here, after all five lookups, so a root of another type fails
            // with ClassCastException at this point.
            return new ActivityMoreTopicBinding((ConstraintLayout) rootView, ivMoreTopicBack, llMoreTopicTitle,
                    recyclerMoreTopic, tvMoreTopicTitle, viewLine1);
        }
        // Example: with iv_more_topic_back and ll_more_topic_title present but recycler_more_topic
        // missing, id holds recycler_more_topic and getResourceName gives its package:type/entry
        // name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
