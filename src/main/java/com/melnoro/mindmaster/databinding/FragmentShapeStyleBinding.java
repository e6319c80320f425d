/*
 * Maps the fragment_shape_style layout onto typed final fields: the ConstraintLayout root plus
 * five descendants. inflate builds the tree and calls bind. bind finds the children by id in
 * declaration order and exits to the error path on the first null. On success it casts the root
 * and constructs the binding.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class FragmentShapeStyleBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout constraintTitle;

    @NonNull
    public final AppCompatImageView ivBack;

    @NonNull
    public final RecyclerView recyclerShapeStyle;

    @NonNull
    public final TextView tvTitle;

    /**
     * Declared as plain View, so only View methods are available on it without a cast; a widget of
     * any class with this id passes the lookup.
     */
    @NonNull
    public final View viewLine;

    private FragmentShapeStyleBinding(@NonNull ConstraintLayout rootView,
                                      @NonNull ConstraintLayout constraintTitle,
                                      @NonNull AppCompatImageView ivBack,
                                      @NonNull RecyclerView recyclerShapeStyle, @NonNull TextView tvTitle,
                                      @NonNull View viewLine) {
        this.rootView = rootView;
        this.constraintTitle = constraintTitle;
        this.ivBack = ivBack;
        this.recyclerShapeStyle = recyclerShapeStyle;
        this.tvTitle = tvTitle;
        this.viewLine = viewLine;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentShapeStyleBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false makes inflate return the layout root, not parent, while still letting
        // parent supply its layout params; attaching happens separately so bind receives that
        // root.
        View root = inflater.inflate(R.layout.fragment_shape_style, parent, false);
        if (attachToParent) {
            // Needs a non-null parent whenever attachToParent is true; otherwise addView throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentShapeStyleBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.constraint_title;
            ConstraintLayout constraintTitle = ViewBindings.findChildViewById(rootView, id);
            if (constraintTitle == null) {
                break missingId;
            }

            id = R.id.iv_back;
            AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.recycler_shape_style;
            // A descendant with this id but another class throws ClassCastException here, since
            // the generic result is cast to the declared type.
            RecyclerView recyclerShapeStyle = ViewBindings.findChildViewById(rootView, id);
            if (recyclerShapeStyle == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.view_line;
            View viewLine = ViewBindings.findChildViewById(rootView, id);
            if (viewLine == null) {
                break missingId;
            }

            // Runs only after all five lookups succeed; the root cast throws ClassCastException if
            // the layout root is not a ConstraintLayout.
            return new FragmentShapeStyleBinding((ConstraintLayout) rootView, constraintTitle, ivBack,
                    recyclerShapeStyle, tvTitle, viewLine);
        }
        // id names the lookup that failed; for example, a layout without view_line reports that
        // id's full resource name in the exception.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
