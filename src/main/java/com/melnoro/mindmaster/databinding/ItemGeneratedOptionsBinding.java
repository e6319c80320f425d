/*
 * Builds or wraps an options row whose ConstraintLayout root contains a mark container, a mark
 * icon, a name TextView and a line View. inflate creates the tree and passes it to bind; bind
 * looks up four children by id and uses the root itself as constraintRoot. It constructs the
 * object only if all four lookups succeed. A missing child ends binding at the first absent id
 * with a NullPointerException carrying that id's resource name.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class ItemGeneratedOptionsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout constraintMark;

    /**
     * Holds the same object as rootView, because bind assigns the root here instead of finding a
     * child by id.
     */
    @NonNull
    public final ConstraintLayout constraintRoot;

    @NonNull
    public final AppCompatImageView ivMark;

    @NonNull
    public final TextView tvOptionsName;

    @NonNull
    public final View viewLine;

    private ItemGeneratedOptionsBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout constraintMark, @NonNull ConstraintLayout constraintRoot,
            @NonNull AppCompatImageView ivMark, @NonNull TextView tvOptionsName,
            @NonNull View viewLine) {
        this.rootView = rootView;
        this.constraintMark = constraintMark;
        this.constraintRoot = constraintRoot;
        this.ivMark = ivMark;
        this.tvOptionsName = tvOptionsName;
        this.viewLine = viewLine;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemGeneratedOptionsBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent, boolean attachToParent) {
        // Inflating unattached and then calling addView returns the row itself rather than parent,
        // so bind searches the row's own children.
        View root = inflater.inflate(R.layout.item_generated_options, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemGeneratedOptionsBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup records its id first, so breaking out on null leaves the failing id for the
        // message; if iv_mark is absent, tv_options_name and view_line are never searched.
        missingId: {
            id = R.id.constraint_mark;
            ConstraintLayout constraintMark = ViewBindings.findChildViewById(rootView, id);
            if (constraintMark == null) {
                break missingId;
            }

            // No id check here, so a missing view cannot stop at this step; the cast throws
            // ClassCastException if the root is not a ConstraintLayout.
            ConstraintLayout constraintRoot = (ConstraintLayout) rootView;

            id = R.id.iv_mark;
            AppCompatImageView ivMark = ViewBindings.findChildViewById(rootView, id);
            if (ivMark == null) {
                break missingId;
            }

            id = R.id.tv_options_name;
            TextView tvOptionsName = ViewBindings.findChildViewById(rootView, id);
            if (tvOptionsName == null) {
                break missingId;
            }

            id = R.id.view_line;
            View viewLine = ViewBindings.findChildViewById(rootView, id);
            if (viewLine == null) {
                break missingId;
            }

            return new ItemGeneratedOptionsBinding((ConstraintLayout) rootView, constraintMark,
                    constraintRoot, ivMark, tvOptionsName, viewLine);
        }
        // Reached only by a break; id still holds the last id assigned, which is the one whose
        // lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
